/*
 * Shows a list of word entries, filters it as the user types, and plays each word's pronunciation.
 * setWords stores the list, starts a background thread that loads favourite and note flags through
 * WordIndexer, and creates or refreshes the WordListAdapter. That thread and the search task both
 * post to `handler`, which refreshes the adapter on the handler's own thread. Tapping a row either
 * plays audio, when showDetail is set, or passes the entry to the host activity's
 * WordSelectListener. Audio goes through a cached MediaPlayer, and speakHandler falls back to
 * downloading the file and speaking the word with TextToSpeech.
 */
package com.vn.telveno.e.v.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.expansion.downloader.me.util.AudioDownloadTask;
import com.expansion.downloader.me.util.AppUtils;
import com.expansion.downloader.me.util.WordAudio;
import com.expansion.downloader.me.data.WordIndexer;
import com.expansion.downloader.me.control.WordControl;
import com.expansion.downloader.me.control.WordEventListener;
import com.expansion.downloader.me.entry.WordDetailEntry;
import com.expansion.downloader.me.entry.WordEntry;
import com.elvetra.libs.common.AppPath;
import com.elvetra.libs.common.CommonUtils;
import com.elvetra.libs.common.StorageUtil;
import com.vn.telveno.e.v.ui.adapter.WordListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The adapter receives this fragment as its WordEventListener in setWords, so list rows can call
 * back into playWordAudio.
 */
