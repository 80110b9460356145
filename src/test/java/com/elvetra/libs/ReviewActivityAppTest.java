/*
 * Robolectric tests for the automatic review screen, opened with a list of word entries and a
 * title. Time moves on by idling the main looper for a number of seconds, which runs the delayed
 * slide and sound steps. Preferences written before the screen opens change the delay, repeat,
 * sound and time-off behaviour it reads.
 */
package com.elvetra.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import com.expansion.downloader.me.entry.WordEntry;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import prefs.SettingsPrefs;

@RunWith(RobolectricTestRunner.class)
public class ReviewActivityAppTest {

  static ReviewActivityApp open(ArrayList<WordEntry> entries) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewActivityApp.class)
        .putExtra("entries", entries).putExtra("title", "Animals");
    return Robolectric.buildActivity(ReviewActivityApp.class, intent).setup().get();
  }

  static ArrayList<WordEntry> words(String... names) {
    ArrayList<WordEntry> list = new ArrayList<>();
    for (String n : names) list.add(new WordEntry(n, "meaning of " + n, 0));
    return list;
  }

  static void passSeconds(int seconds) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
  }

  @Test
  public void pagesSlideByThemselvesAndStopAtTheEndWithoutRepeat() {
    ReviewActivityApp review = open(words("cat", "dog", "bird"));
    assertEquals("1 / 3", review.counterView.getText().toString());
    assertEquals("2 s", review.settingView.getText().toString());
    // Moving the bar only takes effect when tracking stops, so the stop call is made by hand.
    // Progress matches the page number shown: progress 3 shows "3 / 3", and progress 2 below goes
    // with "2 / 3".
    review.seekBar.setProgress(3);
    shadowOf(review.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(review.seekBar);
    assertEquals("3 / 3", review.counterView.getText().toString());
    review.viewPager.setCurrentItem(0);
    review.arrowButton.performClick();
    passSeconds(2);
    assertEquals("2 / 3", review.counterView.getText().toString());
    assertEquals(2, review.seekBar.getProgress());
    // Five more seconds run past the last page. With repeat off, the slide has stopped and the
    // counter is back at "1 / 3".
    passSeconds(5);
    assertEquals("1 / 3", review.counterView.getText().toString());
    assertFalse(review.isStarted);
  }

  @Test
  public void unpluggedHeadphonesAndTheTimeOffStopTheSlide() {
    ReviewActivityApp review = open(words("cat", "dog"));
    review.arrowButton.performClick();
    // This broadcast is what the system sends when headphones are unplugged. It is aimed at this
    // package, and the looper is idled so the receiver runs.
    review.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY).setPackage(review.getPackageName()));
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(review.isStarted);

    // Time-off index 1 with auto repeat on: the slide is still running after a minute and has
    // stopped once five more minutes pass.
    SettingsPrefs.setDelayIndex(review, 1);
    review.getSharedPreferences("MY_REF", 0).edit().putBoolean("ReviewSettingAutoRepeat", true).commit();
    ReviewActivityApp timed = open(words("cat", "dog"));
    timed.arrowButton.performClick();
    passSeconds(60);
    assertTrue(timed.isStarted);
    passSeconds(5 * 60);
    assertFalse(timed.isStarted);
  }

  @Test
  public void theFirstCardSoundsAsManyTimesAsSet() {
    RuntimeEnvironment.getApplication().getSharedPreferences("MY_REF", 0).edit()
        .putBoolean("ReviewSettingSound", true).putInt("ReviewSettingNumberSound", 1).commit();
    ReviewActivityApp review = open(words("cat", "dog", "fish"));
    ShadowTextToSpeech tts = Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
    // The speech engine's init callback is fired by hand so the screen can start speaking.
    tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
    passSeconds(2);
    // A sound count of 1 here means twice, which matches the "Twice" label the settings screen
    // shows for item 1, so "cat" is spoken two times.
    assertEquals(Arrays.asList("cat", "cat"), tts.getSpokenTextList());
    review.viewPager.setCurrentItem(2, false); // a jump sounds the card as set, once over
    passSeconds(3);
    assertEquals(Arrays.asList("cat", "cat", "fish", "fish"), tts.getSpokenTextList());
  }

  @Test
  public void tooFewWordsShowTheMessageThenClose() {
    // An empty list is too few words. The screen shows a message and finishes only once that
    // dialog is dismissed.
    ReviewActivityApp review = open(new ArrayList<>());
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    dialog.dismiss();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(review.isFinishing());
  }
}
