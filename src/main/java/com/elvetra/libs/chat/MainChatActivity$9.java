package com.elvetra.libs.chat;

import android.view.View;

final class MainChatActivity$9 implements View.OnClickListener
{
	
	final MainChatActivity activity;

	MainChatActivity$9(MainChatActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramAnonymousView)
    {
      activity.onBackPressed();
    }
  }
