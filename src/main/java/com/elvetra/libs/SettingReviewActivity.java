/*
 * Review settings screen backed by the "MY_REF" shared preferences. refreshSettings reads the
 * sound-mode, move-mode, delay and display-delay indices, clamps each one to its string array and
 * shows the matching label. It also re-reads the auto-repeat flag. The move-mode and delay indices
 * come through SettingsPrefs. Rows use SettingClickListener codes 0–6, and the sound, auto-repeat
 * and flash-card checkboxes use SettingCheckedListener codes 0, 1 and 2. Changes are handled in
 * those listeners, and refreshSettings redraws the labels afterwards.
 */
package com.elvetra.libs;

import prefs.SettingsPrefs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import listener.SettingCheckedListener;
import listener.SettingClickListener;

public class SettingReviewActivity extends Activity {
	public static final int DEFAULT_VALUE = 0;
	public CheckBox soundBox;
	public CheckBox autoRepeatBox;
	public CheckBox flashCardBox;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_review);

		autoRepeatBox = findViewById(R.id.auto);
		flashCardBox = findViewById(R.id.flash_card);
		soundBox = findViewById(R.id.sound);

		// Runs before any checkbox listener is attached, so the setChecked calls in it and below
		// trigger no SettingCheckedListener callbacks.
		refreshSettings();

		findViewById(R.id.sound_mode).setOnClickListener(new SettingClickListener(this, 0));
		findViewById(R.id.review_mode).setOnClickListener(new SettingClickListener(this, 1));
		findViewById(R.id.settings_delay).setOnClickListener(new SettingClickListener(this, 2));
		findViewById(R.id.settings_delay_display).setOnClickListener(new SettingClickListener(this, 3));

		autoRepeatBox.setChecked(getSharedPreferences("MY_REF", MODE_PRIVATE)
				.getBoolean("ReviewSettingAutoRepeat", false));
		findViewById(R.id.settings_auto_container).setOnClickListener(new SettingClickListener(this, 4));
		autoRepeatBox.setOnCheckedChangeListener(new SettingCheckedListener(this, 1));

		flashCardBox.setChecked(getSharedPreferences("MY_REF", MODE_PRIVATE)
				.getBoolean("ReviewSettingFlashCard", true));
		findViewById(R.id.settings_flashcard_container).setOnClickListener(new SettingClickListener(this, 5));
		flashCardBox.setOnCheckedChangeListener(new SettingCheckedListener(this, 2));

		soundBox.setChecked(getSharedPreferences("MY_REF", MODE_PRIVATE)
				.getBoolean("ReviewSettingSound", false));
		findViewById(R.id.settings_sound_container).setOnClickListener(new SettingClickListener(this, 6));
		soundBox.setOnCheckedChangeListener(new SettingCheckedListener(this, 0));
	}

	public final void refreshSettings() {
		// sound mode
		TextView audioSettingsView = findViewById(R.id.sound_mode_content);
		String[] audios = getResources().getStringArray(R.array.review_setting_sound_array);
		SharedPreferences pref = getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
		int soundModeIndex = pref.getInt("ReviewSettingNumberSound"
				, 0);
		// A stored index past the end shows the last label; for example, 5 with 3 entries shows
		// audios[2].
		soundModeIndex = Math.min(soundModeIndex, audios.length - 1);
		audioSettingsView.setText(audios[soundModeIndex]);

		TextView modeView = findViewById(R.id.review_mode_content);
		String[] modes = getResources().getStringArray(R.array.review_setting_time_move_array);
		int settingIndex = SettingsPrefs.getModeIndex(this);
		settingIndex = Math.min(settingIndex, modes.length - 1);
		modeView.setText(modes[settingIndex]);

		// delay auto change to complete view
		TextView delayView = findViewById(R.id.settings_delay_content);
		// These labels share their index with review_setting_time_off_value, which
		// ReviewActivityApp reads as minutes, so the two arrays must stay aligned entry for entry.
		String[] delays = getResources().getStringArray(R.array.review_setting_time_off_array);
		int delayIndex = SettingsPrefs.getDelayIndex(this);
		delayIndex = Math.min(delayIndex, delays.length - 1);
		delayView.setText(delays[delayIndex]);

		// delay change value
		TextView delayDisplayView = findViewById(R.id.settings_delay_display_content);
		String[] delaysDisplay = getResources().getStringArray(R.array.review_setting_delay_display_array);
		SharedPreferences sharedPref = getSharedPreferences("MY_REF", MODE_PRIVATE);
		int delayDisplay = sharedPref.getInt("ReviewSettingDelayDisplay"
				, 0);
		delayDisplay = Math.min(delayDisplay, delaysDisplay.length - 1);
		delayDisplayView.setText(delaysDisplay[delayDisplay]);

		// restore change
		autoRepeatBox.setChecked(getSharedPreferences("MY_REF", MODE_PRIVATE)
				.getBoolean("ReviewSettingAutoRepeat", false));
	}
}
