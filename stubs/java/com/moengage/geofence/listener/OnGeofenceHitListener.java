// Stand-in for the MoEngage SDK's OnGeofenceHitListener (the SDK is not served): add one with
// MoEGeofenceHelper.getInstance().addListener. Returning true consumes the hit.
package com.moengage.geofence.listener;

import android.content.Intent;

public interface OnGeofenceHitListener {
    boolean geofenceHit(Intent callbackIntent);
}
