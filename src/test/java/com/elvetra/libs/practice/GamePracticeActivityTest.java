/*
 * Drives GamePracticeActivity through whole rounds under Robolectric, with a paused main looper
 * whose clock the tests advance by hand. Each test packs plain words into an intent, lets the
 * round start, then clicks answer buttons and checks feedback, counters, the favourites list, the
 * result panel and the saved practice rows. The idle delays are sized to let each answer's
 * feedback pause pass before the next word is shown, and the button helper works out which of the
 * four answers is right for the current entry.
 */
package com.elvetra.libs.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.elvetra.libs.R;
import com.elvetra.libs.common.EntryListUtil;
import com.elvetra.libs.common.ImageButtonAnswer;
import com.elvetra.libs.entry.WordEntryPractice;
import com.expansion.downloader.me.database.WordDatabase;
import com.expansion.downloader.me.entry.WordEntry;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GamePracticeActivityTest {

  /** Glide keeps its engine across tests (one app per test here): each test starts a fresh one */
  @Before
  public void freshGlide() {
    com.bumptech.glide.Glide.tearDown();
  }

  /**
   * Gives each word the meaning "mean of " plus the word and packs the list into the "entries"
   * extra, so a prompt can be matched back to its word.
   */
  static Intent intent(Class<?> screen, String... words) {
    ArrayList<WordEntry> entries = new ArrayList<>();
    for (String word : words) entries.add(new WordEntry(word, "mean of " + word, 0));
    return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("entries", EntryListUtil.pack(entries));
  }

  /**
   * Advances the paused main looper's clock, so posted delays such as the gap between words
   * actually run.
   */
  static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  /**
   * Picks the first of the four answer buttons whose text equals the current entry's display word
   * (right = true) or differs from it (right = false); it throws if no button fits.
   */
  ImageButtonAnswer button(GamePracticeActivity game, boolean right) {
    WordEntryPractice entry = game.practiceList.get(game.currentIndex);
    for (ImageButtonAnswer b : new ImageButtonAnswer[] {game.answerButton0, game.answerButton1, game.answerButton2, game.answerButton3}) {
      if (b.answerText.equals(entry.getDisplayWord()) == right) return b;
    }
    throw new AssertionError();
  }

  @Test
  public void aRoundMarksAnswersCountsMissesAndReplaysThem() {
    GamePracticeActivity game = Robolectric.buildActivity(GamePracticeActivity.class,
        intent(GamePracticeActivity.class, "apple", "pear", "plum", "fig", "kiwi")).setup().get();
    idle(400);
    // In the default mode the prompt is the meaning, so the right answer is the word itself.
    assertEquals(1211, game.mode);
    assertEquals(0, game.currentIndex);
    assertEquals("mean of " + game.practiceList.get(0).getWord(), game.wordText.getText().toString());

    WordEntryPractice first = game.practiceList.get(0);
    button(game, true).performClick();
    assertEquals(game.getString(R.string.correct), game.feedbackText.getText().toString());
    // After an answer, the buttons stay disabled until the next word comes, which is after 2500 ms
    // here.
    assertFalse(game.answerButton0.isEnabled());
    idle(2500);
    assertEquals(1, game.currentIndex);
    assertTrue(game.answerButton0.isEnabled());
    assertEquals(1, first.getNum_correct());

    WordEntryPractice missed = game.practiceList.get(1);
    button(game, false).performClick();
    assertEquals(game.getString(R.string.wrong), game.feedbackText.getText().toString());
    assertEquals(1, missed.getNum_incorrect());
    assertEquals(0, missed.getNum_correct());
    // A wrong answer also puts the word into the favourites of WordDatabase.
    assertEquals(missed.getWord(), new WordDatabase(game).getFavorites().get(0).getWord());
    idle(2500);
    // currentIndex drops to -1 when the round ends, so this answers every remaining word correctly
    // until then.
    while (game.currentIndex >= 0) {
      button(game, true).performClick();
      idle(2500);
    }
    assertEquals(View.VISIBLE, game.resultPanel.getVisibility());
    // One miss out of five words gives a count of 1 in the summary, and the favourites list shows
    // one row.
    assertEquals(game.getString(R.string.study_mode_title_alert_2, 1), game.favoriteCountText.getText().toString());
    assertEquals(1, game.favoriteList.getAdapter().getCount());
    assertEquals(1, game.favoriteList.getChildCount());

    // The replay restarts at index 0 with a list of four entries that includes the missed word.
    game.findViewById(R.id.btnStatus).performClick();
    idle(400);
    assertEquals(0, game.currentIndex);
    assertTrue(game.practiceList.contains(missed));
    assertEquals(4, game.practiceList.size());
  }

  @Test
  public void theFourImageButtonOpensWordToMeaning() {
    // The is_4_image_game extra switches to the mode whose prompt is the word itself rather than
    // its meaning.
    Intent intent = intent(GamePracticeActivity.class, "apple", "pear", "plum", "fig").putExtra("is_4_image_game", true);
    GamePracticeActivity game = Robolectric.buildActivity(GamePracticeActivity.class, intent).setup().get();
    idle(400);
    assertEquals(1210, game.mode);
    assertEquals(game.practiceList.get(0).getDisplayWord(), game.wordText.getText().toString());
    assertTrue(game.choiceText0.isShown());
    // Each press of the left button toggles whether the choice texts are shown.
    game.leftButton.performClick();
    assertFalse(game.choiceText0.isShown());
    game.leftButton.performClick();
    assertTrue(game.choiceText0.isShown());
  }

  @Test
  public void theUpgradeOfferIsForUsersWhoHaveNotPaid() {
    GamePracticeActivity unpaid = Robolectric.buildActivity(GamePracticeActivity.class,
        intent(GamePracticeActivity.class, "apple", "pear", "plum", "fig")).setup().get();
    unpaid.upgradeImage.performClick();
    assertEquals(unpaid.getString(R.string.game_upgrade_message), ((android.widget.TextView) org.robolectric.shadows.ShadowAlertDialog
        .getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());

    // Once the user is marked as VIP, a new screen reports isPurchased and leaves the upgrade
    // image without a click listener.
    com.elvetra.libs.vip.VipManager.setVip(unpaid);
    GamePracticeActivity vip = Robolectric.buildActivity(GamePracticeActivity.class,
        intent(GamePracticeActivity.class, "apple", "pear", "plum", "fig")).setup().get();
    assertTrue(vip.isPurchased);
    assertFalse(vip.upgradeImage.hasOnClickListeners());
  }

  @Test
  public void backAsksDuringARoundThenSavesAndLeaves() throws Exception {
    GamePracticeActivity game = Robolectric.buildActivity(GamePracticeActivity.class,
        intent(GamePracticeActivity.class, "apple", "pear", "plum", "fig")).setup().get();
    idle(400);
    WordEntryPractice first = game.practiceList.get(0);
    button(game, false).performClick();
    // The first back press during a round asks for confirmation; confirming ends the round and
    // shows the result panel with currentIndex -1.
    game.onBackPressed();
    org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    idle(100);
    assertEquals(-1, game.currentIndex);
    assertEquals(View.VISIBLE, game.resultPanel.getVisibility());

    game.onBackPressed();
    // The second back press saves and then finishes, so this sleeps in real time between looper
    // runs, up to about two seconds, until the activity is finishing.
    for (int i = 0; i < 100 && !game.isFinishing(); i++) {
      Thread.sleep(20);
      idle(10);
    }
    assertTrue(game.isFinishing());
    // The miss made before leaving is stored in the practice table as num_incorrect 1 for that
    // word.
    android.database.Cursor row = new data.PracticeRepository(game).getReadableDatabase()
        .rawQuery("SELECT num_incorrect FROM practice WHERE word = ?", new String[] {first.getWord()});
    assertTrue(row.moveToFirst());
    assertEquals(1, row.getInt(0));
  }

  @Test
  public void tooFewWordsWithAMeaningEndTheScreenAfterItsMessage() {
    ArrayList<WordEntry> entries = new ArrayList<>();
    for (String word : new String[] {"apple", "pear", "plum"}) entries.add(new WordEntry(word, "mean", 0));
    // "fig" has an empty meaning, which leaves three usable words against a required four, so the
    // requirement message appears and dismissing it closes the screen.
    entries.add(new WordEntry("fig", "", 0));
    GamePracticeActivity game = Robolectric.buildActivity(GamePracticeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
        GamePracticeActivity.class).putExtra("entries", EntryListUtil.pack(entries))).setup().get();
    android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(game.getString(R.string.study_mode_requirement, 4),
        ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    dialog.dismiss();
    idle(10);
    assertTrue(game.isFinishing());
  }
}
