/*
 * Schedules a package already bought and paid through the backend, then checks the holds and
 * bookings the backend records. Each test first calls buy, which posts the purchase and pays it by
 * fetching its payment page with the paid flag on for that one call. There are three entry points:
 * the detail page opened from appointments with a per-service custom booking, the purchase
 * confirmation with an express booking of the whole package, and a salon where another device
 * takes the slot first. A push token gives each test its own device id, so cartOf can find the
 * cart the app creates. The date, slot and first-visit dialogs are found by a view id they
 * contain, through showing.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo;
import com.drasalor.booksalonandspa.ui.activity.AnimatedClass;
import com.drasalor.booksalonandspa.ui.activity.BookingConfirmed;
import com.drasalor.booksalonandspa.ui.activity.packages.PackageDetailActivity;
import com.drasalor.booksalonandspa.ui.activity.packages.model.PackageResponseModel;
import com.drasalor.booksalonandspa.ui.activity.packages.payment.PackagePurchaseConfirmed;
import com.drasalor.booksalonandspa.ui.activity.packages.services.ServicePackageListActivity;
import com.drasalor.booksalonandspa.utill.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import standin.backend.Catalogue;
import standin.backend.State;

/** Schedule a bought package (from the package page or the purchase confirmation) up to its booking. */
public class PackageScheduleTest extends AppTest {

    @Test
    public void packageOpenedFromTheAppointmentsIsScheduledServiceByService() {
        String userId = signIn("501000027");
        // The device id ties the cart the app creates to this test.
        pushToken("schedule-device-1");
        State.UserPackage bought = buy(userId, "502");

        PackageResponseModel.PackageData data = new PackageResponseModel.PackageData();
        data.setOfferId("502");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackageDetailActivity.class);
        intent.putExtra("packageDataObject", data);
        intent.putExtra("packageDetailOpenFrom", "appointment");
        PackageDetailActivity detail = start(PackageDetailActivity.class, intent);
        waitUntil("the package", () -> "Spa Retreat".equals(((TextView) detail.findViewById(R.id.tv_package_name)).getText().toString()));
        // Opened from the appointments, the button reads schedule_now instead of buying.
        assertEquals(detail.getString(R.string.schedule_now), ((TextView) detail.findViewById(R.id.tv_buy)).getText().toString());
        detail.findViewById(R.id.tv_buy).performClick();
        waitUntil("the booking choice", () -> showing(R.id.customBooking) != null);
        showing(R.id.customBooking).findViewById(R.id.customBooking).performClick();
        Intent listIntent = next(detail);
        assertEquals(ServicePackageListActivity.class.getName(), listIntent.getComponent().getClassName());
        assertEquals(Constants.CUSTOM_BOOKING_TYPE, listIntent.getStringExtra("booking_type"));

