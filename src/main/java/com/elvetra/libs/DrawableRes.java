package com.elvetra.libs;

/** Drawable resource ids under the names the code reads (R.drawable). */
public final class DrawableRes {
    public static final int iconValid = R.drawable.icon_valid;
    public static final int iconInvalid = R.drawable.icon_invalid;
    public static final int notificationLargeIcon = R.drawable.notification_large_icon;
    public static final int notificationSmallIcon = R.drawable.notification_small_icon;

    private DrawableRes() {
    }
}
