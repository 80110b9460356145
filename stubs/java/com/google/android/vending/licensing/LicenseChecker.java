/*
 * Stand-in for the Play Licensing library (LVL) and the licence server it asks: the server never
 * grants a licence to this build, so every check is refused.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
    public static final int NOT_LICENSED = 0x0231;

    public interface Callback {
        void dontAllow(int reason);
    }

    public LicenseChecker(Context context, String publicKey, byte[] salt) {
    }

    public void checkAccess(Callback callback) {
        callback.dontAllow(NOT_LICENSED);
    }
}
