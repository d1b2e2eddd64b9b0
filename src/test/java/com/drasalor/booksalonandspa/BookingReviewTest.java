/*
 * Tests for the booking review screen. Each test uses its own device id so that backend carts do
 * not collide. review() sets the device, loads a scheduled cart for the user and services into
 * Checkout, and starts PaymentActivity with the intent Checkout.review returns. cart() reads the
 * backend's cart for a device to check what the screen sent. The tests cover the note saved on the
 * way to payment options; promo codes refused, picked from the list, applied and removed; a promo
 * used on an earlier booking; a gift code with its confirmation dialogs; and the guest and
 * unscheduled cases. alertText reads a message from either alert layout.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.payment.PaymentActivity;
import com.drasalor.booksalonandspa.ui.activity.AnimatedClass;
import com.drasalor.booksalonandspa.ui.activity.LoginAlert;
import com.drasalor.booksalonandspa.ui.activity.PaymentOptions;
import com.drasalor.booksalonandspa.utill.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.State;

/** Review the booking (PaymentActivity): promo and gift codes, the note, the first-visit question. */
public class BookingReviewTest extends AppTest {

    @Before
    public void emptySession() {
        // Clears the checkout session so a cart or user from another test is not picked up.
        Checkout.reset();
    }

    private static PaymentActivity review(String device, String userId, String... services) {
        Checkout.device(device);
        Checkout.load(Checkout.scheduledCart(device, userId, services));
        return start(PaymentActivity.class, Checkout.review());
    }

    private static State.Cart cart(String device) {
        // Reads the backend's live cart, so assertions see what the screen actually sent and not
        // what it displays.
        return backend.state().cartOfDevice(device);
    }

