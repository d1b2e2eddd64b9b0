/*
 * Tests the payment web-view screens by playing the hosted page's part, since Robolectric's
 * WebView loads nothing. A test starts PaymentWebView or PaymentWebViewNew with an intent, either
 * from the payment options through newCardPayment or built by hand with screen(). It reads the URL
 * the screen loaded, fetches it from the backend without following redirects, and hands the
 * Location header to the screen's web view client as if the page had navigated there. The
 * backend's paid flag decides where that redirect leads, so it is set before the fetch and reset
 * after each test. The result alert is confirmed with okOnTheAlert, then the next screen and the
 * stored state are checked.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo;
import com.drasalor.booksalonandspa.ui.activity.AnimatedClass;
import com.drasalor.booksalonandspa.ui.activity.ModifyAnimated;
import com.drasalor.booksalonandspa.ui.activity.PaymentOptions;
import com.drasalor.booksalonandspa.ui.activity.gateway.PaymentWebView;
import com.drasalor.booksalonandspa.ui.activity.gateway.PaymentWebViewNew;
import com.drasalor.booksalonandspa.ui.activity.packages.payment.PackageAnimateActivity;
import com.drasalor.booksalonandspa.utill.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import standin.backend.State;

/**
 * The hosted payment page. Robolectric's WebView loads nothing, so the test plays the page: it fetches the
 * address the screen loaded from the stand-in and hands the screen the address the page leads to.
 */
public class PaymentPageTest extends AppTest {

    /**
     * Clears checkout state because newCardPayment builds a fresh cart through
     * PayOptionsTest.options.
     */
    @Before
    public void emptySession() {
        Checkout.reset();
    }

    /**
     * Resets the paid flag after every test so a flag set midway cannot make the next test's page
     * succeed.
     */
    @After
    public void unpaid() {
        backend.setPaid(false);
    }

    /** Where the stand-in's page leads (its redirect, not followed). */
    static String leadsTo(String url) {
        // Redirects are not followed, so the reply is the page's own redirect and its Location
        // header is the next address; a reply without that header yields null.
        OkHttpClient client = new OkHttpClient.Builder().followRedirects(false).build();
        try (Response reply = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return reply.header("Location");
        } catch (java.io.IOException e) {
            // An I/O failure fails the test instead of returning no address.
            throw new AssertionError(e);
        }
    }

    /** A booking of a new user paid online with a new card: the payment options' intent for the page. */
    static Intent newCardPayment(String device, String mobile) {
        // A fresh user and device with service 111 paying through the new-card row, so the intent
        // targets PaymentWebView with no saved-card reference.
        PaymentOptions options = PayOptionsTest.options(device, signIn(mobile), null, "111");
        PayOptionsTest.tapCard(options, options.getString(R.string.pay_using_new_card));
        return PayOptionsTest.pay(options);
    }

    /** PaymentWebView's page leads on: its web view client is told the address, as the page's redirect tells it. */
    static void pageOf(PaymentWebView screen, String expectedStart) {
        WebView web = screen.findViewById(R.id.wvPayment);
        // The last loaded URL is what the screen asked the page for; the prefix check pins which
        // payment path the screen chose before the redirect is handed over.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(expectedStart));
        // The screen's client receives the redirect target as a navigation, which is how the
        // screen learns the outcome.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, leadsTo(url));
    }

