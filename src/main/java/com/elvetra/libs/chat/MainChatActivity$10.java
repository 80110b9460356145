package com.elvetra.libs.chat;

import android.view.View;

final class MainChatActivity$10 implements View.OnClickListener
{
	final MainChatActivity activity;

	MainChatActivity$10(MainChatActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramAnonymousView)
    {
		MainChatActivity.openFilter(activity, 1);
      }
    }
