/*
 * Drives ActivityDownloadLibs and ActivityDownloadLibs2, which fetch a package zip, unpack it into
 * a destination folder and finish with a result code. request() builds the extras both screens
 * take: a primary url, a fallback url2, the destination path, and the unzip and isLarge flags. The
 * tests expect 200 on success, 1 when no server has the package or the device is offline, and 2
 * when the user cancels.
 */
package com.elvetra.libs.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityDownloadLibsTest {
  /**
   * Base of the primary download location; each test appends a package file name.
   */
  static final String VIP = "http://download.vocab.example/dic_e_v/vip/";
  Context app;
  File des;

  @Before
  public void setUp() throws Exception {
    StubServer.start();
    app = RuntimeEnvironment.getApplication();
    // Destination folder inside the app's files. After unpacking, the sibling path with '.zip'
    // appended must no longer exist.
    des = new File(app.getFilesDir(), "vip/toefl");
  }

  Intent request(Class<? extends Activity> screen, String url, String url2) {
    return new Intent(app, screen).putExtra("url", url).putExtra("url2", url2)
        .putExtra("des", des.getPath()).putExtra("unzip", true).putExtra("isLarge", true);
  }

  /**
   * Idles and sleeps up to 300 times, 20 ms each, but returns even if the activity never finishes,
   * leaving the result-code assert to catch a timeout.
   */
  static Activity finish(Activity a) throws Exception {
    for (int i = 0; i < 300 && !a.isFinishing(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    return a;
  }

  @Test
  public void downloadsAndUnpacksThePackage() throws Exception {
    Activity a = finish(Robolectric.buildActivity(ActivityDownloadLibs.class,
        request(ActivityDownloadLibs.class, VIP + "toefl.zip", null)).setup().get());
    assertEquals(200, shadowOf(a).getResultCode());
    // Checking length > 0 rather than existence shows the database was actually written from the
    // archive.
    assertTrue(new File(des, "toefl.db").length() > 0);
    assertFalse(new File(des.getPath() + ".zip").exists());
  }

  @Test
  public void otherVersionDownloadsFromTheBackupServerWhenTheFirstHasNoFile() throws Exception {
    // The primary url has no file here, so only url2 can supply the package.
    Activity a = finish(Robolectric.buildActivity(ActivityDownloadLibs2.class, request(ActivityDownloadLibs2.class,
        VIP + "nothing.zip", "http://audio.vocab.example/v1/word/package?id=toefl")).setup().get());
    assertEquals(200, shadowOf(a).getResultCode());
    assertTrue(new File(des, "toefl.db").exists());
  }

  @Test
  public void closesWithResult1WhenNoServerHasThePackage() throws Exception {
    // Neither url serves this package, so the screen must give up with result 1.
    Activity a = finish(Robolectric.buildActivity(ActivityDownloadLibs.class,
        request(ActivityDownloadLibs.class, VIP + "nothing.zip", "http://audio.vocab.example/v1/word/package?id=nothing")).setup().get());
    assertEquals(1, shadowOf(a).getResultCode());
  }

  @Test
  public void offlineTellsSoThenClosesWithResult1() {
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    Activity a = Robolectric.buildActivity(ActivityDownloadLibs.class, request(ActivityDownloadLibs.class, VIP + "toefl.zip", null)).setup().get();
    // Offline, the screen waits on its dialog instead of finishing at once.
    assertFalse(a.isFinishing());
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(a.isFinishing());
    assertEquals(1, shadowOf(a).getResultCode());
  }

  @Test
  public void cancelClosesWithResult2() {
    ActivityDownloadLibs a = Robolectric.buildActivity(ActivityDownloadLibs.class,
        request(ActivityDownloadLibs.class, VIP + "toefl.zip", null)).setup().get();
    // button_cancer must finish the screen, cancel the running downloadTask and return 2.
    a.findViewById(R.id.button_cancer).performClick();
    assertTrue(a.isFinishing());
    assertTrue(a.downloadTask.isCancelled());
    assertEquals(2, shadowOf(a).getResultCode());
  }
}
