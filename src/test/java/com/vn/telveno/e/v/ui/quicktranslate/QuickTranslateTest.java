/*
 * Tests the quick-translate path: QuickTransActivity takes a word from a share or an extra, starts
 * QuickTranslateService, and the service's bubble view shows the word and its meaning. setUp
 * unpacks the dictionary before each test. bubble runs a started intent through the service's
 * create and startCommand and returns its bubbleView for reading and clicking. Overlay permission,
 * a missing dictionary file and the QuickTranslate preference read with CBWatcherService decide
 * between the bubble, a permission request, the home screen, or nothing at all.
 */
package com.vn.telveno.e.v.ui.quicktranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.vn.telveno.e.v.ui.CBWatcherService;
import com.vn.telveno.e.v.ui.HomeActivity;
import com.vn.telveno.e.v.ui.QuickTransActivity;
import com.vn.telveno.e.v.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import stub.play.ObbInstaller;

@RunWith(RobolectricTestRunner.class)
public class QuickTranslateTest {
  Application app;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    ObbInstaller.unpack(app);
  }

  /**
   * Builds the launch intent carrying the word under the word extra.
   */
  static Intent word(String word) {
    return new Intent(RuntimeEnvironment.getApplication(), QuickTransActivity.class).putExtra("word", word);
  }

  /** The bubble a started service shows for the intent. */
  static View bubble(Intent intent) {
    // startCommand(0, 1) delivers the intent with no flags and start id 1.
    QuickTranslateService service = Robolectric.buildService(QuickTranslateService.class, intent).create().startCommand(0, 1).get();
    return service.bubbleView;
  }

  @Test
  public void sharedWordOpensTheBubbleWithItsMeaning() {
    // With overlays allowed, the activity starts the service instead of asking first.
    ShadowSettings.setCanDrawOverlays(true);
    // The shared text is capitalised, yet the bubble still finds ngân sách, so the lookup does not
    // depend on the case.
    Intent send = new Intent(app, QuickTransActivity.class).setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "Budget");
    QuickTransActivity activity = Robolectric.buildActivity(QuickTransActivity.class, send).setup().get();
    Intent started = shadowOf(app).getNextStartedService();
    assertEquals(QuickTranslateService.class.getName(), started.getComponent().getClassName());
    View bubble = bubble(started);
    assertEquals("ngân sách", ((TextView) bubble.findViewById(R.id.txtMean)).getText().toString());
    assertEquals(View.VISIBLE, bubble.findViewById(R.id.panelTranslate).getVisibility());
    // After 600 ms of main-looper time have run, the activity is expected to be finishing.
    ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void withoutOverlayPermissionItAsksFirst() {
    ShadowSettings.setCanDrawOverlays(false);
    ActivityController<QuickTransActivity> controller = Robolectric.buildActivity(QuickTransActivity.class, word("river")).setup();
    // Without the permission a dialog comes first; its positive button opens the system overlay
    // settings for a result.
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    Intent ask = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
    assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
    // No service starts while the permission is missing.
    assertNull(shadowOf(app).getNextStartedService());
    ShadowSettings.setCanDrawOverlays(true);
    // The result code passed back is 0, yet the service starts with the pending word, so the
    // permission granted just before decides the outcome.
    shadowOf(controller.get()).receiveResult(ask, 0, null);
    assertEquals("river", shadowOf(app).getNextStartedService().getStringExtra("word"));
    assertTrue(controller.get().isFinishing());
  }

  @Test
  public void withoutDictionaryItOpensHome() {
    // Deleting the dictionary file makes the activity send the user to HomeActivity instead;
    // delete must succeed, so the file has to exist after setUp.
    assertTrue(data.DictionaryDatabase.getFile(app).delete());
    QuickTransActivity activity = Robolectric.buildActivity(QuickTransActivity.class, word("river")).setup().get();
    assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void copiedTextStartsTheMinimizedBubbleWhenQuickTranslateIsOn() {
    // Once the watcher is running, a plain-text clip starts the service with minimize set.
    ServiceController<CBWatcherService> watcher = Robolectric.buildService(CBWatcherService.class).create().startCommand(0, 1);
    ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    clipboard.setPrimaryClip(ClipData.newPlainText("", "glacier"));
    Intent started = shadowOf(app).getNextStartedService();
    assertTrue(started.getBooleanExtra("minimize", false));
    View bubble = bubble(started);
    assertEquals("glacier", ((TextView) bubble.findViewById(R.id.txtWord)).getText().toString());
    // Minimised, the bubble shows only the word; clicking btnBubble opens the translation panel.
    assertEquals(View.GONE, bubble.findViewById(R.id.panelTranslate).getVisibility());
    bubble.findViewById(R.id.btnBubble).performClick();
    assertEquals(View.VISIBLE, bubble.findViewById(R.id.panelTranslate).getVisibility());

    // commit writes synchronously, so the next clip already sees QuickTranslate off and starts no
    // service.
    app.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit().putBoolean("QuickTranslate", false).commit();
    clipboard.setPrimaryClip(ClipData.newPlainText("", "river"));
    assertNull(shadowOf(app).getNextStartedService());
    // The intent started from the clipboard carries no word extra, unlike the one
    // QuickTransActivity sends.
    assertFalse(started.hasExtra("word"));

    app.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit().putBoolean("QuickTranslate", true).commit();
    watcher.destroy(); // a stopped watcher no longer listens
    clipboard.setPrimaryClip(ClipData.newPlainText("", "lake"));
    assertNull(shadowOf(app).getNextStartedService());
  }
}
