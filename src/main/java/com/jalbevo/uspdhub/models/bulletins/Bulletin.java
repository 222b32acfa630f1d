package com.jalbevo.uspdhub.models.bulletins;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One bulletin of a business.
 */
public class Bulletin {

    @SerializedName("BulletinID")
    @Expose
    private String BulletinID;
    @SerializedName("ProfileID")
    @Expose
    private String ProfileID;
    @SerializedName("UserModuleID")
    @Expose
    private String UserModuleID;
    @SerializedName("CategoryID")
    @Expose
    private String CategoryID;
    @SerializedName("BulletinTitle")
    @Expose
    private String BulletinTitle;
    @SerializedName("BulletinHtml")
    @Expose
    private String BulletinHtml;
    @SerializedName("PublishDate")
    @Expose
    private String PublishDate;

    /**
     * Order number as the server sends it, as text.
     */
    @SerializedName("BulletinOrderNumber")
    @Expose
    private String BulletinOrderNumberStr;

    /**
     * Numeric form of BulletinOrderNumberStr, filled after a sync so rows sort by number. Not in
     * JSON.
     */
    private int bulletinOrderNumber;

    /**
     * What the sync did to this item since the last sync (Constants.NEW, UPDATE or DELETE); a
     * deleted item is removed from the database. Absent in plain list replies.
     */
    @SerializedName("Status")
    @Expose
    private String Status;

    public String getBulletinID() {
        return BulletinID;
    }

    public void setBulletinID(String bulletinID) {
        BulletinID = bulletinID;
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

    public String getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(String categoryID) {
        CategoryID = categoryID;
    }

    public String getBulletinTitle() {
        return BulletinTitle;
    }

    public void setBulletinTitle(String bulletinTitle) {
        BulletinTitle = bulletinTitle;
    }

    public String getBulletinHtml() {
        return BulletinHtml;
    }

    public void setBulletinHtml(String bulletinHtml) {
        BulletinHtml = bulletinHtml;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String publishDate) {
        PublishDate = publishDate;
    }

    public String getBulletinOrderNumberStr() {
        return BulletinOrderNumberStr;
    }

    public void setBulletinOrderNumberStr(String bulletinOrderNumberStr) {
        BulletinOrderNumberStr = bulletinOrderNumberStr;
    }

    public int getBulletinOrderNumber() {
        return bulletinOrderNumber;
    }

    public void setBulletinOrderNumber(int bulletinOrderNumber) {
        this.bulletinOrderNumber = bulletinOrderNumber;
    }

    public String getStatus() {
        return Status;
    }
}
