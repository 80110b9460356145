/*
 * Stand-in for Google Play's install step for the main expansion file: builds dictionary.db from
 * stubs/data/dictionary.sql, zips it as main.<versionCode>.<package>.obb and places it in the app's
 * obb folder, where Play puts it. unpack() leaves the database as the app's first start
 * (SampleDownloaderActivity) extracts it, for tests of the screens that read it.
 */
package stub.play;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import data.DictionaryDatabase;

public final class ObbInstaller {
  public static final String SQL = "stubs/data/dictionary.sql";

  /** Builds the dictionary database from the SQL into the given file. */
  public static File build(File db) throws Exception {
    db.getParentFile().mkdirs();
    db.delete();
    SQLiteDatabase sql = SQLiteDatabase.openOrCreateDatabase(db, null);
    for (String statement : new String(Files.readAllBytes(Paths.get(SQL)), StandardCharsets.UTF_8).split(";\\s*\n")) {
      if (!statement.trim().isEmpty() && !statement.trim().startsWith("--")) sql.execSQL(statement);
      else if (statement.contains("\n")) sql.execSQL(statement.substring(statement.indexOf('\n') + 1));
    }
    sql.close();
    return db;
  }

  /** Places the main expansion file; returns it. */
  public static File install(Context context) throws Exception {
    File db = build(new File(context.getCacheDir(), "dictionary.db"));
    int version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    File obb = new File(obbDir(context), "main." + version + "." + context.getPackageName() + ".obb");
    obb.getParentFile().mkdirs();
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
      zip.putNextEntry(new ZipEntry("dictionary.db"));
      zip.write(Files.readAllBytes(db.toPath()));
      zip.closeEntry();
    }
    db.delete();
    return obb;
  }

  /** Where Play puts the app's expansion files: Android/obb/<package> on the shared storage. */
  public static File obbDir(Context context) {
    File dir = context.getObbDir();
    return dir != null ? dir : new File(Environment.getExternalStorageDirectory(), "Android/obb/" + context.getPackageName());
  }

  /** The dictionary as it is once the expansion file has been extracted. */
  public static File unpack(Context context) throws Exception {
    return build(DictionaryDatabase.getFile(context));
  }
}
