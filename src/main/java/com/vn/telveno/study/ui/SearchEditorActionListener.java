/*
 * Runs on any editor action from the popup's search field, whatever its action id or key event,
 * refreshing the activity's results and then hiding the keyboard.
 */
package com.vn.telveno.study.ui;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.elvetra.libs.BasePopupSearchActivity;

import util.ViewUtils;

/**
 * The search key of a search popup's keyboard (3): searches and hides the keyboard.
 */
public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private final BasePopupSearchActivity activity;
    private final int code;

    public SearchEditorActionListener(BasePopupSearchActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.updateResults();
        // The cast requires this listener to be set on an EditText.
        ViewUtils.hideKeyboard(activity, (EditText) v);
        // Returning true marks the action as consumed.
        return true;
    }
}
