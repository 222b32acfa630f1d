package com.jalbevo.uspdhub.models.bulletins;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A bulletin category of a business.
 */
public class BulletinCategory {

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
