package com.vn.telveno.e.v.ui.adapter;

import com.expansion.downloader.me.entry.WordEntry;

import java.util.ArrayList;
import java.util.Collections;

public class WordListHelper {

    /** A-Z by word; a null list is left alone. */
    public static void sort(ArrayList<WordEntry> entries) {
        if (entries != null) {
            Collections.sort(entries);
        }
    }
}
