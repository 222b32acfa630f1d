package com.jalbevo.uspdhub.models.Notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of Tools/GetPushNotifications.
 */
public class NotificationResponseData {

    @SerializedName("ServerSyncDateTime")
    @Expose
    private String ServerSyncDateTime;
    @SerializedName("Notifications")
    @Expose
    private List<PushNotification> Notifications = new ArrayList<>();

    public String getServerSyncDateTime() {
        return ServerSyncDateTime;
    }

    public void setServerSyncDateTime(String serverSyncDateTime) {
        ServerSyncDateTime = serverSyncDateTime;
    }

    public List<PushNotification> getNotifications() {
        return Notifications;
    }

    public void setNotifications(List<PushNotification> notifications) {
        Notifications = notifications;
    }
}
