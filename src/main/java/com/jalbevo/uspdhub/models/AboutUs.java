/*
 * Holds the About Us page as Gson reads it: the ProfileID key fills profileId, and the HtmlContent
 * key fills the field of the same name, with no checks or conversion.
 */
package com.jalbevo.uspdhub.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * About Us page of one business, as HTML.
 */
public class AboutUs {

    @SerializedName("ProfileID")
    @Expose
    private String profileId;
    @SerializedName("HtmlContent")
    @Expose
    private String HtmlContent;

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getHtmlContent() {
        return HtmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        HtmlContent = htmlContent;
    }
}
