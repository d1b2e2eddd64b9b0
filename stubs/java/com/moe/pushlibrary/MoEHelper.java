// Stand-in for the MoEngage SDK's MoEHelper (the SDK is not served): written from this app's calls. An analytics
// service, so nothing is sent anywhere: tracked events are kept in memory (getTrackedEvents) and written to the log,
// user attributes are kept in SharedPreferences "moe_stub_user" (getUserAttributes) until logoutUser. Its first
// getInstance for an application also watches that application's activities: when the last started one stops, the
// AppBackgroundListeners added here are told, and a screen opened from a stand-in push notification hands the push
// payload to the PushMessageListener's onHandleRedirection.
package com.moe.pushlibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.moengage.core.listeners.AppBackgroundListener;
import com.moengage.pushbase.MoEPushHelper;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MoEHelper {

    private static final String TAG = "MoEHelper";
    private static final String PREFS = "moe_stub_user";
    private static MoEHelper instance;

    /** One event as trackEvent received it. */
    public static final class TrackedEvent {
        public final String name;
        public final Map<String, Object> attributes;

        TrackedEvent(String name, Map<String, Object> attributes) {
            this.name = name;
            this.attributes = attributes;
        }

        @Override
        public String toString() {
            return name + " " + attributes;
        }
    }

    private final Context context;
    private final List<TrackedEvent> trackedEvents = new CopyOnWriteArrayList<>();
    private final List<AppBackgroundListener> backgroundListeners = new CopyOnWriteArrayList<>();
    private int startedActivities;

    private MoEHelper(Context context) {
        this.context = context;
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    if (savedInstanceState == null) MoEPushHelper.getInstance().handleNotificationClick(activity);
                }
                @Override public void onActivityStarted(Activity activity) {
                    startedActivities++;
                }
                @Override public void onActivityStopped(Activity activity) {
                    if (startedActivities > 0) startedActivities--;
                    if (startedActivities == 0 && !activity.isChangingConfigurations()) {
                        for (AppBackgroundListener listener : backgroundListeners) listener.onAppBackground(MoEHelper.this.context);
                    }
                }
                @Override public void onActivityResumed(Activity activity) { }
                @Override public void onActivityPaused(Activity activity) { }
                @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
                @Override public void onActivityDestroyed(Activity activity) { }
            });
        }
    }

    public static synchronized MoEHelper getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) instance = new MoEHelper(app);
        return instance;
    }

    public void addAppBackgroundListener(AppBackgroundListener listener) {
        if (!backgroundListeners.contains(listener)) backgroundListeners.add(listener);
    }

    public void trackEvent(String eventName, PayloadBuilder payloadBuilder) {
        TrackedEvent event = new TrackedEvent(eventName, payloadBuilder.build());
        trackedEvents.add(event);
        Log.d(TAG, "trackEvent: " + event);
    }

    /** Every event tracked since this helper was made, oldest first. */
    public List<TrackedEvent> getTrackedEvents() {
        return Collections.unmodifiableList(trackedEvents);
    }

    public void setUniqueId(String uniqueId) {
        setUserAttribute("unique_id", uniqueId);
    }

    public void setFirstName(String firstName) {
        setUserAttribute("first_name", firstName);
    }

    public void setLastName(String lastName) {
        setUserAttribute("last_name", lastName);
    }

    public void setFullName(String fullName) {
        setUserAttribute("full_name", fullName);
    }

    public void setEmail(String email) {
        setUserAttribute("email", email);
    }

    public void setNumber(String number) {
        setUserAttribute("mobile", number);
    }

    public void setUserLocation(double latitude, double longitude) {
        setUserAttribute("location", latitude + "," + longitude);
    }

    /** Forgets the user: every attribute set above is cleared. */
    public void logoutUser() {
        prefs().edit().clear().apply();
        Log.d(TAG, "logoutUser");
    }

    public Map<String, ?> getUserAttributes() {
        return prefs().getAll();
    }

    private void setUserAttribute(String name, String value) {
        prefs().edit().putString(name, value).apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
