/*
 * Runs a four-choice vocabulary quiz over practice entries passed in the launching intent.
 * onCreate unpacks the entries, filters them by mode and wires up views and sounds; startPractice
 * then fills practiceList, and showQuestion renders the entry at currentIndex with three random
 * distractors in a random slot. onClick grades a tapped button by comparing its answerText with
 * the expected string, updates the counters and wrongList, and posts delayed actions. The static
 * nextQuestion advances currentIndex, or after the last entry calls showResults, which lists the
 * missed entries. currentIndex also marks the session state: it is -1 once results are shown, and
 * that changes what the back button does.
 */
package com.elvetra.libs.practice;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elvetra.libs.R;
import com.elvetra.libs.common.EntryListUtil;
import com.elvetra.libs.common.ImageButtonAnswer;
import com.elvetra.libs.common.ScreenUtils;
import com.elvetra.libs.entry.EntryCateLib;
import com.elvetra.libs.entry.EntryProLesson;
import com.elvetra.libs.entry.WordEntryPractice;
import com.vn.telveno.study.ui.HistoryItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import adapters.EntryListAdapter;

import billing.PurchaseChecker;

import dialogs.DialogClickListener;

import targets.LoadTarget;

import util.FadeListener;
import util.ImageLoadListener;
import util.ImageLoader;
import util.SoundPlayer;
import util.ViewUtils;

import lesson.LessonHelper;

import actions.ActionClick;
import actions.ClickAction;
import actions.DelayedAction;
import actions.ExitTask;
import actions.MessageHandler;
import actions.SlideOutListener;

public class GamePracticeActivity extends AppCompatActivity implements View.OnClickListener, ImageLoadListener {
    /**
     * Used as the switch label for answer slot 0 and as the last argument handed to ExitTask.
     */
    public static final int defaultZero = 0;
    /**
     * Value of currentIndex when no question is in progress; showResults sets it and onBackPressed
     * tests for it.
     */
    private final int noneInitVal = -1;
    /**
     * Assigned to wordState each time a mode 1210 question is shown.
     */
    private final int noneState = 0;

    /**
     * Zero-based index into practiceList of the question on screen; startPractice sets it to 0,
     * nextQuestion increments it, and showResults resets it to -1.
     */
    public int currentIndex = noneInitVal;
    public EntryProLesson proLesson;
    public EntryCateLib cateLib;
    public ImageView backgroundImage;
    public TextView wordText, proTypeText, exampleText;
    public TextView choiceText0, choiceText1, choiceText2, choiceText3;
    public TextView proTypeView0, proTypeView1, proTypeView2, proTypeView3;
    public View optionPanel0, optionPanel1, optionPanel2, optionPanel3;
    public TextView feedbackText;
    public TextView progressText, scoreText;
    public ImageView resultIcon0, resultIcon1, resultIcon2, resultIcon3;
    public TextView answerLabel0, answerLabel1, answerLabel2, answerLabel3;
    public View answerPanel;
    public View loadingPanel;
    public View overlayView, resultPanel;
    public View leftButton;
    public View cardView;
    public ImageView upgradeImage, rightButtonImage;
    /**
     * Read once in onCreate; showQuestion restores defaultColor on every choice text, and onClick
     * paints the matching choice in correctColor.
     */
    public int correctColor, defaultColor;
    public SoundPlayer soundPlayer;
    public MediaPlayer wrongSound, correctSound;
    public LessonHelper lessonHelper;
    /**
     * Decides in showOptionTexts whether the choice texts and number labels are shown; nothing in
     * this class changes it.
     */
    public boolean showOptionText = true;
    public EntryListAdapter favoriteAdapter;
    public View favoriteListButton;
    public ListView favoriteList;
    /**
     * streak counts consecutive correct answers and shortens the post-answer delay in onClick;
     * startPractice zeroes all three, and a wrong answer zeroes streak.
     */
    public int streak = 0, wrongCount = 0, correctCount = 0;
    public WordEntryPractice currentPractice;
    public int wordState = 0;
    // 1210: word to meaning, 1211: meaning to word, 3: fill in the blank
    public int mode = 1211;
    public boolean isKid = false;
    public ImageButtonAnswer answerButton0, answerButton1, answerButton2, answerButton3;
    /**
     * isPurchased picks which image upgradeImage shows and is passed to the entry image lookup;
     * displayImageFlag comes from the display_image extra.
     */
    public boolean isPurchased = false, displayImageFlag = true;
    /**
     * Distinct entries answered wrongly in the current round; onClick adds without duplicates,
     * showResults lists them, and startPractice copies then clears them.
     */
    public final ArrayList<WordEntryPractice> wrongList = new ArrayList<>();
    public TextView favoriteCountText;
    /**
     * Entries of the running round in asking order; showQuestion draws both the question and its
     * distractors from it.
     */
    public final ArrayList<WordEntryPractice> practiceList = new ArrayList<>();
    /**
     * Entries from the intent after filtering; startPractice builds each round from this list.
     */
    public ArrayList<WordEntryPractice> entryList;
    /**
     * Passed to ImageLoader.loadCropped for every answer image; defaults to true when the
     * allow_crop extra is absent.
     */
    public boolean allowCrop;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        ArrayList viewUtilsCache = ViewUtils.cache;
        // With a translucent status bar the layout runs under it, so the timer_area view is given
        // exactly the status bar height to keep content below it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View header = findViewById(R.id.timer_area);
        header.getLayoutParams().height = ScreenUtils.getStatusBarHeight(this);
        header.setVisibility(View.VISIBLE);
        lessonHelper = new LessonHelper(this, 1);

