package com.vn.telveno.e.v.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Stops the practice auto-play when the headset is unplugged (not for the sticky state on register). */
public class HeadsetPlugReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!isInitialStickyBroadcast() && intent.getIntExtra("state", 0) == 0 && context instanceof PracticeActivity) {
            PracticeActivity activity = (PracticeActivity) context;
            if (activity.playing) {
                activity.playButton.performClick();
            }
        }
    }
}
