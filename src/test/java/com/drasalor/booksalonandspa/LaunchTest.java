/*
 * Runs SplashScreen from the package's launcher intent and checks its two exits. With a signed-in
 * user and the quick tour already seen, it starts OnClearFromRecentService, reports the user
 * active to the backend and opens HomeScreen. When it is not the task root, it finishes at once
 * and starts nothing.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.drasalor.booksalonandspa.service.OnClearFromRecentService;
import com.drasalor.booksalonandspa.ui.activity.HomeScreen;
import com.drasalor.booksalonandspa.ui.activity.MoEDemo;
import com.drasalor.booksalonandspa.ui.activity.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The launch. The plain first launch (through the walkthrough) is StartAppTest's. */
public class LaunchTest extends AppTest {

    @Test
    public void signedInUserIsReportedActiveThenHomeOpens() {
        String userId = signIn("971501110001");
        // Marks the quick tour as seen so the splash goes to home, not to the walkthrough.
        MoEDemo.pref.saveStringValue("quicktour", "1");

        SplashScreen splash = start(SplashScreen.class, launcher());
        // The splash finishes itself when its video ends, so polling isFinishing waits that out.
        waitUntil("the splash video to end", splash::isFinishing);

        assertEquals(OnClearFromRecentService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(HomeScreen.class.getName(), next(splash).getComponent().getClassName());
        // lastActive on the backend user is set by the activity report.
        assertNotNull(backend.state().users.get(userId).lastActive);
    }

    @Test
    public void secondLaunchOverTheRunningTaskJustFinishes() {
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class, launcher());
        // Set before create(), while the splash is created and checks whether it is the task root.
        shadowOf(controller.get()).setIsTaskRoot(false);
        SplashScreen splash = controller.create().get();

        assertTrue(splash.isFinishing());
        assertNull(next(splash));
    }

    private static Intent launcher() {
        // Uses the launcher intent the manifest declares, so the splash starts as the device
        // launcher would start it.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.drasalor.booksalonandspa");
    }
}
