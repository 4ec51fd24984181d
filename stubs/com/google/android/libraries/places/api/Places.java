package com.google.android.libraries.places.api;

import android.content.Context;

/** Stand-in for the Google Places SDK's entry point (not served by Maven Central): keeps the API key it is initialised with. */
public final class Places {
    private static String apiKey;

    private Places() {}

    public static synchronized void initialize(Context context, String key) {
        apiKey = key;
    }

    public static synchronized boolean isInitialized() {
        return apiKey != null;
    }
}
