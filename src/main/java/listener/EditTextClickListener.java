/*
 * Sends the text editor's result back to its caller and then closes the editor, whichever button
 * was pressed.
 */
package listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elvetra.libs.ActivityEdittext;

/**
 * The text editor's buttons: 0 cancel, 1 save (the typed text goes back as "data").
 */
public class EditTextClickListener implements View.OnClickListener {
    private final ActivityEdittext activity;
    private final int code;

    public EditTextClickListener(ActivityEdittext activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        // Any code other than 0 or 1 sets no result, but the editor is still finished below.
        switch (code) {
            case 0:
                activity.setResult(Activity.RESULT_CANCELED);
                break;
            case 1:
                // The text is kept in activity.data and also sent back as the "data" extra of the
                // result Intent.
                activity.data = activity.input.getText().toString();
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("data", activity.data));
                break;
        }
        activity.finish();
    }
}
