package com.jalbevo.uspdhub.models.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the sub-app lookups: the sub-apps found, as server profiles.
 */
public class SubAppResponsedata {

    @SerializedName("ProfileDetails")
    @Expose
    private List<Profile> ProfileDetails = new ArrayList<>();

    public List<Profile> getProfileDetails() {
        return ProfileDetails;
    }
}
