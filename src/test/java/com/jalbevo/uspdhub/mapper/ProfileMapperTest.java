package com.jalbevo.uspdhub.mapper;

import android.content.Context;

import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.profile.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileMapperTest {

    private static Profile profile(String pid, String name) {
        Profile profile = new Profile();
        profile.setPID(pid);
        profile.setPName(name);
        profile.setCity("Springfield");
        return profile;
    }

    @Test
    public void mapsProfilesAndMarksStoredBusinessesAdded() {
        Context context = RuntimeEnvironment.getApplication();
        Company stored = new Company();
        stored.setPID("7");
        DatabaseQueryManager.getInstance(context).insertBusiness(stored);

        List<Company> companies = new ProfileMapper().mapPrifle(Arrays.asList(profile("7", "Cafe"), profile("8", "Bakery")), context);

        assertEquals(2, companies.size());
        assertEquals("Cafe", companies.get(0).getPName());
        assertEquals("Springfield", companies.get(0).getCity());
        assertTrue(companies.get(0).isAdded());
        assertEquals("8", companies.get(1).getPID());
        assertFalse(companies.get(1).isAdded());
    }
}
