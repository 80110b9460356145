/*
 * Stand-in for the Facebook SDK: no Facebook here. Login (login.LoginManager) hands back the
 * account a run or a test gives it (LoginManager.account), and the Graph "me" request answers
 * with that account's fields.
 */
package com.facebook;

import android.content.Context;

import com.facebook.login.LoginManager;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        LoginManager.getInstance().preferences = context.getApplicationContext().getSharedPreferences("com.facebook.loginManager", Context.MODE_PRIVATE);
    }
}
