/*
 * Starts older screens directly, building for each the input it reads: an intent for the quick
 * tour, static booking session fields for the booking review, and a bare host activity for the
 * gallery fragment. Each test then checks what the screen shows and which screen or stored value
 * it leaves behind.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.drasalor.booksalonandspa.api.model.servicelistmodel.Datum;
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo;
import com.drasalor.booksalonandspa.ui.activity.BookingReview;
import com.drasalor.booksalonandspa.ui.activity.HomeScreen;
import com.drasalor.booksalonandspa.ui.activity.MoEDemo;
import com.drasalor.booksalonandspa.ui.activity.PaymentOptions;
import com.drasalor.booksalonandspa.ui.activity.quicktour.QuickTourScreen;
import com.drasalor.booksalonandspa.ui.fragments.salon.GalleryFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Older screens nothing starts, each started as its own code expects. */
public class OlderScreensTest extends AppTest {

    @Test
    public void quickTourEndsOnHomeAfterFourTaps() {
        QuickTourScreen tour = start(QuickTourScreen.class, new Intent(RuntimeEnvironment.getApplication(), QuickTourScreen.class));
        // Three taps on Next bring the tour to the page whose text includes "Pay Now".
        for (int i = 0; i < 3; i++) tour.findViewById(R.id.btnnext).performClick();
        assertTrue(texts(tour.getWindow().getDecorView()).contains("Pay Now"));

        // The fourth tap ends the tour. It opens the home screen, stores "1" under "quicktour" and
        // finishes the tour activity.
        tour.findViewById(R.id.btnnext).performClick();
        assertEquals(HomeScreen.class.getName(), next(tour).getComponent().getClassName());
        assertEquals("1", MoEDemo.pref.getStringValue("quicktour"));
        assertTrue(tour.isFinishing());
    }

    @Test
    public void bookingReviewListsTheSessionAndContinuesToPayment() {
        signIn("971501110046");
        // Asks the backend for salon 1's service 12 in category 2 and takes the second entry of
        // "data" (index 1), which the review later shows as "Gel Pedicure".
        Datum pedicure = new Gson().fromJson(post("saloonservicedetails",
                "{\"cat_id\":\"2\",\"saloon_id\":\"1\",\"service_id\":\"12\",\"newkey\":\"0\"}").getAsJsonArray("data").get(1), Datum.class);
        pedicure.setSelectedPrice(140);
        // The session lives in static fields that outlive a single test, so the list is cleared
        // before the one service is added.
        BookingSessionPojo.l_serviceselected.clear();
        BookingSessionPojo.l_serviceselected.add(pedicure);
        BookingSessionPojo.salonName = "Rose Petal Ladies Salon";
        BookingSessionPojo.currency = "AED";
        // The review shows totalAmount with two decimals and the currency: 147 becomes "AED
        // 147.00". cartTotal stays at the 140 set on the service.
        BookingSessionPojo.cartTotal = 140;
        BookingSessionPojo.totalAmount = 147;
        // Empty codes and a stopped, unfinished timer make the review start with no offer, promo
        // or expiry in play.
        BookingSessionPojo.offerCode = BookingSessionPojo.promoCode = BookingSessionPojo.offerApplied = "";
        BookingSessionPojo.timerMillisec = 0;
        BookingSessionPojo.timerComplete = false;

        BookingReview review = start(BookingReview.class,
                new Intent(RuntimeEnvironment.getApplication(), BookingReview.class).putExtra("cart_id", "1"));
        assertTrue(texts(review.getWindow().getDecorView()).contains("Gel Pedicure"));
        assertTrue(texts(review.getWindow().getDecorView()).contains("AED 147.00"));

        // The rlhair view is this screen's continue control; it leads to the payment options.
        review.findViewById(R.id.rlhair).performClick();
        assertEquals(PaymentOptions.class.getName(), next(review).getComponent().getClassName());
    }

    @Test
    public void galleryFragmentShowsItsImage() {
        // setup() runs the host through its lifecycle, so the fragment can be added to a resumed
        // activity.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GalleryFragment gallery = new GalleryFragment();
        // The backend's API base is rewritten to its image path, so the picture comes from the
        // same local server.
        gallery.setImage(backend.baseUrl().replace("/api/", "/img/salon-rose.png"));
        // commitNow attaches the fragment synchronously, so getView() is not null on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, gallery).commitNow();

        ImageView image = gallery.getView().findViewById(R.id.ivimage);
        // The check passes only once the image view holds a BitmapDrawable and has been laid out
        // with a width, and that width equals the bitmap's own width.
        waitUntil("the loaded image", () -> {
            Drawable d = image.getDrawable();
            return d instanceof BitmapDrawable && image.getWidth() > 0
                    && ((BitmapDrawable) d).getBitmap().getWidth() == image.getWidth();
        });
    }
}
