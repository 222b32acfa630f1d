package com.jalbevo.uspdhub.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One app default (image or colour) from Common/GetAppDefultImages.
 */
public class DefaultImages {

    /**
     * What the value is for, such as an image or colour of the app.
     */
    @SerializedName("Name")
    @Expose
    private String Name;

    /**
     * The image URL or colour.
     */
    @SerializedName("Value")
    @Expose
    private String Value;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
