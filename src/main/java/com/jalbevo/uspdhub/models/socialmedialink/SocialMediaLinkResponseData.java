package com.jalbevo.uspdhub.models.socialmedialink;

/**
 * Reply of Tools/GetSocialMediaLinks.
 */
public class SocialMediaLinkResponseData {
}
