package com.elvetra.libs;

/** Layout resource ids under the names the code reads (R.layout). */
public final class LayoutRes {
    public static final int activitySignUp = R.layout.activity_sign_up;
    public static final int activity_main_chat = R.layout.activity_main_chat;

    private LayoutRes() {
    }
}
