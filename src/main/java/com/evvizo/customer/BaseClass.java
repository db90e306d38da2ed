/*
 * Holds the server's base address, hands out Retrofit API proxies that share one HTTP client, and
 * reads and writes string preferences in one private preferences file.
 */
package com.evvizo.customer;

import android.content.Context;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The server's address, the Retrofit client on it, and the app's stored preferences.
 */
public class BaseClass {

    /** The server's address, ending in "/"; the stand-in server in stubs/ listens here. */
    public static String mainURL = "http://localhost:8765/";

    /**
     * Both preference methods open this same file, so a value set through one BaseClass instance
     * is read by any other.
     */
    private static final String PREFERENCES = "EvvizoCustomer";
    /** One HTTP client, with its connection pool and threads, for every call. */
    private static final OkHttpClient client = new OkHttpClient();

    /** A client on the current mainURL, so a changed address takes effect on the next call. */
    public static ApiInterface getApi() {
        // Retrofit rejects a base URL that doesn't end in "/" with IllegalArgumentException.
        return new Retrofit.Builder().baseUrl(mainURL).client(client).build().create(ApiInterface.class);
    }

    public String getSharedPreferance(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public void setSharedPreferance(Context context, String key, String value) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
