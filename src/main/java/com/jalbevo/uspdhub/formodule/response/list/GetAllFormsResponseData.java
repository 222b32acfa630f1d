package com.jalbevo.uspdhub.formodule.response.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of Forms/GetAllForms: the forms and the categories they are grouped in, both as FormMapper
 * takes them.
 */
public class GetAllFormsResponseData {

    @SerializedName("Forms")
    @Expose
    private List<FormDataResponse> Forms;
    @SerializedName("Categories")
    @Expose
    private List<Category> Categories;

    public List<FormDataResponse> getForms() {
        return Forms;
    }

    public List<Category> getCategories() {
        return Categories;
    }
}
