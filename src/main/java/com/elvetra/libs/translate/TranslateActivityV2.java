/*
 * Shows a sentence from the intent and requests its translation from English into the target
 * language stored in AppSettings. onCreate sets up the copy and cancel actions and shows the
 * sentence, with the translation view hidden. It closes when the sentence is empty or the target
 * is missing, "other" or "en"; otherwise it calls translate, which sends a WebserviceTask whose
 * reply goes to a Handler.
 */
package com.elvetra.libs.translate;

import touchhandlers.TouchListener;

import settings.AppSettings;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvetra.libs.R;
import com.elvetra.libs.entry.TranslateEntry;
import com.elvetra.libs.entry.WebserviceMess;

import com.expansion.downloader.me.control.WebserviceTask;

import handlers.HandlerCallback;

import translateui.ActionClickListener;

public class TranslateActivityV2 extends Activity {
    public static final int DEFAULT_VALUE = 0;
    public String sentence;
    public TextView sentenceView;
    public TextView translationView;
    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_translate_v2);

        setFinishOnTouchOutside(true);

        boolean allowCopy = getIntent().getBooleanExtra("isAllowCopy", false);
        // Copy stays visible only when the caller passes isAllowCopy as true, since the extra
        // defaults to false.
        if (!allowCopy) {
            findViewById(R.id.copy).setVisibility(View.GONE);
        }

        progressBar = (ProgressBar) this.findViewById(R.id.progress_loading);

        findViewById(R.id.cancel).setOnClickListener(new ActionClickListener(this, 0));
        findViewById(R.id.copy).setOnClickListener(new ActionClickListener(this, 1));

        sentence = getIntent().getStringExtra("sentence");

        if (sentence == null || sentence.equals("")) {
            finish();
            return;
        }

        sentenceView = (TextView) findViewById(R.id.sentence);
        sentenceView.setOnTouchListener(new TouchListener(TranslateActivityV2.this, 6));
        sentenceView.setText(sentence);

        translationView = (TextView) findViewById(R.id.translation_sentence);
        translationView.setVisibility(View.GONE);

        String targetLanguage = AppSettings.getTargetLanguage(TranslateActivityV2.this);
        // The source language is fixed to "en", so a target of "en" matches it, and a missing or
        // "other" target gives no usable code. In each of these cases the activity closes after
        // the sentence has already been displayed.
        if (targetLanguage == null || targetLanguage.equals("other") || targetLanguage.equals("en")) {
            finish();
            return;
        }

        translate(targetLanguage);
    }

    private void translate(String targetLanguage) {
        // A whitespace-only sentence passes onCreate's check, which compares only with "", but it
        // stops here, so no request is sent.
        if (sentence == null || sentence.trim().equals("")) {
            return;
        }

        Handler handler = new Handler(new HandlerCallback(this, 3));
        TranslateEntry entry = new TranslateEntry();
        entry.setFrom("en");
        entry.setWord(sentence);
        entry.setTo(targetLanguage);

        WebserviceMess mess = new WebserviceMess();
        mess.setData(entry);
        mess.setMessId(7);

        // The task runs on the thread pool rather than in the serial AsyncTask queue.
        new WebserviceTask(TranslateActivityV2.this, handler, mess)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
