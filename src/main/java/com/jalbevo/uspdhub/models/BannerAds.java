package com.jalbevo.uspdhub.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One banner ad of a business.
 */
public class BannerAds {

    @SerializedName("BannerAdsID")
    @Expose
    private String BannerAdsID;
    @SerializedName("ProfileID")
    @Expose
    private String ProfileID;
    @SerializedName("ImageUrl")
    @Expose
    private String ImageUrl;

    /**
     * Page opened when the banner is tapped; empty for none.
     */
    @SerializedName("Hyperlink_Url")
    @Expose
    private String Hyperlink_Url;

    /**
     * "True" shows an AdMob ad in this banner's slot instead of the image.
     */
    @SerializedName("IsAdMob")
    @Expose
    private String IsAdMob;

    public String getBannerAdsID() {
        return BannerAdsID;
    }

    public void setBannerAdsID(String bannerAdsID) {
        BannerAdsID = bannerAdsID;
    }

    public String getProfileID() {
        return ProfileID;
    }

    public void setProfileID(String profileID) {
        ProfileID = profileID;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getHyperlink_Url() {
        return Hyperlink_Url;
    }

    public void setHyperlink_Url(String hyperlink_Url) {
        Hyperlink_Url = hyperlink_Url;
    }

    public String getIsAdMob() {
        return IsAdMob;
    }

    public void setIsAdMob(String isAdMob) {
        IsAdMob = isAdMob;
    }
}
