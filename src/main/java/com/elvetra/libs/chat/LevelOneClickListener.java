/*
 * A tap calls MainChatActivity.openFilter for level 1, the lobby's first level button.
 */
package com.elvetra.libs.chat;

import android.view.View;

final class LevelOneClickListener implements View.OnClickListener
{
	final MainChatActivity activity;

	LevelOneClickListener(MainChatActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
    {
		MainChatActivity.openFilter(activity, 1);
      }
    }
