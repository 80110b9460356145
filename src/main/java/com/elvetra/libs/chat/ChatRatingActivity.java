package com.elvetra.libs.chat;

import actions.ActivityActionListener;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class ChatRatingActivity extends Activity implements View.OnClickListener {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(2131492928);
		
		setFinishOnTouchOutside(true);
		
		findViewById(2131296395).setOnClickListener(new ActivityActionListener(this, 15));
		
		// The five buttons return the ratings 5 down to 1 as the result code. Because
		// RESULT_CANCELED is 0, a caller sees 0 when the screen closes by outside touch or back.
		findViewById(2131296904).setOnClickListener(this);
		findViewById(2131296902).setOnClickListener(this);
		findViewById(2131296900).setOnClickListener(this);
		findViewById(2131296901).setOnClickListener(this);
		findViewById(2131296903).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==2131296904){
			setResult(5);
		}else if(v.getId()==2131296902){
			setResult(4);
		}else if(v.getId()==2131296900){
			setResult(3);
		}else if(v.getId()==2131296901){
			setResult(2);
		}else if(v.getId()==2131296903){
			setResult(1);
		}else{
			// Clicks from any other view leave the screen open.
			return;
		}
		finish();
	}
}
