/*
 * Holds one package's id, kid flag, title and percent, and sorts by id. Percent is stored exactly
 * as set, with no bounds check.
 */
package com.expansion.downloader.me.entry;

/**
 * A word package in a package list, with the learner's progress in percent.
 */
public class PackageEntry implements Comparable<PackageEntry> {
    /**
     * ver is a public field without accessors, and compareTo ignores it.
     */
    public int ver;
    private int id;
    private boolean is_kid;
    private String title;
    private int percent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean is_kid() {
        return is_kid;
    }

    public void setIs_kid(boolean is_kid) {
        this.is_kid = is_kid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    @Override
    public int compareTo(PackageEntry other) {
        // Sorts packages by id, ascending. Integer.compare gives the sign without the overflow a
        // subtraction could hit, so comparing id 3 with id 7 yields a negative number and 3 sorts
        // first.
        return Integer.compare(id, other.id);
    }
}
