/* Stand-in for the Facebook SDK's GraphRequest: the "me" request answers with the token's profile. */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken token;
    private final p callback;

    private GraphRequest(AccessToken token, p callback) {
        this.token = token;
        this.callback = callback;
    }

    /** newMeRequest */
    public static GraphRequest a(AccessToken token, p callback) {
        return new GraphRequest(token, callback);
    }

    /** executeAsync */
    public void h() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = null;
            try {
                me = new JSONObject(token.profile);
            } catch (Exception ignored) {
            }
            callback.a(me, new GraphResponse(me == null ? "invalid profile" : null));
        });
    }
}
