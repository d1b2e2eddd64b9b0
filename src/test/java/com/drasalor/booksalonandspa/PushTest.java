/*
 * Robolectric tests that hand Firebase data messages straight to MyFirebaseMessagingService and
 * check what follows. They check the notifications recorded by the shadow NotificationManager, the
 * MoEngage inbox count, the home screen's badge, the stored push token, and where a tapped
 * notification leads. A message carrying push_from=moengage is expected to reach the MoEngage
 * inbox, and any other message is expected to show a notification on the app's own channel. The
 * last test switches the drasalor_preference flag between two deliveries, so its steps must stay
 * in that order.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.drasalor.booksalonandspa.pushnotification.MyFirebaseMessagingService;
import com.drasalor.booksalonandspa.ui.activity.HomeScreen;
import com.drasalor.booksalonandspa.ui.activity.MoEDemo;
import com.drasalor.booksalonandspa.ui.activity.SplashScreen;
import com.google.firebase.messaging.RemoteMessage;
import com.moengage.inbox.core.MoEInboxHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Pushes reaching MyFirebaseMessagingService, and the MoEngage listeners MoEDemo registers. */
public class PushTest extends AppTest {

    /** The push service's part: a data message handed to the app's messaging service. */
    private static void deliver(String... keysAndValues) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        // Arguments are read as key and value pairs, and a trailing key with no value is dropped
        // because the loop needs i + 1 in range. For example, with five arguments, pairs (0,1) and
        // (2,3) are added and argument 4 is ignored.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) message.addData(keysAndValues[i], keysAndValues[i + 1]);
        // setupService builds and creates a new service instance on each call, and the message is
        // passed to onMessageReceived directly rather than through Firebase delivery.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message.build());
        // Draining the main looper runs any work the service posted to the main thread, so the
        // assertions see the finished notification and badge.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static List<Notification> notifications() {
        Context app = RuntimeEnvironment.getApplication();
        // Returns every notification the shadow manager recorded. Callers take get(0), which
        // throws if nothing was posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void moEngagePushGoesToTheInboxAndUpdatesHomesBadge() {
        HomeScreen home = start(HomeScreen.class, new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class));
        TextView badge = home.findViewById(R.id.tvNotificationCount);
        // The badge is hidden before any push, so the later VISIBLE check shows the push caused
        // it.
        assertEquals(View.GONE, badge.getVisibility());

        deliver("push_from", "moengage", "gcm_campaign_id", "c1", "gcm_title", "Weekend offer", "gcm_alert", "20% off");

        // The unclicked count is read with the home activity as the context, and exactly one entry
        // is expected for campaign c1.
        assertEquals(1, MoEInboxHelper.getInstance().getUnClickedMessagesCount(home));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        Notification shown = notifications().get(0);
        assertEquals("Weekend offer", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(NotificationCompat.PRIORITY_HIGH, shown.priority);
    }

    @Test
    public void otherPushShowsANotificationThatOpensSplash() {
        // There is no push_from key, so this is not a MoEngage message, and the last assertion
        // expects the inbox to stay at 0.
        deliver("title", "Your booking", "message", "is confirmed");

        Notification shown = notifications().get(0);
        assertEquals("my_channel_01", shown.getChannelId());
        assertEquals("Your booking", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("is confirmed", shown.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent recovers the Intent wrapped by the notification's PendingIntent, which
        // shows the screen a tap would open.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), tap.getComponent().getClassName());
        assertEquals(0, MoEInboxHelper.getInstance().getUnClickedMessagesCount(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void newTokenIsStoredAndHandedToMoEngage() {
        // onNewToken is called directly. The token is expected under "token" in the app's prefs
        // and under "push_token" in the moe_stub_push preferences.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-123");

        assertEquals("token-123", MoEDemo.pref.getStringValue("token"));
        assertEquals("token-123", RuntimeEnvironment.getApplication()
                .getSharedPreferences("moe_stub_push", Context.MODE_PRIVATE).getString("push_token", null));
    }

    @Test
    public void customListenerHonoursTheOptOutAndRedirectsATapToTheWebAddress() {
        Context app = RuntimeEnvironment.getApplication();
        // With the flag false, the next MoEngage push must post no notification but must still add
        // an inbox entry.
        app.getSharedPreferences("drasalor", Context.MODE_PRIVATE).edit().putBoolean("drasalor_preference", false).apply();
        deliver("push_from", "moengage", "gcm_campaign_id", "quiet", "gcm_title", "Quiet");
        assertTrue(notifications().isEmpty());
        assertEquals(1, MoEInboxHelper.getInstance().getUnClickedMessagesCount(app));

        // The flag is turned back on so that the second push posts a notification whose tap can be
        // followed.
        app.getSharedPreferences("drasalor", Context.MODE_PRIVATE).edit().putBoolean("drasalor_preference", true).apply();
        deliver("push_from", "moengage", "gcm_campaign_id", "web", "gcm_title", "Read more",
                "gcm_activityName", "com.moe.pushlibrary.activities.MoEActivity", "gcm_webUrl", "https://example.com/news");
        // The system's part: the tapped notification's intent starts the app's launcher screen.
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), tap.getComponent().getClassName());
        // Only create() is needed, because SplashScreen is expected to read the web address from
        // the tapped intent in onCreate and start an ACTION_VIEW for it.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, tap).create().get();

        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.com/news", web.getDataString());
    }
}
