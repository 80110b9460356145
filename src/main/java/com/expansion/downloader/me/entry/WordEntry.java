/*
 * Holds one word with its meaning, type and three display flags, and sorts lists by word, ignoring
 * case. Instances are Serializable and are also built from database rows and Gson backups. The
 * flags are not stored with the word: other code sets them after loading.
 */
package com.expansion.downloader.me.entry;

import java.io.Serializable;

/**
 * One word of a list: type 0 = EN-VI word, 1 = VI-EN word, 2/3 = translated text, 4 = EN-VI
 * (stored as 0 once favoured). Lists sort by word, A-Z.
 */
public class WordEntry implements Serializable, Comparable<WordEntry> {

    /**
     * A fixed serialVersionUID keeps serialized entries readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * word and mean start as empty strings for the no-argument constructor. The three-argument
     * constructor stores whatever it is given, null included.
     */
    private String word = "";
    private String mean = "";
    private int type;
    /**
     * favorite and note are set by WordDatabase.read and WordIndexer, not read from the word's own
     * row.
     */
    private boolean favorite;
    private boolean note;
    private boolean edit;

    public WordEntry() {
    }

    public WordEntry(String word, String mean, int type) {
        this.word = word;
        this.mean = mean;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getMean() {
        return mean;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean hasNote() {
        return note;
    }

    public void setNote(boolean note) {
        this.note = note;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    @Override
    public int compareTo(WordEntry other) {
        // compareToIgnoreCase puts "apple" before "Banana", and it treats "Apple" and "apple" as
        // equal, so their order after a sort depends on the input. A null word throws here.
        return word.compareToIgnoreCase(other.word);
    }
}
