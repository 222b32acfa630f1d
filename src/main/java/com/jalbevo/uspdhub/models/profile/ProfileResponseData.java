package com.jalbevo.uspdhub.models.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the favorites profile lookups: the businesses asked for.
 */
public class ProfileResponseData {

    @SerializedName("ProfileDetails")
    @Expose
    private List<Profile> ProfileDetails = new ArrayList<>();

    public List<Profile> getProfileDetails() {
        return ProfileDetails;
    }

    public void setProfileDetails(List<Profile> profileDetails) {
        ProfileDetails = profileDetails;
    }
}
