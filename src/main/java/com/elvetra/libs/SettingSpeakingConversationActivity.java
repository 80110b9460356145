/*
 * Speaking settings screen. It shows the chosen name from the "persons" extra and the chosen voice
 * from speaking_voice_array. Three rows use SpeakingClickListener with codes 0–2, and
 * refreshSettings redraws both labels from the stored indices.
 */
package com.elvetra.libs;

import prefs.SettingsPrefs;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import listener.SpeakingClickListener;

public class SettingSpeakingConversationActivity extends Activity {
	public static final int DEFAULT_INDEX = 0;
	public String[] persons;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_speaking);
		persons = getIntent().getStringArrayExtra("persons");
		// refreshSettings indexes into persons, so the screen closes when the extra is missing.
		if (persons == null) {
			finish();
			return;
		}

		findViewById(R.id.sound_conversation).setOnClickListener(new SpeakingClickListener(this, 0));
		refreshSettings();

		findViewById(R.id.settings_male_container).setOnClickListener(new SpeakingClickListener(this, 1));
		findViewById(R.id.settings_female_container).setOnClickListener(new SpeakingClickListener(this, 2));
	}
	
	public final void refreshSettings() {
		// person
		TextView firstPersonView = findViewById(R.id.conversation_content_male);
		int index = getSharedPreferences("MY_REF", MODE_PRIVATE).getInt("SpeakingSettingPerson", DEFAULT_INDEX);
		// A stored index past the end shows the last name; for example, 4 with 2 persons shows
		// persons[1].
		index = Math.min(index, persons.length - 1);
		firstPersonView.setText(persons[index]);

		// voice
		TextView secondPersonView = findViewById(R.id.conversation_content_female);
		String[] genders = getResources().getStringArray(R.array.speaking_voice_array);
		index = SettingsPrefs.getVoiceIndex(this);
		index = Math.min(index, genders.length - 1);
		secondPersonView.setText(genders[index]);
	}

}
