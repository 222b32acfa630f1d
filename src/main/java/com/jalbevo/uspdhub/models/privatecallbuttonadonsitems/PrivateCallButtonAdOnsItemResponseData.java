package com.jalbevo.uspdhub.models.privatecallbuttonadonsitems;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of CallButtons/GetPrivateCallbuttonAddons_Items.
 */
public class PrivateCallButtonAdOnsItemResponseData {

    @SerializedName("PrivateCallbuttonAddOnsItems")
    @Expose
    private List<PrivateCallbuttonAddOnsItems> PrivateCallbuttonAddOnsItems = new ArrayList<>();

    public List<PrivateCallbuttonAddOnsItems> getPrivateCallbuttonAddOnsItems() {
        return PrivateCallbuttonAddOnsItems;
    }

    public void setPrivateCallbuttonAddOnsItems(List<PrivateCallbuttonAddOnsItems> privateCallbuttonAddOnsItems) {
        PrivateCallbuttonAddOnsItems = privateCallbuttonAddOnsItems;
    }
}
