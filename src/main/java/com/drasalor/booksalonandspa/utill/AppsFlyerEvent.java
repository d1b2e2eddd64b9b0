package com.drasalor.booksalonandspa.utill;

import android.content.Context;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

/**
 * AppsFlyer attribution events. Callers wrap each call in their own try/catch, so a failure here
 * never stops a booking.
 */
public class AppsFlyerEvent {

    /**
     * A completed booking, reported as a purchase of the booking total in AED.
     */
    public static void sussessfullBookingEvent(Context context, double totalAmount) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put(AFInAppEventParameterName.REVENUE, totalAmount);
        eventValues.put(AFInAppEventParameterName.CURRENCY, "AED");
        AppsFlyerLib.getInstance().logEvent(context.getApplicationContext(), AFInAppEventType.PURCHASE, eventValues);
    }
}
