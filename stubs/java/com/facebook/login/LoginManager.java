/*
 * Stand-in for the Facebook SDK's LoginManager (see com.facebook.FacebookSdk): a(activity, permissions)
 * answers at once with the account in LoginManager.account (the Graph "me" JSON, at least "id";
 * -Dstub.facebook.account), or a cancel when there is none.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.j;

import java.util.Collection;

import org.json.JSONObject;

public class LoginManager extends v_2 {
    private static final LoginManager INSTANCE = new LoginManager();
    public static String account = System.getProperty("stub.facebook.account");
    private j callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager manager, j callback) {
        this.callback = callback;
    }

    /** logInWithReadPermissions */
    public void a(Activity activity, Collection<String> permissions) {
        FacebookSdk.sdkInitialize(activity);
        final j target = callback;
        final String profile = account;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target == null) return;
            if (profile == null) {
                target.a();
                return;
            }
            try {
                String id = new JSONObject(profile).getString("id");
                target.a(new LoginResult(new AccessToken("fb-" + id, id, profile)));
            } catch (Exception e) {
                target.b();
            }
        });
    }

    /** logOut */
    public void b() {
        if (c != null) c.edit().clear().apply();
    }
}
