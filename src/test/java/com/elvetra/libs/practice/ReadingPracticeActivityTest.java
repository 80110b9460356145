/*
 * Drives ReadingPracticeActivity, where the player says each word aloud and the recognizer's
 * results are scored in stars, shown, and saved to PracticeRepository. Results are injected
 * through the shadow SpeechRecognizer, so the microphone permission must be granted before the
 * screen is built. The first test follows two words, a pause, and the review of the weak one; the
 * second checks the message shown when the permission is refused.
 */
package com.elvetra.libs.practice;

import static com.elvetra.libs.practice.GamePracticeActivityTest.idle;
import static com.elvetra.libs.practice.GamePracticeActivityTest.intent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.TextView;

import com.elvetra.libs.R;
import com.elvetra.libs.entry.WordEntryPractice;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import data.PracticeRepository;

@RunWith(RobolectricTestRunner.class)
public class ReadingPracticeActivityTest {

  /** Glide keeps its engine across tests (one app per test here): each test starts a fresh one */
  @Before
  public void freshGlide() {
    com.bumptech.glide.Glide.tearDown();
  }

  /**
   * Delivers the given sentences as the candidate list of one recognition result to the most
   * recently created recognizer.
   */
  static void say(String... sentences) {
    Bundle results = new Bundle();
    results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(sentences)));
    shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
  }

  @Test
  public void spokenWordsAreScoredSavedAndTheWeakOnesReviewed() throws Exception {
    // Granted before the build, so recording starts on open instead of asking for the permission.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    org.robolectric.android.controller.ActivityController<ReadingPracticeActivity> controller = Robolectric.buildActivity(
        ReadingPracticeActivity.class, intent(ReadingPracticeActivity.class, "apple", "pear"));
    ReadingPracticeActivity read = controller.setup().get();
    idle(500);
    // repository is set off the main thread, so this waits up to about two seconds of real time
    // for it.
    for (int i = 0; i < 100 && read.repository == null; i++) Thread.sleep(20);
    assertTrue(read.recording);
    assertEquals(View.VISIBLE, read.speaker.getVisibility());

    WordEntryPractice apple = read.currentEntry;
    // A sentence that contains the word scores 5 stars, selects the fifth star, stops recording,
    // and stores 5 for that word.
    say("I like " + apple.getWord() + " pie");
    assertEquals(5, apple.getStar());
    assertTrue(read.starView5.isSelected());
    assertFalse(read.recording);
    assertEquals(5, new PracticeRepository(read).getStar(apple.getWord()));
    // While paused, the move to the next word does not happen even after 2000 ms; it happens on
    // resume.
    controller.pause();
    idle(2000);
    assertEquals(apple, read.currentEntry);
    controller.resume();
    idle(500);
    assertEquals(1, read.currentIndex);

    WordEntryPractice pear = read.currentEntry;
    // "a bear" for "pear" scores below 5 stars, so that word counts as weak, the summary shows a
    // count of 1, and the review starts from it.
    say("a bear");
    assertTrue(pear.getStar() < 5);
    assertFalse(read.starView5.isSelected());
    idle(2000);

    assertEquals(View.VISIBLE, read.reviewButton.getVisibility());
    assertEquals(read.getString(R.string.study_mode_title_alert_2, 1), read.statusText.getText().toString());
    read.reviewButton.performClick();
    idle(500);
    assertEquals(pear, read.currentEntry);
    assertEquals(1, read.reviewEntries.size());
  }

  @Test
  public void aRefusedMicrophoneIsExplained() {
    ReadingPracticeActivity read = Robolectric.buildActivity(ReadingPracticeActivity.class,
        intent(ReadingPracticeActivity.class, "apple", "pear")).setup().get();
    // A denied RECORD_AUDIO result shows the refusal message and leaves no recognizer.
    read.onRequestPermissionsResult(1, new String[] {Manifest.permission.RECORD_AUDIO}, new int[] {PackageManager.PERMISSION_DENIED});
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(read.getString(R.string.record_audio_denied), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    assertEquals(null, read.recognizer);
  }
}
