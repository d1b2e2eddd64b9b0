package com.drasalor.booksalonandspa;

import static com.drasalor.booksalonandspa.AppTest.post;

import android.content.Intent;

import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo;
import com.drasalor.booksalonandspa.payment.PaymentActivity;
import com.drasalor.booksalonandspa.ui.activity.MoEDemo;
import com.drasalor.booksalonandspa.utill.CartConstant;
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.Utils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

/**
 * The checkout tests' start: a device's cart built through the stand-in backend as the salon and slot screens build
 * it, then handed to the app as its cart reply is.
 */
final class Checkout {
    /** Rose Petal Ladies Salon: instant confirmation, Spotii and bank instalments. */
    static final String SALON = "1";

    private Checkout() {
    }

    /** The app keeps its cart and booking session in static fields, which outlive a test: start each one empty. */
    static void reset() {
        CartConstant.INSTANCE.emptyCart();
        Constants.selectedTypeCash = false;
        Constants.isTimerPause = false;
        Constants.addMoreService = false;
        Constants.BOOKING_ID = "";
        try { // the one alert Utils keeps may belong to a window of an earlier test
            java.lang.reflect.Field alert = Utils.class.getDeclaredField("dialogAlert");
            alert.setAccessible(true);
            alert.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The device id the app sends is the push token it keeps under pref "token", handed to it by the push service. */
    static void device(String deviceId) {
        AppTest.pushToken(deviceId);
    }

    /** Adds the services (of one salon) to the device's cart, as the salon screen's add buttons do. */
    static JsonObject cart(String deviceId, String userId, String... subserviceIds) {
        JsonObject cart = null;
        for (String sub : subserviceIds)
            cart = post("v0.1/create/cart/service", "{\"cartId\":\"" + (cart == null ? "" : cart.getAsJsonObject("data").get("id").getAsString())
                    + "\",\"deviceId\":\"" + deviceId + "\",\"userId\":\"" + userId + "\",\"subserviceId\":\"" + sub
                    + "\",\"shouldClearMeta\":1}");
        return cart;
    }

    /** Adds the salon's services to the device's cart and holds the first free slot for each on the next working day. */
    static JsonObject scheduledCart(String deviceId, String userId, String... subserviceIds) {
        String cartId = cart(deviceId, userId, subserviceIds).getAsJsonObject("data").get("id").getAsString();
        String day = null;
        for (JsonElement d : post("v0.1/express/booking/dates", "{\"cartId\":\"" + cartId + "\"}").getAsJsonArray("dates"))
            if (day == null && d.getAsJsonObject().get("working").getAsString().equals("Yes")
                    && !d.getAsJsonObject().get("date").getAsString().equals(LocalDate.now().toString()))
                day = d.getAsJsonObject().get("date").getAsString();
        for (String sub : subserviceIds) {
            String prof = null, time = null;
            for (JsonElement p : post("v0.1/salon/professionals", "{\"saloon_id\":\"" + SALON + "\",\"date\":\"" + day + "\"}")
                    .getAsJsonArray("data")) {
                for (JsonElement t : post("v0.1/professional/slots", "{\"saloon_id\":\"" + SALON + "\",\"date\":\"" + day
                        + "\",\"deviceId\":\"" + deviceId + "\",\"professional_id\":\"" + p.getAsJsonObject().get("id").getAsString()
                        + "\",\"service_id\":\"" + sub + "\"}").getAsJsonArray("data"))
                    if (time == null && t.getAsJsonObject().get("status").getAsInt() == 1) {
                        time = t.getAsJsonObject().get("time").getAsString();
                        prof = p.getAsJsonObject().get("id").getAsString();
                    }
            }
            post("professionaltempbookingslots", "{\"saloonId\":\"" + SALON + "\",\"professionalId\":\"" + prof + "\",\"cartId\":\""
                    + cartId + "\",\"bookingDate\":\"" + day + "\",\"start_time\":\"" + time + "\",\"deviceId\":\"" + deviceId
                    + "\",\"serviceId\":\"" + sub + "\"}");
        }
        return post("v0.1/view/cart", "{\"deviceId\":\"" + deviceId + "\"}");
    }

    /**
     * Hands a cart reply to the app as its v0.1/view/cart reply does (a cart of salon services, type "2"), with the
     * slot timer started now as the slot screen starts it.
     */
    static void load(JsonObject cartReply) {
        load(cartReply, "2");
    }

    /** The same for a cart of the given type ("1" at home, "2" at the salon), as the salon screen stores it. */
    static void load(JsonObject cartReply, String type) {
        MoEDemo.pref.saveStringValue(Constants.LAST_SERVICE_TYPE, type);
        MoEDemo.pref.saveStringValue("cart_start_time", String.valueOf(System.currentTimeMillis()));
        CartConstant.INSTANCE.parseCartDetailsFromJSONresponse(cartReply.toString());
    }

    /**
     * The intent the slot screen (BookServiceListActivity, opened from the salon) opens the booking review with once
     * every slot is held.
     */
    static Intent review() {
        return new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)
                .putExtra(Constants.SELECTED_CART, Constants.cartModel.getData())
                .putExtra("cart_id", BookingSessionPojo.cartId).putExtra("isSkipCartFlow", true);
    }
}
