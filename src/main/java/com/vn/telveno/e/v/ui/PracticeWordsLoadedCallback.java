/*
 * Runs on the practice setup handler. If there is at least one entry, it sizes the seek bar,
 * builds the pager adapter and shows the index. Otherwise it shows a not-enough-words message
 * whose handler finishes the screen.
 */
package com.vn.telveno.e.v.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elvetra.libs.common.DialogUtils;
import com.vn.telveno.e.v.ui.adapter.WordPagerAdapter;

final class PracticeWordsLoadedCallback implements Handler.Callback {
    final PracticeActivity activity;

    PracticeWordsLoadedCallback(PracticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (!activity.isFinishing()) {
            // A null list and an empty list both lead to the message branch.
            if (activity.entries != null && activity.entries.size() > 0) {
                // A single word needs no navigation, so the seek bar and play button are hidden;
                // two or more words show them.
                if (activity.entries.size() < 2) {
                    activity.seekBar.setVisibility(View.GONE);
                    activity.playButton.setVisibility(View.GONE);
                } else {
                    activity.seekBar.setVisibility(View.VISIBLE);
                    activity.playButton.setVisibility(View.VISIBLE);
                    // The range matches pager positions: with 5 entries max is 4, so progress 0 to
                    // 4 maps to pages 0 to 4.
                    activity.seekBar.setMax(activity.entries.size() - 1);
                }
                activity.adapter = new WordPagerAdapter(activity, activity.entries, activity);
                activity.pager.setAdapter(activity.adapter);
                activity.updateIndex();
            } else {
                // The 1 is the format argument of the not-enough-words string.
                String message = activity
                        .getString(
                                R.string.game_not_enough_word, 1);
                DialogUtils.showMessage(message, activity, new Handler(new FinishPracticeCallback(this)));
            }
        }
        return false;
    }
}
