/*
 * Exercises the wallet screens against the test backend. Transactions seeded straight into the
 * backend's State drive the balance and the paged history. A top-up runs MyWallet to WalletPayment
 * to PaymentWebView and back through activity results, bad amounts are refused with toasts, and a
 * guest is sent to LoginAlert. The helpers open MyWallet as the account tab does, by clicking its
 * wallet row and building the activity from the intent that click started.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.ui.activity.LoginAlert;
import com.drasalor.booksalonandspa.ui.activity.MyWallet;
import com.drasalor.booksalonandspa.ui.activity.ProfileScreen;
import com.drasalor.booksalonandspa.ui.activity.WalletPayment;
import com.drasalor.booksalonandspa.ui.activity.gateway.PaymentWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDateTime;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import standin.backend.State;

/** The wallet (MyWallet, WalletPayment, the payment page), from the account tab's wallet row. */
public class WalletTest extends AppTest {

    /**
     * Records a credit of amount for userId, stamped minutesAgo minutes in the past, directly in
     * the backend's state rather than through the app.
     */
    private static void walletTx(String userId, double amount, String title, int minutesAgo) {
        State.WalletTx t = new State.WalletTx();
        t.id = backend.state().newId();
        t.userId = userId;
        t.amount = amount;
        t.walletType = "Add";
        t.title = title;
        t.at = LocalDateTime.now().minusMinutes(minutesAgo);
        backend.state().walletTxs.add(t);
    }

    private static MyWallet openWallet() {
        return walletRun().get();
    }

    /**
     * Builds MyWallet from the intent the ProfileScreen wallet row started, so the wallet receives
     * whatever extras the tab adds. setup() takes the activity through create, start and resume
     * before it is returned.
     */
    private static ActivityController<MyWallet> walletRun() {
        ProfileScreen tab = start(ProfileScreen.class, new Intent(RuntimeEnvironment.getApplication(), ProfileScreen.class));
        tab.findViewById(R.id.txtwallet).performClick();
        return Robolectric.buildActivity(MyWallet.class, next(tab)).setup();
    }

    private static String balance(MyWallet wallet) {
        return ((TextView) wallet.findViewById(R.id.txt_available_amount)).getText().toString();
    }

    @Test
    public void showsTheBalanceAndPagesThroughTheHistory() {
        String userId = signIn("971501380001");
        // Twelve credits of 5 give the expected AED 60.00, and twelve rows span two history pages,
        // the first holding ten.
        for (int i = 1; i <= 12; i++) walletTx(userId, 5, "Refund " + i, i);

        ActivityController<MyWallet> run = walletRun();
        MyWallet wallet = run.get();
        RecyclerView history = wallet.findViewById(R.id.list_transaction_history);
        waitUntil("the balance", () -> "AED 60.00".equals(balance(wallet)));
        waitUntil("the first page", () -> history.getAdapter().getItemCount() >= 10);

        // Scrolling to position 9, the last row of the first page, is what should make the list
        // fetch the second page and reach 12 rows.
        history.scrollToPosition(9);
        waitUntil("the second page", () -> history.getAdapter().getItemCount() == 12);
        history.scrollToPosition(11);
        // Idling lets the RecyclerView lay out the rows scrolled into view before their texts are
        // read.
        shadowOf(wallet.getMainLooper()).idle();
        assertTrue(texts(history).contains("Refund 12"));

        // After a pause and resume the history is reloaded from the first page alone, so the count
        // drops back to ten.
        run.pause().resume();
        waitUntil("the first page alone again", () -> history.getAdapter().getItemCount() == 10);
    }