        proLesson = (EntryProLesson) getIntent().getSerializableExtra("entry");
        cateLib = (EntryCateLib) getIntent().getSerializableExtra("cate");
        // Either the extra or PurchaseChecker is enough to count as purchased.
        isPurchased = getIntent().getBooleanExtra("is_purchase", false) || PurchaseChecker.isPurchased(this);
        allowCrop = getIntent().getBooleanExtra("allow_crop", true);
        // An explicit mode extra wins; without it, is_4_image_game true selects 1210 and anything
        // else selects 1211.
        mode = getIntent().getIntExtra("mode", getIntent().getBooleanExtra("is_4_image_game", false) ? 1210 : 1211);
        isKid = getIntent().getBooleanExtra("is_kid", false);
        backgroundImage = (ImageView) this.findViewById(R.id.background_img);

        favoriteList = (ListView) findViewById(R.id.favorite_list);
        favoriteList.setVisibility(View.GONE);
        favoriteList.setOnItemClickListener(new HistoryItemClickListener(this, 8));

        loadingPanel = this.findViewById(R.id.loading_panel);
        loadingPanel.setVisibility(View.GONE);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        soundPlayer = new SoundPlayer(this);

        getIntent().getIntExtra("color", getResources().getColor(R.color.main_color));
        defaultColor = this.getResources().getColor(R.color.default_color);
        correctColor = this.getResources().getColor(R.color.green);

        // entryList stays null when the intent has no extras, which the size check below treats
        // like an empty list.
        if (getIntent() != null && getIntent().getExtras() != null)
            entryList = EntryListUtil.unpack(getIntent().getExtras().getByteArray("entries"));

        // filter entry list
        if (entryList != null) {
            // Both question modes show meanings, either as the question or as the options, so
            // entries with an empty meaning note are dropped. The i-- re-checks the slot that
            // removal shifted: if entries 1 and 2 are both empty, removing 1 moves the old 2 into
            // slot 1, and i-- then i++ visits slot 1 again.
            if (mode == 1211 || mode == 1210) {
                for (int i = 0; i < entryList.size(); i++) {
                    WordEntryPractice entry = entryList.get(i);
                    if (entry.getMeanNote().equals("")) {
                        entryList.remove(i);
                        i--;
                    }
                }
            } else {
                // Fill-in-the-blank needs an example that contains the word exactly
                // (case-sensitive), because showQuestion blanks the word out of that example.
                for (int i = 0; i < entryList.size(); i++) {
                    WordEntryPractice entry = entryList.get(i);
                    String example = entry.getExample_en();
                    if (example.equals("") || !example.contains(entry.getWord())) {
                        entryList.remove(i);
                        i--;
                    }
                }
            }
        }

