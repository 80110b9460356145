package com.elvetra.libs.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.elvetra.libs.account.SignInActivity;

final class MainChatActivity$4 implements DialogInterface.OnClickListener {
  final MainChatActivity activity;
  final Context context;
  
  MainChatActivity$4(MainChatActivity paramMainChatActivity, Context paramContext)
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
