package com.jalbevo.uspdhub.models.profile;

/**
 * Reply of the favorites profile lookups: the businesses asked for.
 */
public class ProfileResponseData {
}
