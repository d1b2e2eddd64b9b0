/*
 * Walks a package from its detail page to a finished purchase and checks the backend's records
 * along the way. The path runs from the buy confirmation dialog to the review screen with gift and
 * promo codes, then to the payment options, the payment web page, the ripple screen and the
 * confirmation. The backend's paid flag decides whether the payment page answers paid or unpaid;
 * it is shared by all tests and reset after each one. The helpers chain: byId builds the intent,
 * detail waits for the package to load, review goes through the confirm dialog, and pay drives the
 * options screen and the web view.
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
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.search.model.CartData;
import com.drasalor.booksalonandspa.ui.activity.LoginAlert;
import com.drasalor.booksalonandspa.ui.activity.PaymentOptions;
import com.drasalor.booksalonandspa.ui.activity.gateway.PaymentWebView;
import com.drasalor.booksalonandspa.ui.activity.packages.PackageDetailActivity;
import com.drasalor.booksalonandspa.ui.activity.packages.PackagePaymentReviewActivity;
import com.drasalor.booksalonandspa.ui.activity.packages.model.PackageResponseModel;
import com.drasalor.booksalonandspa.ui.activity.packages.payment.PackageAnimateActivity;
import com.drasalor.booksalonandspa.ui.activity.packages.payment.PackagePurchaseConfirmed;
import com.drasalor.booksalonandspa.ui.activity.MoEDemo;
import com.drasalor.booksalonandspa.utill.Constants;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import standin.backend.State;

/** View a package and buy it (review with codes, payment options, the payment page, the confirmation). */
public class PackageBuyTest extends AppTest {

    /**
     * A test that sets the paid flag to true must not leave it set for the next test.
     */
    @After
    public void unpaid() {
        backend.setPaid(false);
    }

