package listener;

import android.os.Handler;
import android.os.Message;

import com.elvetra.libs.ReviewActivityApp;
import com.elvetra.libs.setting.ReviewSetting;

import prefs.SettingsPrefs;

/**
 * The review pager's messages: 0 after the "not enough words" message (closes), 1 the auto-slide's
 * time is up (stops it), 2 the auto-slide's next page (at the end it starts again only when auto
 * repeat is on).
 */
public class ReviewHandlerCallback implements Handler.Callback {
    private final ReviewActivityApp activity;
    private final int code;

    public ReviewHandlerCallback(ReviewActivityApp activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (code) {
            case 0:
                activity.finish();
                break;
            case 1:
                if (!activity.isFinishing() && activity.isStarted) {
                    activity.arrowButton.performClick();
                }
                break;
            case 2:
                activity.slideHandler.removeMessages(0);
                if (!activity.isStarted) {
                    break;
                }
                int current = activity.viewPager.getCurrentItem();
                if (current == activity.adapter.getCount() - 1) {
                    current = -1;
                }
                activity.viewPager.setCurrentItem(current + 1);
                if (current == -1 && !ReviewSetting.isRepeat(activity)) {
                    activity.arrowButton.performClick();
                } else {
                    activity.slideHandler.sendEmptyMessageDelayed(0, (SettingsPrefs.getModeIndex(activity) + 2) * 1000);
                }
                break;
        }
        return false;
    }
}
