/*
 * Dialog button handler that sets ListWordActivity.syncPending before opening SignInActivity. The
 * flag is therefore already set when the sign-in screen covers the list.
 */
package com.vn.telveno.e.v.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.elvetra.libs.account.SignInActivity;

final class SignInForSyncClickListener implements DialogInterface.OnClickListener {
    final ListWordActivity activity;

    SignInForSyncClickListener(ListWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface di, int i) {
        activity.syncPending=true;
        Intent login = new Intent(activity, SignInActivity.class);
        activity.startActivity(login);
    }

}
