/*
 * Drives the word screens under Robolectric: each test opens an activity, clicks its views or
 * popup-menu items, and then checks the list adapter, the intents it started, dialogs or toasts.
 * setUp unpacks the expansion data before every test, so each screen has words to list. The
 * helpers menu and word are shared with the imported list, row, open and until, and checks on work
 * that lands later go through until with a boolean lambda. Two tests start StubServer, and one of
 * them reads the server's learned words back over HTTP.
 */
package com.vn.telveno.e.v.ui;

import static com.vn.telveno.e.v.ui.WordListsTest.list;
import static com.vn.telveno.e.v.ui.WordListsTest.open;
import static com.vn.telveno.e.v.ui.WordListsTest.row;
import static com.vn.telveno.e.v.ui.WordListsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.elvetra.libs.account.AccountTestSupport;
import com.elvetra.libs.account.SignInActivity;
import com.expansion.downloader.me.entry.WordEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import stub.server.StubServer;
import com.expansion.downloader.me.control.WebserviceTask;

import stub.play.ObbInstaller;

@RunWith(RobolectricTestRunner.class)
public class WordScreensTest {

  @Before
  public void setUp() throws Exception {
    // Runs before each test, so every screen opened below starts with the data ObbInstaller
    // unpacks into the application.
    ObbInstaller.unpack(RuntimeEnvironment.getApplication());
  }

  /**
   * Opens the popup from btnMenu, takes the newest popup Robolectric recorded, and calls its click
   * listener directly with the item found by id; an id that is not in the menu gives findItem
   * null, which the listener then receives.
   */
  static void menu(ListWordActivity activity, int item) {
    activity.findViewById(R.id.btnMenu).performClick();
    PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
  }

  /**
   * The adapter must hold WordEntry items at this position, or the cast throws.
   */
  static String word(Activity activity, int position) {
    return ((WordEntry) list(activity).getAdapter().getItem(position)).getWord();
  }

  @Test
  public void dictionarySearchOverTheListOpensTheWord() throws Exception {
    ToeicActivity toeic = open(ToeicActivity.class);
    toeic.findViewById(R.id.btnSearch).performClick();
    assertEquals(View.VISIBLE, toeic.findViewById(R.id.searchFragmentContainer).getVisibility());
    ((EditText) toeic.findViewById(R.id.editSearchDict)).setText("riv");
    ListView results = toeic.findViewById(R.id.listSearch);
    assertEquals("river - dòng sông", results.getAdapter().getItem(0));
    // Clicking position 0 starts the detail screen with the chosen entry in the serializable
    // WordEntry extra.
    results.performItemClick(null, 0, 0);
    Intent open = shadowOf(toeic).getNextStartedActivity();
    assertEquals("river", ((WordEntry) open.getSerializableExtra("WordEntry")).getWord());
    // Back closes the search container instead of leaving the activity.
    toeic.onBackPressed();
    assertEquals(View.GONE, toeic.findViewById(R.id.searchFragmentContainer).getVisibility());
  }

  @Test
  public void aNoteSavedOnTheWordMarksItInTheList() throws Exception {
    ToeicActivity toeic = open(ToeicActivity.class);
    // gotonote opens the detail screen with focus already on the note field, which the next
    // assertion checks.
    Intent intent = new Intent(toeic, WordDetailActivityNew.class).putExtra("WordEntry", new WordEntry("budget", "", 0))
        .putExtra("EXTRA_IS_ANH_VIET", true).putExtra("gotonote", true);
    WordDetailActivityNew detail = Robolectric.buildActivity(WordDetailActivityNew.class, intent).setup().get();
    EditText note = detail.findViewById(R.id.editNote);
    assertTrue(note.hasFocus());
    note.setText("tiền dành cho một việc");
    detail.findViewById(R.id.btnSaveNote).performClick();
    // The save shows up later, so the test waits until position 2 of the TOEIC list, budget's row,
    // reports a note before checking that row's note button.
    until(() -> ((WordEntry) list(toeic).getAdapter().getItem(2)).hasNote());
    assertEquals(View.VISIBLE, row(toeic, 2).findViewById(R.id.btnNote).getVisibility());
  }

