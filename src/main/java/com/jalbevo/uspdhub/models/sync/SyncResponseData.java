/*
 * Wraps the sync body under the SyncResponse key; getSyncResponse returns null when that key is
 * missing.
 */
package com.jalbevo.uspdhub.models.sync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of Sync/GetSyncData.
 */
public class SyncResponseData {

    @SerializedName("SyncResponse")
    @Expose
    private SyncResponse SyncResponse;

    public SyncResponse getSyncResponse() {
        return SyncResponse;
    }
}