    /**
     * Confirms the result alert with btn_update and returns the intent of the screen started next.
     */
    static Intent okOnTheAlert(Activity screen) {
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_update).performClick();
        return next(screen);
    }

    /**
     * An explicit intent for a screen, used to start PaymentWebView with extras set by hand when
     * no options screen produced one.
     */
    static Intent screen(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void aPaidBookingLeadsToTheConfirmation() {
        Intent gateway = newCardPayment("dev-page-1", "971501830001");
        String bookingId = gateway.getStringExtra(Constants.BOOKING_ID);
        // Paid is set before the page is fetched, so the redirect reports success.
        backend.setPaid(true);
        PaymentWebView page = start(PaymentWebView.class, gateway);
        // For a booking, the loaded address is the pay URL, then payment/booking/, then the
        // booking id.
        pageOf(page, backend.payUrl() + "payment/booking/" + bookingId);

        assertEquals(page.getString(R.string.payment_success), BookingReviewTest.alertText());
        assertEquals(AnimatedClass.class.getName(), okOnTheAlert(page).getComponent().getClassName());
        State.Booking booking = backend.state().bookings.get(bookingId);
        assertEquals("Complete", booking.paymentStatus);
        // Success also stores a card for the booking's user, matched by user id only.
        assertTrue(backend.state().cards.stream().anyMatch(c -> c.userId.equals(booking.userId)));
    }

    @Test
    public void aDeclinedOrCancelledPaymentShowsItsMessageAndCloses() {
        Intent gateway = newCardPayment("dev-page-2", "971501830002");
        // Paid stays false here, so the redirect leads to the declined outcome and the booking
        // stays Pending; the prefix is checked without the id.
        PaymentWebView page = start(PaymentWebView.class, gateway);
        pageOf(page, backend.payUrl() + "payment/booking/");
        assertEquals(page.getString(R.string.payment_declined), BookingReviewTest.alertText());
        okOnTheAlert(page);
        // OK on the decline alert finishes the screen instead of opening another.
        assertTrue(page.isFinishing());
        assertEquals("Pending", backend.state().bookings.get(gateway.getStringExtra(Constants.BOOKING_ID)).paymentStatus);

        // Restarted with the same intent, the screen is handed the cancelled address directly,
        // with no fetch, and shows the cancel message.
        PaymentWebView again = start(PaymentWebView.class, gateway);
        WebView web = again.findViewById(R.id.wvPayment);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, backend.payUrl() + "payment/cancelled");
        assertEquals(again.getString(R.string.payment_cancel), BookingReviewTest.alertText());
    }

    @Test
    public void aSpotiiPageOnTheNewWebViewLeadsToTheConfirmation() {
        PaymentOptions options = PayOptionsTest.options("dev-page-3", signIn("971501830003"), null, "111", "112");
        options.findViewById(R.id.layout_head_name).performClick();
        Intent gateway = PayOptionsTest.pay(options);
        String bookingId = gateway.getStringExtra(Constants.BOOKING_ID);
        // PaymentWebViewNew uses the webview view instead of wvPayment and must load
        // spotii/booking/ plus the booking id exactly.
        PaymentWebViewNew page = start(PaymentWebViewNew.class, gateway);
        WebView web = page.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(backend.payUrl() + "spotii/booking/" + bookingId, url);

        // Paid is set after the load but before the fetch, since only the fetch reads it.
        backend.setPaid(true);
        // This screen's client is called with a WebResourceRequest built by request() instead of a
        // plain string.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(leadsTo(url)));
        assertEquals(AnimatedClass.class.getName(), okOnTheAlert(page).getComponent().getClassName());
        assertEquals("Spotii", backend.state().bookings.get(bookingId).paymentMethod);
    }

    @Test
    public void aPaidPackageOrChangeLeadsToItsOwnScreen() {
        String user = signIn("971501830004");
        // The package purchase is created by posting to buypackage directly; the bookingId in the
        // reply names the purchase.
        String purchase = post("buypackage", "{\"offerId\":\"501\",\"userId\":\"" + user + "\"}").get("bookingId").getAsString();
        backend.setPaid(true);
        // The purchase id with PAYMENT_FOR_BUY_PACKAGE makes the screen load
        // payment/packagebooking/ plus that id and end on PackageAnimateActivity, with the user
        // package marked Complete.
        PaymentWebView pack = start(PaymentWebView.class, screen(PaymentWebView.class).putExtra(Constants.BOOKING_ID, purchase)
                .putExtra("paymentFor", "PAYMENT_FOR_BUY_PACKAGE").putExtra("payWithSpotii", false));
        pageOf(pack, backend.payUrl() + "payment/packagebooking/" + purchase);
        assertEquals(PackageAnimateActivity.class.getName(), okOnTheAlert(pack).getComponent().getClassName());
        assertEquals("Complete", backend.state().userPackages.get(purchase).status);

        Checkout.reset();
        backend.setPaid(false);
        // A second flow: a booking is made and paid through the page first, checking only the pay
        // URL prefix, and is then changed.
        Intent paid = newCardPayment("dev-page-5", "971501830005");
        backend.setPaid(true);
        pageOf(start(PaymentWebView.class, paid), backend.payUrl());
        String bookingId = paid.getStringExtra(Constants.BOOKING_ID);
        // The modify-schedule reply's data id goes into the static BookingSessionPojo.cartId; the
        // change intent below carries no booking or cart id, yet the loaded address contains this
        // id.
        BookingSessionPojo.cartId = post("v0.1/modify/booking/schedule", "{\"bookingId\":\"" + bookingId
                + "\",\"deviceId\":\"dev-page-5\",\"userId\":\"" + backend.state().bookings.get(bookingId).userId + "\"}")
                .getAsJsonObject("data").get("id").getAsString();
        PaymentWebView change = start(PaymentWebView.class, screen(PaymentWebView.class)
                .putExtra("paymentFor", "PAYMENT_FOR_MODIFY_BOOKING").putExtra("appointmentModifyPrice", 0.0)
                .putExtra("payWithSpotii", false));
        // With appointmentModifyPrice 0.0, the address ends in the cart id followed by /0.0, the
        // price as a double.
        pageOf(change, backend.payUrl() + "payment/modifybooking/" + BookingSessionPojo.cartId + "/0.0");
        assertEquals(ModifyAnimated.class.getName(), okOnTheAlert(change).getComponent().getClassName());
        // Completing the paid change raises the booking's modifyCount to 1.
        assertEquals(1, backend.state().bookings.get(bookingId).modifyCount);
    }

    /**
     * A minimal request for shouldOverrideUrlLoading: a main-frame GET marked as a redirect, with
     * no gesture and no headers, whose only varying part is the URL.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}
