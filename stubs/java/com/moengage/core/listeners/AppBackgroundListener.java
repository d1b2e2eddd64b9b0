// Stand-in for the MoEngage SDK's AppBackgroundListener (the SDK is not served): add one with
// MoEHelper.getInstance(context).addAppBackgroundListener; it is told when the app's last started activity stops.
package com.moengage.core.listeners;

import android.content.Context;

public interface AppBackgroundListener {
    void onAppBackground(Context context);
}
