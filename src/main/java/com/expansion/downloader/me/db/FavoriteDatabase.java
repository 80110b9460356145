package com.expansion.downloader.me.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The favourite words (account's interim copy with the members it calls; words owns this class). */
public class FavoriteDatabase extends SQLiteOpenHelper {
    public FavoriteDatabase(Context context) {
        super(context, "favorite.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE favorite (word TEXT NOT NULL, mean TEXT, type INTEGER NOT NULL, PRIMARY KEY (word, type))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addFavorite(String word, String mean, int type) {
        ContentValues values = new ContentValues();
        values.put("word", word);
        values.put("mean", mean);
        values.put("type", type);
        getWritableDatabase().insertWithOnConflict("favorite", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
