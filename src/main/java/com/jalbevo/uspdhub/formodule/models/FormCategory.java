/*
 * Holds one category heading of the forms list together with the FormItem objects filed under it;
 * the list fragment adds the heading as a row and then each of its forms as rows after it.
 */
package com.jalbevo.uspdhub.formodule.models;

import java.util.List;

/**
 * A forms-list category with the forms that belong to it, built by FormMapper.
 */
public class FormCategory {

    private String categoryName;
    private Integer categoryID;
    private String categoryIcon;
    /**
     * The fragment calls isEmpty on this list, so it must be set (an empty list is fine) before
     * the category is shown.
     */
    private List<FormItem> formList;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Integer getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(Integer categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public List<FormItem> getFormList() {
        return formList;
    }

    public void setFormList(List<FormItem> formList) {
        this.formList = formList;
    }
}
