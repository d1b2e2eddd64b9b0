/*
 * Delivers MoEngage push messages through the app's Firebase messaging service, then checks the
 * inbox: the unread count on the home bell, the empty state and pull-to-refresh, and where tapping
 * a message leads. push builds each payload from a common base plus key/value pairs. openInbox
 * starts the inbox and drains whatever it started. tapFirst lays out the list and clicks its top
 * row. Messages pile up across pushes within a test, so each tap reads the newest one.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drasalor.booksalonandspa.pushnotification.MyFirebaseMessagingService;
import com.drasalor.booksalonandspa.ui.activity.CategorySalonListScreen;
import com.drasalor.booksalonandspa.ui.activity.HomeScreen;
import com.drasalor.booksalonandspa.ui.activity.SafetyBannerDetail;
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity;
import com.drasalor.booksalonandspa.ui.activity.SalonListScreen;
import com.drasalor.booksalonandspa.ui.activity.notifications.ActivityNotifications;
import com.drasalor.booksalonandspa.ui.activity.packages.PackageDetailActivity;
import com.drasalor.booksalonandspa.ui.activity.packages.PackageListActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.moengage.inbox.core.MoEInboxHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The notification inbox opened from HomeScreen's bell. */
public class InboxTest extends AppTest {

    /** The push service's part: a MoEngage message delivered to the app's messaging service. */
    private static void push(String campaign, String... keysAndValues) {
        // Every message carries the MoEngage marker, a campaign id and the title "Offer
        // <campaign>" that the tests look for in the inbox.
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("push_from", "moengage").addData("gcm_campaign_id", campaign)
                .addData("gcm_title", "Offer " + campaign).addData("gcm_alert", "Tap to see it");
        // Extra arguments are read as key/value pairs; a trailing key with no value is dropped,
        // e.g. 5 arguments give 2 pairs.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) message.addData(keysAndValues[i], keysAndValues[i + 1]);
        // The message goes through a real service instance, the way Firebase delivers it.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message.build());
    }

    private static ActivityNotifications openInbox() {
        ActivityNotifications inbox = start(ActivityNotifications.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityNotifications.class));
        while (next(inbox) != null) ;
        return inbox;
    }

    /** Taps the newest message and returns the screen it opened (null for none). */
    private static Intent tapFirst(ActivityNotifications inbox) {
        RecyclerView list = inbox.findViewById(R.id.notificationList);
        // The list has no size until measured, so it is measured and laid out by hand to create
        // its row views; without this getChildAt(0) would have nothing to return.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.getChildAt(0).performClick();
        return next(inbox);
    }

    @Test
    public void bellOpensInboxAndTapOpensThePackageThePayloadNames() {
        push("c1", "gcm_activityName", PackageDetailActivity.class.getName(), "packageId", "501");
        HomeScreen home = start(HomeScreen.class, new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class));
        // One pushed message shows as an unread count of 1 on the bell.
        assertEquals("1", ((TextView) home.findViewById(R.id.tvNotificationCount)).getText().toString());

        home.findViewById(R.id.ivNotification).performClick();
        Intent opened = next(home);
        assertEquals(ActivityNotifications.class.getName(), opened.getComponent().getClassName());
        ActivityNotifications inbox = start(ActivityNotifications.class, opened);
        // Idle so the inbox finishes loading its messages before its text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(inbox.getWindow().getDecorView()).contains("Offer c1"));

        Intent target = tapFirst(inbox);
        assertEquals(PackageDetailActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("501", target.getStringExtra("packageId"));
        // Opening the message marks it clicked, so no unclicked messages remain.
        assertEquals(0, MoEInboxHelper.getInstance().getUnClickedMessagesCount(inbox));
    }

    @Test
    public void emptyInboxShowsItsMessageUntilPullToRefreshFindsOne() throws Exception {
        ActivityNotifications inbox = openInbox();
        // With no messages, the empty text shows and the list is hidden.
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.emptyMessage).getVisibility());
        assertEquals(View.GONE, inbox.findViewById(R.id.notificationList).getVisibility());

        push("c2");
        // The user's pull: SwipeRefreshLayout hands it to the listener the screen set.
        SwipeRefreshLayout swipe = inbox.findViewById(R.id.swipeListLayout);
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener is
        // read by reflection and called as a pull would call it.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(View.GONE, inbox.findViewById(R.id.emptyMessage).getVisibility());
        assertTrue(texts(inbox.getWindow().getDecorView()).contains("Offer c2"));
    }

    @Test
    public void eachNamedScreenOpensWithThePayloadsDetails() {
        // Each row is a target class name followed by key/value pairs; the pairs are pushed and
        // then expected back as string extras on the opened screen.
        String[][] cases = {
                {CategorySalonListScreen.class.getName(), "cat_id", "2", "title", "Hair", "pop_service_id", "7", "type", "popular"},
                {SalonListScreen.class.getName(), "cat_id", "2", "type", "online", "title", "Book Online"},
                {PackageListActivity.class.getName(), "cat_id", "2", "type", "offers", "title", "Offers"},
                {SalonDetailActivity.class.getName(), "salonid", "1", "distance", "2.5 km", "cat_id", "2"},
                {SafetyBannerDetail.class.getName(), "id", "601", "type", "DrasalorTopBanner", "title", "Safe salons",
                        "description", "Clean and safe", "landingImage", "banner.png"},
        };
        for (String[] c : cases) {
            // Prefixes gcm_activityName, so the SalonDetailActivity row of 7 entries becomes an
            // 8-entry payload of 4 pairs.
            String[] payload = new String[c.length + 1];
            payload[0] = "gcm_activityName";
            System.arraycopy(c, 0, payload, 1, c.length);
            // Each campaign id is unique, so every case adds a new message on top of the inbox.
            push("route-" + c[0], payload);
            Intent target = tapFirst(openInbox());
            assertEquals(c[0], target.getComponent().getClassName());
            // Pairs start at index 1, after the class name; a failure message names the class and
            // key.
            for (int i = 1; i + 1 < c.length; i += 2) assertEquals(c[0] + " " + c[i], c[i + 1], target.getStringExtra(c[i]));
        }
    }

    @Test
    public void webAddressesOpenInABrowserAndMissingDetailsAreRefused() {
        // A MoEActivity message with a web address opens an ACTION_VIEW intent for that address
        // instead of an app screen.
        push("web", "gcm_activityName", "com.moe.pushlibrary.activities.MoEActivity", "gcm_webUrl", "https://example.com/offer");
        Intent web = tapFirst(openInbox());
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.com/offer", web.getDataString());

        // checkActivities(true) makes startActivity fail when nothing resolves the intent, as on a
        // device with no browser; the same web message is still on top and is tapped again.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(tapFirst(openInbox()));
        assertEquals("No application can handle this request. Please install a web browser", ShadowToast.getTextOfLatestToast());

        // Only salonid is given here, unlike the routing case, and the tap is refused with a
        // toast.
        push("salon", "gcm_activityName", SalonDetailActivity.class.getName(), "salonid", "1");
        assertNull(tapFirst(openInbox()));
        assertEquals("Not enough details to show up", ShadowToast.getTextOfLatestToast());
    }
}
