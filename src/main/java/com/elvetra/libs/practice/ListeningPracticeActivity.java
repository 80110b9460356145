/*
 * Runs a listening practice round over word entries that arrive packed as bytes in the intent.
 * Entries whose meaning note is blank are dropped, and practice opens only when at least two
 * remain. A currentIndex of -1 means no question is active. setEntryMode fills practiceEntries
 * with either all entries or the missed ones, then schedules playback through a posted
 * DelayedAction that the playScheduled flag guards. updateAnswerText joins the answer tiles into
 * answerInput, and showResults ends a round by listing missedEntries and fading back to the start
 * panel. Most UI actions go through small listener classes built with this activity and an integer
 * code. onDestroy releases the sound resources.
 */
package com.elvetra.libs.practice;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elvetra.libs.R;
import com.elvetra.libs.common.EntryListUtil;
import com.elvetra.libs.common.ScreenUtils;
import com.elvetra.libs.entry.EntryCateLib;
import com.elvetra.libs.entry.EntryProLesson;
import com.elvetra.libs.entry.WordEntryBase;
import com.elvetra.libs.entry.WordEntryPractice;
import com.vn.telveno.study.ui.HistoryItemClickListener;

import java.io.File;
import java.util.ArrayList;

import adapters.EntryListAdapter;

import common.TextChangeListener;
import common.ViewClickListener;

import dialogs.DialogClickListener;

import actions.ExitTask;
import game.ClickAction;
import game.DelayedAction;
import game.DragableListener;
import game.WordTile;

import actions.MessageHandler;

import lesson.LessonHelper;

import targets.ImageViewLoadTarget;
import targets.LoadTarget;

import util.FadeListener;
import util.ImageLoadListener;
import util.ImageLoader;
import billing.PurchaseChecker;
import util.SoundPlayer;
import util.ViewUtils;

public class ListeningPracticeActivity extends AppCompatActivity implements DragableListener, ImageLoadListener {
   public static final int DEFAULT_MODE = 0;
   /**
    * Entries unpacked from the intent and filtered in onCreate; this stays null when the intent
    * has no extras.
    */
   public ArrayList allEntries;
   /**
    * Tiles whose text updateAnswerText joins into the answer field.
    */
   public final ArrayList answerTiles;
   public EntryProLesson lesson;
   public LessonHelper lifecycleHelper;
   /**
    * Entries shown in the results list; setEntryMode can copy them into the next round before
    * clearing them.
    */
   public final ArrayList missedEntries;
   /**
    * The current round's entries, addressed by currentIndex.
    */
   public final ArrayList practiceEntries;
   public EntryListAdapter entryAdapter;
   public ListView entryList;
   public SoundPlayer soundPlayer;
   public EntryCateLib category;
   public Button reviewButton;
   public TextView wordView;
   public boolean allowCrop;
   public int attempts;
   public MediaPlayer correctPlayer;
   /**
    * -1 means no question is active. onBackPressed and showResults rely on this value.
    */
   public int currentIndex;
   public View overlayView;
   public TextView subtitleView;
   public ImageView backgroundView;
   public boolean displayImage;
   public TextView countText;
   public DragableContainer dragContainer;
   public EditText answerInput;
   public View hintArea;
   public Button startButton;
   public boolean isPurchased;
   public boolean isKid;
   /**
    * Prevents a second delayed play from being posted; onResume re-posts when it is set.
    */
   public boolean playScheduled;
   public ImageView speakerIcon;
   public MediaPlayer tickPlayer;
   public WordTile selectedTile;
   public final boolean ready = true;
   public MediaPlayer wrongPlayer;
   public View resultPanel;

   public ListeningPracticeActivity() {
      this.answerTiles = new ArrayList();
      this.currentIndex = -1;
      this.playScheduled = false;
      this.missedEntries = new ArrayList();
      this.practiceEntries = new ArrayList();
      this.isKid = false;
      this.isPurchased = false;
      this.displayImage = true;
      this.attempts = 0;
   }

   /**
    * Static and given the activity. It does nothing while finishing or when currentIndex is
    * outside 0 to size - 1.
    */
   public static void playCurrentWord(ListeningPracticeActivity activity) {
      if (!activity.isFinishing()) {
         ArrayList entries = activity.practiceEntries;
         if (entries != null) {
            int index = activity.currentIndex;
            if (index >= 0 && index <= entries.size() - 1) {
               WordEntryPractice entry = (WordEntryPractice)entries.get(activity.currentIndex);
               // Falls back to the shared sound player when the entry has no sound of its own
               if (!entry.playSoundOnly(activity)) {
                  activity.soundPlayer.play(entry.getSoundWord());
               }
            }
         }
      }
   }

