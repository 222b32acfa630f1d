package com.jalbevo.uspdhub;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.models.Company;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Stores a business of the back end's seed as the app stores a business it adds (its Profile,
 * whose names are Company's fields, through DatabaseQueryManager.insertBusiness). Call it after
 * TestServer.start, whose address the image links take.
 */
public class ShellTestData {

    /**
     * A business that carries only its PID, as a screen's bundle or the sync may take it.
     */
    public static Company company(String pid) {
        Company company = new Company();
        company.setPID(pid);
        return company;
    }

    /**
     * The back end's seed, as its file holds it.
     */
    public static JsonObject seed() throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream("stubs/server/seed.json"), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    public static Company storeBusiness(Context context, String pid) throws Exception {
        for (JsonElement business : seed().getAsJsonArray("Businesses")) {
            JsonObject profile = business.getAsJsonObject().getAsJsonObject("Profile");
            if (profile.get("PID").getAsString().equals(pid)) {
                // "{base}" in the seed stands for the server's address, as the server sends it.
                String json = profile.toString().replace("{base}", System.getProperty("uspdhub.server", ""));
                Company company = new Gson().fromJson(json, Company.class);
                DatabaseQueryManager.getInstance(context).insertBusiness(company);
                return company;
            }
        }
        throw new IllegalArgumentException("No business " + pid + " in the seed");
    }
}
