package dialogs;

import android.app.Activity;
import android.view.View;

import com.elvetra.libs.common.ActivityNeverAsk;

/**
 * The two buttons of the confirm dialog: 0 cancel, 1 ok; each closes it with its result.
 */
public class NeverAskClickListener implements View.OnClickListener {
    private final ActivityNeverAsk activity;
    private final int code;

    public NeverAskClickListener(ActivityNeverAsk activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(code == 1 ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        activity.finish();
    }
}
