/*
 * Shows one word's details and lets the user keep a note on it. onCreate closes at once when the
 * "WordEntry" extra is missing. Otherwise it fixes the type from the direction flag, loads the
 * details, records a recent-word visit and fills the note field. Each database use opens and
 * closes its own WordDatabase. The save button writes the note under the same word and type, then
 * calls WordControl.update.
 */
package com.vn.telveno.e.v.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.expansion.downloader.me.control.WordControl;
import com.expansion.downloader.me.database.WordDatabase;
import com.expansion.downloader.me.entry.WordDetailEntry;
import com.expansion.downloader.me.entry.WordEntry;

/**
 * One dictionary word ("WordEntry"), English-Vietnamese when EXTRA_IS_ANH_VIET, else
 * Vietnamese-English, with the user's note ("gotonote" puts the cursor there). Opening it adds the
 * word to the recent words.
 */
public class WordDetailActivityNew extends Activity {

    WordEntry entry;
    int type;
    EditText noteEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.word_detail);
        entry = (WordEntry) getIntent().getSerializableExtra("WordEntry");
        if (entry == null) {
            finish();
            return;
        }
        // Type 0 when the flag is true or absent, 1 when it is false. Example: a false flag gives
        // type 1, which then keys the detail load, the recent entry and the note.
        type = getIntent().getBooleanExtra("EXTRA_IS_ANH_VIET", true) ? 0 : 1;
        entry.setType(type);
        WordDetailEntry detail = new WordDetailEntry(entry).load(this);
        ((TextView) findViewById(R.id.txtWord)).setText(detail.getWord());
        ((TextView) findViewById(R.id.txtPron)).setText(detail.getPron());
        ((TextView) findViewById(R.id.txtMean)).setText(detail.getMean());
        noteEdit = (EditText) findViewById(R.id.editNote);
        WordDatabase db = new WordDatabase(this);
        // Records the visit with the loaded meaning, not the one carried in the extra.
        db.addRecentWord(entry.getWord(), detail.getMean(), type);
        noteEdit.setText(db.getNote(entry.getWord(), type));
        db.close();
        // Only moves focus. The note text was already loaded above.
        if (getIntent().getBooleanExtra("gotonote", false)) {
            noteEdit.requestFocus();
        }
        findViewById(R.id.btnSaveNote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WordDatabase db = new WordDatabase(WordDetailActivityNew.this);
                // The note is saved as typed, without trimming.
                db.setNote(entry.getWord(), type, noteEdit.getText().toString());
                db.close();
                WordControl.update(WordDetailActivityNew.this);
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
