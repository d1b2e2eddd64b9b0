/*
 * Tests sign-in: a mobile number, with a country code chosen from a popup the backend fills, leads
 * to the OTP screen, and the code the backend last sent to that full number completes it.
 * Robolectric does not run the activities a screen starts. So each test starts the next screen
 * from the recorded intent and hands results back with receiveResult, from the OTP screen to login
 * and from login to LoginAlert. The country popup is opened and loaded before any number is typed,
 * and every tap goes through click so the looper runs after it.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.ui.activity.LoginActivity;
import com.drasalor.booksalonandspa.ui.activity.LoginAlert;
import com.drasalor.booksalonandspa.ui.activity.MoEDemo;
import com.drasalor.booksalonandspa.ui.activity.OtpVerificationActivity;
import com.drasalor.booksalonandspa.utill.Constants;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.backend.State;

/** Signing in with a mobile number and an OTP, from LoginAlert as the Account tab starts it. */
public class SignInTest extends AppTest {

    @Test
    public void knownNumberSignsInAndTheCallerGetsOk() {
        // Registering first makes 91501230001 a known number, so signing in finds Amal's account.
        post("register", "{\"first_name\":\"Amal\",\"last_name\":\"Saeed\",\"email\":\"amal@example.com\","
                + "\"gender\":\"female\",\"age\":\"31\",\"mobile\":\"91501230001\"}");
        Intent caller = new Intent(RuntimeEnvironment.getApplication(), LoginAlert.class).putExtra("from", "metab");
        LoginAlert alert = start(LoginAlert.class, caller);
        // LoginAlert starts the login screen for a result as soon as it opens.
        Intent toLogin = shadowOf(alert).getNextStartedActivityForResult().intent;
        LoginActivity login = start(LoginActivity.class, toLogin);

        RecyclerView countries = countries(login);
        // The popup's list laid out as on screen, then the user taps India.
        countries.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        countries.layout(0, 0, 600, 800);
        for (int i = 0; i < countries.getChildCount(); i++)
            if (texts(countries.getChildAt(i)).contains("India")) countries.getChildAt(i).performClick();
        assertEquals("+91", ((TextView) login.findViewById(R.id.txtCountryCode)).getText().toString());

        // The number is typed without its country code; with +91 chosen, the backend sends the
        // code to 91 followed by the number.
        enterNumberAndOtp(login, "501230001", "91501230001");
        // The alert gets the login screen's result as the framework would deliver it, then passes
        // RESULT_OK on to its own caller and finishes.
        shadowOf(alert).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        assertEquals(Activity.RESULT_OK, shadowOf(alert).getResultCode());
        assertTrue(alert.isFinishing());
        State.User user = backend.state().userByMobile("91501230001");
        // A successful sign-in stores the user id, the user's token under SAVE_CARD_TOKEN, and the
        // raw login response, which holds the e-mail.
        assertEquals(user.id, MoEDemo.pref.getStringValue("userid"));
        assertEquals(user.token, MoEDemo.pref.getStringValue(Constants.SAVE_CARD_TOKEN));
        assertTrue(MoEDemo.pref.getStringValue("loginres").contains("amal@example.com"));
    }

