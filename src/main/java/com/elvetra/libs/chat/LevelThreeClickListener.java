/*
 * A tap calls MainChatActivity.openFilter for level 3, the lobby's third level button.
 */
package com.elvetra.libs.chat;

import android.view.View;

final class LevelThreeClickListener implements View.OnClickListener
{
	final MainChatActivity activity;

	LevelThreeClickListener(MainChatActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
    {
		MainChatActivity.openFilter(activity, 3);
      }
    }
