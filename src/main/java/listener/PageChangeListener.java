/*
 * Reacts when the review pager settles on a page. It refreshes the activity's counter, looks up
 * the page view by a tag equal to its position, and, with auto-play on, passes that page's word
 * detail to the adapter after half a second.
 */
package listener;

import android.os.Handler;

import androidx.viewpager.widget.ViewPager;

import com.elvetra.libs.ReviewActivityApp;
import com.elvetra.libs.setting.ReviewSetting;
import com.expansion.downloader.me.control.WordPageView;

/**
 * A new page of the review pager: the counter follows, and the word sounds when that setting is on.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    private final ReviewActivityApp activity;

    public PageChangeListener(ReviewActivityApp activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // No work is done while the activity is closing.
        if (activity.isFinishing()) {
            return;
        }
        activity.updateCounter();
        // Pages are expected to be tagged with their position; with no matching view, nothing is
        // played.
        final WordPageView page = activity.viewPager.findViewWithTag(position);
        if (page != null && ReviewSetting.isAutoPlaySound(activity)) {
            // The no-argument Handler posts to this thread's looper, here the UI thread, after 500
            // ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The page captured when it was selected is used, even if the user has swiped
                    // on since then.
                    activity.adapter.onWordDetailReady(page.getWordDetail());
                }
            }, 500);
        }
    }

    /**
     * Required by the interface; scrolling needs no work.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
