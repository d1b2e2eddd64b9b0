/*
 * Checks how shared links reach the app. Each link is resolved through the package manager to the
 * splash screen. The splash and, on a first run, the walkthrough are driven to their end, and the
 * intent they start is checked for its target screen and extras. The tests that save "quicktour"
 * as "1" take the link's screen straight from the splash, while the others pass through the
 * walkthrough first. Salon links carry salId and catId, and package links carry packId.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.drasalor.booksalonandspa.ui.activity.HomeScreen;
import com.drasalor.booksalonandspa.ui.activity.MoEDemo;
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity;
import com.drasalor.booksalonandspa.ui.activity.SplashScreen;
import com.drasalor.booksalonandspa.ui.activity.packages.PackageDetailActivity;
import com.drasalor.booksalonandspa.ui.activity.walkthrough.ActivityWalkthrough;
import com.drasalor.booksalonandspa.utill.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A shared salon or package link opens the app on that salon or package. */
public class DeepLinkTest extends AppTest {

    @Test
    public void salonLinkOpensTheSalon() {
        MoEDemo.pref.saveStringValue("quicktour", "1");

        // salType=No is expected to come out as a bookphone extra of "true".
        Intent salon = afterSplash(link("https://salonbook.example/app/salon?salId=2&catId=2&salType=No"));

        assertEquals(SalonDetailActivity.class.getName(), salon.getComponent().getClassName());
        assertEquals("link", salon.getStringExtra("openFrom"));
        assertEquals("2", salon.getStringExtra("salonid"));
        assertEquals("true", salon.getStringExtra("bookphone"));
        // catId lands in the static Utils.catid rather than in an extra.
        assertEquals("2", Utils.catid);
        SalonDetailActivity screen = start(SalonDetailActivity.class, salon);
        // The page counts as loaded once the spa's name shows anywhere in the window.
        waitUntil("the salon's page", () -> texts(screen.getWindow().getDecorView()).contains("Lotus Day Spa"));
        screen.onBackPressed();
        // Back from a salon opened by a link starts HomeScreen.
        assertEquals(HomeScreen.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void packageLinkOnAFirstRunOpensThePackageAfterTheWalkthrough() {
        Intent pack = afterWalkthrough(link("https://salonbook.example/app/package?packId=502&viewType=packageBuy"));

        assertEquals(PackageDetailActivity.class.getName(), pack.getComponent().getClassName());
        assertEquals("link", pack.getStringExtra("openFrom"));
        assertEquals("502", pack.getStringExtra("packageId"));
        PackageDetailActivity screen = start(PackageDetailActivity.class, pack);
        waitUntil("the package's page", () -> texts(screen.getWindow().getDecorView()).contains("Spa Retreat"));
    }

    @Test
    public void salonLinkWithoutASalonTypeOnAFirstRunOpensTheSalonAfterTheWalkthrough() {
        Intent salon = afterWalkthrough(link("https://salonbook.example/app/salon?salId=2&catId=2"));

        assertEquals(SalonDetailActivity.class.getName(), salon.getComponent().getClassName());
        assertEquals("2", salon.getStringExtra("salonid"));
        // Without salType the salon intent carries no bookphone extra at all.
        assertFalse(salon.hasExtra("bookphone"));
    }

    @Test
    public void linkWithOnePathSegmentOpensHome() {
        MoEDemo.pref.saveStringValue("quicktour", "1");

        // With only the "app" path segment the splash goes home, even though salId is given.
        Intent home = afterSplash(link("https://salonbook.example/app?salId=2&catId=2&salType=Yes"));

        assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
        assertFalse(home.hasExtra("salonid"));
    }

    /** The link as a browser hands it on: the manifest must route it to the splash. */
    private static Intent link(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        // The browsable VIEW intent is resolved as a browser's would be, so the test fails if the
        // manifest stops routing the URL to the splash.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(SplashScreen.class.getName(), target.activityInfo.name);
        // The intent is then pointed at the resolved activity so it can be started directly.
        return intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
    }

    private static Intent afterSplash(Intent link) {
        SplashScreen splash = start(SplashScreen.class, link);
        // The started intent is taken only once the splash is finishing.
        waitUntil("the splash video to end", splash::isFinishing);
        return next(splash);
    }

    /** On a first run the splash hands the link to the walkthrough; skipping it opens the link's screen. */
    private static Intent afterWalkthrough(Intent link) {
        Intent tour = afterSplash(link);
        assertEquals(ActivityWalkthrough.class.getName(), tour.getComponent().getClassName());
        ActivityWalkthrough walkthrough = start(ActivityWalkthrough.class, tour);
        // The walkthrough receives the link's intent; its skip button starts the link's screen.
        walkthrough.findViewById(R.id.txtskip).performClick();
        return next(walkthrough);
    }
}
