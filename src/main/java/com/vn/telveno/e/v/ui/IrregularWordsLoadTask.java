/*
 * Background task that pauses briefly and then loads the irregular verbs from irregverbs.txt into
 * the list's entries and sends message 0 to its UI handler, unless the screen is finishing.
 */
package com.vn.telveno.e.v.ui;

import android.os.AsyncTask;

import com.expansion.downloader.me.util.AppUtils;

final class IrregularWordsLoadTask extends AsyncTask<Void, Void, Void> {

	final IrregularWordList wordList;

	IrregularWordsLoadTask(IrregularWordList wordList) {
		super();
		this.wordList = wordList;
	}

	@Override
	protected final Void doInBackground(Void... args) {
		AppUtils.sleep(50);
		if (!wordList.isFinishing()) {
			wordList.entries = AppUtils.loadIrregularVerbs(wordList,
					"irregverbs.txt");
			wordList.uiHandler.sendEmptyMessage(0);
		}
		return null;
	}

}
