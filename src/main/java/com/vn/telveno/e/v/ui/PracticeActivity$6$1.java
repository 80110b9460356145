package com.vn.telveno.e.v.ui;

import com.expansion.downloader.me.control.WordPageView;

final class PracticeActivity$6$1 implements Runnable {
    final PracticeActivity$6 outer;
    final WordPageView pageItem;

    PracticeActivity$6$1(PracticeActivity$6 outer, WordPageView pageItem) {
        this.outer = outer;
        this.pageItem = pageItem;
    }

    @Override
    public final void run() {
        outer.activity.onWordDetailReady(pageItem.getWordDetail());
    }
}