public class WordListFragment
        extends Fragment
        implements WordEventListener {

    final static String TAG = WordListFragment.class.getSimpleName();

    ReceiverFavoriteNote favoriteNoteReceiver;
    /**
     * Registered on the activity rather than the fragment in onCreateView and unregistered in
     * onDestroyView, so it only fires while the fragment's view exists.
     */
    public class ReceiverFavoriteNote extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A favourite or note change (WordControl.update) reloads the flags of the shown words.
            processWords();
        }
    }

    ListView wordListView;
    WordSelectListener wordSelectListener;
    /**
     * Stays null until the first setWords call, which is why every other use checks it first.
     */
    WordListAdapter adapter = null;
    /**
     * Copied onto each entry by updateEditMode rather than read by the adapter directly.
     */
    boolean editMode = false;
    /**
     * Passed to the adapter in setWords; when true, a row tap plays audio instead of selecting the
     * word.
     */
    boolean showDetail = false;
    boolean isKid = false;

    EditText searchEdit;
    View clearButton;

    /**
     * The list last given to setWords; processWords writes favourite and note flags into these
     * same entry objects.
     */
    ArrayList<WordEntry> words = new ArrayList<WordEntry>();

    /**
     * The handler is built without a Looper, so it runs on the thread that constructed the
     * fragment. Returning false lets Handler's own handleMessage run after the callback.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // The refresh is skipped when the check fails or the adapter is not yet set, for
            // example when processWords finishes before setWords creates it. A search's filtered
            // list comes in obj and is set here, on the list's thread.
            if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
                if (adapter != null) {
                    // processWords sends an empty message, so obj is null and only a redraw
                    // happens.
                    if (msg.obj != null)
                        adapter.setWords((ArrayList<WordEntry>) msg.obj);
                    adapter.notifyDataSetChanged();
                }
            }
            return false;
        }
    });

    @SuppressLint("NewApi")
    void processWords() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
                    if (words != null && words.size() != 0) {
                        // A WordIndexer is opened per run and closed once both favourites and
                        // notes are loaded.
                        WordIndexer indexer = new WordIndexer(getActivity());
                        indexer.loadFavorites(words);
                        indexer.loadNotes(words);
                        indexer.close();
                        if (handler != null) {
                            handler.sendEmptyMessage(0);
                        }
                    }
                }
            }
        });
        thread.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.list_fragment, container, false);
        wordListView = (ListView) rootView.findViewById(R.id.listWord);
        wordListView.setCacheColorHint(Color.TRANSPARENT);
        wordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WordEntry entry = null;
                // A position at or past the adapter's count leaves entry null, and the selection
                // branch then skips the listener.
                if (position < adapter.getCount()) {
                    entry = (WordEntry) adapter.getItem(position);
                }
                if (showDetail) {
                    playWordAudio(new WordDetailEntry(entry));
                } else if (wordSelectListener != null && entry != null) {
                    wordSelectListener.onWordSelected(entry, false);
                }
            }
        });

        searchEdit = (EditText) rootView.findViewById(R.id.editSearch);
        searchEdit.addTextChangedListener(new TextWatcher() {

            // Holds the last text searched, so a change event that leaves the text unchanged does
            // not start a new search.
            String lastText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Kept so the next keystroke can cancel the search that is still pending.
            AsyncTask<Void, Void, Void> searchTask = null;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals(lastText)) {
                    lastText = s.toString();
                    if (searchTask != null) {
                        // cancel(false) does not interrupt the sleep; the isCancelled check after
                        // the 250 ms sleep acts as a debounce. Typing "a" then "b" quickly cancels
                        // the "a" task, and only "ab" is filtered. The task reads lastText when it
                        // wakes, so it always filters the newest text.
                        searchTask.cancel(false);
                    }
                    searchTask = new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {
                            AppUtils.sleep(250);
                            if (!isCancelled() && adapter != null) {
                                // Filtering runs off the main thread; the handler then delivers
                                // the filtered list to the thread it was created on.
                                handler.obtainMessage(0, adapter.filter(lastText)).sendToTarget();
                            }
                            return null;
                        }
                    };
                    // The thread pool lets a new task start while an older one is still sleeping;
                    // the default serial executor would queue them.
                    searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    if (searchEdit.getText().length() == 0) {
                        clearButton.setVisibility(View.GONE);
                    } else {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Soft-keyboard actions arrive with a null event, while a hardware Enter reports
                // IME_NULL with both a down and an up event. Accepting only ACTION_UP fires the
                // selection once per press.
                if ((event == null || event.getAction() == KeyEvent.ACTION_UP)
                        && (actionId == EditorInfo.IME_NULL
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO)) {
                    // Enter selects the first row of the current, possibly filtered, list.
                    if (adapter != null && adapter.getCount() > 0) {
                        WordEntry entry = (WordEntry) adapter.getItem(0);
                        if (wordSelectListener != null) {
                            wordSelectListener.onWordSelected(entry, false);
                        }
                    }
                }
                return true;
            }
        });

        clearButton = rootView.findViewById(R.id.btnClear);
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text triggers afterTextChanged, which reruns the filter on "" and
                // hides this button.
                searchEdit.setText("");
            }
        });

        if (getActivity() != null) {
            favoriteNoteReceiver = new ReceiverFavoriteNote();
            IntentFilter intentFilter = new IntentFilter(WordControl.ACTION_FAVORITE_NOTE);
            getActivity().registerReceiver(favoriteNoteReceiver, intentFilter);
        }
        return rootView;
    }

    View rootView;

    /**
     * Does nothing before onCreateView has set rootView.
     */
    public void hideEditSearch() {
        if (rootView != null) {
            if (rootView.findViewById(R.id.fr_edit_search) != null) {
                rootView.findViewById(R.id.fr_edit_search).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
            try {
                // The engine starts asynchronously; ttsReady becomes true only when onInit reports
                // SUCCESS, and until then speakHandler skips speech.
                tts = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status == TextToSpeech.SUCCESS) {
                            ttsReady = true;
                        } else {
                            ttsReady = false;
                        }
                    }
                });
            } catch (Exception e) {
                Log.e("TTS", "initializeTTS : " + e.toString());
            }
        }


        try {
            // The host activity must implement WordSelectListener, otherwise attaching fails with
            // a ClassCastException.
            wordSelectListener = (WordSelectListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnArticleSelectedListener");
        }

    }

    /**
     * Holds a prepared player for lastWord so that repeated taps on the same word reuse it.
     */
    MediaPlayer player;

    @SuppressLint("NewApi")
    @Override
    public void playWordAudio(WordDetailEntry entry) {
        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
            if (player != null) {
                if (!lastWord.equals(entry.getWord())) {
                    try {
                        player.release();
                    } catch (Exception e) {
                    }
                    player = null;
                }
            }
            if (player == null) {
                player = entry.getPlayer(getActivity());
                try {
                    player.prepare();
                    player.start();
                    player.seekTo(0);
                    player.pause();
                } catch (Exception e) {
                    try {
                        player.release();
                    } catch (Exception e1) {
                    }
                    player = null;
                }
            }

            if (speakHandler != null) {
                Message msg = speakHandler.obtainMessage(0, entry.getWord());
                // Playback itself happens in speakHandler 50 ms later, after the player has been
                // primed.
                speakHandler.sendMessageDelayed(msg, 50);
            }
            lastWord = entry.getWord();
        }
    }

    Handler speakHandler = new Handler(new Handler.Callback() {

        @SuppressLint("NewApi")
        @Override
        public boolean handleMessage(Message msg) {
            String word = (String) msg.obj;
            boolean success = false;
            if (player != null) {
                try {
                    // A player that is already playing is left alone and still counts as success.
                    if (!player.isPlaying()) {
                        player.seekTo(0);
                        player.start();
                    }
                    success = true;
                } catch (Exception e) {
                }
            }

            // Without a playable player, fetch the audio file and speak the word with text-to-speech
            if (!success) {
                if (CommonUtils.isNetworkAvailable(getActivity())) {
                    String suffix = CommonUtils.toFileName(word);
                    // The target file is named from the word and placed under an "audio" folder in
                    // the app's storage. The download starts only when both this file and the URL
                    // are available.
                    File folder = StorageUtil.getFile(getActivity(), 1024 * 1024, AppPath.getFolder(getActivity()), "audio", suffix);
                    String mp3FilePath = WordAudio.getAudioUrl(word);
                    if (folder != null && mp3FilePath != null) {
                        AudioDownloadTask downloadTask = new AudioDownloadTask(getActivity(), null);
                        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mp3FilePath, folder.getAbsolutePath());
                    }
                }

                // The download does not play anything itself; text-to-speech speaks the word now.
                // QUEUE_FLUSH drops any utterance that is still pending.
                if (ttsReady && tts != null) {
                    try {
                        // UK English is used only when the engine reports it available; otherwise
                        // the engine's current language stays.
                        if (tts.isLanguageAvailable(Locale.UK) >= TextToSpeech.LANG_AVAILABLE) {
                            tts.setLanguage(Locale.UK);
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // From Lollipop on, the speak overload takes an utterance ID, and the
                            // word is used as that ID.
                            tts.speak(word, TextToSpeech.QUEUE_FLUSH, null, word);
                        } else {
                            tts.speak(word, TextToSpeech.QUEUE_FLUSH, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return false;
        }
    });

    /**
     * Compared with the next tapped word in playWordAudio to decide whether the cached player can
     * be reused.
     */
    String lastWord = "";

    boolean ttsReady = false;
    TextToSpeech tts = null;


    public void refreshEntry(WordEntry entry) {
        if (adapter != null) {
            adapter.update(entry);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A null list is ignored. This must run after onCreateView, because the first call attaches
     * the new adapter to wordListView. The list then fades to full opacity over 300 ms.
     */
    public void setWords(ArrayList<WordEntry> words) {
        if (words != null) {
            this.words = words;
            processWords();
            if (adapter == null) {
                adapter = new WordListAdapter(getActivity(), this.words, this);
                adapter.setWordSelectListener(wordSelectListener);
                wordListView.setAdapter(adapter);
            } else {
                adapter.setWords(this.words);
                adapter.notifyDataSetChanged();
            }
            adapter.setShowDetail(showDetail);
            updateEditMode();
            CommonUtils.animateAlpha(wordListView, 1.0f, 300);
        }
    }

    /**
     * Sets the flag on every entry of the current list, then redraws if an adapter exists.
     */
    private void updateEditMode() {
        for (WordEntry entry : words) {
            entry.setEdit(editMode);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setEditMode(boolean isEditMode) {
        this.editMode = isEditMode;
        updateEditMode();
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        if (tts != null) {
            try {
                // Shuts down the engine created in onAttach.
                tts.shutdown();
            } catch (Exception e) {
            }
            tts = null;
        }
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        if (getActivity() != null && favoriteNoteReceiver != null) {
            // Balances the registerReceiver call in onCreateView, which runs again when the view
            // is recreated.
            getActivity().unregisterReceiver(favoriteNoteReceiver);
            favoriteNoteReceiver = null;
        }
        if (player != null) {
            try {
                // Released here so that the next playWordAudio call builds a fresh player.
                player.release();
            } catch (Exception e) {
            }
            player = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Reloads favourite and note flags that may have changed while the fragment was not
        // resumed.
        processWords();
        super.onResume();
    }
}
