/*
 * Screen for entering or changing a saved text and its meaning. The entry comes from the intent
 * extra or starts blank. Saving checks the trimmed text, then replaces the stored record and flags
 * FavoriteActivity to reload.
 */
package com.vn.telveno.e.v.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.expansion.downloader.me.database.WordDatabase;
import com.expansion.downloader.me.entry.WordEntry;

/**
 * Adds ("add_mode") or edits a translated text of the user's words ("WordEntry", type 2/3); saving
 * gives RESULT_OK and has the saved-words list reload.
 */
public class TranslateTextEditActivity extends Activity {

    WordEntry entry;
    EditText textEdit;
    EditText meanEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.translate_text_edit);
        entry = (WordEntry) getIntent().getSerializableExtra("WordEntry");
        final boolean addMode = getIntent().getBooleanExtra("add_mode", false);
        if (entry == null) {
            entry = new WordEntry();
        }
        // Add mode overrides any type carried by the extra. Edit mode keeps the entry's own type.
        if (addMode) {
            entry.setType(2);
        }
        textEdit = (EditText) findViewById(R.id.editText);
        meanEdit = (EditText) findViewById(R.id.editMean);
        textEdit.setText(entry.getWord());
        meanEdit.setText(entry.getMean());
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = textEdit.getText().toString().trim();
                // Blank or whitespace-only text shows an error on the field and saves nothing.
                if (text.length() == 0) {
                    textEdit.setError(getString(R.string.error_empty_text));
                    return;
                }
                WordDatabase db = new WordDatabase(TranslateTextEditActivity.this);
                // When editing, the old record is deleted by its old word and type before the add.
                // Changing the text therefore renames the item instead of leaving a copy under the
                // old word.
                if (!addMode) {
                    db.deleteFavorite(entry.getWord(), entry.getType());
                }
                // The meaning is trimmed like the text and saved under the entry's current type.
                db.addFavorite(text, meanEdit.getText().toString().trim(), entry.getType());
                db.close();
                FavoriteActivity.needsRefresh = true;
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.btnReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
