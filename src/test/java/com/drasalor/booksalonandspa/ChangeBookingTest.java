/*
 * Walks an upcoming appointment through the change flow: the detail's Modify button and its limit
 * prompt, the schedule screen's date dialog, the professional-and-time dialog, and the review
 * screen, then checks the stored booking in backend state. Each test signs in a user and seeds a
 * booking for salon 1 on a day found by workday. The three reschedule tests pick the first open
 * day after it. The cash test confirms on the review screen. The online tests go on to the payment
 * options, either to try deleting a saved card or to pay the price difference through the payment
 * page. Dialogs and lists fill asynchronously, so most steps poll with waitUntil and re-tap until
 * the expected view appears.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.api.model.profdates.Date;
import com.drasalor.booksalonandspa.payment.PaymentModifyActivity;
import com.drasalor.booksalonandspa.ui.activity.HomeScreen;
import com.drasalor.booksalonandspa.ui.activity.ModifyAnimated;
import com.drasalor.booksalonandspa.ui.activity.ModifyConfirmed;
import com.drasalor.booksalonandspa.ui.activity.ModifyPaymentOptions;
import com.drasalor.booksalonandspa.ui.activity.appointment.AppointmentDetailActivity;
import com.drasalor.booksalonandspa.ui.activity.appointment.ModifyAppointmentActivity;
import com.drasalor.booksalonandspa.ui.activity.gateway.PaymentWebView;
import com.drasalor.booksalonandspa.utill.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.function.Predicate;

import standin.backend.State;

/** Changing an appointment's date, professional and time from its detail. */
public class ChangeBookingTest extends AppTest {

    /** A weekday at least two days ahead, when every professional of salon 1 works. */
    private static LocalDate workday(int daysAhead) {
        LocalDate day = LocalDate.now().plusDays(daysAhead);
        // Walks forward past Sunday, Monday and Friday; for example, if today plus two is a
        // Sunday, the loop steps to Monday and then settles on Tuesday.
        while (day.getDayOfWeek() == DayOfWeek.SUNDAY || day.getDayOfWeek() == DayOfWeek.MONDAY
                || day.getDayOfWeek() == DayOfWeek.FRIDAY) day = day.plusDays(1);
        return day;
    }

    /** The dialog now on top that holds the given view. */
    private static Dialog dialogWith(int viewId) {
        // Starts from the latest dialog, then takes the last showing dialog in the shown list that
        // holds the view, so a dialog on top without that view does not hide the one that has it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(viewId) != null) dialog = d;
        // Null when the chosen dialog lacks the view or is no longer showing, which lets callers
        // use it as a polling condition.
        return dialog.findViewById(viewId) != null && dialog.isShowing() ? dialog : null;
    }

