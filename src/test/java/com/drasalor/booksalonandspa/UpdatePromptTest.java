package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Intent;

import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests;
import com.drasalor.booksalonandspa.ui.activity.ProfileScreen;
import com.drasalor.booksalonandspa.utill.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Job 44: Utils.isNewVersion asks the backend (platfrom) and a screen's handler offers the store. */
public class UpdatePromptTest extends AppTest {

    private final List<String> replies = new ArrayList<>();

    /** Asks as a screen would (nothing in the app calls it yet), with ProfileScreen's handler receiving the reply. */
    private ProfileScreen askFromProfile() {
        ProfileScreen screen = start(ProfileScreen.class, new Intent(RuntimeEnvironment.getApplication(), ProfileScreen.class));
        while (next(screen) != null) ;
        Utils.isNewVersion(screen, new HTTPRequests((tag, reply) -> {
            replies.add(reply);
            screen.httpResponse(tag, reply);
        }));
        waitUntil("the platfrom reply", () -> !replies.isEmpty());
        return screen;
    }

    @Test
    public void newerVersionInTheCatalogueOffersTheStore() {
        backend.catalogue().latestVersions.put("android", "1.1");
        try {
            ProfileScreen screen = askFromProfile();
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            prompt.findViewById(R.id.btn_update).performClick();

            Intent store = next(screen);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.drasalor.booksalonandspa", store.getDataString());
        } finally {
            backend.catalogue().latestVersions.put("android", "1.0");
        }
    }

    @Test
    public void currentVersionIsNotPrompted() {
        askFromProfile();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
