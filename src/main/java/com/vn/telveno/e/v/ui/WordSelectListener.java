package com.vn.telveno.e.v.ui;

import com.expansion.downloader.me.entry.WordEntry;

/**
 * Callback for a chosen word; openNote asks to open it at its note.
 */
public interface WordSelectListener {
    void onWordSelected(WordEntry entry, boolean openNote);
}
