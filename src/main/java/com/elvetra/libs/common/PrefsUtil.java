package com.elvetra.libs.common;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

/**
 * The app's default SharedPreferences (where UserData.isLogin reads the login flag); objects are
 * stored as Gson JSON.
 */
public final class PrefsUtil {
    private PrefsUtil() {
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static void putObject(Context context, String key, Object value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, new Gson().toJson(value)).commit();
    }

    /** null when nothing (or no object of that class) is stored under the key */
    public static Object getObject(Context context, String key, Class<?> type) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        try {
            return json == null ? null : new Gson().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
