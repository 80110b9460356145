package com.elvetra.libs.entry;

import java.io.Serializable;

/** A lesson a practice screen may be opened for; its meaning is the screen's title. */
public class EntryProLesson implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mean = "";

    public String getMean() {
        return mean;
    }
}
