/*
 * Adjusts MoEngage push handling for the app. A notification the SDK would show is suppressed when
 * the stored app preference is false, and shown notifications get high priority. Clicks that carry
 * an image or web URL and name the SDK's own activity open that URL with an ACTION_VIEW intent.
 * Clears, receipts and other clicks go to the SDK's default behaviour.
 */
package com.drasalor.booksalonandspa.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.moengage.pushbase.model.NotificationPayload;
import com.moengage.pushbase.push.PushMessageListener;

/**
 * Customises how push notifications are shown and how their clicks are redirected.
 */
public class CustomPushMessageListener extends PushMessageListener {

    @Override
    public boolean isNotificationRequired(Context context, Bundle pushDataBundle) {
        boolean isNotificationRequired = super.isNotificationRequired(context, pushDataBundle);
        // Only notifications the SDK already wants to show consult the preference; a false from
        // the SDK is returned unchanged.
        if (isNotificationRequired) {
            // The stored preference decides whether the notification is shown.
            SharedPreferences sharedPreferences = context.getSharedPreferences("drasalor", Context.MODE_PRIVATE);
            // A missing key reads as true, so notifications stay on until the preference has been
            // written as false.
            return sharedPreferences.getBoolean("drasalor_preference", true);
        } else {
            return isNotificationRequired;
        }
    }

    @Override
    public NotificationCompat.Builder onCreateNotification(Context context, NotificationPayload notificationPayload) {
        NotificationCompat.Builder builder = super.onCreateNotification(context, notificationPayload);
        // Keeps the SDK-built notification as it is and only raises its priority to high.
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        return builder;
    }

    @Override
    public void onNotificationCleared(Context context, Bundle payload) {
        super.onNotificationCleared(context, payload);
    }

    @Override
    public void onNotificationReceived(Context context, Bundle payload) {
        super.onNotificationReceived(context, payload);
    }

    @Override
    public void onHandleRedirection(Activity activity, Bundle payload) {


        // Both the image URL and the activity name must be present, and the name must match the
        // SDK activity class ignoring case.
        if (payload.getString("gcm_image_url") != null &&
                payload.getString("gcm_activityName") !=
                        null && payload.getString("gcm_activityName").equalsIgnoreCase
                ("com.moe.pushlibrary.activities.MoEActivity")) {
            try {
                // Open the image URL in an external viewer
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse
                        (payload.getString("gcm_image_url")));
                // Starts the viewer in a new task rather than on the current activity's stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                // A launch failure, such as no app able to handle the URL, is only printed, so the
                // click handling does not crash.
                e.printStackTrace();
            }
        }
        // Evaluated independently of the image check above; only this branch's else falls back to
        // the SDK's redirection.
        if (payload.getString("gcm_webUrl") != null &&
                payload.getString("gcm_activityName") !=
                        null && payload.getString("gcm_activityName").equalsIgnoreCase
                ("com.moe.pushlibrary.activities.MoEActivity")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse
                        (payload.getString("gcm_webUrl")));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Fall back to the default redirection.
            super.onHandleRedirection(activity, payload);
        }
    }
}
