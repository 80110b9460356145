/*
 * Runs a spoken-word drill over practice entries passed in the launching intent. onCreate unpacks
 * the entries, drops those with a blank meaning note and quits with a message if fewer than two
 * remain. Otherwise it wires the views and sound players and creates the speech recognizer once
 * RECORD_AUDIO is granted. scoreAnswer turns the best-scoring recognized sentence in
 * handlerEntries into the current entry's star count, keeps entries under five stars in
 * pendingEntries and saves the entry through the repository. prepareReview picks the next round's
 * entries and delayStart schedules its start; the pending flag guards that scheduling across pause
 * and resume, while refreshList shows the missed words after a round.
 */
package com.elvetra.libs.practice;

import com.elvetra.libs.R;
import dialogs.DialogClickListener;

import actions.ViewActionListener;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.recog.MySpeaker;
import com.elvetra.libs.common.EntryListUtil;
import com.elvetra.libs.entry.EntryCateLib;
import com.elvetra.libs.entry.EntryProLesson;
import com.elvetra.libs.entry.WordEntryPractice;
import com.vn.telveno.study.ui.HistoryItemClickListener;

import scoring.SpeechScorer;

import java.util.ArrayList;
import java.util.Locale;

import adapters.EntryListAdapter;

import util.ImageLoadListener;
import util.ImageLoader;
import lesson.LessonHelper;
import billing.PurchaseChecker;
import util.FadeListener;

import data.PracticeRepository;

import targets.LoadTarget;
import targets.ImageViewLoadTarget;

import reading.ActivityTask;
import actions.ExitTask;
import actions.MessageHandler;
import reading.PracticeClickListener;
import reading.RecognitionCallback;

public class ReadingPracticeActivity extends AppCompatActivity implements ImageLoadListener {
    public static final int ZERO = 0;
    public EntryProLesson lesson;
    public EntryCateLib category;
    public PracticeRepository repository;
    /**
     * Raw list of WordEntryPractice objects unpacked from the "entries" extra; it stays null when
     * the intent has no extras, and onCreate removes entries whose meaning note is blank.
     */
    public ArrayList entries;
    /**
     * -1 means no question is in progress; onBackPressed uses this to choose between saving and
     * exiting or asking for confirmation, and prepareReview and refreshList reset it.
     */
    public int currentIndex = -1;

    /**
     * Set by delayStart so a second start cannot be scheduled while one is outstanding; onResume
     * clears it and schedules again.
     */
    public boolean pending = false;

    public MediaPlayer correctPlayer;
    public MediaPlayer wrongPlayer;

    public ProgressBar progressBar;
    public Button mainButton;
    public Button reviewButton;
    public ListView wordList;
    public TextView statusText;
    public com.elvetra.libs.entry.WordEntryPractice currentEntry;

    public View micButton;
    public View pressView;
    public MySpeaker speaker;
    public TextView titleText;
    public TextView subtitleText;

    public ImageView starView1;
    public ImageView starView2;
    public ImageView starView3;
    public ImageView starView4;
    public ImageView starView5;

    public View resultView;
    public EntryListAdapter adapter;
    public MediaPlayer promptPlayer;

    /**
     * super is not called, so the base class writes nothing into outState.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public final void finish() {
        // Closes the repository only if one was opened; onDestroy makes the same null-checked
        // call.
        if (repository != null) repository.close();
        super.finish();
    }

    /**
     * Entries scored below five stars, shown in the missed-word list and used as the review set.
     */
    public final ArrayList pendingEntries = new ArrayList();
    /**
     * The entries for the round being played, rebuilt by prepareReview.
     */
    public final ArrayList reviewEntries = new ArrayList();

    public boolean isKid = false;
    public boolean purchased = false;
    public ImageView audioButton;
    public boolean displayImage = true;

