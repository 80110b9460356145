package com.vn.telveno.study.ui;

import com.elvetra.libs.chat.ChatHistoryDatabase;
import com.elvetra.libs.chat.HistoryActivity;
import com.elvetra.libs.chat.HistoryDetailActivity;
import com.elvetra.libs.video.VideoPlayActivity;

/**
 * The Runnables the screens hand to a Thread or a Handler, one class: the code picks the owner's job.
 */
public final class HistoryLoader implements Runnable {
	final Object owner;
	final int code;

	public HistoryLoader(Object owner, int code) {
		this.owner = owner;
		this.code = code;
	}

	@Override
	public final void run() {
		switch (code) {
			case 14: {
				// the saved conversations, newest first
				HistoryActivity activity = (HistoryActivity) owner;
				activity.histories = new ChatHistoryDatabase(activity).getHistories();
				activity.messageHandler.sendEmptyMessage(0);
				break;
			}
			case 16: {
				// the messages of one saved conversation
				HistoryDetailActivity activity = (HistoryDetailActivity) owner;
				activity.messages = new ChatHistoryDatabase(activity).getMessages(activity.historyId);
				activity.messageHandler.sendEmptyMessage(0);
				break;
			}
            case 22:
                VideoPlayActivity activity = (VideoPlayActivity) owner;
                if (activity.videoView != null && !activity.isFinishing() && !activity.videoView.isPlaying()) {
                    activity.videoView.start();
                }
                break;
			default:
				break;
		}
	}
}
