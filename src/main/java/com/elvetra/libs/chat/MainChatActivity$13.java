package com.elvetra.libs.chat;

import android.content.Intent;
import android.view.View;

final class MainChatActivity$13 implements View.OnClickListener
{
	final MainChatActivity activity;

	MainChatActivity$13(MainChatActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent i = new Intent(activity, HistoryActivity.class);
        activity.startActivity(i);
	}
}
