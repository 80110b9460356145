package com.elvetra.libs.chat;

import android.os.Handler;
import android.os.Message;

final class MainChatActivity$8$1 implements Handler.Callback {
	
	final MainChatActivity$8 owner;
	MainChatActivity$8$1 (MainChatActivity$8 owner) {
		this.owner = owner;
	}
	
	@Override
	public final boolean handleMessage(Message msg) {
		if (owner.activity.isFinishing()) {
            return false;
        }
        owner.activity.finish();
		return false;
	}
}
