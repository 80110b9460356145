/*
 * Popup that shows one ad, passed in the intent as a serialized AdEntry, with its icon, name and
 * description. The close and install buttons go to PopupActionListener with codes 0 and 1.
 */
package com.elvetra.libs.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetra.libs.R;
import com.elvetra.libs.entry.AdEntry;

import popup.PopupActionListener;

import util.ImageLoader;

public class PopupAdsActivity extends Activity {

	public AdEntry adEntry = new AdEntry();
	
	@Override
	public final void onCreate(Bundle b) {
		super.onCreate(b);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_popup_ads);
		// Outside touches are ignored and onBackPressed is empty, so neither of them can leave
		// this screen; only the button listeners are left.
		setFinishOnTouchOutside(false);
		
		ImageView icon = (ImageView) findViewById(R.id.ad_icon);
		TextView name = (TextView) findViewById(R.id.ad_name);
		TextView des = (TextView) findViewById(R.id.ad_des);
		
		findViewById(R.id.btn_close_ad).setOnClickListener(new PopupActionListener(this, 0));
		findViewById(R.id.btn_install).setOnClickListener(new PopupActionListener(this, 1));
		
		adEntry = (AdEntry) getIntent().getSerializableExtra("item_show_ad");
		// If the intent has no "item_show_ad" extra, the icon and texts keep their layout
		// defaults.
		if(adEntry==null) return;
		
		// An icon path of one character or less counts as having no icon. A longer path is
		// appended to the fixed host to build the image URL.
		if(adEntry.getIcon().length()>1){
			ImageLoader.loadImage(this, "http://download.example" + adEntry.getIcon(), icon, null);
		}
		
		name.setText(adEntry.getAppname());
		des.setText(adEntry.getDes());
	}
	
	@Override
	public final void onBackPressed() {
		
	}
}
