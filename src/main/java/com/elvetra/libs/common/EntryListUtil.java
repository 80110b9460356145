package com.elvetra.libs.common;

import com.expansion.downloader.me.entry.WordEntry;

import java.util.ArrayList;

/** Packs a word list into an Intent extra ("entries"); SerializeUtils.deserialize reads it back. */
public class EntryListUtil {

    public static byte[] pack(ArrayList<WordEntry> entries) {
        return SerializeUtils.serialize(entries);
    }
}
