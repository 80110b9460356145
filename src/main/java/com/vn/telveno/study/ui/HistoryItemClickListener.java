package com.vn.telveno.study.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elvetra.libs.entry.VideoEntry;
import com.elvetra.libs.entry.WordEntryPractice;
import com.elvetra.libs.practice.GamePracticeActivity;
import com.elvetra.libs.practice.ListeningPracticeActivity;
import com.elvetra.libs.video.VideoCategoryListActivity;
import com.elvetra.libs.video.VideoListActivity;
import com.elvetra.libs.video.VideoPlayActivity;

/**
 * A tapped list item; the code says which list: 8, 9, 10 a practice screen's missed word (its
 * sound plays), 11 a video category (its videos open), 12 a video (it plays).
 */
public class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    private final Object owner;
    private final int code;

    public HistoryItemClickListener(Object owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (code) {
            case 8:
            case 9:
            case 10: {
                WordEntryPractice entry = (WordEntryPractice) parent.getItemAtPosition(position);
                if (!entry.playSoundOnly((Activity) owner)) {
                    if (owner instanceof GamePracticeActivity) {
                        ((GamePracticeActivity) owner).soundPlayer.play(entry.getSoundWord());
                    } else if (owner instanceof ListeningPracticeActivity) {
                        ((ListeningPracticeActivity) owner).soundPlayer.play(entry.getSoundWord());
                    }
                }
                break;
            }
            case 11: {
                VideoCategoryListActivity activity = (VideoCategoryListActivity) owner;
                activity.startActivity(new Intent(activity, VideoListActivity.class)
                        .putExtra("entry", (java.io.Serializable) activity.categories.get(position))
                        .putExtra("PUT_DATA_COLOR_HEADER", activity.getIntent().getIntExtra("PUT_DATA_COLOR_HEADER", -1)));
                break;
            }
            case 12: {
                VideoListActivity activity = (VideoListActivity) owner;
                VideoPlayActivity.playVideo(activity, (VideoEntry) activity.videos.get(position));
                break;
            }
        }
    }
}
