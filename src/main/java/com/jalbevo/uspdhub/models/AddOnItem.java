package com.jalbevo.uspdhub.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What every item of an add-on tool holds, whichever kind of add-on it belongs to (custom module,
 * private or public call button, private smart connect). Items are kept by CustomID and listed by
 * their add-on's UserModuleID.
 */
public class AddOnItem {

    @SerializedName("CustomID")
    @Expose
    private String CustomID;
    @SerializedName("ProfileID")
    @Expose
    private String ProfileID;
    @SerializedName("UserModuleID")
    @Expose
    private String UserModuleID;
    @SerializedName("Title")
    @Expose
    private String Title;

    /**
     * Order number as the server sends it, as text.
     */
    @SerializedName("ItemOrderNumber")
    @Expose
    private String ItemOrderNumberStr;

    /**
     * Numeric form of ItemOrderNumberStr, filled after a sync so rows sort by number. Not in JSON.
     */
    private int itemOrderNumber;

    /**
     * What the sync did to this item since the last sync (Constants.NEW, UPDATE or DELETE); a
     * deleted item is removed from the database. Absent in plain list replies.
     */
    @SerializedName("Status")
    @Expose
    private String Status;

    public String getCustomID() {
        return CustomID;
    }

    public void setCustomID(String customID) {
        CustomID = customID;
    }

    public String getProfileID() {
        return ProfileID;
    }

    public void setProfileID(String profileID) {
        ProfileID = profileID;
    }

    public String getUserModuleID() {
        return UserModuleID;
    }

    public void setUserModuleID(String userModuleID) {
        UserModuleID = userModuleID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getItemOrderNumberStr() {
        return ItemOrderNumberStr;
    }

    public int getItemOrderNumber() {
        return itemOrderNumber;
    }

    public void setItemOrderNumber(int itemOrderNumber) {
        this.itemOrderNumber = itemOrderNumber;
    }

    public String getStatus() {
        return Status;
    }
}
