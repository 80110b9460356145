package util;

import android.content.Context;

import com.elvetra.libs.common.TextSpeaker;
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

    public void play(WordDetailEntry detail) {
        if (!detail.playSoundOnly(context)) {
            speaker.speak(detail.getWord());
        }
    }

    public void release() {
        speaker.release();
    }
}