  @Test
  public void aTranslatedTextAddedToYourWordsShowsThereAndOpensForEditing() throws Exception {
    ActivityController<FavoriteActivity> controller = Robolectric.buildActivity(FavoriteActivity.class).setup();
    FavoriteActivity favorites = controller.get();
    // A fresh favourites list is empty, so the empty view and the add button show.
    until(() -> favorites.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
    assertTrue(favorites.findViewById(R.id.btnAdd).isShown());
    favorites.findViewById(R.id.btnAdd).performClick();
    // The add button starts the editor for a result, with add_mode set to true.
    Intent add = shadowOf(favorites).getNextStartedActivityForResult().intent;
    assertTrue(add.getBooleanExtra("add_mode", false));
    TranslateTextEditActivity edit = Robolectric.buildActivity(TranslateTextEditActivity.class, add).setup().get();
    ((EditText) edit.findViewById(R.id.editText)).setText("See you later");
    ((EditText) edit.findViewById(R.id.editMean)).setText("Hẹn gặp lại");
    edit.findViewById(R.id.btnSave).performClick();
    assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

    // Pausing and resuming the favourites screen is what brings the saved text into its list.
    controller.pause().resume();
    until(() -> list(favorites).getAdapter() != null && list(favorites).getAdapter().getCount() == 1);
    // An item opens in TranslateTextEditActivity again, carrying the saved meaning.
    list(favorites).performItemClick(null, 0, 0);
    Intent open = shadowOf(favorites).getNextStartedActivityForResult().intent;
    assertEquals(TranslateTextEditActivity.class.getName(), open.getComponent().getClassName());
    assertEquals("Hẹn gặp lại", ((WordEntry) open.getSerializableExtra("WordEntry")).getMean());
  }

  @Test
  public void learnAllSendsTheListsWordsToTheWebService() throws Exception {
    // The server starts before the list opens, so the learn request has something to reach.
    StubServer.start();
    IELTSWordList ielts = open(IELTSWordList.class);
    menu(ielts, R.id.menu_learn);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // The word is matched with its quotes, so only a whole JSON string "welfare" counts.
    until(() -> learned().contains("\"welfare\""));
  }

  /** The learned words the web service keeps (message 99 with no words adds none). */
  static String learned() {
    try {
      HttpURLConnection c = (HttpURLConnection) new URL(WebserviceTask.SERVICE_URL).openConnection();
      c.setDoOutput(true);
      // setDoOutput makes this a POST, with the form body mess=99 and data set to the URL-encoded
      // empty JSON array.
      c.getOutputStream().write("mess=99&data=%5B%5D".getBytes("UTF-8"));
      return new String(c.getInputStream().readAllBytes(), "UTF-8");
    } catch (Exception e) {
      // Any failure, such as a server not yet listening, gives an empty string, so the polled
      // condition simply reads false.
      return "";
    }
  }

  @Test
  public void menuSortsAndAsksToLogInForSync() throws Exception {
    ToeicActivity toeic = open(ToeicActivity.class);
    // Under the default order, conference is the last of the 30 words.
    assertEquals("conference", word(toeic, 29));
    EditText search = toeic.findViewById(R.id.editSearch); // a search with no match, cleared: the sort shows
    search.setText("zzz");
    until(() -> list(toeic).getAdapter().getCount() == 0);
    search.setText("");
    // Clearing the search brings back all 30 words.
    until(() -> list(toeic).getAdapter().getCount() == 30);
    menu(toeic, R.id.menu_sort_az);
    // Sorting A-Z moves conference to position 5.
    assertEquals("conference", word(toeic, 5));
    menu(toeic, R.id.menu_sort_latest);
    // Sorting by latest puts conference back at the end, and the test waits because that reload
    // happens later.
    until(() -> word(toeic, 29).equals("conference"));

    FavoriteActivity favorites = open(FavoriteActivity.class);
    favorites.findViewById(R.id.btnMenu).performClick();
    PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
    // While signed out, the sync item is titled as a login prompt.
    assertEquals(favorites.getString(R.string.syn_menu_login), popup.getMenu().findItem(R.id.menu_sync).getTitle().toString());
    menu(favorites, R.id.menu_sync);
    // Sync while signed out starts SignInActivity and leaves syncPending set.
    assertEquals(SignInActivity.class.getName(), shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());
    assertTrue(favorites.syncPending);

    StubServer.start(); // logged in, a sync the server drops says so
    AccountTestSupport.signedUpUser(favorites, "sync.words@example.com");
    // offline is a static flag on StubServer; the finally block resets it so later tests find a
    // live server.
    StubServer.offline = true;
    try {
      menu(favorites, R.id.menu_sync);
      // The dropped sync shows up only as the syncDataFailed toast, so the test waits for that
      // text.
      until(() -> favorites.getString(R.string.syncDataFailed).equals(ShadowToast.getTextOfLatestToast()));
    } finally {
      StubServer.offline = false;
    }
  }
}
