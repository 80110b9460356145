/*
 * Plain Serializable holder of a lesson's id, category id, name, package id and kid flag, with one
 * getter and one setter per field. Nothing is checked on set, so a null name or package id is
 * stored as given.
 */
package com.expansion.downloader.me.entry;

import java.io.Serializable;

/**
 * One lesson of a word package.
 */
public class LessonEntry implements Serializable {
    private int id;
    private int cate_id;
    private String name;
    /**
     * The package id is kept as a String, while PackageEntry's id is an int.
     */
    private String package_id;
    private boolean is_kid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    /**
     * The boolean getter keeps the field's own name, is_kid(), rather than an isKid form.
     */
    public boolean is_kid() {
        return is_kid;
    }

    public void setIs_kid(boolean is_kid) {
        this.is_kid = is_kid;
    }
}
