package com.elvetra.libs.common;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Status-bar helpers: the screens draw under a translucent status bar and size a spacer view
 * (txtStatusBar) to its height.
 */
public class ScreenUtils {

    /** Colours the status bar with the colour resource and gives its height in pixels. */
    public static int getStatusBarHeight(int colorRes, Activity activity) {
        setStatusBarColor(colorRes, activity);
        return getStatusBarHeight(activity);
    }

    public static int getPixelSize(int colorRes, Activity activity) {
        return getStatusBarHeight(colorRes, activity);
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setStatusBarColor(int colorRes, Activity activity) {
        setStatusBarColorValue(activity, activity.getResources().getColor(colorRes));
    }

    public static void setStatusBarColorValue(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
