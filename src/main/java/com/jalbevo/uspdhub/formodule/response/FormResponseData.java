/*
 * Wraps the single form object that the server sends under the Response key; Gson fills it from
 * JSON.
 */
package com.jalbevo.uspdhub.formodule.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of Forms/GetFormDataByID.
 */
public class FormResponseData {

    @SerializedName("Response")
    @Expose
    private FormResponse Response;

    public FormResponse getResponse() {
        return Response;
    }
}
