package com.vn.telveno.study.ui;

import com.elvetra.libs.video.VideoPlayActivity;

/** Work a screen posts or runs on a thread; the code says which: 22 the player goes on playing after a resume. */
public class HistoryLoader implements Runnable {
    private final Object owner;
    private final int code;

    public HistoryLoader(Object owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case 22:
                VideoPlayActivity activity = (VideoPlayActivity) owner;
                if (activity.videoView != null && !activity.isFinishing() && !activity.videoView.isPlaying()) {
                    activity.videoView.start();
                }
                break;
        }
    }
}
