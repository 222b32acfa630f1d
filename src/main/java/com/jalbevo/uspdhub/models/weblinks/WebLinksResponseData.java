package com.jalbevo.uspdhub.models.weblinks;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of Tools/GetWeblinks_CategoriesByPID.
 */
public class WebLinksResponseData {

    @SerializedName("Data")
    @Expose
    private WebLinkData Data;

    public WebLinkData getData() {
        return Data;
    }

    public void setData(WebLinkData data) {
        Data = data;
    }
}
