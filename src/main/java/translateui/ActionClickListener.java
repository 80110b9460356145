/*
 * One listener for both buttons of a translation popup, the code choosing between closing the
 * activity and copying its text.
 */
package translateui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.elvetra.libs.R;

/**
 * The translation popups' buttons: 0 cancel, 1 copy the sentence to the clipboard.
 */
public class ActionClickListener implements View.OnClickListener {
    private final Activity activity;
    private final int code;

    public ActionClickListener(Activity activity, int code) {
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
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text is the activity's "sentence" intent extra, stored under the clip
                // label "sentence".
                clipboard.setPrimaryClip(ClipData.newPlainText("sentence", activity.getIntent().getStringExtra("sentence")));
                // Copying leaves the popup open; only code 0 finishes it.
                Toast.makeText(activity, R.string.copied, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
