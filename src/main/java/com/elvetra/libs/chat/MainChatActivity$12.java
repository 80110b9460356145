package com.elvetra.libs.chat;

import android.view.View;

final class MainChatActivity$12 implements View.OnClickListener
{
	final MainChatActivity activity;

	MainChatActivity$12(MainChatActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramAnonymousView)
    {
		MainChatActivity.openFilter(activity, 3);
      }
    }
