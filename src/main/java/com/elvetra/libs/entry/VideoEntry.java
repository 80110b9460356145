/*
 * Describes a video with its low-quality address, its byte size and the path of a local copy.
 */
package com.elvetra.libs.entry;

import java.io.File;
import java.io.Serializable;
import java.util.Locale;

/** A video of a category (web service message 5); a downloaded copy is kept at file_path. */
public class VideoEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private int cate_id;
    private String name;
    private String url_low;
    private long size_file;
    private String file_path;

    public String getName() {
        return name;
    }

    public String getUrl_low() {
        return url_low;
    }

    /**
     * Sizes under 1048576 bytes show as whole kilobytes by integer division, e.g. 1500 gives "1
     * KB"; larger ones show as megabytes with one decimal, e.g. 1572864 gives "1.5 MB".
     */
    public String getSize_file_string() {
        return size_file < 1048576 ? size_file / 1024 + " KB" : String.format(Locale.US, "%.1f MB", size_file / 1048576f);
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    /**
     * False while no path is set, and also when the file at the path is gone.
     */
    public boolean isFileExist() {
        return file_path != null && new File(file_path).exists();
    }
}
