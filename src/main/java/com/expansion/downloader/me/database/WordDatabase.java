package com.expansion.downloader.me.database;

import android.content.Context;
import android.database.Cursor;

import com.expansion.downloader.me.db.FavoriteDatabase;
import com.expansion.downloader.me.entry.WordEntry;

import java.util.ArrayList;

/** Reads the favourite words (account's interim copy with the members it calls; words owns this class). */
public class WordDatabase {
    private final FavoriteDatabase favorites;

    public WordDatabase(Context context) {
        favorites = new FavoriteDatabase(context);
    }

    public ArrayList<WordEntry> getFavorites() {
        ArrayList<WordEntry> list = new ArrayList<>();
        try (Cursor c = favorites.getReadableDatabase().rawQuery("SELECT word, mean, type FROM favorite", null)) {
            while (c.moveToNext()) {
                WordEntry e = new WordEntry(c.getString(0), c.getString(1), c.getInt(2));
                e.setFavorite(true);
                list.add(e);
            }
        }
        return list;
    }

    public void close() {
        favorites.close();
    }
}
