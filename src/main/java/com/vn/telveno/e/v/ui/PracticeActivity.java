/*
 * Runs a word practice screen. onCreate sets up the views and listeners, registers a headset
 * receiver and starts loading the words on a background thread. Helper listener and callback
 * classes are handed this activity and work on its package-visible fields, such as entries, pager,
 * playing and the three handlers. onResume reads the review settings to show the auto-move time
 * and to schedule message 9 on timeoutHandler. When word details arrive, the current word is
 * played after a delay that depends on whether its sound preloaded.
 */
package com.vn.telveno.e.v.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.expansion.downloader.me.control.ControlManager;
import com.expansion.downloader.me.control.WordDetailListener;
import com.expansion.downloader.me.entry.WordDetailEntry;
import com.expansion.downloader.me.entry.WordEntry;
import com.elvetra.libs.common.ScreenUtils;
import com.elvetra.libs.common.TextSpeaker;
import com.elvetra.libs.setting.ReviewSetting;
import com.vn.telveno.e.v.ui.adapter.WordPagerAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class PracticeActivity extends Activity implements WordDetailListener {

    protected final static String TAG = PracticeActivity.class.getSimpleName();
    /**
     * Static, so one ControlManager is shared by every instance of this activity and lasts beyond
     * each of them.
     */
    public static ControlManager manager = new ControlManager();
    WordPagerAdapter adapter;
    ArrayList<WordEntry> entries = new ArrayList<WordEntry>();
    TextView indexText;
    TextView timeText;
    SeekBar seekBar;
    ViewPager pager;
    ImageView playButton;
    /**
     * Both defaults are replaced in onCreate by intent extras when the extras are present.
     */
    int color = Color.WHITE;
    int practiceType = 1;
    /**
     * The headset receiver reads this flag, and an unplug clicks the play button only while it is
     * true.
     */
    boolean playing = false;
    TextSpeaker speaker;
    private HeadsetPlugReceiver headsetReceiver;


    /**
     * Shows the position 1-based while the seek bar keeps it 0-based: current item 0 of 20 entries
     * shows "1 / 20" with progress 0.
     */
    final void updateIndex() {
        indexText.setText((pager.getCurrentItem() + 1) + " / " + entries.size());
        seekBar.setProgress(pager.getCurrentItem());
    }

    @Override
    public final void onWordDetailReady(final WordDetailEntry entry) {
        // Skips a null entry and any detail that arrives after the activity has begun finishing.
        if (!isFinishing() && entry != null) {
            // A sound that preloaded (true) plays at once, otherwise playback waits 1300 ms. new
            // Handler() binds to the calling thread's looper, so this callback must arrive on a
            // thread that has one.
            new Handler().postDelayed(new PlayCurrentWordRunnable(this, entry), entry.preLoadSound(this) ? 0 : 1300);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.practice_activity);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        speaker = new TextSpeaker(this, Locale.UK);

        // The color tints both the status bar strip and the page control bar.
        color = getIntent().getIntExtra("color", getResources().getColor(R.color.main));
        practiceType = getIntent().getIntExtra("practice_type", 1);
        // status bar tint
        TextView txtStatusBar = (TextView) findViewById(R.id.txtStatusBar);
        int statusHeight = ScreenUtils.getStatusBarHeight(R.color.background_status_bar, this);
        // From KitKat on, the strip is sized to the status bar height and shown; on older releases
        // it is hidden, though its color is still set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            txtStatusBar.setHeight(statusHeight);
            txtStatusBar.setVisibility(View.VISIBLE);
        } else {
            txtStatusBar.setVisibility(View.GONE);
        }
        txtStatusBar.setBackgroundColor(color);
        // controller
        indexText = (TextView) findViewById(R.id.tv_item_index);
        timeText = (TextView) findViewById(R.id.tv_item_time);
        seekBar = (SeekBar) findViewById(R.id.seekbar_index);
        // The seek bar and the play button stay invisible until some other code shows them.
        seekBar.setVisibility(View.INVISIBLE);
        seekBar.setOnSeekBarChangeListener(new PracticeSeekBarListener(this));
        findViewById(R.id.ln_page).setBackgroundColor(color);
        // title
        String title = getIntent().getStringExtra("title");
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        if (title != null) {
            txtTitle.setText(getString(R.string.practice) + " " + title);
        } else {
            txtTitle.setText(R.string.practice);
        }
        // back
        findViewById(R.id.imgBack).setOnClickListener(new PracticeBackClickListener(this));
        // init
        pager = (ViewPager) findViewById(R.id.viewPager);
        // Keeps one page on each side of the current word built.
        pager.setOffscreenPageLimit(1);
        pager.setOnPageChangeListener(new PracticePageChangeListener(this));

        // The thread pool executor lets this load run without queuing behind other AsyncTasks on
        // the default serial executor.
        new PracticeWordsLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        playButton = (ImageView) findViewById(R.id.btnPlay);
        playButton.setVisibility(View.INVISIBLE);
        playButton.setOnClickListener(new AutoPlayClickListener(this));

        findViewById(R.id.btnSetTimeMove).setOnClickListener(new ReviewSettingsClickListener(this));

        // headset event
        headsetReceiver = new HeadsetPlugReceiver();
        IntentFilter i = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        // Registered here and unregistered in onDestroy, so each create is matched by one
        // unregister.
        registerReceiver(headsetReceiver, i);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(headsetReceiver);
        super.onDestroy();
        // The speaker is released and pending time-off messages are dropped, so no stop fires
        // after the activity is gone.
        speaker.release();
        timeoutHandler.removeMessages(9);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        String[] ARRAY_AUTO_PLAY_TIME = getResources().getStringArray(R.array.review_setting_time_move_array);
        int autoId = ReviewSetting.getTimeMoveIndex(this);
        // Clamps a stored index past the array end to the last entry: index 7 with 5 entries shows
        // entry 4.
        int mIndex = Math.min(autoId, ARRAY_AUTO_PLAY_TIME.length - 1);
        timeText.setText(ARRAY_AUTO_PLAY_TIME[mIndex]);

        int timeOffId = ReviewSetting.getTimeOffIndex(this);
        // Clears any earlier timer first, so repeated resumes never stack several time-off
        // messages.
        timeoutHandler.removeMessages(9);
        // An index of 0 or below schedules nothing.
        if (timeOffId > 0) {
            int[] ARRAY_TIME_OFF = getResources().getIntArray(R.array.review_setting_time_off_value);
            int mIndexOff = Math.min(timeOffId, ARRAY_TIME_OFF.length - 1);
            // The stored value is in minutes: 15 becomes 15 * 60 * 1000 = 900000 ms.
            long timeRemove = ARRAY_TIME_OFF[mIndexOff] * 60 * 1000;
            timeoutHandler.sendEmptyMessageDelayed(9, timeRemove);
        }
    }

    // shows the loaded words once the background load is done
    Handler setupHandler = new Handler(new PracticeWordsLoadedCallback(this));

    // stops auto play when the time-off delay has passed
    Handler timeoutHandler = new Handler(new TimeOffCallback(this));

    // moves to the next word while auto play is on
    Handler autoPlayHandler = new Handler(new AutoPlayNextCallback(this));

    // stops auto play when the headset is unplugged (not for the state delivered on registering)
    class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A state of 0 means the headset was unplugged, and the stop goes through the play
            // button's own click listener.
            if (!isInitialStickyBroadcast() && intent.getIntExtra("state", 0) == 0 && playing) {
                playButton.performClick();
            }
        }
    }
}
