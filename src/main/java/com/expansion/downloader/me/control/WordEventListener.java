/*
 * Callback asked to play the audio of the given word detail.
 */
package com.expansion.downloader.me.control;

import com.expansion.downloader.me.entry.WordDetailEntry;

public interface WordEventListener {
    void playWordAudio(WordDetailEntry entry);
}
