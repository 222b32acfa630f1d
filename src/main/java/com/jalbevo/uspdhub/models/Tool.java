/*
 * Gson model of one tool entry from the server. Each annotated field is bound to the JSON key
 * named in its @SerializedName. iconSelected has no annotation, and getIconSelected does not read
 * it. Instead, getIconSelected derives the selected icon from iconDefault, so only the default
 * icon name has to come from the server.
 */
package com.jalbevo.uspdhub.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Tool {

    @SerializedName("ID")
    @Expose
    public String ID;
    @SerializedName("Name")
    @Expose
    public String Name;
    /**
     * The server's "Icon" key fills iconDefault, and the selected-state icon name is derived from
     * it.
     */
    @SerializedName("Icon")
    @Expose
    public String iconDefault;
    public String iconSelected;
    @SerializedName("DisplayOrderType")
    @Expose
    public String DisplayOrderType;

    @SerializedName("UserModuleID")
    @Expose
    public String UserModuleID;

    @SerializedName("NoItemsMessage")
    @Expose
    public String noItemsMessage;

    @SerializedName("ProfileID")
    @Expose
    public String profileId;

    @SerializedName("TabType")
    @Expose
    private String TabType;

    @SerializedName("ButtonsOrderNo")
    @Expose
    private String ButtonsOrderNo;


    public String getDisplayOrderType() {
        return DisplayOrderType;
    }

    public void setDisplayOrderType(String displayOrderType) {
        this.DisplayOrderType = displayOrderType;
    }

    public String getUserModuleID() {
        return UserModuleID;
    }

    public void setUserModuleID(String userModuleID) {
        this.UserModuleID = userModuleID;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getNoItemsMessage() {
        return noItemsMessage;
    }

    public void setNoItemsMessage(String noItemsMessage) {
        this.noItemsMessage = noItemsMessage;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getIconDefault() {
        return iconDefault;
    }

    public void setIconDefault(String iconDefault) {
        this.iconDefault = iconDefault;
    }

    /**
     * Replaces every "_n_" in the default icon name with "_s_", so "home_n_1.png" yields
     * "home_s_1.png". A name without "_n_" comes back unchanged. A null default icon throws here.
     */
    public String getIconSelected() {
        return this.getIconDefault().replace("_n_", "_s_");
    }

    public void setIconSelected(String iconSelected) {
        this.iconSelected = iconSelected;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getTabType() {
        return TabType;
    }

    public void setTabType(String tabType) {
        TabType = tabType;
    }

    public String getButtonsOrderNo() {
        return ButtonsOrderNo;
    }

    public void setButtonsOrderNo(String buttonsOrderNo) {
        ButtonsOrderNo = buttonsOrderNo;
    }
}
