package com.expansion.downloader.me.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvetra.libs.setting.ReviewSetting;
import com.expansion.downloader.me.entry.WordDetailEntry;
import com.expansion.downloader.me.entry.WordEntry;
import com.vn.telveno.e.v.ui.R;

/**
 * One flash card of the practice pager: the word, its pronunciation and meaning. A tap on the
 * word hands the detail to the listener to sound it.
 * In flash-card mode the meaning shows the chosen delay after the card becomes the current one.
 */
public class WordPageView extends FrameLayout {

    WordDetailEntry detail;
    WordDetailListener listener;
    boolean meaningDue;

    public WordPageView(Context context, WordEntry entry, final WordDetailListener listener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.word_page, this, true);
        detail = new WordDetailEntry(entry).load(context);
        this.listener = listener;
        ((TextView) findViewById(R.id.txtWord)).setText(detail.getWord());
        ((TextView) findViewById(R.id.txtPron)).setText(detail.getPron());
        ((TextView) findViewById(R.id.txtMean)).setText(detail.getMean());
        if (ReviewSetting.isFlashCard(context)) {
            findViewById(R.id.txtMean).setVisibility(INVISIBLE);
        }
        findViewById(R.id.txtWord).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onWordDetailReady(detail);
            }
        });
    }

    /**
     * Tags the card with its position and adds it to the pager. The pager's first card sounds as it
     * comes, with auto sound on; a card paged to sounds on its selection.
     */
    public WordPageView addTo(ViewGroup pager, int position) {
        setTag(position);
        if (pager.getChildCount() == 0 && ReviewSetting.isAutoPlaySound(getContext())) {
            listener.onWordDetailReady(detail);
        }
        pager.addView(this);
        return this;
    }

    public WordDetailEntry getWordDetail() {
        return detail;
    }

    /** The pager's current card shows its meaning after the flash-card delay. */
    public void showMeaning() {
        if (!meaningDue) {
            meaningDue = true;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.txtMean).setVisibility(VISIBLE);
                }
            }, ReviewSetting.getDelayDisplay(getContext()) * 1000L);
        }
    }
}
