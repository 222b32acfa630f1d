package com.jalbevo.uspdhub.models.pscaddonsitems;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of CallButtons/GetPSCAddons_Items.
 */
public class PSCAddOnsItemResponseData {

    @SerializedName("PrivateSmartConnects")
    @Expose
    private List<PrivateSmartConnect> PrivateSmartConnects = new ArrayList<>();

    public List<PrivateSmartConnect> getPrivateSmartConnects() {
        return PrivateSmartConnects;
    }

    public void setPrivateSmartConnects(List<PrivateSmartConnect> privateSmartConnects) {
        PrivateSmartConnects = privateSmartConnects;
    }
}
