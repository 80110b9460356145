/*
 * Gives the downloader service its licensing public key, salt bytes and alarm receiver class; the
 * activity names this class when starting and binding the download.
 */
package com.vn.telveno.e.v.ui;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class SampleDownloaderService extends DownloaderService
{
	private static final byte[] saltBytes = new byte[] {
		1,
		2,
		3,
		4,
		5, 6,
		7, 8,
		9, 10,
		11,
		12,
		13,
		14,
		15, 16, 17, 18, 19,
		20
	};

	@Override
	public final String getPublicKey()
	{
		return "YOUR_BASE64_PUBLIC_KEY";
	}

	@Override
	public final byte[] getSALT()
	{
		return saltBytes;
	}

	@Override
	public final String getAlarmReceiverClassName()
	{
		return SampleAlarmReceiver.class.getName();
	}
}
