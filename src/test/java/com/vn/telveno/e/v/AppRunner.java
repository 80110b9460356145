package com.vn.telveno.e.v;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import stub.server.StubServer;

/**
 * The start: runs the app in Robolectric and takes the steps of -Dsteps ("a; b; c" or "@file", one
 * step or # comment a line), with the stand-in server (stubs/) running. After each step it prints the foreground activity (or dialog) with the texts and ids
 * its screen shows, and the latest toast and word spoken. Steps:
 *   start                          the launcher activity
 *   start:CLASS k=v k:int=1 ...    an activity with extras (also k:bool=, k:long=, k:words=a,b or none,
 *                                  k:CLASS={"field":1} an object made from its JSON, which has no blanks)
 *   service:CLASS k=v ...          start a service;  broadcast:ACTION k=v ...  send a broadcast
 *   click:ID (not on a disabled or hidden view)   type:ID=TEXT (blanks kept)   enter:ID (Enter pressed and released)
 *   menu:TITLE (a shown item of the popup, or the options menu's item ID)   seek:ID=N (a user's drag)
 *   date:YYYY-MM-DD (the date picker set, then OK)   swipe:ID=next|prev (a pager dragged to that page)
 *   item:LIST=POS[/ID]             tap a row of a list, or the view ID in that row;  scroll:ID  a list to its end
 *   dialog:positive|negative|neutral|TEXT   a button, or the button or list item showing TEXT
 *   back   wait[:MS] (3 s of the clock, in real time too)   png:FILE (the screen as the window shows it)
 * The device's part: tts (the speech engine is ready), say:SENTENCE (the recogniser hears it),
 * permission:grant|deny (the last request, or the draw-over-apps setting), prepared:ID (the video
 * view's video is ready), pick:FILE (the gallery or camera answers with the file), network:on|off (Wi-Fi; while off the
 * stand-in server drops every connection),
 * clip:TEXT (another app copies TEXT), clock:HH:MM (the time of day), notification[:ID] (taps a posted
 * notification, or the latest). It also prints windows over other apps, new notifications, every dialog
 * that shows (dialog: acts on the top one) and the result a screen finishes with (objects as JSON).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
  final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
  final List<Intent> requests = new ArrayList<>();
  final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
  final Set<Notification> posted = new HashSet<>();
  Context app;
  Intent outside;
  Toast toast;

  @Test
  public void run() throws Exception {
    app = RuntimeEnvironment.getApplication();
    StubServer.start();
    stub.play.ObbInstaller.install(app);
    // the device's binding of the downloader service and of the Play Store's billing service (stand-in)
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
        new ComponentName(app, com.vn.telveno.e.v.ui.SampleDownloaderService.class),
        Robolectric.buildService(com.vn.telveno.e.v.ui.SampleDownloaderService.class).create().get().onBind(new Intent()));
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
        new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
        new ComponentName("com.android.vending", "InAppBillingService"),
        Robolectric.buildService(com.android.vending.billing.InAppBillingService.class).create().get().onBind(new Intent()));
    // the device's media player: each sound it is given plays for a second (the shadow may run an event twice)
    ShadowMediaPlayer.setMediaInfoProvider(source -> {
      ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1000, 0);
      long[] started = {-1000};
      info.scheduleEventAtOffset(1, (mp, smp) -> {
        if (SystemClock.uptimeMillis() - started[0] >= 500) System.out.println("(sound " + ReflectionHelpers.getField(source, "dataSource") + ")");
        started[0] = SystemClock.uptimeMillis();
      });
      return info;
    });
    String steps = System.getProperty("steps", "start");
    for (String line : steps.startsWith("@") ? Files.readAllLines(Paths.get(steps.substring(1))) : Arrays.asList(steps.split("[;\n]"))) {
      String step = line.stripLeading();
      if (step.isBlank() || step.startsWith("#")) continue;
      if (!step.startsWith("type:")) step = step.stripTrailing(); // a text typed keeps its blanks
      System.out.println("\n>>> " + step);
      try {
        step(step);
      } catch (Throwable t) {
        System.out.println("!!! " + t);
      }
      settle();
      print();
    }
    while (!stack.isEmpty()) stack.remove(stack.size() - 1).pause().stop().destroy();
  }

  void step(String step) throws Exception {
    String[] w = step.split("\\s+");
    String cmd = w[0].contains(":") ? w[0].substring(0, w[0].indexOf(':')) : w[0];
    String arg = w[0].contains(":") ? step.substring(cmd.length() + 1) : "";
    String target = arg.split("\\s+")[0];
    switch (cmd) {
      case "start":
        Intent i = target.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
            : extras(new Intent().setClassName(app, target), w);
        launch(i, null);
        break;
      case "service": {
        Service svc = startService(extras(new Intent().setClassName(app, target), w));
        System.out.println("service " + svc.getClass().getName() + " started");
        break;
      }
      case "broadcast":
        app.sendBroadcast(extras(new Intent(target), w));
        break;
      case "click": {
        View v = view(target);
        if (v.isShown() && v.isEnabled()) v.performClick();
        else System.out.println("(" + target + " is " + (v.isShown() ? "disabled" : "not shown") + ": the tap does nothing)");
        break;
      }
      case "type": {
        int eq = arg.indexOf('=');
        ((TextView) view(arg.substring(0, eq))).setText(arg.substring(eq + 1));
        break;
      }
      case "enter": {
        TextView tv = (TextView) view(target);
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        break;
      }
      case "item": {
        int eq = arg.indexOf('=');
        AdapterView<?> list = (AdapterView<?>) view(arg.substring(0, eq));
        String[] p = arg.substring(eq + 1).split("/");
        int pos = Integer.parseInt(p[0]);
        if (pos < list.getFirstVisiblePosition() || pos > list.getLastVisiblePosition()) { list.setSelection(pos); settle(); }
        View child = list.getChildAt(pos - list.getFirstVisiblePosition());
        if (p.length > 1) child.findViewById(id(p[1])).performClick();
        else if (child.hasOnClickListeners()) child.performClick();
        else list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
        break;
      }
      case "scroll": {
        AdapterView<?> list = (AdapterView<?>) view(target);
        list.setSelection(list.getCount() - 1);
        break;
      }
      case "menu":
        menu(arg);
        break;
      case "dialog": {
        Dialog d = dialog();
        if (d == null) throw new IllegalStateException("no dialog shows");
        int which = Arrays.asList("neutral", "negative", "positive").indexOf(arg) - 3;
        if (which > -4 && d instanceof android.app.AlertDialog) ((android.app.AlertDialog) d).getButton(which).performClick();
        else if (which > -4 && d instanceof androidx.appcompat.app.AlertDialog) ((androidx.appcompat.app.AlertDialog) d).getButton(which).performClick();
        else if (!tap(d.getWindow().getDecorView(), arg)) throw new IllegalArgumentException("no \"" + arg + "\" in the dialog");
        break;
      }
      case "seek": {
        int eq = arg.indexOf('=');
        SeekBar bar = (SeekBar) view(arg.substring(0, eq));
        ReflectionHelpers.callInstanceMethod(bar, "onStartTrackingTouch");
        ReflectionHelpers.callInstanceMethod(ProgressBar.class, bar, "setProgressInternal", ClassParameter.from(int.class,
            Integer.parseInt(arg.substring(eq + 1))), ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, false));
        ReflectionHelpers.callInstanceMethod(bar, "onStopTrackingTouch");
        break;
      }
      case "date": { // the showing date picker set to the day, then its OK
        java.time.LocalDate day = java.time.LocalDate.parse(arg);
        DatePickerDialog d = (DatePickerDialog) dialog();
        d.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        break;
      }
      case "swipe": { // a user's drag of a pager to its next or previous page
        int eq = arg.indexOf('=');
        View pager = view(arg.substring(0, eq));
        int page = (int) ReflectionHelpers.callInstanceMethod(pager, "getCurrentItem") + (arg.endsWith("=next") ? 1 : -1);
        ReflectionHelpers.callInstanceMethod(pager, "setCurrentItem", ClassParameter.from(int.class, page), ClassParameter.from(boolean.class, true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the page settles, frame by frame
        for (int k = 0; k < 2; k++) pager.computeScroll();
        break;
      }
      case "tts":
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        break;
      case "say": {
        Bundle b = new Bundle();
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(arg)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(b);
        break;
      }
      case "permission": {
        if (outside != null && Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(outside.getAction())) { // the settings screen
          ShadowSettings.setCanDrawOverlays(arg.equals("grant"));
          shadowOf(top()).receiveResult(outside, Activity.RESULT_CANCELED, null);
          break;
        }
        ShadowActivity.PermissionsRequest r = shadowOf(top()).getLastRequestedPermission();
        if (arg.equals("grant")) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(r.requestedPermissions);
        int[] results = new int[r.requestedPermissions.length];
        Arrays.fill(results, arg.equals("grant") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        top().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        break;
      }
      case "prepared":
        shadowOf((VideoView) view(target)).getOnPreparedListener().onPrepared(new MediaPlayer());
        break;
      case "pick": {
        Uri out = outside.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (out != null) Files.copy(Paths.get(arg), Paths.get(out.getPath()), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(top()).receiveResult(outside, Activity.RESULT_OK, out != null ? null : new Intent().setData(Uri.fromFile(new File(arg))));
        break;
      }
      case "network":
        StubServer.offline = arg.equals("off");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(arg.equals("on")
            ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        break;
      case "clip": // another app puts text on the clipboard
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", arg));
        break;
      case "clock": { // the time of day: Calendar reads the real time in the default zone, so the zone moves
        long day = 86400000L, to = LocalTime.parse(arg).toSecondOfDay() * 1000L;
        TimeZone.setDefault(new SimpleTimeZone((int) (Math.floorMod(to - System.currentTimeMillis() + day / 2, day) - day / 2), "clock"));
        break;
      }
      case "notification": { // taps a posted notification, by its id or the latest
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification n = null;
        for (StatusBarNotification s : nm.getActiveNotifications())
          if (target.isEmpty() ? n == null || s.getPostTime() >= n.getPostTime() : s.getId() == Integer.parseInt(target)) n = s;
        if (n == null) throw new IllegalArgumentException("no notification " + target);
        if (n.getNotification().contentIntent != null) n.getNotification().contentIntent.send();
        nextForResult(); // a tap asks no result
        if ((n.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) nm.cancel(n.getTag(), n.getId());
        break;
      }
      case "back": {
        Dialog d = dialog();
        if (d != null) d.onBackPressed();
        else top().onBackPressed();
        break;
      }
      case "wait": {
        long ms = target.isEmpty() ? 3000 : Long.parseLong(target);
        for (int k = 0; k < 30; k++) {
          settle();
          shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms * (k + 1) / 30 - ms * k / 30));
          Thread.sleep(100);
        }
        break;
      }
      case "png":
        png(arg);
        break;
      default:
        throw new IllegalArgumentException("unknown step " + cmd);
    }
  }

  /** a result's extras, an object as its JSON (as start: takes it) */
  static String text(Bundle b) {
    if (b == null) return "null";
    StringBuilder s = new StringBuilder();
    for (String key : b.keySet()) {
      Object o = b.get(key);
      s.append(s.length() > 0 ? ", " : "").append(key).append('=')
          .append(o == null || o instanceof CharSequence || o instanceof Number || o instanceof Boolean ? o : new com.google.gson.Gson().toJson(o));
    }
    return "{" + s + "}";
  }

  Intent extras(Intent i, String[] w) throws Exception {
    for (int k = 1; k < w.length; k++) {
      int eq = w[k].indexOf('=');
      String key = w[k].substring(0, eq), v = w[k].substring(eq + 1);
      if (key.endsWith(":int")) i.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(v));
      else if (key.endsWith(":long")) i.putExtra(key.substring(0, key.length() - 5), Long.parseLong(v));
      else if (key.endsWith(":bool")) i.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(v));
      else if (key.endsWith(":words")) { // a list of words, as the word lists hand on
        ArrayList<com.expansion.downloader.me.entry.WordEntry> words = new ArrayList<>();
        for (String word : v.isEmpty() ? new String[0] : v.split(",")) words.add(new com.expansion.downloader.me.entry.WordEntry(word, "", 0));
        i.putExtra(key.substring(0, key.length() - 6), words);
      }
      else if (key.contains(":")) // an object, from its JSON (as the app's Gson reads it)
        i.putExtra(key.substring(0, key.indexOf(':')), (java.io.Serializable) new com.google.gson.Gson().fromJson(v, Class.forName(key.substring(key.indexOf(':') + 1))));
      else i.putExtra(key, v);
    }
    return i;
  }

  void launch(Intent i, Intent request) throws Exception {
    Class<? extends Activity> c = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
    ActivityController<? extends Activity> ac = Robolectric.buildActivity(c, i);
    stack.add(ac);
    requests.add(request);
    ac.setup();
  }

  void menu(String title) {
    PopupMenu p = popup();
    if (p != null) {
      for (int k = 0; k < p.getMenu().size(); k++)
        if (p.getMenu().getItem(k).isVisible() && title.equals(String.valueOf(p.getMenu().getItem(k).getTitle()))) {
          if (!p.getMenu().getItem(k).isEnabled()) { System.out.println("(" + title + " is disabled: the tap does nothing)"); return; }
          shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().getItem(k));
          p.dismiss(); // a tap on an item closes the popup
          return;
        }
      throw new IllegalArgumentException("no item \"" + title + "\" in the popup menu");
    }
    shadowOf(top()).clickMenuItem(app.getResources().getIdentifier(title, "id", app.getPackageName()));
  }

  /** the popup menu showing on the top screen, or null */
  PopupMenu popup() {
    PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
    return p != null && shadowOf(p).isShowing()
        && ((View) ReflectionHelpers.getField(p, "mAnchor")).getRootView() == top().getWindow().getDecorView() ? p : null;
  }

  Activity top() {
    return stack.get(stack.size() - 1).get();
  }

  int id(String name) {
    return app.getResources().getIdentifier(name, "id", app.getPackageName());
  }

  View view(String name) {
    int id = id(name);
    View v = null;
    for (View o : overlays()) if (v == null) v = o.findViewById(id);
    Dialog d = dialog();
    if (v == null && d != null) v = d.findViewById(id);
    if (v == null && !stack.isEmpty()) v = top().findViewById(id);
    if (v == null) throw new IllegalArgumentException("no view " + name + " on the screen");
    return v;
  }

  /** runs the main looper, starts what the screens started, and closes finished screens */
  void settle() throws Exception {
    for (int round = 0; round < 20; round++) {
      shadowOf(Looper.getMainLooper()).idle();
      boolean changed = false;
      { // with no screen open too: a notification or a service may open one
        ShadowActivity.IntentForResult next = nextForResult();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // same start, other list
        if (next != null) started = next.intent;
        if (started != null) {
          if (started.getComponent() == null) {
            ResolveInfo r = app.getPackageManager().resolveActivity(started, 0);
            if (r != null) started.setComponent(new ComponentName(r.activityInfo.packageName, r.activityInfo.name));
          }
          if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())) {
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
            launch(started, next != null && next.requestCode >= 0 ? started : null);
          } else {
            System.out.println("(outside the app: " + started + ")");
            if (next != null) outside = started;
          }
          changed = true;
        }
        Intent svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (svc != null && svc.getComponent() != null) {
          startService(svc);
          System.out.println("(service " + svc.getComponent().getShortClassName() + " started)");
          changed = true;
        }
        services.values().removeIf(c -> shadowOf(c.get()).isStoppedBySelf() && c.destroy() != null);
        for (int k = stack.size() - 1; k >= 0; k--) {
          Activity done = stack.get(k).get();
          if (!done.isFinishing()) continue;
          boolean wasTop = k == stack.size() - 1;
          Intent request = requests.remove(k);
          System.out.println("== " + done.getClass().getName() + " finished, result " + shadowOf(done).getResultCode()
              + (shadowOf(done).getResultIntent() != null ? " " + text(shadowOf(done).getResultIntent().getExtras()) : ""));
          ActivityController<? extends Activity> c = stack.remove(k);
          if (wasTop) c.pause().stop();
          c.destroy();
          if (k > 0 && request != null) shadowOf(stack.get(k - 1).get()).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
          if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).start().resume();
          changed = true;
        }
      }
      if (!changed) return;
    }
  }

  void print() {
    for (View o : overlays()) {
      System.out.println("== window over other apps");
      dump(o, "  ");
    }
    for (StatusBarNotification s : ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications())
      if (posted.add(s.getNotification())) System.out.println("== notification " + s.getId() + " \"" + s.getNotification().extras.get(Notification.EXTRA_TITLE) + "\""
          + (s.getNotification().extras.get(Notification.EXTRA_TEXT) != null ? " \"" + s.getNotification().extras.get(Notification.EXTRA_TEXT) + "\"" : ""));
    if (stack.isEmpty()) { System.out.println("== no activity (the app closed)"); return; }
    Activity a = top();
    System.out.println("== " + a.getClass().getName() + (a.getTitle() != null ? " \"" + a.getTitle() + "\"" : ""));
    dump(a.getWindow().getDecorView(), "  ");
    for (Dialog d : dialogs()) {
      System.out.println("== dialog");
      dump(d.getWindow().getDecorView(), "  ");
    }
    if (ShadowToast.getLatestToast() != toast) System.out.println("== toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
    toast = ShadowToast.getLatestToast();
    TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
    if (tts != null && shadowOf(tts).getLastSpokenText() != null) System.out.println("== spoken \"" + shadowOf(tts).getLastSpokenText() + "\"");
    if (tts != null) shadowOf(tts).clearLastSpokenText();
    PopupMenu p = popup();
    if (p != null) {
      System.out.print("== popup menu:");
      for (int k = 0; k < p.getMenu().size(); k++) if (p.getMenu().getItem(k).isVisible()) System.out.print(" [" + p.getMenu().getItem(k).getTitle() + "]");
      System.out.println();
    }
  }

  void dump(View v, String indent) {
    if (v.getVisibility() != View.VISIBLE) return;
    String id = "";
    if (v.getId() > 0 && (v.getId() >>> 24) == 0x7f) {
      try { id = "#" + v.getResources().getResourceEntryName(v.getId()) + " "; } catch (Exception e) { id = ""; }
    }
    String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? "\"" + ((TextView) v).getText() + "\"" : "";
    if (v instanceof EditText && text.isEmpty() && ((EditText) v).getHint() != null) text = "(hint \"" + ((EditText) v).getHint() + "\")";
    String state = (v.isEnabled() ? "" : " (disabled)") + (v instanceof CompoundButton && ((CompoundButton) v).isChecked() ? " (checked)" : "")
        + (v instanceof TextView && ((TextView) v).getError() != null ? " (error \"" + ((TextView) v).getError() + "\")" : "")
        + (v instanceof WebView && shadowOf((WebView) v).getLastLoadedUrl() != null ? " (page " + shadowOf((WebView) v).getLastLoadedUrl() + ")" : "");
    boolean shown = !id.isEmpty() || !text.isEmpty() || !state.isEmpty();
    if (shown) System.out.println(indent + id + v.getClass().getSimpleName() + " " + (text + state).trim());
    if (v instanceof ViewGroup)
      for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) dump(((ViewGroup) v).getChildAt(k), shown ? indent + "  " : indent);
  }

  /** the dialogs that show, the top one last */
  List<Dialog> dialogs() {
    List<Dialog> shown = new ArrayList<>();
    for (Dialog d : ShadowDialog.getShownDialogs()) {
      Context c = d.getContext(); // a screen's dialogs show only while it is the top one
      while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
      shown.remove(d);
      if (d.isShowing() && d.getWindow() != null && (!(c instanceof Activity) || !stack.isEmpty() && c == top())) shown.add(d);
    }
    return shown;
  }

  Dialog dialog() {
    List<Dialog> shown = dialogs();
    return shown.isEmpty() ? null : shown.get(shown.size() - 1);
  }

  /** the windows a service put over other apps */
  List<View> overlays() {
    List<View> l = new ArrayList<>();
    for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews())
      if (((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) l.add(v);
    return l;
  }

  /** the next activity started and its request code (the device's list, a screen open or not) */
  ShadowActivity.IntentForResult nextForResult() {
    return ReflectionHelpers.callInstanceMethod(Shadow.extract(ShadowInstrumentation.getInstrumentation()), "getNextStartedActivityForResult");
  }

  /** starts a service, or hands the running one the new start as the device does */
  Service startService(Intent i) throws Exception {
    String name = i.getComponent().getClassName();
    if (!services.containsKey(name)) services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), i).create());
    return services.get(name).withIntent(i).startCommand(0, 1).get();
  }

  /** taps the view showing text: a list's row by its list, else the view itself */
  boolean tap(View v, String text) {
    if (v.isShown() && v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
      View row = v;
      while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
      AdapterView<?> list = row.getParent() instanceof AdapterView ? (AdapterView<?>) row.getParent() : null;
      if (list == null) return v.performClick();
      int pos = list.getPositionForView(row);
      list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
      return true;
    }
    if (v instanceof ViewGroup)
      for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) if (tap(((ViewGroup) v).getChildAt(k), text)) return true;
    return false;
  }

  /** ends the views' running animations (drawn from here, they would stay at their first frame) */
  void endAnimations(View v) {
    Animation a = v.getAnimation();
    if (a != null) a.setStartTime(Long.MIN_VALUE / 4);
    if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) endAnimations(((ViewGroup) v).getChildAt(k));
  }

  void png(String file) throws Exception {
    View root = top().getWindow().getDecorView();
    Dialog d = dialog();
    if (d != null) root = d.getWindow().getDecorView();
    int w = root.getWidth(), h = root.getHeight(); // as the window laid it out (another size would lay the screen out anew)
    endAnimations(root);
    root.jumpDrawablesToCurrentState(); // a check box just toggled shows its new state, not its animation's first frame
    Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bmp));
    File out = new File(file);
    if (out.getParentFile() != null) out.getParentFile().mkdirs();
    try (FileOutputStream fo = new FileOutputStream(out)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, fo); }
    System.out.println("saved " + out.getAbsolutePath());
  }
}
