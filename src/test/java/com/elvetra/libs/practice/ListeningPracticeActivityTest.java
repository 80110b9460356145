/*
 * Drives ListeningPracticeActivity: a word is spoken, its letters come as tiles, and the player
 * answers by ordering the tiles or by typing. The first test walks one correct word and one wrong
 * word, then the summary and the review of the missed word; the second checks that moving on to
 * the next word waits while the screen is paused. The order helper and the shared intent and idle
 * helpers from GamePracticeActivityTest do the setup.
 */
package com.elvetra.libs.practice;

import static com.elvetra.libs.practice.GamePracticeActivityTest.idle;
import static com.elvetra.libs.practice.GamePracticeActivityTest.intent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.elvetra.libs.R;
import com.elvetra.libs.entry.WordEntryPractice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import game.WordTile;

@RunWith(RobolectricTestRunner.class)
public class ListeningPracticeActivityTest {

  /** Glide keeps its engine across tests (one app per test here): each test starts a fresh one */
  @Before
  public void freshGlide() {
    com.bumptech.glide.Glide.tearDown();
  }

  /** puts the tiles in the word's order, as dragging them does */
  static void order(ListeningPracticeActivity listen, String word) {
    // Fixes positions left to right: for letter i it searches only tiles at i or later, since
    // those before i are already placed, and moves the first match to i. With repeated letters
    // this still works, because each copy is used once.
    for (int i = 0; i < word.length(); i++) {
      for (int j = i; j < listen.dragContainer.getChildCount(); j++) {
        WordTile tile = (WordTile) listen.dragContainer.getChildAt(j);
        if (tile.getText().toString().equals(String.valueOf(word.charAt(i)))) {
          listen.dragContainer.moveTile(tile, i);
          break;
        }
      }
    }
  }

  @Test
  public void wordsPlayTilesAndTypingAnswerThenMissedWordsReplay() {
    ActivityController<ListeningPracticeActivity> controller = Robolectric.buildActivity(ListeningPracticeActivity.class,
        intent(ListeningPracticeActivity.class, "cat", "dog"));
    // Only create runs first, so TextToSpeech already exists; reporting a successful init before
    // start and resume lets the first word be spoken right away.
    ListeningPracticeActivity listen = controller.create().get();
    ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    speech.getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
    controller.start().postCreate(null).resume().visible();
    idle(500);
    WordEntryPractice first = listen.getCurrentEntry();
    // One tile per letter, so the three-letter "cat" or "dog" gives three tiles.
    assertEquals(3, listen.dragContainer.getChildCount());
    assertEquals(first.getWord(), speech.getLastSpokenText());

    // Ordering the tiles alone fills answerInput and counts the word correct, with no submit step.
    order(listen, first.getWord());
    assertEquals(first.getWord(), listen.answerInput.getText().toString());
    assertEquals(1, first.getNum_correct());
    idle(1000);

    WordEntryPractice second = listen.getCurrentEntry();
    assertEquals(1, listen.currentIndex);
    // "dgo" is wrong; clicking the result panel checks it, shows the right word in wordView and
    // adds the entry to missedEntries.
    listen.answerInput.setText("dgo");
    listen.resultPanel.performClick();
    assertEquals(second.getWord(), listen.wordView.getText().toString());
    assertTrue(listen.missedEntries.contains(second));
    idle(2000);

    // After the last word the round ends with currentIndex -1; the review holds only the one
    // missed entry.
    assertEquals(-1, listen.currentIndex);
    assertEquals(View.VISIBLE, listen.reviewButton.getVisibility());
    assertEquals(listen.getString(R.string.study_mode_title_alert_2, 1), listen.countText.getText().toString());
    listen.reviewButton.performClick();
    idle(500);
    assertEquals(1, listen.practiceEntries.size());
    assertEquals(second, listen.getCurrentEntry());
  }

  @Test
  public void aNextWordDueWhilePausedComesOnResume() {
    ActivityController<ListeningPracticeActivity> controller = Robolectric.buildActivity(ListeningPracticeActivity.class,
        intent(ListeningPracticeActivity.class, "cat", "dog"));
    ListeningPracticeActivity listen = controller.setup().get();
    idle(500);
    // The correct word is typed, but the screen pauses before the move to the next word is due;
    // 1500 ms later the index is still 0, and it advances only after resume.
    listen.answerInput.setText(listen.getCurrentEntry().getWord());
    controller.pause();
    idle(1500);
    assertEquals(0, listen.currentIndex);
    controller.resume();
    idle(100);
    assertEquals(1, listen.currentIndex);
  }
}
