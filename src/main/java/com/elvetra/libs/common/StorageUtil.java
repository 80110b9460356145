package com.elvetra.libs.common;

import android.content.Context;

import java.io.File;

public class StorageUtil {

    /**
     * The file base/sub/name, its folder made; null when the folder cannot be made or has less than
     * minFreeBytes free.
     */
    public static File getFile(Context context, long minFreeBytes, String base, String sub, String name) {
        File folder = new File(base, sub);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        if (folder.getUsableSpace() < minFreeBytes) {
            return null;
        }
        return new File(folder, name);
    }
}
