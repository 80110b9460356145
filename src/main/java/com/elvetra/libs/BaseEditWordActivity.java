/*
 * Edit screen for one GameWordEntry passed as the "entry" extra, used both to add and to update
 * depending on the "add" flag. onCreate fills every field from the entry and attaches
 * WordClickListener codes: 0 to the back button, 3 to the pronunciation icon, 1 to save and 2 to
 * confirm. The actual saving runs in that listener. Pronunciation lives in a static field, is
 * replaced by a request-code-3 result, and is reset to "" on create, back press and finish.
 */
package com.elvetra.libs;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetra.libs.entry.GameWordEntry;

import listener.WordClickListener;
import listener.WordTextWatcher;

import util.AdHelper;
import util.ViewUtils;

public class BaseEditWordActivity extends Activity {
    public EditText nameInput;
    public EditText meaningInput;
    public EditText wordTypeInput;
    public TextView pronunciationView;
    public ImageView backButton;
    public Button confirmButton;
    public Button saveButton;
    public TextView titleView;
    public GameWordEntry entry;
    /**
     * Static, so it is shared by every instance of this activity and outlives any one of them;
     * onCreate, onBackPressed and finish each reset it to "".
     */
    public static String pronunciation;
    public boolean isAdd;

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_word);
        // Keeps the keyboard closed on open, even though the name field gets text and a cursor.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ViewUtils.setupScreen(this);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        backButton = findViewById(R.id.back);
        titleView = findViewById(R.id.title);
        nameInput = findViewById(R.id.name_input);
        meaningInput = findViewById(R.id.mean);
        wordTypeInput = findViewById(R.id.type);
        pronunciationView = findViewById(R.id.pro);
        EditText exampleInput = findViewById(R.id.detail);
        EditText note = findViewById(R.id.note);
        saveButton = findViewById(R.id.save_button);
        confirmButton = findViewById(R.id.save_button_confirm);
        ImageView showPro = findViewById(R.id.show_pro);
        pronunciation = "";

        isAdd = getIntent().getBooleanExtra("add", false);

        entry = (GameWordEntry) getIntent().getSerializableExtra("entry");
        // Without an entry there is nothing to edit, so the screen closes and onCreate returns
        // before any field reads from the null entry.
        if (entry == null) {
            finish();
            return;
        }
        if (isAdd) {
            titleView.setText(R.string.add_word);
            confirmButton.setText(R.string.btn_add);
        } else {
            titleView.setText(R.string.edit_word);
            confirmButton.setText(R.string.btn_update);
        }

        // Only category 1400 allows renaming; for every other category the name field is disabled
        // and drawn in the disabled color.
        if (entry.getCate_id() == 1400) {
            int color = getColor(R.color.word_name_enabled);
            nameInput.setEnabled(true);
            nameInput.setTextColor(color);
        } else {
            int color = getColor(R.color.word_name_disabled);
            nameInput.setEnabled(false);
            nameInput.setTextColor(color);
        }

        nameInput.addTextChangedListener(new WordTextWatcher());
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new WordClickListener(this, 0));
        nameInput.setText(entry.getName());
        // Places the cursor after the last character; getName() must be non-null, since both
        // setText and length() use it.
        nameInput.setSelection(entry.getName().length());
        meaningInput.setText(entry.getMean());
        wordTypeInput.setText(entry.getWordType());
        pronunciation = entry.getPro();
        pronunciationView.setText(entry.getPro());
        exampleInput.setText(entry.getExample_en());
        note.setText(entry.getNote());
        showPro.setOnClickListener(new WordClickListener(this, 3));
        saveButton.setOnClickListener(new WordClickListener(this, 1));
        confirmButton.setOnClickListener(new WordClickListener(this, 2));

        ViewGroup bannerContainer = findViewById(R.id.banner_container);
        AdHelper.loadBanner(this, bannerContainer);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == RESULT_OK) {
            // data is read without a null check, so an OK result for request 3 must carry an
            // Intent; its "data" extra becomes the new pronunciation.
            pronunciation = data.getStringExtra("data");
            pronunciationView.setText(pronunciation);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the home/Up item closes the screen, yet every item reports true, so no other
        // handler sees any selection.
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                finish();
                break;
        }
        return true;
    }

    @Override
    public final void onBackPressed() {
        // Cleared before super so a stale pronunciation does not reach a later instance through
        // the static field.
        pronunciation = "";
        super.onBackPressed();
    }
    @Override
    public final void finish() {
        pronunciation = "";
        super.finish();
    }
}
