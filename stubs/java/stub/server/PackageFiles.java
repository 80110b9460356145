/*
 * Stand-in back end of the app's file servers, made from the project's data on request:
 * - the audio archives (download.dictionary.example, download4.dictionary.example:
 *   /dic_e_v/audio/audio_<x>.zip), each holding audio_<x>.db (table audio: word, sound) with a short
 *   silent sound for every dictionary word (stubs/data/dictionary.sql) that begins with x;
 * - the VIP packages (download.vocab.example: /dic_e_v/vip/<id>.zip, and audio.vocab.example:
 *   /v1/word/package?id=<id>), each holding <id>.db (table word: id, lesson_id, word, mean) with the
 *   package's words from stubs/data/vip.sql; 404 for a package it has no words for;
 * - each word's sound (audio.site.example: /audio/<word>.mp3), a short silent sound for a
 *   dictionary word, 404 for others.
 * The databases are SQLite files made with the app's own SQLite (run it where the app runs).
 */
package stub.server;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stub.play.ObbInstaller;

final class PackageFiles implements StubServer.Backend {
  static final String VIP_SQL = "stubs/data/vip.sql";

  @Override
  public synchronized void handle(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath();
    try {
      byte[] zip = null;
      if (path.matches("/dic_e_v/audio/audio_[a-z]\\.zip")) {
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".zip", ".db");
        zip = zip(name, audioDb(path.charAt(path.length() - 5)));
      } else if (path.matches("/dic_e_v/vip/[\\w-]+\\.zip")) {
        zip = vipZip(path.substring(path.lastIndexOf('/') + 1, path.length() - 4));
      } else if (path.equals("/v1/word/package") && StubServer.query(ex).get("id") != null) {
        zip = vipZip(StubServer.query(ex).get("id"));
      } else if (path.startsWith("/audio/") && path.endsWith(".mp3")) {
        String word = URLDecoder.decode(path.substring(7, path.length() - 4), StandardCharsets.UTF_8);
        if (Arrays.asList(dictionaryWords(word)).contains(word)) {
          StubServer.send(ex, 200, "audio/wav", silence());
          return;
        }
      }
      if (zip == null) StubServer.send(ex, 404, "text/plain", "not found: " + path);
      else StubServer.send(ex, 200, "application/zip", zip);
    } catch (Exception e) {
      StubServer.send(ex, 500, "text/plain", String.valueOf(e));
    }
  }

  /** the dictionary's English words that begin with prefix, A-Z */
  static String[] dictionaryWords(String prefix) throws Exception {
    File f = ObbInstaller.build(File.createTempFile("dictionary", ".db"));
    SQLiteDatabase db = SQLiteDatabase.openDatabase(f.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    Cursor c = db.rawQuery("SELECT DISTINCT word FROM av WHERE lower(word) LIKE ? ORDER BY word", new String[] {prefix + "%"});
    String[] words = new String[c.getCount()];
    for (int i = 0; c.moveToNext(); i++) words[i] = c.getString(0);
    c.close();
    db.close();
    f.delete();
    return words;
  }

  static File audioDb(char letter) throws Exception {
    File f = File.createTempFile("audio_" + letter, ".db");
    f.delete();
    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null);
    db.execSQL("CREATE TABLE audio (word TEXT PRIMARY KEY, sound BLOB)");
    for (String word : dictionaryWords(String.valueOf(letter))) {
      ContentValues v = new ContentValues();
      v.put("word", word);
      v.put("sound", silence());
      db.insert("audio", null, v);
    }
    db.close();
    return f;
  }

  /** null when the package has no words */
  static byte[] vipZip(String id) throws Exception {
    File all = File.createTempFile("vip", ".db");
    all.delete();
    SQLiteDatabase src = SQLiteDatabase.openOrCreateDatabase(all, null);
    for (String line : Files.readAllLines(Paths.get(VIP_SQL), StandardCharsets.UTF_8)) {
      if (!line.isBlank() && !line.startsWith("--")) src.execSQL(line);
    }
    File f = File.createTempFile("vip_" + id, ".db");
    f.delete();
    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null);
    db.execSQL("CREATE TABLE word (id INTEGER PRIMARY KEY, lesson_id INTEGER, word TEXT, mean TEXT)");
    Cursor c = src.rawQuery("SELECT id, lesson_id, word, mean FROM word WHERE package_id = ?", new String[] {id});
    int n = c.getCount();
    while (c.moveToNext()) {
      ContentValues v = new ContentValues();
      v.put("id", c.getInt(0));
      v.put("lesson_id", c.getInt(1));
      v.put("word", c.getString(2));
      v.put("mean", c.getString(3));
      db.insert("word", null, v);
    }
    c.close();
    src.close();
    db.close();
    all.delete();
    return n == 0 ? null : zip(id + ".db", f);
  }

  static byte[] zip(String name, File content) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (ZipOutputStream z = new ZipOutputStream(out)) {
      z.putNextEntry(new ZipEntry(name));
      z.write(Files.readAllBytes(content.toPath()));
      z.closeEntry();
    }
    content.delete();
    return out.toByteArray();
  }

  /** a fifth of a second of silence: WAV, 8 kHz, 8-bit mono */
  static byte[] silence() {
    int n = 1600;
    byte[] b = new byte[44 + n];
    String[] tags = {"RIFF", "WAVE", "fmt ", "data"};
    int[] at = {0, 8, 12, 36};
    for (int i = 0; i < 4; i++) System.arraycopy(tags[i].getBytes(StandardCharsets.US_ASCII), 0, b, at[i], 4);
    int[][] ints = {{4, 36 + n, 4}, {16, 16, 4}, {20, 1, 2}, {22, 1, 2}, {24, 8000, 4}, {28, 8000, 4}, {32, 1, 2}, {34, 8, 2}, {40, n, 4}};
    for (int[] v : ints) for (int k = 0; k < v[2]; k++) b[v[0] + k] = (byte) (v[1] >> (8 * k));
    for (int i = 44; i < b.length; i++) b[i] = (byte) 128;
    return b;
  }
}
