/*
 * One listener for the popup dictionary's buttons, with the code set at construction choosing the
 * action; codes 1 and 2 switch the popup into search mode by changing views on the activity.
 */
package translateui;

import android.view.View;

import com.elvetra.libs.translate.PopupDictionaryActivity;

import util.ViewUtils;

/**
 * The popup dictionary's buttons: 0 back, 1 the word header and 2 the search button open the search
 * box, 3 close.
 */
public class PopupClickListener implements View.OnClickListener {
    private final PopupDictionaryActivity activity;
    private final int code;

    public PopupClickListener(PopupDictionaryActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        switch (code) {
            case 0:
                activity.onBackPressed();
                break;
            case 1:
            case 2:
                // The views are swapped before the text is set and the keyboard shown;
                // activity.word must not be null, because its length is read.
                activity.searchLayout.setVisibility(View.GONE);
                activity.searchButton.setVisibility(View.GONE);
                activity.wordView.setVisibility(View.GONE);
                activity.detailLayout.setVisibility(View.VISIBLE);
                activity.searchInput.setText(activity.word);
                // The cursor goes after the last letter, e.g. position 5 for "hello", so typing
                // extends the word.
                activity.searchInput.setSelection(activity.word.length());
                ViewUtils.showKeyboard(activity, activity.searchInput);
                break;
            case 3:
                activity.finish();
                break;
        }
    }
}
