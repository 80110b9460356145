/*
 * Background task that pauses briefly and then fills the activity's entries from the
 * essential3000.txt word list. It then sends message 0 to the UI handler, but does neither if the
 * activity is already finishing.
 */
package com.vn.telveno.e.v.ui;

import android.os.AsyncTask;

import com.expansion.downloader.me.util.AppUtils;

final class Essential3000LoadTask extends AsyncTask<Void, Void, Void> {

	final Essential3000Activity activity;

	Essential3000LoadTask(Essential3000Activity activity) {
		this.activity = activity;
	}

	@Override
	protected final Void doInBackground(Void... args) {
		AppUtils.sleep(50);
		if (!activity.isFinishing()) {
			activity.entries = AppUtils.loadWordList(activity,
					"essential3000.txt");
			activity.uiHandler.sendEmptyMessage(0);
		}
		return null;
	}
}
