/*
 * A title-less download screen that reads the url, backup url, description and the unzip and large
 * flags from its intent into public fields, then shows progress and text in its own views.
 * onCreate starts a DownloadTask only when the network is available; otherwise it shows an error
 * through ImageLoader and starts nothing. finish cancels any running task before closing.
 */
package com.elvetra.libs.common;

import actions.ActivityActionListener;

import handlers.HandlerCallback;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vn.telveno.study.ui.DownloadTask;

import util.ImageLoader;

public class ActivityDownloadLibs extends Activity {


    public static final int NO_RESULT = Activity.RESULT_CANCELED;

    public long totalBytes;


    public DownloadTask downloadTask;
    public ProgressBar progressBar;
    public TextView messageText;
    public String url;
    public String backupUrl;
    public String description;
    public long startTime = 0;
    public boolean unzip = false;
    public boolean isLarge = false;

    @Override
    public final void finish() {
        // downloadTask stays null when onCreate returned early for lack of network, so this check
        // keeps finish from failing then; cancel(true) may interrupt a running task.
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }

        super.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_download);



        url = getIntent().getStringExtra("url");
        backupUrl = getIntent().getStringExtra("url2");
        description = getIntent().getStringExtra("des");
        unzip = getIntent().getBooleanExtra("unzip", false);
        isLarge = getIntent().getBooleanExtra("isLarge", false);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        messageText = (TextView) findViewById(R.id.messageText);
        // Touches outside the window do not dismiss it.
        setFinishOnTouchOutside(false);
        findViewById(R.id.button_cancer).setOnClickListener(new ActivityActionListener(this, 17));


        if(!CommonUtils.isNetworkAvailable(this)){
            ImageLoader.showMessage(ActivityDownloadLibs.this, new Handler(new HandlerCallback(this, 29)), R.string.net_error_msg);
            return;
        }

        downloadTask = new DownloadTask(this, 2);
        // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
        // queuing on the default serial executor.
        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);



    }


}
