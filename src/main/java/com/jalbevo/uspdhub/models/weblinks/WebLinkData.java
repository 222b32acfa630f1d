/*
 * Gson fills both lists from the WebLinks and WebLinksCategories keys; each starts empty, so a
 * missing key gives an empty list.
 */
package com.jalbevo.uspdhub.models.weblinks;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Web links and their categories.
 */
public class WebLinkData {

    /**
     * This class does no matching between links and categories; any pairing is left to callers.
     */
    @SerializedName("WebLinks")
    @Expose
    private List<WebLinks> WebLinks = new ArrayList<>();
    @SerializedName("WebLinksCategories")
    @Expose
    private List<WebLinksCategory> WebLinksCategories = new ArrayList<>();

    public List<WebLinks> getWebLinks() {
        return WebLinks;
    }

    public List<WebLinksCategory> getWebLinksCategories() {
        return WebLinksCategories;
    }
}
