package com.jalbevo.uspdhub.formodule.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A form: its title and elements in display order. A non-null Alert means the form is not shown
 * and the alert text is shown instead.
 */
public class FormResponse {

    @SerializedName("Title")
    @Expose
    private String Title;
    @SerializedName("Alert")
    @Expose
    private String Alert;
    @SerializedName("Elements")
    @Expose
    private List<Element> Elements;

    public String getTitle() {
        return Title;
    }

    public String getAlert() {
        return Alert;
    }

    public List<Element> getElements() {
        return Elements;
    }
}
