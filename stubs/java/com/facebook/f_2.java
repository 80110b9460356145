/* Stand-in for the Facebook SDK's AccessTokenManager (R8 name f_2): g.j() the instance, c(token, save) sets the current token. */
package com.facebook;

public final class f_2 {
    public static final f_2 g = new f_2();

    public f_2 j() {
        return this;
    }

    public void c(AccessToken token, boolean save) {
        AccessToken.current = token;
    }
}
