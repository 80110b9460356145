package dialogs;

import android.view.View;

import com.elvetra.libs.common.ActivityOption;

/**
 * One option button; the code is the option it picks.
 */
public class OptionClickListener implements View.OnClickListener {
    private final ActivityOption activity;
    private final int code;

    public OptionClickListener(ActivityOption activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        activity.selectOption(code);
    }
}
