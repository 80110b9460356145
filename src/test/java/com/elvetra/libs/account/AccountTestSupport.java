package com.elvetra.libs.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.elvetra.libs.common.PrefsUtil;
import com.elvetra.libs.entry_account.User;
import com.elvetra.libs.entry_account.UserData;
import java.util.function.BooleanSupplier;

/** Waiting for the account requests, and a user signed up on the stand-in server. */
public final class AccountTestSupport {
  private AccountTestSupport() {
  }

  public static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue("timed out", done.getAsBoolean());
  }

  /** signs a new e-mail user up on the server and stores it as the logged-in user */
  public static UserData signedUpUser(Context context, String email) throws InterruptedException {
    UserData data = new UserData(email, "secret1");
    data.fullname = "Ann Lee";
    boolean[] answered = {false};
    new User(data).signup(new Handler(msg -> answered[0] = true));
    waitFor(() -> answered[0]);
    PrefsUtil.putBoolean(context, "__PREFS_BOOLEAN_LOG_IN__", true);
    PrefsUtil.putObject(context, "__PREFS_OBJECT_USER__", data);
    return data;
  }
}
