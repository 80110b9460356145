package com.elvetra.libs;

/** Colour resource ids under the names the code reads (R.color). */
public final class ColorRes {
    public static final int notificationColor = R.color.notificationColor;
    public static final int status_bar = R.color.status_bar;

    private ColorRes() {
    }
}
