/*
 * Tests for what follows a booking paid at the salon. confirmed() builds payment options for a
 * signed-in user with service 111 and taps pay at salon. The resulting intent must start
 * AnimatedClass, which finishes itself within two seconds of main-looper time; its next intent
 * then starts BookingConfirmed. Each booking uses its own device and phone number, and
 * Checkout.reset runs before each test and between the two bookings of the first test. The nested
 * Calendar content provider answers every query with one calendar row and keeps each inserted
 * event in a static list that the calendar test inspects.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.drasalor.booksalonandspa.ui.activity.AnimatedClass;
import com.drasalor.booksalonandspa.ui.activity.AppointmentActivity;
import com.drasalor.booksalonandspa.ui.activity.BookingConfirmed;
import com.drasalor.booksalonandspa.ui.activity.HomeScreen;
import com.drasalor.booksalonandspa.ui.activity.PaymentOptions;
import com.drasalor.booksalonandspa.utill.CartConstant;
import com.drasalor.booksalonandspa.utill.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Booking confirmed (AnimatedClass, then BookingConfirmed): the cart cleared, the calendar, then on. */
public class BookingConfirmedTest extends AppTest {

    @Before
    public void emptySession() {
        // Starts each test with no checkout session left over from another test.
        Checkout.reset();
    }

    /** A booking paid at the salon, through the ripple to the confirmation. */
    private static BookingConfirmed confirmed(String device, String mobile) {
        PaymentOptions options = PayOptionsTest.options(device, signIn(mobile), null, "111");
        options.findViewById(R.id.clPayAtSalon).performClick();
        Intent animated = PayOptionsTest.pay(options);
        assertEquals(AnimatedClass.class.getName(), animated.getComponent().getClassName());
        AnimatedClass ripple = start(AnimatedClass.class, animated);
        // Moves the main looper's clock two seconds ahead so the ripple's delayed work runs; the
        // next line checks that it closed itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ripple.isFinishing());
        // The intent the ripple started is the one that opens the confirmation.
        return start(BookingConfirmed.class, next(ripple));
    }

    @Test
    public void theConfirmationClearsTheCartAndLeadsToAppointmentsOrHome() {
        BookingConfirmed confirmed = confirmed("dev-conf-1", "971501860001");
        confirmed.findViewById(R.id.rlappointment).performClick();
        Intent appointments = next(confirmed);
        assertEquals(AppointmentActivity.class.getName(), appointments.getComponent().getClassName());
        // The flags are compared with equals, so any flag beyond these two fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, appointments.getFlags());
        assertNull(Constants.cartModel);
        assertEquals(0, CartConstant.INSTANCE.getTotal_cart_services());

        // Cleared before the second booking so the first booking's session does not reach it.
        Checkout.reset();
        BookingConfirmed again = confirmed("dev-conf-2", "971501860002");
        again.findViewById(R.id.rlhome).performClick();
        assertEquals(HomeScreen.class.getName(), next(again).getComponent().getClassName());
    }

    /** The device's calendar, as far as the screen uses it: one calendar, and the events added to it. */
    public static class Calendar extends ContentProvider {
        /**
         * Static, so it is shared by every provider instance and outlives a single test; nothing
         * shown here clears it.
         */
        static final List<ContentValues> events = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The cursor takes whatever columns the caller asks for, but each row has two values.
            // MatrixCursor.addRow throws IllegalArgumentException when the column count differs
            // from two.
            MatrixCursor calendars = new MatrixCursor(columns);
            calendars.addRow(new Object[]{7, "me@gmail.com"});
            return calendars;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            events.add(values);
            // The new event's uri ends with the list size, so the first insert returns the table
            // uri with "/1" appended.
            return Uri.withAppendedPath(uri, String.valueOf(events.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theAppointmentGoesIntoTheCalendarOnceAllowed() {
        // Registers the provider under the calendar authority, so the screen's calendar queries
        // and inserts reach it.
        Robolectric.setupContentProvider(Calendar.class, "com.android.calendar");
        BookingConfirmed confirmed = confirmed("dev-conf-3", "971501860003");
        confirmed.findViewById(R.id.rlcal).performClick();
        // Calls the permission callback directly with request code 1 and both calendar permissions
        // denied.
        confirmed.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // A denial shows the authorization alert, and nothing is written to the calendar.
        assertEquals("Need Authorization", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(Calendar.events.isEmpty());

        // The permissions are granted and queued main-thread work is run, so the second tap can
        // insert right away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        shadowOf(Looper.getMainLooper()).idle();
        confirmed.findViewById(R.id.rlcal).performClick();
        assertEquals(1, Calendar.events.size());
        // The id 7 from the query row becomes the event's calendar_id; getAsString returns it as
        // "7".
        assertEquals("7", Calendar.events.get(0).getAsString("calendar_id"));
        assertEquals("Appointment added into calendar.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
