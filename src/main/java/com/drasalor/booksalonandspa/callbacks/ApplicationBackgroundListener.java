/*
 * Logs a verbose Timber message whenever the MoEngage SDK reports the app moving to the
 * background, and does nothing else.
 */
package com.drasalor.booksalonandspa.callbacks;

import android.content.Context;

import com.moengage.core.listeners.AppBackgroundListener;

import timber.log.Timber;

public class ApplicationBackgroundListener implements AppBackgroundListener {
    @Override
    public void onAppBackground(Context context) {
        Timber.v(" goingToBackground(): Application going to background callback received.");
    }
}
