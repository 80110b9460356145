/*
 * Stores folders and their words in folder.db as two tables joined by folder_id. updateFolders
 * writes each folder row keyed by id, and updateFolderWords replaces the words of each folder it
 * is given.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.expansion.downloader.me.entry.FolderEntry;
import com.expansion.downloader.me.entry.WordEntry;

import java.util.ArrayList;

/**
 * The user's word folders and the words in them.
 */
public class FolderDatabase extends SQLiteOpenHelper {

    public FolderDatabase(Context context) {
        // The version is 1 and onUpgrade does nothing.
        super(context, "folder.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE folder (id INTEGER PRIMARY KEY, name TEXT)");
        // This table has no key or unique rule, so the same word can be stored twice in a folder.
        db.execSQL("CREATE TABLE folder_word (folder_id INTEGER, word TEXT, mean TEXT, type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void updateFolders(ArrayList<FolderEntry> folders) {
        SQLiteDatabase db = getWritableDatabase();
        for (FolderEntry f : folders) {
            ContentValues v = new ContentValues();
            v.put("id", f.getId());
            v.put("name", f.getName());
            // CONFLICT_REPLACE swaps an existing row with the same id for the new name. Folders
            // missing from the list stay in the table.
            db.insertWithOnConflict("folder", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public void updateFolderWords(ArrayList<FolderEntry> folders) {
        SQLiteDatabase db = getWritableDatabase();
        for (FolderEntry f : folders) {
            // Deleting first means rewriting a folder replaces its words instead of adding
            // duplicates. A folder with an empty word list ends up with no rows.
            db.delete("folder_word", "folder_id = ?", new String[]{String.valueOf(f.getId())});
            for (WordEntry e : f.getWordEntries()) {
                ContentValues v = new ContentValues();
                v.put("folder_id", f.getId());
                v.put("word", e.getWord());
                v.put("mean", e.getMean());
                v.put("type", e.getType());
                db.insert("folder_word", null, v);
            }
        }
    }
}
