/*
 * Six strings, set once by the constructor, form the body. UserModuleID names the forms tool
 * within the profile, and the other fields identify the install and device type.
 */
package com.jalbevo.uspdhub.network.api.request.forms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of Forms/GetAllForms: the forms of one business's forms tool.
 */
public class AllFormsRequest {

    @SerializedName("ProfileID")
    @Expose
    private String pProfileID;
    @SerializedName("UserModuleID")
    @Expose
    private String pUserModuleID;
    @SerializedName("AppID")
    @Expose
    private String pAppID;
    @SerializedName("UniqueID")
    @Expose
    private String pUniqueID;
    @SerializedName("DeviceID")
    @Expose
    private String pDeviceID;
    @SerializedName("DeviceType")
    @Expose
    private String pDeviceType;

    /**
     * The order is ProfileID, UserModuleID, AppID, UniqueID, DeviceID, DeviceType.
     * FormDataByIDRequest puts FormID first and AppID after CustomID, so copying a call site
     * between the two needs care.
     */
    public AllFormsRequest(String pProfileID, String pUserModuleID, String pAppID, String pUniqueID, String pDeviceID, String pDeviceType) {
        this.pProfileID = pProfileID;
        this.pUserModuleID = pUserModuleID;
        this.pAppID = pAppID;
        this.pUniqueID = pUniqueID;
        this.pDeviceID = pDeviceID;
        this.pDeviceType = pDeviceType;
    }
}
