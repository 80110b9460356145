package com.vn.telveno.e.v.ui;

import android.os.AsyncTask;

final class DownloadService$1 implements Runnable {

	final DownloadService service;

	DownloadService$1(DownloadService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		try {
			(DownloadService.downloadTask = new AudioDownloadTask(service)).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]).get();
		} catch (Exception e) {
		}
	}
}
