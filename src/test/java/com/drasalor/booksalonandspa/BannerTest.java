/*
 * Tests for the page a home banner opens. openTopBanner taps the first banner in the first row of
 * the Women feed and checks that the intent targets SafetyBannerDetail and carries banner 601. It
 * then starts that page with the same intent. The first test checks the title and the exact set of
 * salons, then that tapping a row opens that salon's detail. The second test works on one screen
 * in a fixed order: sort by rating, then a rating filter, then a distance filter that leaves no
 * salon, so the empty message shows and the list is hidden.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.api.model.homemodel.HomePageItems;
import com.drasalor.booksalonandspa.ui.activity.HomeScreen;
import com.drasalor.booksalonandspa.ui.activity.SafetyBannerDetail;
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/** The landing page of a home banner (SafetyBannerDetail): the banner's salons, sorted and filtered. */
public class BannerTest extends HomeFeedSupport {

    /**
     * The four salons the banner's list must show. Their order is not fixed here; the second
     * test's sorted and filtered lists reorder and trim these same names.
     */
    private static final List<String> SAFE_SALONS = Arrays.asList("Rose Petal Ladies Salon", "Lotus Day Spa",
            "Oasis Skin Clinic", "Urban Men's Spa");

    @Test
    public void theTopBannerOpensItsSalonsAndARowOpensTheSalon() {
        SafetyBannerDetail screen = openTopBanner();
        assertEquals("Safe salons", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView rows = screen.findViewById(R.id.rvSaloonList);
        // Both sides become TreeSets, so row order does not matter. A missing or extra row keeps
        // the condition false.
        waitUntil("the banner's salons", () -> new TreeSet<>(rows(rows, R.id.tv_title)).equals(new TreeSet<>(SAFE_SALONS)));
        tap(rows, "Lotus Day Spa");
        Intent salon = next(screen);
        assertEquals(SalonDetailActivity.class.getName(), salon.getComponent().getClassName());
        // The salon id travels as a String extra, so it is compared with "2" and not with the
        // number 2.
        assertEquals("2", salon.getStringExtra("salonid"));
    }

    @Test
    public void sortByRatingReordersAndAFilterNoSalonPassesShowsTheEmptyMessage() {
        SafetyBannerDetail screen = openTopBanner();
        RecyclerView rows = screen.findViewById(R.id.rvSaloonList);
        // Only the count is waited for here. The order is first asserted after the sort is
        // applied.
        waitUntil("the banner's salons", () -> rows(rows, R.id.tv_title).size() == SAFE_SALONS.size());

        screen.findViewById(R.id.llsort).performClick();
        // The latest dialog is the one the click above just showed, so it must be read right after
        // that click.
        Dialog sort = ShadowDialog.getLatestDialog();
        sort.findViewById(R.id.txtratinghigh).performClick();
        sort.findViewById(R.id.btnapply).performClick();
        // With the highest rating first, the salon that was first in the list above becomes third.
        waitUntil("the best rated first", () -> rows(rows, R.id.tv_title).equals(Arrays.asList("Lotus Day Spa",
                "Oasis Skin Clinic", "Rose Petal Ladies Salon", "Urban Men's Spa")));

        screen.findViewById(R.id.llfilter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        // The rating filter drops the last of the four and keeps the sorted order of the other
        // three.
        filter.findViewById(R.id.rl_rating).performClick();
        filter.findViewById(R.id.btnapply).performClick();
        waitUntil("the well rated", () -> rows(rows, R.id.tv_title).equals(Arrays.asList("Lotus Day Spa",
                "Oasis Skin Clinic", "Rose Petal Ladies Salon")));

        screen.findViewById(R.id.llfilter).performClick();
        // The dialog is looked up again after this click, so the taps go to the filter dialog now
        // showing.
        filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.rel_distance).performClick();
        filter.findViewById(R.id.btnapply).performClick();
        TextView none = screen.findViewById(R.id.tvNoSalon);
        waitUntil("the empty message", () -> none.getVisibility() == View.VISIBLE);
        // With nothing to list, the RecyclerView is GONE and not just empty.
        assertEquals(View.GONE, rows.getVisibility());
    }

    /** Taps the Women feed's top banner and starts the page it opens. */
    private static SafetyBannerDetail openTopBanner() {
        HomeScreen home = openHome();
        RecyclerView women = home.findViewById(R.id.rvHomeView);
        // The first child of the home list is the row that holds the banners; its first child is
        // the top banner.
        RecyclerView banners = women.getChildAt(0).findViewById(R.id.rvHomeViewItem);
        banners.getChildAt(0).findViewById(R.id.ivCoverMedia).performClick();
        Intent page = next(home);
        assertEquals(SafetyBannerDetail.class.getName(), page.getComponent().getClassName());
        // The banner reaches the page as a Serializable HomePageItems under "bannerObject"; its id
        // identifies which banner was tapped.
        assertEquals("601", ((HomePageItems) page.getSerializableExtra("bannerObject")).getId());
        // The page is started with the very intent the home screen built, so it reads the same
        // banner extra.
        return start(SafetyBannerDetail.class, page);
    }
}
