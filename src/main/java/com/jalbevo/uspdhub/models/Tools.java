/*
 * Gson model that pairs a profile ID with its Tool entries from the "SubTools" key. The list
 * starts empty, so getSubTools returns null only if the JSON or setSubTools supplies null.
 */
package com.jalbevo.uspdhub.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Tools {

    @SerializedName("ProfileID")
    @Expose
    private String ProfileID;

    public String getProfileID() {
        return ProfileID;
    }

    public void setProfileID(String profileID) {
        ProfileID = profileID;
    }

    @SerializedName("SubTools")
    @Expose
    private List<Tool> SubTools = new ArrayList<>();

    public List<Tool> getSubTools() {
        return SubTools;
    }

    public void setSubTools(List<Tool> subTools) {
        SubTools = subTools;
    }
}
