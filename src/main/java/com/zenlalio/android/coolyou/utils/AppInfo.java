/*
 * Plain mutable holder for an icon, a name, a package name and a summary, each with a getter and a
 * setter and no validation, so any of them is null until its setter is called.
 */
package com.zenlalio.android.coolyou.utils;

import android.graphics.drawable.Drawable;

public class AppInfo {
    private Drawable icon;
    private String name;
    private String packageName;
    private String summary;

    public String getName() {
        return this.name;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return this.icon;
    }
}
