/* Stand-in for the Facebook SDK's access token (see FacebookSdk): the token, its user and the profile it stands for. */
package com.facebook;

public class AccessToken {
    static AccessToken current;

    public final String token;
    public final String userId;
    final String profile;

    public AccessToken(String token, String userId, String profile) {
        this.token = token;
        this.userId = userId;
        this.profile = profile;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
