/*
 * Given by OnlineStatusCallback when the status request brings no reply. It finishes the lobby
 * through the owner's activity unless the lobby is already finishing.
 */
package com.elvetra.libs.chat;

import android.os.Handler;
import android.os.Message;

final class NoReplyFinishCallback implements Handler.Callback {
	
	final OnlineStatusCallback owner;
	NoReplyFinishCallback (OnlineStatusCallback owner) {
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
