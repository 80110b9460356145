package com.elvetra.libs.entry;

/** A word a practice screen asks for. */
public interface WordEntryBase {

    String getWord();
}
