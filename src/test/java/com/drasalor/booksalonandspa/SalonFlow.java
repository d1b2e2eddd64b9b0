package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo;
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity;
import com.drasalor.booksalonandspa.utill.CartConstant;
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.Utils;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The salon, cart and slot tests' start: an empty cart on a device, and a salon opened from its list row. */
final class SalonFlow {
    private SalonFlow() {
    }

    /** The app keeps its cart and booking session in static fields that outlive a test: start empty on this device. */
    static void reset(String deviceId) {
        CartConstant.INSTANCE.emptyCart();
        BookingSessionPojo.hairlength = "";
        Constants.minHomePrice = "";
        Constants.isAppOpen = false;
        Constants.isTimerPause = false;
        Constants.addMoreService = false;
        // The device id the app sends is the push token it keeps under pref "token", handed to it by the push service.
        AppTest.pushToken(deviceId);
    }

    /** The intent a salon list row (SalonlistAdapter) opens the salon with. */
    static Intent fromListRow(String salonId, String catId) {
        Utils.catid = catId;
        return new Intent(RuntimeEnvironment.getApplication(), SalonDetailActivity.class)
                .putExtra("salonid", salonId).putExtra("distance", "2.4 km").putExtra("cat_id", catId);
    }

    static SalonDetailActivity open(Intent intent) {
        SalonDetailActivity salon = AppTest.start(SalonDetailActivity.class, intent);
        AppTest.waitUntil("the salon's services", () -> salon.getServices().size() > 2);
        layOut();
        return salon;
    }

    /** Lets the views lay out, and the clock pass the screens' one-second guard against double taps. */
    static void layOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** The shown text view with exactly this text. */
    static TextView text(View root, String text) {
        TextView found = find(root, text);
        assertNotNull("no view shows \"" + text + "\"", found);
        return found;
    }

    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the row (the nearest view that handles clicks) that shows this text. */
    static void tapRow(View root, String text) {
        layOut();
        View view = text(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }
}
