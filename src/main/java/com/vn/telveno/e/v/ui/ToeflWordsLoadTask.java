/*
 * Background loader that waits briefly, reads the "toefl.txt" word list into
 * ToeflActivity.entries, then messages uiHandler. Nothing loads once the activity is finishing.
 */
package com.vn.telveno.e.v.ui;

import android.os.AsyncTask;

import com.expansion.downloader.me.util.AppUtils;

final class ToeflWordsLoadTask extends AsyncTask<Void, Void, Void> {

	final ToeflActivity activity;

	ToeflWordsLoadTask(ToeflActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final Void doInBackground(Void... args) {
		AppUtils.sleep(50);
		if (!activity.isFinishing()) {
			activity.entries = AppUtils.loadWordList(activity,
					"toefl.txt");
			activity.uiHandler.sendEmptyMessage(0);
		}
		return null;
	}

}
