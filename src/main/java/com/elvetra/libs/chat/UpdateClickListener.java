/*
 * Dialog button handler that opens this app's store page, using the activity's package name, then
 * closes the dialog.
 */
package com.elvetra.libs.chat;

import android.content.DialogInterface;

import com.elvetra.libs.common.CommonUtils;

final class UpdateClickListener implements DialogInterface.OnClickListener {
	final MainChatActivity activity;
	
	UpdateClickListener(MainChatActivity activity) {
		this.activity = activity;
	}
	
        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            // Started before the dismiss, from the activity rather than the dialog.
            CommonUtils.openStore(activity, activity.getPackageName());
            dialogInterface.dismiss();
        }
    }
