package com.jalbevo.uspdhub.models.privatecallbuttonadonsitems;

import com.jalbevo.uspdhub.models.AddOnItem;

/**
 * One item of a private call button add-on. Its details are fetched by CustomID.
 */
public class PrivateCallbuttonAddOnsItems extends AddOnItem {
}
