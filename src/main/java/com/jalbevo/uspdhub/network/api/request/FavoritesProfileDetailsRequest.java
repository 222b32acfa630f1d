/*
 * Declares this request type with no fields, constructors or methods.
 */
package com.jalbevo.uspdhub.network.api.request;

public class FavoritesProfileDetailsRequest {
}
