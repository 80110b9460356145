/*
 * Builds and shows AlertDialogs titled with the app name. Every message variant funnels into the
 * String showMessage, which can report the dismissal to a Handler. The error variants go through
 * showError, whose only button calls a View.OnClickListener.
 */
package com.elvetra.libs.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

/**
 * Message dialogs: a message with one OK button; the given Handler (if any) gets message 0 when
 * the dialog goes away, however it is closed.
 */
public class DialogUtils {

    public static AlertDialog showMessage(String message, Activity activity, final Handler onDismiss) {
        // A missing or finishing activity gets no dialog; the caller receives null and the handler
        // is never messaged.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // The OK button has no listener of its own; pressing it simply closes the dialog, which
        // fires the dismiss listener below.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(R.string.btnOK, null)
                .create();
        if (onDismiss != null) {
            // A dismiss listener rather than a button listener, so closing by OK or the back key
            // sends the message either way.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // what is 0, which RoomChatActivity reads as CLOSE.
                    onDismiss.sendEmptyMessage(0);
                }
            });
        }
        dialog.show();
        return dialog;
    }

    public static AlertDialog showMessage(int resId, Activity activity, Handler onDismiss) {
        // Resolves the text first, so the activity must be non-null here even though the String
        // version accepts null.
        return showMessage(activity.getString(resId), activity, onDismiss);
    }

    public static AlertDialog showMessage(String message, Activity activity) {
        return showMessage(message, activity, null);
    }

    public static AlertDialog showMessage(int resId, Activity activity) {
        return showMessage(resId, activity, null);
    }

    /**
     * Same as showMessage with a handler; the overloads below likewise forward to it without a
     * handler.
     */
    public static AlertDialog showMessageDialog(int resId, Activity activity, Handler onDismiss) {
        return showMessage(resId, activity, onDismiss);
    }

    public static AlertDialog show(int resId, Activity activity) {
        return showMessage(resId, activity, null);
    }

    public static AlertDialog show(String message, Activity activity) {
        return showMessage(message, activity, null);
    }

    public static AlertDialog showResource(int resId, Activity activity) {
        return showMessage(resId, activity, null);
    }

    /** No usable storage: the OK button hands on to the listener. */
    public static AlertDialog showStorageError(Activity activity, View.OnClickListener onOk) {
        return showError(R.string.storage_error_message, activity, onOk);
    }

    public static AlertDialog showStorageErrorDialog(Activity activity, View.OnClickListener onOk) {
        return showError(R.string.storage_error_message, activity, onOk);
    }

    public static AlertDialog showUnpackErrorDialog(Activity activity, View.OnClickListener onOk) {
        return showError(R.string.unpack_error_message, activity, onOk);
    }

    /**
     * Not cancelable, so the dialog closes only through OK, and OK always passes the click on to
     * onOk when one is given.
     */
    static AlertDialog showError(int resId, Activity activity, final View.OnClickListener onOk) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(resId)
                .setCancelable(false)
                .setPositiveButton(R.string.btnOK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (onOk != null) {
                            // Called with a null View, so listeners must not use their view
                            // argument.
                            onOk.onClick(null);
                        }
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    /** The expansion file is missing after its download: the OK button hands on to the listener. */
    public static AlertDialog showDownloadErrorDialog(Activity activity, View.OnClickListener onOk) {
        return showError(R.string.download_error_message, activity, onOk);
    }
}
