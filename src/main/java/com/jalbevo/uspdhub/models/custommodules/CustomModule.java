/*
 * Adds the page HTML and publish date to the shared add-on item fields; Gson fills both the
 * inherited fields and these two from one JSON object, matching each by its SerializedName key.
 */
package com.jalbevo.uspdhub.models.custommodules;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalbevo.uspdhub.models.AddOnItem;

/**
 * One item of an add-on (custom module) tool.
 */
public class CustomModule extends AddOnItem {

    @SerializedName("HtmlContent")
    @Expose
    private String HtmlContent;
    @SerializedName("PublishDate")
    @Expose
    private String PublishDate;

    public String getHtmlContent() {
        return HtmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        HtmlContent = htmlContent;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String publishDate) {
        PublishDate = publishDate;
    }
}
