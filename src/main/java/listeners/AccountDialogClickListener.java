/*
 * Handles the account screen's dialog buttons. It reads inputs from the shown dialog's custom view
 * and copies them into activity.userData and the matching labels. For codes 3, 5 and 7 it saves
 * the whole user under "__PREFS_OBJECT_USER__"; every code then closes the dialog.
 */
package listeners;

import android.view.View;
import android.widget.EditText;

import com.elvetra.libs.R;
import com.elvetra.libs.account.AccountActivity;
import com.elvetra.libs.account.GenderChooserLayout;
import com.elvetra.libs.common.PrefsUtil;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ImageChooserManager;

/**
 * AccountActivity's dialog buttons: 1 avatar from the camera, 2 from the gallery; 3 location,
 * 5 gender, 7 mobile saved in the stored user; 0, 4, 6, 8, 9 close.
 */
public class AccountDialogClickListener implements View.OnClickListener
{
    private final AccountActivity activity;
    private final int code;

    public AccountDialogClickListener(AccountActivity activity, int code)
    {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View v)
    {
        // The custom view is fetched before the switch because codes 3, 5 and 7 all read from it.
        View custom = activity.dialogBuilder.customView;
        switch (code)
        {
            case 1:
            case 2:
                // Code 1 opens the camera and code 2 the gallery. The manager is kept on the
                // activity, so it lasts beyond this click.
                activity.imageChooser = new ImageChooserManager(activity, code == 1 ? ChooserType.REQUEST_CAPTURE_PICTURE : ChooserType.REQUEST_PICK_PICTURE);
                // The chosen image is delivered to the activity, which acts as the chooser
                // listener.
                activity.imageChooser.setImageChooserListener(activity);
                // The progress view is shown before choose() starts, so it is visible while the
                // image is picked.
                activity.loadingProgress.setVisibility(View.VISIBLE);
                activity.imageChooser.choose();
                break;
            case 3:
                activity.userData.location = ((EditText) custom.findViewById(R.id.location_edit)).getText().toString();
                activity.locationTxt.setText(activity.userData.location);
                break;
            case 5:
                // For code 5, the custom view is itself the GenderChooserLayout, and its selection
                // may be -1 when no gender is checked.
                activity.userData.gender = ((GenderChooserLayout) custom).getSelected();
                activity.genderTxt.setText(((GenderChooserLayout) custom).getSelectedString());
                break;
            case 7:
                activity.userData.mobile = ((EditText) custom.findViewById(R.id.mobile_edit)).getText().toString();
                activity.mobileTxt.setText(activity.userData.mobile);
                break;
        }
        // Only the codes that change text fields save the user. The avatar codes leave that to the
        // chooser's result.
        if (code == 3 || code == 5 || code == 7)
            PrefsUtil.putObject(activity, "__PREFS_OBJECT_USER__", activity.userData);
        // The dialog is closed for every code, including after starting the image chooser.
        activity.dialogBuilder.dismiss();
    }
}
