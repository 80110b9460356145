/*
 * Holds a folder's id, name and list of words as plain fields. The list starts empty rather than
 * null, and getWordEntries hands out the held list itself, so changes made to it show in the
 * folder.
 */
package com.expansion.downloader.me.entry;

import java.util.ArrayList;

/**
 * A named folder of words.
 */
public class FolderEntry {
    private int id;
    private String name;
    private ArrayList<WordEntry> wordEntries = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<WordEntry> getWordEntries() {
        return wordEntries;
    }

    public void setWordEntries(ArrayList<WordEntry> wordEntries) {
        this.wordEntries = wordEntries;
    }
}
