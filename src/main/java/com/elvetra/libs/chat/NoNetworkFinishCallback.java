/*
 * Finishes the chat lobby when its message arrives, unless it is already finishing. It returns
 * false either way, so the Handler's own handleMessage also runs.
 */
package com.elvetra.libs.chat;

import android.os.Handler;
import android.os.Message;

final class NoNetworkFinishCallback implements Handler.Callback {
	final MainChatActivity activity;
	NoNetworkFinishCallback(MainChatActivity activity) {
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
