/*
 * Reads download parameters from the launching intent, shows a progress bar and status text, and
 * hands both to a DownloadTask subclass that runs on the shared thread pool executor. Without a
 * network it shows a dialog and finishes with result 1, and the cancel button finishes with result
 * 2. The overridden finish() cancels any running task, so leaving through finish stops the
 * download.
 */
package com.elvetra.libs.common;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvetra.libs.R;

public class ActivityDownloadLibs2 extends Activity {
    public static String TAG = "ActivityDownloadLibs";

    String url, backupUrl, description;

    long totalBytes, downloadedBytes = 0;

    ProgressBar progressBar;
    TextView statusView;
    DownloadTask downloadTask;
    boolean unzip = false, largeFile = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_download_libs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        url = getIntent().getStringExtra("url");
        backupUrl = getIntent().getStringExtra("url2");
        description = getIntent().getStringExtra("des");
        unzip = getIntent().getBooleanExtra("unzip", false);
        largeFile = getIntent().getBooleanExtra("isLarge", false);
        progressBar = findViewById(R.id.progress_bar);
        statusView = findViewById(R.id.status_text);
        // Keeps the activity open when the user touches outside its window, so the download cannot
        // be dismissed by accident.
        setFinishOnTouchOutside(false);
        findViewById(R.id.cancel_button).setOnClickListener(view -> {
            // result 2: cancelled by the user
            setResult(2);
            finish();
        });
        if (!CommonUtils.isNetworkAvailable(this)) {
            DialogUtils.showMessageDialog(R.string.no_internet_connection, this, new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    // result 1: no network connection
                    setResult(1);
                    finish();
                    return false;
                }
            }));
            // Returning here leaves downloadTask null, which finish() checks before cancelling.
            return;
        }
        downloadTask = new DownloadTask();
        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void finish() {
        // The task is null when the network check failed. Passing true also interrupts the worker
        // thread if it is running.
        if (downloadTask != null) downloadTask.cancel(true);
        super.finish();
    }

    class DownloadTask extends com.vn.telveno.study.ui.DownloadTask {
        DownloadTask() {
            // Reads the fields set in onCreate, so the task must be created only after they are
            // assigned, as onCreate does by creating it last.
            super(ActivityDownloadLibs2.this, url, backupUrl, description, unzip, largeFile, progressBar, statusView);
        }
    }
}
