package com.jalbevo.uspdhub.models.privatecallbuttonadonsitems;

/**
 * Reply of CallButtons/GetPrivateCallbuttonAddons_Items.
 */
public class PrivateCallButtonAdOnsItemResponseData {
}
