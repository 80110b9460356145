/*
 * After each edit, compares the trimmed text, ignoring case, with the current word with its
 * underscores removed. On a match it scores the word as right through ClickAction.answer.
 */
package common;

import android.text.Editable;
import android.text.TextWatcher;

import com.elvetra.libs.entry.WordEntryPractice;
import com.elvetra.libs.practice.ListeningPracticeActivity;

import game.ClickAction;

/** The typed (or tiled) answer of the listening screen: 6 takes it as soon as it is the word. */
public class TextChangeListener implements TextWatcher {
    private final ListeningPracticeActivity activity;

    public TextChangeListener(ListeningPracticeActivity activity, int code) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        WordEntryPractice entry = activity.getCurrentEntry();
        // For example, a typed " IceCream " matches the word "ice_cream".
        if (entry != null && s.toString().trim().equalsIgnoreCase(entry.getWord().replace("_", ""))) {
            // answer returns early while playScheduled is set, so later edits before the next word
            // do not score again.
            ClickAction.answer(activity, true);
        }
    }
}
