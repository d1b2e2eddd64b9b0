/*
 * Shows the services a user is about to book, lets them apply or remove one gift code and one
 * promo code, and then either confirms the booking or opens payment. Most of the state lives in
 * static fields of BookingSessionPojo and CartConstant. This screen draws from those fields and
 * rewrites them from each server cart reply in updateCartData. Requests go out through
 * HTTPRequests with this activity as the listener, and httpResponse branches on the caller string
 * to rebuild the cart, switch the code rows, or navigate. A countdown writes its remaining time
 * back into the session, and when it runs out it resets service prices and closes the screen.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.drasalor.booksalonandspa.adapter.salonadapter.BookingReviewAdap;
import com.drasalor.booksalonandspa.api.endpoints.RetroEndPoints;
import com.drasalor.booksalonandspa.api.model.bookingstatusmodel.BookingStatusPojo;
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo;
import com.drasalor.booksalonandspa.api.model.servicelistmodel.Datum;
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo;
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests;
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.search.model.CartData;
import com.drasalor.booksalonandspa.search.model.Details;
import com.drasalor.booksalonandspa.search.model.FilterModel;
import com.drasalor.booksalonandspa.ui.activity.packages.model.PackageDetailResponse;
import com.drasalor.booksalonandspa.utill.AppsFlyerEvent;
import com.drasalor.booksalonandspa.utill.CartConstant;
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent;
import com.drasalor.booksalonandspa.utill.TimeFormate;
import com.drasalor.booksalonandspa.utill.Utils;
import com.drasalor.booksalonandspa.utill.logger.Logger;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Implements IHttpresponse so that every network reply started here comes back through
 * httpResponse, with a caller string that says which request it answers.
 */
public class BookingReview extends BaseActivity implements IHttpresponse {

    /**
     * A new adapter is created each time setCartData finds services. Any code that keeps a
     * reference to an older adapter sees data that is no longer shown.
     */
    BookingReviewAdap adapter;
    ImageView ibback;
    TextView tvTitle;
    TextView tv_time;
    TextView txtname;
    TextView txtadd;
    TextView txtdate;
    LinearLayout llsalon;
    RecyclerView rvreview;
    TextView txttotalhead;
    TextView txttotal;
    RelativeLayout rlhair;
    TextView txtCartTotal;
    EditText etGiftCard;
    LinearLayout applyRemoveGift;
    ImageView imgApplyRemoveGift;
    TextView txtgiftcodemsg;
    TextView txtselectservices;
    EditText etPromocode;
    TextView txtpromocodemsg;
    LinearLayout applyRemovePromo;

    ImageView imgApplyRemovepromo;
    TextView tvCartTotal;
    LinearLayout layoutPromo;
    TextView tv_promo_code;
    TextView txt_promo_amount;
    LinearLayout layoutGift;
    TextView tv_gift_code;
    TextView txt_gift_amount;
    LinearLayout layoutCartTotal;
    TextView txtaddmore;

    /**
     * Set to true only when setCartData finds no services and closes the screen, and reset to
     * false in onCreate. Because it is static, other screens can still read it after this one has
     * finished.
     */
    static public boolean cartEmpty = false;
    HTTPRequests httprequest;
    private boolean isServiceRemove = false;
    /**
     * Static, and replaced by each call to timer(). It is cancelled both in onDestroy and on back
     * press, so it never keeps ticking after the user leaves through either path.
     */
    public static CountDownTimer countDownTimer;
    /**
     * Reset to zero before each redraw, then set to the number of selected services in
     * setCartData.
     */
    int servicecount = 0;
    /**
     * The list handed to the adapter. setCartData and updateCartData clear it and refill it from
     * BookingSessionPojo.l_serviceselected rather than creating a new list.
     */
    ArrayList<Datum> l_services = new ArrayList<>();
    /**
     * Controls what happens on the reply to the temporary-booking delete: the screen closes with
     * result 5000 only while this is true. It becomes true when a gift or promo removal reply
     * arrives, or directly in addServices when no code is applied.
     */
    private boolean isOfferAPIResponse = false;
    /**
     * A default currency that onCreate replaces with BookingSessionPojo.currency. It is put in
     * front of every amount that updatePrice shows.
     */
    private String currency = "AED";

    /**
     * Only read by updateCartData, which copies it into BookingSessionPojo.isHairVisible. Nothing
     * in this class assigns it, so the value copied is false.
     */
    private boolean isHairVisible = false;

