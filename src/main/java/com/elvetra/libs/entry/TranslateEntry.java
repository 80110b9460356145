/*
 * Carries a text and its source and target languages; they are set through the three-argument
 * constructor or the setters, and none is read back in this class.
 */
package com.elvetra.libs.entry;

import java.io.Serializable;

/**
 * A word or sentence to translate from one language into another.
 */
public class TranslateEntry implements Serializable {
    private String word;
    private String from;
    private String to;

    /**
     * Leaves all three fields null until they are set.
     */
    public TranslateEntry() {
    }

    public TranslateEntry(String word, String from, String to) {
        this.word = word;
        this.from = from;
        this.to = to;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
