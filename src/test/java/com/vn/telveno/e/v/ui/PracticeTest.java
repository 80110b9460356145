/*
 * Tests PracticeActivity's auto-play, time-off, headset and flash-card behaviour by writing review
 * settings into the MY_REF preferences before the activity is built, then advancing the main
 * looper's clock. practice builds the activity with practice_type 3 and a packed list of words
 * whose meanings are "nghĩa " plus the word, and waits until the adapter exists or a dialog
 * appears. Text-to-speech is brought up by calling the shadow's init listener with SUCCESS, after
 * which spoken text is read from that shadow.
 */
package com.vn.telveno.e.v.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import com.elvetra.libs.common.EntryListUtil;
import com.expansion.downloader.me.entry.WordEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

  static PracticeActivity practice(String... words) throws Exception {
    ArrayList<WordEntry> entries = new ArrayList<>();
    for (String word : words) entries.add(new WordEntry(word, "nghĩa " + word, 0));
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PracticeActivity.class)
        .putExtra("practice_type", 3).putExtra("entries", EntryListUtil.pack(entries));
    PracticeActivity activity = Robolectric.buildActivity(PracticeActivity.class, intent).setup().get();
    // Waiting for a dialog as well lets the empty-list test get its activity back instead of
    // failing inside until's assertion.
    WordListsTest.until(() -> activity.adapter != null || ShadowDialog.getLatestDialog() != null);
    return activity;
  }

  static void review(String key, Object value) {
    // Settings go into the MY_REF file; the value's type picks putBoolean or putInt, any other
    // type fails the Integer cast, and commit writes synchronously so the activity sees the value
    // when created.
    android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
    if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value); else editor.putInt(key, (Integer) value);
    editor.commit();
  }

  @Test
  public void autoPlayMovesEveryFewSecondsSpeaksEachWordAndStopsAtTheEnd() throws Exception {
    // A delay setting of 1 is expected to show as 3 s per card.
    review("ReviewSettingDelay", 1);
    review("ReviewSettingSound", true);
    PracticeActivity activity = practice("river", "water", "world");
    ShadowTextToSpeech tts = Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
    // Speech starts only after the engine reports init success, which the shadow must be told
    // explicitly.
    tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
    assertEquals("3 s", ((TextView) activity.findViewById(R.id.tv_item_time)).getText().toString());
    activity.playButton.performClick();
    assertTrue(activity.playing);
    // 3 s moves to the second of three cards; 2 s later water has been spoken; 7 more seconds pass
    // the last card, play stops and the pager is back at the first card.
    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    assertEquals("2 / 3", ((TextView) activity.findViewById(R.id.tv_item_index)).getText().toString());
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    assertEquals("water", tts.getLastSpokenText());
    ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
    assertFalse(activity.playing);
    assertEquals(0, activity.pager.getCurrentItem());
  }

  @Test
  public void timeOffAndHeadsetUnplugStopAutoPlay() throws Exception {
    // Auto repeat keeps play cycling through the list, so only the time-off of 1 stops it: still
    // playing at 4 minutes, stopped by 5.
    review("ReviewSettingAutoRepeat", true);
    review("ReviewSettingTimeOff", 1);
    PracticeActivity activity = practice("river", "water");
    activity.playButton.performClick();
    ShadowLooper.idleMainLooper(4, TimeUnit.MINUTES);
    assertTrue(activity.playing);
    ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
    assertFalse(activity.playing);

    activity.playButton.performClick();
    // A headset plug broadcast with state 0, an unplug, stops play once the looper delivers it.
    activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
    ShadowLooper.idleMainLooper();
    assertFalse(activity.playing);

    activity.onResume(); // a new time-off, then back from the settings with it turned off
    review("ReviewSettingTimeOff", 0);
    // The second onResume rereads the setting, now 0, so a new play runs past six minutes without
    // stopping.
    activity.onResume();
    activity.playButton.performClick();
    ShadowLooper.idleMainLooper(6, TimeUnit.MINUTES);
    assertTrue(activity.playing);
  }

  @Test
  public void flashCardsShowTheMeaningAfterTheChosenDelayAndTheWordSoundsTwice() throws Exception {
    // With DelayDisplay 2 the meaning stays hidden for two seconds, and with NumberSound 1 each
    // card's word is spoken twice.
    review("ReviewSettingDelayDisplay", 2);
    review("ReviewSettingNumberSound", 1);
    review("ReviewSettingSound", true);
    PracticeActivity activity = practice("river", "water", "world");
    ShadowTextToSpeech tts = Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
    tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
    // Pager pages are tagged with their position, so tag 0 finds the first card's view.
    View mean = activity.pager.findViewWithTag(0).findViewById(R.id.txtMean);
    assertEquals(View.INVISIBLE, mean.getVisibility());
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    assertEquals(View.INVISIBLE, mean.getVisibility());
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    assertEquals(View.VISIBLE, mean.getVisibility());
    assertEquals(Arrays.asList("river", "river"), tts.getSpokenTextList());
    activity.pager.setCurrentItem(2, false); // a jump: the new card sounds as set, once over
    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    // The jump to the third card adds world twice within three seconds and never speaks the
    // skipped water card.
    assertEquals(Arrays.asList("river", "river", "world", "world"), tts.getSpokenTextList());
  }

  @Test
  public void anEmptyListSaysSoAndCloses() throws Exception {
    // With no words the activity shows a not-enough-words dialog whose message carries the count
    // 1; confirming it finishes the activity.
    PracticeActivity activity = practice();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(activity.getString(R.string.game_not_enough_word, 1), shadowOf(dialog).getMessage().toString());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertTrue(activity.isFinishing());
  }
}
