/*
 * Checks that removing the app's task from recents makes the service that SplashScreen starts
 * report an abandoned cart, and that the service then stops itself. The report carries the cart
 * id, user, salon and service count, and goes to both the shadowed analytics and MoEHelper. With
 * no cart, nothing is logged but the service still stops. The helper first launches SplashScreen
 * to get the service's start intent, then drives the service through create, start and
 * onTaskRemoved, in that order.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.drasalor.booksalonandspa.service.OnClearFromRecentService;
import com.drasalor.booksalonandspa.ui.activity.HomeScreen;
import com.drasalor.booksalonandspa.ui.activity.SplashScreen;
import com.drasalor.booksalonandspa.utill.CartConstant;
import com.moe.pushlibrary.MoEHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.List;

/** Swiping the app away with a cart open logs the abandoned cart. */
@Config(shadows = ShadowFirebaseAnalytics.class)
public class SwipedAwayCartTest extends AppTest {

    /**
     * Runs before each test so that analytics events or a cart left by an earlier test cannot
     * satisfy or spoil this test's assertions, since CartConstant.INSTANCE outlives a single test.
     */
    @Before
    public void noCart() {
        ShadowFirebaseAnalytics.clear();
        CartConstant.INSTANCE.emptyCart();
    }

    /** The service as SplashScreen starts it, then swiped away (the system's part: onTaskRemoved). */
    private static OnClearFromRecentService startedBySplashThenSwiped() {
        // Launching SplashScreen with the package's launch intent is what makes it start the
        // service, so the test uses that intent rather than building its own.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class,
                RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.drasalor.booksalonandspa"))
                .create().get();
        // The service is built from the exact intent SplashScreen started, so it sees the same
        // extras the app gives it.
        Intent started = shadowOf(splash).getNextStartedService();
        assertEquals(OnClearFromRecentService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and start id 1, as a first start would, before
        // onTaskRemoved is called with the same intent.
        ServiceController<OnClearFromRecentService> service = Robolectric.buildService(OnClearFromRecentService.class, started)
                .create().startCommand(0, 1);
        service.get().onTaskRemoved(started);
        return service.get();
    }

    @Test
    public void openCartIsLoggedAsAbandoned() {
        String userId = signIn("971501110042");
        pushToken("device-42");
        post("v0.1/create/cart/service", "{\"salonId\":\"1\",\"cartId\":\"\",\"deviceId\":\"device-42\",\"userId\":\"" + userId
                + "\",\"serviceGroupId\":\"12\",\"subserviceId\":\"121\",\"hairLength\":\"Short\",\"longhairCheck\":\"0\","
                + "\"estimated_hour\":\"0\",\"estimated_minutes\":\"30\",\"shouldClearMeta\":1}");
        start(HomeScreen.class, new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class));
        // CartConstant's selected cart id is set asynchronously after HomeScreen starts, so the
        // test waits for it; otherwise the swipe could happen before the app knows about the cart.
        waitUntil("the open cart", () -> !CartConstant.INSTANCE.getSelectedCartId().isEmpty());
        // The expected id is read from the backend's state for this device, so the event must
        // carry the server's cart id, not a locally made one.
        String cartId = backend.state().cartOfDevice("device-42").id;

        OnClearFromRecentService service = startedBySplashThenSwiped();

        Bundle event = ShadowFirebaseAnalytics.last("Cart_Abandoned_New");
        assertEquals(cartId, event.getString("cart_id"));
        assertEquals(userId, event.getString("user_id"));
        assertEquals("Rose Petal Ladies Salon", event.getString("salon_name"));
        // One subservice was added by the create-cart post, hence a count of 1.
        assertEquals(1, event.getInt("services_in_cart"));
        List<MoEHelper.TrackedEvent> tracked = MoEHelper.getInstance(service).getTrackedEvents();
        // Only the last MoEHelper event is checked, so events tracked earlier during sign-in or on
        // the home screen don't affect the result.
        assertEquals("Cart_Abandoned_New", tracked.get(tracked.size() - 1).name);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void noCartLogsNothingAndStillStops() {
        OnClearFromRecentService service = startedBySplashThenSwiped();
        // Searches every recorded event name, not just the last, so no abandoned-cart event may
        // appear at all.
        assertFalse(ShadowFirebaseAnalytics.names.contains("Cart_Abandoned_New"));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
