/*
 * Tests resuming an abandoned cart from the home screen's cart bar. A cart with held slots started
 * 2 minutes ago goes to PaymentActivity with request 1001. The same cart at 11 minutes, or a cart
 * without slots, goes to CartActivity with request 5000. Checkout.reset runs before each test so
 * cart state does not carry between tests. resume stores the device, service type and a backdated
 * start time, opens home, taps the bar, and checks the salon page was also opened.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.drasalor.booksalonandspa.cart.CartActivity;
import com.drasalor.booksalonandspa.payment.PaymentActivity;
import com.drasalor.booksalonandspa.ui.activity.HomeScreen;
import com.drasalor.booksalonandspa.ui.activity.MoEDemo;
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity;
import com.drasalor.booksalonandspa.utill.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Resume an abandoned cart from the home screen's cart bar: a cart whose slots are still held goes straight
 * back to the review, others to the cart screen.
 */
public class ResumeCartTest extends AppTest {

    @Before
    public void emptySession() {
        Checkout.reset();
    }

    /**
     * Home with the device's cart (started the given minutes ago) in its bar, the bar tapped: it opens the salon and,
     * for a result, what the cart calls for.
     */
    private static ShadowActivity.IntentForResult resume(String device, long minutesAgo) {
        Checkout.device(device);
        // The stored service type "2" is used as it stands for every resume.
        MoEDemo.pref.saveStringValue(Constants.LAST_SERVICE_TYPE, "2");
        // The start time is pushed back in milliseconds, so minutesAgo 11 stores now minus
        // 660,000.
        MoEDemo.pref.saveStringValue("cart_start_time", String.valueOf(System.currentTimeMillis() - minutesAgo * 60_000));
        HomeScreen home = start(HomeScreen.class, new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class));
        waitUntil("the cart bar", () -> home.findViewById(R.id.llCartView).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.btnViewCart).performClick();
        // The for-result start is taken first, and the plain starts are then drained with next
        // until it returns null.
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull(opened);
        List<String> started = new ArrayList<>();
        for (Intent intent = next(home); intent != null; intent = next(home)) started.add(intent.getComponent().getClassName());
        // Besides the for-result screen, the tap must also open the salon's page.
        assertTrue(started.contains(SalonDetailActivity.class.getName()));
        return opened;
    }

    @Test
    public void aHeldCartGoesStraightBackToTheReview() {
        String user = signIn("971501850001");
        Checkout.scheduledCart("dev-resume-1", user, "111");
        ShadowActivity.IntentForResult opened = resume("dev-resume-1", 2);
        assertEquals(PaymentActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(1001, opened.requestCode);
        assertTrue(opened.intent.getBooleanExtra("resumeTimer", false));
        assertEquals("home", opened.intent.getStringExtra("openFrom"));
        // cart_id must be the id of the backend cart bound to this device.
        assertEquals(backend.state().cartOfDevice("dev-resume-1").id, opened.intent.getStringExtra("cart_id"));
        assertNotNull(opened.intent.getSerializableExtra(Constants.SELECTED_CART));
    }

    @Test
    public void anExpiredOrUnscheduledCartOpensTheCartScreen() {
        String user = signIn("971501850002");
        Checkout.scheduledCart("dev-resume-2", user, "111");
        // At 11 minutes the held cart is expected on the cart screen, while at 2 minutes it went
        // to the review, so the hold runs out somewhere between the two.
        ShadowActivity.IntentForResult late = resume("dev-resume-2", 11);
        assertEquals(CartActivity.class.getName(), late.intent.getComponent().getClassName());
        assertTrue(late.intent.getBooleanExtra("is_abandoned_cart", false));
        assertEquals(5000, late.requestCode);

        // The first case left cart state behind, so it is cleared before the second case in the
        // same test.
        Checkout.reset();
        // Checkout.cart holds no slots, so even a cart one minute old is expected on the cart
        // screen.
        Checkout.cart("dev-resume-3", user, "111");
        ShadowActivity.IntentForResult unscheduled = resume("dev-resume-3", 1);
        assertEquals(CartActivity.class.getName(), unscheduled.intent.getComponent().getClassName());
        assertTrue(unscheduled.intent.getBooleanExtra("is_abandoned_cart", false));
    }
}
