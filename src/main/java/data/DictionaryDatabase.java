package data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvetra.libs.common.AppPath;
import com.expansion.downloader.me.entry.WordEntry;

import java.io.File;
import java.util.ArrayList;

/**
 * The dictionary (database/dictionary.db in the app folder, unpacked from the main expansion file):
 * table av English to Vietnamese, table va Vietnamese to English, columns word, pron, mean.
 */
public class DictionaryDatabase {

    public static File getFile(Context context) {
        return new File(new File(AppPath.getFolder(context), "database"), "dictionary.db");
    }

    public static boolean isAvailable(Context context) {
        try {
            DictionaryDatabase db = new DictionaryDatabase(context);
            db.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    SQLiteDatabase db;

    public DictionaryDatabase(Context context) {
        db = SQLiteDatabase.openDatabase(getFile(context).getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
        db.rawQuery("SELECT count(*) FROM av", null).close();
    }

    /** {word, pron, mean} of the word (any case), or null when the dictionary lacks it. */
    public String[] lookup(String word, boolean anhViet) {
        Cursor cursor = db.query(anhViet ? "av" : "va", new String[]{"word", "pron", "mean"},
                "word = ? COLLATE NOCASE", new String[]{word.trim()}, null, null, null, "1");
        String[] found = cursor.moveToFirst() ? new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)} : null;
        cursor.close();
        return found;
    }

    /** Words starting with the text, A-Z: type 0 for English words, 1 for Vietnamese. */
    public ArrayList<WordEntry> search(String prefix, boolean anhViet, int limit) {
        ArrayList<WordEntry> list = new ArrayList<WordEntry>();
        Cursor cursor = db.query(anhViet ? "av" : "va", new String[]{"word", "mean"},
                "word LIKE ? ESCAPE '\\'", new String[]{prefix.trim().replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%"},
                null, null, "word COLLATE NOCASE", String.valueOf(limit));
        while (cursor.moveToNext()) {
            list.add(new WordEntry(cursor.getString(0), cursor.getString(1), anhViet ? 0 : 1));
        }
        cursor.close();
        return list;
    }

    public void close() {
        db.close();
    }
}
