/*
 * Closes the dialog whose button was pressed, whichever button it was, and does nothing else.
 */
package com.elvetra.libs.chat;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final MainChatActivity activity;
	
	DismissClickListener(MainChatActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
