// Stand-in for the MoEngage inbox's MoEInboxHelper (not served), written from this app's calls. Each push handed to
// MoEFireBaseHelper.passPushPayload becomes a message here (addMessage), kept in SharedPreferences "moe_stub_inbox"
// for 30 days, newest first; a later push of the same campaign (gcm_campaign_id) replaces the earlier. The async calls
// read the store at once and answer on the main thread.
package com.moengage.inbox.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.moengage.inbox.core.listener.OnMessagesAvailableListener;
import com.moengage.inbox.core.listener.UnClickedCountListener;
import com.moengage.inbox.core.model.InboxMessage;
import com.moengage.inbox.core.model.MediaContent;
import com.moengage.inbox.core.model.TextContent;
import com.moengage.pushbase.model.NotificationPayload;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class MoEInboxHelper {

    private static final String TAG = "MoEInboxHelper";
    private static final String PREFS = "moe_stub_inbox";
    private static final String KEY_MESSAGES = "messages";
    private static final long LIFETIME_MS = 30L * 24 * 60 * 60 * 1000;
    private static final MoEInboxHelper instance = new MoEInboxHelper();

    public static MoEInboxHelper getInstance() {
        return instance;
    }

    /** Files a push payload as a new, unclicked message. */
    public synchronized void addMessage(Context context, Bundle payload) {
        try {
            long now = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            for (String key : payload.keySet()) json.put(key, payload.getString(key));
            json.put("MOE_MSG_RECEIVED_TIME", now);
            String id = payload.getString(NotificationPayload.KEY_CAMPAIGN_ID, UUID.randomUUID().toString());
            JSONArray stored = load(context), kept = new JSONArray();
            kept.put(new JSONObject().put("id", id).put("received", now).put("expiry", now + LIFETIME_MS)
                    .put("clicked", false).put("payload", json));
            for (int i = 0; i < stored.length(); i++) {
                if (!id.equals(stored.getJSONObject(i).getString("id"))) kept.put(stored.getJSONObject(i));
            }
            save(context, kept);
        } catch (JSONException e) {
            Log.e(TAG, "message not stored: " + e);
        }
    }

    public void fetchAllMessagesAsync(Context context, OnMessagesAvailableListener listener) {
        // Unlike the MoEngage SDK, whose async inbox calls read messages off the calling thread,
        // this stub reads and prunes the store on the calling thread. Only the listener call is
        // posted to the main thread.
        ArrayList<InboxMessage> messages = fetchAllMessages(context);
        new Handler(Looper.getMainLooper()).post(() -> listener.onMessagesAvailable(messages));
    }

    public void getUnClickedMessagesCountAsync(Context context, UnClickedCountListener listener) {
        // As with fetchAllMessagesAsync, the count is worked out here on the calling thread, which
        // also drops expired messages. Only the callback is posted to the main thread.
        long count = getUnClickedMessagesCount(context);
        new Handler(Looper.getMainLooper()).post(() -> listener.onCountAvailable(count));
    }

    public long getUnClickedMessagesCount(Context context) {
        long count = 0;
        for (InboxMessage message : fetchAllMessages(context)) if (!message.isClicked()) count++;
        return count;
    }

    public synchronized void trackMessageClicked(Context context, InboxMessage message) {
        message.setClicked(true);
        try {
            JSONArray stored = load(context);
            for (int i = 0; i < stored.length(); i++) {
                if (stored.getJSONObject(i).getString("id").equals(message.getId())) stored.getJSONObject(i).put("clicked", true);
            }
            save(context, stored);
        } catch (JSONException e) {
            Log.e(TAG, "click not stored: " + e);
        }
    }

    /** The messages not yet expired, newest first; expired ones are dropped from the store. */
    private synchronized ArrayList<InboxMessage> fetchAllMessages(Context context) {
        ArrayList<InboxMessage> messages = new ArrayList<>();
        JSONArray stored = load(context), kept = new JSONArray();
        long now = System.currentTimeMillis();
        try {
            for (int i = 0; i < stored.length(); i++) {
                JSONObject entry = stored.getJSONObject(i);
                if (entry.getLong("expiry") <= now) continue;
                kept.put(entry);
                JSONObject payload = entry.getJSONObject("payload");
                String imageUrl = payload.optString(NotificationPayload.KEY_IMAGE_URL, null);
                messages.add(new InboxMessage(entry.getString("id"), payload,
                        new TextContent(payload.optString(NotificationPayload.KEY_TITLE), payload.optString(NotificationPayload.KEY_MESSAGE),
                                payload.optString(NotificationPayload.KEY_SUMMARY)),
                        imageUrl != null ? new MediaContent(imageUrl) : null,
                        isoTime(entry.getLong("received")), isoTime(entry.getLong("expiry")), entry.getBoolean("clicked")));
            }
        } catch (JSONException e) {
            Log.e(TAG, "inbox store unreadable: " + e);
        }
        if (kept.length() != stored.length()) save(context, kept);
        return messages;
    }

    private static String isoTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static JSONArray load(Context context) {
        try {
            return new JSONArray(prefs(context).getString(KEY_MESSAGES, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static void save(Context context, JSONArray messages) {
        prefs(context).edit().putString(KEY_MESSAGES, messages.toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
