/*
 * Creates one Retrofit instance on first use, with a default OkHttp client and Gson conversion,
 * and returns that same cached instance on every later getClient call.
 */
package com.jalbevo.uspdhub.network.api;

import android.content.Context;

import com.jalbevo.uspdhub.utils.Preferences;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static Retrofit retrofit = null;

    public static Retrofit getClient(final Context context) {
        // The base URL is read only here, so changing the stage preference afterwards leaves the
        // cached client on the URL chosen first.
        if (retrofit == null) {
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl(context))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClientBuilder.build())
                    .build();
        }
        return retrofit;
    }

    // Stage server when selected in preferences, otherwise the live server
    private static String getBaseUrl(Context context) {
        if (System.getProperty("uspdhub.server") != null) return System.getProperty("uspdhub.server") + "api/";
        if (Preferences.getBoolean(Preferences.PrefType.IS_STAGE_SERVER_1, context)) {
            return "http://stage.api-host.example/api/";
        } else {
            return "https://api-host.example/api/";
        }
    }
}
