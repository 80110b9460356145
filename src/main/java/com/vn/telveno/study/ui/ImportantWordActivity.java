/*
 * Shows a word list for one menu-chosen course on top of LessonWordListActivity. onCreate reads
 * the menu id from the launching intent, then builds a LessonEntry whose category comes from
 * toCategoryId and whose name comes from getMenuTitle, both keyed on that id. The first load and
 * later loads each run a WordLoadTask on the shared thread pool, differing only in the integer
 * passed. onResume starts a WordRefresher on its own thread.
 */
package com.vn.telveno.study.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.expansion.downloader.me.entry.LessonEntry;
import com.vn.telveno.e.v.ui.LessonWordListActivity;

import util.ViewUtils;

public class ImportantWordActivity extends LessonWordListActivity {
    public static final int DEFAULT_VALUE = 0;



    // Maps a menu item id to the category id of its lesson.
    public static int toCategoryId(int menuId)
    {
        // Any menu id not listed, including the -1 that onCreate gets when the extra is missing,
        // leaves the category at 0; for example, menu_ex_course gives 1000.
        int cat = 0;
        switch(menuId)
        {
            case R.id.menu_pro_word_course:
                cat = 1002;
                break;
            case R.id.menu_ex_course:
                cat = 1000;
                break;
            case R.id.menu_phrase_course:
                cat = 1004;
                break;
            case R.id.menu_proverb_course:
                cat = 1003;
                break;
            case R.id.menu_synonyms_course:
                cat = 1001;
                break;
            default:
        }
        return cat;
    }

    @Override
    public final void loadWords()
    {
        WordLoadTask task = new WordLoadTask(this, 0);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public final void onResume() {
        // Waits 500 ms before refreshing when the progress label ends with a percent sign, such as
        // "40%", and refreshes at once otherwise.
        int delay = txtProgress.getText().toString().endsWith("%")?500:0;
        new Thread(new WordRefresher(this, delay)).start();
        super.onResume();
    }

	@Override
	public final void loadMoreWords() {
        WordLoadTask task = new WordLoadTask(this, 1);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public final void onNoWords() {
	}

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so menuId is already set while the superclass sets itself
        // up; a missing extra gives -1.
        menuId = getIntent().getIntExtra("menu_id", -1);

        super.onCreate(savedInstanceState);
        View header = findViewById(R.id.info_bar);
        header.setBackgroundColor(themeColor);
        header.setVisibility(View.VISIBLE);
        ViewUtils.applyThemeColor(this, themeColor);
        // The lesson is built from menuId alone, with its id fixed at DEFAULT_VALUE.
        lesson = new LessonEntry();
        lesson.setCate_id(toCategoryId(menuId));
        lesson.setName(getMenuTitle());
        lesson.setId(DEFAULT_VALUE);
    }

    public final String getMenuTitle()
    {
        // Unknown menu ids return the empty string, so the lesson name is blank.
        String title = "";
        switch(menuId)
        {
            case R.id.menu_pro_word_course:
                title = getString(R.string.i_menu_important_voca);
                break;
            case R.id.menu_ex_course:
                title = getString(R.string.i_menu_new_voca);
                break;
            case R.id.menu_phrase_course:
                title = getString(R.string.i_menu_difficult_voca);
                break;
            case R.id.menu_synonyms_course:
                title = getString(R.string.i_menu_synonymous_voca);
                break;
            case R.id.menu_proverb_course:
                title = getString(R.string.i_menu_opposite_voca);
                break;
            default:
                break;
        }
        return title;
    }
}
