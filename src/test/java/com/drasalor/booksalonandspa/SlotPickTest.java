/*
 * Tests the slot screen for a custom booking at Rose Petal. Services go into the device's cart
 * from the salon page, and the cart bar's custom booking option starts BookServiceListActivity.
 * There a date dialog picks tomorrow and a slot dialog picks a time for each service. The backend
 * is queried directly for the professional and free times the screen should offer, and its State
 * is checked for the cart and the slot holds. DEVICE links the app's cart to the backend's
 * cartOfDevice, and the tall screen qualifier lets the dialogs lay out every row.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.payment.PaymentActivity;
import com.drasalor.booksalonandspa.ui.activity.MoEDemo;
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity;
import com.drasalor.booksalonandspa.ui.activity.servicebook.BookServiceListActivity;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import standin.backend.State;

/** Picking the professional, date and time (BookServiceListActivity), on to the booking review. */
@Config(qualifiers = "w411dp-h2400dp")
public class SlotPickTest extends AppTest {
    /**
     * The device id the tests look carts and holds up by; a second customer uses dev-other.
     */
    private static final String DEVICE = "dev-slot-pick";
    /**
     * Computed once from the system clock when the class loads.
     */
    private static final String TOMORROW = LocalDate.now().plusDays(1).toString();

    @Before
    public void emptyCart() {
        // Without this, a cart left by an earlier test would throw off the line count slotScreen
        // waits for, and holds.get(0) could return an old hold instead of the new one.
        SalonFlow.reset(DEVICE);
        State.Cart old = backend.state().cartOfDevice(DEVICE);
        if (old != null) backend.state().carts.remove(old.id);
        backend.state().holds.clear();
    }

    /** The slot screen as Rose Petal's cart bar opens it for a custom booking of the services, with tomorrow picked. */
    private static BookServiceListActivity slotScreen(String... services) {
        SalonDetailActivity salon = SalonFlow.open(SalonFlow.fromListRow("1", "2"));
        for (String service : services) {
            // Counts the lines before the tap, 0 when no cart exists yet. The wait then needs the
            // backend's cart to be one line longer and the bar's label to start with the new count
            // and a space, so after the second service it must start with "2 ".
            int count = backend.state().cartOfDevice(DEVICE) == null ? 0 : backend.state().cartOfDevice(DEVICE).lines.size();
            SalonFlow.tapRow(salon.findViewById(R.id.rvstylist), service);
            waitUntil("the cart", () -> backend.state().cartOfDevice(DEVICE) != null
                    && backend.state().cartOfDevice(DEVICE).lines.size() == count + 1
                    && ((TextView) salon.findViewById(R.id.noOfService)).getText().toString().startsWith((count + 1) + " "));
        }
        SalonFlow.layOut();
        // The cart bar opens a dialog of booking types; custom booking starts the slot screen for
        // a result, whose intent is taken from the salon page.
        salon.findViewById(R.id.rlhair).performClick();
        SalonFlow.layOut();
        ShadowDialog.getLatestDialog().findViewById(R.id.customBooking).performClick();
        Intent intent = shadowOf(salon).getNextStartedActivityForResult().intent;

        BookServiceListActivity slots = start(BookServiceListActivity.class, intent);
        waitUntil("the dates", () -> dialogWith(R.id.rv_dates) != null
                && ((RecyclerView) dialogWith(R.id.rv_dates).findViewById(R.id.rv_dates)).getAdapter().getItemCount() > 0);
        SalonFlow.layOut();
        Dialog dates = dialogWith(R.id.rv_dates);
        // Position 1 of the date list is taken as tomorrow, position 0 being today; the first test
        // checks this through the cart's booking date.
        RecyclerView.ViewHolder tomorrow = ((RecyclerView) dates.findViewById(R.id.rv_dates)).findViewHolderForAdapterPosition(1);
        tomorrow.itemView.findViewById(R.id.txtbooknow).performClick();
        // Confirming the date opens the slot dialog, and the wait lets it fill with times.
        dates.findViewById(R.id.btnDateSelect).performClick();
        waitUntil("the time slots", () -> dialogWith(R.id.rv_slots) != null
                && ((RecyclerView) dialogWith(R.id.rv_slots).findViewById(R.id.rv_slots)).getAdapter().getItemCount() > 0);
        SalonFlow.layOut();
        return slots;
    }

    /** The first free time of the first professional (the one the screen preselects) for the service tomorrow. */
    private static String firstFreeTime(String subserviceId) {
        String prof = post("v0.1/salon/professionals", "{\"saloon_id\":\"1\",\"date\":\"" + TOMORROW + "\",\"subservice_id\":\""
                + subserviceId + "\"}").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        for (JsonElement t : post("v0.1/professional/slots", "{\"saloon_id\":\"1\",\"date\":\"" + TOMORROW + "\",\"deviceId\":\""
                + DEVICE + "\",\"professional_id\":\"" + prof + "\",\"service_id\":\"" + subserviceId + "\"}").getAsJsonArray("data"))
            if (t.getAsJsonObject().get("status").getAsInt() == 1) return t.getAsJsonObject().get("time").getAsString();
        throw new AssertionError("no free time");
    }