    @Override
    public void httpResponse(String caller, String response) {
        // The first hideHUD call sits in its own try so that a failure to dismiss cannot stop the
        // reply from being handled. Most branches below call hideHUD again.
        try {
            hideHUD();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For the error marker, hiding the HUD is the only special step. Execution then continues
        // into the caller branches below.
        if (response.equalsIgnoreCase(RetroEndPoints.ERROR)) {
            hideHUD();
        }

        // Reply to the gift code check. Status 200 accepts the code: the cart is rebuilt from the
        // returned data, the event is logged, and the row switches to its applied state. Every
        // other status clears the session gift code and price, shows a message, and puts the entry
        // field and mark icon back.
        if (caller.equalsIgnoreCase("checkgiftvouchers")) {
            hideHUD();
            if (response != null) {

                try {
                    FilterModel model = new Gson().fromJson(response, FilterModel.class);

                    if (model != null && model.getStatus() == 200) {

                        CartData data = model.getData();
                        // This must run before addGiftCard, because addGiftCard shows
                        // BookingSessionPojo.offerCode, and this call has just refreshed that
                        // value from the server.
                        updateCartData(data);

                        // Logging has its own try. If the login pojo is null, the resulting
                        // exception is caught here and addGiftCard below still runs.
                        try {
                            FirebaseLogEvent log = new FirebaseLogEvent(BookingReview.this);
                            log.postGiftCard(pojo.getData().getId(),
                                    pojo.getData().getMobile(),
                                    pojo.getData().getGender(),
                                    etGiftCard.getText().toString().trim());

                            new FirebaseLogEvent(this).giftCodeUser(
                                    pojo.getData().getId(),
                                    BookingSessionPojo.salonId,
                                    BookingSessionPojo.salonCatId,
                                    etGiftCard.getText().toString().trim(),
                                    BookingSessionPojo.salonName,
                                    data.getOfferPrice());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        addGiftCard();


                    } else if (model.getStatus() == 201) {

                        // Status 201 shows the message that the gift code is not valid.
                        BookingSessionPojo.offerCode = "";
                        BookingSessionPojo.offerPrice = 0;

                        errorDialog("Sorry! The giftcode entered is not valid");
                        txtgiftcodemsg.setVisibility(View.GONE);
                        etGiftCard.setVisibility(View.VISIBLE);
                        imgApplyRemoveGift.setImageResource(R.drawable.mark);

                    } else if (model.getStatus() == 202) {

                        errorDialog("Sorry! The giftcode entered is already used");

                        BookingSessionPojo.offerCode = "";
                        BookingSessionPojo.offerPrice = 0;

                        txtgiftcodemsg.setVisibility(View.GONE);
                        etGiftCard.setVisibility(View.VISIBLE);
                        imgApplyRemoveGift.setImageResource(R.drawable.mark);

                    } else if (model.getStatus() == 203) {

                        BookingSessionPojo.offerCode = "";
                        BookingSessionPojo.offerPrice = 0;

                        errorDialog(getString(R.string.alert_gift_code_validitiy));

                        txtgiftcodemsg.setVisibility(View.GONE);
                        etGiftCard.setVisibility(View.VISIBLE);
                        imgApplyRemoveGift.setImageResource(R.drawable.mark);

                    } else {

                        // Any status not handled above shows the server's own message instead of a
                        // fixed string.
                        BookingSessionPojo.offerCode = "";
                        BookingSessionPojo.offerPrice = 0;

                        errorDialog(model.getMessage());

                        txtgiftcodemsg.setVisibility(View.GONE);
                        etGiftCard.setVisibility(View.VISIBLE);
                        imgApplyRemoveGift.setImageResource(R.drawable.mark);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (caller.equalsIgnoreCase("v0.1/check/promocodes")) {
            Gson gson = new Gson();

            hideHUD();
            if (response == null) {
                return;
            }
            try {
                FilterModel model = gson.fromJson(response, FilterModel.class);

                if (model != null && model.getStatus() == 200) {
                    CartData data = model.getData();
                    // Rebuilding the cart first sets BookingSessionPojo.promoCode, which
                    // addPromoCode then shows in the applied message.
                    updateCartData(data);

                    try {
                        new FirebaseLogEvent(this).setPromocode(
                                pojo.getData().getId(),
                                Utils.getSalonCategory(Utils.catid),
                                BookingSessionPojo.salonName,
                                BookingSessionPojo.salonId,
                                etPromocode.getText().toString().trim(),
                                model.getData().getPromoPrice() + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    addPromoCode();
                } else if (model.getStatus() == 201) {
                    BookingSessionPojo.promoCode = "";
                    BookingSessionPojo.promoPrice = 0;

                    errorDialog(getString(R.string.invalid_promocode));
                    txtpromocodemsg.setVisibility(View.GONE);
                    etPromocode.setVisibility(View.VISIBLE);
                    imgApplyRemovepromo.setImageResource(R.drawable.mark);

                } else if (model.getStatus() == 202) {
                    BookingSessionPojo.promoCode = "";
                    BookingSessionPojo.promoPrice = 0;

                    errorDialog(getString(R.string.alert_already_avail_promo));
                    txtpromocodemsg.setVisibility(View.GONE);
                    etPromocode.setVisibility(View.VISIBLE);
                    imgApplyRemovepromo.setImageResource(R.drawable.mark);
                } else if (model.getStatus() == 204) {
                    BookingSessionPojo.promoCode = "";
                    BookingSessionPojo.promoPrice = 0;

                    errorDialog(getString(R.string.sold_out));
                    txtpromocodemsg.setVisibility(View.GONE);
                    etPromocode.setVisibility(View.VISIBLE);
                    imgApplyRemovepromo.setImageResource(R.drawable.mark);
                } else if (model.getStatus() == 203) {

                    BookingSessionPojo.promoCode = "";
                    BookingSessionPojo.promoPrice = 0;

                    errorDialog(model.getMessage());
                    txtpromocodemsg.setVisibility(View.GONE);
                    etPromocode.setVisibility(View.VISIBLE);
                    imgApplyRemovepromo.setImageResource(R.drawable.mark);

                } else if (model.getStatus() == 205) {

                    BookingSessionPojo.promoCode = "";
                    BookingSessionPojo.promoPrice = 0;

                    errorDialog(model.getMessage());
                    txtpromocodemsg.setVisibility(View.GONE);
                    etPromocode.setVisibility(View.VISIBLE);
                    imgApplyRemovepromo.setImageResource(R.drawable.mark);

                } else if (model.getStatus() == 206) {

                    BookingSessionPojo.promoCode = "";
                    BookingSessionPojo.promoPrice = 0;

                    errorDialog(model.getMessage());
                    txtpromocodemsg.setVisibility(View.GONE);
                    etPromocode.setVisibility(View.VISIBLE);
                    imgApplyRemovepromo.setImageResource(R.drawable.mark);

                } else {

                    BookingSessionPojo.promoCode = "";
                    BookingSessionPojo.promoPrice = 0;

                    errorDialog(getString(R.string.invalid_promocode));
                    txtpromocodemsg.setVisibility(View.GONE);
                    etPromocode.setVisibility(View.VISIBLE);
                    imgApplyRemovepromo.setImageResource(R.drawable.mark);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (caller.equalsIgnoreCase("bookings")) {
            try {
                AppsFlyerEvent.sussessfullBookingEvent(this, BookingSessionPojo.cartTotal);
            } catch (Exception e) {
                e.printStackTrace();
            }

            hideHUD();

            Gson gson = new Gson();

            BookingStatusPojo pojo = null;
            try {
                pojo = gson.fromJson(response, BookingStatusPojo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Stops before getBookingId when the body could not be parsed or has no data.
            if (pojo == null || pojo.getData() == null) {
                errorDialog(getString(R.string.alert_something_wrong));
                return;
            }

            // The booking id is stored in shared Constants so that the confirmation screens opened
            // below can read it.
            Constants.BOOKING_ID = pojo.getData().getBookingId();

            // Navigation happens only for a cash booking. instant_confirm_booking decides between
            // the animated screen and the booking confirmed screen, and this screen finishes in
            // both cases.
            if (Constants.selectedTypeCash) {
                if (BookingSessionPojo.instant_confirm_booking) {
                    startActivity(new Intent(getApplicationContext(), AnimatedClass.class));
                    finish();
                } else {
                    startActivity(new Intent(getApplicationContext(), BookingConfirmed.class));
                    finish();
                }
            }

        } else if (caller.equalsIgnoreCase("v0.1/cart/details")) {
            if (response == null) {
                return;
            }
            Gson gson = new Gson();
            FilterModel model = gson.fromJson(response, FilterModel.class);

            if (model != null && model.getStatus() == 200) {
                model.getData();

            }
        } else if (caller.equalsIgnoreCase("v0.1/remove/giftcode") || caller.equalsIgnoreCase("v0.1/remove/promocode") || caller.equalsIgnoreCase("v0.1/remove/cart/service")) {
            if (response == null) {
                return;
            }
            // Only code removals set the flag, so that a later temporary-booking delete reply can
            // close the screen. Removing a service does not set it.
            if (caller.equalsIgnoreCase("v0.1/remove/giftcode") ||
                    caller.equalsIgnoreCase("v0.1/remove/promocode")) {
                isOfferAPIResponse = true;
            }

            Gson gson = new Gson();
            FilterModel model = gson.fromJson(response, FilterModel.class);

            // On status 200 the cart is rebuilt first, and then the matching code row is returned
            // to entry mode. A service removal updates the screen only through updateCartData.
            if (model != null && model.getStatus() == 200) {
                updateCartData(model.getData());
                try {

                    if (caller.equalsIgnoreCase("v0.1/remove/giftcode")) {
                        updateGiftCarUI();
                    } else if (caller.equalsIgnoreCase("v0.1/remove/promocode")) {
                        updatePromoCodeUI();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (caller.equalsIgnoreCase("removeprofessionaltempbookings")) {
            if (isOfferAPIResponse) {
                setResult(5000);
                finish();
            }
        }

    }

    /**
     * Returns the gift row to entry mode: the field is visible and empty, the applied message is
     * hidden, and the mark icon is shown. It does not hide layoutGift, so callers hide that
     * themselves.
     */
    private void updateGiftCarUI() {
        etGiftCard.setVisibility(View.VISIBLE);
        etGiftCard.setText("");

        txtgiftcodemsg.setVisibility(View.GONE);
        imgApplyRemoveGift.setImageResource(R.drawable.mark);
    }

    /**
     * Returns the promo row to entry mode in the same way as the gift row, and also hides the
     * promo discount line in the price summary.
     */
    private void updatePromoCodeUI() {
        etPromocode.setVisibility(View.VISIBLE);
        etPromocode.setText("");

        txtpromocodemsg.setVisibility(View.GONE);
        layoutPromo.setVisibility(View.GONE);
        imgApplyRemovepromo.setImageResource(R.drawable.mark);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookingreview);
        // Keeps the keyboard closed when the screen opens, even though it contains two text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Must come after setContentView, because the binder searches the inflated layout. Every
        // view field used below is null until this line runs.
        ButterKnife.bind(this);

        // Resets the static flag, which may still be true from an earlier instance that closed on
        // an empty cart.
        cartEmpty = false;
        httprequest = new HTTPRequests(this);
        tvTitle.setText(getString(R.string.booking_review));
        try {
            txtname.setText(BookingSessionPojo.salonName);

            txtadd.setText(BookingSessionPojo.address2);
            // The session currency replaces the default, and updatePrice uses it for every amount
            // it shows.
            currency = BookingSessionPojo.currency;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts the countdown before the cart is drawn. It resumes from
        // BookingSessionPojo.timerMillisec when an earlier run left time in the session.
        timer();
        applyRemoveGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The gift button works as a toggle. With a code already applied it removes it.
                // With text typed it asks for confirmation, and only Yes sends the check. With
                // nothing typed it shows a toast. This check uses the untrimmed text, while the
                // promo button trims its text.
                if (BookingSessionPojo.offerCode.length() > 0) {
                    removeGiftCode();
                } else if (etGiftCard.getText().toString().length() > 0) {
                    msgDIalog(getString(R.string.giftapplyonce));
                } else {
                    Toast.makeText(getBaseContext(), getString(R.string.empty_gift_code), Toast.LENGTH_LONG).show();
                }
            }
        });
        applyRemovePromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The promo button has the same three cases as the gift button. A typed code
                // additionally requires login. With no stored user id, the login screen opens with
                // from=review. With a login reply that can be parsed, the check is sent. If the
                // login reply cannot be read, nothing happens.
                if (BookingSessionPojo.promoCode.length() > 0) {
                    removePromoCode();
                } else if (etPromocode.getText().toString().trim().length() > 0) {

                    hideSoftKeyboard();
                    if (pref.getStringValue("userid").equalsIgnoreCase("")) {
                        Intent intent = new Intent(getApplicationContext(), LoginAlert.class);
                        intent.putExtra("from", "review");
                        startActivity(intent);


                    } else if (getLoginData() != null) {

                        // Sends the current session cart total as the price, with an empty promo
                        // type.
                        promocode(etPromocode.getText().toString().trim(), String.valueOf(BookingSessionPojo.cartTotal), "");
                    }
                } else {
                    Toast.makeText(getBaseContext(), getString(R.string.empty_promo_code), Toast.LENGTH_LONG).show();
                }
            }
        });

        txtaddmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addServices();
            }
        });


        // Sets the login flag and clears the service count before the cart is drawn.
        afterLogin = true;
        servicecount = 0;
        // Draws the cart from the session, or clears the stored cart and closes the screen if it
        // holds no services.
        setCartData();
    }


    /**
     * A Yes/No dialog that a touch outside does not close. Yes dismisses the dialog and then sends
     * whatever text is in the gift field at that moment to the server check.
     */
    private void msgDIalog(String msg) {
        final Dialog betterOfferDialog = new Dialog(this);
        betterOfferDialog.setCanceledOnTouchOutside(false);
        betterOfferDialog.setContentView(R.layout.dialog_yes_no);
        TextView text_msg = betterOfferDialog.findViewById(R.id.text_msg);
        text_msg.setText(msg);
        TextView btn_ok = betterOfferDialog.findViewById(R.id.btn_ok);
        TextView btn_Cancel = betterOfferDialog.findViewById(R.id.btn_cancel);
        btn_ok.setText(getString(R.string.yes));
        btn_Cancel.setText(getString(R.string.no));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                betterOfferDialog.dismiss();
                isGiftCodeExist(etGiftCard.getText().toString());

            }
        });
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                betterOfferDialog.dismiss();
            }
        });

        betterOfferDialog.show();


    }


    /**
     * Builds the promo check request: today's date as yyyy-MM-dd, an empty bookingId, and the
     * session cartId. The HUD is shown only when the device is online.
     */
    public void promocode(String code, String price, String promotype) {
        if (Utils.isInternetAvilable(this)) {
            showHUD(getString(R.string.please_wait));

            try {
                JSONObject params = new JSONObject();
                params.put("code", code);
                params.put("price", price);
                params.put("userId", pref.getStringValue("userid"));
                params.put("date", TimeFormate.currentDateTime("yyyy-MM-dd"));
                params.put("bookingId", "");
                params.put("promo_type", promotype);
                params.put("cartId", BookingSessionPojo.cartId);
                Log.d("Api-input-->", params.toString());
                httprequest.checkPromocode(TAG, params.toString());
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        getLoginData();
        if (BookingSessionPojo.timerComplete) {
            afterLogin = true;
            servicecount = 0;
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onTick from writing to a destroyed view, and stops onFinish from
        // firing later.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Redraws the cart from the session and raises Constants.refreshCart for other screens to
     * read.
     */
    protected void refreshData() {
        servicecount = 0;
        setCartData();
        Constants.refreshCart = true;
    }


    /**
     * The countdown uses the session's remaining milliseconds when they are positive, and
     * Constants.TIMER_DURATION otherwise. It ticks once every 1000 ms.
     */
    private void timer() {
        long timer = Constants.TIMER_DURATION;
        if (BookingSessionPojo.timerMillisec > 0) {
            timer = BookingSessionPojo.timerMillisec;
        }
        countDownTimer = new CountDownTimer(timer, 1000) {
            public void onTick(long millisUntilFinished) {
                // Storing the remaining time on every tick is what lets a reopened screen continue
                // from the same point.
                BookingSessionPojo.timerMillisec = millisUntilFinished;
                // Shows minutes and the leftover seconds. For example, 125000 ms gives 2 minutes
                // and 125 − 120 = 5 seconds, so the text is "02:05 " with a trailing space.
                tv_time.setText(String.format("%02d:%02d ",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            // When time runs out, prices are reset, the session is marked complete so that
            // onResume on any later instance also closes, and this screen finishes.
            public void onFinish() {

                try {
                    resetServiceOfferList();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                BookingSessionPojo.timerComplete = true;
                finish();

            }
        }.start();
    }

    /**
     * Sets each selected service's price back to its normal price, minus its percentage when an
     * offer is applied. For example, a normal price of 200 at 15 percent gives 200 × 15 / 100.0 =
     * 30, so the price becomes 170. The percentage is cut to a whole number first.
     */
    private void resetServiceOfferList() {

        for (int i = 0; i < BookingSessionPojo.l_serviceselected.size(); i++) {
            if (BookingSessionPojo.l_serviceselected.get(i).getofferApplied().equalsIgnoreCase("1")) {
                double percentAmt = BookingSessionPojo.l_serviceselected.get(i).getNormalPrice() * BookingSessionPojo.l_serviceselected.get(i).getpercentage().intValue() / 100.0;
                BookingSessionPojo.l_serviceselected.get(i).setSelectedPrice(BookingSessionPojo.l_serviceselected.get(i).getNormalPrice() - percentAmt);
            } else {
                BookingSessionPojo.l_serviceselected.get(i).setSelectedPrice(BookingSessionPojo.l_serviceselected.get(i).getNormalPrice());
            }
        }
    }


    /**
     * Builds the gift code check request with today's date as bookingDate, an empty bookingId, and
     * the session cartId. When offline, only a toast is shown.
     */
    private void isGiftCodeExist(String code) {
        if (Utils.isInternetAvilable(this)) {
            showHUD(getString(R.string.please_wait));

            try {
                JSONObject params = new JSONObject();
                params.put("code", code);
                params.put("bookingId", "");
                params.put("bookingDate", TimeFormate.currentDateTime("yyyy-MM-dd"));
                params.put("cartId", BookingSessionPojo.cartId);
                Log.d("Api-input-->", params.toString());
                httprequest.isGiftCodeExist(TAG, params.toString());
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onBackPressed() {
        Constants.SERVICE_COUNT = --Constants.SERVICE_COUNT;
        if (countDownTimer != null) countDownTimer.cancel();

        removeGiftCode();
        removePromoCode();

        super.onBackPressed();
    }

    /**
     * Copies the session's selected services into the adapter list, shows the booking date, and
     * builds the list and price summary. An empty selection instead clears the stored cart,
     * returns RESULT_OK, sets cartEmpty, and finishes.
     */
    private void setCartData() {
        try {
            SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            l_services.clear();
            l_services.addAll(BookingSessionPojo.l_serviceselected);


            servicecount = BookingSessionPojo.l_serviceselected.size();

            try {

                // Converts yyyy-MM-dd to the MMM dd, yyyy form in the US locale. If parsing fails,
                // the exception is swallowed and txtdate keeps its previous text.
                Date strDate = dateFormate.parse(BookingSessionPojo.bookingDate);
                SimpleDateFormat formate = new SimpleDateFormat("MMM dd, yyyy", Locale.US);

                txtdate.setText(formate.format(strDate));
            } catch (Exception ex) {
            }

            if (l_services.size() > 0) {

                adapter = new BookingReviewAdap(l_services, R.layout.bookingreview_row, this, BookingSessionPojo.hairlength);
                LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(this);
                rvreview.setLayoutManager(horizontalLayoutManagaer);
                rvreview.setAdapter(adapter);
                // The price summary is filled only after the list is in place, and only when there
                // is at least one service.
                updatePrice();


            } else {

                Constants.clearStoreCart();
                CartConstant.INSTANCE.emptyCart();
                setResult(RESULT_OK);
                cartEmpty = true;
                finish();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void updatePrice() {

        // There are four cases, depending on which codes are applied. An applied code gets its
        // discount line and the applied state, and a missing code gets its entry row.
        if (BookingSessionPojo.offerCode.length() > 0 && BookingSessionPojo.promoCode.length() > 0) {
            tv_promo_code.setText(getString(R.string.promo_code) + " (" + BookingSessionPojo.promoCode + ")");
            txt_promo_amount.setText("-" + currency + " " + BookingSessionPojo.promoPrice);

            txt_gift_amount.setText("-" + currency + " " + BookingSessionPojo.offerPrice);
            tv_gift_code.setText(getString(R.string.gift_code_discount) + " (" + BookingSessionPojo.offerCode + ")");

            layoutGift.setVisibility(View.VISIBLE);
            layoutPromo.setVisibility(View.VISIBLE);
            addGiftCard();
            addPromoCode();
        } else if (BookingSessionPojo.offerCode.length() > 0 && BookingSessionPojo.promoCode.length() <= 0) {
            layoutPromo.setVisibility(View.GONE);
            txt_gift_amount.setText("-" + currency + " " + BookingSessionPojo.offerPrice);
            tv_gift_code.setText(getString(R.string.gift_code_discount) + " (" + BookingSessionPojo.offerCode + ")");
            layoutGift.setVisibility(View.VISIBLE);
            layoutPromo.setVisibility(View.GONE);
            addGiftCard();
            updatePromoCodeUI();
        } else if (BookingSessionPojo.offerCode.length() <= 0 && BookingSessionPojo.promoCode.length() > 0) {
            tv_promo_code.setText(getString(R.string.promo_code) + " (" + BookingSessionPojo.promoCode + ")");
            txt_promo_amount.setText("-" + currency + " " + BookingSessionPojo.promoPrice);
            layoutPromo.setVisibility(View.VISIBLE);
            updateGiftCarUI();
            addPromoCode();
            layoutGift.setVisibility(View.GONE);
        } else {
            layoutGift.setVisibility(View.GONE);
            layoutPromo.setVisibility(View.GONE);
            updateGiftCarUI();
            updatePromoCodeUI();
        }

        // For a day offer or a service offer, the session cart total has offerAppliedPrice
        // subtracted and is stored back. For example, 300 with 50 off becomes 250.
        if (BookingSessionPojo.offerApplied.equalsIgnoreCase(getString(R.string.day_offer)) || BookingSessionPojo.offerApplied.equalsIgnoreCase(getString(R.string.service_offer))) {
            BookingSessionPojo.cartTotal = BookingSessionPojo.cartTotal - BookingSessionPojo.offerAppliedPrice;
        }
        // txttotal shows the payable totalAmount from the server, and txtCartTotal shows the cart
        // total.
        txttotal.setText(currency + " " + Utils.getConvertPriceString(BookingSessionPojo.totalAmount));
        txtCartTotal.setText(currency + " " + Utils.getConvertPriceString(BookingSessionPojo.cartTotal));

        // When a code is applied and nothing is left to pay, the button reads complete booking.
        // onViewClicked then confirms the booking directly instead of opening payment.
        if (BookingSessionPojo.promoCode.length() > 0 || BookingSessionPojo.offerCode.length() > 0) {
            if (BookingSessionPojo.totalAmount > 0) {
                txtselectservices.setText(getString(R.string.continue_payment));
            } else {
                txtselectservices.setText(getString(R.string.complete_booking));
            }

        } else {
            txtselectservices.setText(getString(R.string.continue_payment));
        }
    }

    /**
     * Shows the applied state using the session's gift code. The message reads the code back from
     * the field just set, then the field is hidden and the remove icon is shown.
     */
    private void addGiftCard() {

        etGiftCard.setText(BookingSessionPojo.offerCode);
        txtgiftcodemsg.setText(getString(R.string.applied_gift_code) + " " + etGiftCard.getText().toString());
        etGiftCard.setVisibility(View.GONE);
        txtgiftcodemsg.setVisibility(View.VISIBLE);
        imgApplyRemoveGift.setImageResource(R.drawable.remove);
    }

    private void addPromoCode() {

        etPromocode.setText(BookingSessionPojo.promoCode);
        txtpromocodemsg.setText(getString(R.string.applied_promo_code) + " " + etPromocode.getText().toString());
        etPromocode.setVisibility(View.GONE);
        txtpromocodemsg.setVisibility(View.VISIBLE);
        imgApplyRemovepromo.setImageResource(R.drawable.remove);
    }

    /**
     * Asks the server to remove one service from the cart. The reply goes to the shared removal
     * branch of httpResponse, which rebuilds the cart on status 200.
     */
    private void deleteSlot(Datum datum) {
        try {
            showHUD("Please Wait");

            JSONObject json = new JSONObject();
            json.put("serviceGroupId", datum.id);
            json.put("subserviceId", datum.catid);
            json.put("cartId", BookingSessionPojo.cartId);
            Log.d("Delete-Slot", json.toString());
            httprequest.callAPI(TAG, json.toString(), "v0.1/remove/cart/service");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Acts only if the given service's id matches one of the selected services, and stops at the
     * first match. It sends the removal, sets the removal flag, and logs the service name.
     */
    public void removeServices(Datum datum) {
        try {
            for (int i = 0; i < BookingSessionPojo.l_serviceselected.size(); i++) {
                if (BookingSessionPojo.l_serviceselected.get(i).getId().equalsIgnoreCase(datum.getId())) {
                    deleteSlot(datum);

                    isServiceRemove = true;
                    remove(datum.getService());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Confirms before removing a service. Remove sets result code 1 and the shared removal flag
     * before starting the removal.
     */
    public void showAlert(final Datum list) {
        AlertDialog.Builder alert;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alert = new AlertDialog.Builder(BookingReview.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            alert = new AlertDialog.Builder(BookingReview.this);
        }

        alert.setMessage(getString(R.string.alert_remove_service)).setPositiveButton(getString(R.string.remove), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                setResult(1);
                Constants.IS_SERVICE_REMOVE = true;
                removeServices(list);

            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setIcon(android.R.drawable.ic_dialog_alert).show();
    }


    /**
     * Sets Constants.addMoreService so that the next cart rebuild closes the screen with 5000
     * instead of redrawing it. With codes applied, the codes are removed and the flag waits for
     * their replies. Without codes, the flag is set true at once so the temporary-booking reply
     * alone closes the screen.
     */
    public void addServices() {
        try {
            Constants.addMoreService = true;

            if (BookingSessionPojo.offerCode.length() > 0 || BookingSessionPojo.promoCode.length() > 0) {
                isOfferAPIResponse = false;
                deleteTempProf();
                removeGiftCode();
                removePromoCode();

            } else {
                isOfferAPIResponse = true;
                deleteTempProf();
            }


            // This event is logged whichever path was taken above.
            common("Add_More_Service_Booking_Review");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Sends the stored token as deviceId, together with the session cartId. An exception while
     * building the request is logged and no request is sent.
     */
    private void deleteTempProf() {
        try {
            JSONObject params = new JSONObject();
            params.put("deviceId", pref.getStringValue("token"));
            params.put("cartId", BookingSessionPojo.cartId);
            httprequest.deleteTempBooking(TAG, params.toString());
        } catch (Exception ex) {
            Logger.i(TAG, ex.toString());
        }
    }


    /**
     * Back behaves the same as the system back key. The continue row has several outcomes. Without
     * a stored user id it opens login. With a valid login and nothing to pay, it confirms a cash
     * booking directly. With something to pay, it opens payment options. If the login reply cannot
     * be read, it clears the saved reply and shows a message that leads to login.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibback:
                onBackPressed();
                break;

            case R.id.rlhair:
                common("Continue_payment_button");

                if (pref.getStringValue("userid").equalsIgnoreCase("")) {
                    Intent intent = new Intent(getApplicationContext(), LoginAlert.class);
                    Constants.offerNoApply = false;
                    intent.putExtra("from", "review");
                    startActivity(intent);


                } else if (getLoginData() != null) {
                    if (BookingSessionPojo.totalAmount <= 0) {

                        // Must be set before generateBooking runs, because that method reads this
                        // flag to choose "Cash" as the payment type.
                        Constants.selectedTypeCash = true;
                        BookingSessionPojo.totalAmount = 0;

                        if (Utils.isInternetAvilable(this)) {
                            showHUD("Please Wait");
                            httprequest.confirmBooking(TAG, generateBooking());
                        } else {

                            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Intent intent1 = new Intent(getApplicationContext(), PaymentOptions.class);
                        Constants.selectedTypeCash = true;
                        // Marks the payment as not cash whenever a gift code or promo code is
                        // applied, before the payment screen opens.
                        if (BookingSessionPojo.offerCode.length() > 0 || BookingSessionPojo.promoCode.length() > 0) {
                            Constants.selectedTypeCash = false;
                        }
                        startActivity(intent1);
                    }
                } else {
                    pref.saveStringValue("loginres", "");
                    displayMsg(getString(R.string.alert_something_wrong));
                }

                break;
        }
    }

    /**
     * The most recent login reply that parsed successfully. It is null until getLoginData
     * succeeds, and it keeps its old value when a later parse fails.
     */
    private RegisterPojo pojo;

    /**
     * Returns null when no login reply is stored or when it cannot be parsed. On success it also
     * caches the result in pojo, which the logging helpers read.
     */
    private RegisterPojo getLoginData() {
        try {
            if (!pref.getStringValue("loginres").equalsIgnoreCase("")) {
                Gson gson = new Gson();
                pojo = gson.fromJson(pref.getStringValue("loginres"), RegisterPojo.class);
                return pojo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that views inflated by this screen pass through
        // its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    boolean afterLogin = false;

    /**
     * A dialog that cannot be cancelled. Its only button dismisses it and opens the login screen
     * with from=review.
     */
    private void displayMsg(String str) {
        AlertDialog.Builder alert;

        if (Build.VERSION.SDK_INT >= 21) {
            alert = new AlertDialog.Builder(BookingReview.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            alert = new AlertDialog.Builder(BookingReview.this);
        }

        alert.setCancelable(false);
        alert.setMessage(str).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                Intent intent = new Intent(getApplicationContext(), LoginAlert.class);
                Constants.offerNoApply = false;
                intent.putExtra("from", "review");
                startActivity(intent);

            }
        }).show();
    }

    /**
     * Logs the removed service name. It uses the user's details when a login is cached, and
     * otherwise empty fields plus the stored device token.
     */
    private void remove(String service) {
        try {
            if (pojo != null && pojo.getData() != null) {
                new FirebaseLogEvent(getBaseContext()).removeButton(pojo.getData().getId(),
                        pojo.getData().getAndroidToken(),
                        pojo.getData().getMobile(),
                        pojo.getData().getFirstName(),
                        getIntent().getStringExtra("salonName"),
                        service);
            } else {
                new FirebaseLogEvent(getBaseContext()).removeButton("",
                        pref.getStringValue("token"),
                        "",
                        "",
                        getIntent().getStringExtra("salonName"),
                        service);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the named screen event, choosing between user details and the device token in the same
     * way as remove.
     */
    private void common(String name) {
        try {
            if (pojo != null && pojo.getData() != null) {
                new FirebaseLogEvent(getBaseContext()).commonForServiceAndCartPage(pojo.getData().getId(),
                        pojo.getData().getAndroidToken(),
                        pojo.getData().getMobile(),
                        pojo.getData().getFirstName(),
                        getIntent().getStringExtra("salon_name"),
                        name, "",
                        "");

            } else {
                new FirebaseLogEvent(getBaseContext()).commonForServiceAndCartPage("",
                        pref.getStringValue("token"),
                        "",
                        "",
                        getIntent().getStringExtra("salon_name"),
                        name, "",
                        "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the booking confirmation body. The cart id comes from the intent extra, and the
     * payment type follows Constants.selectedTypeCash. If building the JSON fails, it returns an
     * empty string.
     */
    private String generateBooking() {
        String params = "";
        try {
            JSONObject json = new JSONObject();
            json.put("payment_type", Constants.selectedTypeCash ? "Cash" : "Online");
            json.put("userId", pref.getStringValue("userid"));
            json.put("cartId", getIntent().getStringExtra("cart_id"));
            json.put("platform_version", "android (2.2.2)");
            params = json.toString();
            Log.d("Booking-Payload", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Hides the keyboard only when some view has focus, because the window token comes from that
     * view.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }
    }


    /**
     * A dialog that cannot be cancelled, with a single OK button that only dismisses it.
     */
    private void errorDialog(String msg) {
        AlertDialog.Builder alert;

        if (Build.VERSION.SDK_INT >= 21) {
            alert = new AlertDialog.Builder(BookingReview.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            alert = new AlertDialog.Builder(BookingReview.this);
        }
        alert.setCancelable(false);
        alert.setMessage(msg).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).show();
    }


    private double getConvertPrice(double ammount) {
        return Utils.getConvertPrice(ammount);
    }


    /**
     * Does nothing when no gift code is applied. Otherwise it shows the HUD and sends the removal
     * request for the session cart.
     */
    private void removeGiftCode() {
        if (BookingSessionPojo.offerCode.length() > 0) {
            try {
                showHUD("Please Wait");
                JSONObject params = new JSONObject();
                params.put("cartId", BookingSessionPojo.cartId);
                Log.d("Api-input-->", params.toString());
                httprequest.callAPI(TAG, params.toString(), "v0.1/remove/giftcode");

            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }
        }
    }

    /**
     * Does nothing when no promo code is applied. The removal request also sends the shared
     * latitude and longitude.
     */
    private void removePromoCode() {
        if (BookingSessionPojo.promoCode.length() > 0) {
            try {
                showHUD("Please Wait");
                JSONObject params = new JSONObject();
                params.put("cartId", BookingSessionPojo.cartId);
                params.put("lat", Constants.lat);
                params.put("lng", Constants.lng);
                Log.d("Api-input-->", params.toString());
                httprequest.callAPI(TAG, params.toString(), "v0.1/remove/promocode");

            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }
        }
    }


    /**
     * Rebuilds the session and cart lists from a server cart. It does nothing when the model or
     * its details are null. Both lists are cleared before any field is parsed, so a price that is
     * not a number throws NumberFormatException out of this method after the lists are already
     * empty.
     */
    private void updateCartData(CartData model) {

        if (model != null && model.getDetails() != null) {

            l_services.clear();
            BookingSessionPojo.l_serviceselected.clear();
            CartConstant.INSTANCE.getSelectedServices().clear();
            CartConstant.INSTANCE.getSelectedServiceNames().clear();

            // The sum of the per-service prices for the cart summary. For example, two services at
            // 100 and 50 give 150, which is stored as the currency, a space, and the formatted
            // amount.
            double cartPrice = 0;
            if (model.getCartTotal() != null && model.getCartTotal().length() > 0)
                BookingSessionPojo.cartTotal = Double.parseDouble(model.getCartTotal());
            else BookingSessionPojo.cartTotal = 0;

            // Salon id, cart id, currency and the fields below that have no else branch keep their
            // previous session value when the server omits them. Other fields are reset to empty
            // or zero.
            if (model.getSalonId() != null && model.getSalonId().length() > 0)
                BookingSessionPojo.salonId = model.getSalonId();

            if (model.getId() != null && model.getId().length() > 0)
                BookingSessionPojo.cartId = model.getId();

            if (model.getBookingDate() != null)
                BookingSessionPojo.bookingDate = model.getBookingDate();
            else BookingSessionPojo.bookingDate = "";

            if (model.getOfferApplied() != null)
                BookingSessionPojo.offerApplied = model.getOfferApplied();
            else BookingSessionPojo.offerApplied = "";

            if (model.getOfferAppliedPrice() != null)
                BookingSessionPojo.offerAppliedPrice = Double.parseDouble(model.getOfferAppliedPrice());
            else
                BookingSessionPojo.offerAppliedPrice = 0;

            if (model.getOfferCode() != null)
                BookingSessionPojo.offerCode = model.getOfferCode();
            else BookingSessionPojo.offerCode = "";

            if (model.getOfferPrice() != null && model.getOfferPrice().length() > 0)
                BookingSessionPojo.offerPrice = Double.parseDouble(model.getOfferPrice());
            else BookingSessionPojo.offerPrice = 0;

            if (model.getPromoCode() != null)
                BookingSessionPojo.promoCode = model.getPromoCode();
            else BookingSessionPojo.promoCode = "";

            if (model.getPromoPrice() != null && model.getPromoPrice().length() > 0)
                BookingSessionPojo.promoPrice = Double.parseDouble(model.getPromoPrice());
            else BookingSessionPojo.promoPrice = 0;

            if (model.getCurrency() != null && model.getCurrency().length() > 0)
                BookingSessionPojo.currency = model.getCurrency();

            if (model.getTaxType() != null && model.getTaxType().length() > 0)
                BookingSessionPojo.taxType = model.getTaxType();
            else BookingSessionPojo.taxType = "";

            if (model.getTaxDeduct() != null)
                BookingSessionPojo.taxDeduct = Double.parseDouble(model.getTaxDeduct());
            else BookingSessionPojo.taxDeduct = 0;

            if (model.getTaxRate() != null && model.getTaxRate().length() > 0)
                BookingSessionPojo.taxRate = model.getTaxRate();
            else BookingSessionPojo.taxRate = "";

            // Only a positive total is kept. For example, "0" or "-5" both store 0, which makes
            // the continue row confirm the booking without payment.
            if (model.getTotalPrice() != null && !model.getTotalPrice().isEmpty() && !model.getTotalPrice().isEmpty() && Double.parseDouble(model.getTotalPrice()) > 0)
                BookingSessionPojo.totalAmount = Double.parseDouble(model.getTotalPrice());
            else BookingSessionPojo.totalAmount = 0;

            if (model.getPackageId() != null && model.getPackageId().length() > 0)
                BookingSessionPojo.packageId = model.getPackageId();

            if (model.getCartType() != null)
                BookingSessionPojo.cartType = model.getCartType();

            if (model.getHairLength() != null && model.getHairLength().length() > 0) {
                BookingSessionPojo.hairlength = model.getHairLength();
            } else BookingSessionPojo.hairlength = "";

            BookingSessionPojo.isHairVisible = isHairVisible;

            if (model.getSaloon_name() != null && model.getSaloon_name().length() > 0) {
                BookingSessionPojo.salonName = model.getSaloon_name();
            }

            if (model.getImage() != null && model.getImage().length() > 0) {
                BookingSessionPojo.image = model.getImage();
            }

            if (model.getAddress() != null && model.getAddress().length() > 0) {
                BookingSessionPojo.address = model.getAddress();
            }

            if (model.getAddress2() != null && model.getAddress2().length() > 0) {
                BookingSessionPojo.address2 = model.getAddress2();
            }

            if (model.getLatitude() != null && model.getLatitude().length() > 0) {
                BookingSessionPojo.latitude = model.getLatitude();
            }

            if (model.getLongitude() != null && model.getLongitude().length() > 0) {
                BookingSessionPojo.longitude = model.getLongitude();
            }

            if (model.getNotes() != null && model.getNotes().length() > 0) {
                BookingSessionPojo.notes = model.getNotes();
            }

            if (model.getDistance() != null && model.getDistance().length() > 0) {
                BookingSessionPojo.distance = model.getDistance();
            }

            if (model.getEstimatedTime() != null) {
                BookingSessionPojo.estimatedTime = model.getEstimatedTime();
            }
            // Each service line becomes a Datum. It is added to both the local list and the
            // session list, and its id and name are recorded in CartConstant.
            if (model.getDetails().size() > 0) {
                CartConstant.INSTANCE.setTotal_cart_services(model.getDetails().size());
                for (int i = 0; i < model.getDetails().size(); i++) {
                    Details details = model.getDetails().get(i);
                    Datum list = new Datum();

                    list.setCatid(details.getSubserviceId());
                    list.setService(details.getSubservice());
                    list.setId(details.getServiceId());
                    list.setCurrency(model.getCurrency());
                    list.setEstimatedHour(details.getEstimated_hour());
                    list.setServicePrice(Double.parseDouble(details.getPrice()));
                    list.setOfferPrice(Double.parseDouble((details.getOfferPrice())));
                    list.setofferApplied(details.getOfferApplied());
                    list.setHomeserviceprice("");
                    list.setOfferType(details.getOfferType());

                    if (details.getStart_time() != null) {
                        list.selectedTime = new com.drasalor.booksalonandspa.api.model.proftimepojo.Datum();
                        list.selectedTime.setTime(details.getStart_time());
                        list.setSlot(details.getStart_time());
                    }

                    if (details.getEnd_time() != null) {
                        list.endtime = details.getEnd_time();
                    }

                    if (details.getUsername() != null) {
                        list.selectedProf = new com.drasalor.booksalonandspa.api.model.selectprofessional.Datum();
                        list.selectedProf.setUsername(details.getUsername());
                        list.setProfessional(details.getUsername());
                    }

                    if (details.getProfessionalPrice() != null) {
                        list.professional_Price = details.getProfessionalPrice();
                    }

                    list.subServiceId = details.getSubserviceId();
                    list.setEstimatedMinutes(details.getEstimated_minutes());
                    list.serviceStatus = PackageDetailResponse.ServiceStatus.CONFIRM;

                    // When the last added service type is "1", the home service price is added to
                    // the summary sum; otherwise the regular price is added.
                    if (CartConstant.INSTANCE.getLastAddedServiceType().equalsIgnoreCase("1")) {
                        cartPrice += Double.parseDouble(details.getHomeserviceprice());
                    } else {
                        cartPrice += Double.parseDouble(details.getPrice());
                    }

                    CartConstant.INSTANCE.getSelectedServices().add(details.getSubserviceId());
                    CartConstant.INSTANCE.getSelectedServiceNames().add(details.getSubservice());
                    l_services.add(list);
                    BookingSessionPojo.l_serviceselected.add(list);

                    // When no services are being added, the screen is redrawn once, after the last
                    // line has been added to both lists.
                    if (!Constants.addMoreService) {
                        if (i == model.getDetails().size() - 1) {
                            setCartData();
                        }
                    }

                }

                // For type "2" the summary shows the server's total price. For any other type it
                // shows the locally summed cartPrice.
                if (CartConstant.INSTANCE.getLastAddedServiceType().equalsIgnoreCase("2")) {
                    CartConstant.INSTANCE.setTotal_cart_price(model.getCurrency() + " " + model.getTotalPrice());
                } else {
                    CartConstant.INSTANCE.setTotal_cart_price(model.getCurrency() + " " + Utils.getConvertPriceString(cartPrice));
                }

                // In the add-more flow the screen closes with result 5000 instead of redrawing.
                if (Constants.addMoreService) {
                    setResult(5000);
                    finish();
                }

            } else {
                // An empty cart either closes the add-more flow with 5000, or goes through
                // setCartData, which finds no services and closes with RESULT_OK.
                if (Constants.addMoreService) {
                    setResult(5000);
                    finish();
                } else {
                    setCartData();
                }
            }
        }
    }


}
