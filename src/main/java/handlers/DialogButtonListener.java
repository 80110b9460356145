package handlers;

import android.content.DialogInterface;

/** A dialog button that only closes its dialog. */
public class DialogButtonListener implements DialogInterface.OnClickListener {

    public DialogButtonListener(int code) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
