/*
 * Tests registration of a new mobile number. LoginAlert, started with from=metab, sends the user
 * to LoginActivity for a result. After the OTP, an unknown number makes the alert open Onboarding,
 * and Onboarding's RESULT_OK lets the alert finish with OK. Each result is handed back with
 * receiveResult, because Robolectric does not route one activity's result into another. The second
 * test covers Onboarding's field checks.
 */
package com.drasalor.booksalonandspa;

import static com.drasalor.booksalonandspa.SignInTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.drasalor.booksalonandspa.ui.activity.LoginActivity;
import com.drasalor.booksalonandspa.ui.activity.LoginAlert;
import com.drasalor.booksalonandspa.ui.activity.MoEDemo;
import com.drasalor.booksalonandspa.ui.activity.Onboarding;
import com.drasalor.booksalonandspa.utill.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.State;

/** A new number, verified by OTP, registers and goes back to the screen that asked for a user. */
public class RegisterTest extends AppTest {

    @Test
    public void newNumberRegistersAndTheCallerGetsOk() {
        Intent caller = new Intent(RuntimeEnvironment.getApplication(), LoginAlert.class).putExtra("from", "metab");
        LoginAlert alert = start(LoginAlert.class, caller);
        // The login request is kept so it can be matched when its result is fed back to the alert.
        Intent toLogin = shadowOf(alert).getNextStartedActivityForResult().intent;
        LoginActivity login = start(LoginActivity.class, toLogin);
        SignInTest.countries(login);
        // The national number and the full number with the 971 prefix are passed separately to the
        // SignInTest helper.
        SignInTest.enterNumberAndOtp(login, "501230003", "971501230003");
        // The login screen's result code and data are fed to the alert by hand, since Robolectric
        // does not deliver results between activities.
        shadowOf(alert).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Intent toRegister = shadowOf(alert).getNextStartedActivityForResult().intent;
        // The number has no account yet, so the alert's next request must be the registration
        // screen.
        assertEquals(Onboarding.class.getName(), toRegister.getComponent().getClassName());

        Onboarding onboarding = start(Onboarding.class, toRegister);
        fill(onboarding, "Noor", "Haddad", "noor@example.com");
        click(onboarding.findViewById(R.id.txtgenderfemale));
        ((EditText) onboarding.findViewById(R.id.etage)).setText("28");
        click(onboarding.findViewById(R.id.rlbottom));
        waitUntil("the registration", onboarding::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(onboarding).getResultCode());
        // Only the OK code matters to the alert, so the result data is null.
        shadowOf(alert).receiveResult(toRegister, Activity.RESULT_OK, null);

        assertEquals(Activity.RESULT_OK, shadowOf(alert).getResultCode());
        assertTrue(alert.isFinishing());
        State.User user = backend.state().userByMobile("971501230003");
        // All five fields are concatenated into one string, so a single assertion compares them
        // and a failure shows every value.
        assertEquals("Noor Haddad noor@example.com female 28",
                user.firstName + " " + user.lastName + " " + user.email + " " + user.gender + " " + user.age);
        // After registration, the session prefs must hold the new user's id and token.
        assertEquals(user.id, MoEDemo.pref.getStringValue("userid"));
        assertEquals(user.token, MoEDemo.pref.getStringValue(Constants.SAVE_CARD_TOKEN));
    }

    @Test
    public void namesAndAValidEmailAreRequired() {
        // Onboarding reads the number from this static field, and it is set directly because no
        // login ran in this test.
        Onboarding.mobile = "971501230004";
        Onboarding onboarding = start(Onboarding.class,
                new Intent(RuntimeEnvironment.getApplication(), Onboarding.class).putExtra("from", "metab"));
        View proceed = onboarding.findViewById(R.id.rlbottom);

        // A missing last name is reported first. The second attempt's email, "noor@example", has
        // no domain suffix and gets the email message instead.
        fill(onboarding, "Noor", "", "noor@example.com");
        click(proceed);
        assertEquals("All fields are compulsory", ShadowToast.getTextOfLatestToast());
        fill(onboarding, "Noor", "Haddad", "noor@example");
        click(proceed);
        assertEquals("Please enter valid email address", ShadowToast.getTextOfLatestToast());
        // Neither rejected attempt may create a user for the number.
        assertNull(backend.state().userByMobile("971501230004"));
    }

    /**
     * All three fields are overwritten on each call, so values from an earlier attempt never carry
     * into the next one.
     */
    private static void fill(Onboarding onboarding, String first, String last, String email) {
        ((EditText) onboarding.findViewById(R.id.etname)).setText(first);
        ((EditText) onboarding.findViewById(R.id.etlname)).setText(last);
        ((EditText) onboarding.findViewById(R.id.etemail)).setText(email);
    }
}
