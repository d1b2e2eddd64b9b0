// Stand-in for the MoEngage SDK's geofence helper (the SDK is not served). Geofencing is a device service the
// stand-in does not run: it only holds the app's OnGeofenceHitListeners and hands them a hit given to onGeofenceHit.
package com.moengage.geofence;

import android.content.Intent;

import com.moengage.geofence.listener.OnGeofenceHitListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MoEGeofenceHelper {

    private static final MoEGeofenceHelper instance = new MoEGeofenceHelper();
    private final List<OnGeofenceHitListener> listeners = new CopyOnWriteArrayList<>();

    public static MoEGeofenceHelper getInstance() {
        return instance;
    }

    public void addListener(OnGeofenceHitListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    /** Offers the hit to each listener in turn until one consumes it; true when one did. */
    public boolean onGeofenceHit(Intent hit) {
        for (OnGeofenceHitListener listener : listeners) {
            if (listener.geofenceHit(hit)) return true;
        }
        return false;
    }
}
