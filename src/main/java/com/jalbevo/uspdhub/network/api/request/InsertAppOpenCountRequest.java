package com.jalbevo.uspdhub.network.api.request;

/**
 * Counts one opening of a business's app; the body is the same as ToolsRequest's.
 */
public class InsertAppOpenCountRequest extends ToolsRequest {

    public InsertAppOpenCountRequest(String pProfileID, String pAppID, String pUniqueID, String pDeviceID, String pDeviceType, String pDeviceDensity, String pAppName, String pTabletName) {
        super(pProfileID, pAppID, pUniqueID, pDeviceID, pDeviceType, pDeviceDensity, pAppName, pTabletName);
    }
}