        ServicePackageListActivity list = start(ServicePackageListActivity.class, listIntent);
        pickTomorrow();
        // A one-element array lets the wait lambda and the adapter observer share a flag. It
        // starts true, so the first service does not wait.
        boolean[] listed = {true};
        for (int service = 0; service < 2; service++) {
            // The slot dialog is reused: the last service's slots show until this service's own arrive.
            waitUntil("this service's slots", () -> listed[0]);
            Dialog slots = waitForSlots();
            // The first service takes the first open slot, and the second searches from the end of
            // the list.
            pickSlot(slots, service == 0 ? 0 : -1);
            // The flag is cleared before confirming. The observer sets it again when the reused
            // dialog's adapter reports a change, which is when the next service's slots are in.
            listed[0] = false;
            ((RecyclerView) slots.findViewById(R.id.rv_slots)).getAdapter().registerAdapterDataObserver(
                    new RecyclerView.AdapterDataObserver() {
                        @Override
                        public void onChanged() {
                            listed[0] = true;
                        }
                    });
            slots.findViewById(R.id.btnProfessionalSelect).performClick();
        }
        waitUntil("the first-visit question", () -> showing(R.id.tvNo) != null);
        State.Cart cart = cartOf("schedule-device-1");
        // Before the first-visit answer, the cart holds one slot per service: two.
        assertEquals(2, backend.state().holds.stream().filter(h -> cart.id.equals(h.cartId)).count());
        answerFirstVisit();
        waitUntil("the booking", () -> shadowOf(list).peekNextStartedActivity() != null);
        Intent confirmed = next(list);
        assertEquals(BookingConfirmed.class.getName(), confirmed.getComponent().getClassName());
        assertEquals("package", confirmed.getStringExtra(Constants.TYPE));
        State.Booking booking = backend.state().bookings.values().stream()
                .filter(b -> bought.id.equals(b.userPackageId)).findFirst().orElse(null);
        assertNotNull(booking);
        // The booking is linked to the purchase, has one line per service, and leaves nothing
        // remaining.
        assertEquals(2, booking.lines.size());
        assertEquals(0, bought.remaining());
    }

    @Test
    public void scheduleNowAfterThePurchaseBooksTheWholePackageFromOneStartTime() {
        String userId = signIn("501000127");
        pushToken("schedule-device-2");
        State.UserPackage bought = buy(userId, "501");
        // These static fields are what the confirmation screen reads. Package "501" is the one
        // bought, with no gift card and no cash payment.
        Constants.isGiftCardApply = false;
        Constants.selectedTypeCash = false;
        BookingSessionPojo.packageId = "501";

        PackagePurchaseConfirmed confirmed = start(PackagePurchaseConfirmed.class,
                new Intent(RuntimeEnvironment.getApplication(), PackagePurchaseConfirmed.class));
        // The progress dialog is any showing dialog without the date button, so its going away
        // means the purchase has loaded.
        waitUntil("the bought package", () -> !progressShowing());
        // On the confirmation screen, rlhair is the schedule-now control that offers the booking
        // choice.
        confirmed.findViewById(R.id.rlhair).performClick();
        waitUntil("the booking choice", () -> showing(R.id.expressBooking) != null);
        showing(R.id.expressBooking).findViewById(R.id.expressBooking).performClick();
        Intent listIntent = next(confirmed);
        assertEquals(ServicePackageListActivity.class.getName(), listIntent.getComponent().getClassName());
        assertEquals(Constants.EXPRESS_BOOKING_TYPE, listIntent.getStringExtra("booking_type"));
        assertEquals("Confirm", listIntent.getStringExtra("openFrom"));

        ServicePackageListActivity list = start(ServicePackageListActivity.class, listIntent);
        pickTomorrow();
        // Express booking asks for a single slot, and one pick books all three services: the
        // booking below has three lines.
        Dialog slots = waitForSlots();
        pickSlot(slots, 0);
        slots.findViewById(R.id.btnProfessionalSelect).performClick();
        answerFirstVisit();
        waitUntil("the booking", () -> shadowOf(list).peekNextStartedActivity() != null);
        Intent done = next(list);
        assertEquals(AnimatedClass.class.getName(), done.getComponent().getClassName());
        assertEquals("package", done.getStringExtra(Constants.TYPE));
        State.Booking booking = backend.state().bookings.values().stream()
                .filter(b -> bought.id.equals(b.userPackageId)).findFirst().orElse(null);
        assertNotNull(booking);
        assertEquals(3, booking.lines.size());
        assertEquals(0, bought.remaining());
    }

    @Test
    public void slotTakenMeanwhileByAnotherCustomerIsRefused() {
        String userId = signIn("501000227");
        pushToken("schedule-device-3");
        buy(userId, "503");
        PackageResponseModel.PackageData data = new PackageResponseModel.PackageData();
        data.setOfferId("503");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackageDetailActivity.class);
        intent.putExtra("packageDataObject", data);
        intent.putExtra("packageDetailOpenFrom", "appointment");
        PackageDetailActivity detail = start(PackageDetailActivity.class, intent);
        waitUntil("the package", () -> "Groom Package".equals(((TextView) detail.findViewById(R.id.tv_package_name)).getText().toString()));
        detail.findViewById(R.id.tv_buy).performClick();
        // This salon takes custom bookings only: no choice is offered.
        waitUntil("the schedule", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent listIntent = next(detail);
        assertEquals(Constants.CUSTOM_BOOKING_TYPE, listIntent.getStringExtra("booking_type"));

        ServicePackageListActivity list = start(ServicePackageListActivity.class, listIntent);
        pickTomorrow();
        Dialog slots = waitForSlots();
        pickSlot(slots, 0);
        // The selected time reads "start - end", and only the start is kept.
        String time = ((TextView) slots.findViewById(R.id.selectedTimeText)).getText().toString().split(" - ")[0];
        State.Cart cart = cartOf("schedule-device-3");
        // Under the state's lock, every professional of salon 3 gets a hold from another device at
        // the same date and start for subservice 311, so no one is free at the chosen time.
        synchronized (backend.state()) {
            for (Catalogue.Professional p : backend.catalogue().salon("3").professionals) {
                State.Hold other = new State.Hold();
                other.deviceId = "another-device";
                other.cartId = "another-cart";
                other.subserviceId = "311";
                other.salonId = "3";
                other.professionalId = p.id;
                other.date = LocalDate.parse(cart.bookingDate);
                // The 12-hour time becomes minutes after midnight: "02:30 PM" is 52200 seconds, so
                // 870.
                other.start = LocalTime.parse(time, DateTimeFormatter.ofPattern("hh:mm a", Locale.US)).toSecondOfDay() / 60;
                other.minutes = 30;
                // The hold expires ten minutes after the backend's own clock, so it is still live
                // when Confirm is tapped.
                other.expires = backend.state().now().plusMinutes(10);
                backend.state().holds.add(other);
            }
        }
        slots.findViewById(R.id.btnProfessionalSelect).performClick();
        waitUntil("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && list.getString(R.string.time_slot_booked).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // After the refusal, no hold is left for this test's cart.
        assertTrue(backend.state().holds.stream().noneMatch(h -> cart.id.equals(h.cartId)));
    }

    /** Buys the package the way the purchase ends: the purchase, then its payment page (test-only paid). */
    private static State.UserPackage buy(String userId, String packId) {
        // Posts the purchase with empty offer and promo codes and reads back its id.
        String id = post("buypackage", "{\"offerId\":\"" + packId + "\",\"userId\":\"" + userId + "\",\"offerCode\":\"\","
                + "\"promoCode\":\"\"}").get("id").getAsString();
        backend.setPaid(true);
        try (okhttp3.Response page = new OkHttpClient().newCall(
                new Request.Builder().url(backend.payUrl() + "payment/packagebooking/" + id).build()).execute()) {
            assertTrue(page.request().url().toString().contains("payment/success"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        } finally {
            // The flag is reset even if the request fails, so later screens see unpaid again.
            backend.setPaid(false);
        }
        return backend.state().userPackages.get(id);
    }

    private static State.Cart cartOf(String device) {
        // Throws NoSuchElementException when the device has no cart yet.
        return backend.state().carts.values().stream().filter(c -> device.equals(c.deviceId)).findFirst().orElseThrow();
    }

    /** The showing dialog that holds a view with this id, or null. */
    private static Dialog showing(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) return dialog;
        }
        return null;
    }

    private static boolean progressShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Any showing dialog that is not the date dialog counts as progress.
            if (dialog.isShowing() && dialog.findViewById(R.id.btnDateSelect) == null) return true;
        }
        return false;
    }

    private static void pickTomorrow() {
        // More than one date is needed, because position 1 is tapped below.
        waitUntil("the dates", () -> showing(R.id.btnDateSelect) != null
                && ((RecyclerView) showing(R.id.btnDateSelect).findViewById(R.id.rv_dates)).getAdapter().getItemCount() > 1);
        SalonFlow.layOut();
        // Tomorrow, not today: today's slots run out as the day goes on.
        ((RecyclerView) showing(R.id.btnDateSelect).findViewById(R.id.rv_dates)).findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.txtbooknow).performClick();
        // The date takes effect only when the dialog's select button is tapped.
        showing(R.id.btnDateSelect).findViewById(R.id.btnDateSelect).performClick();
    }

    private static Dialog waitForSlots() {
        // The slot dialog is shown before its slots arrive, so the test also waits for a non-empty
        // adapter.
        waitUntil("the time slots", () -> showing(R.id.rv_slots) != null
                && ((RecyclerView) showing(R.id.rv_slots).findViewById(R.id.rv_slots)).getAdapter().getItemCount() > 0);
        return showing(R.id.rv_slots);
    }

    /** Taps an open slot: the first (index 0) or the last (-1) whose tap enables the confirm button. */
    private static void pickSlot(Dialog dialog, int which) {
        RecyclerView rows = dialog.findViewById(R.id.rv_slots);
        // Laying out the list creates the row views that getChildAt reads below.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        View confirm = dialog.findViewById(R.id.btnProfessionalSelect);
        int n = rows.getChildCount();
        for (int k = 0; k < n; k++) {
            // With which < 0 rows are visited from the last: for n = 5 the order is 4, 3, 2, 1, 0.
            View row = rows.getChildAt(which < 0 ? n - 1 - k : k);
            row.findViewById(R.id.txtbooknow).performClick();
            // A taken slot leaves Confirm disabled, so the next row is tried; if no row enables
            // it, the test fails.
            if (confirm.isEnabled()) return;
        }
        throw new AssertionError("no open slot among " + n);
    }

    private static void answerFirstVisit() {
        waitUntil("the first-visit question", () -> showing(R.id.tvNo) != null);
        showing(R.id.tvNo).findViewById(R.id.tvNo).performClick();
    }
}