    public LessonHelper helper;
    public boolean allowCrop;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the hardware volume keys adjust the media stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_reading_practice);

        starView1 = ((ImageView) findViewById(R.id.star_1));
        starView2 = ((ImageView) findViewById(R.id.star_2));
        starView3 = ((ImageView) findViewById(R.id.star_3));
        starView4 = ((ImageView) findViewById(R.id.star_4));
        starView5 = ((ImageView) findViewById(R.id.star_5));

        micButton = findViewById(R.id.mic_button);
        micButton.setOnClickListener(new PracticeClickListener(this, 1));
        resultView = findViewById(R.id.result_view);
        speaker = (MySpeaker) findViewById(R.id.speaker);
        speaker.setVisibility(View.GONE);
        speaker.baseColor = getColor(R.color.main);
        speaker.highlightColor = Color.parseColor("#e62e2e");
        speaker.applyColors();
        speaker.setColorIntensity(Color.parseColor("#e62e2e"));
        speaker.applyColors();
        wordList = ((ListView) findViewById(R.id.list));
        wordList.setVisibility(View.GONE);
        wordList.setOnItemClickListener(new HistoryItemClickListener(this, 10));

        helper = new LessonHelper(this, 1);
        // Counts as purchased if either the intent flag or PurchaseChecker says so.
        purchased = getIntent().getBooleanExtra("is_purchase", false) || PurchaseChecker.isPurchased(this);
        displayImage = getIntent().getBooleanExtra("display_image", true);
        allowCrop = getIntent().getBooleanExtra("allow_crop", true);

        titleText = ((TextView) findViewById(R.id.word_view));
        subtitleText = ((TextView) findViewById(R.id.meaning_view));
        audioButton = (ImageView) findViewById(R.id.picture);
        // With images shown, the picture gets a click listener only for users who have not
        // purchased; with images hidden, the picture and its button are removed and the word is
        // set in bold instead.
        if (displayImage) {
            if (!purchased) {
                audioButton.setOnClickListener(new PracticeClickListener(this, 2));
            }
        } else {
            audioButton.setVisibility(View.GONE);
            findViewById(R.id.picture_button).setVisibility(View.GONE);

            titleText.setTypeface(Typeface.DEFAULT_BOLD);
        }
        isKid = getIntent().getBooleanExtra("is_kid", false);
        lesson = (EntryProLesson) getIntent().getSerializableExtra("entry");
        category = (EntryCateLib) getIntent().getSerializableExtra("cate");
        if (getIntent().getExtras() != null) {
            entries = EntryListUtil.unpack(getIntent().getExtras().getByteArray("entries"));
        }
        if (entries != null) {
            // Decrementing ii after a removal rechecks the slot the next element shifted into; for
            // [A, B(blank), C], B is removed at ii=1, ii drops to 0, then the loop checks C at 1.
            for (int ii = 0; ii < entries.size(); ii++) {
                if(((com.elvetra.libs.entry.WordEntryPractice)entries.get(ii)).getMeanNote().trim().equals("")){
                    entries.remove(ii);
                    ii--;
                }
            }
        }
        // At least two usable entries are required; otherwise a message is shown and onCreate
        // returns before the remaining listeners, sounds and recognizer are set up.
        if (entries == null || entries.size() < 2) {
            String message = getString(R.string.game_not_enough_word, new Object[]{2});
            ImageLoader.showMessage(this, new Handler(new MessageHandler(this, 1)), message);
            return;
        }
        findViewById(R.id.back).setOnClickListener(new PracticeClickListener(this, 3));
        // Title falls back from the intent's "title", to the lesson's meaning, to the default
        // reading title.
        String title = getIntent().getStringExtra("title");
        if (title == null) {
            if (lesson != null) {
                title = lesson.getMean();
            } else {
                title = getString(R.string.reading_title);
            }
        }
        ((TextView) findViewById(R.id.title)).setText(title);

        // Starts on the start panel with the question panel hidden.
        findViewById(R.id.start_panel).setVisibility(View.VISIBLE);
        findViewById(R.id.question_panel).setVisibility(View.GONE);
        progressBar = ((ProgressBar) findViewById(R.id.progress));
        mainButton = ((Button) findViewById(R.id.start_button));
        mainButton.setText(R.string.start_practice);
        mainButton.setOnClickListener(new PracticeClickListener(this, 4));

        reviewButton = ((Button) findViewById(R.id.missed_button));
        reviewButton.setVisibility(View.GONE);
        reviewButton.setOnClickListener(new PracticeClickListener(this, 5));


        findViewById(R.id.skip_button).setOnClickListener(new ViewActionListener(this, 9));
        statusText = ((TextView) findViewById(R.id.count_text));
        findViewById(R.id.replay_button).setOnClickListener(new PracticeClickListener(this, 6));
        findViewById(R.id.picture_button).setOnClickListener(new PracticeClickListener(this, 7));
        pressView = findViewById(R.id.press_view);
        pressView.setOnClickListener(new PracticeClickListener(this, 0));


        // A value of 50 becomes a 0.5 volume on each channel.
        int vol = 50;
        try {
            // MediaPlayer.create returns null when it fails, so setVolume throws and the catch
            // leaves that player null; separate try blocks keep one failure from stopping the
            // other players.
            wrongPlayer = MediaPlayer.create(this, R.raw.wrong);
            wrongPlayer.setVolume(vol / 100f, vol / 100f);
        } catch (Exception e) {
        }
        try {
            promptPlayer = MediaPlayer.create(this, R.raw.card_flip);
            promptPlayer.setVolume(vol / 100f, vol / 100f);
        } catch (Exception e) {
        }

        try {
            correctPlayer = MediaPlayer.create(this, R.raw.correct);
            correctPlayer.setVolume(vol / 100f, vol / 100f);
        } catch (Exception e) {
        }

        // Without the permission, a request with code 1 is made and the recognizer is created in
        // onRequestPermissionsResult. In that case the round is not started automatically; with
        // the permission already held, the main button is clicked at once.
        if ((ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.RECORD_AUDIO)) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.RECORD_AUDIO},1);
        } else {
            createRecognizer();
            mainButton.performClick();
        }
        new Thread(new ActivityTask(this, 0)).start();
    }

    /**
     * ringBell true replays only the missed entries; false replays all of them. pendingEntries is
     * cleared after the copy so the new round records its misses from empty. The 200 ms start
     * delay matches the 200 ms fade of the start panel.
     */
    public final void prepareReview(boolean ringBell) {
        reviewEntries.clear();
        if (ringBell) {
            reviewEntries.addAll(pendingEntries);
        } else {
            reviewEntries.addAll(entries);
        }
        fadeOut(findViewById(R.id.start_panel), 200);
        currentIndex = -1;
        pendingEntries.clear();
        delayStart(200);
    }

    /**
     * A call made while pending is true is ignored. new Handler() binds to the calling thread's
     * Looper, so this must run on a thread that has one, such as the main thread.
     */
    public final void delayStart(int milisec) {
        if (pending) return;
        pending = true;
        new Handler().postDelayed(new ActivityTask(this, 1), milisec);
    }

    @Override
    public final void onResourceReady(Object drawable) {
        Drawable drawable1 = (Drawable) drawable;
    }

    /**
     * Updates the start panel after a round: the review button, word list and count appear only
     * when some entries were missed. The adapter is created once and afterwards refilled through
     * its items list followed by notifyDataSetChanged.
     */
    public final void refreshList() {
        mainButton.setText(R.string.practice_again);
        if (pendingEntries.size() == 0) {
            reviewButton.setVisibility(View.GONE);
            wordList.setVisibility(View.GONE);
            statusText.setText("");
        } else {
            reviewButton.setVisibility(View.VISIBLE);
            wordList.setVisibility(View.VISIBLE);
            statusText.setText(getString(R.string.study_mode_title_alert_2, pendingEntries.size()));
            if (adapter == null) {
                adapter = new EntryListAdapter(this, pendingEntries);
                wordList.setAdapter(adapter);
            } else {
                adapter.items.clear();
                adapter.items.addAll(pendingEntries);
                adapter.notifyDataSetChanged();
            }
        }
        // Brings the start panel back over 300 ms while the question panel fades out over the same
        // time; currentIndex returns to -1 so back now saves and exits.
        fadeIn(findViewById(R.id.start_panel));
        fadeOut(findViewById(R.id.question_panel), 300);
        currentIndex = -1;
    }

    /**
     * fillAfter is false, so the zero alpha is not held once the animation ends; what the view
     * shows afterwards depends on the FadeListener. view must not be null here.
     */
    public static void fadeOut(View view, int duration) {
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0f);
        fadeOut.setFillBefore(true);
        fadeOut.setFillAfter(false);
        fadeOut.setDuration(duration);
        fadeOut.setAnimationListener(new FadeListener(view, 6));
        view.startAnimation(fadeOut);
    }

    /**
     * fillAfter keeps the view fully opaque after the fixed 300 ms animation; a null view is
     * ignored.
     */
    public static void fadeIn(View view) {
        if (view == null) return;
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1.0f);
        fadeIn.setFillBefore(false);
        fadeIn.setFillAfter(true);
        fadeIn.setDuration(300);
        fadeIn.setAnimationListener(new FadeListener(view, 5));
        view.startAnimation(fadeIn);
    }

    @Override
    public final void onBackPressed() {
        // With no question in progress, a non-cancelable progress dialog is shown and ExitTask
        // runs on a background thread. During a question, the user is asked to confirm instead.
        if (currentIndex < 0) {
            final ProgressDialog dialog = new ProgressDialog(ReadingPracticeActivity.this);
            dialog.setMessage(getString(R.string.saving_message));
            dialog.show();
            dialog.setCancelable(false);
            (new Thread(new ExitTask(this, dialog, 0))).start();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(ReadingPracticeActivity.this);
            builder.setMessage(R.string.ask_really_cancel_practicing).setPositiveButton(R.string.ok, new DialogClickListener(this, 7)).setNegativeButton(R.string.cancel, null);
            // Showing a dialog on a finishing activity can throw, so both the isFinishing check
            // and the try are needed.
            if (!ReadingPracticeActivity.this.isFinishing()) {
                try {
                    builder.show();
                } catch (Exception e) {
                }
            }
        }
    }

    public SpeechRecognizer recognizer;
    public Intent recognitionIntent;

    /**
     * Creates the recognizer and its intent only once, since later calls return early. The intent
     * asks for free-form UK English with partial results, treats 2000 ms of silence as the end of
     * input and sets a 5000 ms minimum input length. SpeechRecognizer.createSpeechRecognizer must
     * be called from the main thread.
     */
    public final void createRecognizer() {
        if (recognizer != null) return;
        recognitionIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        recognitionIntent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        recognitionIntent.putExtra("android.speech.extra.PARTIAL_RESULTS", true);
        recognitionIntent.putExtra("calling_package", this.getPackageName());
        recognitionIntent.putExtra("android.speech.extra.LANGUAGE_PREFERENCE", Locale.UK.toString());
        recognitionIntent.putExtra("android.speech.extra.LANGUAGE", Locale.UK.toString());
        recognitionIntent.putExtra("android.speech.extra.EXTRA_ADDITIONAL_LANGUAGES", new String[]{"en"});

        recognitionIntent.putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", 2000);
        recognitionIntent.putExtra("android.speech.extras.SPEECH_INPUT_MINIMUM_LENGTH_MILLIS", 5000);

        recognizer = SpeechRecognizer.createSpeechRecognizer(this);

        recognizer.setRecognitionListener(new RecognitionCallback(this));
    }

    /**
     * Built when the activity object is constructed, so it uses the Looper of the constructing
     * thread.
     */
    public final Handler handler = new Handler(new MessageHandler(this, 0));

    // Keeps the best score among the recognized sentences; entries below five stars stay for review.
    public static void scoreAnswer(ReadingPracticeActivity activity) {
        // With no recognized sentence or no current entry, the star count is left unchanged.
        // maxScore starts at 0, so sentences scored 3 and 5 give five stars and remove the entry
        // from pendingEntries, while scores 2 and 4 give four stars and add it.
        if (activity.handlerEntries.size() == 0 || activity.currentEntry == null) return;
        int maxScore = 0;
        for (String sentence : (ArrayList<String>) activity.handlerEntries) {
            int mark = SpeechScorer.score(0, 0, activity.currentEntry.getWord(), sentence, activity.getPackageName());
            if (mark > maxScore) maxScore = mark;
        }
        activity.currentEntry.setStar(maxScore);
        if (maxScore < 5) {
            activity.pendingEntries.add(activity.currentEntry);
        } else {
            activity.pendingEntries.remove(activity.currentEntry);
        }
        activity.repository.update(activity.currentEntry);
    }

    /**
     * Star n is lit when the entry has at least n stars; an entry with 3 stars lights the first
     * three views.
     */
    public static void updateStars(ReadingPracticeActivity activity) {
        if (activity.currentEntry != null) {
            activity.starView1.setSelected(activity.currentEntry.getStar() >= 1);
            activity.starView2.setSelected(activity.currentEntry.getStar() >= 2);
            activity.starView3.setSelected(activity.currentEntry.getStar() >= 3);
            activity.starView4.setSelected(activity.currentEntry.getStar() >= 4);
            activity.starView5.setSelected(activity.currentEntry.getStar() >= 5);
        }
    }

    /**
     * Candidate sentences that scoreAnswer scores against the current entry's word.
     */
    public final ArrayList handlerEntries = new ArrayList();

    /**
     * Resets the listening UI: the speaker animation stops and hides, the mic and press views are
     * enabled again, and recording is cleared.
     */
    public final void stopListening() {
        speaker.stopAnimation();
        speaker.setVisibility(View.GONE);
        micButton.setEnabled(true);
        pressView.setEnabled(true);
        recording = false;
    }

    public boolean recording = false;

    @Override
    public final void onPause() {
        super.onPause();
        // Cancels any recognition in progress so the microphone is not kept while paused, then
        // resets the listening UI.
        if (recognizer != null) {
            recognizer.cancel();
            stopListening();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A start that was still pending is rescheduled with no delay; pending is cleared first
        // because delayStart returns early while it is true.
        if (pending) {
            pending = false;
            delayStart(0);
        }
    }

    /**
     * Frees the repository, the recognizer, the helper and the three players; each release has its
     * own try, and the player fields are set to null afterwards.
     */
    @Override
    public final void onDestroy() {
        if (repository != null) repository.close();
        if (recognizer != null) {
            try {
                recognizer.destroy();
            } catch (Exception e) {
            }
        }
        if (helper != null) {
            helper.onFinish();
        }
        try {
            if (promptPlayer != null) {
                promptPlayer.release();
                promptPlayer = null;
            }
        } catch (Exception e) {
        }

        try {
            if (correctPlayer != null) {
                correctPlayer.release();
                correctPlayer = null;
            }
        } catch (Exception e) {
        }

        try {
            if (wrongPlayer != null) {
                wrongPlayer.release();
                wrongPlayer = null;
            }
        } catch (Exception e) {
        }

        super.onDestroy();
    }

    @Override
    public final boolean onLoadEnded(Object model, LoadTarget target) {
        // Integer models return true at once; when the picture view finishes loading, a task is
        // posted to the current Looper; every other case returns false.
        if(model instanceof Integer) return true;
        if (target instanceof ImageViewLoadTarget) {
            if (((ImageViewLoadTarget) target).view.getId() == audioButton.getId()) {
                new Handler().post(new ActivityTask(this, 2));
            }
        }
        return false;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request made in onCreate.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    createRecognizer();
                } else {
                    // On denial, the message is shown only if the permission is still not granted.
                    if ((ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO)) != PackageManager.PERMISSION_GRANTED) {
                        String message = getString(R.string.record_audio_denied);
                        ImageLoader.showMessage(this, message);
                    }
                }
                break;
        }
    }
}
