/*
 * Drives the home screen under Robolectric against the test backend and checks three things: what
 * its Women and Men feeds show, what it caches in MoEDemo.pref, and where its buttons lead. Each
 * test first sets up its own case (a sign-in, a cached feed, a cart or a completed booking), then
 * opens HomeScreen. Feeds and lookups answer asynchronously, so the tests poll with waitUntil
 * instead of asserting at once. Screens the home screen starts are read back through next() in the
 * order each test expects them, so the order of next() calls matters.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drasalor.booksalonandspa.cart.CartActivity;
import com.drasalor.booksalonandspa.feebackpojo.FeedBackPojo;
import com.drasalor.booksalonandspa.search.ui.Search;
import com.drasalor.booksalonandspa.ui.activity.AppointmentActivity;
import com.drasalor.booksalonandspa.ui.activity.HomeScreen;
import com.drasalor.booksalonandspa.ui.activity.MoEDemo;
import com.drasalor.booksalonandspa.ui.activity.ProfileScreen;
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity;
import com.drasalor.booksalonandspa.ui.activity.SalonListScreen;
import com.drasalor.booksalonandspa.utill.Constants;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.State;

/** The home feed with its Women/Men tabs, the bottom bar, the unfinished-cart bar and the feedback check. */
public class HomeFeedTest extends HomeFeedSupport {

