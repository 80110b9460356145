package settings;

import android.content.Context;

import com.elvetra.libs.vip.VipManager;

/**
 * The app's settings kept in the MY_REF preferences.
 */
public class AppSettings {
    public static final String PREFS = "MY_REF";
    public static final String KEY_TARGET_LANGUAGE = "TargetLanguage";

    /**
     * The language words and sentences are translated into from English; Vietnamese unless set.
     */
    public static String getTargetLanguage(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TARGET_LANGUAGE, "vi");
    }

    /** Quick translate (the bubble on copied text); on unless turned off. */
    public static boolean isQuickTranslateEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("QuickTranslate", true);
    }

    /** An ad-free user: one who has bought the full version. */
    public static boolean isAdFree(Context context) {
        return VipManager.isVip(context);
    }
}
