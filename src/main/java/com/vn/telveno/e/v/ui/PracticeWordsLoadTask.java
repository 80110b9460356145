/*
 * Background setup for the practice screen. It takes the word list from the serialized entries
 * extra, or, for practice type 8 only, reads it from the package database named by package_id. It
 * then adds the words to the local word database and sends message 0 to setupHandler. A bad
 * entries extra, or no extra outside type 8, finishes the activity instead.
 */
package com.vn.telveno.e.v.ui;

import android.os.AsyncTask;

import com.expansion.downloader.me.database.WordDatabase;
import com.expansion.downloader.me.entry.WordEntry;
import com.expansion.downloader.me.util.AppUtils;
import com.elvetra.libs.common.SerializeUtils;
import com.vn.telveno.e.v.ui.adapter.WordListHelper;

import java.util.ArrayList;

import data.VipDatabase;

// init
final class PracticeWordsLoadTask extends AsyncTask<Void, Void, Void> {
    final PracticeActivity activity;

    PracticeWordsLoadTask(PracticeActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Void doInBackground(Void... params) {
        // The pause runs before the finishing check, so a screen closed during the pause is
        // noticed.
        AppUtils.sleep(100);
        if (activity.isFinishing()) {
            return null;
        }
        byte[] data = null;
        if (activity.getIntent() != null) {
            data = activity.getIntent().getByteArrayExtra("entries");
        }
        if (data != null) {
            try {
                activity.entries = (ArrayList<WordEntry>) SerializeUtils
                        .deserialize(data);
            } catch (Exception e) {
                // A payload that fails to deserialize, or is not an ArrayList, ends the practice
                // without signalling setupHandler.
                activity.finish();
                return null;
            }
        } else {
            // without passed entries only practice type 8 loads its words from a package
            if (activity.practiceType != 8) {
                activity.finish();
                return null;
            }

            String packageId
                    = activity.getIntent().getStringExtra("package_id");
            // A null or empty package_id skips the read and leaves entries as it was, while the
            // steps below still run.
            if (packageId != null && !packageId.equals("")) {
                VipDatabase dbMgr = new VipDatabase(
                        activity,
                        packageId);
                dbMgr.open();
                activity.entries = dbMgr.getWords();
                dbMgr.close();
                // Only package words are sorted; entries passed in the intent keep their order.
                WordListHelper.sort(activity.entries);
            }
        }
        WordDatabase manager
                = new WordDatabase(activity);
        // The words reach the word database on this worker thread before the UI is told.
        manager.addWords(activity.entries);
        manager.close();
        // Message 0 is sent only on the paths that did not finish the activity.
        activity.setupHandler.sendEmptyMessage(0);
        return null;
    }

    ;
}
