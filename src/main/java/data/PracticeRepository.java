package data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elvetra.libs.entry.WordEntryPractice;

/** The practice results of each word (right and wrong answers, reading stars), kept in practice.db. */
public class PracticeRepository extends SQLiteOpenHelper {

    public PracticeRepository(Context context) {
        super(context, "practice.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE practice (word TEXT PRIMARY KEY, num_correct INTEGER, num_incorrect INTEGER, star INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Keeps the word's reading stars. */
    public void update(WordEntryPractice entry) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("INSERT OR IGNORE INTO practice (word, num_correct, num_incorrect, star) VALUES (?, 0, 0, 0)", new Object[]{entry.getWord()});
        db.execSQL("UPDATE practice SET star = ? WHERE word = ?", new Object[]{entry.getStar(), entry.getWord()});
    }

    /** Keeps the word's counts of right and wrong answers. */
    public void saveCounts(WordEntryPractice entry) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("INSERT OR IGNORE INTO practice (word, num_correct, num_incorrect, star) VALUES (?, 0, 0, 0)", new Object[]{entry.getWord()});
        db.execSQL("UPDATE practice SET num_correct = ?, num_incorrect = ? WHERE word = ?",
                new Object[]{entry.getNum_correct(), entry.getNum_incorrect(), entry.getWord()});
    }

    /** The stored stars of the word, 0 when it was never read. */
    public int getStar(String word) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT star FROM practice WHERE word = ?", new String[]{word});
        int star = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return star;
    }
}