    /** Taps the given view of the list row whose tag (the row's data) matches, scrolling the list to find it. */
    private static boolean tapRow(RecyclerView list, Predicate<Object> row, int viewId) {
        // A list with no adapter yet counts as empty, so the method returns false and a polling
        // caller tries again.
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int p = 0; p < count; p++) {
            list.scrollToPosition(p);
            // Only attached rows exist as children, so each position is scrolled to and the main
            // looper idled to lay that row out before the children are checked.
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                // Rows without a tag are skipped; the predicate casts the tag to a model type, so
                // it must match what that list's rows carry.
                if (child.getTag() != null && row.test(child.getTag())) {
                    child.findViewById(viewId).performClick();
                    return true;
                }
            }
        }
        return false;
    }

    /** From the detail's Modify button to the schedule screen. */
    private static ModifyAppointmentActivity modify(State.Booking booking) {
        AppointmentDetailActivity detail = CancelBookingTest.openDetail(Constants.APP_TYPE_UPCOMING, booking.id);
        detail.findViewById(R.id.txtModify).performClick();
        Dialog asked = ShadowDialog.getLatestDialog();
        // The Modify tap first shows a prompt whose text must be the modify_limit string; its
        // update button continues.
        assertEquals(detail.getString(R.string.modify_limit), ((TextView) asked.findViewById(R.id.txt_message)).getText().toString());
        asked.findViewById(R.id.btn_update).performClick();
        // The schedule screen starts asynchronously, so the test waits until the detail has
        // started an activity before taking that intent.
        waitUntil("the schedule screen", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent intent = next(detail);
        assertEquals(ModifyAppointmentActivity.class.getName(), intent.getComponent().getClassName());
        return start(ModifyAppointmentActivity.class, intent);
    }

    /** On the schedule screen: the new day, then Maria (1002) at 2 PM; returns the review of the change. */
    private static PaymentModifyActivity reschedule(ModifyAppointmentActivity schedule, LocalDate newDay) {
        waitUntil("the dates", () -> {
            // The edit tap is repeated on each poll until a showing dialog holds the dates list.
            schedule.findViewById(R.id.tv_edit).performClick();
            return dialogWith(R.id.rv_dates) != null;
        });
        Dialog dates = dialogWith(R.id.rv_dates);
        RecyclerView dateList = dates.findViewById(R.id.rv_dates);
        // Date rows are matched by their Date model's date string against newDay in ISO form
        // (yyyy-MM-dd), and that row's book button is tapped.
        waitUntil("the new day", () -> tapRow(dateList, tag -> newDay.toString().equals(((Date) tag).getDate()), R.id.txtbooknow));
        dates.findViewById(R.id.btnDateSelect).performClick();

        waitUntil("the professionals", () -> {
            // Confirm is tapped only while no professional dialog is showing, so later polls wait
            // on the open dialog instead of opening another.
            if (dialogWith(R.id.rv_professional) == null) schedule.findViewById(R.id.tv_confirm_schedule).performClick();
            Dialog d = dialogWith(R.id.rv_professional);
            // The dialog counts as filled only once its professional list has at least two rows.
            return d != null && ((RecyclerView) d.findViewById(R.id.rv_professional)).getChildCount() > 1;
        });
        Dialog pick = dialogWith(R.id.rv_professional);
        RecyclerView professionals = pick.findViewById(R.id.rv_professional);
        // Professional and slot rows carry different Datum types with the same simple name, hence
        // the fully qualified casts; assertTrue fails if no row's id is 1002.
        assertTrue(tapRow(professionals, tag -> "1002".equals(((com.drasalor.booksalonandspa.api.model.selectprofessional.Datum) tag).getId()), R.id.ivimage));
        RecyclerView slots = pick.findViewById(R.id.rv_slots);
        // The 02:00 PM slot is the one later found stored as a start of 14 × 60 = 840 minutes.
        waitUntil("Maria's times", () -> tapRow(slots, tag -> "02:00 PM".equals(((com.drasalor.booksalonandspa.api.model.proftimepojo.Datum) tag).getTime()), R.id.txtbooknow));
        pick.findViewById(R.id.btnProfessionalSelect).performClick();

        // Picking the professional and time starts the review screen, taken here as the schedule's
        // next started activity.
        waitUntil("the review of the change", () -> shadowOf(schedule).peekNextStartedActivity() != null);
        Intent review = next(schedule);
        assertEquals(PaymentModifyActivity.class.getName(), review.getComponent().getClassName());
        return start(PaymentModifyActivity.class, review);
    }

    @Test
    public void aCashBookingMovesToAnotherDayProfessionalAndTime() {
        String userId = signIn("971500003001");
        // newDay is workday of the gap from today to day plus one, so it is the first open day
        // after day; if day is a Thursday, the Friday after is skipped and newDay is that
        // Saturday.
        LocalDate day = workday(2), newDay = workday((int) (day.toEpochDay() - LocalDate.now().toEpochDay()) + 1);
        State.Booking booking = SeededBookings.booking(backend, userId, "1", "111", "1001", day, 10, "Confirm", "Cash");

        PaymentModifyActivity payment = reschedule(modify(booking), newDay);
        ((EditText) payment.findViewById(R.id.etNote)).setText("Please be on time");
        payment.findViewById(R.id.buttonPayment).performClick();
        // The wait requires the latest alert to carry a non-empty message, not merely to exist.
        waitUntil("the confirmation", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().length() > 0);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your booking has been changed.", shadowOf(done).getMessage().toString());
        // OK on the alert starts HomeScreen with isAppointment set to yes.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent home = next(payment);
        assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
        assertEquals("yes", home.getStringExtra("isAppointment"));

        // The result is checked on backend state, not on screens: new day, professional,
        // 840-minute start, one modification and the typed note.
        State.Booking changed = backend.state().bookings.get(booking.id);
        assertEquals(newDay.toString(), changed.date);
        assertEquals("1002", changed.lines.get(0).professionalId);
        assertEquals(14 * 60, changed.lines.get(0).start);
        assertEquals(1, changed.modifyCount);
        assertEquals("Please be on time", changed.note);
    }

    @Test
    public void aSavedCardTheServerRefusesToRemoveStaysListed() {
        String userId = signIn("971500003004");
        // The saved card is created before the flow so the payment options list shows it.
        State.Card card = SavedCardsTest.savedCard(userId, "c-3004", "3004");
        LocalDate day = workday(5), newDay = workday((int) (day.toEpochDay() - LocalDate.now().toEpochDay()) + 1);
        State.Booking booking = SeededBookings.booking(backend, userId, "1", "111", "1001", day, 11, "Confirm", "Online");
        // Chained assignment sets both paid and total price to 100, the same online setup as the
        // dearer-change test.
        booking.paid = booking.totalPrice = 100;

        // PayOptionsTest.pay gives the intent the review starts on paying, here the payment
        // options screen.
        ModifyPaymentOptions options = start(ModifyPaymentOptions.class, PayOptionsTest.pay(reschedule(modify(booking), newDay)));
        SavedCardsTest.refusedDelete(options.findViewById(R.id.savedCard), "XXXX XXXX XXXX 3004", card);
    }

    @Test
    public void aDearerChangeIsPaidOnThePaymentPageAndConfirmed() {
        String userId = signIn("971500003003");
        LocalDate day = workday(8), newDay = workday((int) (day.toEpochDay() - LocalDate.now().toEpochDay()) + 1);
        State.Booking booking = SeededBookings.booking(backend, userId, "1", "111", "1001", day, 11, "Confirm", "Online");
        booking.paid = booking.totalPrice = 100; // booked under an offer since ended: the change now costs 126

        PaymentModifyActivity review = reschedule(modify(booking), newDay);
        Intent optionsIntent = PayOptionsTest.pay(review);
        assertEquals(ModifyPaymentOptions.class.getName(), optionsIntent.getComponent().getClassName());
        // The options screen receives only the difference: 126 now due minus 100 already paid
        // gives 26.
        assertEquals(26.0, optionsIntent.getDoubleExtra("appointmentModifyPrice", 0), 0.001);
        ModifyPaymentOptions options = start(ModifyPaymentOptions.class, optionsIntent);
        RecyclerView cards = options.findViewById(R.id.savedCard);
        String newCard = options.getString(R.string.pay_using_new_card);
        waitUntil("the new card", () -> texts(cards).contains(newCard));
        for (int i = 0; i < cards.getChildCount(); i++)
            if (texts(cards.getChildAt(i)).contains(newCard)) cards.getChildAt(i).findViewById(R.id.cardName).performClick();
        Intent gateway = PayOptionsTest.pay(options);
        assertEquals(PaymentWebView.class.getName(), gateway.getComponent().getClassName());
        assertEquals(0, backend.state().bookings.get(booking.id).modifyCount); // nothing changed before paying

        // The backend reports payment only while the page loads; the finally block resets it even
        // if loading fails, so later tests start unpaid.
        backend.setPaid(true);
        PaymentWebView page = start(PaymentWebView.class, gateway);
        try {
            // The page must reach the modifybooking path under the backend's payment URL.
            PaymentPageTest.pageOf(page, backend.payUrl() + "payment/modifybooking/");
        } finally {
            backend.setPaid(false);
        }
        assertEquals(page.getString(R.string.payment_success), BookingReviewTest.alertText());
        Intent animated = PaymentPageTest.okOnTheAlert(page);
        assertEquals(ModifyAnimated.class.getName(), animated.getComponent().getClassName());
        ModifyAnimated ripple = start(ModifyAnimated.class, animated);
        // The animated screen starts the confirmed screen by itself, so the test only waits for
        // that start.
        waitUntil("the confirmed change", () -> shadowOf(ripple).peekNextStartedActivity() != null);
        Intent confirmedIntent = next(ripple);
        assertEquals(ModifyConfirmed.class.getName(), confirmedIntent.getComponent().getClassName());
        ModifyConfirmed confirmed = start(ModifyConfirmed.class, confirmedIntent);
        assertTrue(texts(confirmed.findViewById(R.id.txtsuccess)).contains(confirmed.getString(R.string.alert_appointment_modified)));

        State.Booking changed = backend.state().bookings.get(booking.id);
        assertEquals(newDay.toString(), changed.date);
        assertEquals("1002", changed.lines.get(0).professionalId);
        assertEquals(14 * 60, changed.lines.get(0).start);
        assertEquals(1, changed.modifyCount);
        // The stored payment rises to the full 126: the 100 paid before plus the 26 difference.
        assertEquals(126.0, changed.paid, 0.001);
    }

    @Test
    public void aBookingChangedOnceOffersNoSecondChange() {
        String userId = signIn("971500003002");
        State.Booking booking = SeededBookings.booking(backend, userId, "1", "121", "1002", workday(3), 15, "Confirm", "Cash");
        // The count is set on the seeded booking before the detail opens, so the screen loads it
        // already changed once and hides Modify.
        booking.modifyCount = 1;
        AppointmentDetailActivity detail = CancelBookingTest.openDetail(Constants.APP_TYPE_UPCOMING, booking.id);
        assertEquals(View.GONE, detail.findViewById(R.id.txtModify).getVisibility());
    }
}
