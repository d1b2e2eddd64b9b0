/*
 * Drives ChooseLocationScreen along three paths and checks what it stores in MoEDemo.pref: the
 * address text, latitude and longitude. Each path ends in the same confirm alert, handled by
 * confirmLocationUpdate, after which the screen finishes with RESULT_OK. The first test also hands
 * the result back to a paused HomeScreen and checks that its location bar and cached feed follow
 * the stored place. The last test replaces Geocoder with StreetGeocoder so the address lookup has
 * a fixed answer.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.location.FetchAddressIntentService;
import com.drasalor.booksalonandspa.ui.activity.ChooseLocationScreen;
import com.drasalor.booksalonandspa.ui.activity.HomeScreen;
import com.drasalor.booksalonandspa.ui.activity.MoEDemo;
import com.drasalor.booksalonandspa.utill.Constants;
import com.google.android.libraries.places.widget.AutocompleteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.Locale;

/** Choosing the location from HomeScreen's location bar: a listed area, a searched place or the current location. */
public class LocationTest extends HomeFeedSupport {

    @Test
    public void anAreaChosenFromTheListIsStoredAndHomeReloadsForIt() {
        // The controller is kept so the home screen can be paused while the chooser runs and
        // resumed afterwards, as when another screen covers it.
        ActivityController<HomeScreen> homeRun = Robolectric.buildActivity(HomeScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class)).setup();
        HomeScreen home = homeRun.get();
        RecyclerView women = home.findViewById(R.id.rvHomeView);
        // Waits for the feed to load so its cache can be read.
        waitUntil("the home sections", () -> women.getAdapter().getItemCount() > 2);
        assertEquals(home.getString(R.string.choose_location), ((TextView) home.findViewById(R.id.tvloc)).getText().toString());
        // With no stored location, the cached feed carries no distances.
        assertFalse(MoEDemo.pref.getStringValue("homeWomenData").contains(" km"));

        home.findViewById(R.id.rlsearch).performClick();
        // The chooser is started for a result, so the request intent is kept to hand that result
        // back later.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ChooseLocationScreen.class.getName(), request.intent.getComponent().getClassName());
        homeRun.pause();
        ChooseLocationScreen chooser = start(ChooseLocationScreen.class, request.intent);
        // Business Bay is one of the listed areas; the address and coordinates stored for it are
        // checked below.
        tap(chooser.findViewById(R.id.list_saved_locations), "Business Bay");
        confirmLocationUpdate(chooser);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals("Bay avenue mall", MoEDemo.pref.getStringValue(Constants.PREF_LOCATION_ADDRESS));
        assertEquals("25.1905", MoEDemo.pref.getStringValue(Constants.PREF_LATITUDE));
        assertEquals("55.2662", MoEDemo.pref.getStringValue(Constants.PREF_LONGITUDE));

        // The chooser's OK result is delivered to home before it resumes, the order a device uses.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null);
        homeRun.resume();
        assertEquals("Bay avenue mall", ((TextView) home.findViewById(R.id.tvloc)).getText().toString());
        // With coordinates stored, the refetched feed includes distances in km.
        waitUntil("the feed with distances from there", () -> MoEDemo.pref.getStringValue("homeWomenData").contains(" km"));
    }

    @Test
    public void aPlaceFoundBySearchIsStored() {
        ChooseLocationScreen chooser = start(ChooseLocationScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseLocationScreen.class));
        chooser.findViewById(R.id.llsearch).performClick();
        ShadowActivity.IntentForResult search = shadowOf(chooser).getNextStartedActivityForResult();
        AutocompleteActivity places = start(AutocompleteActivity.class, search.intent);
        // The places widget's content holds the query field at child 0 and the suggestion list at
        // child 1; typing, then clicking row 0, picks the first suggestion.
        ViewGroup content = (ViewGroup) ((ViewGroup) places.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) content.getChildAt(0)).setText("Marina");
        shadowOf((ListView) content.getChildAt(1)).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(places).getResultCode());

        // The places result intent is passed to the chooser as its activity result.
        shadowOf(chooser).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(places).getResultIntent());
        confirmLocationUpdate(chooser);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals("Sheikh Zayed Rd, Dubai Marina, Dubai", MoEDemo.pref.getStringValue(Constants.PREF_LOCATION_ADDRESS));
        assertEquals("25.0764", MoEDemo.pref.getStringValue(Constants.PREF_LATITUDE));
    }

    @Test
    @Config(shadows = StreetGeocoder.class)
    public void theCurrentLocationIsStoredWithItsAddress() {
        // Both location permissions are granted so the current-location tap does not have to
        // request them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ChooseLocationScreen chooser = start(ChooseLocationScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseLocationScreen.class));
        chooser.findViewById(R.id.txtaccount).performClick();

        // The fused location provider's answer, then the address lookup the screen starts.
        Location here = new Location("fused");
        here.setLatitude(25.2048);
        here.setLongitude(55.2708);
        // onSuccess is called directly with a fix, acting as the fused provider's answer.
        chooser.onSuccess(here);
        Intent lookup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FetchAddressIntentService.class.getName(), lookup.getComponent().getClassName());
        // handleIntent runs the address service synchronously; its result is posted back to the
        // screen, hence the idle.
        Robolectric.buildIntentService(FetchAddressIntentService.class, lookup).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();

        confirmLocationUpdate(chooser);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertTrue(shadowOf(chooser).getResultIntent().getBooleanExtra("useCurrentLocation", false));
        // The stored address joins the street, locality, admin area and country from
        // StreetGeocoder with commas.
        assertEquals("Sheikh Zayed Road, Dubai, Dubai, United Arab Emirates",
                MoEDemo.pref.getStringValue(Constants.PREF_LOCATION_ADDRESS));
        // The latitude of the fix is stored as the string "25.2048".
        assertEquals("25.2048", MoEDemo.pref.getStringValue(Constants.PREF_LATITUDE));
    }

    /** The geocoding service's part: every point is on one street. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address street = new Address(Locale.US);
            street.setAddressLine(0, "Sheikh Zayed Road");
            street.setLocality("Dubai");
            street.setAdminArea("Dubai");
            street.setCountryName("United Arab Emirates");
            return List.of(street);
        }
    }

    /** Answers OK to the "location updated" alert; the screen then closes. */
    private static void confirmLocationUpdate(ChooseLocationScreen chooser) {
        // Idle first so the alert the chooser posts is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(chooser.getString(R.string.location_update), shadowOf(dialog).getMessage().toString());
        // Clicking OK closes the alert and ends the screen; the second idle lets the finish run
        // before isFinishing is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chooser.isFinishing());
    }
}
