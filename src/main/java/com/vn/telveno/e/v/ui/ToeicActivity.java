/*
 * Shows the TOEIC word list in the important-word color and loads it on the thread pool through
 * ToeicWordsLoadTask.
 */
package com.vn.telveno.e.v.ui;

import android.os.AsyncTask;
import android.os.Bundle;

public class ToeicActivity extends ListWordActivity {

	@Override
	public final void refreshList() {
		new ToeicWordsLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so color holds this screen's value during the base
		// setup.
		color = getResources().getColor(R.color.main_important_word);
		super.onCreate(savedInstanceState);
		if (titleView != null) {
			titleView.setText(R.string.wordToeic);
		}
		findViewById(R.id.header_layout).setBackgroundColor(color);
		statusBar.setBackgroundColor(color);
	}
}
