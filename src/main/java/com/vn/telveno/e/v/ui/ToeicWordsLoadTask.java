/*
 * Background loader that waits briefly, reads the "toeic.txt" word list into
 * ToeicActivity.entries, then messages uiHandler. Nothing loads once the activity is finishing.
 */
package com.vn.telveno.e.v.ui;

import android.os.AsyncTask;

import com.expansion.downloader.me.util.AppUtils;

final class ToeicWordsLoadTask extends AsyncTask<Void, Void, Void> {

	final ToeicActivity activity;

	ToeicWordsLoadTask(ToeicActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final Void doInBackground(Void... args) {
		AppUtils.sleep(50);
		if (!activity.isFinishing()) {
			activity.entries = AppUtils.loadWordList(activity,
					"toeic.txt");
			activity.uiHandler.sendEmptyMessage(0);
		}
		return null;
	}
}
