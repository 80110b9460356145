/*
 * A tap calls MainChatActivity.openFilter for level 2, the lobby's second level button.
 */
package com.elvetra.libs.chat;

import android.view.View;

final class LevelTwoClickListener implements View.OnClickListener
{
	final MainChatActivity activity;

	LevelTwoClickListener(MainChatActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
    {
		MainChatActivity.openFilter(activity, 2);
      }
    }
