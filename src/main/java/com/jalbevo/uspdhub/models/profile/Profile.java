package com.jalbevo.uspdhub.models.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A business as the server sends it. ProfileMapper turns it into the stored Company.
 */
public class Profile {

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

    public String getPID() {
        return PID;
    }

    public void setPID(String pID) {
        PID = pID;
    }

    public String getPName() {
        return PName;
    }

    public void setPName(String pName) {
        PName = pName;
    }

    public String getPBName() {
        return PBName;
    }

    public void setPBName(String pBName) {
        PBName = pBName;
    }

    public String getPLogo() {
        return PLogo;
    }

    public void setPLogo(String pLogo) {
        PLogo = pLogo;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getZipcode() {
        return Zipcode;
    }

    public void setZipcode(String zipcode) {
        Zipcode = zipcode;
    }

    public String getIsPName() {
        return IsPName;
    }

    public void setIsPName(String isPName) {
        IsPName = isPName;
    }

    public String getIsAddress() {
        return IsAddress;
    }

    public void setIsAddress(String isAddress) {
        IsAddress = isAddress;
    }

    public String getIsCity() {
        return IsCity;
    }

    public void setIsCity(String isCity) {
        IsCity = isCity;
    }

    public String getIsState() {
        return IsState;
    }

    public void setIsState(String isState) {
        IsState = isState;
    }

    public String getIsZipCode() {
        return IsZipCode;
    }

    public void setIsZipCode(String isZipCode) {
        IsZipCode = isZipCode;
    }

    public String getIsShortLogo() {
        return IsShortLogo;
    }

    public void setIsShortLogo(String isShortLogo) {
        IsShortLogo = isShortLogo;
    }

    public String getIsEmergencyNumber() {
        return IsEmergencyNumber;
    }

    public void setIsEmergencyNumber(String isEmergencyNumber) {
        IsEmergencyNumber = isEmergencyNumber;
    }

    public String getEmergencyNumber() {
        return EmergencyNumber;
    }

    public void setEmergencyNumber(String emergencyNumber) {
        EmergencyNumber = emergencyNumber;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getProfile_BG() {
        return Profile_BG;
    }

    public void setProfile_BG(String profile_BG) {
        Profile_BG = profile_BG;
    }

    public String getIsCalendarView() {
        return IsCalendarView;
    }

    public void setIsCalendarView(String isCalendarView) {
        IsCalendarView = isCalendarView;
    }

    public String getIsParent() {
        return IsParent;
    }

    public void setIsParent(String isParent) {
        IsParent = isParent;
    }

    public String getParentPID() {
        return ParentPID;
    }

    public void setParentPID(String parentPID) {
        ParentPID = parentPID;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String uID) {
        UID = uID;
    }

    public String getPassCode() {
        return PassCode;
    }

    public String getHomeDescription() {
        return HomeDescription;
    }

    public void setHomeDescription(String homeDescription) {
        HomeDescription = homeDescription;
    }

    public String getAboutUs() {
        return AboutUs;
    }

    public void setAboutUs(String aboutUs) {
        AboutUs = aboutUs;
    }
}
