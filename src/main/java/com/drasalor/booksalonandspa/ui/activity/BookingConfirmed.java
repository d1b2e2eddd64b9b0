/*
 * Runs when the screen opens: onCreate picks one server request from session flags and intent
 * extras, and HTTPRequests calls back into httpResponse with the endpoint key. On some
 * bookingupdate replies, httpResponse may send one follow-up commit, guarded by
 * isCommitBookingCall. The calendar option follows a fixed chain: onViewClicked parses the slot
 * times into sDate and enDate, getCalendars loads the device calendars, and
 * populateCalendarSpinner chooses m_selectedCalendarId. checkPermission then inserts the event at
 * once, or asks for permission and inserts from onRequestPermissionsResult. Every route away from
 * the screen starts a new task with the back stack cleared.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.api.model.bookingcancel.BookingCancelPojo;
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo;
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo;
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests;
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.ui.activity.packages.services.ServicePackageListActivity;
import com.drasalor.booksalonandspa.ui.activity.servicebook.BookServiceListActivity;
import com.drasalor.booksalonandspa.utill.CartConstant;
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent;
import com.drasalor.booksalonandspa.utill.Utils;
import com.drasalor.booksalonandspa.utill.logger.Logger;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen shown after a booking is placed. It finishes the booking on the server by sending a
 * commit, a gift-code update or a home-service request, depending on session state. It logs
 * analytics and lets the user open appointments, go home or add the slot to a device calendar.
 * Booking state is read from the static holders BookingSessionPojo, Constants and CartConstant,
 * and resetBookingState() clears it on every exit path.
 */
public class BookingConfirmed extends BaseActivity implements IHttpresponse {

    /**
     * The view fields are filled by the generated binder during ButterKnife.bind in onCreate and
     * must not be used before that call.
     */
    ImageView ibback;
    TextView tvTitle;
    /**
     * Created in onCreate with this activity as the response listener, so every reply arrives in
     * httpResponse.
     */
    HTTPRequests httprequest;
    /**
     * Parsed from the stored login response by getLoginData; it stays null if parsing fails, and
     * the analytics calls that read it then throw inside their catch blocks.
     */
    RegisterPojo pojo;
    TextView txt_msg_2;
    RelativeLayout rlappointment;
    RelativeLayout rlcal;
    RelativeLayout rlhome;
    /**
     * Device default zone, captured in onCreate; it is used both to parse the slot times and as
     * the event's timezone id.
     */
    TimeZone timeZone;
    LinearLayout linInstant;
    ConstraintLayout linNonInstant;
    ImageView imgWaiting;
    TextView txtsuccess;
    TextView txt2;
    /**
     * sTime and eTime hold 12-hour times with an AM/PM marker, and calDate holds the date part;
     * the calendar click joins them for parsing.
     */
    String calTitle = "", calDesc = "", sTime = "", eTime = "", calDate = "";
    Uri event = null;
    /**
     * Request code sent with the calendar permission request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_ALL = 1;
    /**
     * Filled by getCalendars; it is null when the calendar provider returns no rows.
     */
    private MyCalendar[] m_calendars;
    /**
     * Start of the calendar event in epoch milliseconds, computed in the calendar click and read
     * by addAppointmentsToCalender; enDate is its end.
     */
    private long sDate;
    /**
     * Stays "0" unless populateCalendarSpinner finds a calendar whose name matches.
     */
    private String m_selectedCalendarId = "0";
    private long enDate;
    /**
     * Copied from the session booking date at the end of onCreate; it is the calendar date for
     * bookings that are not packages.
     */
    private String date = "";
    /**
     * Allows at most one fallback commit per activity instance after a failed or empty
     * bookingupdate reply.
     */
    private boolean isCommitBookingCall = true;

