/*
 * Background task that pauses briefly and then reads up to 500 recent words from the word database
 * into the activity's entries. It then sends message 0 to the UI handler, and does nothing if the
 * activity is finishing.
 */
package com.vn.telveno.e.v.ui;

import android.os.AsyncTask;

import com.expansion.downloader.me.database.WordDatabase;
import com.expansion.downloader.me.util.AppUtils;

final class RecentWordsLoadTask extends AsyncTask<Void, Void, Void> {

	final RecentActivity activity;

	RecentWordsLoadTask(RecentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final Void doInBackground(Void... args) {
		AppUtils.sleep(50);
		if (!activity.isFinishing()) {
            WordDatabase db = new WordDatabase(activity);
			// The 500 passed here caps how many recent words the list holds.
			activity.entries = db.getRecentWords(500);
			db.close();
			activity.uiHandler.sendEmptyMessage(0);
		}
		return null;
	}
}
