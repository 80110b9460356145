package com.elvetra.libs.common;

import com.elvetra.libs.entry.WordEntryPractice;
import com.expansion.downloader.me.entry.WordEntry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * The "entries" extra of the practice screens: the words as a serialised list of
 * WordEntryPractice (which are WordEntry too, so every practice screen reads the same bytes).
 */
public class EntryListUtil {

    public static byte[] pack(ArrayList<WordEntry> entries) {
        ArrayList<WordEntryPractice> list = new ArrayList<>();
        for (WordEntry entry : entries) {
            list.add(entry instanceof WordEntryPractice ? (WordEntryPractice) entry : new WordEntryPractice(entry));
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(list);
            out.close();
            return bytes.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /** The list pack made, or null when there is none. */
    public static ArrayList unpack(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return (ArrayList) new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
