/* Stand-in for the Facebook SDK's GraphRequest: the "me" request answers with the token's profile. */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken token;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void executeAsync() {
        // Answers from the token's stored profile JSON with no network call, whereas the SDK
        // queries the Graph API.
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = null;
            try {
                me = new JSONObject(token.profile);
            } catch (Exception ignored) {
            }
            callback.onCompleted(me, new GraphResponse(me == null ? "invalid profile" : null));
        });
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
