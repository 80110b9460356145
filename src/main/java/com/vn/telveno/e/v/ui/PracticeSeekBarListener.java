/*
 * Links the practice seek bar to the pager: the label follows the thumb while dragging, and the
 * pager moves only on release.
 */
package com.vn.telveno.e.v.ui;

import android.widget.SeekBar;

final class PracticeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PracticeActivity activity;

    PracticeSeekBarListener(PracticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is zero-based and the label one-based: progress 0 with 10 entries shows 1 / 10.
        activity.indexText.setText((progress + 1) + " / " + activity.entries.size());
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar sb) {
        // The pager jumps without animation to the released position, which matches a page index
        // because max is size - 1.
        activity.pager.setCurrentItem(sb.getProgress(), false);
    }
}
