package com.elvetra.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;
import com.elvetra.libs.setting.ReviewSetting;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import prefs.SettingsPrefs;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

  static void pick(int item) {
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    shadowOf(dialog).clickOnItem(item);
  }

  static String text(android.app.Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  @Test
  public void reviewRowsAndBoxesSaveWhatThePracticeScreenReads() {
    SettingReviewActivity settings = Robolectric.buildActivity(SettingReviewActivity.class).setup().get();
    assertEquals("2 s", text(settings, R.id.review_mode_content));
    assertEquals("Off", text(settings, R.id.settings_delay_content));
    settings.findViewById(R.id.review_mode).performClick();
    pick(2);
    settings.findViewById(R.id.settings_delay).performClick();
    pick(1);
    settings.findViewById(R.id.sound_mode).performClick();
    pick(1);
    settings.findViewById(R.id.settings_auto_container).performClick();
    settings.findViewById(R.id.settings_sound_container).performClick();
    settings.findViewById(R.id.settings_flashcard_container).performClick();
    assertEquals("4 s", text(settings, R.id.review_mode_content));
    assertEquals(2, ReviewSetting.getTimeMoveIndex(settings));
    assertEquals(1, ReviewSetting.getTimeOffIndex(settings));
    assertTrue(ReviewSetting.isRepeat(settings));
    assertTrue(ReviewSetting.isAutoPlaySound(settings));

    SettingReviewActivity again = Robolectric.buildActivity(SettingReviewActivity.class).setup().get();
    assertEquals("5 minutes", text(again, R.id.settings_delay_content));
    assertEquals("Twice", text(again, R.id.sound_mode_content));
    assertTrue(again.autoRepeatBox.isChecked() && again.soundBox.isChecked() && !again.flashCardBox.isChecked());
  }

  @Test
  public void speakingRowsPickThePersonAndTheVoice() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingSpeakingConversationActivity.class)
        .putExtra("persons", new String[] {"Tom", "Anna"});
    SettingSpeakingConversationActivity speaking = Robolectric.buildActivity(SettingSpeakingConversationActivity.class, intent).setup().get();
    assertEquals("Tom", text(speaking, R.id.conversation_content_male));
    speaking.findViewById(R.id.settings_male_container).performClick();
    pick(1);
    speaking.findViewById(R.id.settings_female_container).performClick();
    pick(1);
    assertEquals("Anna", text(speaking, R.id.conversation_content_male));
    assertEquals("Male voice", text(speaking, R.id.conversation_content_female));
    assertEquals(1, SettingsPrefs.getVoiceIndex(speaking));
    speaking.findViewById(R.id.sound_conversation).performClick();
    assertTrue(speaking.isFinishing());
    assertTrue(Robolectric.buildActivity(SettingSpeakingConversationActivity.class).setup().get().isFinishing());
  }
}
