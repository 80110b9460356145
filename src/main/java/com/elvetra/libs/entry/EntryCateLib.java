package com.elvetra.libs.entry;

import java.io.Serializable;

/**
 * A category of words (a package, a lesson group) with the learner's progress in it, in percent.
 */
public class EntryCateLib implements Serializable {
    private int id;
    private int percent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
