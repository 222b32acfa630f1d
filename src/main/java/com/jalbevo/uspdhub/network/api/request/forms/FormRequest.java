package com.jalbevo.uspdhub.network.api.request.forms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One submitted form element: its id and its value, sent inside InsertFormDataRequest.
 */
public class FormRequest {

    @SerializedName("ElementID")
    @Expose
    private int elementId;
    @SerializedName("ElementValue")
    @Expose
    private String elementValue;

    public void setElementId(int elementId) {
        this.elementId = elementId;
    }

    public void setElementValue(String elementValue) {
        this.elementValue = elementValue;
    }
}
