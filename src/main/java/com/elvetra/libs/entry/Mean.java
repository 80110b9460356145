package com.elvetra.libs.entry;

import java.io.Serializable;

/**
 * The web service's translation of a word or sentence.
 */
public class Mean implements Serializable {
    private String word = "";
    private String mean = "";

    public String getWord() {
        return word;
    }

    public String getMean() {
        return mean;
    }
}
