/*
 * Shows one booking, fetched by the id passed in the intent, and offers cancelling or modifying
 * it. onCreate sends the detail request, and httpResponse dispatches each reply by its key:
 * booking details fill the views and trigger a salon-detail request, while later replies drive the
 * cancel and modify flows. The cancel and modify buttons go through confirmation dialogs to either
 * cancelBooking or eventClickListener; the latter may clear the cart first and then fetch the
 * modify schedule, which opens ModifyAppointmentActivity. bookingDetailPojo, mAppointmentType and
 * countDownTimer are shared across these steps, and static fields of Constants and
 * BookingSessionPojo are reset or filled along the way.
 */
package com.drasalor.booksalonandspa.ui.activity.appointment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.api.endpoints.RetroEndPoints;
import com.drasalor.booksalonandspa.api.model.bookingcancel.BookingCancelPojo;
import com.drasalor.booksalonandspa.api.model.bookingdetail.Booking;
import com.drasalor.booksalonandspa.api.model.bookingdetail.BookingDetailPojo;
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo;
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo;
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests;
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.callbacks.DialogListener;
import com.drasalor.booksalonandspa.search.model.FilterModel;
import com.drasalor.booksalonandspa.utill.CartConstant;
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent;
import com.drasalor.booksalonandspa.utill.TimeFormate;
import com.drasalor.booksalonandspa.utill.Utils;
import com.drasalor.booksalonandspa.utill.logger.Logger;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AppointmentDetailActivity extends BaseActivity implements IHttpresponse, DialogListener {
    /**
     * The view fields up to rlbottom, plus rlContainer through linPending, are package-private so
     * that the binder can assign them during ButterKnife.bind in onCreate. They are null until
     * then.
     */
    ImageView ibback;
    TextView txtname;
    TextView txtadd;
    TextView txtdate;
    TextView txtAppointmentdate;
    RecyclerView rvAppointmentService;
    TextView tvTitle;
    TextView txtDuration;
    TextView txt_cart_amount;
    TextView txttotal;
    TextView txtRefundtotal;
    LinearLayout layoutRefund;
    TextView txtCancel;
    TextView txtModify;
    LinearLayout layoutGift;
    TextView tvGift;
    TextView txt_gift;

    LinearLayout layoutPromo;
    TextView tvPromo;
    TextView txtPromo;


    LinearLayout layoutOffer;
    TextView tv_offer;
    TextView txt_offer;

    TextView txttotalhead;
    TextView tv_cart_total;

    RelativeLayout rlbottom;
    HTTPRequests httprequest;
    RegisterPojo pojo;
    /**
     * Only runs for pending bookings, counting down to the end of the confirmation window. It is
     * cancelled on back press, finish, destroy and successful cancellation so that ticks stop
     * updating the views.
     */
    CountDownTimer countDownTimer = null;
    private AppointmentServiceAdapter appointmentServiceAdapter;
    /**
     * Stays null until a booking-details reply is parsed, and is set back to null when any reply
     * handler throws. The button handlers check it through isDataExist before reading it.
     */
    private BookingDetailPojo bookingDetailPojo;
    /**
     * Holds seconds since the epoch, taken from the booking data; setPendingBookingTimer
     * multiplies it by 1000. A value of 0 means no countdown is shown.
     */
    private long bookingRequestedTime = 0;
    RelativeLayout rlContainer;
    TextView txtAppointmentStatus;
    TextView txtTimer;
    LinearLayout linTimer;
    LinearLayout linPending;
    /**
     * Used both as the log tag and as the first argument of every HTTPRequests call made here.
     */
    String TAG = "ChooseProfessional";
    /**
     * Set by clearCart and read when the remove-cart reply arrives, to decide whether the schedule
     * request follows.
     */
    private boolean isAPICallRequired = true;
    /**
     * Defaults to the empty string so that the equalsIgnoreCase checks still work when the intent
     * carries no appointment type; in that case none of the type branches match.
     */
    private String mAppointmentType = "";

    @Override
    public void onBackPressed() {
        // Cancelling here stops the countdown before the screen goes away, so onTick no longer
        // writes to its views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that layout inflation for this activity passes
        // through ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up every required
        // view in it.
        setContentView(R.layout.activity_appoitnment_detail);
        ButterKnife.bind(this);
        httprequest = new HTTPRequests(this);
        // The content stays hidden until the booking-details reply makes it visible. Without an id
        // or network it stays hidden, and only the toast appears.
        rlContainer.setVisibility(View.INVISIBLE);
        if (getIntent() != null) {
            if (getIntent().hasExtra(Constants.APPOINTMENT_TYPE)) {
                mAppointmentType = getIntent().getStringExtra(Constants.APPOINTMENT_TYPE);
            }
            if (getIntent().hasExtra(Constants.APPOINTMENT_ID)) {
                String bookingId = getIntent().getExtras().getString(Constants.APPOINTMENT_ID);
                if (Utils.isInternetAvilable(AppointmentDetailActivity.this)) {
                    getDetails(bookingId);
                } else {
                    Toast.makeText(AppointmentDetailActivity.this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
            }
        }
        // Needs the appointment type read from the intent above
        getLoginData();

        ibback.setOnClickListener(view -> onBackPressed());
        // A hidden modify button (pending booking, or modify already used) leads to a plain
        // confirmation routed to eventClickListener with request code EVENT_CANCEL_APPOINTMENT.
        // Otherwise, a booking with an offer code gets a warning dialog first. A Spotii payment
        // gets its own cancel message. The final else repeats the first confirmation.
        txtCancel.setOnClickListener((View view) -> {
            if (isDataExist()) {
                if (txtModify.getVisibility() == View.GONE) {
                    Utils.showMessageAlert(AppointmentDetailActivity.this,
                            "", getString(R.string.modify_cancel_confirmation),
                            getString(R.string.yes),
                            getString(R.string.no),
                            true,
                            "EVENT_CANCEL_APPOINTMENT",
                            AppointmentDetailActivity.this);
                } else if (bookingDetailPojo.getData().getOfferCode().length() > 0) {
                    msgDIalog(getString(R.string.alert_onbooking_cancel_with_gift_code));
                } else if (txtModify.getVisibility() != View.GONE) {
                    if (bookingDetailPojo.getData().getPaymentMethod().equalsIgnoreCase("Spotii")) {
                        bookingCancelDialog(getString(R.string.spotii_cancel_booking));
                    } else {
                        bookingCancelDialog(getString(R.string.modify_cancel));
                    }
                } else {
                    Utils.showMessageAlert(AppointmentDetailActivity.this,
                            "", getString(R.string.modify_cancel_confirmation),
                            getString(R.string.yes),
                            getString(R.string.no),
                            true,
                            "EVENT_CANCEL_APPOINTMENT",
                            AppointmentDetailActivity.this);
                }
            }
        });

        txtModify.setOnClickListener((View view) -> {
            if (isDataExist()) {
                // The modify count arrives as a string and is parsed here. Only a count of 0 opens
                // the confirmation, whose EVENT_MODIFY_ORDER code ends in the default branch of
                // eventClickListener. Any other count does nothing.
                if (bookingDetailPojo.getData().getModifyBooking() != null) {
                    int modifyBookingCount = Integer.parseInt(bookingDetailPojo.getData().getModifyBooking());
                    if (modifyBookingCount == 0) {
                        Utils.showMessageAlert(AppointmentDetailActivity.this,
                                getString(R.string.confirm_),
                                getString(R.string.modify_limit),
                                getString(R.string.proceed),
                                getString(R.string.cancel),
                                true,
                                "EVENT_MODIFY_ORDER",
                                AppointmentDetailActivity.this);
                    }
                }
            }
        });
    }


    @Override
    public void eventClickListener(String eventName, String requestCode) {
        switch (eventName) {
            case "EVENT_YES":
                switch (requestCode) {
                    case "EVENT_CANCEL_APPOINTMENT":
                        cancelBooking();
                        break;
                    default:
                        // With no selected cart id, the schedule is fetched straight away.
                        // Otherwise the cart is removed first, and the remove-cart reply then
                        // calls createCart(false), because the loading indicator from clearCart is
                        // already showing.
                        if (CartConstant.INSTANCE.getSelectedCartId().isEmpty()) {
                            createCart(true);
                        } else {
                            clearCart(true);
                        }
                        break;
                }
                break;
        }
    }

    private void createCart(boolean isAPICallRequired) {
        // Resets the static booking-timer state before the schedule request, so the modify flow
        // does not start from a previous session's countdown.
        BookingSessionPojo.timerMillisec = 0;
        BookingSessionPojo.timerComplete = false;
        getSchedule(isAPICallRequired);
    }

    private void msgDIalog(String msg) {
        final Dialog dialog = new Dialog(AppointmentDetailActivity.this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_yes_no);
        TextView tvmsg = dialog.findViewById(R.id.tvDialogMsg);
        tvmsg.setText(msg);
        TextView BtnPro = (TextView) dialog.findViewById(R.id.btn_ok);
        TextView BtnAdd = (TextView) dialog.findViewById(R.id.btn_cancel);
        BtnPro.setText(getString(R.string.yes));
        BtnAdd.setText(getString(R.string.no));
        // If modify is still visible, Yes leads to a second confirmation through
        // bookingCancelDialog. Otherwise the booking is cancelled directly.
        BtnPro.setOnClickListener(v -> {
            dialog.dismiss();
            if (txtModify.getVisibility() != View.GONE) {
                bookingCancelDialog(getString(R.string.modify_cancel));
            } else {
                cancelBooking();
            }
        });
        BtnAdd.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    private void getLoginData() {
        try {
            Gson gson = new Gson();
            // Reads the stored login reply (JSON under loginres) into pojo. Later, getSalonDetail
            // and getSchedule add the user id from pojo only when pojo and its data are non-null.
            String result = pref.getStringValue("loginres");
            pojo = gson.fromJson(result, RegisterPojo.class);
            if (pojo != null && pojo.getData() != null) {
                String userId = pojo.getData().getId();
                // Only pending and upcoming appointments log a seen event; history and an empty
                // type log nothing.
                if (mAppointmentType.equalsIgnoreCase(Constants.APP_TYPE_PENDING)) {
                    // Log appointment pending seen event
                    new FirebaseLogEvent(this).pendingAppointmentSeen(userId, pref.getStringValue("token"));
                } else if (mAppointmentType.equalsIgnoreCase(Constants.APP_TYPE_UPCOMING)) {
                    // Log appointment upcoming seen event
                    new FirebaseLogEvent(this).upcomingAppointmentSeen(userId, pref.getStringValue("token"));
                }
            }
        } catch (Exception e) {
            // A malformed stored login reply is only printed. pojo then keeps its previous value,
            // which is null at this point in onCreate.
            e.printStackTrace();
        }
    }

    @Override
    public void httpResponse(String key, String response) {
        try {
            // Error or bad-request replies only hide the loading indicator here; the key branches
            // below still run.
            if (response.equalsIgnoreCase(RetroEndPoints.ERROR) || response.equalsIgnoreCase(RetroEndPoints.BAD_REQUEST)) {
                hideHood();
            }
            // Cancel reply. The analytics call sits in its own try so that a failure there (for
            // example an empty booking list) does not stop the reply from being handled.
            if ("bookingcancel".equalsIgnoreCase(key)) {
                try {
                    hideHood();
                    FirebaseLogEvent firebaseLogEvent = new FirebaseLogEvent(this);
                    firebaseLogEvent.cancelBooking(pref.getStringValue("userid"),
                            Utils.getSalonCategory(bookingDetailPojo.getData().getCatId()),
                            bookingDetailPojo.getData().getSaloonName(),
                            bookingDetailPojo.getData().getAddress(), bookingDetailPojo.getData().getBookingDate(),
                            bookingDetailPojo.getData().getBooking().get(0).getStartTime(),
                            bookingDetailPojo.getData().getBooking().get(0).getProfessional(),
                            bookingDetailPojo.getData().getBooking().get(0).getSubservice(),
                            bookingDetailPojo.getData().getCartTotal() + "",
                            bookingDetailPojo.getData().getPaymentType(),
                            bookingDetailPojo.getData().getPromoCode(),
                            bookingDetailPojo.getData().getPromoPrice(),
                            bookingDetailPojo.getData().getTaxDeduct(),
                            bookingDetailPojo.getData().getCartTotal(),
                            bookingDetailPojo.getData().getOfferCode(),
                            bookingDetailPojo.getData().getOfferPrice(),
                            bookingDetailPojo.getData().getTotalPrice()
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                BookingCancelPojo bookingcancelpojo = gson.fromJson(response, BookingCancelPojo.class);
                // Status 200 with a refund type stops the timer and shows a closing alert whose
                // message is not an oops string, so the screen finishes with RESULT_OK. Status 200
                // without a refund type shows an alert only if the message contains the character
                // 2. Status 201 shows an error but keeps the screen open.
                if (bookingcancelpojo.getStatus() == 200) {
                    if (bookingcancelpojo.getRefundType() != null) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        displayAlert("", bookingcancelpojo.getMessage(), true);
                    } else if (bookingcancelpojo.getMessage().contains("2")) {
                        displayAlert(getString(R.string.sorry), bookingcancelpojo.getMessage(), true);
                    }
                } else if (bookingcancelpojo.getStatus() == 201) {
                    displayAlert(getString(R.string.sorry), getString(R.string.booking_cancel_error), false);
                }
            } else if ("bookingDetails".equalsIgnoreCase(key)) {
                hideHood();
                // This compares with equals, case-sensitive, whereas the check at the top of the
                // method uses equalsIgnoreCase.
                if (!response.equals(RetroEndPoints.ERROR)) {
                    Gson gson1 = new Gson();
                    bookingDetailPojo = gson1.fromJson(response, BookingDetailPojo.class);
                    rlContainer.setVisibility(View.VISIBLE);
                    // A non-empty packageStart marks a package booking, whose title is the package
                    // name. For both package and non-package bookings, a pending type hides
                    // modify, shows the pending section and starts the confirmation countdown, and
                    // a history type hides the bottom action bar.
                    if (bookingDetailPojo.getData().getPackageStart() != null && bookingDetailPojo.getData().getPackageStart().length() > 0) {
                        tvTitle.setText(bookingDetailPojo.getData().getPackageName());
                        if (mAppointmentType.equalsIgnoreCase(Constants.APP_TYPE_HISTORY)) {
                            rlbottom.setVisibility(View.GONE);
                        } else if (mAppointmentType.equalsIgnoreCase(Constants.APP_TYPE_PENDING)) {
                            txtModify.setVisibility(View.GONE);
                            linPending.setVisibility(View.VISIBLE);
                            bookingRequestedTime = bookingDetailPojo.getData().booking_request_timestamp;
                            setPendingBookingTimer();
                        }
                    } else {
                        if (mAppointmentType.equalsIgnoreCase(Constants.APP_TYPE_UPCOMING)) {
                            tvTitle.setText("Upcoming Appointment");
                        } else if (mAppointmentType.equalsIgnoreCase(Constants.APP_TYPE_PENDING)) {
                            tvTitle.setText(getString(R.string.pending_appointments));
                            // Hide modify button for pending appointments
                            txtModify.setVisibility(View.GONE);
                            linPending.setVisibility(View.VISIBLE);
                            bookingRequestedTime = bookingDetailPojo.getData().booking_request_timestamp;
                            setPendingBookingTimer();
                        } else if (mAppointmentType.equalsIgnoreCase(Constants.APP_TYPE_HISTORY)) {
                            rlbottom.setVisibility(View.GONE);
                            if (bookingDetailPojo.getData().getStatus().equalsIgnoreCase(getString(R.string.cancelled))) {
                                tvTitle.setText("Cancelled Appointment");
                            } else {
                                tvTitle.setText("Completed Appointment");
                            }
                        }
                    }
                    //Check modify booking limit
                    if (bookingDetailPojo.getData().getModifyBooking() != null) {
                        int modifyBookingCount = Integer.parseInt(bookingDetailPojo.getData().getModifyBooking());
                        if (modifyBookingCount > 0) {
                            txtModify.setVisibility(View.GONE);
                        }
                    }
                    // The salon-detail reply arrives under the salon-details key and is cached in
                    // the salonDetailsPref preference.
                    getSalonDetail(bookingDetailPojo.getData().getSalonId());

                    List<Booking> modifiedBookings = bookingDetailPojo.getData().getBooking();
                    // Sorts services by numeric priority in descending order; priorities "1", "3",
                    // "2" come out as 3, 2, 1. A non-numeric priority throws
                    // NumberFormatException, which lands in the outer catch.
                    Collections.sort(modifiedBookings, (service1, service2) -> Integer.valueOf(Integer.parseInt(service2.getPriority())).compareTo(Integer.parseInt(service1.getPriority())));
                    bookingDetailPojo.getData().setBooking(modifiedBookings);
                    /** Reset modify service data **/
                    Constants.MODIFY_BLOCK_DATE = false;
                    Constants.resPojodate = null;
                    Constants.modifyProfPrice = 0.0;
                    Constants.MODIFY_SELECTED_DATE = null;
                    Constants.MODIFY_SERVICE_COUNT = 0;
                    Constants.MODIFY_SELECTED_DATE = null;
                    BookingSessionPojo.BOOKING_TYPE = "";
                    BookingSessionPojo.timerComplete = false;

                    txtname.setText(bookingDetailPojo.getData().getSaloonName());
                    txtadd.setText(bookingDetailPojo.getData().getAddress());
                    // Both dates are converted from yyyy-MM-dd to MMM dd, yyyy. The purchase date
                    // is taken from getUpdatedon.
                    txtdate.setText(getString(R.string.purchase_date) + " " + TimeFormate.convertDateTime("yyyy-MM-dd", "MMM dd, yyyy", bookingDetailPojo.getData().getUpdatedon()));
                    txtAppointmentdate.setText(getString(R.string.appointmentdate) + " " + TimeFormate.convertDateTime("yyyy-MM-dd", "MMM dd, yyyy", bookingDetailPojo.getData().getBookingDate()));
                    // Besides filling the service list, setAdapter sets
                    // BookingSessionPojo.BOOKING_TYPE, overwriting the empty value assigned just
                    // above.
                    setAdapter(bookingDetailPojo.getData().getBooking());
                    // Only Day Offer and Service Offer show the offer row. Any other value,
                    // including Package Offer, hides it.
                    if (bookingDetailPojo.getData().getOfferApplied().equalsIgnoreCase("Day Offer")) {
                        tv_offer.setText("Day Offer Applied");
                        txt_offer.setText(bookingDetailPojo.getData().getCurrency() + " " + bookingDetailPojo.getData().getOfferAppliedPrice());
                    } else if (bookingDetailPojo.getData().getOfferApplied().equalsIgnoreCase("Service Offer")) {
                        tv_offer.setText("Service Offer Applied");
                        txt_offer.setText(bookingDetailPojo.getData().getCurrency() + " " + bookingDetailPojo.getData().getOfferAppliedPrice());
                    } else {
                        layoutOffer.setVisibility(View.GONE);
                    }
                    tv_cart_total.setText(getString(R.string.cart_total1));
                    // The gift row appears only when there is a code and its price parses above 0.
                    // The promo row below follows the same rule.
                    if (bookingDetailPojo.getData().getOfferCode().length() > 0) {
                        if (Double.parseDouble(bookingDetailPojo.getData().getOfferPrice()) > 0) {
                            tvGift.setText(getString(R.string.gift_code_discount) + " (" + bookingDetailPojo.getData().getOfferCode() + ")");
                            txt_gift.setText("-" + bookingDetailPojo.getData().getCurrency() + " " + bookingDetailPojo.getData().getOfferPrice());
                            layoutGift.setVisibility(View.VISIBLE);
                        }
                    }
                    if (bookingDetailPojo.getData().getPromoCode().length() > 0) {
                        if (Double.parseDouble(bookingDetailPojo.getData().getPromoPrice()) > 0) {
                            tvPromo.setText(getString(R.string.promo_code_discount) + " (" + bookingDetailPojo.getData().getPromoCode() + ")");
                            txtPromo.setText("-" + bookingDetailPojo.getData().getCurrency() + " " + bookingDetailPojo.getData().getPromoPrice());
                            layoutPromo.setVisibility(View.VISIBLE);
                        }
                    }

                    // For Package Offer the cart total is shown as it is. Otherwise the offer
                    // amount is subtracted: cart total "100" with offer "20" shows 80 after
                    // formatting. An empty offer price throws in parseDouble and ends in the outer
                    // catch.
                    if (bookingDetailPojo.getData().getOfferApplied().equalsIgnoreCase("Package Offer")) {
                        Double CartTotalWithTax = Double.parseDouble(bookingDetailPojo.getData().getCartTotal());
                        String PriceWithTax = Utils.INSTANCE.priceFormate(Utils.getConvertPriceString(CartTotalWithTax.doubleValue()));
                        txt_cart_amount.setText(bookingDetailPojo.getData().getCurrency() + " " + PriceWithTax);
                    } else {
                        Double CartTotalWithTax = Double.parseDouble(bookingDetailPojo.getData().getCartTotal()) - Double.parseDouble(bookingDetailPojo.getData().getOfferAppliedPrice());
                        String PriceWithTax = Utils.INSTANCE.priceFormate(Utils.getConvertPriceString(CartTotalWithTax.doubleValue()));
                        txt_cart_amount.setText(bookingDetailPojo.getData().getCurrency() + " " + PriceWithTax);
                    }
                    txttotal.setText(bookingDetailPojo.getData().getCurrency() + " " + Utils.INSTANCE.priceFormate(bookingDetailPojo.getData().getTotalPrice()));
                    // For Cash, a cancelled booking shows the paid label with 0.0, and otherwise
                    // the label depends on whether the total is at most 0. Any other payment type
                    // always uses the paid label, and a cancelled non-package booking also shows
                    // the total in the refund row.
                    if (bookingDetailPojo.getData().getPaymentType().equalsIgnoreCase("Cash")) {
                        if (bookingDetailPojo.getData().getStatus().equalsIgnoreCase(getString(R.string.cancelled))) {
                            txttotalhead.setText(getString(R.string.total_amount_paid));
                            txttotal.setText(bookingDetailPojo.getData().getCurrency() + " 0.0");
                        } else {
                            if (Double.parseDouble(bookingDetailPojo.getData().getTotalPrice()) <= 0) {
                                txttotalhead.setText(getString(R.string.total_amount_paid));
                            } else {
                                txttotalhead.setText(getString(R.string.total_amount_pay));
                            }
                        }

                    } else {
                        txttotalhead.setText(getString(R.string.total_amount_paid));
                        if (bookingDetailPojo.getData().getStatus().equalsIgnoreCase(getString(R.string.cancelled)) &&
                                !bookingDetailPojo.getData().getOfferApplied().equalsIgnoreCase("Package Offer")) {
                            layoutRefund.setVisibility(View.VISIBLE);
                            txtRefundtotal.setText(bookingDetailPojo.getData().getCurrency() + " " + Utils.INSTANCE.priceFormate(bookingDetailPojo.getData().getTotalPrice()));
                        }
                    }

                } else {
                    // Reached on an ERROR reply. If no earlier booking data is held, isDataExist
                    // shows the closing alert.
                    isDataExist();
                }
            } else if (key.equalsIgnoreCase("v0.1/salon/details")) {
                hideHood();
                if (response.equalsIgnoreCase(RetroEndPoints.ERROR)) {
                    // An error closes the screen with RESULT_OK, because this message is the plain
                    // oops string, which displayAlert also checks for. Any other reply is cached
                    // as salonDetailsPref.
                    displayAlert("", getString(R.string.oops_something_wrong), true);
                } else if (response != null) {
                    pref.saveStringValue("salonDetailsPref", response);
                }
            } else if (key.equalsIgnoreCase("v0.1/modify/booking/schedule")) {
                hideHood();
                if (response == null) {
                    return;
                }
                Gson gson2 = new Gson();
                FilterModel sppd = gson2.fromJson(response, FilterModel.class);
                if (sppd != null) {
                    if (sppd.getStatus() == 200) {
                        // The schedule reply fills static session flags that the modify screen
                        // reads: whether offer or promo codes were already used, and the booking
                        // type.
                        BookingSessionPojo.isOfferCodeAlreadyApplied = sppd.getData().getOfferCode().length() > 0 ? true : false;
                        BookingSessionPojo.BOOKING_TYPE = sppd.getData().getBookingType();
                        BookingSessionPojo.instant_confirm_booking = false;
                        try {
                            // Only a value of "Yes", in any case, enables instant confirmation. A
                            // missing value throws inside this try and leaves it false.
                            if (sppd.getData().getInstant_confirm_booking().equalsIgnoreCase("Yes")) {
                                BookingSessionPojo.instant_confirm_booking = true;
                            }
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                        BookingSessionPojo.isPromoCodeAlreadyApplied = sppd.getData().getPromoCode().length() > 0 ? true : false;
                        Intent i = new Intent(getApplicationContext(), ModifyAppointmentActivity.class);
                        i.putExtra(Constants.PAYMENT_METHOD, sppd.getData().getPayment_method());
                        i.putExtra("appontmentData", sppd.getData());
                        // Package dates are passed only when a package expiry is present; the
                        // booking note only when it is non-null.
                        if (!bookingDetailPojo.getData().getPackageExpire().isEmpty()) {
                            i.putExtra("packageEndDate", bookingDetailPojo.getData().getPackageExpire());
                            i.putExtra("packageStartDate", bookingDetailPojo.getData().getPackageStart());
                        }
                        if (bookingDetailPojo.getData().getBooking_note() != null)
                            i.putExtra("bookingNote", bookingDetailPojo.getData().getBooking_note());
                        startActivity(i);
                    }
                }
            } else if (key.equalsIgnoreCase("v0.1/remove/cart")) {
                // The flag was stored by clearCart: true goes on to the schedule request without
                // showing a second loading indicator, and false only hides the indicator.
                if (isAPICallRequired) {
                    createCart(false);
                } else {
                    hideHood();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(TAG, e.toString());
            hideHood();
            bookingDetailPojo = null;
            displayAlert("", getString(R.string.oops_something_wrong_contact_support), true);
        }

    }

    /**
     * Shows the loading indicator and posts the booking id; the reply is handled in the
     * bookingDetails branch of httpResponse.
     */
    public void getDetails(String bookingid) {
        showHood();
        try {
            JSONObject js = new JSONObject();
            js.put("bookingId", bookingid);
            js.put("newkey", "0");
            httprequest.getAppointmentDetails(TAG, js.toString());
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    public void cancelBooking() {
        if (Utils.isInternetAvilable(AppointmentDetailActivity.this)) {
            showHood();
            try {
                JSONObject js = new JSONObject();
                // This sends getBookingId, whereas getSchedule sends getId from the same data.
                js.put("bookingId", bookingDetailPojo.getData().getBookingId());
                js.put("message", "");
                js.put("userId", pref.getStringValue("userid"));
                Log.d("Cancel-Request", js.toString());
                httprequest.cancelBooking(TAG, js.toString());

            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }

        } else {
            Toast.makeText(AppointmentDetailActivity.this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The alert cannot be dismissed by tapping outside it, and the title is omitted when empty.
     * When isBackPress is true, OK sets RESULT_CANCELED for the two oops messages and RESULT_OK
     * for anything else, then goes through onBackPressed, which also stops the countdown.
     */
    private void displayAlert(String title, String msg, boolean isBackPress) {
        try {
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(AppointmentDetailActivity.this, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(AppointmentDetailActivity.this);
            }
            builder.setCancelable(false);
            if (!title.isEmpty()) {
                builder.setTitle(title);
            }
            builder.setMessage(msg).setPositiveButton(android.R.string.ok, (dialog, which) -> {
                dialog.dismiss();
                if (isBackPress) {
                    if (msg.equalsIgnoreCase(getString(R.string.oops_something_wrong)) || msg.equalsIgnoreCase(getString(R.string.oops_something_wrong_contact_support))) {
                        setResult(RESULT_CANCELED);
                    } else {
                        setResult(RESULT_OK);
                    }
                    onBackPressed();
                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setAdapter(List<Booking> mItems) {
        // Sums hours and minutes over services that have both values, skipping any service with
        // either value empty, then carries whole hours out of the minutes. For example, 1h40 plus
        // 0h50 gives 1 and 90, then 2 hour 30 minute. A zero hour total shows minutes only, such
        // as "Duration: 45 minute". An empty list hides the list and leaves the duration unset.
        if (mItems.size() > 0) {
            int totalHrMin = 0;
            int totalHr = 0;
            for (Booking booking : mItems) {
                if (!booking.getEstimatedHour().isEmpty() && !booking.getEstimatedMinutes().isEmpty()) {
                    totalHr = totalHr + Integer.parseInt(booking.getEstimatedHour());
                    totalHrMin = totalHrMin + Integer.parseInt(booking.getEstimatedMinutes());
                }
            }
            if (totalHrMin >= 60) {
                totalHr = totalHr + totalHrMin / 60;
                totalHrMin = totalHrMin % 60;
            }
            if (totalHr > 0) {
                if (totalHrMin > 0) {
                    txtDuration.setText("Duration: " + String.valueOf(totalHr) + " hour " + String.valueOf(totalHrMin) + " minute");
                } else {
                    txtDuration.setText("Duration: " + String.valueOf(totalHr) + " hour");
                }
            } else {
                txtDuration.setText("Duration: " + String.valueOf(totalHrMin) + " minute");
            }
            if (bookingDetailPojo.getData().getBookingType() != null &&
                    bookingDetailPojo.getData().getBookingType().equalsIgnoreCase(getString(R.string.express_booking_))) {
                BookingSessionPojo.BOOKING_TYPE = Constants.EXPRESS_BOOKING_TYPE;
            } else
                BookingSessionPojo.BOOKING_TYPE = Constants.CUSTOM_BOOKING_TYPE;

            // == compares references here. They match because BOOKING_TYPE was assigned the
            // EXPRESS_BOOKING_TYPE constant itself just above.
            appointmentServiceAdapter = new AppointmentServiceAdapter(mItems, AppointmentDetailActivity.this, BookingSessionPojo.BOOKING_TYPE == Constants.EXPRESS_BOOKING_TYPE ? true : false);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AppointmentDetailActivity.this);
            rvAppointmentService.setLayoutManager(linearLayoutManager);
            rvAppointmentService.setAdapter(appointmentServiceAdapter);
        } else {
            rvAppointmentService.setVisibility(View.GONE);
        }

    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Yes cancels the booking and No only
     * closes the dialog.
     */
    private void bookingCancelDialog(String message) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(AppointmentDetailActivity.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(AppointmentDetailActivity.this);
        }
        builder.setCancelable(false);
        builder.setMessage(message).setPositiveButton(getString(R.string.yes), (dialog, which) -> {
                    dialog.dismiss();
                    cancelBooking();
                }
        ).setNegativeButton(getString(R.string.no), (dialog, which) -> dialog.dismiss()).show();
    }

    private void getSalonDetail(String salonId) {
        if (Utils.isInternetAvilable(AppointmentDetailActivity.this)) {
            try {
                JSONObject js = new JSONObject();
                js.put("saloon_id", salonId);
                if (pojo != null && pojo.getData() != null) {
                    js.put("userid", pojo.getData().getId());
                }
                httprequest.getSalonDetailData(TAG, js.toString());
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }

        } else {
            Toast.makeText(AppointmentDetailActivity.this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns false when no booking data is held, showing the oops alert; its OK closes the screen
     * with RESULT_CANCELED.
     */
    private boolean isDataExist() {
        if (bookingDetailPojo != null) {
            if (bookingDetailPojo.getData() != null) {
                return true;
            }
            displayAlert("", getString(R.string.oops_something_wrong), true);
            return false;

        } else {
            displayAlert("", getString(R.string.oops_something_wrong), true);
            return false;

        }
    }

    private void getSchedule(boolean isAPICallRequired) {
        if (Utils.isInternetAvilable(AppointmentDetailActivity.this)) {
            try {
                JSONObject js = new JSONObject();
                // The booking's getId is sent here, together with the device token and the static
                // coordinates from Constants.
                js.put("bookingId", bookingDetailPojo.getData().getId());
                js.put("deviceId", pref.getStringValue("token"));
                js.put("lat", Constants.lat);
                js.put("lng", Constants.lng);
                if (pojo != null && pojo.getData() != null) {
                    js.put("userId", pojo.getData().getId());
                }
                // When called after clearCart, the indicator is already showing, so it is not
                // shown again. The schedule reply hides it in either case.
                if (isAPICallRequired) {
                    showHood();
                }
                httprequest.callAPI(TAG, js.toString(), "v0.1/modify/booking/schedule");
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }
        } else {
            Toast.makeText(AppointmentDetailActivity.this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    private void clearCart(boolean isAPICallRequired) {
        try {
            // Stored in the field rather than passed along, because the remove-cart reply arrives
            // later in httpResponse and reads it there.
            this.isAPICallRequired = isAPICallRequired;
            showHood();
            JSONObject obj = new JSONObject();
            obj.put("deviceId", pref.getStringValue("token"));
            httprequest.callAPI(TAG, obj.toString(), "v0.1/remove/cart");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5003:
                // For request code 5003 with RESULT_OK, the cart is removed and the indicator is
                // then hidden without refetching the schedule.
                if (resultCode == RESULT_OK) {
                    clearCart(false);
                }
                break;
        }
    }

    private void setPendingBookingTimer() {
        // The window is 15 minutes from the request time, and diff is absolute. A request made 6
        // min 30 s ago gives diff 390000, so the countdown runs for 510000 ms. Up to 15 min 59 s,
        // diffMinutes is still 15, so the remaining time can be zero or negative, and
        // CountDownTimer then goes straight to onFinish.
        if (bookingRequestedTime > 0) {
            Calendar cal = Calendar.getInstance(Locale.US);
            cal.setTimeInMillis(bookingRequestedTime * 1000);
            Date currentDate = new Date(bookingRequestedTime * 1000);
            Date c = new Date();
            long diff = Math.abs(c.getTime() - currentDate.getTime());
            long diffDays = diff / (24 * 60 * 60 * 1000);
            long diffHours = diff / (60 * 60 * 1000);
            long diffMinutes = diff / (60 * 1000);
            long diffSeconds = diff / 1000;
            Log.d(TAG, "difference : min = " + diffMinutes + ", sec = " + diffSeconds);
            if (diffMinutes <= 15) {
                // Any earlier countdown is stopped first, so that reloading details does not leave
                // two timers updating the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                long MILLIS_IN_FUTURE = 15 * 60 * 1000 - diff;
                linTimer.setVisibility(View.VISIBLE);
                txtAppointmentStatus.setText(getString(R.string.confirmation_in_process));
                countDownTimer = new CountDownTimer(MILLIS_IN_FUTURE, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Shows whole minutes and the leftover seconds, each as two digits; 510000
                        // ms displays as "08:30 ".
                        txtTimer.setText(String.format("%02d:%02d ", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                    }

                    @Override
                    public void onFinish() {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // At the end of the window the timer row is hidden and the status switches
                        // to the same message shown when the window has already passed or there is
                        // no timestamp.
                        linTimer.setVisibility(View.GONE);
                        txtAppointmentStatus.setText(getString(R.string.booking_will_confirm));
                    }
                }.start();
            } else {
                linTimer.setVisibility(View.GONE);
                txtAppointmentStatus.setText(getString(R.string.booking_will_confirm));
            }
        } else {
            linTimer.setVisibility(View.GONE);
            txtAppointmentStatus.setText(getString(R.string.booking_will_confirm));
        }
    }
}
