/*
 * Drives the payment-options screen end to end under Robolectric. options() seeds a scheduled cart
 * for a device and user, opens the booking review, optionally applies a promo, taps Continue and
 * starts the activity the review launched, then answers the first-visit dialog with No. tapCard()
 * and pay() then pick a card row and press the pay button, returning the intent of the screen that
 * opens next. Each test checks that screen, its intent extras and the booking, cart or card the
 * backend stores. Checkout state carries across calls, so it is cleared before each test, and
 * tests that build a second session call reset() again midway.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.payment.PaymentActivity;
import com.drasalor.booksalonandspa.ui.activity.AnimatedClass;
import com.drasalor.booksalonandspa.ui.activity.PaymentOptions;
import com.drasalor.booksalonandspa.ui.activity.gateway.PaymentWebView;
import com.drasalor.booksalonandspa.ui.activity.gateway.PaymentWebViewNew;
import com.drasalor.booksalonandspa.utill.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.backend.State;

/** Choose how to pay (PaymentOptions), from the booking review. */
public class PayOptionsTest extends AppTest {

    /**
     * Runs before every test so no device, cart or review left from an earlier test leaks into
     * options().
     */
    @Before
    public void emptySession() {
        Checkout.reset();
    }

    /** The review screen's Continue, then the payment options it opens, with the first-visit question answered. */
    static PaymentOptions options(String device, String userId, String promo, String... services) {
        // The device must be set before the cart is loaded, since the cart is built for that
        // device and later looked up by it through cartOfDevice.
        Checkout.device(device);
        Checkout.load(Checkout.scheduledCart(device, userId, services));
        PaymentActivity review = start(PaymentActivity.class, Checkout.review());
        // A null promo skips this step. Otherwise the code is typed and applied, and the wait
        // holds until the backend cart records it and the applied-promo row is visible, so later
        // checks on disabled options see the promo in effect.
        if (promo != null) {
            ((TextView) review.findViewById(R.id.etPromoCode)).setText(promo);
            review.findViewById(R.id.tvPromoApply).performClick();
            waitUntil("the promo applied", () -> promo.equals(backend.state().cartOfDevice(device).promoCode)
                    && review.findViewById(R.id.lin_applied_promo).getVisibility() == View.VISIBLE);
        }
        review.findViewById(R.id.buttonPayment).performClick();
        // Continue starts the next screen asynchronously, so the wait lasts until Robolectric
        // records a started activity before next() takes its intent.
        waitUntil("payment options", () -> shadowOf(review).peekNextStartedActivity() != null);
        // Clearing the dialog record first means the wait below can only be met by a dialog the
        // options screen shows, not one left over from the review.
        ShadowAlertDialog.reset();
        PaymentOptions options = start(PaymentOptions.class, next(review));
        waitUntil("the first-visit question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Answering No is what the cash test later sees as newUser "No" on the stored booking.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtNo).performClick();
        return options;
    }

    /** Taps the card row that shows the text, once the saved cards have arrived. */
    static void tapCard(PaymentOptions options, String text) {
        // Saved cards arrive after the screen opens, so the wait lasts until some row shows the
        // text; every visible row that matches then has its cardName tapped.
        RecyclerView cards = options.findViewById(R.id.savedCard);
        waitUntil("the card " + text, () -> texts(cards).contains(text));
        for (int i = 0; i < cards.getChildCount(); i++)
            if (texts(cards.getChildAt(i)).contains(text)) cards.getChildAt(i).findViewById(R.id.cardName).performClick();
    }

    /**
     * Presses the screen's pay button, waits for the launched activity and returns its intent; the
     * cash, saved-card, new-card and instalment paths all end here.
     */
    static Intent pay(Activity options) {
        options.findViewById(R.id.buttonPayment).performClick();
        waitUntil("the booking", () -> shadowOf(options).peekNextStartedActivity() != null);
        return next(options);
    }

    @Test
    public void payingAtTheSalonBooksAndConfirms() {
        PaymentOptions options = options("dev-pay-1", signIn("971501820001"), null, "111");
        // Choosing pay at the salon relabels the pay button with the complete_booking string,
        // which is checked before paying.
        options.findViewById(R.id.clPayAtSalon).performClick();
        assertEquals(options.getString(R.string.complete_booking),
                ((TextView) options.findViewById(R.id.buttonPayment)).getText().toString());

        // A cash booking goes straight to AnimatedClass, is stored with type Cash and newUser No,
        // and the device's cart is removed.
        assertEquals(AnimatedClass.class.getName(), pay(options).getComponent().getClassName());
        State.Booking booking = backend.state().bookings.get(Constants.BOOKING_ID);
        assertEquals("Cash", booking.paymentType);
        assertEquals("No", booking.newUser);
        assertNull(backend.state().cartOfDevice("dev-pay-1"));
    }

    @Test
    public void aNewOrSavedCardGoesToTheGatewayWithItsReference() {
        String user = signIn("971501820002");
        // The card is put into backend state before the options screen opens, so it is among the
        // saved cards the screen fetches for this user.
        State.Card card = new State.Card();
        card.id = "c-1";
        card.userId = user;
        card.cardNo = "XXXX XXXX XXXX 4242";
        card.referenceNumber = "REF4242";
        card.type = "Visa";
        backend.state().cards.add(card);

        PaymentOptions options = options("dev-pay-2", user, null, "111");
        tapCard(options, "XXXX XXXX XXXX 4242");
        // A saved card sends its referenceNumber as the referenceId extra to PaymentWebView, and
        // the booking named by the extra is already stored with type Online before any page is
        // visited.
        Intent gateway = pay(options);
        assertEquals(PaymentWebView.class.getName(), gateway.getComponent().getClassName());
        assertEquals("REF4242", gateway.getStringExtra("referenceId"));
        assertEquals("PAYMENT_FOR_CREATE_BOOKING", gateway.getStringExtra("paymentFor"));
        assertEquals("Online", backend.state().bookings.get(gateway.getStringExtra(Constants.BOOKING_ID)).paymentType);

        // A second session: reset clears the first device's checkout state before a different user
        // and device are used.
        Checkout.reset();
        options = options("dev-pay-3", signIn("971501820003"), null, "111");
        // The new-card row is found by its string resource rather than by digits; it reaches the
        // same gateway but with no referenceId extra.
        tapCard(options, options.getString(R.string.pay_using_new_card));
        gateway = pay(options);
        assertEquals(PaymentWebView.class.getName(), gateway.getComponent().getClassName());
        assertFalse(gateway.hasExtra("referenceId"));
    }

    @Test
    public void aSavedCardTheServerRefusesToRemoveStaysListed() {
        String user = signIn("971501820008");
        // The card helper and the refused-delete check come from SavedCardsTest; here they run
        // against the card list inside the payment options screen.
        State.Card card = SavedCardsTest.savedCard(user, "c-8", "8888");
        PaymentOptions options = options("dev-pay-8", user, null, "111");
        SavedCardsTest.refusedDelete(options.findViewById(R.id.savedCard), "XXXX XXXX XXXX 8888", card);
    }

    @Test
    public void spotiiNeedsTwoHundredAndNoPromo() {
        // With only service 111, layout_pay_spotii is disabled and shows spotti_disable_msg, while
        // pay at the salon stays enabled; adding service 112 below enables it.
        PaymentOptions small = options("dev-pay-4", signIn("971501820004"), null, "111");
        assertFalse(small.findViewById(R.id.layout_pay_spotii).isEnabled());
        assertEquals(small.getString(R.string.spotti_disable_msg),
                ((TextView) small.findViewById(R.id.tvSpottiDisableMessage)).getText().toString());
        assertTrue(small.findViewById(R.id.clPayAtSalon).isEnabled());

        Checkout.reset();
        PaymentOptions large = options("dev-pay-5", signIn("971501820005"), null, "111", "112");
        assertTrue(large.findViewById(R.id.layout_pay_spotii).isEnabled());
        // Tapping layout_head_name picks that option, so the pay intent targets PaymentWebViewNew
        // with payWithSpotii set to true.
        large.findViewById(R.id.layout_head_name).performClick();
        Intent spotii = pay(large);
        assertEquals(PaymentWebViewNew.class.getName(), spotii.getComponent().getClassName());
        assertTrue(spotii.getBooleanExtra("payWithSpotii", false));
    }

    @Test
    public void aPromoCodeDisablesPayAtTheSalonAndSpotii() {
        // These are the same two services that enable the option without a promo, so any disabling
        // here comes from WELCOME10. Pay at the salon is disabled with its message shown, and
        // layout_pay_spotii is disabled too.
        PaymentOptions options = options("dev-pay-6", signIn("971501820006"), "WELCOME10", "111", "112");
        assertFalse(options.findViewById(R.id.clPayAtSalon).isEnabled());
        assertEquals(View.VISIBLE, options.findViewById(R.id.tvPayAtSalomDisableMessage).getVisibility());
        assertFalse(options.findViewById(R.id.layout_pay_spotii).isEnabled());
    }

    @Test
    public void bankInstalmentsShowTheSalonsBanks() {
        PaymentOptions options = options("dev-pay-7", signIn("971501820007"), null, "111");
        assertEquals(View.VISIBLE, options.findViewById(R.id.llInstallment).getVisibility());
        // The instalment details open a dialog whose bank list fills asynchronously, so the test
        // only waits for at least one row.
        options.findViewById(R.id.txtInstallmentDetails).performClick();
        RecyclerView banks = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_bank_installment);
        waitUntil("the banks", () -> banks.getChildCount() > 0);
    }
}
