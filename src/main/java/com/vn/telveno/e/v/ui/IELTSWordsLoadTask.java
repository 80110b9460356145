/*
 * Background task that pauses briefly and then fills the list's entries from ielts.txt and sends
 * message 0 to its UI handler, unless the screen is finishing.
 */
package com.vn.telveno.e.v.ui;

import android.os.AsyncTask;

import com.expansion.downloader.me.util.AppUtils;

final class IELTSWordsLoadTask extends AsyncTask<Void, Void, Void> {

	final IELTSWordList wordList;

	IELTSWordsLoadTask(IELTSWordList wordList) {
		super();
		this.wordList = wordList;
	}

	@Override
	protected final Void doInBackground(Void... args) {
		AppUtils.sleep(50);
		if (!wordList.isFinishing()) {
			wordList.entries = AppUtils.loadWordList(wordList,
					"ielts.txt");
			wordList.uiHandler.sendEmptyMessage(0);
		}
		return null;
	}

}
