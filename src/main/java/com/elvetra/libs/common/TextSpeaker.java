package com.elvetra.libs.common;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/** Speaks words with the device's text-to-speech in one language, once the engine is ready. */
public class TextSpeaker {

    TextToSpeech tts;
    boolean ready = false;

    final Locale locale;

    public TextSpeaker(Context context, Locale locale) {
        this.locale = locale;
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                ready = status == TextToSpeech.SUCCESS;
            }
        });
    }

    public void speak(String text) {
        speak(text, 1);
    }

    /** Says the text the given number of times, one after another. */
    public void speak(String text, int times) {
        if (ready && tts != null) {
            if (tts.isLanguageAvailable(locale) >= TextToSpeech.LANG_AVAILABLE) {
                tts.setLanguage(locale);
            }
            for (int i = 0; i < times; i++) {
                tts.speak(text, i == 0 ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null, text);
            }
        }
    }

    public void release() {
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
    }
}
