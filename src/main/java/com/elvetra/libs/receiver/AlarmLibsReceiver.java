package com.elvetra.libs.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.elvetra.libs.R;
import com.elvetra.libs.util.LocaleUtil;

public class AlarmLibsReceiver extends AlarmReceiverBase
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (!isDateRemindInWeek(context))
			return;

		if (!isInTime(context))
			return;

		if (!LocaleUtil.isRemindEnabled(context))
			return;

		String title = context.getString(R.string.reminderTitle);
		String subject = context.getString(R.string.reminderMessage);
		NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (mNotificationManager == null)
		{
			return;
		}

		NotificationCompat.Builder mBuilder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			// Create the NotificationChannel
			CharSequence name = context.getString(R.string.alarmChannelName);
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel mChannel = new NotificationChannel("channel_alarm", name, importance);
			// Register the channel with the system; you can't change the importance
			// or other notification behaviors after this
			mNotificationManager.createNotificationChannel(mChannel);
			mBuilder = new NotificationCompat.Builder(context, "channel_alarm");
		}
		else
		{
			mBuilder = new NotificationCompat.Builder(context);
		}
		
		//Build the notification
		mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC)
			.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large_icon))
			.setSmallIcon(R.drawable.notification_small_icon)
			.setColor(context.getResources().getColor(R.color.notificationColor))
			.setAutoCancel(true)
			.setContentTitle(title)
			.setContentText(subject)
			.setStyle(new NotificationCompat.BigTextStyle().bigText(subject));
		
		// This ensures that navigating backward from the Activity leads out of your
		// application to the Home screen.
		Intent intentActivity = new Intent(context.getPackageName() + ".MainActivity");
		intentActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		// Adds the Intent that starts the Activity to the top of the stack
		stackBuilder.addNextIntent(intentActivity);
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		mBuilder.setContentIntent(resultPendingIntent);

		Notification notification = mBuilder.build();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		
		// Notify app icon in status bar
		mNotificationManager.notify(923, notification);
		// Play alarm sound
		playAlarmSound(context);
	}
}
