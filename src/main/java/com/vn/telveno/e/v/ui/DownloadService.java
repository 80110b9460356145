/*
 * Downloads audio archives and unpacks them into the app's "database" folder. onHandleIntent runs
 * on the IntentService worker thread. It returns early when the device is offline or when the
 * static downloadTask already holds a value, and otherwise hands the work to AudioDownloadRunner.
 * downloadAudioFiles walks audioFiles in order, picks a host for each archive from
 * mirrorAudioFiles, fetches each missing zip through downloadFile, extracts it next to itself and
 * then deletes it. DownloadState records each fetched archive under a key made of the app version
 * name and the file name.
 */
package com.vn.telveno.e.v.ui;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;

import com.expansion.downloader.me.control.DownloadState;
import com.expansion.downloader.me.control.ZipExtractor;
import com.expansion.downloader.me.util.AppUtils;
import com.elvetra.libs.common.AppPath;
import com.elvetra.libs.common.CommonUtils;
import com.elvetra.libs.common.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class DownloadService extends IntentService {

    /**
     * Shared by every instance; isDownloading and onHandleIntent treat any non-null value as a run
     * in progress.
     */
    static AudioDownloadTask downloadTask = null;

    public DownloadService() {
        super("DownloadService");
    }

    /**
     * Ends the whole run, not just the current archive, when a storage file cannot be resolved or
     * the per-run cap is passed; it stops early when the device is offline before an archive.
     */
    static void downloadAudioFiles(DownloadService service) {
        AppUtils.delay(60);
        // If the package lookup throws, versionName stays as assigned here, so the DownloadState
        // keys begin with a bare underscore.
        String versionName = "";
        try {
            versionName = service.getApplicationContext().getPackageManager()
                    .getPackageInfo(service.getApplicationContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        // how many archives may be fetched in one run
        int maxDownloads = AppUtils.useMinimalDownloads() ? 2 : AppUtils.useReducedDownloads() ? 4 : 10;
        // Counts each archive whose database file is missing, whether it needs a download or only
        // an extraction; with a cap of 2, the third such archive ends the run before anything is
        // done to it.
        int downloadCount = 0;
        for (String audioFile : audioFiles) {
            if (!CommonUtils.isOnline(service.getApplicationContext())) {
                break;
            }
            // skip archives whose database is already unpacked
            if (FileUtils.findFile(service, AppPath.getFolder(service) + File.separator + "database",
                    audioFile.replace("zip", "db")) == null) {
                // For "audio_a.zip" the database name is "audio_a.db"; both files are resolved in
                // the same database folder, and a null for either one stops the run.
                File dbFile = FileUtils.getStorageFile(service, 10485760L, AppPath.getFolder(service),
                        "database", audioFile.replace("zip", "db"));
                File zipFile = FileUtils.getStorageFile(service, 10485760L, AppPath.getFolder(service),
                        "database", audioFile);
                if (dbFile == null || zipFile == null) {
                    return;
                }
                downloadCount++;
                if (downloadCount > maxDownloads) {
                    return;
                }
                // A zip left over from an earlier run is not fetched again but is still extracted
                // below.
                if (!zipFile.exists()) {
                    String baseUrl = "https://download.dictionary.example/dic_e_v/audio";
                    // some archives are served from a second host
                    for (String mirrorFile : mirrorAudioFiles) {
                        if (audioFile.equals(mirrorFile)) {
                            baseUrl = "https://download4.dictionary.example/dic_e_v/audio";
                            break;
                        }
                    }
                    // each archive is fetched only once per app version; a failed try leaves no
                    // partial archive and is tried again on a later run
                    if (DownloadState.check(service.getApplicationContext(), versionName + "_" + audioFile)) {
                        // The URL is the base URL, a slash and the archive name; only a true
                        // result marks the state key.
                        if (downloadFile(baseUrl + "/" + audioFile, zipFile.getAbsolutePath()))
                            DownloadState.mark(service.getApplicationContext(), versionName + "_" + audioFile);
                        else
                            zipFile.delete();
                    }
                }
                // Runs both after a fresh download and for a zip that was already present; the zip
                // is extracted into its own folder and then removed.
                if (zipFile.exists()) {
                    ZipExtractor.extract(service.getApplicationContext(), zipFile.getAbsolutePath(), zipFile.getParent());
                    zipFile.delete();
                    AppUtils.delay(10);
                }
            }
        }
    }

    /**
     * True whenever downloadTask holds any value.
     */
    public static boolean isDownloading() {
        return downloadTask != null;
    }

    /**
     * Copies the resource at path into savePath in 1024-byte chunks and returns whether every step
     * succeeded; a file already at savePath counts as success with no network access.
     */
    static boolean downloadFile(String path, String savePath) {
        boolean ok = true;
        File saveFile = new File(savePath);
        if (saveFile.exists()) {
            return true;
        }

        InputStream input = null;
        OutputStream output = null;

        // A failure here sets ok to false; if the connection fails, input stays null and the copy
        // loop is skipped.
        try {
            URL url = new URL(path);
            url.openConnection().connect();

            input = new BufferedInputStream(url.openStream(), 8192);
            output = new FileOutputStream(savePath);
        } catch (Exception e) {
            ok = false;
        }
        int count;
        byte data[] = new byte[1024];

        if (input != null) {
            try {
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                ok = false;
            }
        }

        // flush and close are tried separately, so a failed flush still closes the file; either
        // failure marks the download as failed.
        if (output != null) {
            try {
                output.flush();
            } catch (Exception e) {
                ok = false;
            }
            try {
                output.close();
            } catch (Exception e) {
                ok = false;
            }
        }
        // Errors while closing input leave the result unchanged.
        if (input != null) {
            try {
                input.close();
            } catch (Exception e) {
            }
        }
        return ok;
    }

    /**
     * The 26 archives, handled in this order on each run.
     */
    static final String[] audioFiles = new String[]{"audio_a.zip", "audio_b.zip",
            "audio_c.zip", "audio_d.zip", "audio_e.zip", "audio_f.zip",
            "audio_g.zip", "audio_h.zip", "audio_i.zip", "audio_j.zip",
            "audio_k.zip", "audio_l.zip", "audio_m.zip", "audio_n.zip",
            "audio_o.zip", "audio_p.zip", "audio_q.zip", "audio_r.zip",
            "audio_s.zip", "audio_t.zip", "audio_u.zip", "audio_v.zip",
            "audio_w.zip", "audio_x.zip", "audio_y.zip", "audio_z.zip"};
    /**
     * Thirteen of the 26 archives, fetched from the second host instead of the default one.
     */
    static final String[] mirrorAudioFiles = new String[]{
            "audio_g.zip", "audio_j.zip",
            "audio_k.zip", "audio_n.zip", "audio_o.zip", "audio_q.zip",
            "audio_s.zip", "audio_u.zip", "audio_v.zip", "audio_w.zip",
            "audio_x.zip", "audio_y.zip", "audio_z.zip"
    };

    @SuppressLint("NewApi")
    @Override
    protected void onHandleIntent(Intent intent) {
        // Ignores the request when offline or when downloadTask is already set.
        if (!CommonUtils.isOnline(getApplicationContext())) {
            return;
        }

        if (downloadTask != null) {
            return;
        }
        // runs on this service's worker thread, so the service lives until the download ends
        new AudioDownloadRunner(this).run();
    }
}
