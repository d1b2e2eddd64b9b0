/*
 * Confirms a package purchase, then lets the user schedule the package, open appointments or go
 * home. On creation, static flags choose the first request: a gift-card status update, a cash
 * commit, or a package-detail fetch that stores the user package id. httpResponse is the single
 * callback for every request and chains the next step by matching the api name. Several steps call
 * reset, which clears the shared booking session in BookingSessionPojo and Constants, so the flags
 * and coupons must be read before it runs. Tapping the hair row fetches the package schedule and
 * either opens the service list or shows a booking-type dialog.
 */
package com.drasalor.booksalonandspa.ui.activity.packages.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo;
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo;
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests;
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.callbacks.DialogListener;
import com.drasalor.booksalonandspa.prefs.PreferenceModel;
import com.drasalor.booksalonandspa.search.model.FilterModel;
import com.drasalor.booksalonandspa.ui.activity.AppointmentActivity;
import com.drasalor.booksalonandspa.ui.activity.HomeScreen;
import com.drasalor.booksalonandspa.ui.activity.packages.model.PackageDetailResponse;
import com.drasalor.booksalonandspa.ui.activity.packages.services.ServicePackageListActivity;
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.Utils;
import com.drasalor.booksalonandspa.utill.logger.Logger;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class PackagePurchaseConfirmed extends BaseActivity implements IHttpresponse, View.OnClickListener, DialogListener {
    ImageView ibback;
    RelativeLayout rlhair;
    /**
     * Set only by the packagedetails reply. The rlhair tap checks it and fetches the details again
     * while it is empty or null.
     */
    private String userPackageId = "";
    TextView tv_appointment;

    HTTPRequests httprequest;
    RegisterPojo pojo;
    /**
     * The last schedule reply. openServicePackageListActivity passes it on as the packageCart
     * extra, so it has to be set before either booking type is opened.
     */
    private FilterModel filterResponse;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump interceptors act on the views this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_confirm);
        ButterKnife.bind(this);
        httprequest = new HTTPRequests(this);
        getLoginData();
        // The flag is read here, before any reset, because reset sets it to false. The gift
        // payload is also built first, while giftCardCoupon still holds the code.
        if (Constants.isGiftCardApply) {
            showHood();
            String payload = getUpdateGiftPayLoad(Constants.BOOKING_ID);
            httprequest.updateGiftCodeStatus(TAG, payload);
        } else if (Constants.isGiftCardApply == false) {
            if (Constants.selectedTypeCash) {
                showHood();
                httprequest.commitPackage(TAG, commitBooking(Constants.selectedTypeCash));
            } else {
                // reset runs before the fetch. getPackageDetail reads only the user id,
                // BookingSessionPojo.packageId and the location, none of which reset clears.
                reset();
                showHood();
                getPackageDetail();
            }
        }

        // The back arrow is hidden. The system back button still leaves through onBackPressed,
        // which also resets the session.
        ibback.setVisibility(View.INVISIBLE);
    }

    @Override
    public void eventClickListener(String eventFor, String eventType) {

    }

    @Override
    public void httpResponse(String api, String response) {
        Logger.i(TAG, "httpResponse" + response);
        try {


            // Matched by suffix, unlike the other branches, which compare the whole name ignoring
            // case.
            if (api.endsWith("updategiftvoucherstatus")) {
                // After the gift update, a cash payment goes on to the commit with the loader
                // still shown. Any other payment clears the session and fetches the details.
                if (Constants.selectedTypeCash) {
                    httprequest.commitPackage(TAG, commitBooking(Constants.selectedTypeCash));
                } else {
                    hideHood();
                    reset();
                    getPackageDetail();
                }
            } else if (api.equalsIgnoreCase("bookingcancel")) {
                hideHood();
                Toast.makeText(getApplicationContext(), "Booking cancelled", Toast.LENGTH_LONG).show();
            } else if (api.equalsIgnoreCase("v0.1/save/cards")) {
                hideHood();
                try {
                    if (!response.isEmpty()) {
                        JSONObject jo = new JSONObject(response);

                        Utils.showMessageAlert(PackagePurchaseConfirmed.this, getString(R.string.alert), jo.getString("message"), getString(R.string.ok), getString(R.string.no), false, "EVENT_SAVE_CARD_SUCCESS", PackagePurchaseConfirmed.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (api.equalsIgnoreCase("packagedetails")) {
                try {
                    Gson gson = new Gson();
                    // A missing data or userPackage object throws into the catch below, which
                    // hides the loader and shows a retry toast and leaves userPackageId unchanged.
                    // A null id is stored as it is, and the rlhair tap treats it like an empty
                    // one.
                    PackageDetailResponse response1 = gson.fromJson(response, PackageDetailResponse.class);
                    userPackageId = response1.getData().getUserPackage().getId();
                    hideHood();

                } catch (Exception e) {
                    hideHood();
                    Logger.i(TAG, e.toString());
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Unable to load package details, please try again", Toast.LENGTH_LONG).show();
                }
            } else if (api.equalsIgnoreCase("v0.1/package/schedule")) {
                hideHood();
                Gson gson = new Gson();
                filterResponse = gson.fromJson(response, FilterModel.class);
                // A non-200 reply does nothing beyond hiding the loader.
                if (filterResponse.getStatus() == 200) {
                    String express_booking = "";
                    String skip_stylist_only = "";
                    // Missing flags become empty strings, so the checks below never call
                    // equalsIgnoreCase on null.
                    if(filterResponse.getData().getExpressBooking()!=null){
                        express_booking = filterResponse.getData().getExpressBooking();
                    }
                    if(filterResponse.getData().getSkip_stylist_only()!=null){
                        skip_stylist_only = filterResponse.getData().getSkip_stylist_only();
                    }
                    // express_booking "No" is checked first. With No/Yes the custom list opens.
                    // With Yes/Yes, or a missing express flag and Yes, the express list opens. Any
                    // other pair, such as Yes/No, shows the chooser dialog.
                    if (express_booking.equalsIgnoreCase("No")) {
                        openServicePackageListActivity(Constants.CUSTOM_BOOKING_TYPE);
                    }else if(skip_stylist_only.equalsIgnoreCase("Yes")){
                        openServicePackageListActivity(Constants.EXPRESS_BOOKING_TYPE);
                    }
                    else {
                        // This activity is passed as both context and listener. The customBooking
                        // and expressBooking ids are handled in onClick below.
                        Utils.dialogBookingType(this, false, this, filterResponse.getData().getBusinessCategory());

                    }


                }
            } else if (api.equalsIgnoreCase("updatepackagebuy")) {
                hideHood();
                reset();
                getPackageDetail();
            }
        } catch (Exception e) {
            hideHood();
            reset();
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Something went wrong, please try again", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the commit body for Constants.BOOKING_ID. It marks both status and payment_status
     * Complete and sends empty traceId and referenceId. A JSON error yields the empty string.
     */
    private String commitBooking(boolean isPayType) {
        String payload = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", pref.getStringValue("userid"));
            jsonObject.put("bookingId", Constants.BOOKING_ID);
            jsonObject.put("status", "Complete");
            jsonObject.put("payment_status", "Complete");
            jsonObject.put("traceId", "");
            jsonObject.put("referenceId", "");

            payload = jsonObject.toString();
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
        return payload;
    }

    /**
     * Clears the booking session held in static fields: discounts, coupons, VAT, total, hair
     * length, blocked date, timer state and the gift, promo and cash flags. It leaves BOOKING_ID,
     * packageId and serviceOfferApply alone. The navigation paths below clear serviceOfferApply
     * themselves.
     */
    private void reset() {
        Constants.selectedTypeCash = false;
        BookingSessionPojo.serviceOfferDiscount = 0;
        BookingSessionPojo.dayOfferDiscount = 0;
        BookingSessionPojo.giftCardCoupon = "";
        BookingSessionPojo.promoCardCoupon = "";
        Constants.promoCardAmount = 0;
        Constants.gistCardAmount = 0;
        BookingSessionPojo.giftCardDiscount = 0;
        BookingSessionPojo.promoCardDiscount = 0;
        BookingSessionPojo.vat = 0;
        BookingSessionPojo.totalAmount = 0;
        BookingSessionPojo.hairlength = "";
        Constants.blockedSelectedDate = null;
        Constants.isGiftCardApply = false;
        Constants.isPromoApply = false;

        BookingSessionPojo.timerComplete = false;
        BookingSessionPojo.timerMillisec = 0;
    }

    /**
     * Builds a promo update body with the user id read from a new PreferenceModel, the booking id
     * and the applied promo coupon.
     */
    private String getUpdatePromoPayLoad(String bookingID) {
        String payload = "";
        PreferenceModel preferenceModel = new PreferenceModel(this);
        String userid = preferenceModel.getStringValue("userid");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userid);
            jsonObject.put("bookingId", bookingID);
            jsonObject.put("code", BookingSessionPojo.promoCardCoupon);
            payload = jsonObject.toString();
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
        return payload;
    }


    /**
     * The gift update body carries only the booking id and the gift coupon, with no user id.
     */
    private String getUpdateGiftPayLoad(String bookingID) {
        String payload = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bookingId", bookingID);
            jsonObject.put("code", BookingSessionPojo.giftCardCoupon);
            payload = jsonObject.toString();
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
        return payload;
    }

    /**
     * A malformed saved login throws and leaves pojo unchanged, and the error is only printed. A
     * missing one leaves pojo null.
     */
    private void getLoginData() {
        try {
            Gson gson = new Gson();
            pojo = gson.fromJson(pref.getStringValue("loginres"), RegisterPojo.class);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Called by the generated binder for the three bound views, each one distinguished by its id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibback:
                reset();
                Constants.serviceOfferApply = false;
                Intent intent = new Intent(getApplicationContext(), HomeScreen.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so the
                // home screen becomes the only one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;

            case R.id.rlhair:
                // Without a user package id, the tap only fetches the details again, and the user
                // must tap once more after they arrive.
                if (userPackageId == null || userPackageId.isEmpty()) {
                    showHood();
                    getPackageDetail();
                    break;
                }
                reset();
                Constants.serviceOfferApply = false;
                BookingSessionPojo.timerComplete = false;
                getCartList(userPackageId);
                break;
            case R.id.tv_appointment:
                reset();
                Constants.serviceOfferApply = false;
                Intent intent1 = new Intent(getApplicationContext(), AppointmentActivity.class);
                BookingSessionPojo.timerComplete = false;
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent1);
                finish();

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first. Home is then started with CLEAR_TOP, which closes
        // the activities above an existing HomeScreen in the task.
        super.onBackPressed();
        reset();
        Constants.serviceOfferApply = false;
        Intent intent = new Intent(getApplicationContext(), HomeScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Requests details for the catalog package in BookingSessionPojo.packageId at the current
     * location. A JSON error is only logged.
     */
    private void getPackageDetail() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", pref.getStringValue("userid"));
            jsonObject.put("packageId", BookingSessionPojo.packageId);
            jsonObject.put("lat", Constants.lat);
            jsonObject.put("lng", Constants.lng);
            Log.d("Api-input-->", jsonObject.toString());
            httprequest.getPackageDetail(TAG, jsonObject.toString());

        } catch (Exception se) {
            Logger.i(TAG, se.toString());
        }
    }

    /**
     * Posts to v0.1/package/schedule with the user package id rather than the catalog packageId,
     * the stored token as deviceId, and the location. The reply is handled in the schedule branch
     * of httpResponse.
     */
    private void getCartList(String userPackageId) {
        JSONObject jsonObj = new JSONObject();
        try {
            showHood();
            jsonObj.put("packageId", userPackageId);
            jsonObj.put("userId", pref.getStringValue("userid"));
            jsonObj.put("deviceId", pref.getStringValue("token"));
            jsonObj.put("lat", Constants.lat);
            jsonObj.put("lng", Constants.lng);
            httprequest.callAPI(TAG, jsonObj.toString(), "v0.1/package/schedule");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the two buttons of the booking-type dialog and opens the matching list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customBooking:
                openServicePackageListActivity(Constants.CUSTOM_BOOKING_TYPE);
                break;
            case R.id.expressBooking:
                openServicePackageListActivity(Constants.EXPRESS_BOOKING_TYPE);
                break;
        }
    }

    /**
     * Passes the schedule reply and the booking type to the service list with openFrom set to
     * Confirm, then finishes, so back from the list does not return to this screen.
     */
    private void openServicePackageListActivity(String type) {
        Intent intent = new Intent(getApplicationContext(), ServicePackageListActivity.class);
        intent.putExtra("packageCart", filterResponse);
        intent.putExtra("booking_type", type);
        intent.putExtra("openFrom", "Confirm");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
