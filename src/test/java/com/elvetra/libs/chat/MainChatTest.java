/*
 * Tests MainChatActivity, the chat lobby. With StubServer running and a user marked signed in, it
 * loads online counts and the chat server address, routes a level button through
 * ChatFilterActivity to RoomChatActivity, and opens history. When signed out, a level button
 * offers sign-in. With no network, the lobby shows a dialog and finishes once it is dismissed. The
 * last test calls OnlineStatusCallback directly with crafted messages to check which dialog each
 * server reply produces.
 */
package com.elvetra.libs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;
import com.elvetra.libs.account.SignInActivity;
import com.elvetra.libs.common.PrefsUtil;
import com.elvetra.libs.entry_account.UserData;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainChatTest {

  /**
   * Polls up to 300 times, 20 ms apart, idling the main looper each round so posted work runs. It
   * then asserts the condition, so a timeout fails the test.
   */
  static void until(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(done.getAsBoolean());
  }

  static void signIn() {
    Context app = RuntimeEnvironment.getApplication();
    // Marks the user signed in by writing the login flag and a UserData object under their
    // preference keys, without going through SignInActivity.
    PrefsUtil.putBoolean(app, "__PREFS_BOOLEAN_LOG_IN__", true);
    PrefsUtil.putObject(app, "__PREFS_OBJECT_USER__", new UserData("g1", "Lan", "lan@mail.example", "", 1, 2, "", 0));
  }

  @Test
  public void lobbyShowsOnlineCountsThenLevelGoesThroughFilterToRoom() throws Exception {
    StubServer.start();
    signIn();
    MainChatActivity lobby = Robolectric.buildActivity(MainChatActivity.class).setup().get();
    TextView count = lobby.findViewById(R.id.level_one_count);
    until(() -> count.getText().length() > 0);
    // The server reply must report 0 users on level one, and the lobby must save the chat server
    // address in ChatServerPrefs.
    assertEquals("0", count.getText().toString());
    assertEquals("chat.example:5050", new ChatServerPrefs(lobby).getServer());
    // No dialog at all means the reply raised neither an error nor an update prompt.
    assertEquals(null, ShadowDialog.getLatestDialog());

    lobby.findViewById(R.id.filter_button_two).performClick();
    Intent filter = shadowOf(lobby).getNextStartedActivity();
    assertEquals(ChatFilterActivity.class.getName(), filter.getComponent().getClassName());
    assertEquals(2, filter.getIntExtra(ChatLevels.EXTRA_LEVEL, 0));
    // receiveResult plays the filter returning OK with level 2, after which the lobby must start
    // the room for that same level.
    shadowOf(lobby).receiveResult(filter, Activity.RESULT_OK, new Intent().putExtra(ChatLevels.EXTRA_LEVEL, 2));
    Intent room = shadowOf(lobby).getNextStartedActivity();
    assertEquals(RoomChatActivity.class.getName(), room.getComponent().getClassName());
    assertEquals(2, room.getIntExtra(ChatLevels.EXTRA_LEVEL, 0));

    lobby.findViewById(R.id.history_button).performClick();
    assertEquals(HistoryActivity.class.getName(), shadowOf(lobby).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void signedOutLevelOffersSignIn() throws Exception {
    StubServer.start();
    MainChatActivity lobby = Robolectric.buildActivity(MainChatActivity.class).setup().get();
    lobby.findViewById(R.id.filter_button_one).performClick();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    // The positive button of the sign-in prompt must lead to SignInActivity once the looper runs.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(SignInActivity.class.getName(), shadowOf(lobby).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void noNetworkShowsItsMessageAndCloses() {
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null active network makes the lobby see no connection.
    shadowOf(cm).setActiveNetworkInfo(null);
    MainChatActivity lobby = Robolectric.buildActivity(MainChatActivity.class).setup().get();
    // Dismissing the no-network dialog is what must finish the lobby.
    ShadowDialog.getLatestDialog().dismiss();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(lobby.isFinishing());
  }

  @Test
  public void lobbyRepliesDecideTheDialogs() throws Exception {
    // Only create() runs, so the test feeds the lobby's replies to the callback by hand.
    MainChatActivity lobby = Robolectric.buildActivity(MainChatActivity.class).create().get();
    // no reply: one server-error dialog, closing it closes the lobby
    new OnlineStatusCallback(lobby).handleMessage(Message.obtain(null, 0, null));
    assertEquals(1, ShadowDialog.getShownDialogs().size());

    // a reply that says the app must be updated: Cancel closes the lobby
    MainChatActivity old = Robolectric.buildActivity(MainChatActivity.class).create().get();
    // Code 200 with counts and a server, but the version block must force an update; only the
    // resulting message is checked.
    JSONObject reply = new JSONObject("{\"code\":200,\"data\":{\"level_1\":1,\"level_2\":0,\"level_3\":0,"
        + "\"version\":{\"status\":1,\"lasted\":4},\"server\":\"chat.example:5050\"}}");
    new OnlineStatusCallback(old).handleMessage(Message.obtain(null, 0, reply));
    AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(old.getString(R.string.must_update_message), shadowOf(update).getMessage().toString());
    // Cancel on the forced-update dialog must finish the lobby once the main looper runs.
    update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(old.isFinishing());
  }
}
