package com.expansion.downloader.me.control;

import android.content.Context;
import android.content.Intent;

/** Tells the open word lists that favourites or notes changed, so they reload their flags. */
public class WordControl {

    public static final String ACTION_FAVORITE_NOTE = "com.vn.telveno.e.v.FAVORITE_NOTE_CHANGED";

    public static void update(Context context) {
        context.sendBroadcast(new Intent(ACTION_FAVORITE_NOTE).setPackage(context.getPackageName()));
    }
}
