// Stand-in for the MoEngage SDK's PushMessageListener (the SDK is not served): the default handling of a push that
// the app's CustomPushMessageListener extends; set it with MoEPushHelper.getInstance().setMessageListener. A payload
// with a title or message is shown as a notification on channel "moe_default_channel"; tapping it opens the app's
// launcher screen, where onHandleRedirection gets the payload (called by MoEHelper's activity watcher).
package com.moengage.pushbase.push;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.moengage.pushbase.MoEPushHelper;
import com.moengage.pushbase.model.NotificationPayload;

public class PushMessageListener {

    public static final String CHANNEL_ID = "moe_default_channel";
    private static final String TAG = "PushMessageListener";

    /** A payload with neither a title nor a message has nothing to show. */
    public boolean isNotificationRequired(Context context, Bundle payload) {
        return !TextUtils.isEmpty(payload.getString(NotificationPayload.KEY_TITLE))
                || !TextUtils.isEmpty(payload.getString(NotificationPayload.KEY_MESSAGE));
    }

    public NotificationCompat.Builder onCreateNotification(Context context, NotificationPayload notificationPayload) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "General", NotificationManager.IMPORTANCE_DEFAULT));
        }
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(notificationPayload.getTitle())
                .setContentText(notificationPayload.getMessage())
                .setSubText(notificationPayload.getSummary())
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.putExtras(notificationPayload.getPayload())
                    .putExtra(MoEPushHelper.EXTRA_FROM_NOTIFICATION, true)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(context, MoEPushHelper.notificationId(notificationPayload),
                    launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        return builder;
    }

    public void onNotificationReceived(Context context, Bundle payload) {
    }

    public void onNotificationCleared(Context context, Bundle payload) {
    }

    /**
     * Default redirection from the screen a tapped notification opened: a web URL opens in a viewer, else a named
     * screen of this app other than the current one is started with the payload; otherwise the current screen stays.
     */
    public void onHandleRedirection(Activity activity, Bundle payload) {
        try {
            String webUrl = payload.getString(NotificationPayload.KEY_WEB_URL);
            String screen = payload.getString(NotificationPayload.KEY_ACTIVITY_NAME);
            if (!TextUtils.isEmpty(webUrl)) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
            } else if (!TextUtils.isEmpty(screen) && !screen.equals(activity.getClass().getName())) {
                Class<?> target = Class.forName(screen, false, activity.getClassLoader());
                if (Activity.class.isAssignableFrom(target)) activity.startActivity(new Intent(activity, target).putExtras(payload));
            }
        } catch (ClassNotFoundException | ActivityNotFoundException e) {
            Log.w(TAG, "redirection failed: " + e);
        }
    }
}