    @Test
    public void numberMustHaveSevenToThirteenDigits() {
        LoginActivity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        countries(login);
        EditText number = login.findViewById(R.id.editMobileNumber);
        View next = login.findViewById(R.id.txtNext);

        // An empty field gives empty_number. Six digits and fourteen digits both leave next
        // disabled, yet the tap still reaches the listener, which shows invalid_number. Seven
        // digits enable next, and no screen is started in any of these cases.
        click(next);
        assertEquals(login.getString(R.string.empty_number), ShadowToast.getTextOfLatestToast());
        for (String wrong : new String[]{"501234", "50123456789012"}) {
            number.setText(wrong);
            assertFalse(next.isEnabled());
            click(next);
            assertEquals(login.getString(R.string.invalid_number), ShadowToast.getTextOfLatestToast());
        }
        number.setText("5012345");
        assertTrue(next.isEnabled());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void otpIsCheckedAndCanBeSentAgain() {
        LoginActivity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // No country is tapped, so the default code applies: the OTP goes to 971 followed by the
        // number, and the result reports 971.
        countries(login);
        ((EditText) login.findViewById(R.id.editMobileNumber)).setText("501230002");
        OtpVerificationActivity otp = start(OtpVerificationActivity.class, otpScreen(login));
        assertEquals(otp.getString(R.string.otp_sent), ShadowToast.getTextOfLatestToast());
        EditText code = otp.findViewById(R.id.etOtpVerify);
        View confirm = otp.findViewById(R.id.txtConfirm);

        click(confirm);
        assertEquals(otp.getString(R.string.empty_otp), ShadowToast.getTextOfLatestToast());

        String first = backend.lastOtp("971501230002");
        // Whatever code was sent, the one typed here differs from it, so the confirm must fail.
        code.setText(first.equals("000000") ? "111111" : "000000");
        click(confirm);
        waitForToast(otp.getString(R.string.invalid_otp));

        // A resend replaces the code. The first code is then refused too, and only the newest,
        // read again from the backend, closes the screen.
        click(otp.findViewById(R.id.resend));
        waitForToast(otp.getString(R.string.otp_sent));
        code.setText(first);
        click(confirm);
        waitForToast(otp.getString(R.string.invalid_otp));
        assertFalse("the first code no longer counts after a resend", otp.isFinishing());

        code.setText(backend.lastOtp("971501230002"));
        click(confirm);
        waitUntil("the OTP screen to close", otp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(otp).getResultCode());
        Intent verified = shadowOf(otp).getResultIntent();
        // The result carries the verify response as JSON with status 202, plus the country code
        // and the number as separate extras.
        assertEquals(202, JsonParser.parseString(verified.getStringExtra("loginData")).getAsJsonObject().get("status").getAsInt());
        assertEquals("971", verified.getStringExtra("countryCode"));
        assertEquals("501230002", verified.getStringExtra("mobile"));
    }

    /**
     * Types the number on the login screen, goes on to the OTP screen and enters the code the backend sent to
     * sentAs; the login screen then holds the OTP screen's result.
     */
    static void enterNumberAndOtp(LoginActivity login, String number, String sentAs) {
        ((EditText) login.findViewById(R.id.editMobileNumber)).setText(number);
        // This is the intent the login screen started for a result; it is needed to hand the OTP
        // screen's result back to that same request.
        Intent toOtp = otpScreen(login);
        OtpVerificationActivity otp = start(OtpVerificationActivity.class, toOtp);
        ((EditText) otp.findViewById(R.id.etOtpVerify)).setText(backend.lastOtp(sentAs));
        click(otp.findViewById(R.id.txtConfirm));
        waitUntil("the OTP screen to close", otp::isFinishing);
        shadowOf(login).receiveResult(toOtp, shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());
        // Once it has the OTP screen's result, the login screen finishes.
        assertTrue(login.isFinishing());
    }

    private static Intent otpScreen(LoginActivity login) {
        click(login.findViewById(R.id.txtNext));
        // A one-element array lets the lambda keep the intent it found, since a lambda cannot
        // assign a local variable.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // getNextStartedActivityForResult removes the entry it returns, so the value seen by the
        // wait is kept rather than asked for again.
        waitUntil("the OTP screen", () -> (started[0] = shadowOf(login).getNextStartedActivityForResult()) != null);
        assertEquals(OtpVerificationActivity.class.getName(), started[0].intent.getComponent().getClassName());
        return started[0].intent;
    }

    /** A tap, and the looper run after it so that the tap's debounce ends. */
    static void click(View view) {
        view.performClick();
        // Running the main looper's pending tasks lets the tap's debounce end before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the country popup of the login screen and waits until the countries from the backend fill it. */
    static RecyclerView countries(LoginActivity login) {
        // The screen is given window focus first, as on a device, before the country row is tapped
        // to open the popup.
        login.onWindowFocusChanged(true);
        click(login.findViewById(R.id.rlCountryCode));
        // The popup is the latest one the application shows, and its list is read from its content
        // view.
        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rvCountryList);
        // The list fills only after the backend's countries arrive, so callers wait here before
        // typing a number.
        waitUntil("the country list", () -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static void waitForToast(String text) {
        waitUntil("the message " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
