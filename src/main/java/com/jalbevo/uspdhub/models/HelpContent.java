package com.jalbevo.uspdhub.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Help page shown on the Home and Search screens.
 */
public class HelpContent {

    /**
     * Help page HTML.
     */
    @SerializedName("Content")
    @Expose
    private String Content;

    /**
     * Date the help was last published. Screens use it as a preference key to show new help once.
     */
    @SerializedName("LastPublishDate")
    @Expose
    private String LastPublishDate;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getLastPublishDate() {
        return LastPublishDate;
    }

    public void setLastPublishDate(String lastPublishDate) {
        LastPublishDate = lastPublishDate;
    }
}
