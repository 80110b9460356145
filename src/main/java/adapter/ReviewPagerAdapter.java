/*
 * Supplies a ViewPager with WordPageView pages built from the entries and plays words through one
 * AudioPlayer. setPrimaryItem shows the meaning of the page in view. When a page reports its word
 * detail, playback is posted with a delay. It then runs only if the pager's current page, found by
 * its tag, still holds that same detail.
 */
package adapter;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.elvetra.libs.ReviewActivityApp;
import com.expansion.downloader.me.control.WordDetailListener;
import com.expansion.downloader.me.control.WordPageView;
import com.expansion.downloader.me.entry.WordDetailEntry;
import com.expansion.downloader.me.entry.WordEntry;

import java.util.ArrayList;

import util.AudioPlayer;

/**
 * One flash card a word, tagged with its position; a word sounds when it is the current page's.
 */
public class ReviewPagerAdapter extends PagerAdapter implements WordDetailListener {
    private final ReviewActivityApp activity;
    private final ArrayList entries;
    /**
     * Created once in the constructor and shared by every page.
     */
    public AudioPlayer player;

    public ReviewPagerAdapter(ReviewActivityApp activity, ArrayList entries) {
        this.activity = activity;
        this.entries = entries;
        player = new AudioPlayer(activity);
    }

    @Override
    public int getCount() {
        // The count follows the entries list, so the pager only learns of list changes through
        // notifyDataSetChanged.
        return entries.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each entry must be a WordEntry. Whatever addTo returns is the page's key, which
        // isViewFromObject compares with the page view by identity.
        return new WordPageView(activity, (WordEntry) entries.get(position), this).addTo(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the page view itself, so removing it from the container is all the cleanup
        // done here.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        ((WordPageView) object).showMeaning();
    }

    /** Posted as in the practice pager: a new page is tagged by then, and speech has time to start. */
    @Override
    public void onWordDetailReady(final WordDetailEntry detail) {
        // new Handler() binds to the calling thread's Looper. The delay is 0 ms when preLoadSound
        // returns true and 1300 ms otherwise, and preLoadSound is called at once, before posting.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is looked up by a tag equal to the current index. If the user paged
                // away meanwhile, the detail no longer matches and nothing plays.
                WordPageView page = activity.viewPager.findViewWithTag(activity.viewPager.getCurrentItem());
                // Compares by reference, so only the very detail object that page reported is
                // played.
                if (page != null && page.getWordDetail() == detail) {
                    player.play(detail);
                }
            }
        }, detail.preLoadSound(activity) ? 0 : 1300);
    }
}
