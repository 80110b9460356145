/* Stand-in for the Facebook SDK's LoginManager under its R8 name: a() the instance, c its preferences. */
package com.facebook.login;

import android.content.SharedPreferences;

public class v_2 {
    public SharedPreferences c;

    public static v_2 a() {
        return LoginManager.getInstance();
    }
}
