/*
 * Tests the Rating screen, which gets a salon id and name as extras and lists that salon's reviews
 * or shows emptyText when there are none. The first test reaches it through the salon page's View
 * all, checking the extras passed and the two reviews shown. The second test starts it directly
 * with the extras for a salon without reviews.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.salon_detail.rating.Rating;
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity;
import com.drasalor.booksalonandspa.utill.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A salon's reviews, opened from its page. */
public class ReviewsTest extends AppTest {

    @Test
    public void viewAllOnTheSalonPageListsItsReviews() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SalonDetailActivity.class);
        open.putExtra("salonid", "1");
        SalonDetailActivity salon = start(SalonDetailActivity.class, open);
        View viewAll = salon.findViewById(R.id.tvViewAll);
        // The test waits for View all to become visible, which happens after the salon page loads,
        // before clicking it.
        waitUntil("the salon's page", () -> viewAll.getVisibility() == View.VISIBLE);
        viewAll.performClick();
        Intent intent = next(salon);
        assertEquals(Rating.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra(Constants.SALON_ID));
        assertEquals("Rose Petal Ladies Salon", intent.getStringExtra(Constants.SALON_NAME));

        Rating reviews = start(Rating.class, intent);
        RecyclerView list = reviews.findViewById(R.id.ratingList);
        // Salon 1 is expected to show exactly two review rows.
        waitUntil("the reviews", () -> list.getChildCount() == 2);
        List<String> shown = texts(reviews.getWindow().getDecorView());
        // shown.toString() is the failure message, so a failed check prints every text on screen.
        assertTrue(shown.toString(), shown.contains("Rose Petal Ladies Salon"));
        assertTrue(shown.toString(), shown.contains("Fatima K."));
        assertTrue(shown.toString(), shown.contains("Good manicure, a short wait."));
        assertEquals(View.GONE, reviews.findViewById(R.id.emptyText).getVisibility());
    }

    @Test
    public void aSalonWithoutReviewsSaysSo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Rating.class);
        // Salon 6 is expected to have no reviews.
        intent.putExtra(Constants.SALON_ID, "6");
        intent.putExtra(Constants.SALON_NAME, "Urban Men's Spa");
        Rating reviews = start(Rating.class, intent);
        View empty = reviews.findViewById(R.id.emptyText);
        waitUntil("the empty answer", () -> empty.getVisibility() == View.VISIBLE);
        // With no reviews, the list is hidden and the no_record_found text is shown.
        assertEquals(View.GONE, reviews.findViewById(R.id.ratingList).getVisibility());
        assertTrue(texts(reviews.getWindow().getDecorView()).contains(reviews.getString(R.string.no_record_found)));
    }
}
