/*
 * Drives ProfileScreen under Robolectric, first as a guest and then as signed-in users, reading
 * labels and visibilities and checking which screen each tap starts through the intent that next
 * records. Sessions come from AppTest.signIn, which writes MoEDemo.pref before the screen is
 * built, so each signed-in test signs in first. Each test uses its own mobile because the backend
 * lives for the whole class. The static Onboarding.isFromMe flag and the pref store outlive a
 * single screen, which is why the guest loop resets the flag before every tap.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drasalor.booksalonandspa.payment.MySaveCardActivity;
import com.drasalor.booksalonandspa.ui.activity.AppointmentActivity;
import com.drasalor.booksalonandspa.ui.activity.Legal;
import com.drasalor.booksalonandspa.ui.activity.LoginAlert;
import com.drasalor.booksalonandspa.ui.activity.MoEDemo;
import com.drasalor.booksalonandspa.ui.activity.MyWallet;
import com.drasalor.booksalonandspa.ui.activity.Onboarding;
import com.drasalor.booksalonandspa.ui.activity.ProfileActivity;
import com.drasalor.booksalonandspa.ui.activity.ProfileScreen;
import com.drasalor.booksalonandspa.ui.activity.WebAcivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The account tab (ProfileScreen), as HomeScreen's account tab opens it. */
public class AccountTabTest extends AppTest {

    /**
     * Carries no extras, so the screen starts from its defaults.
     */
    private static Intent accountTab() {
        return new Intent(RuntimeEnvironment.getApplication(), ProfileScreen.class);
    }

    private static String text(ProfileScreen screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the tap started nothing, so a caller that reads getComponent fails there
     * with a NullPointerException.
     */
    private static Intent tap(ProfileScreen screen, int id) {
        screen.findViewById(id).performClick();
        return next(screen);
    }

    @Test
    public void everyRowAsksAGuestToSignIn() {
        ProfileScreen screen = start(ProfileScreen.class, accountTab());
        assertEquals("Hello Guest", text(screen, R.id.txtname));
        assertEquals("Sign In", text(screen, R.id.txtsignout));
        assertEquals(View.GONE, screen.findViewById(R.id.llSavedCard).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.llwallet).getVisibility());

        for (int row : new int[]{R.id.llname, R.id.txtname, R.id.txtaccount, R.id.txtsignout}) {
            // Cleared before every tap so that the check below proves this particular row set it,
            // not an earlier one.
            Onboarding.isFromMe = false;
            Intent next = tap(screen, row);
            assertEquals(LoginAlert.class.getName(), next.getComponent().getClassName());
            assertEquals("metab", next.getStringExtra("from"));
            assertTrue(Onboarding.isFromMe);
        }
    }

    @Test
    public void aGuestWhoSignsInFromTheTabComesBackToItsWalletRow() {
        // Built by hand instead of through start, so the controller stays at hand for the later
        // lifecycle steps.
        ActivityController<ProfileScreen> tab = Robolectric.buildActivity(ProfileScreen.class, accountTab()).setup();
        assertEquals(LoginAlert.class.getName(), tap(tab.get(), R.id.txtsignout).getComponent().getClassName());
        // The tab is paused and stopped while the session is written, then restarted and resumed,
        // so the wallet rows can only show if the screen rereads the session on coming back.
        tab.pause().stop();
        signIn("971501340003");
        tab.restart().start().resume();
        assertEquals(View.VISIBLE, tab.get().findViewById(R.id.llwallet).getVisibility());
        assertEquals(View.VISIBLE, tab.get().findViewById(R.id.llWalletView).getVisibility());
    }

    @Test
    public void aUsersRowsOpenTheirScreens() {
        signIn("971501340001");
        ProfileScreen screen = start(ProfileScreen.class, accountTab());
        // The name comes from the first and last name that signIn registers for a new mobile.
        assertEquals("Hello Test User", text(screen, R.id.txtname));
        assertEquals("Sign Out", text(screen, R.id.txtsignout));

        assertEquals(ProfileActivity.class.getName(), tap(screen, R.id.txtaccount).getComponent().getClassName());
        assertEquals(MySaveCardActivity.class.getName(), tap(screen, R.id.txtMyCard).getComponent().getClassName());
        assertEquals(AppointmentActivity.class.getName(), tap(screen, R.id.txtappointments).getComponent().getClassName());
        assertEquals(MyWallet.class.getName(), tap(screen, R.id.txtwallet).getComponent().getClassName());
        assertEquals(Legal.class.getName(), tap(screen, R.id.txtlegal).getComponent().getClassName());
        // The help row passes the page title as an extra as well as naming the target class.
        Intent help = tap(screen, R.id.txthelp);
        assertEquals(WebAcivity.class.getName(), help.getComponent().getClassName());
        assertEquals("Help & Support", help.getStringExtra("title"));
        Intent call = tap(screen, R.id.txtDrasalorSupport);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+15550100", call.getDataString());
        Intent rate = tap(screen, R.id.txtrateapp);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.drasalor.booksalonandspa", rate.getDataString());
    }

    @Test
    public void signOutAsksFirstThenClearsTheSession() {
        signIn("971501340002");
        ProfileScreen screen = start(ProfileScreen.class, accountTab());

        // The first prompt is declined; idling the main looper lets any posted work run before the
        // session is checked as still present.
        screen.findViewById(R.id.txtsignout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to logout?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MoEDemo.pref.getStringValue("loginres").length() > 0);
        assertEquals("Sign Out", text(screen, R.id.txtsignout));

        screen.findViewById(R.id.txtsignout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting clears both keys to empty strings, and the same screen switches back to its
        // guest texts without being restarted.
        assertEquals("", MoEDemo.pref.getStringValue("userid"));
        assertEquals("", MoEDemo.pref.getStringValue("loginres"));
        assertEquals("Hello Guest", text(screen, R.id.txtname));
        assertEquals("Sign In", text(screen, R.id.txtsignout));
        assertEquals(View.GONE, screen.findViewById(R.id.llwallet).getVisibility());
    }
}
