/*
 * Stand-in for the Facebook SDK's LoginManager (see com.facebook.FacebookSdk): logInWithReadPermissions
 * answers at once with the account in LoginManager.account (the Graph "me" JSON, at least "id";
 * -Dstub.facebook.account), or a cancel when there is none.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

import org.json.JSONObject;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    public static String account = System.getProperty("stub.facebook.account");
    public SharedPreferences preferences;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookSdk.sdkInitialize(activity);
        final FacebookCallback<LoginResult> target = callback;
        final String profile = account;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target == null) return;
            if (profile == null) {
                target.onCancel();
                return;
            }
            try {
                String id = new JSONObject(profile).getString("id");
                target.onSuccess(new LoginResult(new AccessToken("fb-" + id, id, profile)));
            } catch (Exception e) {
                target.onError(new FacebookException(e.toString()));
            }
        });
    }

    /** Forgets the current token and turns express login off. */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        if (preferences != null) preferences.edit().putBoolean("express_login_allowed", false).apply();
    }
}
