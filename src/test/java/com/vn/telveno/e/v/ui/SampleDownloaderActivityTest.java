/*
 * Covers SampleDownloaderActivity, which handles the expansion file holding the dictionary
 * database. Without the file it starts SampleDownloaderService; with a file in place it validates
 * and extracts it, reporting progress in statusText. settle polls that text until it equals an
 * expected string, and each test then checks that DictionaryDatabase.isAvailable agrees with the
 * outcome.
 */
package com.vn.telveno.e.v.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import data.DictionaryDatabase;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stub.play.ObbInstaller;

@RunWith(RobolectricTestRunner.class)
public class SampleDownloaderActivityTest {
  final Context app = RuntimeEnvironment.getApplication();

  static String status(Activity a) {
    return ((TextView) a.findViewById(R.id.statusText)).getText().toString();
  }

  /**
   * Polls up to 300 rounds of 20 ms, about 6 seconds, draining the main looper; on timeout it
   * returns quietly and the assertEquals that follows reports the last status.
   */
  static void settle(Activity a, String untilStatus) throws Exception {
    for (int i = 0; i < 300 && !status(a).equals(untilStatus); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  @Test
  public void withoutTheFileTheLicenceCheckIsRefused() throws Exception {
    SampleDownloaderService service = Robolectric.buildService(SampleDownloaderService.class).create().get();
    // Binding to SampleDownloaderService returns this instance's binder, so the activity talks to
    // the same service the test then starts by hand.
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
        new ComponentName(app, SampleDownloaderService.class), service.onBind(null));
    Activity a = Robolectric.buildActivity(SampleDownloaderActivity.class).setup().get();
    Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    assertEquals(SampleDownloaderService.class.getName(), started.getComponent().getClassName());
    // Robolectric only records startService calls, so the start command is delivered to the
    // service manually.
    service.onStartCommand(started, 0, 1);
    // With no file in place the service ends in the unlicensed failure, the dashboard stays hidden
    // and no database appears.
    settle(a, a.getString(R.string.state_failed_unlicensed));
    assertEquals(a.getString(R.string.state_failed_unlicensed), status(a));
    assertEquals(View.GONE, a.findViewById(R.id.downloaderDashboard).getVisibility());
    assertFalse(DictionaryDatabase.isAvailable(app));
  }

  @Test
  public void theDownloadAlarmRestartsTheDownloaderService() {
    // An empty intent is enough for the alarm receiver to start the downloader service.
    new SampleAlarmReceiver().onReceive(app, new Intent());
    Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    assertEquals(SampleDownloaderService.class.getName(), started.getComponent().getClassName());
  }

  @Test
  public void thePlacedFileIsExtractedIntoTheDatabaseFolder() throws Exception {
    // ObbInstaller places a valid expansion file, so the activity validates and extracts it into
    // the database folder.
    ObbInstaller.install(app);
    Activity a = Robolectric.buildActivity(SampleDownloaderActivity.class).setup().get();
    settle(a, a.getString(R.string.text_validation_complete));
    assertEquals(a.getString(R.string.text_validation_complete), status(a));
    assertTrue(DictionaryDatabase.isAvailable(app));
    // After success the pause button opens HomeActivity and finishes this screen.
    a.findViewById(R.id.pauseButton).performClick();
    assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    assertTrue(a.isFinishing());
  }

  @Test
  public void aDamagedFileFailsWithTheUnpackError() throws Exception {
    // Writes plain text to the path getExpansionFilePath returns, creating parent folders first,
    // so the file exists but is not a valid zip.
    File obb = new File(SampleDownloaderActivity.getExpansionFilePath(app));
    obb.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(obb)) {
      out.write("not a zip".getBytes());
    }
    Activity a = Robolectric.buildActivity(SampleDownloaderActivity.class).setup().get();
    // Validation fails with an error dialog and the database stays unavailable.
    settle(a, a.getString(R.string.text_validation_failed));
    assertEquals(a.getString(R.string.text_validation_failed), status(a));
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    assertFalse(DictionaryDatabase.isAvailable(app));
  }
}
