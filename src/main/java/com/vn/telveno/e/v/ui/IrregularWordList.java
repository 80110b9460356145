/*
 * Shows the irregular-word list in the important-word color and loads it through
 * IrregularWordsLoadTask.
 */
package com.vn.telveno.e.v.ui;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

public class IrregularWordList extends ListWordActivity {

	@SuppressLint("NewApi")
	@Override
	public final void refreshList() {

		AsyncTask<Void, Void, Void> task = new IrregularWordsLoadTask(this);
		// executeOnExecutor exists only from Honeycomb on, so the load runs on the thread pool
		// there and through plain execute on older devices.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		color = getResources().getColor(R.color.main_important_word);
		super.onCreate(savedInstanceState);
		titleView.setText(R.string.wordIrregular);
		findViewById(R.id.header_layout).setBackgroundColor(color);
		statusBar.setBackgroundColor(color);

	}
}
