package com.elvetra.libs.entry;

import android.content.Context;
import android.os.Handler;

import com.elvetra.libs.common.AppPath;
import com.elvetra.libs.common.CommonUtils;
import com.expansion.downloader.me.database.WordDatabase;
import com.expansion.downloader.me.entry.WordDetailEntry;
import com.expansion.downloader.me.entry.WordEntry;

import java.io.File;

/**
 * A word of a practice round: the list word with its practice counts and reading stars. Its sound
 * and picture are the downloaded ones in the app folder ("audio", "image").
 */
public class WordEntryPractice extends WordEntry implements WordEntryBase {
    private static final long serialVersionUID = 1L;

    private String example_en = "";
    private int num_correct;
    private int num_incorrect;
    private int star;

    public WordEntryPractice(WordEntry entry) {
        super(entry.getWord(), entry.getMean(), entry.getType());
        setId(entry.getId());
        setFavorite(entry.isFavorite());
    }

    public String getMeanNote() {
        return getMean() == null ? "" : getMean();
    }

    public String getExample_en() {
        return example_en;
    }

    public String getSoundWord() {
        return getWord();
    }

    public String getDisplayWord() {
        return getWord();
    }

    public String getProAndTypeForDisplay() {
        return "";
    }

    public int getNum_correct() {
        return num_correct;
    }

    public void setNum_correct(int num_correct) {
        this.num_correct = num_correct;
    }

    public int getNum_incorrect() {
        return num_incorrect;
    }

    public void setNum_incorrect(int num_incorrect) {
        this.num_incorrect = num_incorrect;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void addItselfToFavorite(Context context) {
        WordDatabase db = new WordDatabase(context);
        db.addFavorite(getWord(), getMean(), getType() == 4 ? 0 : getType());
        db.close();
        setFavorite(true);
    }

    /** The sound is read from its file when played: the handler is told at once that it is ready. */
    public void preLoadSound(Context context, Handler handler) {
        handler.sendEmptyMessage(0);
    }

    /** Plays the word's own sound; false when it has none, so the caller speaks the word instead. */
    public boolean playSoundOnly(Context context) {
        return new WordDetailEntry(this).playSoundOnly(context);
    }

    /** The word's downloaded picture, or null (the plain placeholder shows then). */
    public String getImgPath_IncOnline(boolean purchased, Context context, int size, boolean isKid) {
        File image = new File(new File(AppPath.getFolder(context), "image"), CommonUtils.toFileName(getWord()) + ".png");
        return image.exists() ? image.getAbsolutePath() : null;
    }
}
