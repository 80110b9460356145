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

    /** Flash cards (the default) hide a card's meaning for getDelayDisplay seconds. */
    public static boolean isFlashCard(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("ReviewSettingFlashCard", true);
    }

    /** Index i of review_setting_delay_display_array: the meaning shows after i seconds. */
    public static int getDelayDisplay(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("ReviewSettingDelayDisplay", 0);
    }

    /** Index i of review_setting_sound_array: a word sounds i + 1 times. */
    public static int getSoundTimes(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("ReviewSettingNumberSound", 0) + 1;
    }
}
