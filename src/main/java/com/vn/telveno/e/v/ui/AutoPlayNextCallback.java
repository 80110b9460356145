/*
 * Moves the practice pager one page forward on each auto-play tick and schedules the next tick. At
 * the last page it wraps to the first. It stops instead of rescheduling when repeat is off.
 */
package com.vn.telveno.e.v.ui;

import android.os.Handler;
import android.os.Message;

import com.elvetra.libs.setting.ReviewSetting;

final class AutoPlayNextCallback implements Handler.Callback {
    final PracticeActivity activity;

    AutoPlayNextCallback(PracticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Removing pending ticks first keeps a single chain of messages running.
        activity.autoPlayHandler.removeMessages(0);
        if (!activity.playing) {
            return false;
        }
        int current = activity.pager.getCurrentItem();
        // On the last page, current becomes -1 so the pager goes to page 0. With 5 pages at index
        // 4, the pager shows page 0, and with repeat off the play button is clicked, which stops
        // auto-play through AutoPlayClickListener.
        if (current == (activity.adapter.getCount() - 1)) {
            current = -1;
        }
        activity.pager.setCurrentItem(current + 1);
        int sendTime = (ReviewSetting.getTimeMoveIndex(activity) + 2) * 1000;
        if (current == -1 && !ReviewSetting
                .isRepeat(activity) && activity.playing) {
            activity.playButton.performClick();
        } else {

            activity.autoPlayHandler.sendEmptyMessageDelayed(0,
                    sendTime);
        }

        return false;
    }
}
