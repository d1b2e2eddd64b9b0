/*
 * Seeds bookings and a bought package through SeededBookings into the class's backend, then loads
 * AppointmentActivity. It checks the sections, the empty state, the guest view and paging in
 * AllPackageActivity. Lists fill from replies on another thread, so each check first waits on a
 * view or adapter state. Dates are taken relative to today, so the same seed falls into the
 * upcoming or past section whenever the test runs.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.ui.activity.AppointmentActivity;
import com.drasalor.booksalonandspa.ui.activity.MoEDemo;
import com.drasalor.booksalonandspa.ui.activity.SalonListScreen;
import com.drasalor.booksalonandspa.ui.activity.appointment.AllPackageActivity;
import com.drasalor.booksalonandspa.ui.activity.appointment.AppointmentDetailActivity;
import com.drasalor.booksalonandspa.utill.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.List;

import standin.backend.State;

/** The Appointments tab lists packages to schedule, upcoming, pending and past bookings; see-all pages by ten. */
public class AppointmentsTest extends AppTest {

    private static Intent appointmentsTab() {
        return new Intent(RuntimeEnvironment.getApplication(), AppointmentActivity.class);
    }

    @Test
    public void listsEverySectionAndOpensABookingsDetail() {
        String userId = signIn("971500002801");
        LocalDate today = LocalDate.now();
        // Only this booking is kept, to match its id with what the detail screen is opened with.
        State.Booking upcoming = SeededBookings.booking(backend, userId, "1", "111", "1001", today.plusDays(2), 10, "Confirm", "Cash");
        SeededBookings.booking(backend, userId, "2", "221", "2001", today.plusDays(3), 12, "Pending", "Cash");
        SeededBookings.booking(backend, userId, "3", "311", "3001", today.minusDays(4), 10, "Complete", "Cash");
        SeededBookings.boughtPackage(backend, userId, "501");

        AppointmentActivity screen = start(AppointmentActivity.class, appointmentsTab());
        RecyclerView upcomingList = screen.findViewById(R.id.rvUpcominglist);
        // The adapter may still be unset when waiting starts, hence the null check before counting
        // rows.
        waitUntil("the appointments", () -> upcomingList.getAdapter() != null && upcomingList.getChildCount() > 0);
        // Gathers every visible text on the screen; the list is printed in the message when a name
        // is missing.
        List<String> shown = texts(screen.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Hair & Nails Day"));
        assertTrue(shown.toString(), shown.contains("Rose Petal Ladies Salon"));
        assertTrue(shown.toString(), shown.contains("Lotus Day Spa"));
        assertTrue(shown.toString(), shown.contains("Gentlemen's Barber Lounge"));
        // rlhair is hidden for a signed-in user and shown to a guest, as the last test checks.
        assertEquals(View.GONE, screen.findViewById(R.id.rlhair).getVisibility());

        // The first upcoming row opens the detail screen with the upcoming type and the seeded
        // booking's id.
        upcomingList.getChildAt(0).performClick();
        Intent detail = next(screen);
        assertEquals(AppointmentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Constants.APP_TYPE_UPCOMING, detail.getStringExtra(Constants.APPOINTMENT_TYPE));
        assertEquals(upcoming.id, detail.getStringExtra(Constants.APPOINTMENT_ID));
    }

    @Test
    public void aBookingMadeWhileTheTabWasEmptyShowsWhenItComesBack() {
        String userId = signIn("971500002803");
        // Kept as a controller so the same screen can be paused and resumed after the booking is
        // added.
        ActivityController<AppointmentActivity> tab = Robolectric.buildActivity(AppointmentActivity.class, appointmentsTab()).setup();
        waitUntil("the empty upcoming section", () -> tab.get().findViewById(R.id.layoutEmptyAppointment).getVisibility() == View.VISIBLE);

        SeededBookings.booking(backend, userId, "1", "111", "1001", LocalDate.now().plusDays(2), 10, "Confirm", "Cash");
        // Resuming reloads the list, so the booking added while the empty section showed now
        // appears and the empty layout hides.
        tab.pause().resume();
        RecyclerView upcoming = tab.get().findViewById(R.id.rvUpcominglist);
        waitUntil("the new booking", () -> upcoming.getVisibility() == View.VISIBLE && upcoming.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, tab.get().findViewById(R.id.layoutEmptyAppointment).getVisibility());
    }

    @Test
    public void seeAllListsTenAndLoadsTheNextPageAtTheEnd() {
        String userId = signIn("971500002802");
        // Twelve future bookings, one per day, are two more than a page holds.
        for (int day = 1; day <= 12; day++)
            SeededBookings.booking(backend, userId, "1", "121", "1002", LocalDate.now().plusDays(day), 11, "Confirm", "Cash");

        AppointmentActivity screen = start(AppointmentActivity.class, appointmentsTab());
        View seeAll = screen.findViewById(R.id.txtseeAllUpcomingAppointment);
        // The see-all link only shows once the upcoming list has loaded.
        waitUntil("the upcoming list", () -> seeAll.getVisibility() == View.VISIBLE);
        seeAll.performClick();
        Intent intent = next(screen);
        assertEquals(AllPackageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Constants.APP_TYPE_UPCOMING, intent.getStringExtra(Constants.APPOINTMENT_TYPE));

        AllPackageActivity all = start(AllPackageActivity.class, intent);
        RecyclerView list = all.findViewById(R.id.rvschedulePackageList);
        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 10);
        // Scrolling to index 9, the last of the ten rows, brings in the next page: 10 + 2 = 12
        // rows.
        list.scrollToPosition(9);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 12);
        assertTrue(texts(all.getWindow().getDecorView()).contains("Upcoming Appointments"));
    }

    @Test
    public void aGuestIsOfferedToBookOnline() {
        // An empty user id makes the screen treat the user as a guest.
        MoEDemo.pref.saveStringValue("userid", "");
        AppointmentActivity screen = start(AppointmentActivity.class, appointmentsTab());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlhair).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layoutScroll).getVisibility());

        // The offer's button opens the salon list, carrying the type extra checked below.
        screen.findViewById(R.id.tvBook).performClick();
        Intent book = next(screen);
        assertEquals(SalonListScreen.class.getName(), book.getComponent().getClassName());
        assertEquals("AllOnlineSalon", book.getStringExtra("type"));
    }
}
