/*
 * Stand-in for Google Sign-In (play-services-auth): no Google service here. The sign-in screen
 * (internal.SignInHubActivity) hands back the account a run or a test gives it, or an error.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    /** the account to hand back, "id|display name|e-mail|photo URL" (-Dstub.google.account); null: the user cancels */
    public static String account = System.getProperty("stub.google.account");
    /** a status code to fail with instead (-Dstub.google.error), 0 for none */
    public static int errorCode = Integer.getInteger("stub.google.error", 0);

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        int status = data == null ? GoogleSignInStatusCodes.SIGN_IN_CANCELLED
            : data.getIntExtra("status", GoogleSignInStatusCodes.SIGN_IN_CANCELLED);
        if (status != 0) return new Task<>(null, new ApiException(status));
        return new Task<>(new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("name"),
            data.getStringExtra("email"), data.getStringExtra("photo")), null);
    }
}
