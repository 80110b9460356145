/*
 * Handles the word editor's buttons. Saving copies the input fields and the static pronunciation
 * into the activity's entry, then returns it with the add flag as the result and closes.
 * Pronunciation is edited in ActivityEdittext, started for result with request code 3.
 */
package listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.elvetra.libs.ActivityEdittext;
import com.elvetra.libs.BaseEditWordActivity;
import com.elvetra.libs.R;

/**
 * The word editor's buttons: 0 back, 1 save and 2 confirm (the edited entry goes back as "entry"),
 * 3 edit the pronunciation in the text editor.
 */
public class WordClickListener implements View.OnClickListener {
    private final BaseEditWordActivity activity;
    private final int code;

    public WordClickListener(BaseEditWordActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        switch (code) {
            case 0:
                activity.finish();
                break;
            case 1:
            // Save and confirm share one path.
            case 2:
                // When the name field is disabled, the entry keeps the name it already had.
                if (activity.nameInput.isEnabled()) {
                    activity.entry.setName(activity.nameInput.getText().toString());
                }
                activity.entry.setMean(activity.meaningInput.getText().toString());
                activity.entry.setWordType(activity.wordTypeInput.getText().toString());
                // The text of the "detail" field is stored as the entry's example_en.
                activity.entry.setExample_en(((EditText) activity.findViewById(R.id.detail)).getText().toString());
                activity.entry.setNote(((EditText) activity.findViewById(R.id.note)).getText().toString());
                // Pronunciation comes from the static field shared by all BaseEditWordActivity
                // instances, not from an input on this screen.
                activity.entry.setPro(BaseEditWordActivity.pronunciation);
                // The "add" extra tells the caller whether this entry is new or edited.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("entry", activity.entry).putExtra("add", activity.isAdd));
                activity.finish();
                break;
            case 3:
                // ActivityEdittext returns the edited text as its "data" extra, as
                // EditTextClickListener sets it, under request code 3.
                Intent edit = new Intent(activity, ActivityEdittext.class);
                edit.putExtra("title", activity.getString(R.string.pronunciation));
                edit.putExtra("single", true);
                edit.putExtra("data", BaseEditWordActivity.pronunciation);
                activity.startActivityForResult(edit, 3);
                break;
        }
    }
}
