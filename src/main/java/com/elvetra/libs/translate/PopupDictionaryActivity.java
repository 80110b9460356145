/*
 * Runs a small dictionary popup for one word taken from the launching intent. onCreate finds the
 * views, reads the word and the target language, attaches click, key and touch handlers, and then
 * calls translate. translate wraps an English-to-target TranslateEntry in a WebserviceMess and
 * runs it on a WebserviceTask, with a new Handler for the reply. The back key and showSearchPanel
 * return the screen from the detail panel to the search panel, and the DictionaryHelper built in
 * onCreate is released in onDestroy.
 */
package com.elvetra.libs.translate;

import inputhandlers.KeyListener;

import android.app.Activity;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetra.libs.R;
import com.elvetra.libs.entry.Mean;
import com.elvetra.libs.entry.TranslateEntry;
import com.elvetra.libs.entry.WebserviceMess;

import touchhandlers.TouchListener;

import translateui.PopupClickListener;

import utils.DictionaryHelper;

import com.expansion.downloader.me.control.WebserviceTask;

import handlers.HandlerCallback;

public class PopupDictionaryActivity extends Activity {

    public static final int DEFAULT_VALUE = 0;
    public TextView hiddenView;
    public DictionaryHelper dictionaryHelper;
    public TextView resultView;
    public LinearLayout headerLayout;
    public LinearLayout contentLayout;
    public View searchLayout;
    public FrameLayout detailLayout;
    public ImageView searchButton;
    public ImageView closeButton;
    public EditText searchInput;
    public View loadingView;
    public Mean meaning = new Mean();
    public String word = "";
    public String targetLanguage = "";
    public Handler handler;
    public TextView wordView;

    @Override
    public final void onBackPressed() {
        // Back first leaves the detail panel for the search panel; the default back action runs
        // only when the detail panel is already hidden.
        if (detailLayout.getVisibility() == View.VISIBLE) {
            showSearchPanel();
        } else
            super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which comes a few steps later,
        // or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The helper is created before any early return, so onDestroy always has a helper to
        // release, even when onCreate finishes the activity.
        dictionaryHelper = new DictionaryHelper(PopupDictionaryActivity.this);

        setContentView(R.layout.activity_popup_dictionary);

        wordView = (TextView) this.findViewById(R.id.word);
        hiddenView = (TextView) this.findViewById(R.id.hidden_view);
        hiddenView.setVisibility(View.GONE);

        resultView = (TextView) this.findViewById(R.id.def);
        headerLayout = (LinearLayout) this.findViewById(R.id.popup_header);
        contentLayout = (LinearLayout) this.findViewById(R.id.main_content);

        searchLayout = this.findViewById(R.id.search_layout);
        searchButton = (ImageView) this.findViewById(R.id.search_button);
        closeButton = (ImageView) this.findViewById(R.id.close_button);
        detailLayout = (FrameLayout) this.findViewById(R.id.detail_layout);
        searchInput = (EditText) this.findViewById(R.id.search_input);

        loadingView = this.findViewById(R.id.progress_loading);

        setFinishOnTouchOutside(true);

        // A missing word becomes the empty string, so the later trim and equality checks never see
        // null, and translate takes its empty-word branch.
        word = getIntent().getStringExtra("EXTRA_WORD");
        if (word == null)
            word = "";

        word = word.trim();

        targetLanguage = getIntent().getStringExtra("EXTRA_TO");

        // Without a target language there is nothing to translate into, so the popup closes before
        // any listener or request is set up.
        if (targetLanguage == null) {
            finish();
            return;
        }

        wordView.setText(word);

        this.findViewById(R.id.back_button).setOnClickListener(new PopupClickListener(this, 0));
        searchLayout.setOnClickListener(new PopupClickListener(this, 1));
        searchButton.setOnClickListener(new PopupClickListener(this, 2));
        closeButton.setOnClickListener(new PopupClickListener(this, 3));

        searchInput.setOnKeyListener(new KeyListener(this, 2));

        contentLayout.setOnTouchListener(new TouchListener(this, 5));

        translate(targetLanguage);
    }

    @Override
    public final void onDestroy() {
        dictionaryHelper.release();
        super.onDestroy();
    }

    public final void translate(String targetLanguage) {
        // An empty or whitespace-only word sends no request: the spinner is hidden and a click on
        // the search button is simulated, so that button's listener runs as if the user had tapped
        // it.
        if (word == null || word.trim().equals("")) {
            loadingView.setVisibility(View.GONE);
            searchButton.performClick();
            return;
        }

        // Each call replaces the handler field with a new one bound to the calling thread's
        // looper.
        handler = new Handler(new HandlerCallback(this, 2));
        TranslateEntry entry = new TranslateEntry(word, "en", targetLanguage);

        WebserviceMess mess = new WebserviceMess();
        mess.setData(entry);
        mess.setMessId(7);

        // The thread-pool executor lets this task run alongside other AsyncTasks instead of
        // waiting in the serial queue.
        new WebserviceTask(PopupDictionaryActivity.this, handler, mess)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Hides the detail panel and shows the search area, its button and the word label again;
     * onBackPressed relies on this to turn a back press into a panel change.
     */
    public final void showSearchPanel() {
        detailLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);

        searchButton.setVisibility(View.VISIBLE);

        wordView.setVisibility(View.VISIBLE);
    }
}
