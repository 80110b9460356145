/*
 * Screen that shows the messages of one chat history entry. The entry's id comes from the intent
 * and is stored in historyId. onCreate hides the action bar, wires the back button and item
 * clicks, then starts HistoryLoader code 16 on a new thread. messageHandler, whose HandlerCallback
 * uses code 28, is created first.
 */
package com.elvetra.libs.chat;

import actions.ActivityActionListener;

import handlers.HandlerCallback;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.vn.telveno.study.ui.HistoryItemClickListener;
import com.vn.telveno.study.ui.HistoryLoader;

import java.util.ArrayList;

import util.ViewUtils;

public class HistoryDetailActivity extends Activity {
	
	public ListView detailList;
	public int historyId;
	public ArrayList messages;
	public Handler messageHandler;
	public View progressView;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Window window = getWindow();
		// This feature request must come before setContentView. Checking for null allows for
		// windows that have no action bar.
		window.requestFeature(Window.FEATURE_ACTION_BAR);
		if(getActionBar()!=null){
			getActionBar().hide();
		}
		
		setContentView(R.layout.activity_chat_history_detail);
		
		ViewUtils.setupScreen(this);
        
		findViewById(R.id.back).setOnClickListener(new ActivityActionListener(this, 16));
        
		// historyId is -1 when the intent has no "id" extra.
		historyId = getIntent().getIntExtra("id", -1);
		detailList = (ListView) findViewById(R.id.detail_list);
		// The empty view appears until the list has an adapter with at least one row.
		detailList.setEmptyView(findViewById(R.id.empty_view));
		detailList.setOnItemClickListener(new HistoryItemClickListener(this, 7));
		
		((TextView)findViewById(R.id.title)).setText(R.string.chat_history_detail_title);
		
		progressView = findViewById(R.id.loading_view);
		
		// The handler is created on the main thread before the thread starts, so messageHandler is
		// already non-null when the loader runs.
		messageHandler = new Handler(new HandlerCallback(this, 28));
		Thread loader = new Thread(new HistoryLoader(this, 16));
		loader.start();
	}
	
}
