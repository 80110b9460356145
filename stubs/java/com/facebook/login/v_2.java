/*
 * Stand-in for the Facebook SDK's LoginManager under its R8 name: a() the instance, c its
 * preferences (the SDK initializes itself for the running application when nothing did yet).
 */
package com.facebook.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.FacebookSdk;

public class v_2 {
    public SharedPreferences c;

    public static v_2 a() {
        LoginManager manager = LoginManager.getInstance();
        if (manager.c == null) {
            try {
                FacebookSdk.sdkInitialize((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null));
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return manager;
    }
}
