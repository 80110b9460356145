package listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps a word's name on one line: line breaks typed or pasted into it are removed.
 */
public class WordTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        for (int i = s.length() - 1; i >= 0; i--) {
            if (s.charAt(i) == '\n') {
                s.delete(i, i + 1);
            }
        }
    }
}
