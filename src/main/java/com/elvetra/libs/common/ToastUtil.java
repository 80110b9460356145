/*
 * Shows a message as a long toast, taken either from a string resource id or from plain text.
 */
package com.elvetra.libs.common;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void show(int resId, Context context) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void show(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
