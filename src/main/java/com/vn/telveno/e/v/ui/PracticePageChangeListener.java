/*
 * Reacts to page changes in the practice pager by updating the activity's index display. When
 * auto-play is on, it also schedules the new page's word detail to reach the activity 500 ms
 * later. Scroll callbacks are left empty.
 */
package com.vn.telveno.e.v.ui;

import android.os.Handler;
import android.support.v4.view.ViewPager;

import com.expansion.downloader.me.control.WordPageView;
import com.elvetra.libs.setting.ReviewSetting;

final class PracticePageChangeListener implements ViewPager.OnPageChangeListener {
    final PracticeActivity activity;

    PracticePageChangeListener(PracticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        if (activity.isFinishing()) {
            return;
        }
        activity.updateIndex();
        if (activity.pager != null && ReviewSetting.isAutoPlaySound(activity)) {
            // A page without a view carrying that position tag gets no sound scheduled.
            final WordPageView currentPageitem = (WordPageView) activity.pager.findViewWithTag(position);
            if (currentPageitem != null) {
                // new Handler() binds to the calling thread's looper, and each selection posts its
                // own runnable; earlier ones are not cancelled.
                new Handler().postDelayed(new PageSoundRunnable(this, currentPageitem), 500);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
