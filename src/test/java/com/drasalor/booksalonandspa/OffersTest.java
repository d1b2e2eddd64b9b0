/*
 * Drives the offers list screen as the home Packages row opens it, with category "2" and the
 * packages type, and checks what it shows and where its rows lead. Rows load asynchronously, so
 * every test first waits until the expected names are drawn and only then acts. The first test
 * checks that a package row and a service offer row lead to different screens. The second narrows
 * the list by search text and by the filter dialog's today chip. The third checks that a row's
 * views, taken before a search redraws the list, start nothing when tapped.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity;
import com.drasalor.booksalonandspa.ui.activity.packages.PackageDetailActivity;
import com.drasalor.booksalonandspa.ui.activity.packages.PackageListActivity;
import com.drasalor.booksalonandspa.ui.activity.packages.model.PackageResponseModel;
import com.drasalor.booksalonandspa.utill.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/** Offers and packages (PackageListActivity), as the home Packages row's "See All" opens it. */
public class OffersTest extends HomeFeedSupport {

    /**
     * The row names expected for this category. The first test compares them as a set; the others
     * compare only their count, five.
     */
    private static final List<String> WOMEN_OFFERS = Arrays.asList("Hair & Nails Day", "Spa Retreat", "Classic Manicure",
            "Hot Stone Massage 90 min", "Laser Hair Removal - Underarms");

    @Test
    public void offersListPackagesAndServiceOffersAndARowOpensThePackageOrTheSalon() {
        PackageListActivity screen = start(PackageListActivity.class, offers());
        RecyclerView rows = screen.findViewById(R.id.rv_package);
        // Both sides become sorted sets, so row order is not checked, and a name repeated in the
        // list would still match.
        waitUntil("the offers", () -> new TreeSet<>(rows(rows, R.id.tv_package_name)).equals(new TreeSet<>(WOMEN_OFFERS)));

        tap(rows, "Hair & Nails Day");
        // A package row hands over the whole package object, whose offer id is "501".
        Intent pack = next(screen);
        assertEquals(PackageDetailActivity.class.getName(), pack.getComponent().getClassName());
        assertEquals("501", ((PackageResponseModel.PackageData) pack.getSerializableExtra("packageDataObject")).getOfferId());

        // A service offer row opens the salon's detail screen instead, with salon id "1" as a
        // string extra.
        tap(rows, "Classic Manicure");
        Intent salon = next(screen);
        assertEquals(SalonDetailActivity.class.getName(), salon.getComponent().getClassName());
        assertEquals("1", salon.getStringExtra("salonid"));
    }

    @Test
    public void searchNarrowsTheOffersOrSaysNoneAndTheTodayChipKeepsTodaysDeals() {
        PackageListActivity screen = start(PackageListActivity.class, offers());
        RecyclerView rows = screen.findViewById(R.id.rv_package);
        // Waiting for all five rows first means the search below filters the loaded list rather
        // than an empty one.
        waitUntil("the offers", () -> rows(rows, R.id.tv_package_name).size() == WOMEN_OFFERS.size());

        EditText search = screen.findViewById(R.id.edit_search);
        // "Retreat" matches only "Spa Retreat" among the five names.
        search.setText("Retreat");
        waitUntil("the search", () -> rows(rows, R.id.tv_package_name).equals(List.of("Spa Retreat")));
        // "zzz" matches no name, so the list is empty and the no-offer message must become
        // visible.
        search.setText("zzz");
        TextView none = screen.findViewById(R.id.tv_no_offer);
        waitUntil("the no-offer message", () -> none.getVisibility() == View.VISIBLE);
        // Clearing the text brings back all five rows before the filter is tried.
        search.setText("");
        waitUntil("all offers again", () -> rows(rows, R.id.tv_package_name).size() == WOMEN_OFFERS.size());

        // The filter opens a dialog; the today chip has no effect until Confirm is tapped, after
        // which only "Spa Retreat" remains.
        screen.findViewById(R.id.tvfilter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.tv_filter_today).performClick();
        filter.findViewById(R.id.btnConfirm).performClick();
        waitUntil("today's deals", () -> rows(rows, R.id.tv_package_name).equals(List.of("Spa Retreat")));
    }

    @Test
    public void aRowTappedBeforeTheSearchRedrawsTheListOpensNothing() {
        PackageListActivity screen = start(PackageListActivity.class, offers());
        RecyclerView rows = screen.findViewById(R.id.rv_package);
        waitUntil("the offers", () -> rows(rows, R.id.tv_package_name).size() == WOMEN_OFFERS.size());

        // The first row's view is kept from before the search text changes, so the taps below
        // reach a row that is about to be replaced.
        View row = rows.getChildAt(0);
        ((EditText) screen.findViewById(R.id.edit_search)).setText("Retreat");
        // Both the card and its buy button are tapped, and neither may start a screen.
        row.findViewById(R.id.cv_package_item).performClick();
        row.findViewById(R.id.tv_buy).performClick();
        assertNull(next(screen));
        // The search still takes effect afterwards, so those taps left the list in a working
        // state.
        waitUntil("the search", () -> rows(rows, R.id.tv_package_name).equals(List.of("Spa Retreat")));
    }

    /** As WomenFragment.openPackageDetail starts it from the Packages row's "See All". */
    private static Intent offers() {
        // The same three extras the home screen's "See All" passes: category id, title and type.
        return new Intent(RuntimeEnvironment.getApplication(), PackageListActivity.class)
                .putExtra("cat_id", "2").putExtra(Constants.TITLE, "Packages").putExtra(Constants.TYPE, "DrasalorPackages");
    }
}
