/*
 * Shows a one-field text editor that is set up from intent extras. The optional "title" and
 * "label" texts are shown, or their views are removed when absent. A "single" flag restricts input
 * to plain text, and "data" supplies the starting text. The field takes focus and the soft
 * keyboard is requested at once. Cancel and save each get an EditTextClickListener holding this
 * activity and a code (0 for cancel, 1 for save), so the outcome is handled in that listener.
 */
package com.elvetra.libs;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import listener.EditTextClickListener;

public class ActivityEdittext extends AppCompatActivity {
    public EditText input;
    /**
     * Starting text from the "data" extra; after onCreate it is never null, because a missing
     * extra becomes "".
     */
    public String data = "";

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_edittext);

        String title = getIntent().getStringExtra("title");
        if (title != null) {
            ((TextView) findViewById(R.id.edit_title)).setText(title);
        }
        else {
            findViewById(R.id.edit_title).setVisibility(View.GONE);
        }

        String label = getIntent().getStringExtra("label");
        if (label != null) {
            ((TextView) findViewById(R.id.label)).setText(label);
        }
        else {
            findViewById(R.id.label).setVisibility(View.GONE);
        }

        input = findViewById(R.id.edit_input);
        // Without the "single" flag, the input type defined in the layout stays in force.
        boolean single = getIntent().getBooleanExtra("single", false);
        if (single) {
            input.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        data = getIntent().getStringExtra("data");
        if (data == null) {
            data = "";
        }
        input.setText(data);
        input.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        findViewById(R.id.cancel_button).setOnClickListener(new EditTextClickListener(this, 0));
        findViewById(R.id.save_button).setOnClickListener(new EditTextClickListener(this, 1));
    }

    @Override
    public final void finish() {
        super.finish();
        // Passing 0 for both animations turns off the closing transition whenever this screen
        // finishes.
        overridePendingTransition(0, 0);
    }
}
