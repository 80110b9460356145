/*
 * Checks HomeActivity's launch flow and its network-available hook. The first test launches with
 * the package's launcher intent, expects a dialog asking for data, then follows two menu items to
 * their screens and checks that show_ask=false suppresses the dialog. The second test signs up a
 * user against StubServer, stores a favourite, calls onNetworkAvailable and polls until a restore
 * into an emptied list brings that word back from the server.
 */
package com.vn.telveno.e.v.ui;

import static com.elvetra.libs.account.AccountTestSupport.signedUpUser;
import static com.elvetra.libs.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import com.elvetra.libs.entry_account.UserData;
import com.expansion.downloader.me.database.WordDatabase;
import com.expansion.downloader.me.entry_account.DicUser;
import com.vn.telveno.study.ui.ImportantWordActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
  final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void launcherAsksForTheDataAndOpensTheScreens() {
    // A launch with the launcher intent carries no show_ask extra and is expected to show the
    // dialog.
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    home.findViewById(R.id.menu_ex_course).performClick();
    Intent course = shadowOf(home).getNextStartedActivity();
    assertEquals(ImportantWordActivity.class.getName(), course.getComponent().getClassName());
    // The menu id travels as the menu_id extra, so the course screen knows which entry opened it.
    assertEquals(R.id.menu_ex_course, course.getIntExtra("menu_id", 0));
    home.findViewById(R.id.home_toeic).performClick();
    assertEquals(ToeicActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

    // Clears the recorded dialog so the null check below only sees dialogs from the second launch.
    ShadowDialog.reset();
    Robolectric.buildActivity(HomeActivity.class, new Intent(context, HomeActivity.class).putExtra("show_ask", false)).setup();
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void networkBackBacksUpTheLoggedInUsersWords() throws Exception {
    StubServer.start();
    UserData user = signedUpUser(context, "home@example.com");
    WordDatabase db = new WordDatabase(context);
    db.addFavorite("apple", "quả táo", 0);
    db.close();
    // The backup is awaited by polling below rather than assumed done when this call returns.
    HomeActivity.onNetworkAvailable(context);
    // the server keeps the word: a restore brings it back into an emptied list
    waitFor(() -> {
      WordDatabase words = new WordDatabase(context);
      // Emptying the list first means a count of exactly 1 after the restore can only come from
      // the server's copy.
      words.clearFavorites();
      words.close();
      boolean[] answered = {false};
      // The Handler callback only flags that backupGetData answered; the one-element array lets
      // the lambda write that flag.
      new DicUser(user).backupGetData(context, new Handler(msg -> answered[0] = true));
      try {
        waitFor(() -> answered[0]);
      } catch (InterruptedException e) {
        // An interrupted inner wait counts as not done yet, so the outer waitFor tries again.
        return false;
      }
      words = new WordDatabase(context);
      int count = words.getFavorites().size();
      words.close();
      return count == 1;
    });
  }
}
