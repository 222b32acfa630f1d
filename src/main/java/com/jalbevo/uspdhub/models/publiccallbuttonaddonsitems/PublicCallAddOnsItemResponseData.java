package com.jalbevo.uspdhub.models.publiccallbuttonaddonsitems;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of CallButtons/GetPublicCallbuttonAddons_Items.
 */
public class PublicCallAddOnsItemResponseData {

    @SerializedName("PublicCallbuttonAddOnsItems")
    @Expose
    private List<PublicCallbuttonAddOnsItems> PublicCallbuttonAddOnsItems = new ArrayList<>();

    public List<PublicCallbuttonAddOnsItems> getPublicCallbuttonAddOnsItems() {
        return PublicCallbuttonAddOnsItems;
    }

    public void setPublicCallbuttonAddOnsItems(List<PublicCallbuttonAddOnsItems> publicCallbuttonAddOnsItems) {
        PublicCallbuttonAddOnsItems = publicCallbuttonAddOnsItems;
    }
}
