package com.drasalor.booksalonandspa.ui.activity;

import android.app.Application;

import com.google.android.libraries.places.api.Places;
import com.moe.pushlibrary.MoEHelper;
import com.moengage.firebase.MoEFireBaseHelper;
import com.moengage.geofence.MoEGeofenceHelper;
import com.moengage.pushbase.MoEPushHelper;
import com.drasalor.booksalonandspa.callbacks.ApplicationBackgroundListener;
import com.drasalor.booksalonandspa.callbacks.CustomPushMessageListener;
import com.drasalor.booksalonandspa.callbacks.GeoFenceHitListener;
import com.drasalor.booksalonandspa.callbacks.push.FcmEventListener;
import com.drasalor.booksalonandspa.prefs.PreferenceModel;

import io.github.inflationx.viewpump.ViewPump;

import timber.log.Timber;

/**
 * The Application. It owns the app-wide preferences handle and does the one-time set-up the screens
 * rely on: logging, ViewPump, Places and the MoEngage listeners for push, FCM, geofence and
 * app-background events.
 */
public class MoEDemo extends Application {

    /**
     * Placeholder; a real Places key is not part of the app.
     */
    private static final String PLACES_API_KEY = "YOUR_PLACES_API_KEY";

    /**
     * Set in onCreate, before any screen or service runs.
     */
    public static PreferenceModel pref;

    @Override
    public void onCreate() {
        super.onCreate();
        pref = new PreferenceModel(this);

        Timber.plant(new Timber.DebugTree());

        // ViewPumpContextWrapper, used by most screens, needs an initialised ViewPump.
        ViewPump.init(ViewPump.builder().build());

        // Autocomplete in ChooseLocationScreen needs Places initialised first.
        Places.initialize(getApplicationContext(), PLACES_API_KEY);

        MoEPushHelper.getInstance().setMessageListener(new CustomPushMessageListener());
        MoEFireBaseHelper.getInstance().addEventListener(new FcmEventListener());
        MoEGeofenceHelper.getInstance().addListener(new GeoFenceHitListener());
        MoEHelper.getInstance(this).addAppBackgroundListener(new ApplicationBackgroundListener());
    }
}
