/*
 * Holds one business's display and contact data as plain strings, plus two flags for the screens.
 * writeToParcel and the Parcel constructor form a pair: the constructor must read values in
 * exactly the order writeToParcel wrote them, because a Parcel carries no field names. CREATOR is
 * the entry point Android uses to rebuild the object on the receiving side. Getters and setters do
 * no checks or conversion, so null and any text pass straight through.
 */
package com.jalbevo.uspdhub.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A stored business, built from a server Profile by ProfileMapper. It travels between screens as a
 * Parcelable, and every field, the two local flags included, survives the parcel.
 */
public class Company implements Parcelable {

    /**
     * Public because some callers read company.PID directly; getPID returns the same value.
     */
    public String PID;
    private String PName;

    /**
     * Business code name. Sub-app lists also use it to mark their section header rows.
     */
    private String PBName;
    private String PLogo;
    private String Address;
    private String City;
    private String State;
    private String Zipcode;

    /**
     * The Is... flags hold "true" or "false" as text and say whether the matching value is shown.
     */
    private String IsPName;
    private String IsAddress;
    private String IsCity;
    private String IsState;
    private String IsZipCode;

    /**
     * "true" shows the short logo beside the text; anything else shows only the long logo.
     */
    private String IsShortLogo;
    private String IsEmergencyNumber;
    private String EmergencyNumber;
    private String MobileNumber;
    private String Email;
    /**
     * Coordinates are kept as text and nothing here parses them, so a caller that needs numbers
     * must handle null or non-numeric values itself.
     */
    private String Latitude;
    private String Longitude;

    /**
     * Background image URL of the business's Home screen.
     */
    private String Profile_BG;
    private String IsCalendarView;

    /**
     * "true" for a parent app, which cannot be added or removed from a sub-app list.
     */
    private String IsParent;
    private String ParentPID;
    private String UID;

    /**
     * Opens the business's private call buttons while the passcode setting is on.
     */
    private String PassCode;

    /**
     * Ticked in the favorites delete mode. Local state, not stored.
     */
    private boolean checked;

    /**
     * Already among the stored businesses, as shown in a sub-app list. Local state, not stored.
     */
    private boolean added;

    public String getPID() {
        return PID;
    }

    /**
     * Writes the public field PID, so a direct assignment to company.PID and this setter have the
     * same effect.
     */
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

    public void setPassCode(String passCode) {
        PassCode = passCode;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    /**
     * No-argument constructor used by ProfileMapper, which then fills each field through the
     * setters; both boolean flags start false.
     */
    public Company() {
    }

    /**
     * Reads the 26 strings and then the two flag bytes in the order writeToParcel wrote them. If a
     * field is added or moved on only one side, every later value lands in the wrong field; for
     * example, dropping the City read would put State's text into City.
     */
    protected Company(Parcel in) {
        PID = in.readString();
        PName = in.readString();
        PBName = in.readString();
        PLogo = in.readString();
        Address = in.readString();
        City = in.readString();
        State = in.readString();
        Zipcode = in.readString();
        IsPName = in.readString();
        IsAddress = in.readString();
        IsCity = in.readString();
        IsState = in.readString();
        IsZipCode = in.readString();
        IsShortLogo = in.readString();
        IsEmergencyNumber = in.readString();
        EmergencyNumber = in.readString();
        MobileNumber = in.readString();
        Email = in.readString();
        Latitude = in.readString();
        Longitude = in.readString();
        Profile_BG = in.readString();
        IsCalendarView = in.readString();
        IsParent = in.readString();
        ParentPID = in.readString();
        UID = in.readString();
        PassCode = in.readString();
        // Any non-zero byte counts as true, which matches the 1 that writeToParcel writes for
        // true.
        checked = in.readByte() != 0;
        added = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel's writeString and readString accept null, so a value the server left out comes
        // back as null rather than as empty text.
        dest.writeString(PID);
        dest.writeString(PName);
        dest.writeString(PBName);
        dest.writeString(PLogo);
        dest.writeString(Address);
        dest.writeString(City);
        dest.writeString(State);
        dest.writeString(Zipcode);
        dest.writeString(IsPName);
        dest.writeString(IsAddress);
        dest.writeString(IsCity);
        dest.writeString(IsState);
        dest.writeString(IsZipCode);
        dest.writeString(IsShortLogo);
        dest.writeString(IsEmergencyNumber);
        dest.writeString(EmergencyNumber);
        dest.writeString(MobileNumber);
        dest.writeString(Email);
        dest.writeString(Latitude);
        dest.writeString(Longitude);
        dest.writeString(Profile_BG);
        dest.writeString(IsCalendarView);
        dest.writeString(IsParent);
        dest.writeString(ParentPID);
        dest.writeString(UID);
        dest.writeString(PassCode);
        // Each flag goes out as one byte, 1 for true and 0 for false, and the last two readByte
        // calls in the constructor read it back.
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeByte((byte) (added ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds only strings and bytes, and no file descriptors.
        return 0;
    }

    /**
     * Android's Parcelable contract requires this public static CREATOR field; without it, a
     * Company cannot be read back from an Intent or Bundle.
     */
    public static final Creator<Company> CREATOR = new Creator<Company>() {
        @Override
        public Company createFromParcel(Parcel in) {
            return new Company(in);
        }

        @Override
        public Company[] newArray(int size) {
            // Only allocates the array; its slots stay null until the framework fills them through
            // createFromParcel.
            return new Company[size];
        }
    };
}
