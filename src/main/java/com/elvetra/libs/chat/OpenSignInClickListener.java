/*
 * Dialog button handler: whichever button it is set on, it closes the dialog, then starts
 * SignInActivity from the given context.
 */
package com.elvetra.libs.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.elvetra.libs.account.SignInActivity;

final class OpenSignInClickListener implements DialogInterface.OnClickListener {
  final MainChatActivity activity;
  final Context context;
  
  OpenSignInClickListener(MainChatActivity activity, Context context)
  {
    this.activity = activity;
    this.context = context;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Closing first leaves the dialog gone even if starting the sign-in screen throws.
    dialog.dismiss();
    this.context.startActivity(new Intent(this.context, SignInActivity.class));
  }
}
