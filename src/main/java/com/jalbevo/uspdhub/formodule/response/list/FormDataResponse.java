/*
 * One form of the GetAllForms reply as Gson reads it; every field stays a String exactly as
 * received, and the fragment hands the list of these to FormMapper.mapFormItem to make FormItem
 * rows.
 */
package com.jalbevo.uspdhub.formodule.response.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One form of the forms list. CategoryID comes as text and is turned into a number by FormMapper.
 */
public class FormDataResponse {

    /**
     * Any key absent from the JSON leaves its field null, and the getters return the fields as
     * they are.
     */
    @SerializedName("FormID")
    @Expose
    private String FormID;
    @SerializedName("FormTitle")
    @Expose
    private String FormTitle;
    @SerializedName("FormDescription")
    @Expose
    private String FormDescription;
    @SerializedName("FormThumbnail")
    @Expose
    private String FormThumbnail;
    @SerializedName("FormCategory")
    @Expose
    private String FormCategory;
    @SerializedName("CategoryID")
    @Expose
    private String CategoryID;

    public String getFormID() {
        return FormID;
    }

    public String getFormTitle() {
        return FormTitle;
    }

    public String getFormDescription() {
        return FormDescription;
    }

    public String getFormThumbnail() {
        return FormThumbnail;
    }

    public String getFormCategory() {
        return FormCategory;
    }

    public String getCategoryID() {
        return CategoryID;
    }
}
