/*
 * A mutable holder for ten string values that a caller fills in one constructor call and can
 * change later through getters and setters. There is no other logic, and no value is checked or
 * converted.
 */
package com.jalbevo.uspdhub.network.api.request;

public class ProfileDetailsByBCodeRequest {

    private String pBCode;
    /**
     * The coordinates and the radius are kept as strings, so callers must turn their numbers into
     * text before passing them in. Nothing here checks that they parse.
     */
    private String pLatitude2;
    private String pLongitude2;
    private String pRadius;
    private String pVCode;
    private String pIconSize;
    private String pDeviceType;
    /**
     * Every field may be null, because neither the constructor nor the setters reject null.
     */
    private  String pDeviceID;
    private String  pUniqueID;
    private String pAppID;

    /**
     * The parameters are all strings and are taken by position, so two swapped arguments still
     * compile and are stored in the wrong fields. The parameter order matches the field order
     * above.
     */
    public ProfileDetailsByBCodeRequest(String pBCode, String pLatitude2, String pLongitude2, String pRadius, String pVCode, String pIconSize, String pDeviceType, String pDeviceID, String pUniqueID, String pAppID) {
        this.pBCode = pBCode;
        this.pLatitude2 = pLatitude2;
        this.pLongitude2 = pLongitude2;
        this.pRadius = pRadius;
        this.pVCode = pVCode;
        this.pIconSize = pIconSize;
        this.pDeviceType = pDeviceType;
        this.pDeviceID = pDeviceID;
        this.pUniqueID = pUniqueID;
        this.pAppID = pAppID;
    }

    /**
     * Each accessor keeps the lowercase p of its field right after get or set, for example
     * getpBCode instead of getPBCode.
     */
    public String getpBCode() {
        return pBCode;
    }

    public void setpBCode(String pBCode) {
        this.pBCode = pBCode;
    }

    public String getpLatitude2() {
        return pLatitude2;
    }

    public void setpLatitude2(String pLatitude2) {
        this.pLatitude2 = pLatitude2;
    }

    public String getpLongitude2() {
        return pLongitude2;
    }

    public void setpLongitude2(String pLongitude2) {
        this.pLongitude2 = pLongitude2;
    }

    public String getpRadius() {
        return pRadius;
    }

    public void setpRadius(String pRadius) {
        this.pRadius = pRadius;
    }

    public String getpVCode() {
        return pVCode;
    }

    public void setpVCode(String pVCode) {
        this.pVCode = pVCode;
    }

    public String getpIconSize() {
        return pIconSize;
    }

    public void setpIconSize(String pIconSize) {
        this.pIconSize = pIconSize;
    }

    public String getpDeviceType() {
        return pDeviceType;
    }

    public void setpDeviceType(String pDeviceType) {
        this.pDeviceType = pDeviceType;
    }

    public String getpDeviceID() {
        return pDeviceID;
    }

    public void setpDeviceID(String pDeviceID) {
        this.pDeviceID = pDeviceID;
    }

    public String getpUniqueID() {
        return pUniqueID;
    }

    public void setpUniqueID(String pUniqueID) {
        this.pUniqueID = pUniqueID;
    }

    public String getpAppID() {
        return pAppID;
    }

    public void setpAppID(String pAppID) {
        this.pAppID = pAppID;
    }
}
