package com.elvetra.libs.common;

import android.content.Context;

import java.io.File;

/** The app's data folder: databases ("database"), word audio ("audio"), pictures ("image"). */
public class AppPath {

    public static String getFolder(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
