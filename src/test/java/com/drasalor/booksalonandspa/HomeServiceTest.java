/*
 * Follows an at-home request from the cart screen in three cases. A signed-in user's request
 * passes through the animated screen to the confirmation and lands in the backend's home requests.
 * A guest is sent to login first. A cart under the salon's minimum is stopped by an alert.
 * homeCart builds every cart the same way and waits for it to show; Checkout state is reset before
 * each test and again between carts inside one test.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.drasalor.booksalonandspa.cart.CartActivity;
import com.drasalor.booksalonandspa.ui.activity.AnimatedClass;
import com.drasalor.booksalonandspa.ui.activity.BookingConfirmed;
import com.drasalor.booksalonandspa.ui.activity.LoginAlert;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import standin.backend.State;

/** Request an at-home service (a cart of type "1"): the request goes to the salon, a guest signs in first. */
public class HomeServiceTest extends AppTest {

    /**
     * Clears Checkout's state so a device or session from an earlier test does not carry over.
     */
    @Before
    public void emptySession() {
        Checkout.reset();
    }

    /** The cart screen of a home cart at Glam At Home (blow dry 150, manicure 110 at home; minimum 150). */
    private static CartActivity homeCart(String device, String userId, String... services) {
        Checkout.device(device);
        // The second argument "1" marks the cart as a home-service cart; the cart id is then
        // looked up from the backend by device.
        Checkout.load(Checkout.cart(device, userId, services), "1");
        CartActivity cart = start(CartActivity.class, new Intent(RuntimeEnvironment.getApplication(), CartActivity.class)
                .putExtra("cart_id", backend.state().cartOfDevice(device).id));
        // Every cart here includes 512, listed as Manicure at Home, so this row appearing means
        // the list has loaded.
        waitUntil("the cart", () -> texts(cart.findViewById(R.id.cartList)).contains("Manicure at Home"));
        return cart;
    }

    @Test
    public void aRequestGoesToTheSalonAndEmptiesTheCart() {
        String user = signIn("971501840001");
        CartActivity cart = homeCart("dev-home-1", user, "511", "512");
        cart.findViewById(R.id.startscheduling).performClick();
        Intent animated = next(cart);
        assertEquals(AnimatedClass.class.getName(), animated.getComponent().getClassName());

        AnimatedClass ripple = start(AnimatedClass.class, animated);
        // Two seconds of looper time let the ripple screen run its delay and start the
        // confirmation screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        BookingConfirmed confirmed = start(BookingConfirmed.class, next(ripple));
        assertTrue(texts(confirmed.getWindow().getDecorView()).contains("Your request has been sent to the Salon."));
        waitUntil("the request", () -> backend.state().homeRequests.values().stream().anyMatch(r -> r.userId.equals(user)));
        State.HomeRequest request = backend.state().homeRequests.values().stream().filter(r -> r.userId.equals(user)).findFirst().get();
        assertEquals("5", request.salonId);
        // 260 is the blow dry (150) plus the manicure (110).
        assertEquals(260.0, request.totalPrice, 0.001);
        // Once the request is stored the device's cart is removed, so the lookup returns null.
        waitUntil("the cart emptied", () -> backend.state().cartOfDevice("dev-home-1") == null);
    }

    @Test
    public void aGuestSignsInFirstAndTheSalonsMinimumHolds() {
        CartActivity cart = homeCart("dev-home-2", "", "511", "512");
        cart.findViewById(R.id.startscheduling).performClick();
        Intent login = next(cart);
        assertEquals(LoginAlert.class.getName(), login.getComponent().getClassName());
        // The login screen is told it was opened from the review step.
        assertEquals("review", login.getStringExtra("from"));

        // Reset before the second cart so the first device and guest state do not leak into it.
        Checkout.reset();
        CartActivity small = homeCart("dev-home-3", signIn("971501840003"), "512");
        small.findViewById(R.id.startscheduling).performClick();
        // The manicure alone is 110, under the 150 minimum, so the alert shows and no screen is
        // started.
        assertEquals("Minimum amount at this salon for home services is AED 150. Add more services",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(next(small));
    }
}
