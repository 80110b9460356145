/*
 * Chat filter screen with ten toggles in four groups: gender, membership, country and age.
 * onCreate checks the toggles from int values saved in the "ANDROID_WEB_CHAT" preferences.
 * FilterActionListener handles every click, with a distinct code per view. onCreate also checks
 * that the billing public key resource is not empty. showUpgradeDialog puts up an OK/Cancel dialog
 * whose buttons go to DialogButtonListener.
 */
package com.elvetra.libs.chat;

import handlers.DialogButtonListener;

import dialogs.DialogClickListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ToggleButton;

import chatui.FilterActionListener;

public class ChatFilterActivity extends Activity {
    private static final String TAG = "ChatFilterActivity";

    public static final int NO_VALUE = 0;
    
    /**
     * In each group a toggle is checked only when the stored int equals its code. A stored value
     * outside a group's codes, such as gender 3, leaves every toggle in that group unchecked.
     */
    public ToggleButton country_filter_any, country_filter_other, age_filter_0, age_filter_1, age_filter_2,
    			 gender_filter_any, gender_filter_female, gender_filter_male, filter_member, filter_non_member;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_filter);
		setFinishOnTouchOutside(true);
		
		// The confirm button takes code 2. The toggles below take 0, 1 and 3 to 10, so no two
		// views share a code.
		findViewById(R.id.filter_confirm).setOnClickListener(new FilterActionListener(this, 2));
		
		gender_filter_any = (ToggleButton) findViewById(R.id.filter_gender_any);
		gender_filter_male = (ToggleButton) findViewById(R.id.filter_gender_male);
		gender_filter_female = (ToggleButton) findViewById(R.id.filter_gender_female);
		country_filter_any = (ToggleButton) findViewById(R.id.filter_country_any);
		country_filter_other = (ToggleButton) findViewById(R.id.filter_country_other);
		age_filter_0 = (ToggleButton) findViewById(R.id.filter_age_0);
		age_filter_1 = (ToggleButton) findViewById(R.id.filter_age_1);
		age_filter_2 = (ToggleButton) findViewById(R.id.filter_age_2);
		filter_member = (ToggleButton) findViewById(R.id.filter_member);
		filter_non_member = (ToggleButton) findViewById(R.id.filter_non_member);
		
		filter_member.setOnClickListener(new FilterActionListener(this, 3));
		filter_non_member.setOnClickListener(new FilterActionListener(this, 4));
		age_filter_0.setOnClickListener(new FilterActionListener(this, 5));
		age_filter_1.setOnClickListener(new FilterActionListener(this, 6));
		age_filter_2.setOnClickListener(new FilterActionListener(this, 7));
		gender_filter_any.setOnClickListener(new FilterActionListener(this, 8));
		gender_filter_male.setOnClickListener(new FilterActionListener(this, 9));
		gender_filter_female.setOnClickListener(new FilterActionListener(this, 10));
		country_filter_any.setOnClickListener(new FilterActionListener(this, 0));
		country_filter_other.setOnClickListener(new FilterActionListener(this, 1));
		
		// The keys are read exactly as spelled, "FILER_...". Any code that saves these filters
		// must use the same strings.
		SharedPreferences prefs = getSharedPreferences("ANDROID_WEB_CHAT", Context.MODE_PRIVATE);
		// Gender defaults to 2, which checks "any". A stored 0 checks male and a stored 1 checks
		// female, so a saved 1 leaves only the female toggle on.
		gender_filter_any.setChecked(prefs.getInt("FILER_CHAT_GENDER", 2)==2);
		gender_filter_male.setChecked(prefs.getInt("FILER_CHAT_GENDER", 2)==0);
		gender_filter_female.setChecked(prefs.getInt("FILER_CHAT_GENDER", 2)==1);
		
		// Membership, country and age all default to 0, which checks the first toggle of each
		// group.
		filter_member.setChecked(prefs.getInt("FILER_CHAT_MEMBER", 0)==0);
		filter_non_member.setChecked(prefs.getInt("FILER_CHAT_MEMBER", 0)==1);
		
		country_filter_any.setChecked(prefs.getInt("FILER_CHAT_COUNTRY", 0)==0);
		country_filter_other.setChecked(prefs.getInt("FILER_CHAT_COUNTRY", 0)==1);
		
		age_filter_0.setChecked(prefs.getInt("FILER_CHAT_AGE", 0)==0);
		age_filter_1.setChecked(prefs.getInt("FILER_CHAT_AGE", 0)==1);
		age_filter_2.setChecked(prefs.getInt("FILER_CHAT_AGE", 0)==2);

        String base64EncodedPublicKey =
                getString(R.string.billing_public_key);
        
        // An empty key resource brings up a dialog that cannot be cancelled, and its OK button
        // goes to DialogClickListener code 9. onCreate still finishes setting up the screen behind
        // the dialog.
        if(base64EncodedPublicKey.equals("")){
			DialogClickListener okListener = new DialogClickListener(this, 9);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Base64 must not be empty");
			builder.setNeutralButton(android.R.string.ok, okListener);
			builder.setCancelable(false);
			builder.create().show();
		}

        
    }

    /**
     * Despite the log text, this method only shows a dialog. Any purchase step is up to
     * DialogButtonListener codes 12 (OK) and 13 (Cancel).
     */
    public final void showUpgradeDialog(){
        Log.d(TAG, "Upgrade button clicked; launching purchase flow for upgrade.");
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.upgrade_title);
		builder.setMessage(R.string.upgrade_message);
		builder.setPositiveButton(android.R.string.ok, new DialogButtonListener(12));
		builder.setNegativeButton(android.R.string.cancel, new DialogButtonListener(13));
		builder.show();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

    }

    @Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code, result code and data are logged before the call is passed on
		// unchanged.
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        super.onActivityResult(requestCode, resultCode, data);
	}
}
