/*
 * Handles the review pager's toolbar buttons. Code 1 flips the shared isStarted flag and the arrow
 * icon. When starting, it queues message 0 on slideHandler, and when stopping it removes that
 * message, so the play button and the pending slide stay in step.
 */
package listener;

import android.content.Intent;
import android.view.View;

import com.elvetra.libs.R;
import com.elvetra.libs.ReviewActivityApp;
import com.elvetra.libs.SettingReviewActivity;

import prefs.SettingsPrefs;

/**
 * The review pager's buttons: 0 back, 1 start or stop the auto-slide, 2 open the review settings.
 */
public class ReviewClickListener implements View.OnClickListener {
    private final ReviewActivityApp activity;
    private final int code;

    public ReviewClickListener(ReviewActivityApp activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        switch (code) {
            case 0:
                activity.finish();
                break;
            case 1:
                // The same button both starts and stops, chosen by the current isStarted value.
                if (!activity.isStarted) {
                    activity.arrowButton.setImageResource(R.drawable.ic_pause);
                    activity.isStarted = true;
                    // The delay is (mode index + 2) seconds: for example, index 0 waits 2000 ms
                    // and index 3 waits 5000 ms.
                    activity.slideHandler.sendEmptyMessageDelayed(0, (SettingsPrefs.getModeIndex(activity) + 2) * 1000);
                } else {
                    activity.arrowButton.setImageResource(R.drawable.ic_play);
                    activity.isStarted = false;
                    // Removing the pending message 0 cancels the next slide, so stopping takes
                    // effect at once.
                    activity.slideHandler.removeMessages(0);
                }
                break;
            case 2:
                // The settings screen is opened without asking for a result.
                activity.startActivity(new Intent(activity, SettingReviewActivity.class));
                break;
        }
    }
}