    /**
     * Returns false as soon as any listed permission is not granted; a null context, a null array
     * or an empty list all return true without checking.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump's inflation interceptors apply to this screen's
        // views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void httpResponse(String strUrl, String response) {
        Logger.i(TAG, "httpResponse" + response);
        try {
            // A home-service reply clears the server-side cart for this device whatever the
            // response body says.
            if (strUrl.equalsIgnoreCase("homeservicebookings")) {
                hideHood();
                clearCart();
            } else if (strUrl.equalsIgnoreCase("bookingupdate")) {
                // A non-empty reply other than "fail" only hides the progress indicator. An empty
                // reply or "fail" sends one commit with the current cash flag. For example, a
                // first "fail" sends the commit and clears the flag, and a later failing
                // bookingupdate reply then only hides the indicator.
                if (response.length() != 0) {
                    if (!response.equalsIgnoreCase("fail")) {
                        hideHood();
                        try {
                            if (response.equalsIgnoreCase("fail")) {
                                httprequest.commitBooking(TAG, cancelBooking());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (isCommitBookingCall) {
                        httprequest.commitBooking(TAG, commitBooking(Constants.selectedTypeCash));
                        // The flag is cleared after the request is sent, so a repeated failure
                        // ends in hideHood instead of another commit.
                        isCommitBookingCall = false;
                    } else {
                        hideHood();
                    }
                } else if (isCommitBookingCall) {
                    httprequest.commitBooking(TAG, commitBooking(Constants.selectedTypeCash));
                    isCommitBookingCall = false;
                } else {
                    hideHood();
                }
            } else if (strUrl.endsWith("updategiftvoucherstatus")) {
                hideHood();
            } else if (strUrl.equalsIgnoreCase("bookingcancel")) {
                hideHood();
                BookingCancelPojo pojo = new Gson().fromJson(response, BookingCancelPojo.class);
                // Status 200 with a refund type shows the server message and routes by that type.
                // Without a refund type, the cancel alert appears only when the message contains
                // "2". Status 201 shows a generic error, and the empty refund type sends OK to the
                // home screen.
                if (pojo.getStatus() == 200) {
                    if (pojo.getRefundType() != null) {
                        displayAlert(pojo.getMessage(), pojo.getRefundType());
                    } else {
                        if (pojo.getMessage().contains("2")) {
                            displayAlert(getString(R.string.alert_cancel), "");
                        }
                    }
                } else if (pojo.getStatus() == 201) {
                    Log.d(TAG, pojo.getMessage());
                    displayAlert(getString(R.string.sorry), getString(R.string.booking_cancel_error), "");
                }
            }
        } catch (Exception e) {
            hideHood();
            e.printStackTrace();
        }
    }

    /**
     * Identifies the cart by the stored "token" preference; a JSON failure is printed and no
     * request is sent.
     */
    private void clearCart() {
        try {
            JSONObject object = new JSONObject();
            object.put("deviceId", pref.getStringValue("token"));
            httprequest.callAPI("Clear Cart", object.toString(), "v0.1/remove/cart");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of the three countdown timers is cancelled in its own try block, so a failure in one
     * does not skip the others or the cart reset that follows.
     */
    private void resetBookingState() {
        try {
            if (BookingReview.countDownTimer != null) {
                BookingReview.countDownTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (ServicePackageListActivity.countDownTimer != null) {
                ServicePackageListActivity.countDownTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (BookServiceListActivity.countDownTimer != null) {
                BookServiceListActivity.countDownTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Constants.selectedTypeCash = false;
        Constants.clearStoreCart();
        CartConstant.INSTANCE.emptyCart();
        pref.getStringValue("");
        pref.getStringValue("");
        pref.getStringValue("");
        // The last service type is read after emptyCart has run, so the saved value reflects the
        // cart's state after it was emptied.
        pref.saveStringValue("lastServiceType", CartConstant.INSTANCE.getLastAddedServiceType());
    }

    /**
     * Builds the gift-code update body from the booking id and the session gift coupon; it returns
     * an empty string if JSON building fails.
     */
    private String getUpdateGiftPayLoad(String bookingID) {

        String payload = "";
        try {
            JSONObject object = new JSONObject();
            object.put("bookingId", bookingID);
            object.put("code", BookingSessionPojo.giftCardCoupon);
            payload = object.toString();
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
        return payload;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.booking_confimation_screen);
        ButterKnife.bind(this);
        httprequest = new HTTPRequests(this);
        // Only the on-screen back arrow is hidden; the system back action still goes through
        // onBackPressed.
        ibback.setVisibility(android.view.View.GONE);
        getLoginData();
        Glide.with(this).load(R.drawable.hourglass).into(imgWaiting);
        timeZone = TimeZone.getDefault();

        // The first selected service supplies the time, professional and service name. An empty
        // session list makes get(0) throw, and the whole analytics block is logged and skipped.
        try {
            String strSelectedTime = "",
                    strSelectedProfessional = "", strSelectedService = "",
                    strStatusExternal = "Pending", strPaymentType = "Cash";
            if (BookingSessionPojo.l_serviceselected.get(0).selectedTime != null)
                strSelectedTime = BookingSessionPojo.l_serviceselected.get(0).selectedTime.getTime();
            if (BookingSessionPojo.l_serviceselected.get(0).selectedProf != null)
                strSelectedProfessional = BookingSessionPojo.l_serviceselected.get(0).selectedProf.getUsername();
            if (BookingSessionPojo.l_serviceselected.get(0).getService() != null)
                strSelectedService = BookingSessionPojo.l_serviceselected.get(0).getService();
            // Non-cash bookings are reported as "Online" with status "Complete"; cash bookings
            // keep "Cash" and "Pending".
            if (!Constants.selectedTypeCash) {
                strPaymentType = "Online";
                strStatusExternal = "Complete";
            }
            try {
                if (BookingSessionPojo.l_serviceselected != null) {
                    if (BookingSessionPojo.l_serviceselected.size() > 0) {
                        String couponnew = "";
                        // The promo card coupon wins when it is non-empty; otherwise the plain
                        // promo code is reported, even when it is empty.
                        if (!TextUtils.isEmpty(BookingSessionPojo.promoCardCoupon))
                            couponnew = BookingSessionPojo.promoCardCoupon;
                        else
                            couponnew = BookingSessionPojo.promoCode;
                        String totalDiscount = "";
                        // The card discount is reported when it is positive, otherwise the promo
                        // price. For example, a card discount of 0 and a promo price of 15 reports
                        // the promo price as text.
                        if (BookingSessionPojo.promoCardDiscount > 0) {
                            totalDiscount = totalDiscount + BookingSessionPojo.promoCardDiscount;
                        } else {
                            totalDiscount = totalDiscount + BookingSessionPojo.promoPrice;
                        }
                        new FirebaseLogEvent(BookingConfirmed.this).postSuccessfullBooking(pojo.getData().getId(), BookingSessionPojo.salonId, BookingSessionPojo.salonName, Utils.currentDateTime(), strPaymentType, BookingSessionPojo.totalAmount + "", couponnew, BookingSessionPojo.totalAmount + "", totalDiscount, BookingSessionPojo.salonCatId, BookingSessionPojo.address, Utils.currentDateTime(), strSelectedTime, BookingSessionPojo.vat + "", BookingSessionPojo.giftCardCoupon, BookingSessionPojo.giftCardDiscount + "", strSelectedProfessional, strSelectedService, "Confirm", strStatusExternal, "", "");
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Successful Booking exception --> " + e.toString());
            }
        } catch (Exception e) {
            Log.e(TAG, "Successful Booking exception --> " + e.toString());
        }
        // Service type "1" takes the home-service path: it sends a home request instead of a
        // commit, and with no connection it only shows a toast and sends nothing.
        if ("1".equals(CartConstant.INSTANCE.getLastAddedServiceType())) {
            if (Utils.isInternetAvilable(this)) {
                showHood();
                txtsuccess.setText("Your request has been sent to the Salon.");
                txt2.setText("You will be contacted shortly.");
                // INVISIBLE rather than GONE keeps the calendar option's space in the layout while
                // hiding it.
                rlcal.setVisibility(android.view.View.INVISIBLE);
                httprequest.homeBooking(TAG, homeBooking());
            } else {
                Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            }
        } else {
            // When the intent carries TYPE, the commit always reports payment as complete,
            // whatever the cash flag says.
            if (getIntent().hasExtra(Constants.TYPE)) {
                showHood();
                httprequest.commitBooking(TAG, commitBooking(false));
            } else {
                String paymentTyoe = "Online";
                // The category defaults to "At Home" and becomes "Women" when salonCatId is "2".
                String category = "At Home";
                if (Constants.selectedTypeCash) {
                    paymentTyoe = "Cash";
                }
                if (BookingSessionPojo.salonCatId.equals("2")) {
                    category = "Women";
                } else if (BookingSessionPojo.salonCatId.equals("2")) {
                    category = "Men";
                }
                try {
                    if (BookingSessionPojo.l_serviceselected != null) {
                        if (BookingSessionPojo.l_serviceselected.size() > 0) {
                            new FirebaseLogEvent(BookingConfirmed.this).postSuccessfullPurchase(pojo.getData().getId(), BookingSessionPojo.salonId, BookingSessionPojo.salonName, paymentTyoe, BookingSessionPojo.promoCardCoupon, "" + BookingSessionPojo.totalAmount, BookingSessionPojo.promoCardDiscount + "", category, BookingSessionPojo.address, BookingSessionPojo.bookingDate, BookingSessionPojo.l_serviceselected.get(0).selectedTime.getTime(), BookingSessionPojo.vat + "", BookingSessionPojo.giftCardCoupon, BookingSessionPojo.giftCardDiscount + "", BookingSessionPojo.l_serviceselected.get(0).selectedProf != null ? BookingSessionPojo.l_serviceselected.get(0).selectedProf.getUsername() : "", BookingSessionPojo.l_serviceselected.get(0).getService(), BookingSessionPojo.cartTotal + "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Decision table: neither gift nor promo applied sends a commit; promo only just
                // hides the indicator; both applied sends a gift update if a coupon exists. Gift
                // only falls to the else-if branch, which sends a gift update when the coupon is
                // non-empty and does nothing otherwise.
                if (!Constants.isGiftCardApply || Constants.isPromoApply) {
                    if (Constants.isPromoApply && !Constants.isGiftCardApply) {
                        hideHood();
                    } else if (Constants.isGiftCardApply && Constants.isPromoApply) {
                        showHood();
                        if (BookingSessionPojo.giftCardCoupon.length() > 0)
                            httprequest.updateGiftCodeStatus(TAG, getUpdateGiftPayLoad(Constants.BOOKING_ID));
                    } else {
                        showHood();
                        httprequest.commitBooking(TAG, commitBooking(Constants.selectedTypeCash));
                    }
                } else if (BookingSessionPojo.giftCardCoupon.length() > 0) {
                    showHood();
                    httprequest.updateGiftCodeStatus(TAG, getUpdateGiftPayLoad(Constants.BOOKING_ID));
                }
            }
        }
        // Read after the request dispatch; the calendar click later uses it as the default date.
        date = BookingSessionPojo.bookingDate;
        // Package bookings carry start and end extras. For them the success text changes, and the
        // pending layout replaces the instant one only when instant_confirm_booking is "No",
        // ignoring case.
        if (getIntent().hasExtra(Constants.PACKAGE_START_TIME) && getIntent().hasExtra(Constants.PACKAGE_END_TIME)) {
            txtsuccess.setText(getString(R.string.appointment_scheduled));
            if (getIntent().hasExtra("instant_confirm_booking")) {
                if (getIntent().getStringExtra("instant_confirm_booking").equalsIgnoreCase("No")) {
                    linInstant.setVisibility(android.view.View.GONE);
                    linNonInstant.setVisibility(android.view.View.VISIBLE);
                    rlcal.setVisibility(android.view.View.GONE);
                    rlappointment.setVisibility(android.view.View.VISIBLE);
                    txt_msg_2.setVisibility(android.view.View.VISIBLE);
                }
            }
        } else {
            // For other bookings the session's non-instant flag shows the pending layout, except
            // for home-service type "1", which keeps the texts set earlier in onCreate.
            if (!BookingSessionPojo.instant_confirm_booking) {
                try {
                    if (!"1".equals(CartConstant.INSTANCE.getLastAddedServiceType())) {
                        linInstant.setVisibility(android.view.View.GONE);
                        rlcal.setVisibility(android.view.View.GONE);
                        rlappointment.setVisibility(android.view.View.VISIBLE);
                        txt_msg_2.setVisibility(android.view.View.VISIBLE);
                        linNonInstant.setVisibility(android.view.View.VISIBLE);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Payment status is "Pending" for cash and "Complete" otherwise; traceId and referenceId are
     * sent empty. A JSON failure yields an empty body.
     */
    private String commitBooking(boolean isCash) {
        String payload = "";
        try {
            JSONObject object = new JSONObject();
            object.put("userId", pref.getStringValue("userid"));
            object.put("bookingId", Constants.BOOKING_ID);
            object.put("status", "Confirm");
            if (isCash) {
                object.put("payment_status", "Pending");
            } else {
                object.put("payment_status", "Complete");
            }
            object.put("traceId", "");
            object.put("referenceId", "");
            payload = object.toString();
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
        return payload;

    }

    /**
     * Sends the user, the booking id and a fixed message string; a JSON failure yields an empty
     * body.
     */
    private String cancelBooking() {
        String payload = "";
        try {
            JSONObject object = new JSONObject();
            object.put("userId", pref.getStringValue("userid"));
            object.put("bookingId", Constants.BOOKING_ID);
            object.put("message", "wid idw ");
            payload = object.toString();
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
        return payload;

    }

    /**
     * Besides building the body, this rebuilds calDesc as the salon name followed by one line per
     * selected service name. Each entry in services carries the service id, catid as subserviceId
     * and the home-service price.
     */
    private String homeBooking() {
        String payload = "";
        try {
            JSONObject object = new JSONObject();
            calDesc = "" + BookingSessionPojo.salonName;
            object.put("userId", pref.getStringValue("userid"));
            object.put("salonId", BookingSessionPojo.salonId);

            JSONArray array = new JSONArray();
            for (int i = 0; i < BookingSessionPojo.l_serviceselected.size(); i++) {
                JSONObject Serveobject = new JSONObject();
                calDesc = calDesc + "\n" + BookingSessionPojo.l_serviceselected.get(i).getService();
                Serveobject.put("serviceId", BookingSessionPojo.l_serviceselected.get(i).getId());
                Serveobject.put("subserviceId", BookingSessionPojo.l_serviceselected.get(i).catid);
                Serveobject.put("price", BookingSessionPojo.l_serviceselected.get(i).getHomeserviceprice());
                array.put(Serveobject);
            }
            object.put("services", array);
            object.put("totalPrice", BookingSessionPojo.totalAmount);
            payload = object.toString();
            Log.d("Booking-Payload", payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payload;

    }

    /**
     * On a missing or unparsable stored response the exception is printed and pojo keeps its
     * previous value.
     */
    private void getLoginData() {
        try {
            pojo = new Gson().fromJson(pref.getStringValue("loginres"), RegisterPojo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single click entry point for all four bound views, which the binder routes here by id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibback:
                Constants.serviceOfferApply = false;
                Constants.atHome = false;
                onBackPressed();
                break;
            case R.id.rlappointment:
                // Disabled at once so a second tap before the new task starts does nothing;
                // onResume enables it again.
                if (rlappointment.isEnabled()) {
                    rlappointment.setEnabled(false);
                    resetBookingState();
                    Constants.atHome = false;
                    Intent intent = new Intent(getApplicationContext(), AppointmentActivity.class);
                    BookingSessionPojo.timerComplete = false;
                    // Starting a new task with the old one cleared removes this screen from the
                    // back stack, and finish() closes it straight away.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.rlcal:
                if (rlcal.isEnabled()) {
                    try {
                        // Package bookings take the date and both times from intent extras. Other
                        // bookings use the session date with the first service's selected time and
                        // end time, and an empty service list leaves the previous times in place.
                        calDate = date;
                        if (getIntent().hasExtra(Constants.TYPE)) {
                            calDate = getIntent().getStringExtra("Date");
                            sTime = getIntent().getStringExtra(Constants.PACKAGE_START_TIME);
                            eTime = getIntent().getStringExtra(Constants.PACKAGE_END_TIME);
                        } else {
                            if (BookingSessionPojo.l_serviceselected != null) {
                                if (BookingSessionPojo.l_serviceselected.size() > 0) {
                                    sTime = BookingSessionPojo.l_serviceselected.get(0).selectedTime
                                            .getTime();
                                    eTime = BookingSessionPojo.l_serviceselected.get(0).endtime;
                                }
                            }
                        }
                        // The pattern uses a 12-hour clock with an AM/PM marker, read with US
                        // locale. For example, start "09:30 AM" and end "10:15 AM" on the same
                        // date give a 45-minute event. A parse failure is caught and nothing is
                        // added.
                        final String format = "yyyy-MM-dd hh:mm aa";
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.US);
                        simpleDateFormat.setTimeZone(timeZone);
                        Calendar beginTime = Calendar.getInstance(timeZone);
                        Calendar endTime = Calendar.getInstance(timeZone);
                        beginTime.setTime(simpleDateFormat.parse(calDate + " " + sTime));
                        endTime.setTime(simpleDateFormat.parse(calDate + " " + eTime));
                        final Date startDate = beginTime.getTime();
                        final int year2 = startDate.getYear() + 1900;
                        final int month2 = startDate.getMonth();
                        final int day = startDate.getDate();
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year2, month2, day);
                        // sDate and enDate are the values addAppointmentsToCalender writes as the
                        // event start and end.
                        sDate = beginTime.getTimeInMillis();
                        final Date endDate = endTime.getTime();
                        final int year3 = endDate.getYear() + 1900;
                        final int month3 = endDate.getMonth();
                        final int day2 = endDate.getDate();
                        Calendar calendar2 = Calendar.getInstance();
                        calendar2.set(year3, month3, day2);
                        enDate = endTime.getTimeInMillis();
                        // The calendars must be loaded and one chosen before checkPermission,
                        // because the insert reads m_selectedCalendarId.
                        getCalendars();
                        populateCalendarSpinner();
                        checkPermission();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.rlhome:
                if (rlhome.isEnabled()) {
                    // Disabled like the appointment button; it then follows the same path as the
                    // back action.
                    rlhome.setEnabled(false);
                    onBackPressed();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes this activity first, then clears the booking state and opens the home screen in
        // a fresh task.
        super.onBackPressed();
        resetBookingState();
        Constants.atHome = false;
        Intent intent = new Intent(getApplicationContext(), HomeScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Chooses the provider URI and name column by API level: below 8 the older authority, 8 to 13
     * "displayName", and 14 and above "calendar_displayName". Any exception shows a toast and
     * leaves m_calendars as it was.
     */
    private void getCalendars() {
        try {
            if (android.os.Build.VERSION.SDK_INT < 8) {
                m_calendars = getCalenderValues("content://calendar/calendars",
                        new String[]{"_id", "displayName"});
            } else {
                if (android.os.Build.VERSION.SDK_INT < 14) {
                    m_calendars = getCalenderValues("content://com.android.calendar/calendars",
                            new String[]{"_id", "displayName"});
                } else {
                    m_calendars = getCalenderValues("content://com.android.calendar/calendars",
                            new String[]{"_id", "calendar_displayName"});
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "Calender is not accessible", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    private MyCalendar[] getCalenderValues(final String m_calendarSource,
                                           final String[] cols) {
        MyCalendar[] m_calendars;
        final ContentResolver ctcresolver = this.getContentResolver();
        final Uri calendarSource = Uri.parse(m_calendarSource);

        final Cursor cursor = ctcresolver.query(calendarSource, cols, null, null,
                null);

        if (cursor.moveToFirst()) {
            int count = cursor.getCount();
            m_calendars = new MyCalendar[count];
            for (int i = 0; i < count; i++) {
                String id = Integer.toString(cursor.getInt(0));
                String name = cursor.getString(1);
                m_calendars[i] = new MyCalendar(name, id);
                cursor.moveToNext();
            }
        } else {
            m_calendars = null;
        }
        cursor.close();

        return m_calendars;
    }

    /**
     * Scans every calendar, so the last one whose name contains the searched substring wins; with
     * no match the previous id is kept. Exceptions are printed and ignored.
     */
    private void populateCalendarSpinner() {
        try {
            final int hasCalendars = ((m_calendars != null) & (m_calendars.length > 0)) ? 1 : 0;
            if (hasCalendars > 0) {
                for (int i = 0; i < m_calendars.length; i++) {
                    if (m_calendars[i].name.contains("gmail")) {
                        m_selectedCalendarId = m_calendars[i].id;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the new event id from the last segment of the inserted URI, or -1 after logging any
     * failure. On success the alert's type is "calender", so OK leads to the home screen.
     */
    public long addAppointmentsToCalender(Activity activity) {
        long eventID = -1;
        try {
            final ContentValues event = new ContentValues();
            event.put("calendar_id", m_selectedCalendarId);
            event.put("dtstart", sDate);
            event.put("dtend", enDate);
            event.put("description", "Your appointment has confirmed");
            event.put("title", "Drasalor Appointment");
            event.put("eventStatus", "Your appointment has confirmed");
            event.put("eventTimezone", timeZone.getID());
            event.put("allDay", 0);
            event.put("hasAlarm", 1);
            event.put("hasAttendeeData", 1);
            ContentResolver resolver = activity.getApplicationContext().getContentResolver();
            Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            eventID = Long.parseLong(uri.getLastPathSegment());
            displayAlert("Appointment added into calendar.", "calender");
        } catch (Exception e) {
            Log.e("Error in adding lendar", e.getMessage());
        }
        return eventID;
    }

    /**
     * The dialog cannot be dismissed without OK. "Package Refund", matched ignoring case, opens
     * appointments and finishes; any other value opens the home screen in a cleared task. Both
     * routes reset the booking state first.
     */
    private void displayAlert(String title, String messebody, String refundType) {
        AlertDialog.Builder builder;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(BookingConfirmed.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(BookingConfirmed.this);
        }
        builder.setCancelable(false);
        builder.setTitle(title).setMessage(messebody).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (refundType.equalsIgnoreCase("Package Refund")) {
                    Constants.serviceOfferApply = false;
                    resetBookingState();
                    Constants.atHome = false;
                    Intent intent = new Intent(getApplicationContext(), AppointmentActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    resetBookingState();
                    Constants.serviceOfferApply = false;
                    Constants.atHome = false;
                    Intent intent = new Intent(getApplicationContext(), HomeScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        })
                .show();
    }

    /**
     * Same routing as the three-argument version, but it shows only a message, with no title.
     */
    private void displayAlert(String messebody, String type) {
        AlertDialog.Builder builder;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(BookingConfirmed.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(BookingConfirmed.this);
        }
        builder.setCancelable(false);
        builder.setMessage(messebody).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (type.equalsIgnoreCase("Package Refund")) {
                    Constants.serviceOfferApply = false;
                    resetBookingState();
                    Constants.atHome = false;
                    Intent intent = new Intent(getApplicationContext(), AppointmentActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    resetBookingState();
                    Constants.serviceOfferApply = false;
                    Constants.atHome = false;
                    Intent intent = new Intent(getApplicationContext(), HomeScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        }).show();
    }

    /**
     * Both read and write access are needed; if either is missing both are requested, and the
     * reply comes back under PERMISSION_ALL.
     */
    private void checkPermission() {
        if (!BookingConfirmed.hasPermissions(BookingConfirmed.this, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)) {
            ActivityCompat.requestPermissions(BookingConfirmed.this, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, PERMISSION_ALL);
        } else {
            addAppointmentsToCalender(BookingConfirmed.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_ALL:
                if (grantResults.length > 0
                        && grantResults[0] + grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    addAppointmentsToCalender(BookingConfirmed.this);
                } else {
                    appSettingDialog();
                }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the buttons that the click handlers disabled before navigating, so they work
        // again when the user returns to this screen.
        rlappointment.setEnabled(true);
        rlhome.setEnabled(true);
    }

    /**
     * Pairs a calendar's display name with its id as text; toString returns the name.
     */
    class MyCalendar {
        public String name;
        public String id;

        public MyCalendar(String pName, String pId) {
            name = pName;
            id = pId;
        }

        public String toString() {
            return name;
        }
    }

    /**
     * Settings opens this app's details page, where calendar access can be granted. Returning does
     * not add the event, so the user must tap the calendar option again.
     */
    private void appSettingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Authorization").setMessage("Allow Drasalor to access calendar to add event.").setCancelable(false)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


}
