/*
 * Read-only once Gson fills it: it has no setters, so its four values come only from the JSON keys
 * PushID, Title, Message and SentDate.
 */
package com.jalbevo.uspdhub.models.Notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One push notification sent by a business.
 */
public class PushNotification {

    @SerializedName("PushID")
    @Expose
    private String PushID;
    @SerializedName("Title")
    @Expose
    private String Title;
    @SerializedName("Message")
    @Expose
    private String Message;
    /**
     * Kept as the server's text; nothing here parses it.
     */
    @SerializedName("SentDate")
    @Expose
    private String SentDate;

    public String getPushID() {
        return PushID;
    }

    public String getTitle() {
        return Title;
    }

    public String getMessage() {
        return Message;
    }

    public String getSentDate() {
        return SentDate;
    }
}
