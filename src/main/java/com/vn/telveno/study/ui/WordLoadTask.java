/*
 * In the background it filters the course asset to the lesson's category, cuts one page of at most
 * PAGE words, and stores it in the activity's entries. On the main thread it then builds the
 * folder view or reports that there are no words. WordRefresher also uses courseWords.
 */
package com.vn.telveno.study.ui;

import android.os.AsyncTask;

import com.expansion.downloader.me.entry.WordEntry;
import com.expansion.downloader.me.util.AppUtils;

import java.util.ArrayList;

/**
 * Loads a course's words (asset courses.txt, "category<TAB>word<TAB>meaning" lines) into the list:
 * mode 0 the first page, mode 1 the next page after those shown.
 */
public class WordLoadTask extends AsyncTask<Void, Void, Boolean> {

    static final int PAGE = 50;

    final ImportantWordActivity activity;
    final int mode;

    public WordLoadTask(ImportantWordActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    static ArrayList<WordEntry> courseWords(ImportantWordActivity activity, int categoryId) {
        ArrayList<WordEntry> words = new ArrayList<WordEntry>();
        for (String[] cols : AppUtils.readAsset(activity, "courses.txt")) {
            // Lines with fewer than three columns are skipped, and the category is compared as a
            // decimal string.
            if (cols.length > 2 && cols[0].equals(String.valueOf(categoryId))) {
                words.add(new WordEntry(cols[1], cols[2], 0));
            }
        }
        return words;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        AppUtils.sleep(50);
        // A false result leads to onNoWords unless the screen is finishing.
        if (activity.isFinishing() || activity.lesson == null) {
            return false;
        }
        ArrayList<WordEntry> all = courseWords(activity, activity.lesson.getCate_id());
        // Mode 1 with 50 words shown out of 120 gives subList(50, 100). The Math.min calls keep
        // both bounds valid once from reaches the end.
        int from = mode == 0 ? 0 : activity.entries.size();
        ArrayList<WordEntry> page = new ArrayList<WordEntry>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size())));
        if (mode == 1) {
            // Earlier entries go in front, so the list grows page by page.
            page.addAll(0, activity.entries);
        }
        activity.entries = page;
        // In mode 1 this stays true while earlier entries exist, even when no new words were
        // added.
        return !activity.entries.isEmpty();
    }

    @Override
    protected void onPostExecute(Boolean found) {
        if (activity.isFinishing()) {
            return;
        }
        if (found) {
            activity.loadLearningFolder();
        } else {
            activity.onNoWords();
        }
    }
}
