package com.elvetra.libs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.Set;

public class AlarmReceiverBase extends BroadcastReceiver{

	/**
	 * Empty here; a reminder receiver overrides it.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
	}

	/**
	 * Today is one of the reminder's days of the week (default preferences "remind_days", the
	 * Calendar.DAY_OF_WEEK numbers; every day unless set).
	 */
	public boolean isDateRemindInWeek(Context context) {
		Set<String> days = PreferenceManager.getDefaultSharedPreferences(context).getStringSet("remind_days", null);
		String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
		return days == null || days.contains(today);
	}

	/**
	 * The current hour is the reminder's hour (default preferences "remind_hour", 20 unless set).
	 */
	public boolean isInTime(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == prefs.getInt("remind_hour", 20);
	}

	/**
	 * Plays the device's notification sound once.
	 */
	public void playAlarmSound(Context context) {
		Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		if (ringtone != null) {
			ringtone.play();
		}
	}

}
