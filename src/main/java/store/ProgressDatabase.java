/*
 * Opens progress.db through SQLiteOpenHelper, which creates the single progress table on first
 * open, and reads one row at a time as an EntryCateLib.
 */
package store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elvetra.libs.entry.EntryCateLib;

/**
 * The learner's progress per package or category, in percent.
 */
public class ProgressDatabase extends SQLiteOpenHelper {

    public ProgressDatabase(Context context) {
        // Schema version 1; onUpgrade does nothing, so raising this number would leave the old
        // table as it is.
        super(context, "progress.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE progress (id INTEGER PRIMARY KEY, percent INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** null when nothing was learned in it yet */
    public EntryCateLib findById(int id) {
        Cursor c = getReadableDatabase().rawQuery("SELECT percent FROM progress WHERE id = ?", new String[]{String.valueOf(id)});
        EntryCateLib e = null;
        if (c.moveToFirst()) {
            e = new EntryCateLib();
            e.setId(id);
            e.setPercent(c.getInt(0));
        }
        // The cursor is closed before returning, whether or not a row was found.
        c.close();
        return e;
    }
}
