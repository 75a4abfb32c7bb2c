package com.alnera.app.model;

/**
 * An installed app as the app lists show it.
 */
public class PInfo {
    public String appname = "";
    public String pname = "";
    public String versionName;
    public String icon = "";

    public String getPname() {
        return pname;
    }
}
