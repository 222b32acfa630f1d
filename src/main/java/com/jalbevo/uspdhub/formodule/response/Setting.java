package com.jalbevo.uspdhub.formodule.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One key/value setting of a form element, e.g. KeyName "IsRequired" with PairValue "1".
 */
public class Setting {

    @SerializedName("KeyName")
    @Expose
    private String KeyName;
    @SerializedName("PairValue")
    @Expose
    private String PairValue;

    public String getKeyName() {
        return KeyName;
    }

    public String getPairValue() {
        return PairValue;
    }
}
