/*
 * Chat history list. onCreate hides the action bar and wires the back and clear buttons to
 * HistoryActionListener codes 0 and 1. It then starts a background thread running HistoryLoader
 * code 14. The public fields hold the list, adapter, loading view and handler.
 */
package com.elvetra.libs.chat;

import handlers.HandlerCallback;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vn.telveno.study.ui.HistoryLoader;

import java.util.ArrayList;

import chatui.HistoryActionListener;
import chatui.HistoryAdapter;

import util.ViewUtils;

public class HistoryActivity extends Activity {
	
	public ArrayList histories;
	public HistoryAdapter historyAdapter;
	public ListView historyList;
	public Handler messageHandler;
	public View loadingView;
	public ImageView actionButton;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Window window = getWindow();
		// requestFeature must be called before setContentView, or the framework throws. The action
		// bar is hidden only when the window actually supplies one.
		window.requestFeature(Window.FEATURE_ACTION_BAR);
		if(getActionBar()!=null){
			getActionBar().hide();
		}
		
		setContentView(R.layout.activity_chat_history);
		
		ViewUtils.setupScreen(this);
		
		findViewById(R.id.back).setOnClickListener(new HistoryActionListener(this, 0));
		((TextView)findViewById(R.id.title)).setText(R.string.chat_history_title);
		
		historyList = (ListView) findViewById(R.id.history_list);
		// The ListView shows empty_view whenever its adapter is null or has no items, which
		// includes the time before any adapter is set.
		historyList.setEmptyView(findViewById(R.id.empty_view));
		
		actionButton = (ImageView) findViewById(R.id.history_clear);
		loadingView = findViewById(R.id.loading_view);
		
		actionButton.setOnClickListener(new HistoryActionListener(this, 1));
		
		// messageHandler is assigned on the main thread before the loader thread starts, so it is
		// already set when that thread runs.
		messageHandler = new Handler(new HandlerCallback(this, 27));
		Thread loader = new Thread(new HistoryLoader(this, 14));
		loader.start();
	}
	
}
