/*
 * Tests for the cart screen, all on one device id; before each test the salon flow is reset and
 * any backend cart for that device is removed. cartOf posts one create call per subservice of
 * salon 1 and feeds each reply's cart id into the next call, so every line lands in the same cart.
 * It then views the cart and parses the reply into CartConstant. open starts CartActivity with
 * that cart id and waits until the list shows text. lines lists the backend cart's subservice ids,
 * or nothing when there is no cart.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drasalor.booksalonandspa.cart.CartActivity;
import com.drasalor.booksalonandspa.ui.activity.MoEDemo;
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity;
import com.drasalor.booksalonandspa.utill.CartConstant;
import com.drasalor.booksalonandspa.utill.Constants;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import standin.backend.State;

/** Viewing and editing the cart (CartActivity). */
@Config(qualifiers = "w411dp-h2400dp")
public class CartScreenTest extends AppTest {
    private static final String DEVICE = "dev-cart-screen";

    @Before
    public void emptyCart() {
        SalonFlow.reset(DEVICE);
        State.Cart old = backend.state().cartOfDevice(DEVICE);
        // Removed by its id from the backend's carts, so cartOf starts from no cart for the
        // device.
        if (old != null) backend.state().carts.remove(old.id);
    }

    /** A cart of Rose Petal services on the device, loaded as the home screen loads an abandoned cart. */
    private static String cartOf(String... subserviceIds) {
        String cartId = "";
        // With ids 121 and 122, the second call carries the id the first one returned and adds to
        // that cart instead of creating another.
        for (String sub : subserviceIds)
            cartId = post("v0.1/create/cart/service", "{\"salonId\":\"1\",\"cartId\":\"" + cartId + "\",\"deviceId\":\"" + DEVICE
                    + "\",\"subserviceId\":\"" + sub + "\",\"shouldClearMeta\":1}").getAsJsonObject("data").get("id").getAsString();
        JsonObject reply = post("v0.1/view/cart", "{\"deviceId\":\"" + DEVICE + "\"}");
        MoEDemo.pref.saveStringValue(Constants.LAST_SERVICE_TYPE, "2");
        CartConstant.INSTANCE.parseCartDetailsFromJSONresponse(reply.toString());
        Constants.isAppOpen = true;
        return reply.getAsJsonObject("data").get("id").getAsString();
    }

    /** CartActivity as BaseActivity.showUpAbandonedCart opens it. */
    private static CartActivity open(String cartId) {
        CartActivity cart = start(CartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CartActivity.class).putExtra("cart_id", cartId));
        // Waits until the list is shown and holds text, since the services arrive after the screen
        // starts.
        waitUntil("the cart's services", () -> cart.findViewById(R.id.cartList).isShown()
                && !texts(cart.findViewById(R.id.cartList)).isEmpty());
        SalonFlow.layOut();
        return cart;
    }

    private static List<String> lines() {
        State.Cart cart = backend.state().cartOfDevice(DEVICE);
        // Maps each line to its subservice id, for example ["121"] after one of two lines is
        // removed.
        return cart == null ? List.of() : cart.lines.stream().map(l -> l.subserviceId).collect(Collectors.toList());
    }

    @Test
    public void cartListsItsServicesAndRemovesOneAfterConfirming() {
        CartActivity cart = open(cartOf("121", "122"));
        assertEquals("Rose Petal Ladies Salon", ((TextView) cart.findViewById(R.id.tvTitle)).getText().toString());
        List<String> shown = texts(cart.findViewById(R.id.cartList));
        assertTrue(shown.toString(), shown.contains("Classic Manicure") && shown.contains("Gel Pedicure"));

        View remove = SalonFlow.text(cart.findViewById(R.id.cartList), "Gel Pedicure");
        while (remove.findViewById(R.id.removeItemlayout) == null) remove = (View) remove.getParent();
        remove.findViewById(R.id.removeItemlayout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(cart.getString(R.string.remove_service_msg), ((TextView) confirm.findViewById(R.id.msg)).getText().toString());
        confirm.findViewById(R.id.btn_ok).performClick();
        // Waits for both the backend and the list, since either can update before the other.
        waitUntil("one service left", () -> lines().equals(List.of("121"))
                && !texts(cart.findViewById(R.id.cartList)).contains("Gel Pedicure"));
    }

    @Test
    public void clearingTheCartAsksFirstThenEmptiesItAndCloses() {
        CartActivity cart = open(cartOf("121"));

        cart.findViewById(R.id.tvClearCart).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(cart.getString(R.string.alert_remove_cart), ((TextView) confirm.findViewById(R.id.txt_message)).getText().toString());
        // btn_update confirms clearing.
        confirm.findViewById(R.id.btn_update).performClick();
        waitUntil("the cart to close", cart::isFinishing);
        assertNull(backend.state().cartOfDevice(DEVICE));
        // Clearing also empties the app's selected services, not only the backend cart.
        assertTrue(CartConstant.INSTANCE.getSelectedServices().isEmpty());
    }

    @Test
    public void serviceTheSalonNoLongerOffersIsFlaggedAndAWhollyExpiredCartCannotBeScheduled() {
        String cartId = cartOf("121");
        State.Line gone = backend.state().cartOfDevice(DEVICE).lines.get(0);
        // Changes the cart's only line to a subservice the salon does not offer, so the screen
        // treats it as removed.
        gone.subserviceId = "999";
        CartActivity cart = open(cartId);

        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(cart.getString(R.string.service_deleted), ((TextView) notice.findViewById(R.id.msg)).getText().toString());
        notice.findViewById(R.id.rlOkay).performClick();
        // With its only line gone, the cart totals AED 0.00.
        assertEquals("AED 0.00", ((TextView) cart.findViewById(R.id.total)).getText().toString());

        // Scheduling a cart with no live service shows the no-service dialog; confirming it
        // deletes the backend cart and closes the screen.
        cart.findViewById(R.id.startscheduling).performClick();
        Dialog empty = ShadowDialog.getLatestDialog();
        assertEquals(cart.getString(R.string.no_service_in_cart), ((TextView) empty.findViewById(R.id.txt_message)).getText().toString());
        empty.findViewById(R.id.btn_update).performClick();
        waitUntil("the expired cart cleared", () -> backend.state().cartOfDevice(DEVICE) == null);
        assertTrue(cart.isFinishing());
    }

    @Test
    public void addMoreGoesBackToTheSalon() {
        CartActivity cart = open(cartOf("121"));

        cart.findViewById(R.id.addMore).performClick();
        Intent salon = next(cart);
        assertEquals(SalonDetailActivity.class.getName(), salon.getComponent().getClassName());
        assertEquals("1", salon.getStringExtra("salonid"));
        // The salon intent carries "searchClass" as salonDetailFrom, along with the cart's salon
        // id.
        assertEquals("searchClass", salon.getStringExtra("salonDetailFrom"));
    }
}
