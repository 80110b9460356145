package com.vn.telveno.e.v.ui;

import android.os.AsyncTask;

/**
 * Runs an audio downloader's work off the main thread.
 */
public class AudioDownloadTask extends AsyncTask<Void, Void, Void> {
    final DownloadService downloadService;
    final MyDownloadService myDownloadService;

    public AudioDownloadTask(DownloadService service) {
        downloadService = service;
        myDownloadService = null;
    }

    public AudioDownloadTask(MyDownloadService service) {
        downloadService = null;
        myDownloadService = service;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (downloadService != null) {
            DownloadService.downloadAudioFiles(downloadService);
        } else {
            MyDownloadService.downloadAudio(myDownloadService);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (downloadService != null) {
            DownloadService.downloadTask = null;
        }
    }
}
