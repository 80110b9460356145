/*
 * Dispatches a HistoryActivity tap by its construction code. Clearing wipes the stored
 * conversations first, then empties the list on screen and refreshes it.
 */
package chatui;

import android.view.View;

import com.elvetra.libs.chat.ChatHistoryDatabase;
import com.elvetra.libs.chat.HistoryActivity;

/**
 * HistoryActivity's buttons: 0 back, 1 clear the saved conversations.
 */
public final class HistoryActionListener implements View.OnClickListener {
	final HistoryActivity activity;
	final int code;

	public HistoryActionListener(HistoryActivity activity, int code) {
		this.activity = activity;
		this.code = code;
	}

	@Override
	public final void onClick(View v) {
		switch (code) {
			case 0:
				activity.finish();
				break;
			case 1:
				// Deletes from the database first, on the calling thread. clear opens and closes
				// the database itself.
				new ChatHistoryDatabase(activity).clear();
				// The list and adapter are each skipped when null. Emptying the list is followed
				// by a notify so the view does not keep the old rows.
				if (activity.histories != null) {
					activity.histories.clear();
				}
				if (activity.historyAdapter != null) {
					activity.historyAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
		}
	}
}
