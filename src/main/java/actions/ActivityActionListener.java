package actions;

import android.app.Activity;
import android.view.View;

/**
 * The back or cancel button of a screen: closes it. The code says which screen.
 */
public class ActivityActionListener implements View.OnClickListener {
    private final Activity activity;
    private final int code;

    public ActivityActionListener(Activity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        switch (code) {
            case 17: // ActivityDownloadLibs: cancelled
                activity.setResult(2);
                break;
        }
        activity.finish();
    }
}
