package data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvetra.libs.common.AppPath;
import com.expansion.downloader.me.entry.WordEntry;

import java.io.File;
import java.util.ArrayList;

/**
 * The word database of a downloaded VIP package: <app folder>/vip/<id>/<id>.db, table word
 * (id, lesson_id, word, mean). database is null while the package is not on the device.
 */
public class VipDatabase {
    public final Context context;
    public SQLiteDatabase database;

    public VipDatabase(Context context, String packageId) {
        this.context = context;
        File f = new File(AppPath.getFolder(context), "vip/" + packageId + "/" + packageId + ".db");
        if (f.exists()) {
            try {
                database = SQLiteDatabase.openDatabase(f.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            } catch (Exception e) {
                database = null;
            }
        }
    }

    public ArrayList<WordEntry> readWords(Cursor cursor) {
        ArrayList<WordEntry> words = new ArrayList<>();
        while (cursor != null && cursor.moveToNext()) {
            WordEntry e = new WordEntry(cursor.getString(cursor.getColumnIndexOrThrow("word")),
                    cursor.getString(cursor.getColumnIndexOrThrow("mean")), 0);
            e.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
            words.add(e);
        }
        return words;
    }

    public void close() {
        if (database != null) {
            database.close();
        }
    }

    /** The constructor opens the package database; nothing more to do (PracticeActivity's call). */
    public void open() {
    }

    /** All words of the package; none while it is not on the device. */
    public ArrayList<WordEntry> getWords() {
        if (database == null) {
            return new ArrayList<>();
        }
        Cursor cursor = database.rawQuery("SELECT * FROM word", null);
        ArrayList<WordEntry> words = readWords(cursor);
        cursor.close();
        return words;
    }
}
