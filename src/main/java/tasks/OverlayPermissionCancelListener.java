/*
 * Cancelling the overlay-permission dialog, by any means the dialog allows, finishes the
 * quick-translate activity.
 */
package tasks;

import android.content.DialogInterface;

import com.vn.telveno.e.v.ui.QuickTransActivity;

/** Without the permission asked for, the quick-translate screen closes. */
public class OverlayPermissionCancelListener implements DialogInterface.OnCancelListener {

    final QuickTransActivity activity;

    public OverlayPermissionCancelListener(QuickTransActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