        // Each question needs the answer plus three distractors that are unequal to it and to each
        // other, so four entries is the minimum.
        if (entryList == null || entryList.size() < 4) {
            String message = getString(R.string.study_mode_requirement, 4);
            ImageLoader.showMessage(this, new Handler(new MessageHandler(this, 1)), message);
        } else {
            View btn1 = findViewById(R.id.leftActionButton);
            btn1.setOnClickListener(new ClickAction(this, 0));

            View btn2 = findViewById(R.id.btnAlert);
            btn2.setOnClickListener(new ClickAction(this, 1));

            View btn3 = findViewById(R.id.btnStatus);
            btn3.setOnClickListener(new ClickAction(this, 2));

            // A title extra wins, then the lesson's meaning, then the generic study-mode title.
            String title = getIntent().getStringExtra("title");
            if (title == null) {
                if (proLesson != null) {
                    title = proLesson.getMean();
                } else {
                    title = getString(R.string.study_mode_title);
                }
            }
            TextView titleTextView = (TextView) findViewById(R.id.title);
            titleTextView.setText(title);

            overlayView = findViewById(R.id.overlayView);
            overlayView.setVisibility(View.GONE);
            findViewById(R.id.btn_close_overlay).setOnClickListener(new ActionClick(this, 0));

            resultPanel = findViewById(R.id.resultPanel);
            resultPanel.setVisibility(View.GONE);
            cardView = findViewById(R.id.cardViewQuestion);
            findViewById(R.id.panel_question).setVisibility(View.VISIBLE);

            View showExamplesSearchButton = findViewById(R.id.show_words_search_btn);
            showExamplesSearchButton.setOnClickListener(new ClickAction(this, 3));
            View exitSearchButton = findViewById(R.id.exit_words_search_btn);
            exitSearchButton.setOnClickListener(new ClickAction(this, 4));

            favoriteListButton = findViewById(R.id.favorite_list_button);
            favoriteListButton.setVisibility(View.GONE);
            favoriteListButton.setOnClickListener(new ClickAction(this, 5));

            answerButton0 = (ImageButtonAnswer) findViewById(R.id.quiz_MC__PHRASE_OR_IMG__TO_WORD_0);
            answerButton1 = (ImageButtonAnswer) findViewById(R.id.quiz_MC__PHRASE_OR_IMG__TO_WORD_1);
            answerButton2 = (ImageButtonAnswer) findViewById(R.id.quiz_MC__PHRASE_OR_IMG__TO_WORD_2);
            answerButton3 = (ImageButtonAnswer) findViewById(R.id.quiz_MC__PHRASE_OR_IMG__TO_WORD_3);

            answerButton0.setOnClickListener(this);
            answerButton1.setOnClickListener(this);
            answerButton2.setOnClickListener(this);
            answerButton3.setOnClickListener(this);

            answerPanel = findViewById(R.id.panel_answer);
            wordText = (TextView) this.findViewById(R.id.wordText);
            exampleText = (TextView) this.findViewById(R.id.example_view);
            proTypeText = (TextView) this.findViewById(R.id.tv_pro_type);

            upgradeImage = (ImageView) findViewById(R.id.purchaseButton);
            // Fill-in-the-blank mode never shows the upgrade image.
            if (mode == 3) {
                upgradeImage.setVisibility(View.GONE);
            }
            rightButtonImage = (ImageView) findViewById(R.id.rightButton);
            rightButtonImage.setVisibility(View.GONE);
            leftButton = findViewById(R.id.leftButton);
            leftButton.setVisibility(View.GONE);
            // Per-mode buttons: 1210 shows the left and right buttons and hides the upgrade image;
            // 1211 shows the upgrade image, with a click handler only when not purchased; mode 3
            // hides the answer panel.
            if (mode == 1210) {
                wordText.setTypeface(wordText.getTypeface(), Typeface.BOLD);
                upgradeImage.setVisibility(View.GONE);
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setOnClickListener(new ActionClick(this, 1));
                rightButtonImage.setVisibility(View.VISIBLE);
                rightButtonImage.setOnClickListener(new ActionClick(this, 2));
            } else if (mode == 1211) {
                upgradeImage.setVisibility(View.VISIBLE);
                rightButtonImage.setVisibility(View.GONE);
                if (!isPurchased) {
                    upgradeImage.setOnClickListener(new ActionClick(this, 3));
                }
            } else if (mode == 3) {
                this.answerPanel.setVisibility(View.INVISIBLE);
            }

            feedbackText = (TextView) findViewById(R.id.directionText);
            feedbackText.setVisibility(View.INVISIBLE);

            progressText = (TextView) findViewById(R.id.progresstText);
            scoreText = (TextView) findViewById(R.id.scoreText);
            resultIcon0 = (ImageView) findViewById(R.id.quiz_result_0);
            resultIcon1 = (ImageView) findViewById(R.id.quiz_result_1);
            resultIcon2 = (ImageView) findViewById(R.id.quiz_result_2);
            resultIcon3 = (ImageView) findViewById(R.id.quiz_result_3);

            // In 1211 the answer containers shrink to three quarters of the first container's
            // height, for example 200 px to 150 px, and all four share that same params object.
            if (mode == 1211) {
                FrameLayout q1Image = (FrameLayout) findViewById(R.id.quiz_MC__PHRASE_OR_IMG__TO_WORD_0_container);
                FrameLayout q2Image = (FrameLayout) findViewById(R.id.quiz_MC__PHRASE_OR_IMG__TO_WORD_1_container);
                FrameLayout q3Image = (FrameLayout) findViewById(R.id.quiz_MC__PHRASE_OR_IMG__TO_WORD_2_container);
                FrameLayout q4Image = (FrameLayout) findViewById(R.id.quiz_MC__PHRASE_OR_IMG__TO_WORD_3_container);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) q1Image.getLayoutParams();
                params.height = params.height * 3 / 4;
                q1Image.setLayoutParams(params);
                q2Image.setLayoutParams(params);
                q3Image.setLayoutParams(params);
                q4Image.setLayoutParams(params);
            }

            answerLabel0 = (TextView) findViewById(R.id.answer_number_0);
            answerLabel1 = (TextView) findViewById(R.id.answer_number_1);
            answerLabel2 = (TextView) findViewById(R.id.answer_number_2);
            answerLabel3 = (TextView) findViewById(R.id.answer_number_3);

            choiceText0 = (TextView) findViewById(R.id.choice_text_0);
            choiceText1 = (TextView) findViewById(R.id.choice_text_1);
            choiceText2 = (TextView) findViewById(R.id.choice_text_2);
            choiceText3 = (TextView) findViewById(R.id.choice_text_3);

            optionPanel0 = findViewById(R.id.option_0_panel);
            optionPanel1 = findViewById(R.id.option_1_panel);
            optionPanel2 = findViewById(R.id.option_2_panel);
            optionPanel3 = findViewById(R.id.option_3_panel);

            proTypeView0 = (TextView) findViewById(R.id.tv_pro_type_0);
            proTypeView1 = (TextView) findViewById(R.id.tv_pro_type_1);
            proTypeView2 = (TextView) findViewById(R.id.tv_pro_type_2);
            proTypeView3 = (TextView) findViewById(R.id.tv_pro_type_3);
            // This call must come after the result icons, labels, choice texts and option panels
            // are looked up, since it touches all of them. displayImageFlag still holds its
            // default true here; showQuestion calls it again after the extra has been read.
            resetOptionViews();

            favoriteCountText = (TextView) findViewById(R.id.favorite_list_count);

            // When images are off, the upgrade image is hidden and the question word is set in
            // bold.
            displayImageFlag = getIntent().getBooleanExtra("display_image", true);
            if (!displayImageFlag) {
                upgradeImage.setVisibility(View.GONE);
                wordText.setTypeface(Typeface.DEFAULT_BOLD);
            }

