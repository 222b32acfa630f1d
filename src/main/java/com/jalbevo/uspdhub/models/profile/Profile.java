/*
 * Holds one server profile record as String fields that Gson fills from the JSON keys named in
 * each @SerializedName. There is no constructor besides the default and no setter, so values come
 * in only through deserialization, and a key absent from the reply leaves its field null. Every
 * value, including the Is... fields and the coordinates, is kept exactly as sent, so any parsing
 * is left to callers. @Expose on each field keeps it in when the Gson instance excludes unexposed
 * fields.
 */
package com.jalbevo.uspdhub.models.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A business as the server sends it. ProfileMapper turns it into the stored Company.
 */
public class Profile {

    /**
     * Profile id as text; nothing here parses or checks it.
     */
    @SerializedName("PID")
    @Expose
    private String PID;
    @SerializedName("PName")
    @Expose
    private String PName;
    @SerializedName("PBName")
    @Expose
    private String PBName;
    @SerializedName("PLogo")
    @Expose
    private String PLogo;
    @SerializedName("Address")
    @Expose
    private String Address;
    @SerializedName("City")
    @Expose
    private String City;
    @SerializedName("State")
    @Expose
    private String State;
    @SerializedName("Zipcode")
    @Expose
    private String Zipcode;
    /**
     * Each Is... field is a String kept exactly as sent; this class does not interpret it or tie
     * it to the matching value field.
     */
    @SerializedName("IsPName")
    @Expose
    private String IsPName;
    @SerializedName("IsAddress")
    @Expose
    private String IsAddress;
    @SerializedName("IsCity")
    @Expose
    private String IsCity;
    @SerializedName("IsState")
    @Expose
    private String IsState;
    @SerializedName("IsZipCode")
    @Expose
    private String IsZipCode;
    @SerializedName("IsShortLogo")
    @Expose
    private String IsShortLogo;
    @SerializedName("IsEmergencyNumber")
    @Expose
    private String IsEmergencyNumber;
    @SerializedName("EmergencyNumber")
    @Expose
    private String EmergencyNumber;
    @SerializedName("MobileNumber")
    @Expose
    private String MobileNumber;
    @SerializedName("Email")
    @Expose
    private String Email;
    /**
     * Latitude and Longitude arrive as text, so a caller needing numbers must parse them and
     * handle a null or malformed value itself.
     */
    @SerializedName("Latitude")
    @Expose
    private String Latitude;
    @SerializedName("Longitude")
    @Expose
    private String Longitude;
    @SerializedName("Profile_BG")
    @Expose
    private String Profile_BG;
    @SerializedName("IsCalendarView")
    @Expose
    private String IsCalendarView;
    @SerializedName("IsParent")
    @Expose
    private String IsParent;
    /**
     * ParentPID is stored as sent; nothing here checks it against IsParent.
     */
    @SerializedName("ParentPID")
    @Expose
    private String ParentPID;
    @SerializedName("UID")
    @Expose
    private String UID;

    /**
     * The passcode that opens the business's private call buttons.
     */
    @SerializedName("PassCode")
    @Expose
    private String PassCode;

    /**
     * HTML of the Home tab. The sync stores it as the business's Home content.
     */
    @SerializedName("HomeDescription")
    @Expose
    private String HomeDescription;

    /**
     * HTML of the About Us tab. The sync stores it as the business's About Us content.
     */
    @SerializedName("AboutUs")
    @Expose
    private String AboutUs;

    /**
     * Each getter returns the stored String as is, which is null when the reply lacked that key.
     */
    public String getPID() {
        return PID;
    }

    public String getPName() {
        return PName;
    }

    public String getPBName() {
        return PBName;
    }

    public String getPLogo() {
        return PLogo;
    }

    public String getAddress() {
        return Address;
    }

    public String getCity() {
        return City;
    }

    public String getState() {
        return State;
    }

    public String getZipcode() {
        return Zipcode;
    }

    public String getIsPName() {
        return IsPName;
    }

    public String getIsAddress() {
        return IsAddress;
    }

    public String getIsCity() {
        return IsCity;
    }

    public String getIsState() {
        return IsState;
    }

    public String getIsZipCode() {
        return IsZipCode;
    }

    public String getIsShortLogo() {
        return IsShortLogo;
    }

    public String getIsEmergencyNumber() {
        return IsEmergencyNumber;
    }

    public String getEmergencyNumber() {
        return EmergencyNumber;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public String getEmail() {
        return Email;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getProfile_BG() {
        return Profile_BG;
    }

    public String getIsCalendarView() {
        return IsCalendarView;
    }

    public String getIsParent() {
        return IsParent;
    }

    public String getParentPID() {
        return ParentPID;
    }

    public String getUID() {
        return UID;
    }

    /**
     * Returns the passcode exactly as the server sent it; no comparison or transformation happens
     * in this class.
     */
    public String getPassCode() {
        return PassCode;
    }

    /**
     * Returns raw HTML text; rendering it is left to the caller.
     */
    public String getHomeDescription() {
        return HomeDescription;
    }

    public String getAboutUs() {
        return AboutUs;
    }
}
