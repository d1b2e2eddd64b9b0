/*
 * Tests for CategorySalonListScreen and SalonListScreen, opened either from home tiles or from
 * intents built the way the home builds them. Each test waits for the list's row titles, then uses
 * tabs, search, sort, filter or scrolling and checks which salons show and in what order.
 * Comparing with List.equals checks order and count, while TreeSet comparisons check only
 * membership. Two tests change shared state, the catalogue's salons and ApiClient.BASE_URL, and
 * restore it in finally so that later tests see the original.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.api.networkclient.ApiClient;
import com.drasalor.booksalonandspa.ui.activity.CategorySalonListScreen;
import com.drasalor.booksalonandspa.ui.activity.HomeScreen;
import com.drasalor.booksalonandspa.ui.activity.MoEDemo;
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity;
import com.drasalor.booksalonandspa.ui.activity.SalonListScreen;
import com.drasalor.booksalonandspa.utill.Constants;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import standin.backend.Catalogue;

/** The salon lists of a category, clinic, instant booking, popular service or bank offer, and Book Online. */
public class SalonListsTest extends HomeFeedSupport {

    @Test
    public void aHomeCategoryListsItsSalonsOnEachTabAndOpensOne() {
        HomeScreen home = openHome();
        tap(section(home.findViewById(R.id.rvHomeView), "Categories"), "Spa");
        Intent list = next(home);
        assertEquals(CategorySalonListScreen.class.getName(), list.getComponent().getClassName());
        CategorySalonListScreen screen = start(CategorySalonListScreen.class, list);
        RecyclerView rows = screen.findViewById(R.id.rvsalonlist);
        // The check uses equals, so the spa list must hold exactly this one salon.
        waitUntil("the spas", () -> rows(rows, R.id.tv_title).equals(List.of("Lotus Day Spa")));

        // layoutMen switches to the men's tab, and the list must reload with the men's spas.
        screen.findViewById(R.id.layoutMen).performClick();
        waitUntil("the men's spas", () -> rows(rows, R.id.tv_title).equals(List.of("Urban Men's Spa")));
        tap(rows, "Urban Men's Spa");
        Intent salon = next(screen);
        assertEquals(SalonDetailActivity.class.getName(), salon.getComponent().getClassName());
        assertEquals("6", salon.getStringExtra("salonid"));
        // After the tab switch, the opened salon is expected to carry cat_id 1.
        assertEquals("1", salon.getStringExtra("cat_id"));
    }

