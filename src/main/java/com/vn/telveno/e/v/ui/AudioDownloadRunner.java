/*
 * Starts a DownloadService AudioDownloadTask on the thread pool, stores it in
 * DownloadService.downloadTask, and blocks until it finishes, swallowing any failure.
 */
package com.vn.telveno.e.v.ui;

import android.os.AsyncTask;

final class AudioDownloadRunner implements Runnable {

	final DownloadService service;

	AudioDownloadRunner(DownloadService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		try {
			(DownloadService.downloadTask = new AudioDownloadTask(service)).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR).get();
		} catch (Exception e) {
		}
	}
}
