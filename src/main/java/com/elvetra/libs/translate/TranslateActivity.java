/*
 * Splits the sentence passed in the intent into distinct words and lays them out two per row in a
 * popup. Punctuation becomes spaces, the text is split on spaces, blanks are dropped and repeats
 * are removed in first-seen order. Each pair is then bound to a WordPairView that is added to the
 * content container.
 */
package com.elvetra.libs.translate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.elvetra.libs.R;

import java.util.ArrayList;

import translateui.ActionClickListener;
import translateui.WordPairView;

public class TranslateActivity extends Activity {
    public static final int DEFAULT_VALUE = 0;
    public final String[] punctuations = new String[]{"`", "+", "=", "\\", "/", "~", "!",
            "@", "#", "$", "%", "^", "&", "*", "<", ">", "\"", "(", ")", "[", "]", ",", ".", ":", ";", "?"};
    public String sentence;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_translate);

        setFinishOnTouchOutside(true);

        boolean allowCopy = getIntent().getBooleanExtra("isAllowCopy", false);
        // Without the isAllowCopy extra, the copy action and its divider are hidden; the copy
        // click listener is still attached below.
        if (!allowCopy) {
            findViewById(R.id.copy).setVisibility(View.GONE);
            findViewById(R.id.divider_copy).setVisibility(View.GONE);
        }

        findViewById(R.id.cancel).setOnClickListener(new ActionClickListener(this, 0));
        findViewById(R.id.copy).setOnClickListener(new ActionClickListener(this, 1));

        sentence = getIntent().getStringExtra("sentence");

        if (sentence == null || sentence.equals("")) {
            finish();
            return;
        }

        ArrayList<String> words = new ArrayList<String>();

        String tmp = sentence;

        // Each listed symbol becomes a space, so "Hi, hi there." turns into "Hi  hi there " before
        // the split.
        for (String item : punctuations)
            tmp = tmp.replace(item, " ");

        // Only spaces separate words, so text joined by a tab or newline stays one token. split
        // drops trailing empty strings, and the empty ones left between doubled spaces are skipped
        // below.
        String[] wordsArr = tmp.split(" ");
        String w = "";

        for (int i = 0; i < wordsArr.length; i++) {
            w = wordsArr[i];

            if (w.trim().equals(""))
                continue;

            // The check is case-sensitive on the trimmed word, so the example keeps both "Hi" and
            // "hi", giving the list Hi, hi, there.
            if (!words.contains(w.trim()))
                words.add(w.trim());
        }

        WordPairView pairView = null;

        ViewGroup wrapper = (ViewGroup) this.findViewById(R.id.lay_content_trans);

        // The loop steps two words at a time. With an odd count, the last row pairs the final word
        // with an empty string, so the example gives the rows (Hi, hi) and (there, "").
        for (int i = 0; i < words.size(); i += 2) {
            pairView = new WordPairView(this);
            pairView.activity = this;

            View view = View.inflate(this, R.layout.translate_word_pair, pairView);

            TextView firstView = pairView.firstWordView = (TextView) view.findViewById(R.id.word_first);
            TextView secondView = pairView.secondWordView = (TextView) view.findViewById(R.id.word_second);
            firstView.setOnClickListener(pairView);
            secondView.setOnClickListener(pairView);

            if ((i + 1) < words.size()) {
                pairView.bind(words.get(i), words.get(i + 1));
            } else {
                pairView.bind(words.get(i), "");
            }

            wrapper.addView(pairView);
        }

        wrapper.requestLayout();
    }
}
