/*
 * Carries only the server's Message text, which stays null when the reply omits it.
 */
package com.jalbevo.uspdhub.models.restpasscode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of User/ResetPassCode.
 */
public class ResetPasscodeResponseData {

    @SerializedName("Message")
    @Expose
    private String Message;

    public String getMessage() {
        return Message;
    }
}
