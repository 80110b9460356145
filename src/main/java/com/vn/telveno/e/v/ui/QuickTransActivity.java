/*
 * Receives text from a word extra, a share intent or the text selection menu, hands it to
 * QuickTranslateService, then closes. On Android M and later the service starts only once overlay
 * drawing is allowed. Otherwise a dialog asks for it, and onActivityResult rechecks under request
 * code 1234.
 */
package com.vn.telveno.e.v.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import androidx.annotation.Nullable;

import com.vn.telveno.e.v.R;
import com.vn.telveno.e.v.ui.quicktranslate.QuickTranslateService;

import data.DictionaryDatabase;

import tasks.OverlayPermissionCancelListener;
import tasks.OverlayPermissionClickListener;

public class QuickTransActivity extends Activity {

    public String word = "";

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever the outcome the screen finishes; the service starts only if the permission is
        // now granted.
        if (1234 == requestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    Intent service = new Intent(QuickTransActivity.this, QuickTranslateService.class);
                    service.putExtra("word", word);
                    try {
                        // startService throws IllegalStateException when the app may not start
                        // background services, as on Android O and later; the word is then
                        // dropped.
                        startService(service);
                    } catch (IllegalStateException ignore) {
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        word = getIntent().getStringExtra("word");
        if (word == null || word.equals("")) {
            word = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        }

        if ((word == null || word.equals("")) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            word = getIntent().getStringExtra(Intent.EXTRA_PROCESS_TEXT);
        }

        if (word == null || word.equals("")) {
            finish();
            return;
        }

        // This value only opens the translator: the word becomes empty after passing the empty
        // check above.
        if (word.equals("must_open_quick_trans")) {
            word = "";
        }

        // Without the dictionary the home screen opens instead.
        if (!DictionaryDatabase.isAvailable(this)) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                if (!isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.app_name);
                    builder.setMessage(R.string.ask_for_quick_trans);
                    builder.setPositiveButton(getString(R.string.btnOK), new OverlayPermissionClickListener(this));
                    builder.setOnCancelListener(new OverlayPermissionCancelListener(this));
                    builder.show();
                }
                // Returns without starting the service or finishing.
                return;
            }
        }

        Intent service = new Intent(QuickTransActivity.this, QuickTranslateService.class);
        service.putExtra("word", word);
        try {
            startService(service);
        } catch (IllegalStateException ignore) {
        }

        // Finishing waits 500 ms after startService.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }
}
