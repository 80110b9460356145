package util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Window, view and network helpers the screens share.
 */
public class ViewUtils {
    /** items handed from one screen to the next */
    public static ArrayList cache = new ArrayList();
    public static ArrayList items = cache;

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** the window fits itself to the keyboard */
    public static void setupScreen(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    public static String getDatePattern(Locale locale) {
        return ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM, locale)).toPattern();
    }

    public static void showKeyboard(Activity activity, EditText input) {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Activity activity, EditText input) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    /** fades the view out over the given milliseconds, then removes it from the layout */
    public static void hideView(final View view, int duration) {
        view.animate().alpha(0f).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            }
        });
    }

    /** pulses the view's opacity down to the given alpha and back, over and over */
    public static void animateView(View view, float alpha, long duration) {
        AlphaAnimation animation = new AlphaAnimation(1f, alpha);
        animation.setDuration(duration);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(animation);
    }

    /** an empty list row of the given height in dp */
    public static View createSpaceView(int heightDp, Context context) {
        View space = new View(context);
        int height = (int) (heightDp * context.getResources().getDisplayMetrics().density);
        space.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return space;
    }

    /** the bundled picture of the given name */
    public static String getImagePath(Context context, String name) {
        return "file:///android_asset/images/" + name + ".png";
    }

    /** The screen's status bar in its theme colour (ImportantWordActivity). */
    public static void applyThemeColor(android.app.Activity activity, int color) {
        com.elvetra.libs.common.ScreenUtils.setStatusBarColorValue(activity, color);
    }
}
