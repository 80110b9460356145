package com.vn.telveno.e.v.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.elvetra.libs.entry.EntryCateLib;
import com.expansion.downloader.me.entry.FolderEntry;
import com.expansion.downloader.me.entry.LessonEntry;

import java.util.ArrayList;

/**
 * The word list of one lesson or course (PackageDetailActivity, ImportantWordActivity): the lesson
 * comes as the extra "lesson" (or is set by the subclass), its colour as "color".
 */
public abstract class LessonWordListActivity extends ListWordActivity {
    public int menuId = -1;
    public int headerColor;
    public int themeColor;
    public EntryCateLib category;
    public TextView txtProgress;
    public View extraOptionView;
    public View extraToolView;
    public View firstLessonView;
    public WordListFragment wordAdapter;
    public ArrayList<FolderEntry> folders = new ArrayList<>();
    int moreAt;

    public Handler refreshHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (wordListFragment != null) {
                wordListFragment.refreshAdapter();
            }
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        lesson = (LessonEntry) getIntent().getSerializableExtra("lesson");
        if (lesson != null) {
            category = new EntryCateLib();
            category.setId(lesson.getCate_id());
        }
        color = headerColor = themeColor = getIntent().getIntExtra("color", getResources().getColor(R.color.main_vip));
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        txtProgress = (TextView) findViewById(R.id.txtProgress);
        extraOptionView = findViewById(R.id.btnMenu);
        extraToolView = findViewById(R.id.btnSearch);
        firstLessonView = findViewById(R.id.btnAdd);
        wordAdapter = wordListFragment;
        wordListFragment.wordListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // the end of the unfiltered list, once for each length: a page that adds no words ends the loads
                if (first + visible == total && total == entries.size() && total != moreAt) {
                    moreAt = total;
                    loadMoreWords();
                }
            }
        });
    }

    /** the lesson may be set by the subclass after onCreate */
    @Override
    protected void onResume() {
        if (lesson != null) {
            titleView.setText(lesson.getName());
        }
        super.onResume();
    }

    @Override
    public void refreshList() {
        prepareData();
        loadWords();
    }

    public void prepareData() {
    }

    /** the lesson's words into the list; by default those of the lesson's learning folder */
    public void loadWords() {
        loadLearningFolder();
    }

    public void loadMoreWords() {
    }

    public void onNoWords() {
    }

    public void loadLearningFolder() {
        uiHandler.sendEmptyMessage(0);
    }

    public void refreshFolders() {
        refreshHandler.sendEmptyMessage(0);
    }
}
