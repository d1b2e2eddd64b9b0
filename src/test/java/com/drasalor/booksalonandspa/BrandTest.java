/*
 * Tests for the list of a brand's salons. The first test taps a brand in the home feed's Brands
 * section and checks that the intent carries brand id 701. It starts BrandListActivity with that
 * intent, then checks the title, the exact ordered salons, and that tapping a row opens salon 5
 * with no bookphone extra. The second test turns off online booking for catalogue salon 6 and
 * starts brand 702 directly. Tapping that salon must then send "true" as bookphone. The finally
 * block puts the catalogue value back for later tests.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.ui.activity.HomeScreen;
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity;
import com.drasalor.booksalonandspa.ui.activity.brand.BrandListActivity;
import com.drasalor.booksalonandspa.utill.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.backend.Catalogue;

/** The salons of a brand, from the home feed's brand row. */
public class BrandTest extends HomeFeedSupport {

    @Test
    public void aHomeBrandListsItsSalonsAndARowOpensTheSalon() {
        HomeScreen home = openHome();
        tap(section(home.findViewById(R.id.rvHomeView), "Brands"), "Rose Petal Group");
        Intent brand = next(home);
        assertEquals(BrandListActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("701", brand.getStringExtra(Constants.BRAND_ID));

        BrandListActivity screen = start(BrandListActivity.class, brand);
        assertEquals("Rose Petal Group", ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
        RecyclerView rows = screen.findViewById(R.id.rvbrandlist);
        // List.of equality checks both the order and the count of rows.
        waitUntil("the brand's salons", () -> rows(rows, R.id.tv_title).equals(List.of("Rose Petal Ladies Salon", "Glam At Home")));
        tap(rows, "Glam At Home");
        Intent salon = next(screen);
        assertEquals(SalonDetailActivity.class.getName(), salon.getComponent().getClassName());
        assertEquals("5", salon.getStringExtra("salonid"));
        // A salon that takes online bookings gets no bookphone extra at all.
        assertNull(salon.getStringExtra("bookphone"));
    }

    @Test
    public void aSalonWithoutOnlineBookingOpensForBookingByPhone() {
        // The catalogue salon is changed in place; its old value is kept so the finally block can
        // restore it even if an assertion fails.
        Catalogue.Salon urban = backend.catalogue().salon("6");
        String online = urban.onlineBooking;
        urban.onlineBooking = "No";
        try {
            // Started directly with the brand id and title extras instead of going through the
            // home feed.
            BrandListActivity screen = start(BrandListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    BrandListActivity.class).putExtra(Constants.BRAND_ID, "702").putExtra(Constants.BRAND_TITLE, "Urban Wellness"));
            RecyclerView rows = screen.findViewById(R.id.rvbrandlist);
            // contains is enough here, since only this salon's row is tapped.
            waitUntil("the brand's salons", () -> rows(rows, R.id.tv_title).contains("Urban Men's Spa"));
            tap(rows, "Urban Men's Spa");
            Intent salon = next(screen);
            assertEquals("6", salon.getStringExtra("salonid"));
            assertEquals("true", salon.getStringExtra("bookphone"));
        } finally {
            urban.onlineBooking = online;
        }
    }
}
