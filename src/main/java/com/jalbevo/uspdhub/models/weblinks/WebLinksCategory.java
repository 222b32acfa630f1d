package com.jalbevo.uspdhub.models.weblinks;

import com.jalbevo.uspdhub.models.ContentCategory;

/**
 * A web link category of a business.
 */
public class WebLinksCategory extends ContentCategory {
}
