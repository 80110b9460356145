/*
 * Keeps the user's words in one SQLite file, with three tables of the same shape (favorite,
 * recent, practice) and a separate note table, each keyed by word and type. One writable
 * connection is opened in the constructor and used by every method until close(). put refreshes a
 * row's time, and read lists rows by that time, newest first. The public methods are thin wrappers
 * that pick the table.
 */
package com.expansion.downloader.me.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.expansion.downloader.me.entry.WordEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's words (words.db): favourites, recently looked-up words, notes and the words met in
 * practice. A word is keyed by its text and type.
 */
public class WordDatabase extends SQLiteOpenHelper {

    /**
     * onCreate makes one table per name here. Adding a name changes the schema only for a database
     * that is being created, because onUpgrade does nothing.
     */
    static final String[] TABLES = {"favorite", "recent", "practice"};

    SQLiteDatabase db;

    public WordDatabase(Context context) {
        super(context, "words.db", null, 1);
        // Opening the writable database here runs onCreate on the first use of words.db, so the
        // tables exist before any other method runs.
        db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            // With (word, type) as the primary key, the same word can appear once per type. put
            // relies on this key for its replace.
            db.execSQL("CREATE TABLE " + table + " (word TEXT NOT NULL, mean TEXT, type INTEGER NOT NULL, time INTEGER, PRIMARY KEY (word, type))");
        }
        db.execSQL("CREATE TABLE note (word TEXT NOT NULL, type INTEGER NOT NULL, note TEXT, PRIMARY KEY (word, type))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    void put(String table, String word, String mean, int type) {
        ContentValues values = new ContentValues();
        values.put("word", word);
        values.put("mean", mean);
        values.put("type", type);
        // The time written here is what read sorts on, so re-adding an existing word moves it to
        // the top of the list.
        values.put("time", System.currentTimeMillis());
        // CONFLICT_REPLACE swaps out the row with the same word and type instead of failing.
        // Adding "cat" type 0 twice leaves one row that carries the newer mean and time.
        db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    ArrayList<WordEntry> read(String table, int limit) {
        ArrayList<WordEntry> list = new ArrayList<WordEntry>();
        // Rows with equal times fall back to the newer rowid first. A limit of 0 or less passes
        // null, which means no LIMIT: getFavorites reads every row, while getRecentWords(20)
        // returns at most the 20 newest.
        Cursor cursor = db.query(table, new String[]{"word", "mean", "type"}, null, null, null, null,
                "time DESC, rowid DESC", limit > 0 ? String.valueOf(limit) : null);
        while (cursor.moveToNext()) {
            WordEntry entry = new WordEntry(cursor.getString(0), cursor.getString(1), cursor.getInt(2));
            // Only rows read from the favorite table come back flagged as favourite. Recent and
            // practice rows stay false here, and WordIndexer can set the flag later.
            entry.setFavorite(table.equals("favorite"));
            list.add(entry);
        }
        cursor.close();
        return list;
    }

    void delete(String table, String word, int type) {
        // Both key parts must match. The type is bound as text, as SQLite query arguments are.
        db.delete(table, "word = ? AND type = ?", new String[]{word, String.valueOf(type)});
    }

    public ArrayList<WordEntry> getFavorites() {
        return read("favorite", 0);
    }

    public void addFavorite(String word, String mean, int type) {
        put("favorite", word, mean, type);
    }

    public void deleteFavorite(String word, int type) {
        delete("favorite", word, type);
    }

    public void clearFavorites() {
        db.delete("favorite", null, null);
    }

    public ArrayList<WordEntry> getRecentWords(int limit) {
        return read("recent", limit);
    }

    public void addRecentWord(String word, String mean, int type) {
        put("recent", word, mean, type);
    }

    public void deleteRecentWord(String word, int type) {
        delete("recent", word, type);
    }

    public void clearRecentWords() {
        db.delete("recent", null, null);
    }

    /** Keeps the words met in practice. */
    public void addWords(List<WordEntry> entries) {
        // A null list is ignored. Each entry goes through put, so a word met again only has its
        // time refreshed.
        if (entries != null) {
            for (WordEntry entry : entries) {
                put("practice", entry.getWord(), entry.getMean(), entry.getType());
            }
        }
    }

    /** How many of the words were met in practice. */
    public int countPracticed(List<WordEntry> entries) {
        // Runs one query per entry, so entries that repeat are counted once each time they appear.
        // For [a, a, b] where only a was practised, the result is 2.
        int count = 0;
        for (WordEntry entry : entries) {
            Cursor cursor = db.query("practice", new String[]{"word"}, "word = ? AND type = ?",
                    new String[]{entry.getWord(), String.valueOf(entry.getType())}, null, null, null);
            count += cursor.moveToFirst() ? 1 : 0;
            cursor.close();
        }
        return count;
    }

    public String getNote(String word, int type) {
        Cursor cursor = db.query("note", new String[]{"note"}, "word = ? AND type = ?",
                new String[]{word, String.valueOf(type)}, null, null, null);
        // Gives null when the word has no note row. WordIndexer uses that null to mean "no note".
        String note = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return note;
    }

    /** An empty note removes it. */
    public void setNote(String word, int type, String note) {
        // A null, empty or whitespace-only note deletes the row. setNote(w, 0, "  ") therefore
        // removes any stored note instead of saving blanks.
        if (note == null || note.trim().length() == 0) {
            delete("note", word, type);
        } else {
            ContentValues values = new ContentValues();
            values.put("word", word);
            values.put("type", type);
            values.put("note", note);
            db.insertWithOnConflict("note", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Finds the row by exact word and type. A type-4 caller has to map the type first, as
     * WordIndexer does.
     */
    public boolean isFavorite(String word, int type) {
        Cursor cursor = db.query("favorite", new String[]{"word"}, "word = ? AND type = ?",
                new String[]{word, String.valueOf(type)}, null, null, null);
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }
}
