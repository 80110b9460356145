/*
 * Lists video categories fetched from a web service. onCreate colors the header and status bar and
 * sends a WebserviceMess with id 4 through a WebserviceTask, whose reply goes to the handler
 * field. It also attaches item-click and back listeners and loads an ad banner. onResume redraws
 * the list once an adapter exists.
 */
package com.elvetra.libs.video;

import actions.ActivityActionListener;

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
import com.elvetra.libs.entry.WebserviceMess;
import com.vn.telveno.study.ui.HistoryItemClickListener;

import java.util.ArrayList;

import adapters.CategoryAdapter;

import util.AdHelper;
import util.ViewUtils;

import com.expansion.downloader.me.control.WebserviceTask;

import handlers.HandlerCallback;

public class VideoCategoryListActivity extends Activity {
    /**
     * The handler is built while the activity object is constructed, so it uses the looper of the
     * thread that constructs it.
     */
    public final Handler handler = new Handler(new HandlerCallback(this, 4));
    public ArrayList categories;
    public ListView listView;
    public CategoryAdapter adapter;
    public View overlayView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_video_category_list);

        int color = getIntent().getIntExtra("PUT_DATA_COLOR_HEADER", -1);
        // -1 marks a missing extra. Because -1 is also opaque white (0xFFFFFFFF), a caller that
        // passes white also gets the default header color.
        if (color == -1) {
            color = getResources().getColor(R.color.video_header);
        }

        this.findViewById(R.id.header_lay).setBackgroundColor(color);

        ViewUtils.setStatusBarColor(this, color);

        TextView textView = (TextView) this.findViewById(R.id.title);
        textView.setText(R.string.video_categories);

        overlayView = this.findViewById(R.id.overlay_loading);

        this.findViewById(R.id.back).setOnClickListener(new ActivityActionListener(this, 18));

        WebserviceMess mess = new WebserviceMess();
        mess.setMessId(4);

        new WebserviceTask(VideoCategoryListActivity.this, handler, mess)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        listView = (ListView) findViewById(R.id.list);

        this.listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setOnItemClickListener(new HistoryItemClickListener(this, 11));

        AdHelper.loadBanner(this, (ViewGroup) this.findViewById(R.id.ad_layout));
    }

    @Override
    public final void onResume() {
        // The adapter is not created in onCreate, so it can still be null on the first resume;
        // once it is set, its rows are refreshed each time the screen comes back.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        super.onResume();
    }
}
