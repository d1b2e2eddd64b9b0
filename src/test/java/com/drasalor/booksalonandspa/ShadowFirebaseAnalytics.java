package com.drasalor.booksalonandspa;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Records the events the app hands to Firebase Analytics (the library keeps them to itself). */
@Implements(FirebaseAnalytics.class)
public class ShadowFirebaseAnalytics {

    static final List<String> names = new ArrayList<>();
    static final List<Bundle> params = new ArrayList<>();

    @Implementation
    protected void logEvent(String name, Bundle bundle) {
        names.add(name);
        params.add(bundle);
    }

    /** The parameters of the latest event of that name, or null. */
    static Bundle last(String name) {
        int i = names.lastIndexOf(name);
        return i < 0 ? null : params.get(i);
    }

    static void clear() {
        names.clear();
        params.clear();
    }
}
