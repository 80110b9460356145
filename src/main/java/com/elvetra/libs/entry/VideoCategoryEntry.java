/*
 * Holds a video category's id, name and count as read-only values: the class offers getters but no
 * setters or constructor arguments.
 */
package com.elvetra.libs.entry;

import java.io.Serializable;

/** A video category of the web service (message 4). */
public class VideoCategoryEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private int count;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
