/*
 * Wraps the list of push notifications that Gson reads from the Notifications key.
 */
package com.jalbevo.uspdhub.models.Notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of Tools/GetPushNotifications.
 */
public class NotificationResponseData {

    /**
     * Starts as an empty list, so getNotifications gives an empty list rather than null when the
     * reply has no Notifications key.
     */
    @SerializedName("Notifications")
    @Expose
    private List<PushNotification> Notifications = new ArrayList<>();

    public List<PushNotification> getNotifications() {
        return Notifications;
    }
}