    @Test
    public void topsUpThroughThePaymentPage() throws IOException {
        String userId = signIn("971501380002");
        MyWallet wallet = openWallet();
        // A newly signed-in user has no transactions, so the balance starts at AED 0.00.
        waitUntil("the balance", () -> "AED 0.00".equals(balance(wallet)));

        ((EditText) wallet.findViewById(R.id.edt_amount)).setText("50");
        wallet.findViewById(R.id.txt_add).performClick();
        ShadowActivity.IntentForResult toPayment = shadowOf(wallet).getNextStartedActivityForResult();
        assertEquals(WalletPayment.class.getName(), toPayment.intent.getComponent().getClassName());
        // The typed 50 travels as the double extra recharge_amount, 50.0.
        assertEquals(50.0, toPayment.intent.getDoubleExtra("recharge_amount", 0), 0);

        WalletPayment payment = start(WalletPayment.class, toPayment.intent);
        RecyclerView options = payment.findViewById(R.id.savedCard);
        // Waits until exactly two payment options are shown, then selects the second by clicking
        // its cardName view before paying.
        waitUntil("the payment options", () -> options.getChildCount() == 2);
        options.getChildAt(1).findViewById(R.id.cardName).performClick();
        payment.findViewById(R.id.buttonPayment).performClick();
        ShadowActivity.IntentForResult toPage = shadowOf(payment).getNextStartedActivityForResult();
        // paymentFor marks the page's payment as a wallet top-up.
        assertEquals("ADD_MONEY_TO_WALLET", toPage.intent.getStringExtra("paymentFor"));

        PaymentWebView page = start(PaymentWebView.class, toPage.intent);
        WebView web = page.findViewById(R.id.wvPayment);
        String address = shadowOf(web).getLastLoadedUrl();
        // The loaded URL is the backend's pay base, then payment/wallet/, the user id, 0 and the
        // amount written as 50.0; trim ignores surrounding whitespace in the loaded URL.
        assertEquals(backend.payUrl() + "payment/wallet/" + userId + "/0/50.0/", address.trim());

        // The billing page's part: paid (only a test may say so), it leads to its success page.
        backend.setPaid(true);
        String leadsTo;
        try {
            leadsTo = redirect(address);
        } finally {
            // The flag is reset in finally, so a failed request cannot leave later tests seeing
            // paid pages.
            backend.setPaid(false);
        }
        // The shadow WebView loads nothing, so the redirect target is handed to the page's
        // WebViewClient by hand, playing the browser's part; the client answers by showing the
        // success dialog.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, leadsTo);
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.payment_success),
                ((TextView) success.findViewById(R.id.txt_message)).getText().toString());
        success.findViewById(R.id.btn_update).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // Robolectric does not deliver results between activities by itself. The page's result is
        // passed to WalletPayment here, and WalletPayment's result is passed to MyWallet below.
        shadowOf(payment).receiveResult(toPage.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        assertTrue(payment.isFinishing());
        Intent recharged = shadowOf(payment).getResultIntent();
        assertTrue(recharged.getBooleanExtra("mWalletRecharged", false));
        shadowOf(wallet).receiveResult(toPayment.intent, shadowOf(payment).getResultCode(), recharged);
        waitUntil("the new balance", () -> "AED 50.00".equals(balance(wallet)));
        // The backend's own balance must agree with the one shown, within a small tolerance for
        // double arithmetic.
        assertEquals(50.0, backend.state().walletBalance(userId), 0.001);
    }

    @Test
    public void refusesAnEmptySmallOrUnreadableAmount() {
        signIn("971501380003");
        MyWallet wallet = openWallet();
        EditText amount = wallet.findViewById(R.id.edt_amount);
        // Each case pairs the typed text with its expected toast: empty asks for an amount, 0.5 is
        // below 1, and a lone dot cannot be read as a number.
        String[][] cases = {
                {"", wallet.getString(R.string.enter_recharge_amt)},
                {"0.5", wallet.getString(R.string.amount_less_than_1_msg)},
                {".", wallet.getString(R.string.enter_valid_recharge_amt)},
        };
        for (String[] c : cases) {
            amount.setText(c[0]);
            wallet.findViewById(R.id.txt_add).performClick();
            // The typed text is the assertion message, so a failure names the case that broke.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        // Drains every started intent and checks that none of them opened WalletPayment, so no
        // refused amount got through.
        for (Intent started = next(wallet); started != null; started = next(wallet))
            assertNotEquals(WalletPayment.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aGuestIsAskedToSignIn() {
        // Started with no one signed in, MyWallet sends the guest to LoginAlert with from set to
        // wallet.
        MyWallet wallet = start(MyWallet.class, new Intent(RuntimeEnvironment.getApplication(), MyWallet.class));
        Intent next = next(wallet);
        assertEquals(LoginAlert.class.getName(), next.getComponent().getClassName());
        assertEquals("wallet", next.getStringExtra("from"));
    }

    /**
     * Requests the payment page with redirects turned off, so the 302 status and its Location
     * header can be read; the backend's paid flag must be set beforehand. Try-with-resources
     * closes the response.
     */
    private static String redirect(String address) throws IOException {
        OkHttpClient client = new OkHttpClient.Builder().followRedirects(false).build();
        try (Response response = client.newCall(new Request.Builder().url(address.trim()).build()).execute()) {
            assertEquals(302, response.code());
            return response.header("Location");
        }
    }
}
