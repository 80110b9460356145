package com.expansion.downloader.me.entry;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;

import com.elvetra.libs.common.AppPath;
import com.elvetra.libs.common.CommonUtils;

import java.io.File;

import org.apache.commons.io.FileUtils;

import data.DictionaryDatabase;

/**
 * A word with what the dictionary says of it and its recorded sound: from the unpacked audio
 * database of its first letter (database/audio_x.db, table audio: word, sound), else the
 * downloaded file (app folder "audio").
 */
public class WordDetailEntry {

    WordEntry entry;
    String pron = "";
    String mean;

    public WordDetailEntry(WordEntry entry) {
        this.entry = entry;
        this.mean = entry.getMean();
    }

    public String getWord() {
        return entry.getWord();
    }

    public WordEntry getEntry() {
        return entry;
    }

    public String getPron() {
        return pron;
    }

    public String getMean() {
        return mean;
    }

    /** Reads the word's pronunciation and meaning from the dictionary when it is installed. */
    public WordDetailEntry load(Context context) {
        if (DictionaryDatabase.isAvailable(context)) {
            DictionaryDatabase db = new DictionaryDatabase(context);
            String[] found = db.lookup(getWord(), entry.getType() != 1);
            db.close();
            if (found != null) {
                pron = found[1] == null ? "" : found[1];
                mean = found[2];
            }
        }
        return this;
    }

    public File getSoundFile(Context context) {
        String name = CommonUtils.toFileName(getWord());
        File sound = new File(context.getCacheDir(), name);
        File audioDb = new File(new File(AppPath.getFolder(context), "database"), "audio_" + name.charAt(0) + ".db");
        if (!sound.exists() && audioDb.exists()) {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(audioDb.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            Cursor cursor = db.rawQuery("SELECT sound FROM audio WHERE word = ? COLLATE NOCASE", new String[]{getWord().trim()});
            try {
                if (cursor.moveToFirst()) {
                    FileUtils.writeByteArrayToFile(sound, cursor.getBlob(0));
                }
            } catch (Exception e) {
            }
            cursor.close();
            db.close();
        }
        return sound.exists() ? sound : new File(new File(AppPath.getFolder(context), "audio"), name);
    }

    /** True when the word's sound is already on the device. */
    public boolean preLoadSound(Context context) {
        return getSoundFile(context).exists();
    }

    /** A player with the word's sound, not yet prepared; null when there is none. */
    public MediaPlayer getPlayer(Context context) {
        File sound = getSoundFile(context);
        if (!sound.exists()) {
            return null;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(sound.getAbsolutePath());
            return player;
        } catch (Exception e) {
            player.release();
            return null;
        }
    }

    /** Plays the word's own sound; false when it has none (the caller speaks it instead). */
    public boolean playSoundOnly(Context context) {
        return playSoundOnly(context, 1);
    }

    /** Plays the word's own sound the given number of times, one after another. */
    public boolean playSoundOnly(Context context, final int times) {
        MediaPlayer player = getPlayer(context);
        if (player == null) {
            return false;
        }
        try {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                int played = 1;

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (played++ < times) {
                        mp.start();
                    } else {
                        mp.release();
                    }
                }
            });
            player.prepare();
            player.start();
            return true;
        } catch (Exception e) {
            player.release();
            return false;
        }
    }
}
