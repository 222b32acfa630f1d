package com.jalbevo.uspdhub.formodule.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One element of a form as the server sends it. ElementType picks the view that is built for it
 * ("ShortText", "Number", "Dropdown", "Date", "Signature", "Submit", ...).
 */
public class Element {

    @SerializedName("ElementID")
    @Expose
    private Integer ElementID;
    @SerializedName("ElementType")
    @Expose
    private String ElementType;
    @SerializedName("ElementLabel")
    @Expose
    private String ElementLabel;
    @SerializedName("Settings")
    @Expose
    private List<Setting> Settings;

    public Integer getElementId() {
        return ElementID;
    }

    public String getElementType() {
        return ElementType;
    }

    public String getElementLabel() {
        return ElementLabel;
    }

    public List<Setting> getSettings() {
        return Settings;
    }
}
