/*
 * Plain data holder for one form row: the text and thumbnail the list shows, the id passed on when
 * the row is tapped, and the number of the category it is filed under.
 */
package com.jalbevo.uspdhub.formodule.models;

/**
 * A form in the forms list, built by FormMapper from the server's FormDataResponse.
 */
public class FormItem {

    private String formTitle;
    private String formCategory;
    /**
     * The list shows this through Utils.getHtmlText and hides its view when that text comes out
     * empty.
     */
    private String formDescription;
    /**
     * Kept as text and handed unchanged to FormModuleActivity when the row is tapped.
     */
    private String formID;
    /**
     * An image URL; when null or empty the list hides the thumbnail view.
     */
    private String formThumbnail;
    /**
     * Stays 0 when the server's category id is not a number.
     */
    private int categoryID;

    public String getFormTitle() {
        return formTitle;
    }

    public void setFormTitle(String formTitle) {
        this.formTitle = formTitle;
    }

    public String getFormCategory() {
        return formCategory;
    }

    public void setFormCategory(String formCategory) {
        this.formCategory = formCategory;
    }

    public String getFormDescription() {
        return formDescription;
    }

    public void setFormDescription(String formDescription) {
        this.formDescription = formDescription;
    }

    public String getFormID() {
        return formID;
    }

    public void setFormID(String formID) {
        this.formID = formID;
    }

    public String getFormThumbnail() {
        return formThumbnail;
    }

    public void setFormThumbnail(String formThumbnail) {
        this.formThumbnail = formThumbnail;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }
}
