package util;

import android.content.Context;

import com.elvetra.libs.common.TextSpeaker;
import com.elvetra.libs.setting.ReviewSetting;
import com.expansion.downloader.me.entry.WordDetailEntry;

import java.util.Locale;

/**
 * Sounds words: the word's own sound file when it is on the device, else the device's speech.
 */
public class AudioPlayer {
    private final Context context;
    private final TextSpeaker speaker;

    public AudioPlayer(Context context) {
        this.context = context;
        speaker = new TextSpeaker(context, Locale.UK);
    }

    /** As many times as the review setting says. */
    public void play(WordDetailEntry detail) {
        int times = ReviewSetting.getSoundTimes(context);
        if (!detail.playSoundOnly(context, times)) {
            speaker.speak(detail.getWord(), times);
        }
    }

    public void release() {
        speaker.release();
    }
}