    @Test
    public void homeShowsEachTabsFeedAndRemembersTheTab() {
        // The returned user id is ignored here; only the signed-in session matters for the feed
        // fetch.
        signIn("971500000901");
        HomeScreen home = openHome();
        RecyclerView women = home.findViewById(R.id.rvHomeView);
        // Each expected row is polled separately because the women's list fills asynchronously; if
        // a row never appears, the wait fails with that text as its label.
        for (String shown : new String[]{"Book Online", "Rose Petal Ladies Salon", "Top Rated", "Lotus Day Spa", "Packages",
                "Hair & Nails Day"}) {
            waitUntil(shown, () -> find(women, shown) != null);
        }
        // The men-only salon must not appear in the women's list.
        assertNull(find(women, "Gentlemen's Barber Lounge"));
        // The raw feed answer is cached under homeWomenData with a fetch time beside it; the
        // offline test reads such a cached feed back.
        assertTrue(MoEDemo.pref.getStringValue("homeWomenData").contains("Lotus Day Spa"));
        assertFalse(MoEDemo.pref.getStringValue("PREF_WOMEN_DATA_FETCH_TIME").isEmpty());

        TabLayout tabs = home.findViewById(R.id.tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        RecyclerView men = home.findViewById(R.id.rvMenHomeView);
        waitUntil("the men's feed", () -> find(men, "Gentlemen's Barber Lounge") != null);
        assertNull(find(men, "Rose Petal Ladies Salon"));
        // The selected tab index is stored as a string, "1" for the second tab.
        assertEquals("1", MoEDemo.pref.getStringValue("PREF_LAST_SEL_TAB"));
        assertTrue(MoEDemo.pref.getStringValue("homeMenData").contains("Urban Men's Spa"));

        // A fresh HomeScreen restores the stored tab, so its ViewPager opens on page 1 without any
        // click.
        HomeScreen again = start(HomeScreen.class, new Intent(home, HomeScreen.class));
        assertEquals(1, ((ViewPager) again.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void offlineTheLastFetchedFeedStaysWithANoInternetMessage() {
        // Seeds the cache with a real backend answer for cat_id 2 before going offline, so the
        // screen has rows to fall back on.
        MoEDemo.pref.saveStringValue("homeWomenData", post("v0.2/home", "{\"cat_id\":\"2\"}").toString());
        // A null active network makes ConnectivityManager report the device as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        HomeScreen home = start(HomeScreen.class, new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class));
        // Idling the main looper runs the posted work that fills the list from the cache and shows
        // the toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(home.findViewById(R.id.rvHomeView), "Rose Petal Ladies Salon"));
        // The no-internet toast shows while the cached rows stay visible.
        assertEquals(home.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bottomBarTabsOpenTheirScreens() {
        HomeScreen home = openHome();
        // Book Online, Appointment and Account are tapped in turn; each started screen is read
        // back in click order.
        home.findViewById(R.id.layoutBookOnline).performClick();
        Intent bookOnline = next(home);
        assertEquals(SalonListScreen.class.getName(), bookOnline.getComponent().getClassName());
        assertEquals("AllOnlineSalon", bookOnline.getStringExtra("type"));
        home.findViewById(R.id.layoutAppointment).performClick();
        assertEquals(AppointmentActivity.class.getName(), next(home).getComponent().getClassName());
        home.findViewById(R.id.layoutAccount).performClick();
        assertEquals(ProfileScreen.class.getName(), next(home).getComponent().getClassName());
        // The home screen is finishing after these taps, so the search tab is tried on a fresh
        // HomeScreen, which must also finish.
        assertTrue(home.isFinishing());

        HomeScreen other = openHome();
        other.findViewById(R.id.layoutSearch).performClick();
        assertEquals(Search.class.getName(), next(other).getComponent().getClassName());
        assertTrue(other.isFinishing());
    }

    @Test
    public void anUnfinishedCartShowsInTheBottomBarAndOpensItsSalon() {
        // Registers the same device id that the cart below is created under.
        pushToken("h9-home-device");
        // Creates the cart directly through the backend, not the UI; its id is taken from data.id
        // of the answer.
        String cartId = post("v0.1/create/cart/service", "{\"salonId\":\"1\",\"deviceId\":\"h9-home-device\","
                + "\"serviceGroupId\":\"11\",\"subserviceId\":\"111\",\"hairLength\":\"Short\"}")
                .getAsJsonObject("data").get("id").getAsString();
        HomeScreen home = openHome();
        View bar = home.findViewById(R.id.llCartView);
        // The cart bar appears only after the home screen's own cart lookup answers, hence the
        // wait.
        waitUntil("the cart bar", () -> bar.getVisibility() == View.VISIBLE);
        assertEquals("Rose Petal Ladies Salon", ((TextView) home.findViewById(R.id.tvCurCat)).getText().toString());
        assertEquals("1 Service", ((TextView) home.findViewById(R.id.cartservice)).getText().toString());

        // View Cart starts two screens in order: CartActivity with the cart id and the
        // abandoned-cart flag, then SalonDetailActivity for the cart's salon.
        home.findViewById(R.id.btnViewCart).performClick();
        Intent cart = next(home);
        assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals(cartId, cart.getStringExtra("cart_id"));
        assertTrue(cart.getBooleanExtra("is_abandoned_cart", false));
        Intent salon = next(home);
        assertEquals(SalonDetailActivity.class.getName(), salon.getComponent().getClassName());
        assertEquals("1", salon.getStringExtra("salonid"));
    }

    @Test
    public void aCompletedVisitWithoutFeedbackOpensTheRatingScreen() {
        String userId = signIn("971500000902");
        // Writes a completed booking straight into the backend state, with no feedback for it;
        // this is the case the home screen's feedback check finds.
        State.Booking visit = new State.Booking();
        visit.id = "h9-visit";
        visit.userId = userId;
        visit.salonId = "2";
        // A date relative to the backend's today keeps the visit in the past on whatever day the
        // test runs.
        visit.date = backend.state().today().minusDays(1).toString();
        visit.status = "Complete";
        visit.createdOn = visit.date + " 10:00:00";
        backend.state().bookings.put(visit.id, visit);

        HomeScreen home = openHome();
        Intent[] rating = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, since a lambda cannot
        // assign a local variable; the rating screen starts only after the feedback check answers.
        waitUntil("the rating screen", () -> (rating[0] = next(home)) != null);
        assertEquals(RatigActivity.class.getName(), rating[0].getComponent().getClassName());
        // The feedback answer reaches the rating screen as a serializable extra; its check value
        // is 1 for this pending visit.
        FeedBackPojo due = (FeedBackPojo) rating[0].getSerializableExtra(Constants.RATING_DATA);
        assertEquals(1, due.getData().getCheck());
    }
}
