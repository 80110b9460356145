/*
 * Shows the essential-words list in the important-word color, loads it through
 * Essential3000LoadTask and shows a banner ad that is hidden for VIP users.
 */
package com.vn.telveno.e.v.ui;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.expansion.downloader.me.util.AppUtils;
import com.elvetra.libs.vip.VipManager;

public class Essential3000Activity extends ListWordActivity {

	@SuppressLint("NewApi")
	@Override
	public final void refreshList() {
		// Runs on the thread pool executor, so the load can overlap other AsyncTasks instead of
		// waiting in the serial queue.
		new Essential3000LoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	ViewGroup adContainer2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so color already holds this screen's value while the
		// base class sets up.
		color = getResources().getColor(R.color.main_important_word);
		super.onCreate(savedInstanceState);
		if (titleView != null) {
			titleView.setText(R.string.wordEssential);
		}
		findViewById(R.id.header_layout).setBackgroundColor(color);
		statusBar.setBackgroundColor(color);

		adContainer2 = (ViewGroup) findViewById(R.id.lnAdmob);
		AppUtils.loadBanner(this, adContainer2);
	}

	@Override
	protected void onResume() {
		// adContainer2 is null when the layout has no lnAdmob view; for VIP users the banner is
		// hidden again on every resume.
		if (adContainer2 != null && VipManager.isVip(this)) {
			adContainer2.setVisibility(View.GONE);
		}
		super.onResume();
	}

}
