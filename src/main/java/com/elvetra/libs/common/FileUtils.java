package com.elvetra.libs.common;

import android.content.Context;

import java.io.File;

/**
 * Files and folders of the app's storage.
 */
public class FileUtils {

    /** the file when it exists, else null */
    public static File findFile(Context context, String dir, String name) {
        File f = new File(dir, name);
        return f.exists() ? f : null;
    }

    /** the folder, made when missing; null when it cannot be made */
    public static File getDirectory(Context context, String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    /** root/sub/name, or null when the folder cannot be made or has less than minFreeBytes free */
    public static File getStorageFile(Context context, long minFreeBytes, String root, String sub, String name) {
        File dir = getDirectory(context, root + File.separator + sub);
        if (dir == null || dir.getUsableSpace() < minFreeBytes) {
            return null;
        }
        return new File(dir, name);
    }

    /** the folder of a downloaded package: <app folder>/<kind>/<packageId> */
    public static File getPackageFolder(Context context, String kind, String packageId) {
        return getDirectory(context, AppPath.getFolder(context) + File.separator + kind + File.separator + packageId);
    }
}
