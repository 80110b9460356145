package handlers;

import android.content.DialogInterface;

/**
 * Dialog buttons that hold no screen: OK closes the dialog, Cancel cancels it.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
	final int code;

	public DialogButtonListener(int code) {
		this.code = code;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (code) {
			case 12: // ChatFilterActivity upgrade dialog: OK
				dialog.dismiss();
				break;
			case 13: // ChatFilterActivity upgrade dialog: Cancel
				dialog.cancel();
				break;
			default:
				break;
		}
	}
}
