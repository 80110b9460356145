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
	public View placeholderView;
	public ImageView actionButton;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Window window = getWindow();
		// The feature must be requested before setContentView. Depending on the theme,
		// getActionBar() may still be null.
		window.requestFeature(Window.FEATURE_ACTION_BAR);
		if(getActionBar()!=null){
			getActionBar().hide();
		}
		
		setContentView(2131492899);
		
		ViewUtils.setupScreen(this);
		
		findViewById(2131296759).setOnClickListener(new HistoryActionListener(this, 0));
		((TextView)findViewById(2131297183)).setText(2131755184);
		
		historyList = (ListView) findViewById(2131296853);
		// The empty view shows while the list has no items, including before loading finishes.
		historyList.setEmptyView(findViewById(2131297163));
		
		actionButton = (ImageView) findViewById(2131296732);
		placeholderView = findViewById(2131296998);
		
		actionButton.setOnClickListener(new HistoryActionListener(this, 1));
		
		// The handler is created on the main thread before the loader starts, so the loader always
		// has a handler to post results to.
		messageHandler = new Handler(new HandlerCallback(this, 27));
		Thread loader = new Thread(new HistoryLoader(this, 14));
		loader.start();
	}
	
}
