package com.vn.telveno.study.ui;

import android.widget.SeekBar;

import com.elvetra.libs.ReviewActivityApp;

/**
 * The review pager's seek bar (1: progress p is page p - 1): dragging shows the position, letting go
 * moves the pager there.
 */
public class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final ReviewActivityApp activity;
    private final int code;

    public SeekBarChangeListener(ReviewActivityApp activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            activity.counterView.setText(progress + " / " + activity.entries.size());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.viewPager.setCurrentItem(seekBar.getProgress() - 1, false);
        activity.updateCounter();
    }
}
