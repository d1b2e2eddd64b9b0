/*
 * Drives the salon page opened as if from a list row for salon "1" in category "2", checking its
 * header, photo gallery, tabs, services, outgoing intents, service search dialog, instalment
 * sheets and the server-failure path. Each test builds the activity through SalonFlow.open, after
 * the @Before hook has reset SalonFlow under a device id used only by this class. The class runs
 * on a 411dp by 2400dp screen configuration. The one test that points ApiClient.BASE_URL elsewhere
 * puts it back in a finally block, because that field is static and every later test reads it.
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
import androidx.viewpager.widget.ViewPager;

import com.drasalor.booksalonandspa.api.networkclient.ApiClient;
import com.drasalor.booksalonandspa.salon_detail.rating.Rating;
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity;
import com.drasalor.booksalonandspa.utill.Constants;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A salon's page opened from its list row (SalonDetailActivity). */
@Config(qualifiers = "w411dp-h2400dp")
public class SalonPageTest extends AppTest {

    @Before
    public void emptyCart() {
        // Runs before each test, with a device id that no other class shown here uses.
        SalonFlow.reset("dev-salon-page");
    }

    @Test
    public void listRowOpensTheSalonWithGalleryTabsAndDetails() {
        SalonDetailActivity salon = SalonFlow.open(SalonFlow.fromListRow("1", "2"));

        assertEquals("Rose Petal Ladies Salon", ((TextView) salon.findViewById(R.id.txtname)).getText().toString());
        assertEquals("2.4 km", ((TextView) salon.findViewById(R.id.txtdistance)).getText().toString());
        // Exactly two gallery pages are expected, which is also why the autoplay test below can
        // expect the sequence to wrap from 1 back to 0.
        assertEquals(2, ((ViewPager) salon.findViewById(R.id.viewpager)).getAdapter().getCount());
        TabLayout tabs = salon.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        // Tab texts are collected in display order, so the assertion checks both the titles and
        // their order.
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        assertEquals(List.of("About", "Offers", "Hair", "Nails"), titles);
        List<String> shown = texts(salon.findViewById(R.id.rvstylist));
        // The rendered texts become the failure message, so a missing service shows what the list
        // actually held.
        assertTrue(shown.toString(), shown.contains("Haircut & Blow Dry") && shown.contains("Gel Pedicure"));
    }

    @Test
    public void theGalleryMovesOnByItselfAndStartsOver() {
        SalonDetailActivity salon = SalonFlow.open(SalonFlow.fromListRow("1", "2"));
        ViewPager gallery = salon.findViewById(R.id.viewpager);
        // Starts with the current page and appends only when the page changes, so photos holds the
        // sequence of distinct pages rather than one entry per second.
        List<Integer> photos = new ArrayList<>(List.of(gallery.getCurrentItem()));
        // Advances the main looper one simulated second at a time for 16 seconds, so delayed page
        // turns posted in that window run. Each change is recorded, and with two pages the
        // sequence should begin 0, 1, 0.
        for (int second = 0; second < 16; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (photos.get(photos.size() - 1) != gallery.getCurrentItem()) photos.add(gallery.getCurrentItem());
        }
        // Only the first three entries are compared, so further turns within the 16 seconds do not
        // fail the test.
        assertEquals(List.of(0, 1, 0), photos.subList(0, 3));
    }

    @Test
    public void directionsShareAndReviewsOpenTheirScreens() {
        SalonDetailActivity salon = SalonFlow.open(SalonFlow.fromListRow("1", "2"));

        salon.findViewById(R.id.ic_image).performClick();
        Intent directions = next(salon);
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // The expected URI carries a zero start point and fixed destination coordinates.
        assertEquals("http://maps.google.com/maps?saddr=0.0,0.0&daddr=25.2180,55.2530", directions.getDataString());

        SalonFlow.layOut();
        salon.findViewById(R.id.btnShare).performClick();
        Intent chooser = next(salon);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing comes wrapped in a chooser, so the actual send intent is read from the chooser's
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must carry the salon and category ids as query parameters.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("salId=1&catId=2"));

