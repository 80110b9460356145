/*
 * Paged review of the entries passed in the "entries" extra, with a counter and a seek bar kept in
 * step with the ViewPager. onCreate checks the extras, applies the "color" extra to the status and
 * title bars, wires click, seek and page listeners, registers a noisy-audio receiver, and attaches
 * a ReviewPagerAdapter. onResume shows the current move mode and, for a nonzero delay setting,
 * schedules message 9 on delayHandler after that many minutes. onDestroy releases the adapter's
 * player, cancels message 9 and unregisters the receiver.
 */
package com.elvetra.libs;

import actions.AudioNoisyReceiver;

import prefs.SettingsPrefs;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.vn.telveno.study.ui.SeekBarChangeListener;

import java.util.ArrayList;

import compat.ReceiverCompat;

import listener.PageChangeListener;
import listener.ReviewClickListener;
import listener.ReviewHandlerCallback;

import adapter.ReviewPagerAdapter;

import util.AudioPlayer;
import util.ImageLoader;
import util.ViewUtils;

public class ReviewActivityApp extends Activity {

	public int color = Color.WHITE;
	public TextView counterView;
	/**
	 * Raw list from the intent; when it is null or empty, a message is shown instead of pages.
	 */
	public ArrayList entries;
	public ImageView arrowButton;

	public SeekBar seekBar;
	public ViewPager viewPager;
	public ReviewPagerAdapter adapter;
	public boolean isStarted = false;
	public TextView settingView;

	/**
	 * Created with the activity but registered only if onCreate gets past the entry checks.
	 */
	final public AudioNoisyReceiver noisyReceiver = new AudioNoisyReceiver(this, 5);

	/**
	 * Both handlers send messages to ReviewHandlerCallback, code 1 here and code 2 for
	 * slideHandler. They bind to the looper of the thread that constructs the activity.
	 */
	public final Handler delayHandler = new Handler(new ReviewHandlerCallback(this, 1));
	public final Handler slideHandler = new Handler(new ReviewHandlerCallback(this, 2));

	/**
	 * The pager index is zero-based, so both views add 1. For example, on the third page of 10
	 * entries the text reads "3 / 10" and the seek bar sits at 3 of a max of 10.
	 */
	public final void updateCounter() {
		counterView.setText((viewPager.getCurrentItem() + 1) + " / " + entries.size());
		seekBar.setProgress(viewPager.getCurrentItem() + 1);
	}

    @Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review);

		if (getIntent().getExtras() == null) {
			finish();
			return;
		}
    	entries = (ArrayList)getIntent().getExtras().getSerializable("entries");
		if (entries == null || entries.isEmpty()) {
			// Formats the not-enough-words message with 1 and posts it through a handler with
			// callback code 0. The return leaves views, adapter and receiver unset, which is why
			// onResume and onDestroy check for null or catch the unregister failure.
			String errMess = getString(R.string.game_not_enough_word, 1);
			ImageLoader.showMessage(this, new Handler(new ReviewHandlerCallback(this, 0)), errMess);
			return;
		}

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
    	color = getResources().getColor(R.color.main);
    	// The main color is only the fallback when the intent carries no "color" extra.
    	color = getIntent().getIntExtra("color", color);
    	ViewUtils.setStatusBarColor(this, color);

        // seek bar
    	counterView = findViewById(R.id.counter);
    	settingView = findViewById(R.id.setting);
        seekBar = findViewById(R.id.seek_bar);
        seekBar.setVisibility(View.INVISIBLE);
		seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this, 1));

        // title
    	findViewById(R.id.titleBar).setBackgroundColor(color);

    	String title = getIntent().getStringExtra("title");
    	TextView titleView = findViewById(R.id.txtTitle);
    	if (title != null) {
    		titleView.setText(getString(R.string.practice) + " " + title);
    	}
    	else {
    		titleView.setText(R.string.practice);
    	}

    	// back button
    	findViewById(R.id.imgBack).setOnClickListener(new ReviewClickListener(this, 0));

    	// page etc
        viewPager = findViewById(R.id.pager);
		// Keeps one page on each side of the current page alive.
		viewPager.setOffscreenPageLimit(1);
		viewPager.addOnPageChangeListener(new PageChangeListener(this));

		// arrow
		arrowButton = findViewById(R.id.arrow_button);
		arrowButton.setVisibility(View.INVISIBLE);
		arrowButton.setOnClickListener(new ReviewClickListener(this, 1));

		//setting
		findViewById(R.id.setting_container).setOnClickListener(new ReviewClickListener(this, 2));
        // register a receiver for audio becoming noisy
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // On SDK 33 and later, registration goes through ReceiverCompat.register; older versions call
        // registerReceiver directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        	ReceiverCompat.register(this, noisyReceiver, filter);
        }
        else {
            registerReceiver(noisyReceiver, filter);
        }

    	// With a single entry, the seek bar and arrow are removed from the layout, because there
    	// is no other page to move to.
    	if (entries.size() < 2) {
    		seekBar.setVisibility(View.GONE);
    		arrowButton.setVisibility(View.GONE);
    	}
    	else {
    		seekBar.setVisibility(View.VISIBLE);
    		arrowButton.setVisibility(View.VISIBLE);
    	}
    	seekBar.setMax(entries.size());
		// Secondary progress fills the whole bar, since the max equals entries.size().
		seekBar.setSecondaryProgress(seekBar.getMax());

		adapter = new ReviewPagerAdapter(this, entries);

		viewPager.setAdapter(adapter);
		updateCounter();
	}

	@Override
	public final void onResume() {
		super.onResume();

    	String[] modes = getResources().getStringArray(R.array.review_setting_time_move_array);
    	int settingIndex = SettingsPrefs.getModeIndex(this);
		// A stored index past the end shows the last mode; for example, 7 with 4 modes shows
		// modes[3].
		settingIndex = Math.min(settingIndex, modes.length - 1);
    	// settingView is null when onCreate returned early, so the label is skipped.
    	if (settingView != null) {
    		settingView.setText(modes[settingIndex]);
    	}
    	int delayIndex = SettingsPrefs.getDelayIndex(this);
    	// Index 0 schedules nothing. For a delay value of 15, message 9 fires after 15 × 60000 =
    	// 900000 ms.
    	if (delayIndex > 0) {
    		int[] delays = getResources().getIntArray(R.array.review_setting_time_off_value);
        	delayIndex = Math.min(delayIndex, delays.length - 1);
    		// delay values are in minutes
    		long delay = delays[delayIndex] * 60000L;
    		// Removing first leaves at most one pending message 9, so each resume restarts the
    		// countdown instead of adding another.
    		delayHandler.removeMessages(9);
    		delayHandler.sendEmptyMessageDelayed(9, delay);
    	}

	}

    @Override
    public final void onPause() {
        super.onPause();
    }

	@Override
	public final void onDestroy() {
		// adapter is null when onCreate returned early.
		if (adapter != null) {
			adapter.player.release();
		}
		delayHandler.removeMessages(9);
		try {
			unregisterReceiver(noisyReceiver);
		} catch (IllegalArgumentException e) {
			// the receiver is not registered when onCreate returned early
		}
		super.onDestroy();
	}

	@Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }
}
