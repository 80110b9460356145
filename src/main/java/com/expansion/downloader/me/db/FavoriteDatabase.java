package com.expansion.downloader.me.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The favourite words (words owns this class; practice's copy holds what the game calls). */
public class FavoriteDatabase extends SQLiteOpenHelper {

    public FavoriteDatabase(Context context) {
        super(context, "favorite.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE favorite (word TEXT, mean TEXT, type INTEGER, PRIMARY KEY (word, type))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addFavorite(String word, String mean, int type) {
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO favorite (word, mean, type) VALUES (?, ?, ?)", new Object[]{word, mean, type});
    }
}
