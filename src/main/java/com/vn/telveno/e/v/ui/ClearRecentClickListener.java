/*
 * Dialog button handler that empties the recent-word history in the word database, then empties or
 * creates the activity's shared entries list and sends message 0 to its UI handler.
 */
package com.vn.telveno.e.v.ui;

import android.content.DialogInterface;

import com.expansion.downloader.me.database.WordDatabase;
import com.expansion.downloader.me.entry.WordEntry;

import java.util.ArrayList;

final class ClearRecentClickListener implements DialogInterface.OnClickListener {

	final RecentActivity activity;

	ClearRecentClickListener(RecentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
        WordDatabase db = new WordDatabase(
				activity);
		db.clearRecentWords();
		db.close();
		// The existing list is cleared in place and a null list is replaced by an empty one, so
		// entries is non-null after the click.
		if (activity.entries != null) {
			activity.entries.clear();
		} else {
			activity.entries = new ArrayList<WordEntry>();
		}
		activity.uiHandler.sendEmptyMessage(0);
	}

}
