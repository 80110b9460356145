/*
 * Dialog button handler for declining an update: it closes the dialog and, when mustUpdate is
 * true, also finishes MainChatActivity.
 */
package com.elvetra.libs.chat;

import android.content.DialogInterface;

final class UpdateLaterClickListener implements DialogInterface.OnClickListener {
	final MainChatActivity activity;
	 final boolean mustUpdate;
	 
	UpdateLaterClickListener(MainChatActivity activity, boolean mustUpdate) {
		this.activity = activity;
		this.mustUpdate = mustUpdate;
	}
	
        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            // When the update is required, declining closes the activity too.
            if (mustUpdate) {
                activity.finish();
            }
        }
    }
