package prefs;

import android.content.Context;

/**
 * The review and speaking settings in the "MY_REF" preferences; the review keys are the ones
 * com.elvetra.libs.setting.ReviewSetting reads.
 */
public class SettingsPrefs {
    static final String PREFS = "MY_REF";

    /** index of the auto-slide time (review_setting_time_move_array) */
    public static int getModeIndex(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("ReviewSettingDelay", 0);
    }

    public static void setModeIndex(Context context, int index) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("ReviewSettingDelay", index).apply();
    }

    /** index of the minutes after which auto-slide stops (review_setting_time_off_value), 0 off */
    public static int getDelayIndex(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("ReviewSettingTimeOff", 0);
    }

    public static void setDelayIndex(Context context, int index) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("ReviewSettingTimeOff", index).apply();
    }

    /** index of the conversation voice (speaking_voice_array) */
    public static int getVoiceIndex(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("SpeakingSettingVoice", 0);
    }

    public static void setVoiceIndex(Context context, int index) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("SpeakingSettingVoice", index).apply();
    }
}
