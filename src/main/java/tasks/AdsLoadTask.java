package tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;

import com.elvetra.libs.entry.WebserviceMess;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends one message to the web service and hands the reply to the handler: what = the message id,
 * obj = the reply's JSON text, or null when the request failed.
 */
public class AdsLoadTask extends AsyncTask<Void, Void, String> {
    public static final String SERVICE_URL = "http://api.site.example/ws";

    private final Activity activity;
    private final Handler handler;
    private final WebserviceMess mess;
    private String progressTitle;
    private String progressMessage;
    private ProgressDialog progressDialog;

    public AdsLoadTask(Activity activity, Handler handler, WebserviceMess mess) {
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
        if (progressMessage != null && !activity.isFinishing()) {
            progressDialog = ProgressDialog.show(activity, progressTitle, progressMessage, true);
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            String form = "mess=" + mess.getMessId();
            if (mess.getData() != null) {
                form += "&data=" + URLEncoder.encode(new Gson().toJson(mess.getData()), "UTF-8");
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(SERVICE_URL).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return reply.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        handler.sendMessage(handler.obtainMessage(mess.getMessId(), result));
    }
}
