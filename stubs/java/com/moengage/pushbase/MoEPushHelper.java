// Stand-in for the MoEngage SDK's MoEPushHelper (the SDK is not served), written from this app's calls. Its payloads
// carry "push_from" = "moengage". handlePushPayload (called by MoEFireBaseHelper.passPushPayload) files the payload in
// the inbox (MoEInboxHelper) and runs it through the PushMessageListener set here (or the default one): received,
// then shown as a notification when the listener requires one. handleNotificationClick hands a tapped notification's
// payload to the listener's onHandleRedirection.
package com.moengage.pushbase;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.moengage.inbox.core.MoEInboxHelper;
import com.moengage.pushbase.model.NotificationPayload;
import com.moengage.pushbase.push.PushMessageListener;

import java.util.Map;

public class MoEPushHelper {

    public static final String MARKER_KEY = "push_from";
    public static final String MARKER_VALUE = "moengage";
    /** Extra the stand-in puts on the screen a notification tap opens. */
    public static final String EXTRA_FROM_NOTIFICATION = "moe_stub_from_notification";

    private static final MoEPushHelper instance = new MoEPushHelper();
    private PushMessageListener messageListener;

    public static MoEPushHelper getInstance() {
        return instance;
    }

    public boolean isFromMoEngagePlatform(Map<String, String> payload) {
        return payload != null && MARKER_VALUE.equals(payload.get(MARKER_KEY));
    }

    public void setMessageListener(PushMessageListener listener) {
        messageListener = listener;
    }

    public PushMessageListener getMessageListener() {
        if (messageListener == null) messageListener = new PushMessageListener();
        return messageListener;
    }

    public void handlePushPayload(Context context, Map<String, String> payload) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : payload.entrySet()) bundle.putString(entry.getKey(), entry.getValue());
        PushMessageListener listener = getMessageListener();
        listener.onNotificationReceived(context, bundle);
        MoEInboxHelper.getInstance().addMessage(context, bundle);
        if (!listener.isNotificationRequired(context, bundle)) return;
        NotificationPayload notificationPayload = new NotificationPayload(bundle);
        NotificationCompat.Builder builder = listener.onCreateNotification(context, notificationPayload);
        if (builder == null) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId(notificationPayload), builder.build());
    }

    /** Called for each new screen; one opened by a notification tap gets its payload redirected once. */
    public void handleNotificationClick(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || !intent.getBooleanExtra(EXTRA_FROM_NOTIFICATION, false)) return;
        intent.removeExtra(EXTRA_FROM_NOTIFICATION);
        Bundle payload = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        getMessageListener().onHandleRedirection(activity, payload);
    }

    /** One notification per campaign: a campaign's later push replaces its earlier one. */
    public static int notificationId(NotificationPayload payload) {
        String campaignId = payload.getCampaignId();
        return campaignId != null ? campaignId.hashCode() : (int) System.currentTimeMillis();
    }
}
