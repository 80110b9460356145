/*
 * Stand-in for Google Sign-In's sign-in screen: answers at once with the account GoogleSignIn.account
 * names ("id|display name|e-mail|photo URL"), or GoogleSignIn.errorCode, or a cancel.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        if (GoogleSignIn.errorCode != 0) {
            result.putExtra("status", GoogleSignIn.errorCode);
        } else if (GoogleSignIn.account == null) {
            result.putExtra("status", GoogleSignInStatusCodes.SIGN_IN_CANCELLED);
        } else {
            String[] fields = (GoogleSignIn.account + "|||").split("\\|", -1);
            result.putExtra("status", 0).putExtra("id", fields[0]).putExtra("name", fields[1]).putExtra("email", fields[2]).putExtra("photo", fields[3]);
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
