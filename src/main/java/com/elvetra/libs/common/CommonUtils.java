/*
 * Static helpers for the screens: network and storage checks, status-bar work passed on to
 * ScreenUtils, store links, and small text, view and image utilities. The only shared state is one
 * Random used by randomInt.
 */
package com.elvetra.libs.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.File;
import java.util.Random;

public class CommonUtils {

    static final Random random = new Random();

    /** A random number from 0 to max, both included. */
    public static int randomInt(int max) {
        // nextInt's bound is exclusive, so max + 1 makes max reachable: max 3 gives 0 to 3. A zero
        // or negative max returns 0 instead of letting nextInt throw.
        return max <= 0 ? 0 : random.nextInt(max + 1);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOnline(Context context) {
        // Same test as isNetworkAvailable.
        return isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // True only when the active network is connected and is Wi-Fi; mobile data gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Practice can run on the downloaded word audio (the app folder's "audio") alone. */
    public static boolean hasPracticeData(Context context) {
        // list() is null when the folder is missing or unreadable; an empty folder also counts as
        // no data.
        String[] files = new File(AppPath.getFolder(context), "audio").list();
        return files != null && files.length > 0;
    }

    public static int getStatusBarHeight(int colorRes, Activity activity) {
        return ScreenUtils.getStatusBarHeight(colorRes, activity);
    }

    public static int getStatusBarHeight(Activity activity) {
        return ScreenUtils.getStatusBarHeight(activity);
    }

    public static void setStatusBarColor(int colorRes, Activity activity) {
        ScreenUtils.setStatusBarColor(colorRes, activity);
    }

    /** A word as a file name: letters and digits kept, the rest '_', lower case. */
    public static String toFileName(String word) {
        // Each character that is not a letter or digit becomes its own underscore: " Ice Cream "
        // gives "ice_cream" and "a-b c" gives "a_b_c".
        return word.trim().toLowerCase().replaceAll("[^\\p{L}\\p{N}]", "_");
    }

    public static void animateAlpha(View view, float alpha, int ms) {
        view.animate().alpha(alpha).setDuration(ms).start();
    }

    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Matches on the full class name of each running service.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isValidEmail(String email) {
        // Null is reported as invalid rather than throwing.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void setupActivity(Activity activity) {
        if (activity.getActionBar() != null) {
            activity.getActionBar().hide();
        }
        // Keeps the soft keyboard hidden when the screen opens.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public static void openStore(Activity activity, String packageName) {
        try {
            // Tries a store app through the market scheme; when no app handles it, startActivity
            // throws and the web page opens instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (Exception e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /** Shows the picture file in the view; a missing file leaves the view as it is. */
    public static void loadImage(Context context, String path, ImageView view) {
        // A null path or a missing file leaves the view unchanged.
        if (path != null && new File(path).exists()) {
            view.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }
}
