package com.elvetra.libs.chat;

import android.content.DialogInterface;

final class MainChatActivity$5 implements DialogInterface.OnClickListener {
	final MainChatActivity activity;
	
	MainChatActivity$5(MainChatActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