    @Test
    public void searchStartsAtThreeLettersAndSortAndFilterReorderAndNarrowTheList() {
        // Fixed coordinates make the distance order predictable, so the first list is checked
        // closest first.
        MoEDemo.pref.saveStringValue(Constants.PREF_LATITUDE, "25.1970");
        MoEDemo.pref.saveStringValue(Constants.PREF_LONGITUDE, "55.2740");
        CategorySalonListScreen screen = start(CategorySalonListScreen.class, category("Salon", "Salon"));
        RecyclerView rows = screen.findViewById(R.id.rvsalonlist);
        List<String> closestFirst = List.of("Glam At Home", "Rose Petal Ladies Salon");
        waitUntil("the salons, closest first", () -> rows(rows, R.id.tv_title).equals(closestFirst));

        EditText search = screen.findViewById(R.id.edit_search);
        // Two letters must not search. settle waits long enough for any reply to arrive, and the
        // list must then be unchanged.
        search.setText("Pe");
        settle();
        assertEquals(closestFirst, rows(rows, R.id.tv_title));
        // The third letter starts the search, which narrows the list to the one matching name.
        search.setText("Pet");
        waitUntil("the search", () -> rows(rows, R.id.tv_title).equals(List.of("Rose Petal Ladies Salon")));
        screen.findViewById(R.id.img_search_close).performClick();
        waitUntil("the whole list again", () -> rows(rows, R.id.tv_title).equals(closestFirst));

        screen.findViewById(R.id.llsort).performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        // Choosing the highest-rating sort and applying it reverses the two salons, and the sort
        // label must read "Rating".
        sort.findViewById(R.id.txtratinghigh).performClick();
        sort.findViewById(R.id.btnapply).performClick();
        waitUntil("the best rated first", () -> rows(rows, R.id.tv_title).equals(List.of("Rose Petal Ladies Salon", "Glam At Home")));
        assertEquals("Rating", ((TextView) screen.findViewById(R.id.tvrelevance)).getText().toString());

        screen.findViewById(R.id.llfilter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        // The free parking filter must leave only the salon that has parking.
        filter.findViewById(R.id.rl_free_parking).performClick();
        filter.findViewById(R.id.btnapply).performClick();
        waitUntil("the salons with parking", () -> rows(rows, R.id.tv_title).equals(List.of("Rose Petal Ladies Salon")));
    }

    @Test
    public void theListLoadsPagesOfTenAsItScrollsAndSaysWhenNothingIsFound() {
        List<Catalogue.Salon> added = new ArrayList<>();
        Gson gson = new Gson();
        // Eleven copies plus the category's two original salons give 13 rows. The first page shows
        // 10 and scrolling loads the remaining 3.
        for (int i = 1; i <= 11; i++) {
            // A Gson round trip builds a separate copy of salon 1, so changing the id and name
            // leaves the catalogue's salon untouched.
            Catalogue.Salon copy = gson.fromJson(gson.toJson(backend.catalogue().salon("1")), Catalogue.Salon.class);
            copy.id = "h9-" + i;
            copy.name = "Copy Salon " + i;
            added.add(copy);
        }
        backend.catalogue().salons.addAll(added);
        try {
            CategorySalonListScreen screen = start(CategorySalonListScreen.class, category("Salon", "Salon"));
            RecyclerView rows = screen.findViewById(R.id.rvsalonlist);
            waitUntil("the first page", () -> rows.getAdapter().getItemCount() == 10);
            // The very large scroll reaches the end of the list, which must load the second page.
            rows.scrollBy(0, 100000);
            waitUntil("the second page", () -> rows.getAdapter().getItemCount() == 13);

            ((EditText) screen.findViewById(R.id.edit_search)).setText("zzz");
            TextView none = screen.findViewById(R.id.no_record_text);
            waitUntil("the empty message", () -> none.getVisibility() == View.VISIBLE);
            assertEquals("No salon found", none.getText().toString());
        } finally {
            // The copies are removed even if an assertion fails, so other tests see the catalogue
            // unchanged.
            backend.catalogue().salons.removeAll(added);
        }
    }

    @Test
    public void clinicsSayNoClinicFoundAndAFailedRequestShowsTheErrorAlert() {
        Intent clinics = new Intent(RuntimeEnvironment.getApplication(), CategorySalonListScreen.class)
                .putExtra("type", "DrasalorOnlineClinics").putExtra(Constants.TITLE, "Clinics")
                .putExtra("pop_cat_type", "DrasalorOnlineClinics").putExtra("cat_id", "2");
        CategorySalonListScreen screen = start(CategorySalonListScreen.class, clinics);
        RecyclerView rows = screen.findViewById(R.id.rvsalonlist);
        waitUntil("the clinics", () -> rows(rows, R.id.tv_title).equals(List.of("Oasis Skin Clinic")));
        EditText search = screen.findViewById(R.id.edit_search);
        search.setText("zzz");
        TextView none = screen.findViewById(R.id.no_record_text);
        waitUntil("the empty message", () -> none.getVisibility() == View.VISIBLE);
        // The clinic list uses its own empty message, no_clinic_found, instead of "No salon
        // found".
        assertEquals(screen.getString(R.string.no_clinic_found), none.getText().toString());

        String backendUrl = ApiClient.BASE_URL;
        // Port 1 on loopback has no server listening, so the next search request is expected to
        // fail and show the error alert.
        ApiClient.BASE_URL = "http://127.0.0.1:1/api/";
        try {
            search.setText("Oasis");
            waitUntil("the error alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_message);
            assertEquals(screen.getString(R.string.oops_something_wrong), message.getText().toString());
        } finally {
            // BASE_URL is static and shared, so it is restored whatever happens.
            ApiClient.BASE_URL = backendUrl;
        }
    }

    @Test
    public void bookOnlineListsTheOnlineSalonsOfEachTabAndOpensOne() {
        SalonListScreen screen = start(SalonListScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), SalonListScreen.class).putExtra("type", "AllOnlineSalon"));
        RecyclerView rows = screen.findViewById(R.id.rvsalonlist);
        // Only membership is checked here, because the test does not fix the order of online
        // salons.
        waitUntil("the online salons", () -> new TreeSet<>(rows(rows, R.id.tv_title)).equals(new TreeSet<>(Arrays.asList(
                "Rose Petal Ladies Salon", "Lotus Day Spa", "Oasis Skin Clinic", "Glam At Home"))));

        screen.findViewById(R.id.layoutMen).performClick();
        // Oasis Skin Clinic is expected on both the women's and the men's online list.
        waitUntil("the men's online salons", () -> new TreeSet<>(rows(rows, R.id.tv_title)).equals(new TreeSet<>(Arrays.asList(
                "Gentlemen's Barber Lounge", "Oasis Skin Clinic", "Urban Men's Spa"))));
        tap(rows, "Gentlemen's Barber Lounge");
        Intent salon = next(screen);
        assertEquals(SalonDetailActivity.class.getName(), salon.getComponent().getClassName());
        assertEquals("3", salon.getStringExtra("salonid"));
    }