    @Test
    public void packageBoughtWithAGiftCodeIsPaidOnThePaymentPage() {
        // The signed-in user's id is kept to check the purchase's owner at the end.
        String userId = signIn("501000026");
        PackageDetailActivity detail = detail("501");
        detail.findViewById(R.id.tv_buy).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Buying first asks for confirmation; btn_update is the dialog's accept button and starts
        // the review.
        assertEquals(detail.getString(R.string.package_alert), text(confirm, R.id.txt_message));
        confirm.findViewById(R.id.btn_update).performClick();
        Intent reviewIntent = next(detail);
        assertEquals(PackagePaymentReviewActivity.class.getName(), reviewIntent.getComponent().getClassName());
        // The review intent carries the Constants.IS_SPOTII flag set to true.
        assertTrue(reviewIntent.getBooleanExtra(Constants.IS_SPOTII, false));

        PackagePaymentReviewActivity review = start(PackagePaymentReviewActivity.class, reviewIntent);
        // The gift code field is reached through its question view before text is entered.
        review.findViewById(R.id.txt_gift_code_ques).performClick();
        ((EditText) review.findViewById(R.id.etGiftCode)).setText("GIFT50");
        review.findViewById(R.id.tvGiftApply).performClick();
        // The gift total row appears only after the backend accepts the code.
        waitUntil("the gift code applied", () -> review.findViewById(R.id.layoutGiftTotal).getVisibility() == View.VISIBLE);
        review.findViewById(R.id.buttonPayment).performClick();
        // The purchase request is asynchronous, so the test waits for any started screen before
        // reading it.
        waitUntil("the purchase", () -> shadowOf(review).peekNextStartedActivity() != null);
        Intent optionsIntent = next(review);
        assertEquals(PaymentOptions.class.getName(), optionsIntent.getComponent().getClassName());
        // The final total passed on is 220.0 once GIFT50 is applied, compared within 0.001.
        assertEquals(220.0, optionsIntent.getDoubleExtra("finalTotal", 0), 0.001);
        assertFalse(((CartData) optionsIntent.getSerializableExtra(Constants.SELECTED_CART)).getSpotii().isEmpty());
        // The bookingId extra is the key of the new purchase in the backend. It is recorded as
        // "Pending" with the gift code before any payment.
        State.UserPackage bought = backend.state().userPackages.get(optionsIntent.getStringExtra("bookingId"));
        assertEquals("Pending", bought.status);
        assertEquals("GIFT50", bought.giftCode);

        // The page answers unpaid: the purchase stays pending.
        PaymentWebView page = pay(start(PaymentOptions.class, optionsIntent));
        assertEquals(page.getString(R.string.payment_declined), text(ShadowDialog.getLatestDialog(), R.id.txt_message));
        assertEquals("Pending", bought.status);

        // The second payment of that same purchase succeeds. Accepting the success dialog starts
        // the ripple screen, and the purchase is then "Complete".
        backend.setPaid(true);
        page = pay(start(PaymentOptions.class, optionsIntent));
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.payment_success), text(success, R.id.txt_message));
        success.findViewById(R.id.btn_update).performClick();
        Intent animate = next(page);
        assertEquals(PackageAnimateActivity.class.getName(), animate.getComponent().getClassName());
        assertEquals("Complete", bought.status);

        PackageAnimateActivity ripple = start(PackageAnimateActivity.class, animate);
        // The ripple screen finishes by itself; the test waits for that and then reads the screen
        // it opened.
        waitUntil("the ripple to end", ripple::isFinishing);
        Intent confirmed = next(ripple);
        assertEquals(PackagePurchaseConfirmed.class.getName(), confirmed.getComponent().getClassName());
        start(PackagePurchaseConfirmed.class, confirmed);
        // The gift code is recorded as used only after the confirmation screen runs. giftUses maps
        // the code to the purchase id.
        waitUntil("the gift code marked used", () -> bought.id.equals(backend.state().giftUses.get("GIFT50")));
        assertEquals(userId, bought.userId);
    }

    @Test
    public void expiredPackageSaysSoAndLeaves() {
        signIn("501000126");
        // Package "504" is expired. The detail page shows an alert with the package_expired text
        // and closes itself once OK is tapped.
        PackageDetailActivity detail = start(PackageDetailActivity.class, byId("504"));
        waitUntil("the expiry message", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(detail.getString(R.string.package_expired), shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the button posted, so isFinishing() is already
        // true.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void packageOpenedFromItsObjectIsSharedAsALink() {
        signIn("501000226");
        // The object carries only the offer id, and the page loads the rest, here the name "Spa
        // Retreat".
        PackageResponseModel.PackageData data = new PackageResponseModel.PackageData();
        data.setOfferId("502");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackageDetailActivity.class);
        intent.putExtra("packageDataObject", data);
        PackageDetailActivity detail = start(PackageDetailActivity.class, intent);
        waitUntil("the package", () -> "Spa Retreat".equals(text(detail, R.id.tv_package_name)));
        // Share starts a chooser wrapping an ACTION_SEND intent whose text begins with the package
        // link for packId 502.
        detail.findViewById(R.id.layoutShare).performClick();
        Intent chooser = next(detail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://salonbook.example/app/package?packId=502"));
    }

    @Test
    public void reviewChecksTheCodesAndTheSignIn() {
        signIn("501000326");
        PackagePaymentReviewActivity review = review("502");
        review.findViewById(R.id.txt_gift_code_ques).performClick();
        ((EditText) review.findViewById(R.id.etGiftCode)).setText("NOSUCH");
        review.findViewById(R.id.tvGiftApply).performClick();
        waitUntil("the gift refusal", () -> review.getString(R.string.invalid_giftcode).equals(message()));
        assertEquals(View.GONE, review.findViewById(R.id.layoutGiftTotal).getVisibility());

        // FLAT25 is not for packages: the server's refusal is shown.
        ((EditText) review.findViewById(R.id.etPromoCode)).setText("FLAT25");
        review.findViewById(R.id.tvPromoApply).performClick();
        // The promo refusal text comes from the server and is compared word for word.
        waitUntil("the promo refusal", () -> "This promo code is not valid here".equals(message()));
        assertEquals(View.GONE, review.findViewById(R.id.layoutPromoTotal).getVisibility());

        ((EditText) review.findViewById(R.id.etPromoCode)).setText("WELCOME10");
        review.findViewById(R.id.tvPromoApply).performClick();
        waitUntil("the promo applied", () -> review.findViewById(R.id.layoutPromoTotal).getVisibility() == View.VISIBLE);
        assertEquals("WELCOME10", text(review, R.id.tvAppliedPromoCodeName));

        // Blanking the stored user id makes Pay go to the login prompt, tagged "review", instead
        // of buying.
        MoEDemo.pref.saveStringValue("userid", "");
        review.findViewById(R.id.buttonPayment).performClick();
        Intent login = next(review);
        assertEquals(LoginAlert.class.getName(), login.getComponent().getClassName());
        assertEquals("review", login.getStringExtra("from"));
    }

    /**
     * Opening by "packageId" makes the page fetch the package itself.
     */
    private static Intent byId(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackageDetailActivity.class);
        intent.putExtra("packageId", id);
        return intent;
    }

    private static PackageDetailActivity detail(String id) {
        PackageDetailActivity detail = start(PackageDetailActivity.class, byId(id));
        // A non-empty name is the sign that the package has loaded.
        waitUntil("the package", () -> text(detail, R.id.tv_package_name).length() > 0);
        return detail;
    }

    private static PackagePaymentReviewActivity review(String id) {
        // Goes through detail, Buy and the confirm dialog, then starts the review screen from the
        // intent the dialog's accept produced.
        PackageDetailActivity detail = detail(id);
        detail.findViewById(R.id.tv_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
        return start(PackagePaymentReviewActivity.class, next(detail));
    }

    /** Chooses a new card on the payment options, pays, and does the payment page's part in the web view. */
    private static PaymentWebView pay(PaymentOptions options) {
        // The list is measured and laid out in the wait, so its rows exist as child views before
        // their texts are read.
        RecyclerView cards = options.findViewById(R.id.savedCard);
        waitUntil("the card choices", () -> texts(layout(cards)).contains(options.getString(R.string.pay_using_new_card)));
        // Every row whose text offers a new card gets its cardName view tapped.
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (texts(cards.getChildAt(i)).contains(options.getString(R.string.pay_using_new_card)))
                cards.getChildAt(i).findViewById(R.id.cardName).performClick();
        }
        // For a package the salon asks whether this is the first visit; the answer comes first.
        waitUntil("the first-visit question", () -> showing(R.id.txtNo) != null);
        showing(R.id.txtNo).findViewById(R.id.txtNo).performClick();
        options.findViewById(R.id.buttonPayment).performClick();
        // The payment button must open the web page, marked as a package payment.
        Intent pageIntent = next(options);
        assertEquals(PaymentWebView.class.getName(), pageIntent.getComponent().getClassName());
        assertEquals("PAYMENT_FOR_BUY_PACKAGE", pageIntent.getStringExtra("paymentFor"));
        PaymentWebView page = start(PaymentWebView.class, pageIntent);
        WebView web = page.findViewById(R.id.wvPayment);
        // The address the screen asked its web view to load is the start of the payment page.
        String address = shadowOf(web).getLastLoadedUrl();
        assertNotNull(address);
        String landed;
        // OkHttp follows the page's redirects, and reply.request() is the last request made, so
        // landed is where the payment page ended up.
        try (okhttp3.Response reply = new OkHttpClient().newCall(new Request.Builder().url(address).build()).execute()) {
            landed = reply.request().url().toString();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // The final address is handed to the screen's own WebViewClient, because Robolectric's
        // WebView loads no pages, so the screen reacts as if it had navigated there.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, landed);
        // 100 ms of idle time lets the screen's delayed work run, such as showing the result
        // dialog.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return page;
    }

    /** The showing dialog that holds a view with this id, or null. */
    private static Dialog showing(int id) {
        // getShownDialogs also returns dialogs already dismissed, so only those still showing
        // count.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) return dialog;
        }
        return null;
    }

    private static <T extends View> T layout(T view) {
        // The width is fixed at 1080 and the height is left unspecified, so the list takes the
        // height its rows need.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        return view;
    }

    private static String message() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Null until an alert has been shown; otherwise the alert's message as a string.
        return alert == null ? null : String.valueOf(shadowOf(alert).getMessage());
    }

    private static String text(android.app.Activity activity, int id) {
        // Throws if the id is absent or is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
