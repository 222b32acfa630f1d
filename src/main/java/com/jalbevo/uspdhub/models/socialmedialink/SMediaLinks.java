/*
 * Gson fills these String fields from the JSON keys named in each annotation, and the setters let
 * code build or change a link by hand, so one instance can come from a reply or from local code.
 */
package com.jalbevo.uspdhub.models.socialmedialink;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One social media link of a business.
 */
public class SMediaLinks {

    /**
     * ID and ProfileID are kept as text and never parsed here.
     */
    @SerializedName("ID")
    @Expose
    private String ID;
    @SerializedName("ProfileID")
    @Expose
    private String ProfileID;
    @SerializedName("Name")
    @Expose
    private String Name;

    /**
     * Icon of the site.
     */
    @SerializedName("ImageUrl")
    @Expose
    private String ImageUrl;

    /**
     * Page of the business on the site.
     */
    @SerializedName("Url")
    @Expose
    private String Url;

    public String getID() {
        return ID;
    }

    /**
     * Each setter stores the value as given, with no checks, so null or an empty string is
     * accepted.
     */
    public void setID(String iD) {
        ID = iD;
    }

    public String getProfileID() {
        return ProfileID;
    }

    public void setProfileID(String profileID) {
        ProfileID = profileID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
