/*
 * Delayed step posted by the practice page listener: it passes the word detail of the page
 * captured at post time to the activity's onWordDetailReady.
 */
package com.vn.telveno.e.v.ui;

import com.expansion.downloader.me.control.WordPageView;

final class PageSoundRunnable implements Runnable {
    final PracticePageChangeListener outer;
    final WordPageView pageItem;

    PageSoundRunnable(PracticePageChangeListener outer, WordPageView pageItem) {
        this.outer = outer;
        this.pageItem = pageItem;
    }

    @Override
    public final void run() {
        outer.activity.onWordDetailReady(pageItem.getWordDetail());
    }
}
