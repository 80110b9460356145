/*
 * Fetches the app's missing audio archives in the background: each run walks AUDIO_FILES in order,
 * skips a name whose extracted .db file is already in the database folder, downloads the archive
 * if needed, unzips it beside itself and deletes the zip. The static volatile downloading flag is
 * shared by the loop and shouldStartDownload, so no new start is allowed while a run is active,
 * and clearing it ends the loop before the next file. Download records are keyed by app version
 * name plus archive name.
 */
package com.vn.telveno.e.v.ui;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.expansion.downloader.me.control.DownloadState;
import com.expansion.downloader.me.control.ZipExtractor;
import com.expansion.downloader.me.helper.DownloadHelper;
import com.expansion.downloader.me.util.AppUtils;
import com.elvetra.libs.common.AppPath;
import com.elvetra.libs.common.CommonUtils;

import java.io.File;
import java.net.URL;

import org.apache.commons.io.FileUtils;

public class MyDownloadService extends IntentService
{	
	public static final String SERVICE_NAME = "MyDownloadService";
	
	static volatile boolean downloading = false;
	
	static final String[] AUDIO_FILES = 
		{
			"audio_a.zip", "audio_b.zip", "audio_c.zip", "audio_d.zip", "audio_e.zip", "audio_f.zip",
			"audio_g.zip", "audio_h.zip", "audio_i.zip", "audio_j.zip", "audio_k.zip", "audio_l.zip",
			"audio_m.zip", "audio_n.zip", "audio_o.zip", "audio_p.zip", "audio_q.zip", "audio_r.zip",
			"audio_s.zip", "audio_t.zip", "audio_u.zip", "audio_v.zip", "audio_w.zip", "audio_x.zip",
			"audio_y.zip", "audio_z.zip"
		};
	
	static final String[] SERVER4_FILES = new String[]
		{
			"audio_a.zip", "audio_b.zip", "audio_c.zip", "audio_d.zip", "audio_s.zip",
			"audio_p.zip"	
		};
	
	static final String[] DRIVE_FILES = new String[]
		{		
		};
	
	public MyDownloadService()
	{
		super(SERVICE_NAME);
	}
	
	// Downloads and extracts the missing audio archives, a limited number per run
	static void downloadAudio(MyDownloadService service)
	{
		// Caps archives per run at 1 in reduced or minimal mode, else 4.
		int maxFiles = AppUtils.useReducedDownloads() || AppUtils.useMinimalDownloads() ? 1 : 4;
		downloading = true;
		String version = getAppVersion(service.getApplicationContext());
		int count = 0;
		for (String fileName : AUDIO_FILES)
		{
			if (!downloading || !CommonUtils.isNetworkAvailable(service.getApplicationContext()))
				break;
			
			// The .db name comes from swapping "zip" for "db", so audio_a.zip is looked up as
			// audio_a.db.
			if (com.elvetra.libs.common.FileUtils.findFile(service, AppPath.getFolder(service) + File.separator + "database", fileName.replace("zip", "db")) == null)
			{
				File zipFile = com.elvetra.libs.common.FileUtils.getStorageFile(service, 10485760L, AppPath.getFolder(service), "database", fileName);
				// Only archives still missing are counted, so with a cap of 4 the fifth missing
				// one ends the run; a null storage file also ends the whole run rather than
				// skipping one name.
				if (zipFile == null || ++count > maxFiles)
					break;
				
				if (!zipFile.exists())
				{
					// Host choice: a name in SERVER4_FILES moves to the second host, and a
					// DRIVE_FILES entry of the form name plus "." plus an id is checked last, so
					// it wins and keeps only the id.
					String url = "https://download.dictionary.example/dic_e_v/audio";
					for (String serverFile : SERVER4_FILES)
					{
						if (fileName.equals(serverFile))
						{
							url = "https://download4.dictionary.example/dic_e_v/audio";
							break;
						}
					}
					for (String driveFile : DRIVE_FILES)
					{
						if (driveFile.contains(fileName + "."))
						{
							url = "https://drive.google.com/uc?id=" + driveFile.replace(fileName + ".", "");
							break;
						}
					}
					// a failed try leaves no partial archive and is tried again on a later run
					if (DownloadState.check(service.getApplicationContext(), version + "_" + fileName))
					{
						// Drive URLs already end with the id, so the archive name is appended only
						// for the other hosts.
						if (!url.contains("https://drive.google.com/uc?id="))
							url = url + "/" + fileName;
						if (downloadFile(url, zipFile.getAbsolutePath()))
							DownloadState.mark(service.getApplicationContext(), version + "_" + fileName);
						else
							zipFile.delete();
					}
				}
				
				// Also extracts a zip left on disk by an earlier run that was never unpacked.
				if (zipFile.exists())
				{
					ZipExtractor.extract(service.getApplicationContext(), zipFile.getAbsolutePath(), zipFile.getParent());
					zipFile.delete();
					DownloadHelper.notifyFileInstalled();
				}
			}
		}
		downloading = false;
	}
	
	public static boolean shouldStartDownload(Context context)
	{
		if (downloading)
			return false;
		// Uses the key of the last archive in the list, audio_z.zip.
		String lastFileName = getAppVersion(context) + "_" + AUDIO_FILES[AUDIO_FILES.length-1];
		return DownloadState.check(context, lastFileName);
	};
	
	static boolean downloadFile(String url, String path)
	{
		if (url == null || path == null)
			return false;
		
		File saveFile = new File(path);
		// An existing file counts as success without a download.
		if (saveFile.exists())
			return true;
		
		try
		{
			FileUtils.copyURLToFile(new URL(url), saveFile);
		}
		catch (Exception ex)
		{
			return false;
		}
		return true;
	}
	
	static String getAppVersion(Context context)
	{
		if (context != null)
		{
			try
			{
				PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				return pInfo.versionName;
			}
			catch (Exception ex)
			{
				return "";
			}
		}
		return "";
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onHandleIntent(Intent intent)
	{
		// runs on this service's worker thread, so the service lives until the download ends
		downloadAudio(this);
	}
}
