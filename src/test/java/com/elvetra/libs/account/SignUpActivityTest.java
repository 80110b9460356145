/*
 * Exercises SignUpActivity under Robolectric: email sign-up, Facebook login through the static
 * LoginManager.account, live form validation icons, email suggestions and the failure dialogs. A
 * fresh activity is built before each test after StubServer.start(), and fill() writes all four
 * form fields at once. Tests that finish the activity read the next started intent to confirm
 * AccountActivity opens. One test also chains AccountActivity's logout and a second Facebook
 * login, to check that favorites in WordDatabase are backed up on logout and restored on the next
 * login.
 */
package com.elvetra.libs.account;

import static com.elvetra.libs.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import com.elvetra.libs.entry_account.UserData;
import com.expansion.downloader.me.database.WordDatabase;
import com.facebook.login.LoginManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {
  SignUpActivity activity;

  @Before
  public void setUp() throws Exception {
    StubServer.start();
    activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
  }

  @After
  public void tearDown() {
    // LoginManager.account is static, so clearing it keeps one test's Facebook answer out of the
    // next.
    LoginManager.account = null;
  }

  /**
   * The name is always filled, so only the email, password and confirmation decide whether the
   * form is valid.
   */
  private void fill(String email, String password, String confirmation) {
    ((TextView) activity.findViewById(R.id.emailInput)).setText(email);
    ((TextView) activity.findViewById(R.id.passwordInput)).setText(password);
    ((TextView) activity.findViewById(R.id.confirmPasswordInput)).setText(confirmation);
    ((TextView) activity.findViewById(R.id.nameInput)).setText("Ann Lee");
  }

  private Intent next() {
    // getNextStartedActivity removes the intent from the shadow's queue, so a second call returns
    // the following one or null.
    return shadowOf(activity).getNextStartedActivity();
  }

  @Test
  public void emailSignUpOpensTheAccount() throws Exception {
    fill("ann.signup@example.com", "secret1", "secret1");
    activity.findViewById(R.id.signUpButton).performClick();
    waitFor(activity::isFinishing);
    assertEquals(AccountActivity.class.getName(), next().getComponent().getClassName());
    assertTrue(UserData.isLogin(activity));
    assertEquals("ann.signup@example.com", UserData.getUserData(activity).email);
  }

  @Test
  public void facebookLoginOpensTheAccount() throws Exception {
    // JSON with id, name, email and gender. The avatar link asserted below is built from the id as
    // a graph picture URL and is not read from the JSON.
    LoginManager.account = "{\"id\":\"fb77\",\"name\":\"Bob Ray\",\"email\":\"bob@example.com\",\"gender\":\"male\"}";
    activity.findViewById(R.id.facebookButton).performClick();
    waitFor(activity::isFinishing);
    assertEquals(AccountActivity.class.getName(), next().getComponent().getClassName());
    UserData user = UserData.getUserData(activity);
    assertEquals("Bob Ray", user.fullname);
    assertEquals("bob@example.com", user.email);
    assertEquals("https://graph.facebook.com/fb77/picture?type=large", user.avatarLink);
  }

  @Test
  public void theAccountsLogoutBacksUpTheWordsThatTheNextFacebookLoginRestores() throws Exception {
    LoginManager.account = "{\"id\":\"fb78\",\"name\":\"Cy Lam\",\"email\":\"cy@example.com\"}";
    activity.findViewById(R.id.facebookButton).performClick();
    waitFor(activity::isFinishing);
    // The favorite is added after login, so until logout it exists only in local storage.
    WordDatabase words = new WordDatabase(activity);
    words.addFavorite("budget", "ngân sách", 0);
    AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
    account.findViewById(R.id.logout_txt).performClick();
    waitFor(account::isFinishing);
    // The favorite is wiped locally after logout, so it can only come back through the restore
    // that the next Facebook login triggers.
    words.clearFavorites();
    activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
    activity.findViewById(R.id.facebookButton).performClick();
    waitFor(() -> words.isFavorite("budget", 0));
  }

  @Test
  public void formChecksAndCompletion() {
    // An address without the domain ending and a five-character password are both marked invalid,
    // and the button stays disabled. The next fill passes with the domain ending and six
    // characters.
    fill("ann@example", "12345", "12345");
    assertFalse(activity.findViewById(R.id.signUpButton).isEnabled());
    assertIcon(R.id.emailIcon, R.drawable.icon_invalid);
    assertIcon(R.id.passwordIcon, R.drawable.icon_invalid);
    // The email and password are now valid, but the mismatched confirmation alone keeps the button
    // disabled and marks only its own icon invalid.
    fill("ann@example.com", "123456", "123457");
    assertFalse(activity.findViewById(R.id.signUpButton).isEnabled());
    assertIcon(R.id.emailIcon, R.drawable.icon_valid);
    assertIcon(R.id.passwordIcon, R.drawable.icon_valid);
    assertIcon(R.id.confirmPasswordIcon, R.drawable.icon_invalid);
    fill("ann@example.com", "123456", "123456");
    assertTrue(activity.findViewById(R.id.signUpButton).isEnabled());
    assertIcon(R.id.confirmPasswordIcon, R.drawable.icon_valid);

    // Typing a bare name offers it completed with common domains, with the gmail one expected
    // first. After an entry ending in '@', the hotmail completion is expected at index 2.
    AutoCompleteTextView email = activity.findViewById(R.id.emailInput);
    email.setText("ann");
    assertEquals("ann@gmail.com", email.getAdapter().getItem(0));
    email.setText("bob@");
    assertEquals("bob@hotmail.com", email.getAdapter().getItem(2));
  }

  @Test
  public void refusedSignUpAndCancelledFacebookShowTheirMessage() throws Exception {
    // The first sign-up registers the address and finishes. A second activity with the same
    // address must be refused, showing signUpFailed and staying open.
    fill("dup@example.com", "secret1", "secret1");
    activity.findViewById(R.id.signUpButton).performClick();
    waitFor(activity::isFinishing);
    activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
    fill("dup@example.com", "secret1", "secret1");
    activity.findViewById(R.id.signUpButton).performClick();
    waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
    assertEquals(activity.getString(R.string.signUpFailed), message());
    assertFalse(activity.isFinishing());

    // LoginManager.account is still null here, so the Facebook attempt ends as declined.
    activity.findViewById(R.id.facebookButton).performClick();
    waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
    assertEquals(activity.getString(R.string.errorFacebookDeclined), message());

    int shown = ShadowDialog.getShownDialogs().size(); // Cancel on the permission's explanation
    activity.findViewById(R.id.googleButton).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // Index shown is the list size before the Google click, so it points at the first dialog
    // opened by that click, which the negative button must have closed.
    assertFalse(ShadowDialog.getShownDialogs().get(shown).isShowing());
  }

  private void assertIcon(int view, int drawable) {
    ImageView icon = activity.findViewById(view);
    assertNotNull(icon.getDrawable());
    // getCreatedFromResId reports which drawable resource the icon was loaded from, so the test
    // compares resource ids rather than images.
    assertEquals(drawable, shadowOf(icon.getDrawable()).getCreatedFromResId());
  }

  private static String message() {
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
  }
}
