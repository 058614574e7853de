/*
 * Describes one launcher entry by its label, package, icon bitmap and the activity class to start.
 * All four fields are set once in the constructor and read through getters.
 */
package com.pridatra.icon.bean;

import android.graphics.Bitmap;

/** One installed launcher activity. */
public class AppInfo {
    public String appName;
    public String packageName;
    public Bitmap appIcon;
    public String launchActivityName;

    public AppInfo(String appName, String packageName, Bitmap appIcon, String launchActivityName) {
        this.appName = appName;
        this.packageName = packageName;
        this.appIcon = appIcon;
        this.launchActivityName = launchActivityName;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public Bitmap getAppIcon() {
        return appIcon;
    }

    public String getLaunchActivityName() {
        return launchActivityName;
    }
}
