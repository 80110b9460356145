/*
 * Covers ChatFilterActivity and ChatRatingActivity. The filter test opens the filter for level 2
 * and clicks one toggle in each of the gender, age and country groups. It checks that a group
 * keeps a single toggle checked and that each choice is saved as an int in the ANDROID_WEB_CHAT
 * preferences. It then confirms and feeds the result into RoomChatActivity to see the Condition
 * built from those values. The rating test checks that a numbered button becomes the result code
 * and that closing gives RESULT_CANCELED.
 */
package com.elvetra.libs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ChatFilterAndRatingTest {

  @Test
  public void filterKeepsOneToggleAGroupAndReturnsTheLevel() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatFilterActivity.class);
    intent.putExtra(ChatLevels.EXTRA_LEVEL, 2);
    ChatFilterActivity filter = Robolectric.buildActivity(ChatFilterActivity.class, intent).setup().get();
    // A fresh filter is expected to start with the 'any' gender toggle checked.
    assertTrue(filter.gender_filter_any.isChecked());

    filter.gender_filter_female.performClick();
    filter.age_filter_2.performClick();
    filter.country_filter_other.performClick();
    assertTrue(filter.gender_filter_female.isChecked());
    assertFalse(filter.gender_filter_any.isChecked());
    SharedPreferences prefs = filter.getSharedPreferences("ANDROID_WEB_CHAT", Context.MODE_PRIVATE);
    // Each getInt fallback differs from the expected value, so a pass proves the click wrote the
    // key: female is saved as 1, age toggle 2 as 2, and country 'other' as 1.
    assertEquals(1, prefs.getInt("FILER_CHAT_GENDER", 2));
    assertEquals(2, prefs.getInt("FILER_CHAT_AGE", 0));
    assertEquals(1, prefs.getInt("FILER_CHAT_COUNTRY", 0));

    filter.findViewById(R.id.filter_confirm).performClick();
    ShadowActivity shadow = shadowOf(filter);
    assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    // The level passed in through EXTRA_LEVEL must come back unchanged in the result.
    assertEquals(2, shadow.getResultIntent().getIntExtra(ChatLevels.EXTRA_LEVEL, 0));
    assertTrue(filter.isFinishing());

    // the room builds its filter from the kept toggles
    Intent room = new Intent(RuntimeEnvironment.getApplication(), RoomChatActivity.class).putExtras(shadow.getResultIntent());
    // get() without setup() skips the lifecycle, so only getCondition runs, against the returned
    // extras and the saved toggles.
    RoomChatActivity r = Robolectric.buildActivity(RoomChatActivity.class, room).get();
    com.elvetra.libs.chat.entry.Condition c = r.getCondition();
    assertEquals(2, c.getCondition_level());
    assertEquals(1, c.getCondition_gender());
    // Age toggle 2 must map to the range 26 to 100.
    assertEquals(26, c.getCondition_age_min());
    assertEquals(100, c.getCondition_age_max());
  }

  @Test
  public void ratingReturnsTheButtonsValueOrNothing() {
    ChatRatingActivity rating = Robolectric.buildActivity(ChatRatingActivity.class).setup().get();
    rating.findViewById(R.id.rating_4).performClick();
    // The rating travels as the result code itself, so rating_4 gives 4 rather than RESULT_OK.
    assertEquals(4, shadowOf(rating).getResultCode());
    assertTrue(rating.isFinishing());

    ChatRatingActivity closed = Robolectric.buildActivity(ChatRatingActivity.class).setup().get();
    closed.findViewById(R.id.rating_close).performClick();
    assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
    assertTrue(closed.isFinishing());
  }
}
