package com.expansion.downloader.me.helper;

/**
 * Counts the audio archives unpacked since the app started.
 */
public class DownloadHelper {
    static int installedFiles;

    public static void notifyFileInstalled() {
        installedFiles++;
    }
}
