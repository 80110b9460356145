/*
 * Opens a single-choice dialog for the list settings and toggles a checkbox for the others. The
 * same instance is both the row's click listener and the dialog's listener, so its code sends the
 * pick to the matching store. After saving a pick, it closes the dialog and calls refreshSettings
 * on the activity.
 */
package listener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.elvetra.libs.R;
import com.elvetra.libs.SettingReviewActivity;

import prefs.SettingsPrefs;

/**
 * The review settings' rows: 0 sound mode, 1 review mode, 2 auto-stop delay and 3 delay display
 * each pick from their list and save it; 4 auto repeat, 5 flash card and 6 sound toggle their box.
 */
public class SettingClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    private final SettingReviewActivity activity;
    private final int code;

    public SettingClickListener(SettingReviewActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    /**
     * Codes 0 to 3 pick a label array and the row to pre-select; the other codes only toggle a box
     * and return before any dialog.
     */
    @Override
    public void onClick(View v) {
        int labels;
        int checked;
        switch (code) {
            case 0:
                labels = R.array.review_setting_sound_array;
                // Before anything is saved, the first row (0) is pre-selected.
                checked = activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("ReviewSettingNumberSound", 0);
                break;
            case 1:
                labels = R.array.review_setting_time_move_array;
                // Codes 1 and 2 read and write through SettingsPrefs, not through "MY_REF"
                // directly.
                checked = SettingsPrefs.getModeIndex(activity);
                break;
            case 2:
                labels = R.array.review_setting_time_off_array;
                checked = SettingsPrefs.getDelayIndex(activity);
                break;
            case 3:
                labels = R.array.review_setting_delay_display_array;
                checked = activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("ReviewSettingDelayDisplay", 0);
                break;
            case 4:
                activity.autoRepeatBox.toggle();
                return;
            case 5:
                activity.flashCardBox.toggle();
                return;
            // Any code other than 0 to 5 toggles the sound box.
            default:
                activity.soundBox.toggle();
                return;
        }
        // Passing this as the dialog listener routes the pick to onClick(DialogInterface, int)
        // with the same code.
        new AlertDialog.Builder(activity).setSingleChoiceItems(labels, checked, this).show();
    }

    /**
     * which is the picked row's index, stored as it is, so row 2 saves 2.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only codes 0 to 3 ever open a dialog, so only these cases can be reached here.
        switch (code) {
            case 0:
                activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit().putInt("ReviewSettingNumberSound", which).apply();
                break;
            case 1:
                SettingsPrefs.setModeIndex(activity, which);
                break;
            case 2:
                SettingsPrefs.setDelayIndex(activity, which);
                break;
            case 3:
                activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit().putInt("ReviewSettingDelayDisplay", which).apply();
                break;
        }
        // The dialog closes after one pick, and refreshSettings lets the screen show the new
        // value.
        dialog.dismiss();
        activity.refreshSettings();
    }
}
