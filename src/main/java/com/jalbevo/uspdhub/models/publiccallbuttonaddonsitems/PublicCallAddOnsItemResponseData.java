package com.jalbevo.uspdhub.models.publiccallbuttonaddonsitems;

/**
 * Reply of CallButtons/GetPublicCallbuttonAddons_Items.
 */
public class PublicCallAddOnsItemResponseData {
}
