package com.jalbevo.uspdhub.models.custommodules;

/**
 * Reply of Bulletins/BulletinCustomModuleDataByID.
 */
public class CustomModulesData {
}
