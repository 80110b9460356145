/*
 * Sends the reminder broadcast to the app and checks whether notification 923 is posted. Each case
 * first writes the reminder hour and on/off switch into default preferences, then broadcasts and
 * runs the main looper so the receiver has finished before the checks.
 */
package com.elvetra.libs.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.preference.PreferenceManager;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmLibsReceiverTest {

  final Application app = RuntimeEnvironment.getApplication();
  final NotificationManager notifications = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);

  /**
   * commit writes synchronously, so the receiver reads the new values.
   */
  void remindAt(int hour, boolean enabled) {
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putInt("remind_hour", hour).putBoolean("remind_enabled", enabled).commit();
  }

  void broadcast() {
    // Setting the package makes the implicit action reach this app's receiver.
    Intent remind = new Intent("com.elvetra.libs.receiver.ALARM_REMIND").setPackage(app.getPackageName());
    app.sendBroadcast(remind);
    shadowOf(android.os.Looper.getMainLooper()).idle();
  }

  @Test
  public void theReminderOpensTheMainActivity() {
    remindAt(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), true);
    broadcast();
    Notification n = shadowOf(notifications).getNotification(923);
    assertEquals("channel_alarm", n.getChannelId());
    PendingIntent open = n.contentIntent;
    // The content intent must carry FLAG_IMMUTABLE, and its saved intent has the action made of
    // the package name plus ".MainActivity".
    assertNotEquals(0, shadowOf(open).getFlags() & PendingIntent.FLAG_IMMUTABLE);
    assertEquals(app.getPackageName() + ".MainActivity", shadowOf(open).getSavedIntent().getAction());
  }

  @Test
  public void noReminderOutsideItsHourOrWhenSwitchedOff() {
    // The following hour wraps at midnight, so 23 becomes 0; either this mismatch or a
    // switched-off reminder posts nothing.
    remindAt((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) % 24, true);
    broadcast();
    assertNull(shadowOf(notifications).getNotification(923));
    remindAt(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), false);
    broadcast();
    assertNull(shadowOf(notifications).getNotification(923));
  }
}
