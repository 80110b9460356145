package com.elvetra.libs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiverBase extends BroadcastReceiver{

	/**
	 * Final and empty, so subclasses cannot override it and every broadcast delivered here is
	 * ignored.
	 */
	@Override
	final public void onReceive(Context context, Intent intent) {
	}

}
