package com.jalbevo.uspdhub.models.publiccallbuttonaddonsitems;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalbevo.uspdhub.models.AddOnItem;

/**
 * One item of a public call button add-on: a number anyone can call.
 */
public class PublicCallbuttonAddOnsItems extends AddOnItem {

    @SerializedName("PhoneNumber")
    @Expose
    private String PhoneNumber;

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }
}
