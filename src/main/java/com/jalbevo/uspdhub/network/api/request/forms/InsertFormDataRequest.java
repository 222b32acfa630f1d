/*
 * Builds the body that submits a filled-in form. It holds the form and tool ids, who submits it
 * and from where, and a list of FormRequest entries. Gson writes that list as a JSON array under
 * FormData, in list order.
 */
package com.jalbevo.uspdhub.network.api.request.forms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * pFormData holds one entry per form element, its id and its HTML-encoded value.
 */
public class InsertFormDataRequest {

    @SerializedName("FormID")
    @Expose
    private String pFormID;
    @SerializedName("UserModuleID")
    @Expose
    private String pUserModuleID;
    @SerializedName("ProfileID")
    @Expose
    private String pProfileID;
    @SerializedName("UserID")
    @Expose
    private String pUserID;
    @SerializedName("AppID")
    @Expose
    private String pAppID;
    @SerializedName("CustomID")
    @Expose
    private String pCustomID;
    @SerializedName("UniqueID")
    @Expose
    private String pUniqueID;
    /**
     * Free text; this class puts no limit on which sources are sent.
     */
    @SerializedName("Source")
    @Expose
    private String pSource;
    @SerializedName("DeviceType")
    @Expose
    private String pDeviceType;
    @SerializedName("FormData")
    @Expose
    private List<FormRequest> pFormData;

    /**
     * Ten parameters, nine of them Strings, so swapped ids still compile; the list is stored by
     * reference, so entries added to it before serialization are still sent.
     */
    public InsertFormDataRequest(String pFormID, String pUserModuleID, String pProfileID, String pUserID, String pAppID, String pCustomID, String pUniqueID, String pSource, String pDeviceType, List<FormRequest> pFormData) {
        this.pFormID = pFormID;
        this.pUserModuleID = pUserModuleID;
        this.pProfileID = pProfileID;
        this.pUserID = pUserID;
        this.pAppID = pAppID;
        this.pCustomID = pCustomID;
        this.pUniqueID = pUniqueID;
        this.pSource = pSource;
        this.pDeviceType = pDeviceType;
        this.pFormData = pFormData;
    }
}
