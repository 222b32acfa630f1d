/*
 * Holds one content category as Gson reads it; BulletinCategory extends it without adding fields,
 * so bulletin categories share this shape and these JSON keys.
 */
package com.jalbevo.uspdhub.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A category of a business's content (bulletins or web links), kept by CategoryID.
 */
public class ContentCategory {

    /**
     * A category is kept by this key, and a Bulletin points to its category through its own
     * CategoryID field.
     */
    @SerializedName("CategoryID")
    @Expose
    private String CategoryID;
    @SerializedName("ProfileID")
    @Expose
    private String ProfileID;
    @SerializedName("CategoryName")
    @Expose
    private String CategoryName;

    public String getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(String categoryID) {
        CategoryID = categoryID;
    }

    public String getProfileID() {
        return ProfileID;
    }

    public void setProfileID(String profileID) {
        ProfileID = profileID;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }
}
