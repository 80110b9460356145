/*
 * Creates package.db on its first open by running the asset packages.sql line by line, then lists
 * a package's lessons from it. isReady only checks whether the database file exists.
 */
package data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.expansion.downloader.me.entry.LessonEntry;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The catalogue of word packages and their lessons, made on first use from the asset packages.sql.
 */
public class PackageDatabase extends SQLiteOpenHelper {
    static final String NAME = "package.db";
    final Context context;

    public PackageDatabase(Context context) {
        super(context, NAME, null, 1);
        this.context = context;
    }

    public static boolean isReady(Context context) {
        // True once the helper has created the file on a first open.
        return context.getDatabasePath(NAME).exists();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each SQL statement must fit on one line, because every non-skipped line runs alone
        // through execSQL.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("packages.sql"), "UTF-8"))) {
            String line;
            while ((line = in.readLine()) != null) {
                // The "--" test is made on the untrimmed line, so an indented comment line is
                // still run.
                if (line.trim().length() > 0 && !line.startsWith("--")) {
                    db.execSQL(line);
                }
            }
        } catch (Exception e) {
            // Rethrowing makes the open fail. SQLiteOpenHelper runs onCreate inside a transaction,
            // so the partial schema is rolled back.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<LessonEntry> getLessons(String packageId) {
        ArrayList<LessonEntry> lessons = new ArrayList<>();
        // Lessons come back in id order.
        Cursor c = getReadableDatabase().rawQuery("SELECT id, cate_id, name, is_kid FROM lesson WHERE package_id = ? ORDER BY id",
                new String[]{packageId});
        while (c.moveToNext()) {
            LessonEntry e = new LessonEntry();
            e.setId(c.getInt(0));
            e.setCate_id(c.getInt(1));
            e.setName(c.getString(2));
            // Any nonzero is_kid counts as true.
            e.setIs_kid(c.getInt(3) != 0);
            // package_id is taken from the argument, not read from the row.
            e.setPackage_id(packageId);
            lessons.add(e);
        }
        c.close();
        return lessons;
    }
}
