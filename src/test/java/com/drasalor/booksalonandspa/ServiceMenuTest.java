/*
 * Drives the service-menu booking screens under Robolectric. ServicesMenu shows a salon's groups,
 * and a tapped group starts SalonServiceListAcitivty, whose next button starts either scheduling
 * or the cart; the cart in turn leads to sign-in. Each screen is started by hand from the intent
 * the previous one started, read with next. The chosen services and hair length live in the static
 * BookingSessionPojo, which the screens share and which is reset before every test.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo;
import com.drasalor.booksalonandspa.ui.activity.LoginAlert;
import com.drasalor.booksalonandspa.ui.activity.ServicesCart;
import com.drasalor.booksalonandspa.ui.activity.ServicesMenu;
import com.drasalor.booksalonandspa.ui.activity.servicebook.BookServiceListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The older service-menu booking, started as PackageListActivity's reply branch starts it. */
public class ServiceMenuTest extends AppTest {

    /**
     * BookingSessionPojo is static and outlives a test, so without this a service picked in an
     * earlier test would count as already chosen.
     */
    @Before
    public void freshSession() {
        BookingSessionPojo.l_serviceselected.clear();
        BookingSessionPojo.hairlength = "";
    }

    private static RecyclerView rows(Activity screen, int list) {
        RecyclerView rv = screen.findViewById(list);
        // A RecyclerView creates its row views only during layout; measuring it and laying it out
        // on a 480 by 4000 area lets getChildAt reach the rows the tests tap.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    /** ServicesMenu for a salon, as the "Day Offer" branch starts it; taps the group; returns its service list. */
    private static SalonServiceListAcitivty openGroup(String salonId, String salonName, String categoryId, int group) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServicesMenu.class)
                .putExtra("saloon_id", salonId).putExtra("salonName", salonName).putExtra("salonCategoryId", categoryId);
        ServicesMenu menu = start(ServicesMenu.class, intent);
        // Waits until the row at index group exists before tapping its hair area.
        waitUntil("the salon's service groups", () -> rows(menu, R.id.rvsalonlist).getChildCount() > group);
        rows(menu, R.id.rvsalonlist).getChildAt(group).findViewById(R.id.rlhair).performClick();
        Intent list = next(menu);
        assertEquals(SalonServiceListAcitivty.class.getName(), list.getComponent().getClassName());
        SalonServiceListAcitivty services = start(SalonServiceListAcitivty.class, list);
        waitUntil("the group's services", () -> rows(services, R.id.rvstylist).getChildCount() > 0);
        return services;
    }

    private static void pick(SalonServiceListAcitivty services, int row) {
        // The wait compares against the size before the tap, so the helper works whatever the
        // session list already held.
        int before = BookingSessionPojo.l_serviceselected.size();
        rows(services, R.id.rvstylist).getChildAt(row).findViewById(R.id.ibadd).performClick();
        waitUntil("the service in the session", () -> BookingSessionPojo.l_serviceselected.size() != before);
    }

    @Test
    public void pickingAServiceAndHairLengthLeadsToScheduling() {
        SalonServiceListAcitivty services = openGroup("1", "Rose Petal Ladies Salon", "2", 0);
        assertTrue(texts(services.getWindow().getDecorView()).contains("Haircut & Blow Dry"));

        // The medium hair length is chosen before the service, so the total shows the first
        // service's price for that length.
        services.findViewById(R.id.btnmedium).performClick();
        pick(services, 0);
        waitUntil("the total", () -> texts(services.findViewById(R.id.txttotal)).contains("AED 150.00"));
        services.findViewById(R.id.rlnext).performClick();

        Intent schedule = next(services);
        assertEquals(BookServiceListActivity.class.getName(), schedule.getComponent().getClassName());
        assertEquals("1", schedule.getStringExtra("saloon_id"));
        assertEquals("Rose Petal Ladies Salon", schedule.getStringExtra("salonName"));
        // The first row of Rose Petal's first group is the service with id 111, and it is the one
        // left in the session.
        assertEquals("111", BookingSessionPojo.l_serviceselected.get(0).getId());
    }

    @Test
    public void nextNeedsAServiceAndAHairLength() {
        SalonServiceListAcitivty services = openGroup("1", "Rose Petal Ladies Salon", "2", 0);
        // With nothing picked, next only shows a toast; with a service but no hair length it shows
        // an alert instead. In neither case is a screen started.
        services.findViewById(R.id.rlnext).performClick();
        assertEquals("Please select service", ShadowToast.getTextOfLatestToast());

        pick(services, 0);
        services.findViewById(R.id.rlnext).performClick();
        assertEquals(services.getString(R.string.alert_hair_length),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(next(services));
    }

    @Test
    public void homeServiceGoesThroughTheCartToSignIn() {
        // Salon 5 in category 4 needs no hair length: picking its first service and tapping next
        // goes to the cart, carrying the salon id and service id 51.
        SalonServiceListAcitivty services = openGroup("5", "Glam At Home", "4", 0);
        pick(services, 0);
        services.findViewById(R.id.rlnext).performClick();
        Intent cartIntent = next(services);
        assertEquals(ServicesCart.class.getName(), cartIntent.getComponent().getClassName());
        assertEquals("5", cartIntent.getStringExtra("saloon_id"));
        assertEquals("51", cartIntent.getStringExtra("service_id"));

        ServicesCart cart = start(ServicesCart.class, cartIntent);
        // The cart counts one service, and its next button, with no one signed in, starts
        // LoginAlert marked as coming from "review".
        assertEquals("1 " + cart.getString(R.string.service), texts(cart.findViewById(R.id.txtcount)).get(0));
        cart.findViewById(R.id.ibnext).performClick();
        Intent login = next(cart);
        assertEquals(LoginAlert.class.getName(), login.getComponent().getClassName());
        assertEquals("review", login.getStringExtra("from"));
    }
}
