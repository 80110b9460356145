package com.expansion.downloader.me.control;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The VIP packages this user owns and their last known store prices, kept in the app's preferences.
 */
public class PurchaseStore {

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("vip_packages", Context.MODE_PRIVATE);
    }

    public static boolean isPurchased(Context context, String productId) {
        return prefs(context).getBoolean("purchased_" + productId, false);
    }

    public static void setPurchased(Context context, String productId) {
        prefs(context).edit().putBoolean("purchased_" + productId, true).apply();
    }

    /** the price last shown by the store, or "" when it never answered */
    public static String getPrice(Context context, String productId) {
        return prefs(context).getString("price_" + productId, "");
    }

    public static void savePrice(Context context, String productId, String price) {
        prefs(context).edit().putString("price_" + productId, price).apply();
    }
}