    @Test
    public void seeAllOfTheHomeBookOnlineRowOpensItsListUnderItsTitle() {
        HomeScreen home = openHome();
        RecyclerView women = home.findViewById(R.id.rvHomeView);
        tap(section(women, "Book Online"), home.getString(R.string.see_all));
        Intent list = next(home);
        assertEquals(SalonListScreen.class.getName(), list.getComponent().getClassName());
        // See all passes the row's type, and the list screen must show the row's title "Book
        // Online".
        assertEquals("DrasalorOnlineSalons", list.getStringExtra("type"));

        SalonListScreen screen = start(SalonListScreen.class, list);
        assertEquals("Book Online", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rows = screen.findViewById(R.id.rvsalonlist);
        waitUntil("the online salons", () -> rows(rows, R.id.tv_title).contains("Lotus Day Spa"));
        // The men's spa must not appear in the women's Book Online list.
        assertFalse(rows(rows, R.id.tv_title).contains("Urban Men's Spa"));
    }

    @Test
    public void aBankOfferTileListsItsSalonsWithTheOffersPercentage() {
        HomeScreen home = openHome();
        tap(home.findViewById(R.id.rvHomeView), "15% off with Gulf Bank cards");
        Intent list = next(home);
        assertEquals("953", list.getStringExtra("bank_promo_id"));

        CategorySalonListScreen screen = start(CategorySalonListScreen.class, list);
        RecyclerView rows = screen.findViewById(R.id.rvsalonlist);
        waitUntil("the offer's salons", () -> rows(rows, R.id.tv_title).contains("Lotus Day Spa"));
        // The TreeSet collapses duplicates, so a single "15% OFF" proves that every row shows the
        // same offer label.
        assertEquals(List.of("15% OFF"), new ArrayList<>(new TreeSet<>(rows(rows, R.id.tv_offer_code))));
    }

    @Test
    public void seeAllOfTheMensTopRatedRowListsTheRatedSalonsBestFirst() {
        HomeScreen home = openHome();
        ((ViewGroup) ((TabLayout) home.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
        tap(section(home.findViewById(R.id.rvMenHomeView), "Top Rated"), home.getString(R.string.see_all));
        Intent list = next(home);
        assertEquals("DrasalorTopRatedSalons", list.getStringExtra("type"));

        SalonListScreen screen = start(SalonListScreen.class, list);
        RecyclerView rows = screen.findViewById(R.id.rvsalonlist);
        // Equals checks that the two rated salons appear best first.
        waitUntil("the top-rated salons", () -> rows(rows, R.id.tv_title).equals(List.of("Oasis Skin Clinic", "Gentlemen's Barber Lounge")));
    }

    /** The list a home category tile opens (WomenFragment.openSalonListForPopularCategories). */
    private static Intent category(String title, String id) {
        // The cat_id is always "2" here, while the title and pop_cat_type come from the arguments.
        return new Intent(RuntimeEnvironment.getApplication(), CategorySalonListScreen.class)
                .putExtra(Constants.TITLE, title).putExtra("pop_cat_type", id).putExtra("cat_id", "2");
    }

    /** Runs the main looper long enough for a reply to a request, had one been sent. */
    private static void settle() {
        // Ten rounds of 100 ms looper time and 50 ms real sleep give about one second of looper
        // time and half a second of real time, so a reply from a background thread could be posted
        // and run.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interruption is turned into a test failure instead of being ignored.
                throw new AssertionError(e);
            }
        }
    }
}
