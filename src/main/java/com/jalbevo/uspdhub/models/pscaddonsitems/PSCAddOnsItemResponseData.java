package com.jalbevo.uspdhub.models.pscaddonsitems;

/**
 * Reply of CallButtons/GetPSCAddons_Items.
 */
public class PSCAddOnsItemResponseData {
}
