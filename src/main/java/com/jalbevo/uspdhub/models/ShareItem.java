package com.jalbevo.uspdhub.models;

import android.graphics.drawable.Drawable;

/**
 * One app offered for sharing: its label, icon and package.
 */
public class ShareItem {

    private String name;
    private Drawable icon;

    /**
     * Package of the app that shares the content.
     */
    private String packageName;

    public ShareItem(String name, Drawable icon, String packageName) {
        this.name = name;
        this.icon = icon;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }
}
