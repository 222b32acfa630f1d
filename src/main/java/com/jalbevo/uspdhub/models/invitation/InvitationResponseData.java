package com.jalbevo.uspdhub.models.invitation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalbevo.uspdhub.models.profile.Profile;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of Invitations/GetInvitationDetails_ProfileDetials_ByID: the businesses of the invitation.
 */
public class InvitationResponseData {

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
