/*
 * Saves a review checkbox's new state into the "MY_REF" preferences, under the key picked by the
 * listener's code.
 */
package listener;

import android.content.Context;
import android.widget.CompoundButton;

import com.elvetra.libs.SettingReviewActivity;

/**
 * Saves a review setting's box when it changes: 0 sound, 1 auto repeat, 2 flash card.
 */
public class SettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The code indexes this array, so it must be 0, 1 or 2.
     */
    private static final String[] KEYS = {"ReviewSettingSound", "ReviewSettingAutoRepeat", "ReviewSettingFlashCard"};
    private final SettingReviewActivity activity;
    private final int code;

    public SettingCheckedListener(SettingReviewActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // apply() writes to disk in the background, but the new value can be read back at once.
        activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit().putBoolean(KEYS[code], isChecked).apply();
    }
}
