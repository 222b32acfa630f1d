package com.jalbevo.uspdhub.models.weblinks;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One web link of a business.
 */
public class WebLinks {

    @SerializedName("LinkID")
    @Expose
    private String LinkID;
    @SerializedName("ProfileID")
    @Expose
    private String ProfileID;
    @SerializedName("CategoryID")
    @Expose
    private String CategoryID;
    @SerializedName("LinkName")
    @Expose
    private String LinkName;
    @SerializedName("LinkUrl")
    @Expose
    private String LinkUrl;

    /**
     * What the sync did to this item since the last sync (Constants.NEW, UPDATE or DELETE); a
     * deleted item is removed from the database. Absent in plain list replies.
     */
    @SerializedName("Status")
    @Expose
    private String Status;

    public String getLinkID() {
        return LinkID;
    }

    public void setLinkID(String linkID) {
        LinkID = linkID;
    }

    public String getProfileID() {
        return ProfileID;
    }

    public void setProfileID(String profileID) {
        ProfileID = profileID;
    }

    public String getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(String categoryID) {
        CategoryID = categoryID;
    }

    public String getLinkName() {
        return LinkName;
    }

    public void setLinkName(String linkName) {
        LinkName = linkName;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }

    public String getStatus() {
        return Status;
    }
}
