/*
 * Toggles auto-play on the practice screen. Starting shows the pause icon, sets the playing flag
 * and schedules message 0 on autoPlayHandler. Stopping shows the play icon, clears the flag and
 * removes any pending message 0.
 */
package com.vn.telveno.e.v.ui;

import android.view.View;

import com.elvetra.libs.setting.ReviewSetting;

final class AutoPlayClickListener implements View.OnClickListener {
    final PracticeActivity activity;

    AutoPlayClickListener(PracticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!activity.playing) {
            activity.playButton.setImageResource(R.drawable.ic_pause);
            activity.playing = true;
            // The delay is the setting's index plus 2, in seconds, so an index of 1 waits 3000 ms.
            activity.autoPlayHandler.sendEmptyMessageDelayed(0,
                    ((ReviewSetting.getTimeMoveIndex(activity) + 2) * 1000));
        } else {
            activity.playButton.setImageResource(R.drawable.ic_play);
            activity.playing = false;
            activity.autoPlayHandler.removeMessages(0);
        }
    }
}
