package com.vn.telveno.e.v.ui;

/**
 * An expansion file the app needs: the main file of version 1 (the app's versionCode). Its size is
 * not fixed (0: any size), since the file is built from the project's word list.
 */
public class ExpansionFile {
    public boolean isMain = true;
    public int fileVersion = 1;
    public long fileSize = 0L;
}
