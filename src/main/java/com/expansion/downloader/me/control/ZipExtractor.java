/*
 * Copies each entry of a zip archive in turn into files under a destination folder, creating
 * folders as needed, and reports success as a boolean.
 */
package com.expansion.downloader.me.control;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a zip archive into a folder.
 */
public class ZipExtractor {

    /** false when the archive cannot be read or a file cannot be written */
    public static boolean extract(Context context, String zipPath, String destDir) {
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    // Directory entries only make their folder; archives that list no directory
                    // entries still get their folders from the parent mkdirs below.
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                // Both streams close after each entry, so the archive is not left holding many
                // open streams.
                try (InputStream in = zip.getInputStream(entry); OutputStream o = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        o.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            // Any exception stops the extraction at that point, so files already written stay in
            // place.
            return false;
        }
    }
}