   /**
    * Null-safe; fades from transparent to opaque over 300 ms.
    */
   public static void fadeIn(View view) {
      if (view == null) {
         return;
      }

      AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
      animation.setFillBefore(false);
      // Fill-after keeps the view at its final opaque alpha once the animation ends.
      animation.setFillAfter(true);
      animation.setDuration(300L);
      animation.setAnimationListener(new FadeListener(view, 3));
      view.startAnimation(animation);
   }

   /**
    * Expects a non-null view, because it calls startAnimation directly.
    */
   public static void fadeOut(View view, int duration) {
      AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
      animation.setFillBefore(true);
      animation.setFillAfter(false);
      animation.setDuration((long)duration);
      animation.setAnimationListener(new FadeListener(view, 4));
      view.startAnimation(animation);
   }

   /**
    * Returns null when no entry is current, for example with currentIndex -1 or past the end of
    * the list.
    */
   public final WordEntryPractice getCurrentEntry() {
      ArrayList entries = this.practiceEntries;
      if (entries != null) {
         int index = this.currentIndex;
         if (index >= 0 && index <= entries.size() - 1) {
            return (WordEntryPractice)this.practiceEntries.get(this.currentIndex);
         }
      }

      return null;
   }

   /**
    * The order matters: missedEntries must be copied into practiceEntries before it is cleared, or
    * a review round would start empty.
    */
   public final void setEntryMode(boolean missedOnly) {
      this.practiceEntries.clear();
      if (missedOnly) {
         this.practiceEntries.addAll(this.missedEntries);
      } else {
         this.practiceEntries.addAll(this.allEntries);
      }

      View view = this.findViewById(R.id.start_panel);
      fadeOut(view, 200);
      // -1 marks that no question has been shown yet in the new round.
      this.currentIndex = -1;
      this.missedEntries.clear();
      this.startPlaySchedule(200);
   }

   /**
    * Only the first call posts. Later calls are ignored while the flag stays set.
    */
   public final void startPlaySchedule(int delay) {
      if (this.playScheduled) return;
      this.playScheduled = true;
      new Handler().postDelayed(new DelayedAction(this, 1), delay);
   }

   public final void updateAnswerText() {
      WordEntryBase entry = this.getCurrentEntry();
      String answer = "";
      String word;
      if (entry == null) {
         word = "";
      } else {
         // Underscores are removed before the space check and before the answer is compared.
         word = entry.getWord().replace("_", "");
      }

      ArrayList tiles = this.answerTiles;
      int spacing = DragableContainer.defaultSpacing;
      if (tiles != null && tiles.size() != 0 && word != null) {
         for (WordTile tile : (ArrayList<WordTile>) tiles) {
            // Multi-word answers keep spaces between tiles
            if (word.contains(" ")) {
               answer = answer + " " + tile.getText();
               continue;
            }
            answer = answer + tile.getText();
         }

         answer = answer.trim();
      }

      this.answerInput.setText(answer);
      this.answerInput.clearFocus();
      // Clears focus and hides the keyboard so the tile-built answer is not edited by typing.
      ViewUtils.hideKeyboard(this, this.answerInput);
      // The result panel shows only while tiles are present.
      this.resultPanel.setVisibility(tiles.size() > 0 ? View.VISIBLE : View.GONE);
   }

   @Override
   public final void onResourceReady(Object resource) {
      Drawable drawable = (Drawable)resource;
   }

   @Override
   public final void finish() {
      LessonHelper helper = this.lifecycleHelper;
      if (helper != null) {
         helper.onFinish();
      }

      super.finish();
   }

   @Override
   public final boolean onLoadEnded(Object resource, LoadTarget target) {
      // Integer resources return true at once. For other loads, a finished load into the picture
      // view posts DelayedAction code 4, and the method returns false.
      if (resource instanceof Integer) {
         return true;
      } else {
         if (target instanceof ImageViewLoadTarget && ((ImageViewLoadTarget)target).view.getId() == this.speakerIcon.getId()) {
            (new Handler()).post(new DelayedAction(this, 4));
         }

         return false;
      }
   }

