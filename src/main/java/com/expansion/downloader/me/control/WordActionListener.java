/*
 * Callback through which a listener toggles the favourite flag of a word entry.
 */
package com.expansion.downloader.me.control;

import com.expansion.downloader.me.entry.WordEntry;

public interface WordActionListener {
    void toggleFavorite(WordEntry entry);
}
