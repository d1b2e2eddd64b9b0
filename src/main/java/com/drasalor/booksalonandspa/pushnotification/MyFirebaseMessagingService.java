/*
 * Handles Firebase Cloud Messaging callbacks. A data message whose payload comes from MoEngage
 * goes to the MoEngage SDK; any other becomes a local notification built from its "title" and
 * "message" entries. Either way, an app-wide broadcast follows. A new registration token is saved
 * under FIREBASETOKEN and passed to MoEngage. Local notifications open SplashScreen and use a
 * high-importance channel on Android 8.0 and later.
 */
package com.drasalor.booksalonandspa.pushnotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.moengage.firebase.MoEFireBaseHelper;
import com.moengage.pushbase.MoEPushHelper;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.prefs.PrefKey;
import com.drasalor.booksalonandspa.prefs.PreferenceModel;
import com.drasalor.booksalonandspa.ui.activity.SplashScreen;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    PreferenceModel pref;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Map<String, String> payload = remoteMessage.getData();

        try {
            // Missing "title" or "message" keys reach the notification as null.
            if (MoEPushHelper.getInstance().isFromMoEngagePlatform(payload)) {
                MoEFireBaseHelper.Companion.getInstance().passPushPayload(getApplicationContext(), payload);
            } else
                sendNotification(payload.get("title"), payload.get("message"));
            Intent intent = new Intent();
            intent.setAction("com.notification.sendbroadcast");
            // Lets the broadcast reach receivers in packages that are in the stopped state.
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onNewToken(String token) {
        pref = new PreferenceModel(getApplicationContext());
        pref.saveStringValue(PrefKey.FIREBASETOKEN, token);
        Log.d("MyFirebaseMsgService", "deviceToken : " + token);
        MoEFireBaseHelper.getInstance().passPushToken(getApplicationContext(), token);
    }

    private void sendNotification(String title, String messageBody) {

        TaskStackBuilder stackbuilder = TaskStackBuilder.create(this);
        try {
            Intent intent = new Intent(this, SplashScreen.class);
            stackbuilder.addParentStack(SplashScreen.class);
            // CLEAR_TASK combined with NEW_TASK discards the app's existing task, so a tap starts
            // afresh at SplashScreen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            stackbuilder.addNextIntent(intent);
            // A random request code keeps each PendingIntent distinct, so FLAG_UPDATE_CURRENT does
            // not merge it with one held by an earlier notification.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            showTextNotification(title, messageBody, pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a notification with the given title and text.
     *
     * @param intent
     */
    private void showTextNotification(String title, String messageBody, PendingIntent intent) {

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String NOTIFICATION_CHANNEL_ID = "my_channel_01";
        // Creating a channel whose id already exists leaves that channel's settings unchanged, so
        // edits to the settings below reach only devices where the channel does not exist yet.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "my_channel",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("This is my channel");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // The values alternate off and on durations in milliseconds, starting with a 100 ms
            // wait.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationChannel.setShowBadge(true);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setSmallIcon(R.drawable.notification_icon)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(intent)
                .setAutoCancel(true);
        if (notificationManager != null) {
            // Time-based ids let notifications from different seconds stack rather than replace
            // one another.
            notificationManager.notify(generateRamdomNumber(), builder.build());
        }
    }


    /**
     * Parses the time formatted as ddHHmmss as an int. For example, the 25th at 14:03:07 gives
     * 25140307, and the largest possible value, 31235959, fits an int. Two posts in the same
     * second share an id, so the later one replaces the earlier.
     */
    private int generateRamdomNumber() {
        Date resultDate = new Date();
        return Integer.parseInt(new SimpleDateFormat("ddHHmmss", Locale.US).format(resultDate));
    }

}
