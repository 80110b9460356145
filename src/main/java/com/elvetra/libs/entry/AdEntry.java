package com.elvetra.libs.entry;

import java.io.Serializable;

/**
 * One app of the "more apps" list: its name, description, icon path on the download host and package.
 */
public class AdEntry implements Serializable {
    private String appname = "";
    private String des = "";
    private String icon = "";
    private String pkg = "";

    public String getAppname() {
        return appname;
    }

    public String getDes() {
        return des;
    }

    public String getIcon() {
        return icon;
    }

    public String getPkg() {
        return pkg;
    }
}