    /** The message of the latest alert (the app's own dialog_ok alerts and plain ones). */
    static String alertText() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        TextView custom = alert.findViewById(R.id.txt_message);
        // Alerts built on the app's own layout have a txt_message view. If that view is absent,
        // the plain AlertDialog message is read through its shadow.
        return custom != null ? custom.getText().toString() : shadowOf(alert).getMessage().toString();
    }

    @Test
    public void reviewSavesTheNoteAndGoesOnToPaymentOptions() {
        PaymentActivity review = review("dev-review-1", signIn("971501810001"), "111");
        assertTrue(texts(review.findViewById(R.id.rvServices)).contains("Haircut & Blow Dry"));

        ((EditText) review.findViewById(R.id.etNote)).setText("Quiet room please");
        review.findViewById(R.id.buttonPayment).performClick();

        // peekNextStartedActivity does not consume the intent, so next() on the following line
        // still gets it.
        waitUntil("payment options", () -> shadowOf(review).peekNextStartedActivity() != null);
        Intent options = next(review);
        assertEquals(PaymentOptions.class.getName(), options.getComponent().getClassName());
        assertNotNull(options.getSerializableExtra(Constants.SELECTED_CART));
        // Only the presence of the bank_installment extra is checked, not its value.
        assertTrue(options.hasExtra("bank_installment"));
        // The note typed into the field must reach the backend cart.
        assertEquals("Quiet room please", cart("dev-review-1").notes);
    }

    @Test
    public void promoCodesAreListedAppliedRefusedAndRemoved() {
        PaymentActivity review = review("dev-review-2", signIn("971501810002"), "111");
        EditText code = review.findViewById(R.id.etPromoCode);
        View apply = review.findViewById(R.id.tvPromoApply);

        apply.performClick();
        // Tapping apply with no code shows a toast and does not open an alert.
        assertEquals(review.getString(R.string.empty_promo_code), ShadowToast.getTextOfLatestToast());
        code.setText("AB");
        // Two characters leave the apply button disabled.
        assertFalse(apply.isEnabled());

        code.setText("NOSUCH");
        apply.performClick();
        waitUntil("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("This promo code is not valid", alertText());
        // Clears the recorded alert; otherwise the earlier refusal would satisfy the next wait at
        // once.
        ShadowAlertDialog.reset();

        code.setText("GULF15");
        apply.performClick();
        waitUntil("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("A minimum order of AED 200 is required for this promo code", alertText());
        // A refused code leaves the cart's promoCode empty.
        assertEquals("", cart("dev-review-2").promoCode);

        review.findViewById(R.id.clSelectPromo).performClick();
        RecyclerView list = review.findViewById(R.id.rvAvailablePromoCodes);
        waitUntil("the promo list", () -> list.getChildCount() > 0);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Finds the list row whose texts include the code. If no row matches, welcome stays null
        // and the click below throws a NullPointerException.
        View welcome = null;
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains("WELCOME10")) welcome = list.getChildAt(i);
        welcome.findViewById(R.id.tvApplyPromoCode).performClick();
        waitUntil("the promo applied", () -> "WELCOME10".equals(cart("dev-review-2").promoCode));
        // The backend change and the screen update are waited for separately, since one can happen
        // before the other.
        waitUntil("the applied promo shown", () -> review.findViewById(R.id.lin_applied_promo).getVisibility() == View.VISIBLE);
        assertEquals("WELCOME10", ((TextView) review.findViewById(R.id.tvAppliedPromoCodeName)).getText().toString());

        review.findViewById(R.id.ivRemovePromo).performClick();
        // Removing a promo asks for confirmation first; btn_update confirms.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_update).performClick();
        waitUntil("the promo removed", () -> cart("dev-review-2").promoCode.isEmpty());
    }

    @Test
    public void aPromoCodeAlreadyUsedIsRefused() {
        String user = signIn("971501810006");
        // Builds an earlier scheduled cart for the same user on another device and takes its id
        // from data.id.
        String earlier = Checkout.scheduledCart("dev-review-6", user, "111").getAsJsonObject("data").get("id").getAsString();
        // Applies the code to that earlier cart at price 120 and then books it with cash, so the
        // user has already used the code.
        post("v0.1/check/promocodes", "{\"code\":\"WELCOME10\",\"price\":\"120\",\"userId\":\"" + user + "\",\"cartId\":\"" + earlier + "\"}");
        post("bookings", "{\"userId\":\"" + user + "\",\"cartId\":\"" + earlier + "\",\"payment_type\":\"Cash\"}");

        // A fresh device and cart with two services; only the earlier booking links the code to
        // this user.
        PaymentActivity review = review("dev-review-7", user, "111", "112");
        ((EditText) review.findViewById(R.id.etPromoCode)).setText("WELCOME10");
        review.findViewById(R.id.tvPromoApply).performClick();
        waitUntil("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(review.getString(R.string.alert_already_avail_promo), alertText());
    }

    @Test
    public void aGiftCodeCoveringTheTotalBooksAtOnceAfterTheFirstVisitQuestion() {
        PaymentActivity review = review("dev-review-3", signIn("971501810003"), "113");
        // The question is tapped before each gift attempt, here and again before the second code.
        review.findViewById(R.id.txt_gift_code_ques).performClick();
        EditText gift = review.findViewById(R.id.etGiftCode);
        gift.setText("NOGIFT");
        review.findViewById(R.id.tvGiftApply).performClick();
        waitUntil("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Sorry! The giftcode entered is not valid", alertText());

        review.findViewById(R.id.txt_gift_code_ques).performClick();
        gift.setText("GIFT50");
        review.findViewById(R.id.tvGiftApply).performClick();
        waitUntil("the gift applied", () -> "GIFT50".equals(cart("dev-review-3").giftCode));
        // A gift that covers the whole total changes the payment button's label to the
        // complete-booking text.
        waitUntil("the button to complete", () -> review.getString(R.string.complete_booking)
                .equals(((TextView) review.findViewById(R.id.buttonPayment)).getText().toString()));

        review.findViewById(R.id.buttonPayment).performClick();
        // The first dialog warns that the gift code applies once; it is a plain Dialog and not an
        // AlertDialog.
        Dialog once = ShadowDialog.getLatestDialog();
        assertEquals(review.getString(R.string.giftapplyonce), ((TextView) once.findViewById(R.id.tv_title)).getText().toString());
        // Cleared before OK, so the wait below sees only the first-visit alert that OK brings up.
        ShadowAlertDialog.reset();
        once.findViewById(R.id.btn_ok).performClick();
        waitUntil("the first-visit question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtYes).performClick();

        waitUntil("the booking", () -> shadowOf(review).peekNextStartedActivity() != null);
        assertEquals(AnimatedClass.class.getName(), next(review).getComponent().getClassName());
        // Constants.BOOKING_ID holds the id of the booking just made, which is used to look it up
        // on the backend.
        State.Booking booking = backend.state().bookings.get(Constants.BOOKING_ID);
        assertEquals("Cash", booking.paymentType);
        assertEquals("GIFT50", booking.giftCode);
        // Answering Yes to the first-visit question is stored as newUser "Yes".
        assertEquals("Yes", booking.newUser);
    }

    @Test
    public void aGuestIsSentToSignInAndAnUnscheduledCartIsClosed() {
        PaymentActivity review = review("dev-review-4", "", "111");
        review.findViewById(R.id.buttonPayment).performClick();
        // A guest is sent to LoginAlert through a start-for-result call, so the intent is read
        // from that record.
        Intent login = shadowOf(review).getNextStartedActivityForResult().intent;
        assertEquals(LoginAlert.class.getName(), login.getComponent().getClassName());
        assertEquals("review", login.getStringExtra("from"));

        Checkout.reset();
        Checkout.device("dev-review-5");
        // Checkout.cart builds a cart with no scheduled slot, unlike scheduledCart. The screen
        // then reports an invalid booking date as soon as it starts.
        Checkout.load(Checkout.cart("dev-review-5", "", "111"));
        PaymentActivity closed = start(PaymentActivity.class, Checkout.review());
        assertEquals(closed.getString(R.string.invalid_booking_date), alertText());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_update).performClick();
        assertTrue(closed.isFinishing());
        // Confirming that alert closes the screen with result code 5005.
        assertEquals(5005, shadowOf(closed).getResultCode());
    }
}
