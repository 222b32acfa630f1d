package com.jalbevo.uspdhub.models.myprofiledetails;

/**
 * Reply of User/GetApp_MyProfileDetails: the app user's own details.
 */
public class MyProfileDetailsData {
}
