/*
 * Holds an app's integer icon value, display name and link string, set once through the
 * constructor and read back through getters.
 */
package com.alnera.app.model;

public class ExternalApp {
    int appIcon;
    String appName;
    String appLink;

    public ExternalApp(int appIcon, String appName, String appLink) {
        this.appIcon = appIcon;
        this.appName = appName;
        this.appLink = appLink;
    }

    public int getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppLink() {
        return appLink;
    }
}
