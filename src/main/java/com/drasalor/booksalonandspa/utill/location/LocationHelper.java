/*
 * Wraps a Google Play services client to fetch one device location for an activity or a fragment
 * and report it through a LocationHelperInterface listener. A caller connects the client, calls
 * getLocation, and passes the host's permission results on to onRequestPermissionsResult. Once
 * permission is held and the client is connected, a cached last location is delivered at once.
 * Otherwise the device location settings are checked and periodic updates are requested. The
 * isWaitingForLocation flag is shared by every callback, so only the first success or failure
 * after a getLocation call reaches the listener. Static helpers check permissions and turn
 * coordinates into an address line.
 */
package com.drasalor.booksalonandspa.utill.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.List;
import java.util.Locale;

public class LocationHelper implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    public static final int REQUEST_LOCATION_PERMISSION = 1003;
    public static final int REQUEST_LOCATION_CHECK = 1004;
    /**
     * Set only after the permission check passes or the user grants the request;
     * startLocationUpdates does nothing while it is false.
     */
    private boolean LOCATION_PERMISSION_GRANTED = false;

    /**
     * Exactly one of activity and fragment is set, depending on which constructor ran; code that
     * needs a host uses fragment.getActivity() whenever activity is null.
     */
    private Activity activity;
    private Fragment fragment;
    private LocationHelper mInstance;

    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Latest position seen, whether from the last-known lookup or from a live update.
     */
    private Location mLocation;
    private LocationHelperInterface callback;
    /**
     * True from a getLocation call until the listener has been told of a success or a failure;
     * each report clears it first, so the listener hears at most once per request.
     */
    private boolean isWaitingForLocation = false;

    public LocationHelper(Activity activity) {
        this.activity = activity;
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // High accuracy, an update every 10 seconds and none faster than every 2 seconds; the same
        // request is reused for the location settings check.
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10 * 1000)
                .setFastestInterval(2 * 1000);
    }

    public LocationHelper(Fragment fragment) {
        this.fragment = fragment;
        mGoogleApiClient = new GoogleApiClient.Builder(fragment.getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10 * 1000)
                .setFastestInterval(2 * 1000);
    }


    /**
     * Connecting is asynchronous; onConnected later calls startLocationUpdates, which is how a
     * getLocation call made before the connection finished still gets its answer.
     */
    public void connect() {
        mGoogleApiClient.connect();
    }

    public void disconnect() {
        if (mGoogleApiClient.isConnected()) {
            // Updates are removed before disconnecting so no further positions reach this
            // listener; if the client never connected, the call does nothing.
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Stores the listener and marks a request as pending; the answer arrives later through the
     * listener, from this call, from onConnected, from the permission result or from a location
     * update.
     */
    public void getLocation(LocationHelperInterface listener) {
        isWaitingForLocation = true;
        callback = listener;
        requestLocationPermissionIfNeeded();
    }

    private void requestLocationPermissionIfNeeded() {
        String[] perm = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Below Android M permissions are granted at install time, so the runtime check is skipped
        // and the flag is set directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity != null) {
                if (!hasPermissions(activity, perm)) {
                    // The request goes through the host, so the host receives request code 1003
                    // and must forward it to onRequestPermissionsResult here.
                    activity.requestPermissions(perm, REQUEST_LOCATION_PERMISSION);
                    return;
                }
            } else {
                if (!hasPermissions(fragment.getActivity(), perm)) {
                    fragment.requestPermissions(perm, REQUEST_LOCATION_PERMISSION);
                    return;
                }
            }
        }
        LOCATION_PERMISSION_GRANTED = true;
        startLocationUpdates();
    }

    /**
     * Returns true only when every listed permission is granted; a null context or a null array
     * also yields true because the loop is skipped.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_LOCATION_PERMISSION) {

            // Only the first result is checked, which belongs to fine location because that
            // permission is first in the requested array.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LOCATION_PERMISSION_GRANTED = true;
                startLocationUpdates();
            } else {
                //Permission was denied or request was cancelled
                LOCATION_PERMISSION_GRANTED = false;
                isWaitingForLocation = false;
                if (callback != null) {
                    callback.onFail("Permission was denied or request was cancelled");
                }
            }

        }
    }

    /**
     * With a cached location it reports success straight away if a request is pending; with none,
     * and a connected client, it checks location settings so that live updates can start.
     */
    protected void startLocationUpdates() {
        if (LOCATION_PERMISSION_GRANTED) {
            try {
                mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                if (mLocation != null) {
                    if (isWaitingForLocation) {
                        isWaitingForLocation = false;
                        if (callback != null) {
                            callback.onSuccess(mLocation);
                        }
                    }
                } else {
                    // If the client is not connected yet nothing happens here; onConnected calls
                    // this method again once the connection is made.
                    if (mGoogleApiClient.isConnected())
                        displayLocationSettingsRequest(activity != null ? activity : fragment.getActivity());
                }
            } catch (SecurityException se) {
                se.printStackTrace();
                isWaitingForLocation = false;
                if (callback != null) {
                    callback.onFail(se.getLocalizedMessage());
                }
            }

        }
    }


    /**
     * Asks Play services whether the device settings meet mLocationRequest, and handles the three
     * outcomes asynchronously in the callback below.
     */
    private void displayLocationSettingsRequest(Context context) {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // Settings already satisfy the request, so updates are requested and
                        // onLocationChanged delivers the result.
                        try {
                            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, LocationHelper.this);
                        } catch (SecurityException se) {
                            se.printStackTrace();
                            isWaitingForLocation = false;
                            if (callback != null) {
                                callback.onFail(se.getLocalizedMessage());
                            }
                        }
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // The dialog's outcome goes to the host's onActivityResult with request
                        // code 1004; the pending flag stays set meanwhile, as it does if sending
                        // the intent throws.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult()
                            status.startResolutionForResult(activity != null ? activity : fragment.getActivity(), REQUEST_LOCATION_CHECK);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        if (isWaitingForLocation) {
                            isWaitingForLocation = false;
                            if (callback != null) {
                                callback.onFail("Can't get current location");
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Covers the case where getLocation ran before the connection had finished.
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Fails a pending request; no reconnect is attempted here.
        if (isWaitingForLocation) {
            isWaitingForLocation = false;
            if (callback != null) {
                callback.onFail("Can't get current location");
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (isWaitingForLocation) {
            isWaitingForLocation = false;
            if (callback != null) {
                callback.onFail("Can't get current location");
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stored even when no request is pending, so mLocation follows the newest update for as
        // long as updates run, which is until disconnect.
        mLocation = location;
        if (isWaitingForLocation) {
            isWaitingForLocation = false;
            if (callback != null) {
                callback.onSuccess(mLocation);
            }
        }
    }

    /**
     * Reverse geocodes to the first matching address and joins the street line, city, state and
     * country with commas; any exception, including an empty result list, yields "N/A", and a
     * missing part prints as null.
     */
    public static String getLocationText(Context context, Location mLocation) {
        Geocoder gcd = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> addresses = gcd.getFromLocation(mLocation.getLatitude(),
                    mLocation.getLongitude(), 1);
            String streat = addresses.get(0).getAddressLine(0);
            String cty = addresses.get(0).getLocality();
            String sta = addresses.get(0).getAdminArea();
            String cnt = addresses.get(0).getCountryName();
            return String.format(Locale.getDefault(), "%s, %s, %s, %s", streat, cty, sta, cnt);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "N/A";
    }
    /**
     * <p>This method will return to easy the function calls</p>
     *
     * @param context   : Pass the Content of the screen
     * @param latitude  : Location latitude (Compulsory)
     * @param longitude : Location longitude
     * @return address text of the location, or "N/A" if it can't be resolved
     */
    public static String getLocationText(Context context, double latitude, double longitude) {
        // Same as the Location overload, but takes raw latitude and longitude.
        Geocoder gcd = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> addresses = gcd.getFromLocation(latitude,longitude, 1);
            String streat = addresses.get(0).getAddressLine(0);
            String cty = addresses.get(0).getLocality();
            String sta = addresses.get(0).getAdminArea();
            String cnt = addresses.get(0).getCountryName();
            return String.format(Locale.getDefault(), "%s, %s, %s, %s", streat, cty, sta, cnt);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "N/A";
    }

    /**
     * Public entry to startLocationUpdates; it still does nothing until permission has been
     * granted.
     */
    public void startLocationUpdate() {
        startLocationUpdates();
    }
}
