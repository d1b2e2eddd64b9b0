/*
 * Opens a salon from a list row, adds a service by tapping its row, taps the cart bar, and checks
 * which scheduling route follows: a booking-type choice dialog, a direct start of the slot screen,
 * or a home-service minimum alert followed by a sign-in prompt. The @Before hook resets SalonFlow
 * for this class's device and deletes that device's cart from the backend.
 * salonsBookingSettingsChooseTheFlow calls the same hook between salons, so each salon starts with
 * no cart for the device. The schedule helper waits for both the backend cart and the visible
 * bottom bar before tapping.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drasalor.booksalonandspa.search.model.CartData;
import com.drasalor.booksalonandspa.ui.activity.LoginAlert;
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity;
import com.drasalor.booksalonandspa.ui.activity.servicebook.BookServiceListActivity;
import com.drasalor.booksalonandspa.utill.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.State;

/** Starting to schedule from the salon's cart bar. */
@Config(qualifiers = "w411dp-h2400dp")
public class SchedulingTest extends AppTest {
    private static final String DEVICE = "dev-scheduling";

    @Before
    public void emptyCart() {
        SalonFlow.reset(DEVICE);
        // cartOfDevice returns null when the device has no cart yet; only an existing cart is
        // removed, by its id.
        State.Cart old = backend.state().cartOfDevice(DEVICE);
        if (old != null) backend.state().carts.remove(old.id);
    }

    /** Opens the salon, puts the service in the cart and taps the cart bar. */
    private static SalonDetailActivity schedule(String salonId, String catId, String service) {
        SalonDetailActivity salon = SalonFlow.open(SalonFlow.fromListRow(salonId, catId));
        SalonFlow.tapRow(salon.findViewById(R.id.rvstylist), service);
        // Waits until the backend holds the device's cart and the bottom bar is visible, so the
        // tap on rlhair lands on a shown bar.
        waitUntil("the cart bar", () -> backend.state().cartOfDevice(DEVICE) != null
                && salon.findViewById(R.id.bottomLayout).getVisibility() == View.VISIBLE);
        SalonFlow.layOut();
        salon.findViewById(R.id.rlhair).performClick();
        SalonFlow.layOut();
        return salon;
    }

    @Test
    public void bookingTypeChoiceLeadsToTheSlotScreen() {
        SalonDetailActivity salon = schedule("1", "2", "Classic Manicure");

        // The booking-type dialog is read as the latest dialog shown after tapping the cart bar.
        Dialog choice = ShadowDialog.getLatestDialog();
        assertEquals(salon.getString(R.string.custom_booking_), ((TextView) choice.findViewById(R.id.customBooking)).getText().toString());
        choice.findViewById(R.id.customBooking).performClick();
        ShadowActivity.IntentForResult started = shadowOf(salon).getNextStartedActivityForResult();
        // The slot screen is started for a result, with request code 100.
        assertEquals(100, started.requestCode);
        Intent slots = started.intent;
        assertEquals(BookServiceListActivity.class.getName(), slots.getComponent().getClassName());
        // The cart id passed on must be the device's current cart in the backend.
        assertEquals(backend.state().cartOfDevice(DEVICE).id, slots.getStringExtra("cart_id"));
        assertEquals(Constants.CUSTOM_BOOKING_TYPE, slots.getStringExtra("booking_type"));
        assertTrue(slots.getBooleanExtra("isSkipCartFlow", false));
        // The whole selected cart travels as a serializable extra, and its salon id must be "1".
        assertEquals("1", ((CartData) slots.getSerializableExtra(Constants.SELECTED_CART)).getSalonId());
    }

    @Test
    public void salonsBookingSettingsChooseTheFlow() {
        // Gentlemen's Barber Lounge takes no express bookings: straight to picking the barber.
        SalonDetailActivity barber = schedule("3", "1", "Beard Trim");
        // No dialog appears for this salon; the next started intent already carries the custom
        // booking type.
        assertEquals(Constants.CUSTOM_BOOKING_TYPE, next(barber).getStringExtra("booking_type"));

        // Urban Men's Spa only books without a chosen stylist.
        emptyCart();
        SalonDetailActivity spa = schedule("6", "1", "Express Facial");
        assertEquals(Constants.EXPRESS_BOOKING_TYPE, next(spa).getStringExtra("booking_type"));

        // A clinic offers the choice in doctors' words, and the chosen doctor's flow says so.
        emptyCart();
        SalonDetailActivity clinic = schedule("4", "2", "Skin Analysis");
        Dialog choice = ShadowDialog.getLatestDialog();
        // In the clinic's choice dialog, the express option shows the skip-doctor wording.
        assertEquals(clinic.getString(R.string.skip_doctor), ((TextView) choice.findViewById(R.id.expressBooking)).getText().toString());
        choice.findViewById(R.id.customBooking).performClick();
        // Choosing the custom route marks the started intent with the Clinic flag.
        assertTrue(next(clinic).getBooleanExtra("Clinic", false));
    }

    @Test
    public void homeServicesWaitForTheSalonsMinimumAndASignIn() {
        SalonDetailActivity glam = schedule("5", "2", "Manicure at Home");

        // For home services the cart bar label shows the send-request text.
        assertEquals(glam.getString(R.string.send_req_to_salon), ((TextView) glam.findViewById(R.id.viewCart)).getText().toString());
        // The minimum-amount alert appears on the first tap while the cart holds one service; its
        // positive button dismisses it.
        AlertDialog minimum = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Minimum amount at this salon for home services is AED 150. Add more services",
                shadowOf(minimum).getMessage().toString());
        minimum.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        SalonFlow.tapRow(glam.findViewById(R.id.rvstylist), "Blow Dry at Home");
        // Waits for two cart lines in the backend and a count label starting with "2 " before
        // tapping the bar again.
        waitUntil("the second service", () -> backend.state().cartOfDevice(DEVICE).lines.size() == 2
                && ((TextView) glam.findViewById(R.id.noOfService)).getText().toString().startsWith("2 "));
        SalonFlow.layOut();
        glam.findViewById(R.id.rlhair).performClick();
        // With the second service the flow moves past the minimum alert to the sign-in screen,
        // which receives "review" as its from extra.
        Intent login = next(glam);
        assertEquals(LoginAlert.class.getName(), login.getComponent().getClassName());
        assertEquals("review", login.getStringExtra("from"));
    }
}
