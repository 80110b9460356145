/*
 * Shows recently looked-up words with the recent color, loads them through RecentWordsLoadTask,
 * and lets the user remove a single word or clear the whole history. Each single removal updates
 * the database, the adapter and the count in the title.
 */
package com.vn.telveno.e.v.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;

import com.expansion.downloader.me.control.DeleteWordListener;
import com.expansion.downloader.me.database.WordDatabase;
import com.expansion.downloader.me.entry.WordEntry;

public class RecentActivity extends ListWordActivity implements DeleteWordListener {

	static final String TAG = RecentActivity.class.getSimpleName();

	@Override
	protected final void onDeleteAll() {
		// OK clears the history through ClearRecentClickListener; Cancel passes null, which only
		// closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(R.string.app_name)
				.setMessage(R.string.empty_recent_confirm)
				.setPositiveButton(R.string.btnOK,
						new ClearRecentClickListener(this))
				.setNegativeButton(R.string.btnCancel, null).show();
	}

	@Override
    public final void deleteWord(WordEntry _entry) {
        // The recent entry is removed from the database by word and type, then from the adapter;
        // the title then shows the size of entries next to the label.
        WordDatabase db = new WordDatabase(this);
        db.deleteRecentWord(_entry.getWord(), _entry.getType());
        db.close();

        wordListFragment.adapter.removeWord(_entry);

        if (titleView != null) {
            titleView.setText(getString(R.string.btnRecentWord) + "(" + entries.size() + ")");
        }
    }

	@SuppressLint("NewApi")
	@Override
	public final void refreshList() {
		new RecentWordsLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, together with color, so the base class setup sees this
		// screen's values.
		sortAlphabetically = false;
		color = getResources().getColor(R.color.main_recent);
		super.onCreate(savedInstanceState);
		if (titleView != null) {
			titleView.setText(R.string.btnRecentWord);
		}
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		findViewById(R.id.header_layout).setBackgroundColor(color);
		statusBar.setBackgroundColor(color);
	}
}
