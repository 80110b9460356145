package com.elvetra.libs.chat;

import android.content.DialogInterface;

final class MainChatActivity$3 implements DialogInterface.OnClickListener {
	final MainChatActivity activity;
	 final boolean mustUpdate;
	 
	MainChatActivity$3(MainChatActivity activity, boolean mustUpdate) {
		this.activity = activity;
		this.mustUpdate = mustUpdate;
	}
	
        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            if (mustUpdate) {
                activity.finish();
            }
        }
    }
