/*
 * Marks each entry of a word list as favourite or noted by looking it up in WordDatabase, which
 * the constructor opens and which stays open until close() is called. Each load method runs one
 * query per entry and sets the flag on the entry itself.
 */
package com.expansion.downloader.me.data;

import android.content.Context;

import com.expansion.downloader.me.database.WordDatabase;
import com.expansion.downloader.me.entry.WordEntry;

import java.util.ArrayList;

/** Sets the favourite and note flags of shown words from the user's word store. */
public class WordIndexer {

    WordDatabase db;

    public WordIndexer(Context context) {
        db = new WordDatabase(context);
    }

    public void loadFavorites(ArrayList<WordEntry> entries) {
        for (WordEntry entry : new ArrayList<WordEntry>(entries)) {
            // Type 4 is queried as type 0, so a type-4 entry matches the row stored with type 0.
            entry.setFavorite(db.isFavorite(entry.getWord(), entry.getType() == 4 ? 0 : entry.getType()));
        }
    }

    public void loadNotes(ArrayList<WordEntry> entries) {
        for (WordEntry entry : new ArrayList<WordEntry>(entries)) {
            entry.setNote(db.getNote(entry.getWord(), entry.getType() == 4 ? 0 : entry.getType()) != null);
        }
    }

    public void close() {
        db.close();
    }
}
