/*
 * One category of the forms list as Gson reads it, giving the id, name and icon that the fragment
 * passes to FormMapper.mapFormCategory.
 */
package com.jalbevo.uspdhub.formodule.response.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category {

    /**
     * Boxed, so a key missing from the JSON reads as null rather than 0.
     */
    @SerializedName("CategoryID")
    @Expose
    private Integer CategoryID;
    @SerializedName("CategoryName")
    @Expose
    private String CategoryName;
    @SerializedName("CategoryIcon")
    @Expose
    private String CategoryIcon;

    public Integer getCategoryID() {
        return CategoryID;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public String getCategoryIcon() {
        return CategoryIcon;
    }
}
