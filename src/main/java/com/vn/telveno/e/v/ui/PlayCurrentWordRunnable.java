/*
 * Plays one word's sound, but only if that word is still on the pager's current page when the
 * runnable runs.
 */
package com.vn.telveno.e.v.ui;

import com.expansion.downloader.me.control.WordPageView;
import com.expansion.downloader.me.entry.WordDetailEntry;
import com.elvetra.libs.setting.ReviewSetting;

final class PlayCurrentWordRunnable implements Runnable {
    final PracticeActivity activity;
    final WordDetailEntry entry;

    PlayCurrentWordRunnable(PracticeActivity activity, WordDetailEntry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public final void run() {
        // The runnable may run after the screen has closed or before the pager exists; either
        // case, or a null entry, ends it silently.
        if (activity.pager == null || activity.isFinishing() || entry == null) {
            return;
        }
        // Pages are tagged with their position, so the current item index is the tag to look up.
        WordPageView currentPageitem = (WordPageView) activity.pager.findViewWithTag(activity.pager.getCurrentItem());
        if (currentPageitem != null && currentPageitem.getWordDetail() != null) {
            // If the user has moved to another word in the meantime, the words differ and nothing
            // plays.
            if (currentPageitem.getWordDetail().getWord().equals(entry.getWord())) {
                int times = ReviewSetting.getSoundTimes(activity);
                // The recorded sound is tried first, repeated the configured number of times;
                // speech output is used only when playSoundOnly returns false and a speaker
                // exists.
                if (!entry.playSoundOnly(activity, times) && activity.speaker != null) {
                    activity.speaker.speak(entry.getWord(), times);
                }
            }
        }
    }
}
