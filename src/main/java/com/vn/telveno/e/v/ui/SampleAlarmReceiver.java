package com.vn.telveno.e.v.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * Handles the download alarm and starts the expansion file
 * download service if it is still required.
 */
public class SampleAlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			DownloaderService.startDownloadServiceIfRequired(context, intent, SampleDownloaderService.class);
		} 
		catch (Exception e)
		{
		}
	}
}
