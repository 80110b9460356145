package com.elvetra.libs.util;

import android.content.Context;
import android.preference.PreferenceManager;

public final class LocaleUtil {
    private LocaleUtil() {
    }

    /** the device language of the app's configuration, e.g. "en" */
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /** the study reminder is on unless the default preferences switch it off ("remind_enabled") */
    public static boolean isRemindEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("remind_enabled", true);
    }
}
