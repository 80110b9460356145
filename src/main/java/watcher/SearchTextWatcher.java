/*
 * Hands each edit of a search popup's box to its activity. Once the change is applied, a box that
 * is empty or holds only whitespace clears the results, and any other text runs the search again.
 */
package watcher;

import android.text.Editable;
import android.text.TextWatcher;

import com.elvetra.libs.BasePopupSearchActivity;

/**
 * A search popup's box (5): each change searches again; an empty box clears the results.
 */
public class SearchTextWatcher implements TextWatcher {
    private final BasePopupSearchActivity activity;
    private final int code;

    public SearchTextWatcher(BasePopupSearchActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming first means a box of spaces alone, such as "  ", counts as empty and clears
        // instead of searching.
        if (s.toString().trim().length() == 0) {
            activity.clearSearch();
        } else {
            activity.updateResults();
        }
    }
}
