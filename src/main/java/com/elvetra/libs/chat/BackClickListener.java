/*
 * Sends a tap on to the chat lobby's onBackPressed, just as the system back key would.
 */
package com.elvetra.libs.chat;

import android.view.View;

final class BackClickListener implements View.OnClickListener
{
	
	final MainChatActivity activity;

	BackClickListener(MainChatActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
    {
      activity.onBackPressed();
    }
  }
