package com.jalbevo.uspdhub.models.invitation;

/**
 * Reply of Invitations/GetInvitationDetails_ProfileDetials_ByID: the businesses of the invitation.
 */
public class InvitationResponseData {
}
