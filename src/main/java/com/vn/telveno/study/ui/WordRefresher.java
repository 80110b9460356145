/*
 * Sleeps for delayMs on whatever thread runs it. It then counts how many of the lesson's course
 * words the word database reports as practised, posts the percentage to txtProgress on the UI
 * thread, and calls refreshFolders from the running thread.
 */
package com.vn.telveno.study.ui;

import com.expansion.downloader.me.database.WordDatabase;
import com.expansion.downloader.me.entry.WordEntry;
import com.expansion.downloader.me.util.AppUtils;

import java.util.ArrayList;

/**
 * After its delay, shows how much of the course is practised ("n%": its words met in practice)
 * and refreshes the list.
 */
public class WordRefresher implements Runnable {

    final ImportantWordActivity activity;
    final int delayMs;

    public WordRefresher(ImportantWordActivity activity, int delayMs) {
        this.activity = activity;
        this.delayMs = delayMs;
    }

    @Override
    public void run() {
        AppUtils.sleep(delayMs);
        if (activity.isFinishing() || activity.lesson == null) {
            return;
        }
        ArrayList<WordEntry> words = WordLoadTask.courseWords(activity, activity.lesson.getCate_id());
        WordDatabase db = new WordDatabase(activity);
        int practised = db.countPracticed(words);
        db.close();
        // Integer division rounds down: 7 of 30 gives 700 / 30 = 23, so "23%". An empty course
        // gives "0%" without dividing.
        final String progress = (words.isEmpty() ? 0 : practised * 100 / words.size()) + "%";
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.txtProgress.setText(progress);
            }
        });
        // This call is not posted to the UI thread, unlike the text update.
        activity.refreshFolders();
    }
}
