/*
 * Walks the kid course path from the grade list through a lesson list to a lesson's word screen,
 * where the lesson package is fetched from StubServer through ActivityDownloadLibs, and checks the
 * offline case where the package is not there. The tests read activity fields such as adapter and
 * entries, which are filled asynchronously, and use waitFor to drain the main looper until they
 * are set.
 */
package com.vn.telveno.e.v.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import com.elvetra.libs.common.ActivityDownloadLibs;
import com.expansion.downloader.me.entry.LessonEntry;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PackageDetailActivityTest {
  final Context app = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() throws Exception {
    StubServer.start();
  }


  /**
   * Polls up to 300 rounds of 20 ms, running main looper tasks each time; it does not assert, so a
   * condition that never holds shows up in the assertion that follows.
   */
  static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
    for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  @Test
  public void theGradeListLeadsToALessonWhosePackageIsDownloadedAndShown() throws Exception {
    // package_list_id vip_kid selects the list loaded from the server, expected to hold ten
    // grades.
    PackageListActivityV2 grades = Robolectric.buildActivity(PackageListActivityV2.class,
        new Intent(app, PackageListActivityV2.class).putExtra("package_list_id", "vip_kid")).setup().get();
    waitFor(() -> grades.adapter != null);
    assertEquals(10, grades.adapter.getCount());
    ListView list = grades.findViewById(R.id.list_view);
    // getView builds the row at position 2, the third grade, and clicking it is expected to open
    // the lesson list for package 23.
    list.getAdapter().getView(2, null, list).performClick();
    Intent open = shadowOf(grades).getNextStartedActivity();
    assertEquals("23", open.getStringExtra("package_id"));

    Activity lessons = Robolectric.buildActivity(LessonListActivity.class, open).setup().get();
    ((ListView) lessons.findViewById(R.id.list_view)).performItemClick(null, 1, 0);
    Intent lesson = shadowOf(lessons).getNextStartedActivity();
    PackageDetailActivity detail = Robolectric.buildActivity(PackageDetailActivity.class, lesson).setup().get();
    // Without the package on disk the detail screen starts ActivityDownloadLibs for a result
    // instead of showing words.
    ShadowActivity.IntentForResult download = shadowOf(detail).getNextStartedActivityForResult();
    assertEquals(1219, download.requestCode);
    assertEquals(ActivityDownloadLibs.class.getName(), download.intent.getComponent().getClassName());

    // The download screen runs against the server and finishes itself when done; its result code
    // is then handed back to the detail screen.
    Activity dialog = Robolectric.buildActivity(ActivityDownloadLibs.class, download.intent).setup().get();
    waitFor(dialog::isFinishing);
    shadowOf(detail).receiveResult(download.intent, shadowOf(dialog).getResultCode(), null);
    // Entries load after the result arrives, so the test waits for all four words and then checks
    // their order.
    waitFor(() -> detail.entries.size() == 4);
    ArrayList<String> words = new ArrayList<>();
    for (com.expansion.downloader.me.entry.WordEntry e : detail.entries) words.add(e.getWord());
    assertEquals("[desk, board, chair, door]", words.toString());
  }

  @Test
  public void offlineWithoutThePackageItSaysSoAndCloses() throws Exception {
    // No active network and no downloaded ielts package make the detail screen show an alert; its
    // positive button finishes the activity.
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    LessonEntry lesson = new LessonEntry();
    lesson.setId(1);
    lesson.setPackage_id("ielts");
    PackageDetailActivity detail = Robolectric.buildActivity(PackageDetailActivity.class,
        new Intent(app, PackageDetailActivity.class).putExtra("lesson", lesson)).setup().get();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Drains queued main-thread work before checking isFinishing.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(detail.isFinishing());
  }
}
