/*
 * Runs DownloadService.downloadAudioFiles for the held service on a background thread. Afterwards,
 * on the main thread, it clears the static DownloadService.downloadTask so it no longer points at
 * a finished task.
 */
package com.vn.telveno.e.v.ui;

import android.os.AsyncTask;

/**
 * Runs DownloadService's audio download off the main thread.
 */
public class AudioDownloadTask extends AsyncTask<Void, Void, Void> {
    final DownloadService downloadService;

    public AudioDownloadTask(DownloadService service) {
        downloadService = service;
    }

    @Override
    protected Void doInBackground(Void... params) {
        DownloadService.downloadAudioFiles(downloadService);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        DownloadService.downloadTask = null;
    }
}
