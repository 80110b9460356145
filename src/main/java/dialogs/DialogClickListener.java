package dialogs;

import android.content.DialogInterface;

/**
 * A dialog button's action; the code says which screen and which button.
 */
public class DialogClickListener implements DialogInterface.OnClickListener {
    private final Object owner;
    private final int code;

    public DialogClickListener(Object owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (code) {
            default:
                break;
        }
    }
}
