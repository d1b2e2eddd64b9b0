/*
 * Receives the single outcome of a LocationHelper location request.
 */
package com.drasalor.booksalonandspa.utill.location;

import android.location.Location;

public interface LocationHelperInterface {
    public void onSuccess(Location location);

    public void onFail(String errorMessage);
}
