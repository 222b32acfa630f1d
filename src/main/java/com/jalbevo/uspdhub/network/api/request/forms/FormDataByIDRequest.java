/*
 * Builds the body that fetches one form's data. FormID, UserModuleID and CustomID locate the form
 * within a profile's tool, and the remaining fields identify the install. All eight are strings
 * set once by the constructor and written by Gson under their @SerializedName keys.
 */
package com.jalbevo.uspdhub.network.api.request.forms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FormDataByIDRequest {

    @SerializedName("FormID")
    @Expose
    private String pFormID;
    @SerializedName("UserModuleID")
    @Expose
    private String pUserModuleID;
    @SerializedName("CustomID")
    @Expose
    private String pCustomID;
    @SerializedName("AppID")
    @Expose
    private String pAppID;
    @SerializedName("ProfileID")
    @Expose
    private String pProfileID;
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
     * Eight Strings in a row, so the compiler cannot catch a swapped pair; ProfileID comes after
     * AppID here.
     */
    public FormDataByIDRequest(String pFormID, String pUserModuleID, String pCustomID, String pAppID, String pProfileID, String pUniqueID, String pDeviceID, String pDeviceType) {
        this.pFormID = pFormID;
        this.pUserModuleID = pUserModuleID;
        this.pCustomID = pCustomID;
        this.pAppID = pAppID;
        this.pProfileID = pProfileID;
        this.pUniqueID = pUniqueID;
        this.pDeviceID = pDeviceID;
        this.pDeviceType = pDeviceType;
    }
}
