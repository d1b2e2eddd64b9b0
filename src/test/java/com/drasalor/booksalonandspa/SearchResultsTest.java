/*
 * Opens the all-results search screen with a query and a starting tab (0 for salons, 1 for
 * services, 2 for packages in these tests). It checks adding a service to the cart, the rule that
 * a cart holds one salon's services, filtering, trending searches and opening a package. Each test
 * instance gets its own device id from a static counter, so a cart made by one test is not found
 * by the next. @After clears the CartConstant singleton and Constants.cartModel, because those
 * static holders outlive the activity. Helpers pick the current page's list, force a fixed-width
 * layout so rows exist, and search the view tree for a control inside the row that shows a given
 * text.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.search.ui.SeeAllSearch;
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity;
import com.drasalor.booksalonandspa.ui.activity.packages.PackageDetailActivity;
import com.drasalor.booksalonandspa.ui.activity.packages.model.PackageResponseModel;
import com.drasalor.booksalonandspa.ui.activity.servicebook.BookServiceListActivity;
import com.drasalor.booksalonandspa.utill.CartConstant;
import com.drasalor.booksalonandspa.utill.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.backend.State;

/** The full search results (Salons, Services, Packages), filter, trending, and adding services to the cart. */
public class SearchResultsTest extends AppTest {

    /**
     * Incremented once per test instance, and JUnit creates a new instance for each test method,
     * giving results-device-1, results-device-2 and so on.
     */
    private static int devices;
    /** A device (and so a cart) of its own for each test. */
    private final String DEVICE = "results-device-" + (++devices);

    @Before
    public void signedIn() {
        signIn("501000025");
        pushToken(DEVICE);
    }

    @After
    public void clearSearchState() {
        // Resets the shared cart and filter singletons; otherwise a stored filter such as "7" or a
        // cart line would carry into the next test.
        CartConstant.INSTANCE.emptyCart();
        CartConstant.INSTANCE.setFILTER("");
        CartConstant.INSTANCE.getFilterListDefault().clear();
        CartConstant.INSTANCE.getsortByListDefault().clear();
        Constants.cartModel = null;
    }

    @Test
    public void serviceAddedFromTheResultsFillsTheCartFooterAndStartsScheduling() {
        SeeAllSearch screen = open("swedish", 1);
        RecyclerView list = list(screen);
        // layout forces the list to measure and bind its rows before texts reads them.
        waitUntil("service results", () -> texts(layout(list)).contains("Swedish Massage 60 min"));
        assertTrue(texts(list).contains("Lotus Day Spa"));

        tap(find(list, "Swedish Massage 60 min", R.id.imageCheckLayout));
        waitUntil("the cart footer", () -> screen.findViewById(R.id.lin_cart_footer).getVisibility() == View.VISIBLE);
        // Finds this test's cart among all backend carts by device id; the result is null if the
        // screen created none.
        State.Cart cart = backend.state().carts.values().stream().filter(c -> DEVICE.equals(c.deviceId)).findFirst().orElse(null);
        assertNotNull(cart);
        // The cart takes the salon of the first service added, "2" here.
        assertEquals("2", cart.salonId);
        assertEquals(1, cart.lines.size());
        View footer = screen.findViewById(R.id.view_normal_booking);
        assertTrue(texts(footer).contains("1 Service Selected"));
        assertTrue(texts(footer).contains("Lotus Day Spa"));

        // The footer's action label opens the booking-type dialog, and choosing custom booking
        // starts the slot screen with this cart.
        screen.findViewById(R.id.txt_action_label_2).performClick();
        Dialog kind = ShadowDialog.getLatestDialog();
        kind.findViewById(R.id.customBooking).performClick();
        Intent schedule = next(screen);
        assertEquals(BookServiceListActivity.class.getName(), schedule.getComponent().getClassName());
        assertEquals(cart.id, schedule.getStringExtra("cart_id"));
        assertEquals(Constants.CUSTOM_BOOKING_TYPE, schedule.getStringExtra("booking_type"));
    }

