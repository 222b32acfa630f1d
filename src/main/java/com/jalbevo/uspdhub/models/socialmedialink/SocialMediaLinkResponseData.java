package com.jalbevo.uspdhub.models.socialmedialink;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of Tools/GetSocialMediaLinks.
 */
public class SocialMediaLinkResponseData {

    @SerializedName("SocialMediaLinks")
    @Expose
    private List<SMediaLinks> SocialMediaLinks = new ArrayList<>();

    public List<SMediaLinks> getSocialMediaLinks() {
        return SocialMediaLinks;
    }

    public void setSocialMediaLinks(List<SMediaLinks> socialMediaLinks) {
        SocialMediaLinks = socialMediaLinks;
    }
}
