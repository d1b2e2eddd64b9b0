/*
 * Tests for a booking's detail screen and for cancelling it. openDetail starts the screen the way
 * the appointment lists do, with a type and booking id, and waits for the container. confirm taps
 * cancel, checks the plain alert's message and presses its positive button. answer waits until a
 * different alert replaces the given one and returns that alert's message. Bookings are seeded
 * straight into the backend. The second test fixes the backend clock and restores the system clock
 * in finally so later tests are not affected.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drasalor.booksalonandspa.ui.activity.MoEDemo;
import com.drasalor.booksalonandspa.ui.activity.appointment.AppointmentDetailActivity;
import com.drasalor.booksalonandspa.utill.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;

import standin.backend.State;

/** A booking's detail, and cancelling it with the confirmations and the backend's answer. */
public class CancelBookingTest extends AppTest {

    /** Opens the detail as the appointment lists open it, and waits for the booking to show. */
    static AppointmentDetailActivity openDetail(String type, String bookingId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointmentDetailActivity.class);
        intent.putExtra(Constants.APPOINTMENT_TYPE, type);
        intent.putExtra(Constants.APPOINTMENT_ID, bookingId);
        AppointmentDetailActivity detail = start(AppointmentDetailActivity.class, intent);
        // The container becomes visible only once the booking is shown, so the assertions that
        // follow can read its views.
        waitUntil("the booking's details", () -> detail.findViewById(R.id.rlContainer).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static AlertDialog confirm(AppointmentDetailActivity detail, String expected) {
        detail.findViewById(R.id.txtCancel).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(expected, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    private static String answer(AlertDialog asked) {
        // Compares by identity: the wait ends only when an alert other than the one passed in is
        // the latest.
        waitUntil("the backend's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != asked);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void cancelsAnUpcomingBookingAndClosesWithOk() {
        String userId = signIn("971500002901");
        // Seeded two days ahead at hour 10 with status Confirm, far from the two-hour cutoff the
        // second test runs into.
        State.Booking booking = SeededBookings.booking(backend, userId, "1", "111", "1001", LocalDate.now().plusDays(2), 10, "Confirm", "Cash");

        AppointmentDetailActivity detail = openDetail(Constants.APP_TYPE_UPCOMING, booking.id);
        assertEquals("Rose Petal Ladies Salon", ((TextView) detail.findViewById(R.id.txtname)).getText().toString());
        assertTrue(texts(detail.getWindow().getDecorView()).contains("Haircut & Blow Dry"));
        // Waits until the salon details are stored in the "salonDetailsPref" preference before
        // cancelling.
        waitUntil("the salon's details", () -> !MoEDemo.pref.getStringValue("salonDetailsPref").isEmpty());

        AlertDialog asked = confirm(detail, detail.getString(R.string.modify_cancel));
        assertEquals("Your booking has been cancelled.", answer(asked));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs queued main-thread work so the result and finish triggered by OK take effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());
        // The backend itself must now record the booking as Cancelled.
        assertEquals("Cancelled", backend.state().bookings.get(booking.id).status);
    }

    @Test
    public void aPendingBookingAsksPlainlyAndTheBackendsRefusalsAreShown() {
        String userId = signIn("971500002902");
        LocalDate day = LocalDate.now().plusDays(2);
        // Two pending bookings on the same day, at 11:00 and 14:00.
        State.Booking soon = SeededBookings.booking(backend, userId, "2", "221", "2001", day, 11, "Pending", "Cash");
        State.Booking gone = SeededBookings.booking(backend, userId, "2", "211", "2002", day, 14, "Pending", "Cash");

        // Within two hours of its start the booking stays.
        backend.state().clock = Clock.fixed(day.atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault());
        // With the clock at 10:00, the 11:00 booking starts in one hour, inside the two-hour
        // limit, so the backend refuses to cancel it.
        try {
            AppointmentDetailActivity detail = openDetail(Constants.APP_TYPE_PENDING, soon.id);
            // A pending booking hides modify and shows the timer.
            assertEquals(View.GONE, detail.findViewById(R.id.txtModify).getVisibility());
            assertEquals(View.VISIBLE, detail.findViewById(R.id.lin_timer).getVisibility());
            detail.findViewById(R.id.txtCancel).performClick();
            // A pending booking asks through a custom Dialog, read by its txt_message view, not
            // through an AlertDialog.
            assertEquals(detail.getString(R.string.modify_cancel_confirmation), dialogMessage());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The current alert is recorded before confirming, so answer waits for the backend's
            // new one.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            dialog.findViewById(R.id.btn_update).performClick();
            assertEquals("Sorry, a booking cannot be cancelled within 2 hours of its start.", answer(before));
            assertEquals("Pending", backend.state().bookings.get(soon.id).status);

            // A booking that was cancelled meanwhile gets the error.
            AppointmentDetailActivity other = openDetail(Constants.APP_TYPE_PENDING, gone.id);
            // The status is changed while holding the state object's monitor, so the change does
            // not interleave with other code synchronized on that object.
            synchronized (backend.state()) {
                backend.state().bookings.get(gone.id).status = "Cancelled";
            }
            other.findViewById(R.id.txtCancel).performClick();
            // Recorded before confirming, as above, so the answer wait looks for a newer alert.
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
            assertEquals(other.getString(R.string.booking_cancel_error), answer(shown));
            // After the error the screen stays open.
            assertTrue(!other.isFinishing());
        } finally {
            backend.state().clock = Clock.systemDefaultZone();
        }
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_message)).getText().toString();
    }
}
