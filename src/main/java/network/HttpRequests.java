package network;

import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import okhttp3.FormBody;
import okio.Buffer;

import org.json.JSONObject;

/**
 * The account and web-service requests. Runs on the calling (background) thread and hands the
 * handler one message whose obj is the reply's JSONObject, or null when the request or the reply
 * failed.
 */
public final class HttpRequests
{
    private HttpRequests()
    {
    }

    /** GET */
    public static void get(Handler handler, String url)
    {
        deliver(handler, request(url, null, null, null));
    }

    /** POST of a form, with HTTP Basic credentials unless the user is empty */
    public static void postForm(Handler handler, String url, String user, String password, FormBody body)
    {
        deliver(handler, request(url, user, password, body));
    }

    private static JSONObject request(String url, String user, String password, FormBody body)
    {
        try
        {
            String reply = text(url, user, password, body == null ? null : encode(body));
            return reply == null ? null : new JSONObject(reply);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * The reply's text to a GET (form null) or to a POST of the encoded form, with HTTP Basic
     * credentials unless the user is empty or null; null when the request failed or did not answer 200.
     */
    public static String text(String url, String user, String password, String form)
    {
        HttpURLConnection connection = null;
        try
        {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (user != null && !user.equals(""))
                connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            if (form != null)
            {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream())
                {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream())
            {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; )
                    reply.write(buffer, 0, n);
            }
            return reply.toString("UTF-8");
        }
        catch (Exception e)
        {
            return null;
        }
        finally
        {
            if (connection != null)
                connection.disconnect();
        }
    }

    /** The form as application/x-www-form-urlencoded text, as OkHttp writes it. */
    private static String encode(FormBody body) throws IOException
    {
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return buffer.readUtf8();
    }

    private static void deliver(Handler handler, JSONObject reply)
    {
        if (handler == null)
            return;
        Message message = Message.obtain();
        message.obj = reply;
        handler.sendMessage(message);
    }
}
