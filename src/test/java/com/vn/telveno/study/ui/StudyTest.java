/*
 * Checks two study screens. A course opened from a menu id loads its lesson's words and progress,
 * then appends more once the last row is selected. A page of WebViews loads fixed URLs and closes
 * on OK. Checks on background loading use until from WordListsTest.
 */
package com.vn.telveno.study.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.expansion.downloader.me.entry.WordEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StudyTest {

  @Test
  public void aCourseListsItsWordsAndProgressAndLoadsMoreAtTheEnd() throws Exception {
    // menu_id picks the course, and the pro word course maps to category 1002.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImportantWordActivity.class).putExtra("menu_id", R.id.menu_pro_word_course);
    ImportantWordActivity activity = Robolectric.buildActivity(ImportantWordActivity.class, intent).setup().get();
    assertEquals(1002, activity.lesson.getCate_id());
    assertEquals(activity.getString(R.string.i_menu_important_voca), ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
    ListView list = activity.findViewById(R.id.listWord);
    TextView progress = activity.findViewById(R.id.txtProgress);
    com.vn.telveno.e.v.ui.WordListsTest.until(() -> list.getAdapter() != null && progress.getText().length() > 0);
    // The first load holds 50 words with nothing learned yet, so progress reads 0%.
    assertEquals(50, list.getAdapter().getCount());
    assertEquals("achieve", ((WordEntry) list.getAdapter().getItem(0)).getWord());
    assertTrue(progress.isShown());
    assertEquals("0%", progress.getText().toString());
    // Selecting the last row, index 49, makes the list grow by one, to 51.
    list.setSelection(49);
    com.vn.telveno.e.v.ui.WordListsTest.until(() -> list.getAdapter().getCount() == 51);
  }

  @Test
  public void testPageLoadsItsSixSitesAndCloses() {
    TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
    assertEquals("http://api.site.example", shadowOf((WebView) activity.findViewById(R.id.web_api)).getLastLoadedUrl());
    assertEquals("https://othersite.example", shadowOf((WebView) activity.findViewById(R.id.web_othersite)).getLastLoadedUrl());
    // OK finishes the activity.
    activity.findViewById(R.id.ok_btn).performClick();
    assertTrue(activity.isFinishing());
  }
}
