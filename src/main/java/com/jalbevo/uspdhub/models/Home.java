/*
 * Holds the Home page as Gson reads it: the ProfileID key fills profileId, and the HomeContent key
 * fills the field of the same name, with no checks or conversion.
 */
package com.jalbevo.uspdhub.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Home page of one business, as HTML.
 */
public class Home {

    @SerializedName("ProfileID")
    @Expose
    private String profileId;
    @SerializedName("HomeContent")
    @Expose
    private String HomeContent;

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getHomeContent() {
        return HomeContent;
    }

    public void setHomeContent(String homeContent) {
        HomeContent = homeContent;
    }
}
