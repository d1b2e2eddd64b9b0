/*
 * Walks a first start end to end: launcher intent, splash, skipped walkthrough, home feed, then a
 * salon from its Book Online section and a service put in the cart. The push token handed in first
 * is also the key under which the backend stores this device's cart. show prints each screen's
 * texts to standard output, so the run can be read from the test log.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.drasalor.booksalonandspa.ui.activity.HomeScreen;
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity;
import com.drasalor.booksalonandspa.ui.activity.SplashScreen;
import com.drasalor.booksalonandspa.ui.activity.walkthrough.ActivityWalkthrough;

import org.junit.Test;

import java.util.UUID;

/**
 * The start (README): a first launch from the launcher, through the walkthrough, to the home feed, and on to a salon
 * whose service goes in the cart.
 */
public class StartAppTest extends HomeFeedSupport {

    @Test
    public void firstLaunchGoesFromSplashThroughWalkthroughToHome() {
        // The push service's part at first start: it hands the app its registration token.
        String token = UUID.randomUUID().toString();
        // The same token is later looked up as the cart's device id.
        pushToken(token);

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.drasalor.booksalonandspa");
        // The manifest must declare a launcher activity for the package, or there is no launch
        // intent.
        assertNotNull(launch);
        SplashScreen splash = start(SplashScreen.class, launch);
        show(splash);
        // The splash finishes once its video has played, after starting the walkthrough.
        waitUntil("the splash video to end", splash::isFinishing);
        Intent walkthrough = next(splash);
        assertEquals(ActivityWalkthrough.class.getName(), walkthrough.getComponent().getClassName());

        ActivityWalkthrough tour = start(ActivityWalkthrough.class, walkthrough);
        show(tour);
        tour.findViewById(R.id.txtskip).performClick();
        Intent home = next(tour);
        assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());

        HomeScreen screen = start(HomeScreen.class, home);
        String firstSalon = backend.catalogue().salons.get(0).name;
        // The home feed counts as ready once the catalogue's first salon name appears among its
        // texts.
        waitUntil("the home sections", () -> texts(screen.getWindow().getDecorView()).contains(firstSalon));
        show(screen);

        tap(section(screen.findViewById(R.id.rvHomeView), "Book Online"), firstSalon);
        Intent page = next(screen);
        assertEquals(SalonDetailActivity.class.getName(), page.getComponent().getClassName());
        SalonDetailActivity salon = SalonFlow.open(page);
        tap(salon.findViewById(R.id.rvstylist), "Fringe Trim");
        // Adding the service makes the backend create a cart under the push token.
        waitUntil("a cart for this device", () -> backend.state().cartOfDevice(token) != null);
        SalonFlow.layOut();
        show(salon);
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : texts(activity.getWindow().getDecorView())) System.out.println("   " + text);
    }
}
