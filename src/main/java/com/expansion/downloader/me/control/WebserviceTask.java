/*
 * Posts one message to the web service off the main thread, optionally behind a progress dialog,
 * and delivers the reply back on the main thread.
 */
package com.expansion.downloader.me.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;

import com.elvetra.libs.entry.WebserviceMess;
import com.google.gson.Gson;

import java.net.URLEncoder;

import network.HttpRequests;

/**
 * Sends one message to the web service and hands the reply to the handler: what = the message id,
 * obj = the reply's JSON text, or null when the request failed.
 */
public class WebserviceTask extends AsyncTask<Void, Void, String> {
    public static final String SERVICE_URL = "http://api.site.example/ws";

    private final Activity activity;
    private final Handler handler;
    private final WebserviceMess mess;
    private String progressTitle;
    private String progressMessage;
    private ProgressDialog progressDialog;

    public WebserviceTask(Activity activity, Handler handler, WebserviceMess mess) {
        this.activity = activity;
        this.handler = handler;
        this.mess = mess;
    }

    public void setProgressMessage(String title, String message) {
        progressTitle = title;
        progressMessage = message;
    }

    @Override
    protected void onPreExecute() {
        // The dialog appears only when setProgressMessage was called before execute and the
        // activity is not closing.
        if (progressMessage != null && !activity.isFinishing()) {
            progressDialog = ProgressDialog.show(activity, progressTitle, progressMessage, true);
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            // Example: message 4 with no data sends "mess=4"; with data, its Gson JSON is
            // URL-encoded and appended as the data field.
            String form = "mess=" + mess.getMessId();
            if (mess.getData() != null) {
                form += "&data=" + URLEncoder.encode(new Gson().toJson(mess.getData()), "UTF-8");
            }
            return HttpRequests.text(SERVICE_URL, null, null, form);
        } catch (Exception e) {
            // Any failure, in encoding or on the network, yields null for the handler.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The message id becomes what, so one handler can tell the replies to different messages
        // apart.
        handler.sendMessage(handler.obtainMessage(mess.getMessId(), result));
    }
}
