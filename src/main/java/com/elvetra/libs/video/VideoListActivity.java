/*
 * Lists the videos of one category passed in the intent as a serialized VideoCategoryEntry.
 * onCreate colors the header and closes if the entry is missing. Otherwise it sends a
 * WebserviceMess with id 5 and the category id through a WebserviceTask, whose reply reaches the
 * handler field, and wires up the list, back button and banner. Leaving the screen uses a slide
 * animation, and onResume refreshes the list and may show an interstitial ad.
 */
package com.elvetra.libs.video;

import actions.ActivityActionListener;

import settings.AppSettings;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.elvetra.libs.R;
import com.elvetra.libs.entry.VideoCategoryEntry;
import com.elvetra.libs.entry.WebserviceMess;
import com.vn.telveno.study.ui.HistoryItemClickListener;

import java.util.ArrayList;

import adapters.VideoAdapter;

import util.AdHelper;
import util.ViewUtils;

import com.expansion.downloader.me.control.WebserviceTask;

import handlers.HandlerCallback;

public class VideoListActivity extends Activity {
    public final Handler handler = new Handler(new HandlerCallback(this, 5));
    public VideoCategoryEntry category;
    public ArrayList videos;
    public ListView listView;
    public VideoAdapter adapter;
    public View overlayView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_video_list);

        int color = getIntent().getIntExtra("PUT_DATA_COLOR_HEADER", -1);
        // -1 marks a missing extra; a white color value also equals -1 and so falls back to the
        // default.
        if (color == -1) {
            color = getColor(R.color.video_header);
        }
        this.findViewById(R.id.header_lay).setBackgroundColor(color);

        category = (VideoCategoryEntry) getIntent().getSerializableExtra("entry");
        // Without a category there is no id to request, so the screen closes. Because finish is
        // overridden below, even this early exit slides out.
        if (category == null) {
            finish();
            return;
        }

        ViewUtils.setStatusBarColor(this, color);

        TextView textView = (TextView) this.findViewById(R.id.title);
        textView.setText(category.getName());

        overlayView = this.findViewById(R.id.overlay_loading);

        this.findViewById(R.id.back).setOnClickListener(new ActivityActionListener(this, 19));

        WebserviceMess mess = new WebserviceMess();
        mess.setMessId(5);
        mess.setData(category.getId());

        new WebserviceTask(VideoListActivity.this, handler, mess)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        listView = (ListView) findViewById(R.id.list);

        listView.setCacheColorHint(Color.TRANSPARENT);

        listView.setOnItemClickListener(new HistoryItemClickListener(this, 12));

        AdHelper.loadBanner(this, (ViewGroup) this.findViewById(R.id.ad_layout));
    }

    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public final void onResume() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
        super.onResume();

        // Ad-free users skip the interstitial entirely, but the list refresh above still runs.
        if (AppSettings.isAdFree(VideoListActivity.this)) {
            return;
        }

        // The value is milliseconds since the epoch: for example, 1003 leaves remainder 3 and the
        // ad is shown, while 1004 leaves 0 and the method returns.
        long seconds = System.currentTimeMillis();

        // Skip the interstitial on roughly one visit in four
        if ((seconds % 4) == 0) {
            return;
        }

        AdHelper.showInterstitial(VideoListActivity.this);
    }
}
