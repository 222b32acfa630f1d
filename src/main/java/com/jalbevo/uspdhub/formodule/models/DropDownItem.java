package com.jalbevo.uspdhub.formodule.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One choice of a Dropdown element. pairValue is the text submitted for it.
 */
public class DropDownItem {

    @SerializedName("KeyName")
    @Expose
    private String keyName;
    @SerializedName("PairValue")
    @Expose
    private String pairValue;

    public DropDownItem(String keyName, String pairValue) {
        this.keyName = keyName;
        this.pairValue = pairValue;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getPairValue() {
        return pairValue;
    }
}
