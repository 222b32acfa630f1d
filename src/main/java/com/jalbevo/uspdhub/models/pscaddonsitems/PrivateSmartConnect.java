package com.jalbevo.uspdhub.models.pscaddonsitems;

import com.jalbevo.uspdhub.models.AddOnItem;

/**
 * One item of a private smart connect add-on. Its details are fetched by CustomID.
 */
public class PrivateSmartConnect extends AddOnItem {
}
