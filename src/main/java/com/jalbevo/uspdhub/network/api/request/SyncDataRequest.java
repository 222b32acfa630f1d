/*
 * Carries the body of the sync call: which profiles to sync, how this install and its screen are
 * identified, and the sync markers. These are thirteen strings set once by the constructor and
 * written by Gson under their @SerializedName keys.
 */
package com.jalbevo.uspdhub.network.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * pProfileIDs and pNotificationsTabLastSyncTimes are comma-joined lists in the same order (the
 * second is empty when only some profiles are synced); pIsFirstSync is "true" or "false".
 */
public class SyncDataRequest {

    /**
     * The two lists are matched by position, so the nth time in pNotificationsTabLastSyncTimes
     * belongs to the nth id here; for example, ids "a,b" with times "t1,t2" pair a with t1 and b
     * with t2.
     */
    @SerializedName("ProfileIDs")
    @Expose
    private String pProfileIDs;
    @SerializedName("AppID")
    @Expose
    private String pAppID;
    @SerializedName("UniqueID")
    @Expose
    private String pUniqueID;
    @SerializedName("DeviceID")
    @Expose
    private String pDeviceID;
    @SerializedName("LastSyncTime")
    @Expose
    private String pLastSyncTime;
    @SerializedName("IsFirstSync")
    @Expose
    private String pIsFirstSync;
    @SerializedName("TabletName")
    @Expose
    private String pTabletName;
    /**
     * Even the width is a String, so Gson writes it quoted, not as a JSON number.
     */
    @SerializedName("TabletWidth")
    @Expose
    private String pTabletWidth;
    @SerializedName("IconSize")
    @Expose
    private String pIconSize;
    @SerializedName("VCode")
    @Expose
    private String pVCode;
    @SerializedName("DeviceType")
    @Expose
    private String pDeviceType;
    @SerializedName("AppVersion")
    @Expose
    private String pAppVersion;
    @SerializedName("NotificationsTabLastSyncTimes")
    @Expose
    private String pNotificationsTabLastSyncTimes;

    /**
     * Thirteen String parameters in a row, so the compiler cannot catch two swapped arguments;
     * each call site must follow this exact order.
     */
    public SyncDataRequest(String pProfileIDs, String pAppID, String pUniqueID, String pDeviceID, String pLastSyncTime, String pIsFirstSync, String pTabletName, String pTabletWidth, String pIconSize, String pVCode, String pDeviceType, String pAppVersion, String pNotificationsTabLastSyncTimes) {
        this.pProfileIDs = pProfileIDs;
        this.pAppID = pAppID;
        this.pUniqueID = pUniqueID;
        this.pDeviceID = pDeviceID;
        this.pLastSyncTime = pLastSyncTime;
        this.pIsFirstSync = pIsFirstSync;
        this.pTabletName = pTabletName;
        this.pTabletWidth = pTabletWidth;
        this.pIconSize = pIconSize;
        this.pVCode = pVCode;
        this.pDeviceType = pDeviceType;
        this.pAppVersion = pAppVersion;
        this.pNotificationsTabLastSyncTimes = pNotificationsTabLastSyncTimes;
    }
}
