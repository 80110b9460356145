/*
 * Pager adapter that builds a WordPageView for each position of the entries list when the pager
 * asks for it. The object addTo returns serves as both the page's View and the WordPageView.
 * isViewFromObject matches views by identity, and destroyItem removes the view from the container.
 * When a page becomes primary, it is told to showMeaning.
 */
package com.vn.telveno.e.v.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.expansion.downloader.me.control.WordDetailListener;
import com.expansion.downloader.me.control.WordPageView;
import com.expansion.downloader.me.entry.WordEntry;

import java.util.ArrayList;

/** One WordPageView a word, tagged with its position. */
public class WordPagerAdapter extends PagerAdapter {

    final Activity activity;
    /**
     * Shared, not copied. A change in its size needs notifyDataSetChanged before the pager sees
     * it.
     */
    final ArrayList<WordEntry> entries;
    final WordDetailListener listener;

    public WordPagerAdapter(Activity activity, ArrayList<WordEntry> entries, WordDetailListener listener) {
        this.activity = activity;
        this.entries = entries;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position is passed to addTo along with the container that receives the page.
        return new WordPageView(activity, entries.get(position), listener).addTo(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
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
}
