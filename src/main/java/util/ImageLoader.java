package util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvetra.libs.common.PrefsUtil;
import com.elvetra.libs.entry_account.UserData;

import java.io.InputStream;
import java.net.URL;

public final class ImageLoader {
    private ImageLoader() {
    }

    /** the signed-in user stored under "__PREFS_OBJECT_USER__", or null */
    public static Object loadUserData(Context context) {
        return PrefsUtil.getObject(context, "__PREFS_OBJECT_USER__", UserData.class);
    }

    /** shows "drawable://<id>", an http(s) URL (fetched in the background) or a file path */
    public static void displayImage(Context context, final String uri, final ImageView view) {
        if (uri.startsWith("drawable://")) {
            view.setImageResource(Integer.parseInt(uri.substring(11)));
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                if (uri.startsWith("http")) {
                    try (InputStream in = new URL(uri).openStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } else {
                    bitmap = BitmapFactory.decodeFile(uri);
                }
            } catch (Exception ignored) {
            }
            final Bitmap result = bitmap;
            if (result != null) handler.post(() -> view.setImageBitmap(result));
        }).start();
    }

    public static void showToast(int resId, Context context) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** a message dialog with an OK button */
    public static void showMessage(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
