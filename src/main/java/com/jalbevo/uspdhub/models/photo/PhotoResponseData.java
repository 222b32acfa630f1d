package com.jalbevo.uspdhub.models.photo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of Tools/GetAllPhotosByProfileID.
 */
public class PhotoResponseData {

    /**
     * Server time of this reply, kept as the gallery's last sync time.
     */
    @SerializedName("ServerSyncDateTime")
    @Expose
    private String ServerSyncDateTime;
    @SerializedName("Photos")
    @Expose
    private List<Photo> Photos = new ArrayList<>();

    public String getServerSyncDateTime() {
        return ServerSyncDateTime;
    }

    public List<Photo> getPhotos() {
        return Photos;
    }
}
