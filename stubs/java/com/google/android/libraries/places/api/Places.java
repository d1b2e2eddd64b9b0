// Stand-in for Google Places' Places entry point (the served Places 6.1.0 can't be used here): the app's Application
// initialises it once with its key before ChooseLocationScreen opens the stand-in Autocomplete screen.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private static String apiKey;

    private Places() {
    }

    public static void initialize(Context context, String key) {
        apiKey = key;
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }
}
