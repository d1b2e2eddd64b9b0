package com.drasalor.booksalonandspa.callbacks;

import android.content.Intent;

import com.moengage.geofence.listener.OnGeofenceHitListener;

/**
 * Geofence hit listener that never consumes a hit.
 */
public class GeoFenceHitListener implements OnGeofenceHitListener {
    /**
     * @param callbackIntent Intent object containing the data of the hit.
     *
     * @return always false, so the hit is not consumed here
     */
    @Override
    public boolean geofenceHit(Intent callbackIntent) {
        // The callback intent is never read; the result is the same for every hit.
        return false;
    }
}
