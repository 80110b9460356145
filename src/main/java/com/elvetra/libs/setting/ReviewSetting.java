package com.elvetra.libs.setting;

import android.content.Context;

/** The review (flash-card) settings that SettingReviewActivity writes in the "MY_REF" preferences. */
public class ReviewSetting {

    static final String PREFS = "MY_REF";

    public static boolean isRepeat(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("ReviewSettingAutoRepeat", false);
    }

    public static boolean isAutoPlaySound(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("ReviewSettingSound", false);
    }

    /** Index i moves to the next word after i + 2 seconds. */
    public static int getTimeMoveIndex(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("ReviewSettingDelay", 0);
    }

    /** 0 is off; else an index of review_setting_time_off_value (minutes). */
    public static int getTimeOffIndex(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("ReviewSettingTimeOff", 0);
    }
}
