/*
 * Shows the IELTS word list in the important-word color and loads it on the thread pool through
 * IELTSWordsLoadTask.
 */
package com.vn.telveno.e.v.ui;

import android.os.AsyncTask;
import android.os.Bundle;

public class IELTSWordList extends ListWordActivity {

	@Override
	public final void refreshList() {
		new IELTSWordsLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so color holds this screen's value during the base
		// setup.
		color = getResources().getColor(R.color.main_important_word);
		super.onCreate(savedInstanceState);
		titleView.setText(R.string.wordIelts);
		findViewById(R.id.header_layout).setBackgroundColor(color);
		statusBar.setBackgroundColor(color);

	}
}
