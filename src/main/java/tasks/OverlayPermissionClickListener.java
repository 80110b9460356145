/*
 * Click listener for the overlay-permission dialog; whichever button it is set on, which button
 * was pressed is ignored and the system settings open.
 */
package tasks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.vn.telveno.e.v.ui.QuickTransActivity;

/** Asks the system for the overlay permission; QuickTransActivity gets the answer as request 1234. */
public class OverlayPermissionClickListener implements DialogInterface.OnClickListener {

    final QuickTransActivity activity;

    public OverlayPermissionClickListener(QuickTransActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The package: URI opens the settings page for this app alone; 1234 is the request code
        // the activity's result handling receives.
        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())), 1234);
    }
}
