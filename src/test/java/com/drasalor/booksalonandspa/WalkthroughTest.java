/*
 * Drives the first-run walkthrough. It covers going to the last page and pressing finish, and
 * pressing skip when the tour was started from a link. Both paths store quicktour as "1" in
 * MoEDemo.pref, then leave for HomeScreen or for the linked salon.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drasalor.booksalonandspa.ui.activity.HomeScreen;
import com.drasalor.booksalonandspa.ui.activity.MoEDemo;
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity;
import com.drasalor.booksalonandspa.ui.activity.walkthrough.ActivityWalkthrough;
import com.drasalor.booksalonandspa.utill.CustomViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The first-run walkthrough. */
public class WalkthroughTest extends AppTest {

    @Test
    public void finishOnTheLastPageEndsTheTourAndOpensHome() {
        ActivityWalkthrough tour = start(ActivityWalkthrough.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityWalkthrough.class));
        CustomViewPager pager = tour.findViewById(R.id.image_pager);
        // The adapter has four pages, so index 3 below is the last one.
        assertEquals(4, pager.getAdapter().getCount());

        pager.setCurrentItem(3);
        // Idling the main looper lets the page-change handling update the title and the skip and
        // finish views before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(tour.getString(R.string.pay_using), ((TextView) tour.findViewById(R.id.txttitle)).getText().toString());
        // On the last page skip is hidden (INVISIBLE, still taking space) and finish is shown
        // instead.
        assertEquals(View.INVISIBLE, tour.findViewById(R.id.txtskip).getVisibility());
        View finish = tour.findViewById(R.id.txtFinish);
        assertEquals(View.VISIBLE, finish.getVisibility());
        finish.performClick();

        assertEquals("1", MoEDemo.pref.getStringValue("quicktour"));
        // Finishing from the last page leads to HomeScreen and closes the tour, so back does not
        // return to it.
        assertEquals(HomeScreen.class.getName(), next(tour).getComponent().getClassName());
        assertTrue(tour.isFinishing());
    }

    @Test
    public void skipWithALinkedSalonOpensTheSalon() {
        // Link extras for salon 3; salonid and openFrom must reach SalonDetailActivity unchanged.
        Intent fromSplash = new Intent(RuntimeEnvironment.getApplication(), ActivityWalkthrough.class)
                .putExtra("openFrom", "link").putExtra("salonid", "3").putExtra("salType", "Yes");
        ActivityWalkthrough tour = start(ActivityWalkthrough.class, fromSplash);

        tour.findViewById(R.id.txtskip).performClick();

        assertEquals("1", MoEDemo.pref.getStringValue("quicktour"));
        Intent salon = next(tour);
        assertEquals(SalonDetailActivity.class.getName(), salon.getComponent().getClassName());
        assertEquals("3", salon.getStringExtra("salonid"));
        assertEquals("link", salon.getStringExtra("openFrom"));
        // This path adds no bookphone extra.
        assertFalse(salon.hasExtra("bookphone"));
    }
}
