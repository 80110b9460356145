/*
 * Rating picker whose five buttons return a star count of 1 to 5 as the activity result code and
 * then finish. A touch outside finishes without calling setResult, so the caller gets
 * RESULT_CANCELED (0) and can tell it apart from a rating. The close button is handled by
 * ActivityActionListener code 15.
 */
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
		setContentView(R.layout.activity_chat_rating);
		
		setFinishOnTouchOutside(true);
		
		findViewById(R.id.rating_close).setOnClickListener(new ActivityActionListener(this, 15));
		
		findViewById(R.id.rating_5).setOnClickListener(this);
		findViewById(R.id.rating_4).setOnClickListener(this);
		findViewById(R.id.rating_3).setOnClickListener(this);
		findViewById(R.id.rating_2).setOnClickListener(this);
		findViewById(R.id.rating_1).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.rating_5){
			setResult(5);
		}else if(v.getId()==R.id.rating_4){
			setResult(4);
		}else if(v.getId()==R.id.rating_3){
			setResult(3);
		}else if(v.getId()==R.id.rating_2){
			setResult(2);
		}else if(v.getId()==R.id.rating_1){
			setResult(1);
		}else{
			// Clicks from any other view return without setting a result and without finishing.
			return;
		}
		finish();
	}
}
