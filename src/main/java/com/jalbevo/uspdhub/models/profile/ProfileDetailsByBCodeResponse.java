package com.jalbevo.uspdhub.models.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalbevo.uspdhub.models.bulletins.BulletinCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of a business-code search: the businesses found and their bulletin categories.
 */
public class ProfileDetailsByBCodeResponse {

    @SerializedName("ProfileDetails")
    @Expose
    private List<Profile> ProfileDetails = new ArrayList<>();

    /**
     * Bulletin categories of the businesses found. Starts empty, so a reply without them gives an
     * empty list.
     */
    @SerializedName("Categories")
    @Expose
    private List<BulletinCategory> Categories = new ArrayList<>();

    public List<Profile> getProfileDetails() {
        return ProfileDetails;
    }

    public List<BulletinCategory> getCategories() {
        return Categories;
    }
}
