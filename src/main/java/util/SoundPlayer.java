package util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/** Speaks a word with the device's text-to-speech (UK English) when it has no sound of its own. */
public class SoundPlayer implements TextToSpeech.OnInitListener {
    private final TextToSpeech speech;

    public SoundPlayer(Context context) {
        speech = new TextToSpeech(context, this);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            speech.setLanguage(Locale.UK);
        }
    }

    public void play(String word) {
        speech.speak(word, TextToSpeech.QUEUE_FLUSH, null, word);
    }

    public void release() {
        speech.shutdown();
    }
}
