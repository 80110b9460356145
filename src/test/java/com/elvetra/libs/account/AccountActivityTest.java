/*
 * Robolectric tests for the account screen, run against a local server started before each test.
 * Each test signs a user up and stores it as the logged-in user, then opens the screen and drives
 * its dialogs and pickers. It then reads the stored user data back. waitFor polls while network
 * replies land on the main looper.
 */
package com.elvetra.libs.account;

import static com.elvetra.libs.account.AccountTestSupport.signedUpUser;
import static com.elvetra.libs.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import com.elvetra.libs.entry_account.User;
import com.elvetra.libs.entry_account.UserData;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
  Context context;

  /**
   * Starts the server the account requests go to and keeps the application context for the support
   * helpers.
   */
  @Before
  public void setUp() throws Exception {
    StubServer.start();
    context = RuntimeEnvironment.getApplication();
  }

  private AccountActivity open() {
    return Robolectric.buildActivity(AccountActivity.class).setup().get();
  }

  private String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  @Test
  public void showsTheUserAndSavesTheEdits() throws Exception {
    signedUpUser(context, "edit@example.com");
    AccountActivity activity = open();
    assertEquals("Ann Lee", text(activity, R.id.fullname_txt));
    assertEquals("edit@example.com", text(activity, R.id.email_txt));
    // A new sign-up stores no gender, so the row shows the unknown text.
    assertEquals(activity.getString(R.string.unknow_txt), text(activity, R.id.gender_txt));

    activity.findViewById(R.id.gender_ctn).performClick();
    GenderChooserLayout gender = (GenderChooserLayout) activity.dialogBuilder.customView;
    // Checking the second option unchecks the first, so only one gender can be chosen, and button2
    // then confirms the choice.
    gender.firstOptionButton.performClick();
    gender.secondOptionButton.performClick();
    assertFalse(gender.firstOptionButton.isChecked());
    activity.dialogBuilder.button2.performClick();
    assertEquals(activity.getString(R.string.female_txt), text(activity, R.id.gender_txt));

    // The name row opens a dialog with a location field, and its button2 saves. The location then
    // reaches both the stored user and a reopened screen.
    activity.findViewById(R.id.name_txt).performClick();
    ((EditText) activity.dialogBuilder.customView.findViewById(R.id.location_edit)).setText("Hanoi");
    activity.dialogBuilder.button2.performClick();
    // The mobile dialog is left with button1, and the stored mobile stays blank, so that button
    // drops the typed number.
    activity.findViewById(R.id.mobile_ctn).performClick();
    ((EditText) activity.dialogBuilder.customView.findViewById(R.id.mobile_edit)).setText("0123");
    activity.dialogBuilder.button1.performClick();

    activity.findViewById(R.id.birthdate_ctn).performClick();
    DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    // Months are zero-based in DatePickerDialog, so 4 is May. Only the year is checked: the stored
    // text is turned back into a time and 1900 is added to Date.getYear().
    picker.updateDate(1990, 4, 17);
    picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    UserData stored = UserData.getUserData(activity);
    assertEquals(text(activity, R.id.birthdate_txt), stored.birthday);
    assertEquals(1990, 1900 + new java.util.Date(User.stringDate2Int(stored.birthday)).getYear());
    assertEquals(UserData.Gender.FEMALE, stored.gender);
    assertEquals("Hanoi", stored.location);
    assertEquals("", stored.mobile.trim());
    assertEquals("Hanoi", text(open(), R.id.location_txt));
  }

  @Test
  public void avatarFromTheGalleryOrCameraIsPosted() throws Exception {
    signedUpUser(context, "avatar@example.com");
    AccountActivity activity = open();
    activity.findViewById(R.id.avatar_img).performClick();
    NiftyDialogBuilder dialog = activity.dialogBuilder;
    dialog.customView.findViewById(R.id.from_gallery_tv).performClick();
    assertFalse(dialog.isShowing());
    ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

    // A real file is needed as the picked content, so the bundled no-avatar drawable is copied
    // into the cache directory.
    File picture = new File(context.getCacheDir(), "picked.png");
    try (InputStream in = context.getResources().openRawResource(R.drawable.no_avatar)) {
      Files.copy(in, picture.toPath());
    }
    shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    // The upload runs in the background, so the test polls until the stored avatar link points at
    // the server's avatar path.
    waitFor(() -> UserData.getUserData(activity).avatarLink.startsWith("https://api.dictapp.example/v2/user/avatar/"));

    String first = UserData.getUserData(activity).avatarLink;
    activity.findViewById(R.id.avatar_img).performClick();
    activity.dialogBuilder.customView.findViewById(R.id.from_camera_tv).performClick();
    ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
    // Nothing writes a photo here, so the test copies the picture to the chooser's
    // filePathOriginal. A null result intent is then enough for the screen to read it.
    Files.copy(picture.toPath(), new File(activity.imageChooser.filePathOriginal).toPath());
    shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
    waitFor(() -> !UserData.getUserData(activity).avatarLink.equals(first));
  }

  @Test
  public void logoutClearsTheLoginAndCloses() throws Exception {
    signedUpUser(context, "logout@example.com");
    AccountActivity activity = open();
    activity.findViewById(R.id.logout_txt).performClick();
    // Logout waits on the server reply, so the test polls until the screen finishes before
    // checking that the login flag is cleared.
    waitFor(activity::isFinishing);
    assertFalse(UserData.isLogin(activity));
  }

  @Test
  public void withoutAStoredUserItCloses() {
    assertTrue(open().isFinishing());
  }
}
