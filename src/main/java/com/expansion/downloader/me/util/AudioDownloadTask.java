package com.expansion.downloader.me.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.net.URL;

/**
 * Fetches one word's sound: execute(url, file path). The handler, when given, gets message 1 when
 * the file arrived and 0 when not.
 */
public class AudioDownloadTask extends AsyncTask<String, Void, Boolean> {
    final Context context;
    final Handler handler;

    public AudioDownloadTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        File file = new File(params[1]);
        try {
            FileUtils.copyURLToFile(new URL(params[0]), file);
            return true;
        } catch (Exception e) {
            file.delete();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (handler != null) {
            handler.sendEmptyMessage(ok ? 1 : 0);
        }
    }
}
