package util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elvetra.libs.R;

import java.io.File;

import targets.ImageViewLoadTarget;

/**
 * Loads pictures (files, asset and web URIs, "drawable://id") into ImageViews through Glide, with a
 * plain placeholder where there is none, and shows the app's short messages.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /** A message with an OK button; the handler gets message 0 when it is closed. */
    public static void showMessage(Context context, final Handler handler, String message) {
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).create();
        // Without a handler the dialog just closes; with one, any dismissal, by OK or otherwise,
        // sends message 0.
        if (handler != null) {
            dialog.setOnDismissListener(d -> handler.sendEmptyMessage(0));
        }
        dialog.show();
    }

    public static void showMessage(Context context, Handler handler, int resId) {
        showMessage(context, handler, context.getString(resId));
    }

    public static void showMessage(Context context, String message) {
        showMessage(context, null, message);
    }

    public static void showToast(int resId, Context context) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** The user's own picture named name in the app's folder dir (it may not exist). */
    public static File getImageFile(Context context, String dir, String name) {
        // A null name gives null rather than a File; otherwise the path is files/dir/name under
        // the app's private files directory.
        return name == null ? null : new File(new File(context.getFilesDir(), dir), name);
    }

    public static void loadUri(Context context, String uri, ImageView view) {
        // A null uri string is passed on as a null model instead of being parsed.
        load(context, uri == null ? null : Uri.parse(uri), view, false, null);
    }

    public static void loadPath(Context context, String path, ImageView view) {
        load(context, path, view, false, null);
    }

    public static void displayImage(Context context, String uri, ImageView view) {
        load(context, uri, view, false, null);
    }

    public static void loadImage(Context context, String url, ImageView view, ImageLoadListener listener) {
        load(context, url, view, false, listener);
    }

    public static void loadWithListener(Context context, String path, ImageView view, ImageLoadListener listener) {
        load(context, path, view, false, listener);
    }

    public static void loadCropped(boolean crop, Context context, String path, ImageView view, ImageLoadListener listener) {
        load(context, path, view, crop, listener);
    }

    private static void load(Context context, Object model, final ImageView view, boolean crop, final ImageLoadListener listener) {
        if (model instanceof String && ((String) model).startsWith("drawable://")) {
            model = Integer.valueOf(((String) model).substring("drawable://".length()));
        }
        // The placeholder is only the error image, so it shows only when a load fails.
        RequestBuilder<Drawable> request = Glide.with(context).load(model).error(R.drawable.image_placeholder);
        if (crop) {
            request = request.centerCrop();
        }
        if (listener != null) {
            request = request.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean first) {
                    // The listener's answer goes back to Glide; true marks the failure handled, so
                    // Glide does not set the error placeholder.
                    return listener.onLoadEnded(model, new ImageViewLoadTarget(view));
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource source, boolean first) {
                    // A true from onLoadEnded stops here: Glide leaves the view alone, and the
                    // listener's onResourceReady is not called.
                    if (listener.onLoadEnded(model, new ImageViewLoadTarget(view))) {
                        return true;
                    }
                    // Returning false lets Glide put the drawable into the view after the listener
                    // has seen it.
                    listener.onResourceReady(resource);
                    return false;
                }
            });
        }
        // Bound to the view, so a later load into the same view replaces this one.
        request.into(view);
    }

    /** the signed-in user stored under "__PREFS_OBJECT_USER__", or null */
    public static com.elvetra.libs.entry_account.UserData loadUserData(Context context) {
        return (com.elvetra.libs.entry_account.UserData) com.elvetra.libs.common.PrefsUtil.getObject(context, "__PREFS_OBJECT_USER__", com.elvetra.libs.entry_account.UserData.class);
    }
}
