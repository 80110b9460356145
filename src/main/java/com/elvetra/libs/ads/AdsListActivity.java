/*
 * Screen that lists ads fetched from a web service. onCreate builds the layout, takes an optional
 * title from the intent, animates the splash view, and starts a WebserviceTask for message id 8
 * with this activity's handler. It then prepares the ListView's padding rows. No adapter is set
 * here. Both ways of leaving play the same slide transition.
 */
package com.elvetra.libs.ads;

import actions.ActivityActionListener;

import com.elvetra.libs.R;
import handlers.HandlerCallback;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elvetra.libs.entry.WebserviceMess;

import java.util.ArrayList;

import util.ViewUtils;

import com.expansion.downloader.me.control.WebserviceTask;

public class AdsListActivity extends AppCompatActivity {

	public ArrayList ads;
	public ListView adList;
	public final Handler handler = new Handler(new HandlerCallback(this, 26));
	public View splashView;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ads_list);
		
		String title = getIntent().getStringExtra("title");
		// A missing title and an empty title both leave the layout's default text in place.
		if(title!=null && !title.equals("")){
			((TextView)findViewById(R.id.txtTitle)).setText(title);
		}
		
		splashView = findViewById(R.id.splash_view);
		findViewById(R.id.imgBack).setOnClickListener(new ActivityActionListener(this, 14));
		
		ViewUtils.animateView(splashView, 0.9f, 2000L);
		
		// load ads data from webserver
		WebserviceMess mess = new WebserviceMess();
        mess.setMessId(8);
		WebserviceTask task = new WebserviceTask(this, handler, mess);
		// THREAD_POOL_EXECUTOR runs the request in parallel instead of queueing it behind other
		// AsyncTasks on the default serial executor.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		adList = (ListView) findViewById(R.id.list_ads);
		adList.setCacheColorHint(Color.TRANSPARENT);
		// These spacer rows, 20 at the top and 100 at the bottom, pad the list's scroll area.
		adList.addHeaderView(ViewUtils.createSpaceView(20, this));
		adList.addFooterView(ViewUtils.createSpaceView(100, this));
	}
	
	@Override
	public final void finish() {
		super.finish();
		// This is called after super.finish() so the slide animation replaces the default exit
		// animation.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
