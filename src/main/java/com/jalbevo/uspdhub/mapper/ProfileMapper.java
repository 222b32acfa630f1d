/*
 * Turns server Profile objects into Company objects for the screens, and can check each one
 * against the local database. mapPrifle walks the list and hands each non-null profile to
 * mapProfile, which copies it field by field. Only when a Context is given does it then ask the
 * DatabaseQueryManager instance whether that business is already stored, and it records the answer
 * in the company's added flag.
 */
package com.jalbevo.uspdhub.mapper;

import android.content.Context;

import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.profile.Profile;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts the business profiles the server sends into the local Company model.
 */
public class ProfileMapper {

    /**
     * Produces one Company per profile, in the same order; a null list gives an empty one. With a
     * context, each company is marked added when it is already among the stored businesses.
     */
    public List<Company> mapPrifle(List<Profile> profiles, Context context) {
        // A new list is returned even for null input, so callers can iterate the result without a
        // null check.
        List<Company> companies = new ArrayList<>();
        if (profiles == null) {
            return companies;
        }
        // The manager is fetched once, before the loop; with a null context it stays null, and
        // every company keeps added at its default of false.
        DatabaseQueryManager databaseQueryManager = context != null ? DatabaseQueryManager.getInstance(context) : null;
        for (Profile profile : profiles) {
            // Null entries are dropped, so the result can be shorter than the input: three
            // profiles with one null among them give two companies.
            if (profile == null) {
                continue;
            }
            Company company = mapProfile(profile);
            if (databaseQueryManager != null) {
                company.setAdded(databaseQueryManager.isBusinessExists(company));
            }
            companies.add(company);
        }
        return companies;
    }

    private Company mapProfile(Profile profile) {
        // Copies all 26 string fields of Company one to one; checked and added are not set here,
        // so they start false.
        Company company = new Company();
        company.setPID(profile.getPID());
        company.setPName(profile.getPName());
        company.setPBName(profile.getPBName());
        company.setPLogo(profile.getPLogo());
        company.setAddress(profile.getAddress());
        company.setCity(profile.getCity());
        company.setState(profile.getState());
        company.setZipcode(profile.getZipcode());
        company.setIsPName(profile.getIsPName());
        company.setIsAddress(profile.getIsAddress());
        company.setIsCity(profile.getIsCity());
        company.setIsState(profile.getIsState());
        company.setIsZipCode(profile.getIsZipCode());
        company.setIsShortLogo(profile.getIsShortLogo());
        company.setIsEmergencyNumber(profile.getIsEmergencyNumber());
        company.setEmergencyNumber(profile.getEmergencyNumber());
        company.setMobileNumber(profile.getMobileNumber());
        company.setEmail(profile.getEmail());
        company.setLatitude(profile.getLatitude());
        company.setLongitude(profile.getLongitude());
        company.setProfile_BG(profile.getProfile_BG());
        company.setIsCalendarView(profile.getIsCalendarView());
        company.setIsParent(profile.getIsParent());
        company.setParentPID(profile.getParentPID());
        company.setUID(profile.getUID());
        company.setPassCode(profile.getPassCode());
        return company;
    }
}
