package com.jalbevo.uspdhub.models.bulletins;

/**
 * Reply of Bulletins/GetActiveBulletinsByProfileID.
 */
public class BulletinsData {
}
