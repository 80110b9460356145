/*
 * Walks the video screens against StubServer, from the category list through a video list to the
 * player, and checks what the player does with a broken source or no network. Robolectric records
 * started activities without launching them, so each next screen is built by hand from the
 * recorded intent. The last case checks that a VIP user opening a video list leaves AdManager's
 * last show time untouched.
 */
package com.elvetra.libs.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.elvetra.libs.R;
import com.elvetra.libs.entry.VideoEntry;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

  /**
   * Polls up to 200 times, 25 ms apart, without asserting; callers check the outcome themselves.
   */
  static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  static String message(AlertDialog dialog) {
    return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
  }

  @Test
  public void categoriesVideosAndThePlayer() throws Exception {
    StubServer.start();
    VideoCategoryListActivity categories = Robolectric.buildActivity(VideoCategoryListActivity.class).setup().get();
    // adapter is set only when the server's reply has been loaded, so it marks the end of loading.
    waitFor(() -> categories.adapter != null);
    assertEquals(3, categories.listView.getAdapter().getCount());

    ListView list = categories.listView;
    list.performItemClick(list.getChildAt(0), 0, 0);
    Intent open = shadowOf(categories).getNextStartedActivity();
    VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class, open).setup().get();
    waitFor(() -> videos.adapter != null);
    assertEquals(2, videos.listView.getAdapter().getCount());
    assertEquals("Greetings", ((TextView) videos.findViewById(R.id.title)).getText().toString());

    // Playing needs confirmation; after the positive button, other activities may be recorded
    // first, so earlier intents are skipped until the player's.
    videos.listView.performItemClick(null, 0, 0);
    AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(videos.getString(R.string.play_video_confirm), message(confirm));
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Intent play = shadowOf(videos).getNextStartedActivity();
    while (!play.getComponent().getClassName().equals(VideoPlayActivity.class.getName())) {
      play = shadowOf(videos).getNextStartedActivity();
    }
    VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
    ShadowVideoView video = shadowOf(player.videoView);
    assertEquals("http://site.example/video/101.mp4", video.getVideoURIString());
    assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

    // A becoming-noisy broadcast, as when headphones are unplugged, pauses playback.
    player.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
  }

  @Test
  public void offlineAndBadSourcesAreRefused() {
    Context app = RuntimeEnvironment.getApplication();
    // A url_low that is not a URL makes the player show the error dialog, and confirming it
    // finishes the screen.
    VideoEntry bad = new Gson().fromJson("{\"name\":\"Broken\",\"url_low\":\"not a url\"}", VideoEntry.class);
    VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class,
        new Intent(app, VideoPlayActivity.class).putExtra("entry", bad)).setup().get();
    AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(player.getString(R.string.video_error_message), message(error));
    error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(player.isFinishing());

    // With no active network, playVideo shows a toast instead of starting the player, and a player
    // opened anyway shows the same message in a dialog while still having its videoView.
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    VideoPlayActivity.playVideo(app, bad);
    assertEquals(app.getString(R.string.net_error_msg), ShadowToast.getTextOfLatestToast());
    VideoPlayActivity offline = Robolectric.buildActivity(VideoPlayActivity.class,
        new Intent(app, VideoPlayActivity.class).putExtra("entry", bad)).setup().get();
    assertEquals(app.getString(R.string.net_error_msg), message(ShadowAlertDialog.getLatestAlertDialog()));
    assertNotNull(offline.videoView);
  }

  @Test
  public void anAdFreeUserGetsNoInterstitial() {
    Context app = RuntimeEnvironment.getApplication();
    com.elvetra.libs.vip.VipManager.setVip(app);
    // lastShowTime starts at 0, so if an interstitial were shown while the list opens, the value
    // would change.
    util.AdManager.getInstance(app).lastShowTime = 0;
    Robolectric.buildActivity(VideoListActivity.class, new Intent(app, VideoListActivity.class)
        .putExtra("entry", new Gson().fromJson("{\"id\":1,\"name\":\"Greetings\"}", com.elvetra.libs.entry.VideoCategoryEntry.class))).setup();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, util.AdManager.getInstance(app).lastShowTime);
  }
}
