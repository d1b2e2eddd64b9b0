package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasalor.booksalonandspa.api.networkclient.ApiClient;
import com.drasalor.booksalonandspa.pushnotification.MyFirebaseMessagingService;
import com.drasalor.booksalonandspa.ui.activity.MoEDemo;
import com.drasalor.booksalonandspa.utill.Constants;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import standin.backend.Backend;

/** Runs the app under Robolectric against the stand-in backend, started in-process for each test class. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start(0);
        ApiClient.BASE_URL = backend.baseUrl();
        ApiClient.PAYMENT_URL = backend.payUrl();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Posts to the stand-in backend as the app does and returns the reply. */
    protected static JsonObject post(String path, String json) {
        Request request = new Request.Builder().url(backend.baseUrl() + path)
                .post(RequestBody.create(json, MediaType.get("application/json; charset=utf-8"))).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs a user in (registering a new mobile) through the backend's OTP flow and stores the session the way the
     * app's sign-in stores it; returns the user's id. Tests of other jobs start from here; the sign-in job itself is
     * tested through its screens.
     */
    protected static String signIn(String mobile) {
        String token = post("sendregisterotp", "{\"mobile\":\"" + mobile + "\"}").get("token").getAsString();
        JsonObject reply = post("login", "{\"mobile\":\"" + mobile + "\",\"otp\":\"" + backend.lastOtp(mobile)
                + "\",\"token\":\"" + token + "\"}");
        if (reply.get("status").getAsInt() != 200)
            reply = post("register", "{\"first_name\":\"Test\",\"last_name\":\"User\",\"email\":\"test@example.com\","
                    + "\"gender\":\"Female\",\"age\":\"30\",\"mobile\":\"" + mobile + "\",\"android_token\":\"\"}");
        String userId = reply.getAsJsonObject("data").get("id").getAsString();
        MoEDemo.pref.saveStringValue("userid", userId);
        MoEDemo.pref.saveStringValue("loginres", reply.toString());
        MoEDemo.pref.saveStringValue(Constants.SAVE_CARD_TOKEN, reply.get("token").getAsString());
        return userId;
    }

    /** The push service's part: it hands the app a registration token, which the app keeps and sends as its device id. */
    protected static void pushToken(String token) {
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken(token);
    }

    /** Lets the main looper run, and the clock move on, until the condition holds (replies come from another thread). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** The next activity that the given one started, or null. */
    protected static Intent next(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The texts of the visible text views under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }
}
