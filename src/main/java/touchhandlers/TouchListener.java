package touchhandlers;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches inside a popup's content (5 popup dictionary, 6 sentence of the translation) are left to
 * the views themselves and never count as a touch outside.
 */
public class TouchListener implements View.OnTouchListener {
    private final Activity activity;
    private final int code;

    public TouchListener(Activity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
