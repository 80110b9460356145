/*
 * Handler callback for a timer message. If the practice screen is still open and playing, it
 * clicks the play button, reusing that button's own click handling.
 */
package com.vn.telveno.e.v.ui;

import android.os.Handler;
import android.os.Message;

final class TimeOffCallback implements Handler.Callback {
    final PracticeActivity activity;

    TimeOffCallback(PracticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (!activity.isFinishing()) {
            if (activity.playing) {
                activity.playButton.performClick();
            }
        }
        // Returning false lets the Handler also run its own handleMessage.
        return false;
    }
}