   @Override
   public final void onBackPressed() {
      // No round in progress
      if (this.currentIndex < 0) {
         // The progress dialog cannot be cancelled while ExitTask runs on a background thread.
         ProgressDialog dialog = new ProgressDialog(this);
         dialog.setMessage(this.getString(R.string.saving_message));
         dialog.show();
         dialog.setCancelable(false);
         (new Thread(new ExitTask(this, dialog, 0))).start();
      } else {
         // During a round, leaving needs confirmation. Showing the dialog is skipped while
         // finishing, and any exception from show is ignored.
         AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setMessage(R.string.ask_really_cancel_practicing).setPositiveButton(R.string.ok, new DialogClickListener(this, 6)).setNegativeButton(R.string.cancel, null);
         if (!this.isFinishing()) {
            try {
               builder.show();
            } catch (Exception e) {
            }
         }
      }

   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_listening_practice);
      ArrayList sharedItems = ViewUtils.items;
      // Translucent status bar with a spacer view of the status bar's height
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      View statusBarSpace = this.findViewById(R.id.status_bar_space);
      statusBarSpace.getLayoutParams().height = ScreenUtils.getStatusBarHeight(this);
      statusBarSpace.setVisibility(View.VISIBLE);
      this.backgroundView = (ImageView)this.findViewById(R.id.background_image);
      // The volume keys adjust practice audio.
      this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
      this.lifecycleHelper = new LessonHelper(this, 1);
      ListView list = (ListView)this.findViewById(R.id.list);
      this.entryList = list;
      list.setVisibility(View.GONE);
      this.entryList.setOnItemClickListener(new HistoryItemClickListener(this, 9));
      this.soundPlayer = new SoundPlayer(this);
      boolean purchased;
      // Counts as purchased if the intent says so or if PurchaseChecker reports it.
      if (this.getIntent().getBooleanExtra("is_purchase", false) || PurchaseChecker.isPurchased(this)) {
         purchased = true;
      } else {
         purchased = false;
      }

      this.isPurchased = purchased;
      this.displayImage = this.getIntent().getBooleanExtra("display_image", true);
      this.allowCrop = this.getIntent().getBooleanExtra("allow_crop", true);
      this.overlayView = this.findViewById(R.id.overlay);
      this.resultPanel = this.findViewById(R.id.check_panel);
      this.wordView = (TextView)this.findViewById(R.id.word_view);
      ImageView icon = (ImageView)this.findViewById(R.id.picture);
      this.speakerIcon = icon;
      if (this.displayImage) {
         // The picture click listener is attached only for users who have not purchased.
         if (!this.isPurchased) {
            icon.setOnClickListener(new ClickAction(this, 2));
         }
      } else {
         // Without images, the picture and its button are hidden and the word is shown in bold.
         icon.setVisibility(View.GONE);
         this.findViewById(R.id.picture_button).setVisibility(View.GONE);
         this.wordView.setTypeface(Typeface.DEFAULT_BOLD);
      }

      String background = this.getIntent().getStringExtra("background");
      if (background != null && !background.equals("")) {
         // Asset URIs are used as given; any other string is treated as a file path.
         ImageLoader.loadUri(
            this,

                   (background.startsWith("file:///android_asset") ? Uri.parse(background) : Uri.fromFile(new File(background))).toString(),
                this.backgroundView
        );
      } else {
         ImageLoader.loadPath(this, ViewUtils.getImagePath(this, "listening"), this.backgroundView);
      }

      this.getIntent().getIntExtra("color", this.getResources().getColor(R.color.main));
      this.isKid = this.getIntent().getBooleanExtra("is_kid", false);
      this.lesson = (EntryProLesson)this.getIntent().getSerializableExtra("entry");
      this.category = (EntryCateLib)this.getIntent().getSerializableExtra("cate");
      if (this.getIntent().getExtras() != null) {
         ArrayList entries = EntryListUtil.unpack(this.getIntent().getExtras().getByteArray("entries"));
         this.allEntries = entries;
      }

      if (this.allEntries != null) {
         int index = 0;

         // After a removal the index steps back so the element shifted into that slot is checked
         // too: for [A, blank B, C], index 1 drops B, returns to 0, and the loop then checks C at
         // 1.
         for(; index < this.allEntries.size(); ++index) {
            if (((WordEntryPractice)this.allEntries.get(index)).getMeanNote().trim().equals("")) {
               this.allEntries.remove(index);
               index += -1;
            }
         }
      }

