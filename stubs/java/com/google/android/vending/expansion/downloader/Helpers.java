/*
 * Stand-in for the Google Play APK Expansion Downloader Library: file names, the folder Play puts
 * expansion files in, and the texts of the download screen.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import com.vn.telveno.e.v.R;

import java.io.File;
import java.util.Locale;

public class Helpers {

    /** e.g. main.1.com.vn.telveno.e.v.obb */
    public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
        return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
    }

    /** the app's obb folder (<external storage>/Android/obb/<package>), where Play puts expansion files */
    public static String generateSaveFileName(Context c, String fileName) {
        File dir = c.getObbDir();
        if (dir == null) {
            dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + c.getPackageName());
        }
        return dir.getPath() + File.separator + fileName;
    }

    /** true when the file is in the obb folder with the given size (a size of 0 or less: any size) */
    public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
        File f = new File(generateSaveFileName(c, fileName));
        if (f.exists()) {
            if (fileSize <= 0 || f.length() == fileSize) {
                return true;
            }
            if (deleteFileOnMismatch) {
                f.delete();
            }
        }
        return false;
    }

    /** bytes per millisecond as kilobytes per second */
    public static String getSpeedString(float bytesPerMillisecond) {
        return String.format(Locale.US, "%.2f", bytesPerMillisecond * 1000 / 1024);
    }

    public static String getTimeRemaining(long timeRemainingMillis) {
        long s = timeRemainingMillis / 1000;
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }

    public static String getDownloadProgressString(long overallProgress, long overallTotal) {
        return String.format(Locale.US, "%.2fMB / %.2fMB", overallProgress / 1048576f, overallTotal / 1048576f);
    }

    public static int getDownloaderStringResourceIDFromState(int state) {
        switch (state) {
            case 1:
                return R.string.state_idle;
            case 2:
                return R.string.state_fetching_url;
            case 3:
                return R.string.state_connecting;
            case 4:
                return R.string.state_downloading;
            case 5:
                return R.string.state_completed;
            case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
                return R.string.state_paused_by_request;
            case IDownloaderClient.STATE_FAILED_UNLICENSED:
                return R.string.state_failed_unlicensed;
            default:
                return R.string.state_unknown;
        }
    }
}
