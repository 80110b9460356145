/*
 * Holds one game or lesson word as mutable fields with getters and setters; every text field
 * starts as an empty string and the category id as 0.
 */
package com.elvetra.libs.entry;

import java.io.Serializable;

/**
 * A word of a game or lesson: its category, name, meaning, word type, pronunciation, example and
 * note.
 */
public class GameWordEntry implements Serializable {
    protected int cate_id;
    protected String word = "";
    protected String mean = "";
    protected String type = "";
    protected String pro = "";
    protected String example_en = "";
    protected String note = "";

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    /**
     * The name is kept in the word field, so getName and setName read and write word.
     */
    public String getName() {
        return word;
    }

    public void setName(String name) {
        word = name;
    }

    public String getMean() {
        return mean;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    /**
     * The word type lives in the type field; only the accessor names differ.
     */
    public String getWordType() {
        return type;
    }

    public void setWordType(String type) {
        this.type = type;
    }

    public String getPro() {
        return pro;
    }

    public void setPro(String pro) {
        this.pro = pro;
    }

    public String getExample_en() {
        return example_en;
    }

    public void setExample_en(String example_en) {
        this.example_en = example_en;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
