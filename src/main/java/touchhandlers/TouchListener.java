package touchhandlers;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.elvetra.libs.translate.PopupDictionaryActivity;

import util.ViewUtils;

/**
 * Touches inside a popup's content: 5 the popup dictionary's meaning hides the keyboard, 6 the
 * sentence of the translation is left to the text view. Neither consumes the touch.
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
        if (code == 5) {
            ViewUtils.hideKeyboard(activity, ((PopupDictionaryActivity) activity).searchInput);
        }
        return false;
    }
}
