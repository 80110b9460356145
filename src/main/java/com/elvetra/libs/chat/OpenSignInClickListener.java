package com.elvetra.libs.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.elvetra.libs.account.SignInActivity;

final class OpenSignInClickListener implements DialogInterface.OnClickListener {
  final MainChatActivity activity;
  final Context context;
  
  OpenSignInClickListener(MainChatActivity paramMainChatActivity, Context paramContext)
  {
    this.activity = paramMainChatActivity;
    this.context = paramContext;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    this.context.startActivity(new Intent(this.context, SignInActivity.class));
  }
}
