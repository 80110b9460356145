/*
 * Handles the speaking settings screen. Codes 1 and 2 open single-choice dialogs, with the saved
 * choice pre-selected and this instance as the dialog listener. The pick is then saved and the
 * dialog closed before refreshSettings runs.
 */
package listener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.elvetra.libs.R;
import com.elvetra.libs.SettingSpeakingConversationActivity;

import prefs.SettingsPrefs;

/**
 * The speaking settings' rows: 0 back, 1 pick the person to speak as, 2 pick the voice; each pick
 * is saved and shown.
 */
public class SpeakingClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    private final SettingSpeakingConversationActivity activity;
    private final int code;

    public SpeakingClickListener(SettingSpeakingConversationActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        // Other codes do nothing.
        switch (code) {
            case 0:
                activity.finish();
                break;
            case 1:
                // The person list comes from the activity; the saved "SpeakingSettingPerson"
                // index, 0 when unset, is pre-selected.
                new AlertDialog.Builder(activity).setSingleChoiceItems(activity.persons,
                        activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("SpeakingSettingPerson", 0), this).show();
                break;
            case 2:
                // The voice choice is read through SettingsPrefs, unlike the person choice.
                new AlertDialog.Builder(activity).setSingleChoiceItems(R.array.speaking_voice_array,
                        SettingsPrefs.getVoiceIndex(activity), this).show();
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any code other than 1 saves the pick as the voice index. Only codes 1 and 2 open a
        // dialog.
        if (code == 1) {
            activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit().putInt("SpeakingSettingPerson", which).apply();
        } else {
            SettingsPrefs.setVoiceIndex(activity, which);
        }
        // refreshSettings runs after saving, so the screen shows the new value.
        dialog.dismiss();
        activity.refreshSettings();
    }
}
