package com.elvetra.libs.chat;

import android.os.Handler;
import android.os.Message;

final class MainChatActivity$7 implements Handler.Callback {
	final MainChatActivity activity;
	MainChatActivity$7(MainChatActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean handleMessage(Message msg) {
		if (activity.isFinishing()) {
            return false;
        }
		activity.finish();
		return false;
	}
}
