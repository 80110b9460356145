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
        if (ready && tts != null) {
            if (tts.isLanguageAvailable(locale) >= TextToSpeech.LANG_AVAILABLE) {
                tts.setLanguage(locale);
            }
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
        }
    }

    public void release() {
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
    }
}
