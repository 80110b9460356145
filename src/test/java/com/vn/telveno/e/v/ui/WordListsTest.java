/*
 * Tests the word-list screens built on ListWordActivity: asset lists, favourites, recent words,
 * search, the practice button and VIP-gated games. setUp runs ObbInstaller.unpack before each test
 * so the dictionary database is present, and the one test that needs it absent deletes the file
 * itself. until drains the main looper until a condition holds and is also used by PracticeTest;
 * open builds a screen and waits until its list has an adapter or its empty view shows, and list,
 * title and row read the view ids these screens share.
 */
package com.vn.telveno.e.v.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvetra.libs.practice.GamePracticeActivity;
import com.elvetra.libs.vip.VipManager;
import com.expansion.downloader.me.entry.WordEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stub.play.ObbInstaller;

@RunWith(RobolectricTestRunner.class)
public class WordListsTest {

  @Before
  public void setUp() throws Exception {
    ObbInstaller.unpack(RuntimeEnvironment.getApplication());
  }

  /** Runs the main looper until the condition holds (background loads post back to it). */
  public static void until(BooleanSupplier done) throws Exception {
    // Up to 100 rounds of 30 ms, about 3 seconds; the final idle and assertion make a timeout fail
    // here rather than later.
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(30);
    }
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(done.getAsBoolean());
  }

  static <T extends ListWordActivity> T open(Class<T> screen) throws Exception {
    T activity = Robolectric.buildActivity(screen).setup().get();
    // An empty list may never get an adapter, so a visible empty view also counts as loaded.
    until(() -> list(activity).getAdapter() != null || activity.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
    return activity;
  }

  static ListView list(Activity activity) {
    return activity.findViewById(R.id.listWord);
  }

  static String title(Activity activity) {
    return ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString();
  }

  static View row(Activity activity, int position) {
    // Builds a fresh row from the adapter with no recycled view, so clicks reach the listeners
    // getView sets on that row.
    return list(activity).getAdapter().getView(position, null, list(activity));
  }

  @Test
  public void assetListsShowTheirTitleAndWords() throws Exception {
    ToeicActivity toeic = open(ToeicActivity.class);
    assertEquals("TOEIC words", title(toeic));
    // The TOEIC asset list holds 30 words, and the default footer shows while not in delete mode.
    assertEquals(30, list(toeic).getAdapter().getCount());
    assertEquals(View.VISIBLE, toeic.findViewById(R.id.ln_footer_default).getVisibility());
    IrregularWordList verbs = open(IrregularWordList.class);
    WordEntry arise = (WordEntry) list(verbs).getAdapter().getItem(0);
    // For irregular verbs the meaning string carries the other two verb forms before the meaning
    // itself.
    assertEquals("arose - arisen: nổi lên", arise.getMean());
  }

  @Test
  public void favouriteToggleFillsYourWordsWhereItCanBeDeleted() throws Exception {
    ToeicActivity toeic = open(ToeicActivity.class);
    // Row 2 is budget; its favourite button adds it to your words and a toast confirms.
    row(toeic, 2).findViewById(R.id.btnFavorite).performClick();
    assertEquals("\"budget\" was added to your words", ShadowToast.getTextOfLatestToast());

    FavoriteActivity favorites = open(FavoriteActivity.class);
    // The title carries the favourite count in parentheses, which drops to 0 once the row is
    // deleted.
    assertEquals("Your words(1)", title(favorites));
    assertEquals("budget", ((WordEntry) list(favorites).getAdapter().getItem(0)).getWord());
    // btnClear switches the list into delete mode, showing the delete footer and the per-row
    // delete buttons.
    favorites.findViewById(R.id.btnClear).performClick();
    assertEquals(View.VISIBLE, favorites.findViewById(R.id.ln_footer_delete).getVisibility());
    row(favorites, 0).findViewById(R.id.btnDelete).performClick();
    assertEquals("Your words(0)", title(favorites));
    assertEquals(0, list(favorites).getAdapter().getCount());
  }

  @Test
  public void searchFiltersAndEnterOpensTheFirstMatchWhichBecomesRecent() throws Exception {
    ToeicActivity toeic = open(ToeicActivity.class);
    EditText search = toeic.findViewById(R.id.editSearch);
    search.setText("Re");
    Thread.sleep(600); // filtered off the main thread, the list changes only on it
    // Right after the wait the count is still 30 because the filtered result has not reached the
    // main thread; until then drains the looper to get the 3 matches for "Re".
    assertEquals(30, list(toeic).getAdapter().getCount());
    until(() -> list(toeic).getAdapter().getCount() == 3);
    // The search action opens the first match, receipt, and opening its detail screen records it
    // as recent.
    search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    Intent open = shadowOf(toeic).getNextStartedActivity();
    assertEquals(WordDetailActivityNew.class.getName(), open.getComponent().getClassName());
    assertEquals("receipt", ((WordEntry) open.getSerializableExtra("WordEntry")).getWord());
    WordDetailActivityNew detail = Robolectric.buildActivity(WordDetailActivityNew.class, open).setup().get();
    assertEquals("biên lai", ((TextView) detail.findViewById(R.id.txtMean)).getText().toString());
    // Clearing the search restores all 30 words.
    toeic.findViewById(R.id.btnClear).performClick();
    search.setText("");
    until(() -> list(toeic).getAdapter().getCount() == 30);

    RecentActivity recent = open(RecentActivity.class);
    assertEquals("Recent words(1)", title(recent));
  }

  @Test
  public void practiceButtonOpensThePagerWithTheListsWords() throws Exception {
    ToeflActivity toefl = open(ToeflActivity.class);
    toefl.findViewById(R.id.btn_practice).performClick();
    Intent practice = shadowOf(toefl).getNextStartedActivity();
    // The TOEFL list sends practice_type 5, and the pager starts at card 1 of 28.
    assertEquals(5, practice.getIntExtra("practice_type", 0));
    PracticeActivity pager = Robolectric.buildActivity(PracticeActivity.class, practice).setup().get();
    until(() -> pager.adapter != null);
    assertEquals("1 / 28", ((TextView) pager.findViewById(R.id.tv_item_index)).getText().toString());
    assertTrue(!pager.isFinishing());
  }

  @Test
  public void recentWordsCanAllBeDeleted() throws Exception {
    // Just opening a word's detail screen adds it to the recent list.
    Intent look = new Intent(RuntimeEnvironment.getApplication(), WordDetailActivityNew.class).putExtra("WordEntry", new WordEntry("river", "", 0));
    Robolectric.buildActivity(WordDetailActivityNew.class, look).setup();
    RecentActivity recent = open(RecentActivity.class);
    assertEquals("Recent words(1)", title(recent));
    // Delete all asks for confirmation; after the positive button the list empties and the title
    // count goes to 0.
    recent.findViewById(R.id.btnDeleteAll).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    until(() -> recent.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
    assertEquals("Recent words(0)", title(recent));
  }

  @Test
  public void withoutDictionaryOrSoundsPracticeSaysTheDataIsMissing() throws Exception {
    // Without the dictionary file the search button is hidden and the practice button shows an
    // error instead of opening a screen.
    assertTrue(data.DictionaryDatabase.getFile(RuntimeEnvironment.getApplication()).delete());
    ToeicActivity toeic = open(ToeicActivity.class);
    assertEquals(View.GONE, toeic.findViewById(R.id.btnSearch).getVisibility());
    toeic.findViewById(R.id.btn_practice).performClick();
    assertEquals(toeic.getString(R.string.error_data_not_downloaded_for_practice),
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    assertNull(shadowOf(toeic).getNextStartedActivity());
  }

  @Test
  public void pictureGamesAskNonVipUsersToUpgrade() throws Exception {
    IELTSWordList ielts = open(IELTSWordList.class);
    // For a non-VIP user the picture game shows an upgrade dialog, and agreeing records no
    // activity started from this screen.
    ielts.findViewById(R.id.btn_game_4_images).performClick();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(ielts.getString(R.string.pre_agree_upgrade), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(shadowOf(ielts).getNextStartedActivity());

    // Once VipManager marks the user as VIP, the same button opens GamePracticeActivity directly.
    VipManager.setVip(ielts);
    ielts.findViewById(R.id.btn_game_4_images).performClick();
    assertEquals(GamePracticeActivity.class.getName(), shadowOf(ielts).getNextStartedActivity().getComponent().getClassName());
  }
}
