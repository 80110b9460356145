/*
 * Downloads one file in the background for a download screen, then closes that screen with the
 * outcome. doInBackground tries url and, only when that fails, backupUrl, each through fetch.
 * fetch streams to disk and publishes running byte counts. With unzip, the archive is then
 * extracted and deleted. onProgressUpdate turns the counts into the bar and text in KB or MB.
 * onPostExecute sets the result code and finishes the activity.
 */
package com.vn.telveno.study.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvetra.libs.common.ActivityDownloadLibs;
import com.expansion.downloader.me.control.ZipExtractor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The download of ActivityDownloadLibs (and ActivityDownloadLibs2): fetches url (else the backup url) into "des" (with unzip:
 * fetches des.zip, unpacks it into the folder des and deletes it), showing the progress. The screen
 * then closes with 200 when the file arrived, 1 when no server gave it.
 */
public class DownloadTask extends AsyncTask<String, Long, Integer> {
    final Activity activity;
    final String url, backupUrl, des;
    final boolean unzip, isLarge;
    final ProgressBar progressBar;
    final TextView messageText;
    /**
     * Content length of the current response, written on the worker thread and read by
     * onProgressUpdate. It is -1 when the server sends none.
     */
    long totalBytes;

    public DownloadTask(ActivityDownloadLibs a, int mode) {
        this(a, a.url, a.backupUrl, a.description, a.unzip, a.isLarge, a.progressBar, a.messageText);
    }

    protected DownloadTask(Activity activity, String url, String backupUrl, String des, boolean unzip, boolean isLarge,
            ProgressBar progressBar, TextView messageText) {
        this.activity = activity;
        this.url = url;
        this.backupUrl = backupUrl;
        this.des = des;
        this.unzip = unzip;
        this.isLarge = isLarge;
        this.progressBar = progressBar;
        this.messageText = messageText;
    }

    @Override
    protected Integer doInBackground(String... params) {
        File target = new File(unzip ? des + ".zip" : des);
        // Short-circuit: the backup is fetched only when the first fetch returns false.
        boolean ok = fetch(url, target) || fetch(backupUrl, target);
        if (ok && unzip) {
            ok = ZipExtractor.extract(activity, target.getPath(), des);
            // The archive is deleted whether extraction succeeded or not.
            target.delete();
        }
        return ok ? 200 : 1;
    }

    boolean fetch(String url, File target) {
        // A null url or a cancelled task counts as a failed fetch, so doInBackground moves on to
        // the backup.
        if (url == null || isCancelled()) {
            return false;
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // Creates the target's folders before the stream is opened.
            totalBytes = c.getContentLengthLong();
            target.getParentFile().mkdirs();
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                // Ends at end of stream. Example: after three full buffers, done is 24576, shown
                // as 24 KB.
                while ((n = in.read(buffer)) > 0) {
                    if (isCancelled()) {
                        return false;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    publishProgress(done);
                }
            }
            return true;
        } catch (Exception e) {
            // Any exception deletes the partial file and reports failure.
            target.delete();
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Long... done) {
        // Example: with isLarge false and totalBytes 2,500,000, the max is 2441. At 1,228,800
        // bytes the text reads "1200 / 2441 KB".
        int unit = isLarge ? 1024 * 1024 : 1024;
        progressBar.setMax((int) (totalBytes / unit));
        progressBar.setProgress((int) (done[0] / unit));
        messageText.setText(done[0] / unit + " / " + totalBytes / unit + (isLarge ? " MB" : " KB"));
    }

    @Override
    protected void onPostExecute(Integer result) {
        // 200 on success, 1 on failure. The code becomes the activity's result code.
        activity.setResult(result);
        activity.finish();
    }
}
