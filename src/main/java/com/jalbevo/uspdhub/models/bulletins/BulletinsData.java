package com.jalbevo.uspdhub.models.bulletins;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of Bulletins/GetActiveBulletinsByProfileID.
 */
public class BulletinsData {

    @SerializedName("ServerSyncDateTime")
    @Expose
    private String ServerSyncDateTime;
    @SerializedName("Bulletins")
    @Expose
    private List<Bulletin> Bulletins = new ArrayList<>();

    public String getServerSyncDateTime() {
        return ServerSyncDateTime;
    }

    public void setServerSyncDateTime(String serverSyncDateTime) {
        ServerSyncDateTime = serverSyncDateTime;
    }

    public List<Bulletin> getBulletins() {
        return Bulletins;
    }

    public void setBulletins(List<Bulletin> bulletins) {
        Bulletins = bulletins;
    }
}
