package com.expansion.downloader.me.util;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.net.URLEncoder;

import data.DictionaryDatabase;
import util.AdHelper;

public class WordAudio {

    public static final String AUDIO_URL = "http://audio.site.example/audio/";

    /** The dictionary data (from the main expansion file) is installed. */
    public static boolean isDataReady(Context context) {
        return DictionaryDatabase.isAvailable(context);
    }

    public static AdView loadBanner(Activity activity, ViewGroup container) {
        return AdHelper.loadBanner(activity, container);
    }

    /** Where one word's recorded sound is fetched from; null for an empty word. */
    public static String getAudioUrl(String word) {
        if (word == null || word.trim().length() == 0) {
            return null;
        }
        try {
            return AUDIO_URL + URLEncoder.encode(word.trim().toLowerCase(), "UTF-8").replace("+", "%20") + ".mp3";
        } catch (Exception e) {
            return null;
        }
    }
}
