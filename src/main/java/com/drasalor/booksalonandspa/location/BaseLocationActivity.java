package com.drasalor.booksalonandspa.location;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;

import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.location.LocationHelper;
import com.drasalor.booksalonandspa.utill.location.LocationHelperInterface;

/**
 * Base of the screens that use the device location. getLatestLocation finds the current location
 * through LocationHelper, stores it (Constants.lat/lng and the PREF_LATITUDE/PREF_LONGITUDE prefs)
 * and, while an address is requested, has FetchAddressIntentService turn it into an address, which
 * is stored as PREF_LOCATION_ADDRESS and handed to displayAddressOutput. Any failure ends in
 * continueWithoutLocationDetails. Location permission answers are kept in PREF_LOC_ACCESS_DENIED.
 */
public abstract class BaseLocationActivity extends BaseActivity implements LocationHelperInterface {

    /**
     * Set by a screen that wants fresh location updates.
     */
    protected boolean mRequestingLocationUpdates = false;
    /**
     * True while an address lookup is wanted for the next location. getLatestLocation sets it; the
     * screens clear it once they have the address.
     */
    protected boolean mIsAddressRequested = false;
    /**
     * True while a screen wants to hear of a location that arrives without an address request.
     */
    protected boolean mNotifyUpdates = false;

    private LocationHelper mLocationHelper;
    private AddressResultReceiver mResultReceiver;

    /**
     * The address of the current location, or a failure, arrives in displayAddressOutput or
     * continueWithoutLocationDetails.
     */
    public void getLatestLocation() {
        mIsAddressRequested = true;
        if (mLocationHelper == null) {
            mLocationHelper = new LocationHelper(this);
        }
        try {
            mLocationHelper.connect();
        } catch (RuntimeException noLocationServices) {
            continueWithoutLocationDetails();
            return;
        }
        try {
            mLocationHelper.getLocation(this);
        } catch (IllegalStateException notConnectedYet) {
            // The request stays pending in LocationHelper and is answered once the client connects.
        }
    }

    @Override
    public void onSuccess(Location location) {
        Constants.lat = location.getLatitude();
        Constants.lng = location.getLongitude();
        pref.saveStringValue(Constants.PREF_LATITUDE, String.valueOf(location.getLatitude()));
        pref.saveStringValue(Constants.PREF_LONGITUDE, String.valueOf(location.getLongitude()));
        pref.saveBooleanValue(Constants.PREF_LOC_ACCESS_DENIED, false);
        if (mIsAddressRequested) {
            if (mResultReceiver == null) {
                mResultReceiver = new AddressResultReceiver(new Handler(Looper.getMainLooper()));
            }
            showHood();
            Intent intent = new Intent(this, FetchAddressIntentService.class);
            intent.putExtra(LocationConstants.RECEIVER, mResultReceiver);
            intent.putExtra(LocationConstants.LOCATION_DATA_EXTRA, location);
            startService(intent);
        } else if (mNotifyUpdates) {
            displayCurrentLocationAddress(pref.getStringValue(Constants.PREF_LOCATION_ADDRESS));
        }
    }

    @Override
    public void onFail(String errorMessage) {
        continueWithoutLocationDetails();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LocationHelper.REQUEST_LOCATION_PERMISSION && mLocationHelper != null) {
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            pref.saveBooleanValue(Constants.PREF_LOC_ACCESS_DENIED, !granted);
            mLocationHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The answer to LocationHelper's "turn on location" dialog.
        if (requestCode == LocationHelper.REQUEST_LOCATION_CHECK && mLocationHelper != null) {
            if (resultCode == RESULT_OK) {
                mLocationHelper.startLocationUpdate();
            } else {
                continueWithoutLocationDetails();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mLocationHelper != null) {
            mLocationHelper.disconnect();
        }
    }

    /**
     * A location arrived while mNotifyUpdates was set and no address was requested; address is the
     * last stored one.
     */
    public void displayCurrentLocationAddress(String address) {
    }

    /**
     * The address of the current location; it and the location are already stored.
     */
    public abstract void displayAddressOutput(String address, Location location);

    /**
     * No location or no address could be had.
     */
    public abstract void continueWithoutLocationDetails();

    /**
     * Receives FetchAddressIntentService's answer on the main thread.
     */
    private class AddressResultReceiver extends ResultReceiver {

        AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            hideHood();
            if (isFinishing()) {
                return;
            }
            if (resultCode == LocationConstants.SUCCESS_RESULT && resultData != null) {
                String address = resultData.getString(LocationConstants.RESULT_DATA_KEY);
                Location location = resultData.getParcelable(LocationConstants.RESULT_LOCATION_DATA);
                pref.saveStringValue(Constants.PREF_LOCATION_ADDRESS, address);
                displayAddressOutput(address, location);
            } else {
                continueWithoutLocationDetails();
            }
        }
    }
}
