package com.elvetra.libs.chat;

import android.content.Intent;
import android.view.View;

/**
 * Opens HistoryActivity from the chat lobby with a plain intent carrying no extras.
 */
final class HistoryClickListener implements View.OnClickListener
{
	final MainChatActivity activity;

	HistoryClickListener(MainChatActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent i = new Intent(activity, HistoryActivity.class);
        activity.startActivity(i);
	}
}