            // This local shadows the field, which is why the load below uses this.backgroundImage.
            // Asset URLs are kept as given; any other value is treated as a file path and turned
            // into a file URI; with no extra, the image path named game is loaded.
            String backgroundImage = getIntent().getStringExtra("background");
            if (backgroundImage != null && !backgroundImage.equals("")) {
                if (backgroundImage.startsWith("file:///android_asset")) {
                    backgroundImage = Uri.parse(backgroundImage).toString();
                } else {
                    Uri uri = Uri.fromFile(new File(backgroundImage));
                    backgroundImage = uri.toString();
                }
                ImageLoader.loadUri(this, backgroundImage, this.backgroundImage);
            } else {
                String background = ViewUtils.getImagePath(this, "game");
                ImageLoader.loadPath(this, background, this.backgroundImage);
            }

            // MediaPlayer.create returns null on failure, so setVolume would throw; the catch
            // leaves the field null, and playback checks for null before starting.
            try {
                wrongSound = MediaPlayer.create(this, R.raw.card_flip);
                wrongSound.setVolume(0.5f, 0.5f);
            } catch (Exception e) {
            }

            try {
                correctSound = MediaPlayer.create(this, R.raw.correct);
                correctSound.setVolume(0.5f, 0.5f);
            } catch (Exception e) {
            }
            // The first round always uses the full filtered list.
            startPractice(false);
        }
    }

    @Override
    public final void finish() {
        if (lessonHelper != null)
            lessonHelper.onFinish();
        super.finish();
    }

    @Override
    public final void onDestroy() {
        // Releasing and nulling each player stops later code from touching a released MediaPlayer;
        // each release is wrapped separately so a failure in one does not skip the other.
        soundPlayer.release();
        try {
            if (wrongSound != null) {
                wrongSound.release();
                wrongSound = null;
            }
        } catch (Exception e) {

        }
        try {
            if (correctSound != null) {
                correctSound.release();
                correctSound = null;
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // A negative index means no question is running, for example after results, so exit
        // proceeds at once behind a non-cancelable saving dialog while ExitTask runs on its own
        // thread. Mid-round, a confirm dialog is shown instead, and its cancel button only
        // dismisses it.
        if (currentIndex < 0) {
            final ProgressDialog progressDialog = new ProgressDialog(GamePracticeActivity.this);
            progressDialog.setMessage(this.getString(R.string.saving_message));
            progressDialog.show();
            progressDialog.setCancelable(false);
            new Thread(new ExitTask(this, progressDialog, defaultZero)).start();

        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GamePracticeActivity.this);
            alertDialogBuilder.setMessage(R.string.ask_really_cancel_practicing).setPositiveButton(R.string.ok,
                    new DialogClickListener(this, 14)).setNegativeButton(R.string.cancel, null);
            alertDialogBuilder.show();
        }
    }

    /**
     * With no misses, the list is hidden and the perfect-score text is shown. Otherwise the
     * adapter is created on the first round and, on later rounds, its items are cleared, refilled
     * from wrongList and refreshed. Setting currentIndex to -1 makes the back button take the exit
     * path.
     */
    public final void showResults() {
        ViewUtils.hideView(overlayView, 200);
        if (wrongList.size() == 0) {
            favoriteListButton.setVisibility(View.GONE);
            favoriteList.setVisibility(View.GONE);
            this.favoriteCountText.setText(R.string.perfect_score);
        } else {
            favoriteListButton.setVisibility(View.VISIBLE);
            this.favoriteList.setVisibility(View.VISIBLE);
            this.favoriteCountText.setText(getString(R.string.study_mode_title_alert_2, wrongList.size()));
            if (favoriteAdapter == null) {
                favoriteAdapter = new EntryListAdapter(this, wrongList);
                favoriteList.setAdapter(favoriteAdapter);
            } else {
                favoriteAdapter.items.clear();
                favoriteAdapter.items.addAll(wrongList);
                favoriteAdapter.notifyDataSetChanged();
            }
        }

        currentIndex = noneInitVal;
        fadeIn(resultPanel);
        fadeOut(loadingPanel);
    }

    /**
     * In modes other than 1211 with images on, the option panels are hidden and the texts and
     * labels follow showOptionTexts. In 1211, or with images off, the panels show and the number
     * labels are hidden. Every result icon is cleared to transparent in both cases.
     */
    public final void resetOptionViews() {
        if (mode != 1211 && displayImageFlag) {
            showOptionTexts();
            optionPanel0.setVisibility(View.GONE);
            optionPanel1.setVisibility(View.GONE);
            optionPanel2.setVisibility(View.GONE);
            optionPanel3.setVisibility(View.GONE);
        } else {
            optionPanel0.setVisibility(View.VISIBLE);
            optionPanel1.setVisibility(View.VISIBLE);
            optionPanel2.setVisibility(View.VISIBLE);
            optionPanel3.setVisibility(View.VISIBLE);
            answerLabel0.setVisibility(View.GONE);
            answerLabel1.setVisibility(View.GONE);
            answerLabel2.setVisibility(View.GONE);
            answerLabel3.setVisibility(View.GONE);
        }
        this.resultIcon0.setImageResource(android.R.color.transparent);
        this.resultIcon1.setImageResource(android.R.color.transparent);
        this.resultIcon2.setImageResource(android.R.color.transparent);
        this.resultIcon3.setImageResource(android.R.color.transparent);
    }

    /**
     * A null view is ignored. fillAfter keeps the view fully opaque once the 500 ms animation
     * ends.
     */
    public static void fadeIn(View view) {
        if (view == null) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setStartOffset(0);
        animation.setFillBefore(false);
        animation.setFillAfter(true);
        animation.setDuration(500);
        FadeListener listener = new FadeListener(view, 1);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    /**
     * fillAfter is false, so the view's drawn alpha snaps back when the 500 ms animation ends; the
     * FadeListener receives the view with code 2.
     */
    public static void fadeOut(View view) {
        if (view == null) {
            return;
        }
        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setFillBefore(true);
        fadeOut.setFillAfter(false);
        fadeOut.setDuration(500);
        FadeListener listener = new FadeListener(view, 2);
        fadeOut.setAnimationListener(listener);
        view.startAnimation(fadeOut);
    }

    /**
     * Toggles all eight views together, so choice texts and their number labels are always either
     * all shown or all gone.
     */
    public final void showOptionTexts() {
        if (showOptionText) {
            choiceText0.setVisibility(View.VISIBLE);
            choiceText1.setVisibility(View.VISIBLE);
            choiceText2.setVisibility(View.VISIBLE);
            choiceText3.setVisibility(View.VISIBLE);

            answerLabel0.setVisibility(View.VISIBLE);
            answerLabel1.setVisibility(View.VISIBLE);
            answerLabel2.setVisibility(View.VISIBLE);
            answerLabel3.setVisibility(View.VISIBLE);
        } else {
            choiceText0.setVisibility(View.GONE);
            choiceText1.setVisibility(View.GONE);
            choiceText2.setVisibility(View.GONE);
            choiceText3.setVisibility(View.GONE);

            answerLabel0.setVisibility(View.GONE);
            answerLabel1.setVisibility(View.GONE);
            answerLabel2.setVisibility(View.GONE);
            answerLabel3.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the question at currentIndex. Progress shows the zero-based index over the round
     * size, so the first of ten questions reads 0/10.
     */
    public final void showQuestion() {
        if (isFinishing()) return;
        choiceText0.setTextColor(defaultColor);
        choiceText1.setTextColor(defaultColor);
        choiceText2.setTextColor(defaultColor);
        choiceText3.setTextColor(defaultColor);

        answerLabel0.setBackgroundResource(R.drawable.bg_answer_label);
        answerLabel1.setBackgroundResource(R.drawable.bg_answer_label);
        answerLabel2.setBackgroundResource(R.drawable.bg_answer_label);
        answerLabel3.setBackgroundResource(R.drawable.bg_answer_label);

        feedbackText.setVisibility(View.INVISIBLE);
        this.progressText.setText(currentIndex + "/" + practiceList.size());
        String score = getString(R.string.correct_score, correctCount,
                wrongCount);
        this.scoreText.setText(score);
        resetOptionViews();

        // The labelled block lets fill-in-the-blank abandon the setup when the word cannot be
        // blanked; the delayed action and sound preload after the block still run.
        questionBlock:
        if (!(GamePracticeActivity.this.isFinishing() || GamePracticeActivity.this
                .isDestroyed())) {
            if (currentIndex >= 0) {
                WordEntryPractice entry = practiceList.get(currentIndex);
                // In 1210 the word is the question and the options are meanings; the answer panel
                // stays invisible until onClick reveals it.
                if (mode == 1210) {
                    if (!entry.getProAndTypeForDisplay().equals("")) {
                        this.proTypeText.setText(entry.getProAndTypeForDisplay());
                        this.proTypeText.setVisibility(View.VISIBLE);
                    } else {
                        this.proTypeText.setVisibility(View.GONE);
                    }
                    wordText.setText(entry.getDisplayWord());

                    answerPanel.setVisibility(View.INVISIBLE);
                    wordState = noneState;
                } else if (mode == 1211) {
                    wordText.setText(entry.getMeanNote());
                } else {
                    // Both the word and its capitalised form are blanked by plain substring
                    // replacement. For word run and example Run fast, run!, the result is _______
                    // fast, _______! , and running would become _______ning.
                    String word = entry.getWord();
                    String capitalizedWord = word.substring(0, 1).toUpperCase(Locale.ENGLISH)
                            + word.substring(1);
                    String example = entry.getExample_en()
                            .replace(word, "_______")
                            .replace(capitalizedWord, "_______");

                    // An unchanged string means neither form occurred, so setup stops and
                    // DelayedAction code 4 is posted after 320 ms.
                    if (example.equals(entry.getExample_en())) {
                        // the example does not contain the word
                        new Handler().postDelayed(new DelayedAction(this, 4), 320);
                        break questionBlock;
                    }

                    exampleText.setText(example);
                }

                // Distractors are picked by redrawing until each one is unequal, by equals, to the
                // entry and to earlier picks. practiceList must therefore hold at least four
                // mutually unequal entries, or a loop never ends.
                Random random = new Random();
                WordEntryPractice choice1, choice2, choice3;

                do {
                    choice1 = practiceList
                            .get(random.nextInt(practiceList.size()));
                } while (choice1.equals(entry));
                do {
                    choice2 = practiceList
                            .get(random.nextInt(practiceList.size()));
                } while (choice2.equals(entry) || choice2.equals(choice1));
                do {
                    choice3 = practiceList
                            .get(random.nextInt(practiceList.size()));
                } while (choice3.equals(entry) || choice3.equals(choice1)
                        || choice3.equals(choice2));

                // The correct entry goes into a random slot from 0 to 3. Distractor k normally
                // sits in slot k, and the one it displaces moves to slot 0; for example, with draw
                // 2 slot 0 gets choice2, slot 1 choice1, slot 2 the entry and slot 3 choice3.
                switch (random.nextInt(4)) {
                    case defaultZero:
                        // Options are meanings in 1210; otherwise they are display words with
                        // their pro/type line. Answer images are loaded in 1210 and 3 only.
                        if (mode == 1210) {
                            choiceText0.setText(entry.getMeanNote());
                            choiceText1.setText(choice1.getMeanNote());
                            choiceText2.setText(choice2.getMeanNote());
                            choiceText3.setText(choice3.getMeanNote());
                        } else {
                            choiceText0.setText(entry.getDisplayWord());
                            choiceText1.setText(choice1.getDisplayWord());
                            choiceText2.setText(choice2.getDisplayWord());
                            choiceText3.setText(choice3.getDisplayWord());
                            proTypeView0.setText(entry.getProAndTypeForDisplay());
                            proTypeView1.setText(choice1.getProAndTypeForDisplay());
                            proTypeView2.setText(choice2.getProAndTypeForDisplay());
                            proTypeView3.setText(choice3.getProAndTypeForDisplay());
                        }

                        if (mode == 1210 || mode == 3) {
                            loadWordImage(entry, answerButton0);
                            loadWordImage(choice1, answerButton1);
                            loadWordImage(choice2, answerButton2);
                            loadWordImage(choice3, answerButton3);
                        }
                        break;
                    case 1:
                        if (mode == 1210) {
                            choiceText0.setText(choice1.getMeanNote());
                            choiceText1.setText(entry.getMeanNote());
                            choiceText2.setText(choice2.getMeanNote());
                            choiceText3.setText(choice3.getMeanNote());
                        } else {
                            choiceText0.setText(choice1.getDisplayWord());
                            choiceText1.setText(entry.getDisplayWord());
                            choiceText2.setText(choice2.getDisplayWord());
                            choiceText3.setText(choice3.getDisplayWord());
                            proTypeView0.setText(choice1.getProAndTypeForDisplay());
                            proTypeView1.setText(entry.getProAndTypeForDisplay());
                            proTypeView2.setText(choice2.getProAndTypeForDisplay());
                            proTypeView3.setText(choice3.getProAndTypeForDisplay());
                        }

                        if (mode == 1210 || mode == 3) {
                            loadWordImage(choice1, answerButton0);
                            loadWordImage(entry, answerButton1);
                            loadWordImage(choice2, answerButton2);
                            loadWordImage(choice3, answerButton3);
                        }
                        break;
                    case 2:
                        if (mode == 1210) {
                            choiceText0.setText(choice2.getMeanNote());
                            choiceText1.setText(choice1.getMeanNote());
                            choiceText2.setText(entry.getMeanNote());
                            choiceText3.setText(choice3.getMeanNote());
                        } else {
                            choiceText0.setText(choice2.getDisplayWord());
                            choiceText1.setText(choice1.getDisplayWord());
                            choiceText2.setText(entry.getDisplayWord());
                            choiceText3.setText(choice3.getDisplayWord());
                            proTypeView0.setText(choice2.getProAndTypeForDisplay());
                            proTypeView1.setText(choice1.getProAndTypeForDisplay());
                            proTypeView2.setText(entry.getProAndTypeForDisplay());
                            proTypeView3.setText(choice3.getProAndTypeForDisplay());
                        }

                        if (mode == 1210 || mode == 3) {
                            loadWordImage(choice2, answerButton0);
                            loadWordImage(choice1, answerButton1);
                            loadWordImage(entry, answerButton2);
                            loadWordImage(choice3, answerButton3);
                        }
                        break;
                    case 3:
                        if (mode == 1210) {
                            choiceText0.setText(choice3.getMeanNote());
                            choiceText1.setText(choice1.getMeanNote());
                            choiceText2.setText(choice2.getMeanNote());
                            choiceText3.setText(entry.getMeanNote());
                        } else {
                            choiceText0.setText(choice3.getDisplayWord());
                            choiceText1.setText(choice1.getDisplayWord());
                            choiceText2.setText(choice2.getDisplayWord());
                            choiceText3.setText(entry.getDisplayWord());
                            proTypeView0.setText(choice3.getProAndTypeForDisplay());
                            proTypeView1.setText(choice1.getProAndTypeForDisplay());
                            proTypeView2.setText(choice2.getProAndTypeForDisplay());
                            proTypeView3.setText(entry.getProAndTypeForDisplay());
                        }

                        if (mode == 1210 || mode == 3) {
                            loadWordImage(choice3, answerButton0);
                            loadWordImage(choice1, answerButton1);
                            loadWordImage(choice2, answerButton2);
                            loadWordImage(entry, answerButton3);
                        }
                        break;
                }

                // In 1211 a purchased user sees the entry's own image in upgradeImage; others see
                // the image path named upgrade.
                if (mode == 1211) {
                    if (isPurchased) {
                        loadWordImage(entry, upgradeImage);
                    } else {
                        String ignoretAds = ViewUtils.getImagePath(this, "upgrade");
                        ImageLoader.loadWithListener(this, ignoretAds, upgradeImage, this);
                    }
                }

                // answerText copies each shown choice with underscores removed, and onClick grades
                // by comparing against this string, so grading follows the displayed text.
                answerButton0.answerText = this.choiceText0.getText().toString()
                        .replace("_", "");
                answerButton1.answerText = this.choiceText1.getText().toString()
                        .replace("_", "");
                answerButton2.answerText = this.choiceText2.getText().toString()
                        .replace("_", "");
                answerButton3.answerText = this.choiceText3.getText().toString()
                        .replace("_", "");

                answerLabel0.setText(this.choiceText0.getText().toString()
                        .replace("_", ""));
                answerLabel1.setText(this.choiceText1.getText().toString()
                        .replace("_", ""));
                answerLabel2.setText(this.choiceText2.getText().toString()
                        .replace("_", ""));
                answerLabel3.setText(this.choiceText3.getText().toString()
                        .replace("_", ""));

                // Empty pro/type lines are hidden, so options without one take no space.
                if (this.proTypeView0.getText().length() == 0) {
                    proTypeView0.setVisibility(View.GONE);
                } else {
                    proTypeView0.setVisibility(View.VISIBLE);
                }
                if (this.proTypeView1.getText().length() == 0) {
                    proTypeView1.setVisibility(View.GONE);
                } else {
                    proTypeView1.setVisibility(View.VISIBLE);
                }
                if (this.proTypeView2.getText().length() == 0) {
                    proTypeView2.setVisibility(View.GONE);
                } else {
                    proTypeView2.setVisibility(View.VISIBLE);
                }
                if (this.proTypeView3.getText().length() == 0) {
                    proTypeView3.setVisibility(View.GONE);
                } else {
                    proTypeView3.setVisibility(View.VISIBLE);
                }
            }
        }

        // DelayedAction code 3 is posted after 300 ms on every call, including when setup was
        // abandoned.
        new Handler().postDelayed(new DelayedAction(this, 3), 300);

        // The bounds check matters because currentIndex is -1 outside a round; the entry is
        // remembered in currentPractice and its sound is preloaded with MessageHandler code 0.
        if (!isFinishing() && practiceList != null) {
            if (currentIndex >= 0 && currentIndex <= practiceList.size() - 1) {
                currentPractice = practiceList.get(currentIndex);
                currentPractice.preLoadSound(this, new Handler(new MessageHandler(this, 0)));
            }
        }
    }

    /**
     * An image the user stored under my_images for this word takes precedence. Otherwise the entry
     * supplies a path based on purchase state, size 300 and the kid flag, and this activity is the
     * load listener.
     */
    public final void loadWordImage(WordEntryPractice word, ImageView target) {
        File ownLogo = ImageLoader.getImageFile(this, "my_images", word.getWord());
        String wordPath = ownLogo != null && ownLogo.exists()
                ? ownLogo.getAbsolutePath()
                : word.getImgPath_IncOnline(isPurchased, this, 300, isKid);
        ImageLoader.loadCropped(allowCrop, this, wordPath, target, this);
    }

    /**
     * Only the four answer buttons are handled; every other view id falls through and does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.quiz_MC__PHRASE_OR_IMG__TO_WORD_0
                || vid == R.id.quiz_MC__PHRASE_OR_IMG__TO_WORD_1
                || vid == R.id.quiz_MC__PHRASE_OR_IMG__TO_WORD_2
                || vid == R.id.quiz_MC__PHRASE_OR_IMG__TO_WORD_3) {
            ImageButtonAnswer currentButton = (ImageButtonAnswer) v;
            String selectedOption = currentButton.answerText;
            WordEntryPractice correct = null;
            if (practiceList != null && currentIndex >= 0 && currentIndex <= practiceList.size() - 1) {
                correct = practiceList.get(currentIndex);
            }
            if (correct != null) {
                feedbackText.setVisibility(View.VISIBLE);
                // The base delay before the next step is 700 ms when the word equals its sound
                // word, otherwise 500 ms.
                int wait;
                if (correct.getWord().equals(correct.getSoundWord()))
                    wait = 700;
                else
                    wait = 500;
                String correctAnswer;
                // The expected string matches what showQuestion put in the options: the meaning
                // note in 1210 and the display word otherwise.
                if (mode == 1210)
                    correctAnswer = correct.getMeanNote();
                else
                    correctAnswer = correct.getDisplayWord();

                // streak is incremented before it shortens the delay. From a base of 700, the
                // first correct answer in a row waits 600 ms, the fourth 300 ms, and the seventh
                // would reach 0, so the delay is raised to 100 below.
                if (correctAnswer.equals(selectedOption)) {
                    streak++;
                    ++correctCount;
                    feedbackText.setText(getString(R.string.correct));
                    feedbackText.setTextColor(getResources().getColor(
                            R.color.green));
                    try {
                        if (correctSound != null)
                            correctSound.start();
                    } catch (Exception e) {
                    }

                    // wait time is smaller with longer streak
                    wait -= streak * 100;
                    correct.setNum_correct(correct.getNum_correct() + 1);
                    // DelayedAction code 0 is posted after a fixed 1500 ms, independent of wait.
                    new Handler().postDelayed(new DelayedAction(this, 0), 1500);
                } else {
                    // A wrong answer resets the streak, records the entry once in wrongList and,
                    // unless the AutoAddDifficultWord preference (default true) is off, adds the
                    // entry to favorites.
                    streak = 0;
                    ++wrongCount;

                    try {
                        if (wrongSound != null)
                            wrongSound.start();
                    } catch (Exception e) {
                    }

                    if (!wrongList.contains(correct)) {
                        wrongList.add(correct);
                    }

                    feedbackText.setText(getString(R.string.wrong));
                    feedbackText.setTextColor(getResources().getColor(
                            R.color.pink_text));
                    boolean setting = getSharedPreferences("MY_REF", Context.MODE_PRIVATE)
                            .getBoolean("AutoAddDifficultWord", true);
                    if (setting)
                        correct.addItselfToFavorite(this);

                    correct.setNum_incorrect(correct.getNum_incorrect() + 1);
                    // In 1210 the number labels are shown so the options' texts are visible next
                    // to the answer panel.
                    if (mode == 1210) {
                        this.answerLabel0.setVisibility(View.VISIBLE);
                        this.answerLabel1.setVisibility(View.VISIBLE);
                        this.answerLabel2.setVisibility(View.VISIBLE);
                        this.answerLabel3.setVisibility(View.VISIBLE);
                    }
                    new Handler().postDelayed(new DelayedAction(this, 1), 1500);
                }
                // 100 ms is the floor for the streak-shortened delay.
                if (wait < 100)
                    wait = 100;
                // Modes other than 1210 post DelayedAction code 2 after wait; 1210 reveals the
                // answer panel instead.
                if (mode != 1210) {
                    new Handler().postDelayed(new DelayedAction(this, 2), wait);
                } else {
                    this.answerPanel.setVisibility(View.VISIBLE);
                }

                // Every slot whose text equals the expected answer is marked correct, so two
                // options with identical text would both light up.
                if (answerButton0.answerText.equals(correctAnswer)) {
                    resultIcon0.setImageResource(R.drawable.quiz_icon_correct);
                    this.answerLabel0
                            .setBackgroundResource(R.drawable.bg_answer_label_correct);
                    this.choiceText0.setTextColor(correctColor);
                }
                if (answerButton1.answerText.equals(correctAnswer)) {
                    resultIcon1.setImageResource(R.drawable.quiz_icon_correct);
                    this.answerLabel1
                            .setBackgroundResource(R.drawable.bg_answer_label_correct);
                    this.choiceText1.setTextColor(correctColor);
                }
                if (answerButton2.answerText.equals(correctAnswer)) {
                    resultIcon2.setImageResource(R.drawable.quiz_icon_correct);
                    this.answerLabel2
                            .setBackgroundResource(R.drawable.bg_answer_label_correct);
                    this.choiceText2.setTextColor(correctColor);
                }
                if (answerButton3.answerText.equals(correctAnswer)) {
                    resultIcon3.setImageResource(R.drawable.quiz_icon_correct);
                    this.answerLabel3
                            .setBackgroundResource(R.drawable.bg_answer_label_correct);
                    this.choiceText3.setTextColor(correctColor);
                }
            }
            // All four buttons are disabled after any tap, and a disabled view gets no further
            // clicks, so only the first tap on a question is graded.
            answerButton0.setEnabled(false);
            answerButton1.setEnabled(false);
            answerButton2.setEnabled(false);
            answerButton3.setEnabled(false);
        }
    }

    /**
     * For a difficult-words round, the missed entries are taken first and then topped up from
     * entryList to four, skipping entries already present. For example, two misses add the first
     * two other entries. wrongList is cleared only after being copied; clearing it first would
     * lose the misses.
     */
    public final void startPractice(boolean practiceDifficultWords) {
        practiceList.clear();
        if (practiceDifficultWords) {
            practiceList.addAll(wrongList);
            if (practiceList.size() < 4) {
                for (int i = 0; i < entryList.size(); i++) {
                    WordEntryPractice entry = entryList.get(i);
                    if (!practiceList.contains(entry)){
                        practiceList.add(entry);
                    }
                    if (practiceList.size() >= 4) break;
                }
            }
        } else {
            practiceList.addAll(entryList);
        }

        streak = wrongCount = correctCount = 0;
        currentIndex = 0;
        wrongList.clear();
        showQuestion();
    }

    /**
     * When currentIndex is already the last index, for example 9 in a ten-question round, results
     * are shown. Otherwise the overlay is hidden, the index advances and the card slides left by
     * its own width, with SlideOutListener attached to the animation.
     */
    public static void nextQuestion(GamePracticeActivity self) {
        if (self.isFinishing())
            return;

        if (self.currentIndex >= self.practiceList.size() - 1) {
            self.showResults();
        } else {
            if (self.overlayView.getVisibility() == View.VISIBLE) {
                ViewUtils.hideView(self.overlayView, 200);
            }
            self.currentIndex++;
            self.cardView.animate()
                    .translationX(-self.cardView.getWidth())
                    .setListener(new SlideOutListener(self));

            self.resultIcon0.setImageResource(android.R.color.transparent);
            self.resultIcon1.setImageResource(android.R.color.transparent);
            self.resultIcon2.setImageResource(android.R.color.transparent);
            self.resultIcon3.setImageResource(android.R.color.transparent);
        }
    }

    /**
     * The bounds check skips playback outside a round. When the entry's own playback returns
     * false, the sound word is played through soundPlayer instead.
     */
    public static void playWordSound(GamePracticeActivity self) {
        if (self.isFinishing())
            return;

        if (self.practiceList != null && self.currentIndex >= 0 && self.currentIndex <= self.practiceList.size() - 1) {
            WordEntryPractice entry = self.practiceList.get(self.currentIndex);
            if (!entry.playSoundOnly(self))
                self.soundPlayer.play(entry.getSoundWord());
        }
    }

    @Override
    public final boolean onLoadEnded(Object model, LoadTarget target) {
        return false;
    }

    @Override
    public final void onResourceReady(Object res) {
        Drawable drawable = (Drawable) res;
    }
}
