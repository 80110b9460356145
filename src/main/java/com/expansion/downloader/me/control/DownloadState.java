package com.expansion.downloader.me.control;

import android.content.Context;

/**
 * Which downloads were already fetched (key: app version + "_" + file name), so each is fetched once.
 */
public class DownloadState {

    /** true while the key was never fetched */
    public static boolean check(Context context, String key) {
        return !context.getSharedPreferences("download_state", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void mark(Context context, String key) {
        context.getSharedPreferences("download_state", Context.MODE_PRIVATE).edit().putBoolean(key, true).apply();
    }
}
