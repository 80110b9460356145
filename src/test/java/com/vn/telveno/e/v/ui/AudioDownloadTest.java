/*
 * Drives the audio download services under Robolectric against StubServer and checks which
 * audio_*.db files appear in the app's database folder. setUp starts the server and reports a
 * connected Wi-Fi network, so each test begins online unless it clears the network itself. run
 * builds whichever Service class an Intent names and delivers one start command, and waitFor polls
 * the folder while draining the main looper. The tests rely on DownloadState keys of the form
 * "1.0_<archive>" recording per version which archives were tried.
 */
package com.vn.telveno.e.v.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import com.elvetra.libs.common.AppPath;
import com.expansion.downloader.me.control.DownloadState;
import com.expansion.downloader.me.entry.WordDetailEntry;
import com.expansion.downloader.me.entry.WordEntry;
import com.vn.telveno.e.v.ui.receiver.WifiBroadcastReceiver;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AudioDownloadTest {
  /**
   * Robolectric's application context, used for every file path, preference and system service
   * lookup in these tests.
   */
  final Context app = RuntimeEnvironment.getApplication();
  /**
   * The database folder under AppPath.getFolder, where downloaded archives are expected to end up
   * unpacked as audio_<letter>.db.
   */
  File database;

  @Before
  public void setUp() throws Exception {
    // The server must be running before any service is started, since most tests here download
    // from it.
    StubServer.start();
    database = new File(AppPath.getFolder(app), "database");
    // Reports a connected Wi-Fi network by default; offlineTheReceiverStartsNothing replaces it
    // with null to have no connection.
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
            NetworkInfo.State.CONNECTED));
  }

  void run(Intent started) throws Exception {
    // Resolves the Service class from the Intent's component by name, so one helper can start
    // MyDownloadService or DownloadService; asSubclass throws ClassCastException if the named
    // class is not a Service.
    Class<? extends Service> c = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
    // create() runs onCreate and startCommand(0, 1) calls onStartCommand with flags 0 and start id
    // 1; the download goes on off the main thread, hence waitFor.
    Robolectric.buildService(c, started).create().startCommand(0, 1);
  }

  /**
   * Returns whether the named db file exists after polling up to 400 rounds of 25 ms, about 10
   * seconds, each draining the main looper so posted callbacks run.
   */
  boolean waitFor(String db) throws Exception {
    for (int i = 0; i < 400 && !new File(database, db).exists(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(25);
    }
    // The run may still be writing or unpacking when the file appears, so a 300 ms grace and a
    // last idle let it settle before assertions look at sibling files.
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idle();
    return new File(database, db).exists();
  }

  @Test
  public void wifiStartsTheDownloaderWhichUnpacksFourArchivesARun() throws Exception {
    // The receiver reads the active network set in setUp; with Wi-Fi connected it is expected to
    // start MyDownloadService.
    new WifiBroadcastReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    assertEquals(MyDownloadService.class.getName(), started.getComponent().getClassName());
    run(started);
    // audio_d.db present while audio_e.db is absent shows that one run unpacks four archives, a to
    // d, and then stops.
    assertTrue(waitFor("audio_d.db"));
    assertTrue(new File(database, "audio_a.db").length() > 0);
    assertFalse(new File(database, "audio_e.db").exists());
    // After a successful unpack the zip is gone and DownloadState.check reports the archive key as
    // not set, while shouldStartDownload still returns true.
    assertFalse(new File(database, "audio_a.zip").exists());
    assertFalse(DownloadState.check(app, "1.0_audio_a.zip"));
    assertTrue(MyDownloadService.shouldStartDownload(app));

    List<ShadowMediaPlayer> players = new ArrayList<>();
    // Each MediaPlayer created from here on is captured for inspection, and every source gets a
    // 200 ms duration with no preparation delay.
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    // playSoundOnly is expected to find the word's sound in the unpacked databases and return
    // true.
    assertTrue(new WordDetailEntry(new WordEntry("budget", "", 0)).playSoundOnly(app, 2));
    // After 300 ms the player has started; 200 more ms covers its 200 ms duration, and it reaches
    // END, the state ShadowMediaPlayer reports after release().
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
  }

  @Test
  public void anArchiveIsTriedOncePerVersion() throws Exception {
    // With the first archive marked for version 1.0 beforehand, the run skips it: audio_d.db still
    // arrives, but audio_a.db never appears and audio_e.db is not reached.
    DownloadState.mark(app, "1.0_audio_a.zip");
    run(new Intent(app, MyDownloadService.class));
    assertTrue(waitFor("audio_d.db"));
    assertFalse(new File(database, "audio_a.db").exists());
    assertFalse(new File(database, "audio_e.db").exists());
  }

  @Test
  public void aFailedDownloadIsTriedAgain() throws Exception {
    StubServer.offline = true; // the server drops every request
    try {
      // Both services' download methods are called directly on created instances while the server
      // drops requests, so each attempt fails.
      MyDownloadService.downloadAudio(Robolectric.buildService(MyDownloadService.class).create().get());
      DownloadService.downloadAudioFiles(Robolectric.buildService(DownloadService.class).create().get());
    } finally {
      // Reset in finally so a throwing call cannot leave the static flag set for later tests.
      StubServer.offline = false;
    }
    // A failed attempt leaves the version key marked, yet the following run still reaches
    // audio_d.db.
    assertTrue(DownloadState.check(app, "1.0_audio_a.zip"));
    run(new Intent(app, MyDownloadService.class));
    assertTrue(waitFor("audio_d.db"));
  }

  @Test
  public void offlineTheReceiverStartsNothing() {
    // A null active network means no connection, and then the receiver must start no service.
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    new WifiBroadcastReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
  }

  @Test
  public void theFirstVersionFetchesUpToTenArchives() throws Exception {
    // DownloadService is expected to unpack ten archives, audio_a to audio_j, and no eleventh.
    run(new Intent(app, DownloadService.class));
    assertTrue(waitFor("audio_j.db"));
    assertFalse(new File(database, "audio_k.db").exists());
    // Polls up to 100 rounds of 20 ms for the static isDownloading flag to clear, showing the run
    // has ended rather than stalled.
    for (int i = 0; i < 100 && DownloadService.isDownloading(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    assertFalse(DownloadService.isDownloading());
  }
}