    @Test
    public void serviceOfAnotherSalonIsRefusedWhileTheCartHoldsOne() {
        SeeAllSearch screen = open("facial", 1);
        RecyclerView list = list(screen);
        waitUntil("service results", () -> texts(layout(list)).contains("Classic Facial"));
        tap(find(list, "Classic Facial", R.id.imageCheckLayout));
        waitUntil("the cart footer", () -> screen.findViewById(R.id.lin_cart_footer).getVisibility() == View.VISIBLE);

        // The list is laid out again before the second tap; this service belongs to another salon,
        // so the alert must appear instead of an add.
        tap(find(layout(list), "Charcoal Facial", R.id.imageCheckLayout));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.add_service_alert),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The device's backend cart still holds one line, so the refused service was not added.
        assertEquals(1, backend.state().carts.values().stream().filter(c -> DEVICE.equals(c.deviceId)).findFirst().get().lines.size());
    }

    @Test
    public void filterNarrowsTheSalonsAndATapOpensTheSalon() {
        SeeAllSearch screen = open("salon", 0);
        RecyclerView list = list(screen);
        waitUntil("salon results", () -> texts(layout(list)).contains("Gentlemen's Barber Lounge"));
        assertTrue(texts(list).contains("Rose Petal Ladies Salon"));

        screen.findViewById(R.id.filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        RecyclerView filters = filter.findViewById(R.id.filterList);
        // The "For Men" option is found among the laid-out filter items and clicked before
        // applying.
        find(layout(filters), "For Men", R.id.itemLayout).performClick();
        filter.findViewById(R.id.applyFilter).performClick();
        waitUntil("filtered results", () -> !texts(layout(list)).contains("Rose Petal Ladies Salon"));
        assertTrue(texts(list).contains("Gentlemen's Barber Lounge"));
        // One filter is active, and the singleton stores the selection as the string "7".
        assertEquals("1", ((TextView) screen.findViewById(R.id.filterCount)).getText().toString());
        assertEquals("7", CartConstant.INSTANCE.getFILTER());

        find(list, "Gentlemen's Barber Lounge", R.id.salonDetail).performClick();
        Intent salon = next(screen);
        assertEquals(SalonDetailActivity.class.getName(), salon.getComponent().getClassName());
        // The tapped salon row passes that salon's id in the "salonid" extra.
        assertEquals("3", salon.getStringExtra("salonid"));
    }

    @Test
    public void nothingFoundOffersTrendingSearches() {
        SeeAllSearch screen = open("qwxyz", 0);
        RecyclerView list = list(screen);
        waitUntil("trending searches", () -> texts(layout(list)).contains("Haircut"));
        // A query with no match fills the same list with trending terms; tapping one reruns the
        // search and writes the term into the search box.
        find(list, "Haircut", R.id.titleName).performClick();
        waitUntil("results for the trending term", () -> texts(layout(list)).contains("Rose Petal Ladies Salon"));
        assertEquals("Haircut", ((TextView) screen.findViewById(R.id.txtsearch)).getText().toString());
    }

    @Test
    public void packageResultOpensThePackage() {
        SeeAllSearch screen = open("spa", 2);
        RecyclerView list = list(screen);
        waitUntil("package results", () -> texts(layout(list)).contains("Spa Retreat"));
        find(list, "Spa Retreat", R.id.buyPackage).performClick();
        Intent detail = next(screen);
        assertEquals(PackageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The package goes as a whole serializable object, and no separate package id extra is
        // sent.
        assertEquals("502", ((PackageResponseModel.PackageData) detail.getSerializableExtra("packageDataObject")).getOfferId());
        assertFalse(detail.hasExtra("packageId"));
    }

    /** A tap on a service's add button; the list drops taps that come within a second of the last one. */
    private static void tap(View add) {
        // Moves the main looper's clock on by a second first, so the one-second tap guard does not
        // drop this click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        add.performClick();
    }

    private static SeeAllSearch open(String text, int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeeAllSearch.class);
        intent.putExtra("search", text);
        intent.putExtra("type", tab);
        // Extras: the query text, the starting tab index and a false abandoned-cart flag.
        intent.putExtra("mCartAlreadyAbandoned", false);
        return start(SeeAllSearch.class, intent);
    }

    /** The result list of the selected tab's page. */
    private static RecyclerView list(SeeAllSearch screen) {
        androidx.viewpager.widget.ViewPager pager = screen.findViewById(R.id.viewpager);
        androidx.fragment.app.Fragment page = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter())
                .getItem(pager.getCurrentItem());
        // requireView throws if that fragment has no view yet.
        return page.requireView().findViewById(R.id.serviceList);
    }

    private static <T extends View> T layout(T view) {
        // An exact 1080 px width with unbounded height lets the list measure as tall as its rows
        // need. It is then laid out at that height, so rows beyond one screen are bound as well.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        return view;
    }

    /** The view with the given id inside the innermost item that shows the text. */
    private static View find(View root, String text, int id) {
        // Descends depth-first only into children whose texts contain the target, and returns the
        // deepest match, so in a list it finds the control within the right row rather than the
        // first view with that id.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View child = ((ViewGroup) root).getChildAt(i);
                if (texts(child).contains(text)) {
                    View inner = find(child, text, id);
                    if (inner != null) return inner;
                    // When no deeper child matches, the id is looked up anywhere inside this
                    // child, such as an add button next to the row's title.
                    View match = child.findViewById(id);
                    if (match != null) return match;
                }
            }
        }
        // Handles a root that is itself the wanted view and shows the text; null means nothing
        // matched.
        if (root.getId() == id && texts(root).contains(text)) return root;
        return null;
    }
}
