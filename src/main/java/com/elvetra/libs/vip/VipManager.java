package com.elvetra.libs.vip;

import android.content.Context;

/**
 * The one VIP state of the app, kept in preferences. It is set only by the app's own purchase
 * handling (a bought or owned "vip_user").
 */
public class VipManager {

    static final String PREFS = "vip";
    static final String KEY = "is_vip";
    static boolean vip = false;

    public static boolean isVip(Context context) {
        vip = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY, false);
        return vip;
    }

    /** The state last read or set in this process. */
    public static boolean isVip() {
        return vip;
    }

    public static void setVip(Context context) {
        vip = true;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY, true).commit();
    }
}