    /** The latest shown dialog that holds the view. */
    private static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).findViewById(id) != null) return shown.get(i);
        return null;
    }

    /**
     * Taps the time's text in the slot list, then the confirm button.
     */
    private static void pick(String time) {
        Dialog dialog = dialogWith(R.id.rv_slots);
        SalonFlow.text(dialog.findViewById(R.id.rv_slots), time).performClick();
        dialog.findViewById(R.id.btnProfessionalSelect).performClick();
    }

    @Test
    public void heldSlotLeadsToTheBookingReview() {
        // 121 is the subservice id the tests use for Classic Manicure.
        BookServiceListActivity slots = slotScreen("Classic Manicure");
        String time = firstFreeTime("121");

        pick(time);
        waitUntil("the booking review", () -> shadowOf(slots).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult review = shadowOf(slots).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), review.intent.getComponent().getClassName());
        // The review screen gets request 1001 and isSkipCartFlow; the cart's booking date is
        // tomorrow, and a hold now covers the cart and subservice 121.
        assertEquals(1001, review.requestCode);
        State.Cart cart = backend.state().cartOfDevice(DEVICE);
        assertEquals(cart.id, review.intent.getStringExtra("cart_id"));
        assertTrue(review.intent.getBooleanExtra("isSkipCartFlow", false));
        assertEquals(TOMORROW, cart.bookingDate);
        State.Hold hold = backend.state().holds.get(0);
        assertEquals(cart.id, hold.cartId);
        assertEquals("121", hold.subserviceId);
    }

    @Test
    public void slotTakenMeanwhileOrNoneChosenIsRefused() {
        BookServiceListActivity slots = slotScreen("Classic Manicure");
        Dialog dialog = dialogWith(R.id.rv_slots);

        // Confirming with no time chosen shows an alert, and btn_update closes it before the real
        // pick.
        dialog.findViewById(R.id.btnProfessionalSelect).performClick();
        Dialog missing = ShadowDialog.getLatestDialog();
        assertEquals(slots.getString(R.string.alert_select_professional_time_slot),
                ((TextView) missing.findViewById(R.id.txt_message)).getText().toString());
        missing.findViewById(R.id.btn_update).performClick();

        String time = firstFreeTime("121");
        String prof = post("v0.1/salon/professionals", "{\"saloon_id\":\"1\",\"date\":\"" + TOMORROW + "\",\"subservice_id\":\"121\"}")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        // A second device builds its own cart and then holds, with the same professional, the very
        // time this screen is about to pick.
        String other = post("v0.1/create/cart/service", "{\"salonId\":\"1\",\"cartId\":\"\",\"deviceId\":\"dev-other\",\"subserviceId\":\"121\"}")
                .getAsJsonObject("data").get("id").getAsString();
        post("professionaltempbookingslots", "{\"saloonId\":\"1\",\"professionalId\":\"" + prof + "\",\"cartId\":\"" + other
                + "\",\"bookingDate\":\"" + TOMORROW + "\",\"start_time\":\"" + time + "\",\"end_time\":30,\"deviceId\":\"dev-other\",\"serviceId\":\"121\"}");

        // Faced with the clash, the screen shows time_slot_booked, keeps the slot dialog open and
        // leaves no hold for DEVICE.
        pick(time);
        waitUntil("the clash message", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && slots.getString(R.string.time_slot_booked).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertTrue(dialog.isShowing());
        assertTrue(backend.state().holds.stream().noneMatch(h -> DEVICE.equals(h.deviceId)));
    }

    @Test
    public void countdownEndReleasesTheHeldSlotsAndCloses() {
        // Two services make the slot dialog ask twice, so the first pick moves its heading to "2
        // of 2 Services" while the countdown keeps running.
        BookServiceListActivity slots = slotScreen("Classic Manicure", "Gel Pedicure");
        // The countdown's start is saved in preferences by the time the slot screen shows.
        assertFalse(MoEDemo.pref.getStringValue("cart_start_time").isEmpty());

        pick(firstFreeTime("121"));
        waitUntil("the first slot held", () -> backend.state().holds.stream().anyMatch(h -> DEVICE.equals(h.deviceId))
                && "2 of 2 Services".equals(((TextView) dialogWith(R.id.txtHeading).findViewById(R.id.txtHeading)).getText().toString()));
        // After nine minutes on the looper clock, the dialog's time starts with 00: or 01:. Two
        // more minutes end the countdown, which finishes the screen and releases this device's
        // holds in the backend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        String left = ((TextView) dialogWith(R.id.tv_time_dialog).findViewById(R.id.tv_time_dialog)).getText().toString().trim();
        assertTrue(left, left.startsWith("00:") || left.startsWith("01:"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(slots.isFinishing());
        waitUntil("the slots released", () -> backend.state().holds.stream().noneMatch(h -> DEVICE.equals(h.deviceId)));
    }
}
