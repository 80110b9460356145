/*
 * Background task that pauses briefly and then reads the favourite words from the word database
 * into the activity's entries. It then sends message 0 to the activity's UI handler, and does
 * nothing if the activity is finishing.
 */
package com.vn.telveno.e.v.ui;

import android.os.AsyncTask;

import com.expansion.downloader.me.database.WordDatabase;
import com.expansion.downloader.me.util.AppUtils;

final class FavoritesLoadTask extends AsyncTask<Void, Void, Void> {

    final FavoriteActivity activity;

    FavoritesLoadTask(FavoriteActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final Void doInBackground(Void... args) {
        AppUtils.sleep(50);
        if (!activity.isFinishing()) {
            // The database is opened and closed within this one call, and the UI is signalled only
            // after the list is assigned.
            WordDatabase db = new WordDatabase(activity);
            activity.entries = db.getFavorites();
            db.close();
            activity.uiHandler.sendEmptyMessage(0);
        }
        return null;
    }
}
