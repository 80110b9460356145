/*
 * Runs RoomChatActivity instances against the chat server that StubServer provides, whose address
 * is saved into ChatServerPrefs before each test. Two rooms of the same level pair up, exchange
 * messages, end the chat and go to rating, with the conversation and its rating stored in
 * ChatHistoryDatabase. Other tests cover reconnecting after a dropped socket, an unreachable
 * server, filters that block pairing and a partner who disappears. The rooms work off the test
 * thread, so until() polls while idling the main looper.
 */
package com.elvetra.libs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import com.elvetra.libs.chat.entry.ChatMessage;
import com.elvetra.libs.chat.entry.History;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RoomChatTest {

  static void until(BooleanSupplier done) throws InterruptedException {
    // Up to 500 rounds of 20 ms, about 10 s, before the final assert fails the test.
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(done.getAsBoolean());
  }

  static RoomChatActivity room(int level) {
    return controller(level).get();
  }

  /**
   * setup() runs the room's whole start-up before returning. The controller is kept when a test
   * must drive the lifecycle later.
   */
  static ActivityController<RoomChatActivity> controller(int level) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomChatActivity.class);
    intent.putExtra(ChatLevels.EXTRA_LEVEL, level);
    return Robolectric.buildActivity(RoomChatActivity.class, intent).setup();
  }

  static void say(RoomChatActivity room, String text) {
    ((EditText) room.findViewById(R.id.room_input)).setText(text);
    room.findViewById(R.id.room_send).performClick();
  }

  @Before
  public void startServer() throws Exception {
    StubServer.start();
    new ChatServerPrefs(RuntimeEnvironment.getApplication()).saveServer("chat.example:5050");
  }

  @Test
  public void twoClientsMeetTalkEndAndRate() throws Exception {
    RoomChatActivity a = room(2);
    RoomChatActivity b = room(2);
    until(() -> a.partner != null && b.partner != null);
    // Pairing must be mutual: a's recorded partner session equals b's own session.
    assertEquals(b.session, a.partnerSession);

    say(a, "hello");
    until(() -> b.messages.size() == 1);
    assertEquals("hello", b.messages.get(0).content);
    say(b, "hi");
    // a's list holds its own 'hello' plus b's reply, so it reaches 2 while b held 1.
    until(() -> a.messages.size() == 2);

    // Either side ending must mark both rooms ended, and a then opens ChatRatingActivity.
    b.findViewById(R.id.room_end).performClick();
    until(() -> a.ended && b.ended);
    Intent rating = shadowOf(a).getNextStartedActivity();
    assertEquals(ChatRatingActivity.class.getName(), rating.getComponent().getClassName());
    // The rating screen returns its value as the result code, so 4 is the rating a stores with its
    // history entry before finishing.
    shadowOf(a).receiveResult(rating, 4, null);
    assertTrue(a.isFinishing());
    // Index 1 is b's reply as stored from a's side, so mine is false.
    ChatMessage saved = new ChatHistoryDatabase(a).getMessages(a.historyId).get(1);
    assertEquals("hi", saved.content);
    assertEquals(false, saved.mine);
    for (History h : new ChatHistoryDatabase(a).getHistories()) {
      // Only a's history entry may carry rating 4; any other row in the database must be 0.
      assertEquals(h.id == a.historyId ? 4 : 0, h.rating);
    }
  }

  @Test
  public void droppedConnectionTakesUpTheSamePartner() throws Exception {
    RoomChatActivity a = room(3);
    RoomChatActivity b = room(3);
    until(() -> a.partner != null && b.partner != null);
    String old = a.session;
    // Closing a's socket forces a new session. The server must hand b that new session as its
    // partner rather than pair anyone else, and messages must flow again.
    a.closeSocket();
    until(() -> !old.equals(b.partnerSession) && b.partnerSession.equals(a.session));
    assertNotEquals(old, a.session);
    say(a, "still here");
    until(() -> b.messages.size() == 1);
  }

  @Test
  public void noServerShowsItsMessageAndLeaves() throws Exception {
    // With a chat server address that cannot be reached, the room must end on its own and leave
    // once its dialog is dismissed.
    new ChatServerPrefs(RuntimeEnvironment.getApplication()).saveServer("chat.example:1");
    RoomChatActivity a = room(1);
    until(() -> a.ended);
    org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
    until(a::isFinishing);
  }

  @Test
  public void filtersThatRefuseEachOtherKeepClientsWaiting() throws Exception {
    // both want a male partner; neither profile says male
    RuntimeEnvironment.getApplication().getSharedPreferences("ANDROID_WEB_CHAT", 0).edit().putInt("FILER_CHAT_GENDER", 0).commit();
    RoomChatActivity a = room(1);
    RoomChatActivity b = room(1);
    // The test waits only for sessions, then allows 300 ms more so that a missing pairing is
    // meaningful.
    until(() -> a.session != null && b.session != null);
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(null, a.partner);
    a.onBackPressed();
    until(a::isFinishing);
    // Leaving before a partner is found must not open the rating screen.
    assertEquals(null, shadowOf(a).getNextStartedActivity());
  }

  @Test
  public void lobbyCountsTheConnectedAndAPartnerWhoDoesNotComeBackHasLeft() throws Exception {
    RoomChatActivity a = room(1);
    ActivityController<RoomChatActivity> b = controller(1);
    until(() -> a.partner != null && b.get().partner != null);
    MainChatActivity lobby = Robolectric.buildActivity(MainChatActivity.class).setup().get();
    android.widget.TextView count = lobby.findViewById(R.id.level_one_count);
    until(() -> count.getText().length() > 0);
    // The count is at least 2 because both rooms are connected at level one; other clients may add
    // to it.
    assertTrue(Integer.parseInt(count.getText().toString()) >= 2);

    // b is destroyed without pressing end, so it never returns. a must end with the partner-left
    // status and still open rating.
    b.pause().stop().destroy();
    until(() -> a.ended);
    assertEquals(a.getString(R.string.room_partner_left), ((android.widget.TextView) a.findViewById(R.id.room_status)).getText().toString());
    assertEquals(ChatRatingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
  }
}
