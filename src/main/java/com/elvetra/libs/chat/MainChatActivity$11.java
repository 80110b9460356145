package com.elvetra.libs.chat;

import android.view.View;

final class MainChatActivity$11 implements View.OnClickListener
{
	final MainChatActivity activity;

	MainChatActivity$11(MainChatActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramAnonymousView)
    {
		MainChatActivity.openFilter(activity, 2);
      }
    }
