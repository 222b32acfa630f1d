package com.jalbevo.uspdhub.models.bulletins;

import com.jalbevo.uspdhub.models.ContentCategory;

/**
 * A bulletin category of a business.
 */
public class BulletinCategory extends ContentCategory {
}
