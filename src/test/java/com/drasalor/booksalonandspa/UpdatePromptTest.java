/*
 * Checks the update prompt on the home feed. When the backend's catalogue lists a newer android
 * version, a dialog appears whose update button opens the app's store page; at the current version
 * no dialog shows. The first test puts 1.0 back in a finally block, so a failure cannot leave the
 * newer version in place for later tests.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.drasalor.booksalonandspa.ui.activity.HomeScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The home feed asks the backend (platfrom) whether a newer version exists, and offers the store. */
public class UpdatePromptTest extends HomeFeedSupport {

    @Test
    public void newerVersionInTheCatalogueOffersTheStoreOnTheHomeFeed() {
        backend.catalogue().latestVersions.put("android", "1.1");
        try {
            HomeScreen home = openHome();
            waitUntil("the update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_update).performClick();

            Intent store = next(home);
            while (store != null && !Intent.ACTION_VIEW.equals(store.getAction())) store = next(home);
            assertEquals("market://details?id=com.drasalor.booksalonandspa", store.getDataString());
        } finally {
            backend.catalogue().latestVersions.put("android", "1.0");
        }
    }

    @Test
    public void currentVersionIsNotPrompted() throws InterruptedException {
        openHome();
        // No dialog means no event to wait for, so the main looper is advanced 20 times by 100 ms
        // of fake time, with 50 ms real sleeps letting background replies arrive. That gives about
        // one second of real time in all.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
