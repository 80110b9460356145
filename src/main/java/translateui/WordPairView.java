/*
 * A row view holding two word TextViews, assigned from outside through public fields before use;
 * the row acts as the click listener for them, and each tap starts a popup dictionary lookup.
 */
package translateui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetra.libs.translate.PopupDictionaryActivity;
import com.elvetra.libs.translate.TranslateActivity;

import settings.AppSettings;

/**
 * A row of two words of the sentence; tapping one opens the popup dictionary for it.
 */
public class WordPairView extends LinearLayout implements View.OnClickListener {
    public TranslateActivity activity;
    public TextView firstWordView;
    public TextView secondWordView;

    public WordPairView(Context context) {
        super(context);
    }

    public void bind(String first, String second) {
        firstWordView.setText(first);
        secondWordView.setText(second);
        // An empty second word hides its view but keeps its width; second must not be null.
        secondWordView.setVisibility(second.equals("") ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PopupDictionaryActivity.class);
        // The tapped view's own text is the word looked up, so one listener serves both words.
        intent.putExtra("EXTRA_WORD", ((TextView) v).getText().toString());
        intent.putExtra("EXTRA_TO", AppSettings.getTargetLanguage(activity));
        activity.startActivity(intent);
    }
}