      ArrayList entries = this.allEntries;
      // At least two entries are needed; otherwise a message reports the minimum of 2.
      if (entries != null && entries.size() >= 2) {
         this.findViewById(R.id.back).setOnClickListener(new ClickAction(this, 3));
         String title = this.getIntent().getStringExtra("title");

         if (title == null) {
            EntryProLesson currentLesson = this.lesson;
            if (currentLesson != null) {
               title = currentLesson.getMean();
            } else {
               title = this.getString(R.string.listening_title);
            }
         }

         ((TextView)this.findViewById(R.id.title)).setText(title);
         this.findViewById(R.id.start_panel).setVisibility(View.VISIBLE);
         this.findViewById(R.id.question_panel).setVisibility(View.GONE);
         this.subtitleView = (TextView)this.findViewById(R.id.subtitle);
         this.startButton = (Button)this.findViewById(R.id.start_button);
         this.startButton.setText(R.string.start_practice);
         this.startButton.setOnClickListener(new ClickAction(this, 4));
         this.reviewButton = (Button)this.findViewById(R.id.missed_button);
         this.reviewButton.setVisibility(View.GONE);
         this.reviewButton.setOnClickListener(new ClickAction(this, 5));
         this.findViewById(R.id.skip_button).setOnClickListener(new ViewClickListener(this, 8));
         this.answerInput = (EditText)this.findViewById(R.id.answer_input);
         this.answerInput.addTextChangedListener(new TextChangeListener(this, 6));
         this.countText = (TextView)this.findViewById(R.id.count_text);
         DragableContainer container = (DragableContainer)this.findViewById(R.id.drag_container);
         this.dragContainer = container;
         container.setDragableListener(this);
         this.findViewById(R.id.replay_button).setOnClickListener(new ClickAction(this, 6));
         if (this.getPackageName().contains("bibo")) {
            this.findViewById(R.id.picture_button).setVisibility(View.GONE);
         }

         // The listener is set even when the button was hidden just above.
         this.findViewById(R.id.picture_button).setOnClickListener(new ClickAction(this, 7));
         this.hintArea = this.findViewById(R.id.hint_area);
         this.hintArea.setOnClickListener(new ClickAction(this, 0));
         this.resultPanel.setOnClickListener(new ClickAction(this, 1));
         try {
            // MediaPlayer.create returns null on failure. The exception that follows is swallowed,
            // so the field can stay null; onDestroy checks for that.
            this.tickPlayer = MediaPlayer.create(this, R.raw.wrong);
            this.tickPlayer.setVolume(0.5F, 0.5F);
         } catch (Exception e) {
         }

         try {
            this.correctPlayer = MediaPlayer.create(this, R.raw.card_flip);
            this.correctPlayer.setVolume(0.5F, 0.5F);
         } catch (Exception e) {
         }

         try {
            this.wrongPlayer = MediaPlayer.create(this, R.raw.correct);
            this.wrongPlayer.setVolume(0.5F, 0.5F);
         } catch (Exception e) {
         }

         // Clicking start right away begins the first round without waiting for the user.
         this.startButton.performClick();
      } else {
         String message = this.getString(R.string.game_not_enough_word, 2);
         ImageLoader.showMessage(this, new Handler(new MessageHandler(this, 1)), message);
      }
   }

   @Override
   public final void onDestroy() {
      // Each player is released in its own try block and then nulled, so one failure does not skip
      // the rest.
      SoundPlayer player = this.soundPlayer;
      if (player != null) {
         player.release();
      }

      try {
         if (this.correctPlayer != null) {
            this.correctPlayer.release();
            this.correctPlayer = null;
         }
      } catch (Exception e) {
      }

      try {
         if (this.wrongPlayer != null) {
            this.wrongPlayer.release();
            this.wrongPlayer = null;
         }
      } catch (Exception e) {
      }

      try {
         if (this.tickPlayer != null) {
            this.tickPlayer.release();
            this.tickPlayer = null;
         }
      } catch (Exception e) {
      }

      super.onDestroy();
   }

   @Override
   public final void onResume() {
      super.onResume();
      // The flag is cleared first, because startPlaySchedule returns early while it is set. A
      // pending play is re-posted with no delay.
      if (this.playScheduled) {
         this.playScheduled = false;
         this.startPlaySchedule(0);
      }

   }

   @Override
   public final void onSaveInstanceState(Bundle outState) {
   }

   public final void showResults() {
      // The same start button now offers another round.
      this.startButton.setText(R.string.practice_again);
      ArrayList missed = this.missedEntries;
      if (missed.size() == 0) {
         this.reviewButton.setVisibility(View.GONE);
         this.entryList.setVisibility(View.GONE);
         this.countText.setText(R.string.perfect_score);
      } else {
         this.reviewButton.setVisibility(View.VISIBLE);
         this.entryList.setVisibility(View.VISIBLE);
         this.countText.setText(this.getString(R.string.study_mode_title_alert_2, missed.size()));
         EntryListAdapter adapter = this.entryAdapter;
         // The adapter is built once and later reused by replacing its items and notifying the
         // list.
         if (adapter == null) {
            adapter = new EntryListAdapter(this, missed);
            this.entryAdapter = adapter;
            this.entryList.setAdapter(adapter);
         } else {
            adapter.items.clear();
            adapter.items.addAll(missed);
            this.entryAdapter.notifyDataSetChanged();
         }
      }

      // Removes the old tiles, swaps the panels and resets currentIndex to -1, so back handling
      // treats the round as over.
      this.dragContainer.removeAllViews();
      fadeIn(this.findViewById(R.id.start_panel));
      fadeOut(this.findViewById(R.id.question_panel), 300);
      this.currentIndex = -1;
   }
}
