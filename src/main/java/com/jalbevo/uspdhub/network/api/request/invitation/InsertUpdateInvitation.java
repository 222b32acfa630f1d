/*
 * Declares an empty request type; Gson would write an instance as {}.
 */
package com.jalbevo.uspdhub.network.api.request.invitation;

public class InsertUpdateInvitation {
}
