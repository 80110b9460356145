/*
 * Tests backing up and restoring favourites through DicUser against StubServer, with WordDatabase
 * as the local store. Each call replies through a Handler; await waits for the copied reply and
 * clears the slot so the next call waits for a new one. The cases cover a post and restore that
 * merges entries, a repeat restore, a plain User restore, and a rejected token.
 */
package com.expansion.downloader.me.entry_account;

import static com.elvetra.libs.account.AccountTestSupport.signedUpUser;
import static com.elvetra.libs.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import com.elvetra.libs.entry_account.User;
import com.elvetra.libs.entry_account.UserData;
import com.expansion.downloader.me.database.WordDatabase;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DicUserTest {
  Context context;
  Message[] reply = new Message[1];
  /**
   * The looper recycles a message once it has been handled, so the callback keeps a copy;
   * returning false lets normal handling go on.
   */
  Handler handler = new Handler(msg -> {
    reply[0] = Message.obtain(msg);
    return false;
  });

  @Before
  public void setUp() throws Exception {
    StubServer.start();
    context = RuntimeEnvironment.getApplication();
  }

  private Message await() throws InterruptedException {
    waitFor(() -> reply[0] != null);
    Message answer = reply[0];
    reply[0] = null;
    return answer;
  }

  /**
   * Opens its own WordDatabase and closes it after counting, so counts stay separate from the
   * connections used to add rows.
   */
  private int favorites() {
    WordDatabase db = new WordDatabase(context);
    int count = db.getFavorites().size();
    db.close();
    return count;
  }

  @Test
  public void backupIsPostedAndRestored() throws Exception {
    UserData user = signedUpUser(context, "backup@example.com");
    WordDatabase db = new WordDatabase(context);
    db.addFavorite("apple", "quả táo", 0);
    db.addFavorite("pear", "quả lê", 0);
    db.close();
    new DicUser(user).backupPostData(context, true, handler);
    assertEquals(200, await().arg1);

    // Only "apple" is left before restoring, and the restore brings the total back to two, not
    // three, so the entry already present is not duplicated.
    db = new WordDatabase(context);
    db.clearFavorites();
    db.addFavorite("apple", "quả táo", 0);
    db.close();
    new DicUser(user).backupGetData(context, handler);
    assertEquals(200, await().arg1);
    assertEquals(2, favorites());

    // A second restore in a row replies with arg1 1 instead of 200.
    new DicUser(user).backupGetData(context, handler);
    assertEquals(1, await().arg1);
  }

  @Test
  public void plainUserRestoresNothingAndFailuresAreSeen() throws Exception {
    UserData user = signedUpUser(context, "plain@example.com");
    WordDatabase db = new WordDatabase(context);
    db.addFavorite("apple", "quả táo", 0);
    db.close();
    new DicUser(user).backupPostData(context, true, handler);
    assertEquals(200, await().arg1);
    // The backup exists, but a restore through plain User replies with 1, as a repeated DicUser
    // restore does.
    new User(user).backupGetData(context, handler);
    assertEquals(1, await().arg1);

    // A rejected token gives arg1 0 with the server's error text as obj.
    user.accessToken = "expired";
    new DicUser(user).backupGetData(context, handler);
    Message failed = await();
    assertEquals(0, failed.arg1);
    assertEquals("invalid access token", failed.obj);
  }
}