        salon.findViewById(R.id.tvViewAll).performClick();
        Intent reviews = next(salon);
        // The reviews screen is identified by the target component's class name, without starting
        // it.
        assertEquals(Rating.class.getName(), reviews.getComponent().getClassName());
        assertEquals("1", reviews.getStringExtra(Constants.SALON_ID));
    }

    @Test
    public void searchDialogFindsTheSalonsServices() {
        SalonDetailActivity salon = SalonFlow.open(SalonFlow.fromListRow("1", "2"));

        salon.findViewById(R.id.search).performClick();
        SalonFlow.layOut();
        // The dialog is read from the activity's search dialog fragment after the click and a
        // layout pass.
        Dialog search = salon.getSearchDialogFragment().getDialog();
        ((EditText) search.findViewById(R.id.search)).setText("pedi");
        // Filtering is awaited rather than asserted at once; "pedi" must narrow the list to
        // exactly one service.
        waitUntil("the filtered list", () -> ((RecyclerView) search.findViewById(R.id.filtersList)).getAdapter().getItemCount() == 1);
        SalonFlow.layOut();
        assertTrue(texts(search.findViewById(R.id.filtersList)).contains("Gel Pedicure"));

        ((EditText) search.findViewById(R.id.search)).setText("massage");
        // A query that matches nothing must show the no-result text, checked directly without
        // waiting.
        assertEquals(View.VISIBLE, search.findViewById(R.id.tvNoResult).getVisibility());

        ((EditText) search.findViewById(R.id.search)).setText("Pedi");
        // The same query with a capital letter must give the same single result, so matching
        // ignores case.
        waitUntil("the list for a capitalised query", () -> ((RecyclerView) search.findViewById(R.id.filtersList)).getAdapter().getItemCount() == 1);
        SalonFlow.layOut();
        assertTrue(texts(search.findViewById(R.id.filtersList)).contains("Gel Pedicure"));
    }

    @Test
    public void aboutOpensTheSpotiiAndBankInstalmentSheets() {
        SalonDetailActivity salon = SalonFlow.open(SalonFlow.fromListRow("1", "2"));

        salon.findViewById(R.id.tvKnowMoreSpotti).performClick();
        // Each sheet is picked up as the latest dialog Robolectric recorded, so the two clicks
        // must happen in this order.
        Dialog spotii = ShadowDialog.getLatestDialog();
        assertTrue(spotii.isShowing());
        spotii.findViewById(R.id.tvClose).performClick();
        assertTrue(!spotii.isShowing());

        salon.findViewById(R.id.txtBankInstallments).performClick();
        Dialog banks = ShadowDialog.getLatestDialog();
        assertTrue(banks.isShowing());
        SalonFlow.layOut();
        // The bank list only has to be non-empty; its entries are not checked.
        assertTrue(((RecyclerView) banks.findViewById(R.id.list_bank_installment)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void unreachableServerShowsTheErrorAndGoesBack() {
        // Keeps the shared static base URL so the finally block can restore it.
        String api = ApiClient.BASE_URL;
        // Port 1 on the loopback address normally refuses connections, so every request from the
        // page fails.
        ApiClient.BASE_URL = "http://127.0.0.1:1/api/";
        try {
            SalonDetailActivity salon = start(SalonDetailActivity.class, SalonFlow.fromListRow("1", "2"));
            waitUntil("the error", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(salon.getString(R.string.oops_something_wrong), shadowOf(error).getMessage().toString());
            // Confirming the error alert must close the salon page, checked after a layout pass.
            error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            SalonFlow.layOut();
            assertTrue(salon.isFinishing());
        } finally {
            // Restored even when an assertion fails, so later tests use the previous URL.
            ApiClient.BASE_URL = api;
        }
    }
}
