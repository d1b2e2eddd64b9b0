package com.drasalor.booksalonandspa.location;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.drasalor.booksalonandspa.utill.location.LocationHelper;

/**
 * Turns the Location in LOCATION_DATA_EXTRA into an address with the Geocoder, off the main thread,
 * and answers the ResultReceiver in RECEIVER: SUCCESS_RESULT with the address under
 * RESULT_DATA_KEY, or FAILURE_RESULT when none is found; the location goes back under
 * RESULT_LOCATION_DATA either way.
 */
public class FetchAddressIntentService extends IntentService {

    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        ResultReceiver receiver = intent.getParcelableExtra(LocationConstants.RECEIVER);
        if (receiver == null) {
            return;
        }
        Location location = intent.getParcelableExtra(LocationConstants.LOCATION_DATA_EXTRA);
        String address = location == null ? "N/A" : LocationHelper.getLocationText(this, location);
        Bundle bundle = new Bundle();
        bundle.putString(LocationConstants.RESULT_DATA_KEY, address);
        bundle.putParcelable(LocationConstants.RESULT_LOCATION_DATA, location);
        receiver.send("N/A".equals(address) ? LocationConstants.FAILURE_RESULT : LocationConstants.SUCCESS_RESULT, bundle);
    }
}
