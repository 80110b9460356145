/*
 * Drives SignInActivity through its Google button under Robolectric. Each test sets the static
 * GoogleSignIn.account or errorCode, then the signIn helper clicks the button, runs the requested
 * SignInHubActivity and feeds its result back, and the test inspects the activity, the stored
 * UserData or the latest dialog. StubServer.start() runs before every test, and tearDown resets
 * both static fields so one test's setup cannot leak into the next.
 */
package com.elvetra.libs.account;

import static com.elvetra.libs.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;
import com.elvetra.libs.entry_account.UserData;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {
  @Before
  public void setUp() throws Exception {
    StubServer.start();
  }

  @After
  public void tearDown() {
    GoogleSignIn.account = null;
    GoogleSignIn.errorCode = 0;
  }

  private SignInActivity signIn() {
    // setup() takes the activity through create, start and resume, so its views exist before the
    // helper clicks the button.
    return signIn(Robolectric.buildActivity(SignInActivity.class).setup().get());
  }

  /** clicks the Google button and hands its result back, as the system would */
  private SignInActivity signIn(SignInActivity activity) {
    activity.findViewById(R.id.google_login_btn).performClick();
    // The click must start an activity for result. Its recorded intent is used twice: to build the
    // hub activity, and as the request key in receiveResult, which matches the hand-back to this
    // request.
    ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
    Activity hub = Robolectric.buildActivity(SignInHubActivity.class, request.intent).setup().get();
    shadowOf(activity).receiveResult(request.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
    return activity;
  }

  @Test
  public void googleSignInLogsInWithTheServerAndCloses() throws Exception {
    // The fields are pipe-separated. The test expects the stored email to come from the third
    // field, and a non-empty access token once the server login completes.
    GoogleSignIn.account = "g-42|Ann Lee|ann@example.com|";
    SignInActivity activity = signIn();
    // Login completes after the click returns, so the test waits for the activity to finish before
    // reading stored data.
    waitFor(activity::isFinishing);
    assertTrue(UserData.isLogin(activity));
    UserData stored = UserData.getUserData(activity);
    assertEquals("ann@example.com", stored.email);
    assertEquals(UserData.USER_STATUS_LOGIN, stored.userStatus);
    assertFalse(stored.accessToken.isEmpty());
  }

  @Test
  public void failuresShowTheirMessage() throws Exception {
    // A non-zero errorCode makes the hand-back a failure, and the generic unknown message is
    // expected.
    GoogleSignIn.errorCode = 12500;
    SignInActivity activity = signIn();
    assertEquals(activity.getString(R.string.unknow), message());

    GoogleSignIn.errorCode = 0;
    // With an empty first field the account reaches the server step and is refused. The progress
    // dialog must go away, the generic message shows, nothing is stored and the activity stays
    // open.
    GoogleSignIn.account = "|No Id||";
    activity = signIn();
    waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
    assertEquals(activity.getString(R.string.unknow), message());
    assertFalse(UserData.isLogin(activity));
    assertFalse(activity.isFinishing());
    String firstNonce = activity.loginNonce; // a second try sends a new nonce
    // The same activity instance is reused, so the nonce is shown to change per attempt rather
    // than once per activity.
    signIn(activity);
    waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
    assertNotEquals(firstNonce, activity.loginNonce);

    // showError is called directly with a code, and 3 must map to the server-busy string.
    activity.showError(3);
    assertEquals(activity.getString(R.string.elvetra_server_busy), message());
  }

  @Test
  public void cancelShowsNothingAndBackCloses() {
    SignInActivity activity = signIn();
    // With neither an account nor an error set, the hand-back is a cancel and no alert may appear.
    assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    activity.findViewById(R.id.go_back).performClick();
    assertTrue(activity.isFinishing());
  }

  private static String message() {
    // The cast throws if the latest dialog is not an AlertDialog, so callers must make sure an
    // alert was the last dialog shown.
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
  }
}
