package util;

import android.content.Context;

import com.elvetra.libs.common.TextSpeaker;

import java.util.Locale;

/** Speaks a word with the device's text-to-speech (UK English) when it has no sound of its own. */
public class SoundPlayer extends TextSpeaker {

    public SoundPlayer(Context context) {
        super(context, Locale.UK);
    }

    public void play(String word) {
        speak(word);
    }
}
