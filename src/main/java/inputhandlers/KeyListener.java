/*
 * Runs on key events from the popup dictionary's search box. When Enter is released, it copies the
 * trimmed text into the activity's shared fields, resets the result area and starts translate. It
 * consumes both Enter presses and releases.
 */
package inputhandlers;

import android.view.KeyEvent;
import android.view.View;

import com.elvetra.libs.translate.PopupDictionaryActivity;

import util.ViewUtils;

/**
 * Enter in the popup dictionary's search box looks up the typed word.
 */
public class KeyListener implements View.OnKeyListener {
    private final PopupDictionaryActivity activity;
    private final int code;

    public KeyListener(PopupDictionaryActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false for every other key passes it on, so ordinary typing still reaches the
        // text field.
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        // Enter's press also returns true below, so it is consumed without starting a second
        // lookup.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // The trimmed word is stored on the activity before translate is called.
            activity.word = activity.searchInput.getText().toString().trim();
            activity.wordView.setText(activity.word);
            ViewUtils.hideKeyboard(activity, activity.searchInput);
            activity.showSearchPanel();
            // The previous result is cleared and the loading view shown before the new request
            // starts.
            activity.resultView.setText("");
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.translate(activity.targetLanguage);
        }
        return true;
    }
}
