/*
 * Shows one package's details and starts its purchase or scheduling. onCreate binds the views,
 * wires the click handlers and requests the detail. httpResponse receives every reply and branches
 * on the response code, treating any code it does not name as the package detail that fills the
 * screen and sets pojo. The buy button either confirms a purchase, answered in eventClickListener,
 * or, in scheduling mode, runs a remove-cart then schedule request chain whose reply picks custom
 * or express booking. isAPICallRequired carries that chain's state between clearCart and the
 * remove-cart reply.
 */
package com.drasalor.booksalonandspa.ui.activity.packages;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.api.endpoints.RetroEndPoints;
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo;
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo;
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests;
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.callbacks.DialogListener;
import com.drasalor.booksalonandspa.search.model.FilterModel;
import com.drasalor.booksalonandspa.ui.activity.HomeScreen;
import com.drasalor.booksalonandspa.ui.activity.packages.model.PackageDetail1Response;
import com.drasalor.booksalonandspa.ui.activity.packages.model.PackageResponseModel;
import com.drasalor.booksalonandspa.ui.activity.packages.services.ServicePackageListActivity;
import com.drasalor.booksalonandspa.utill.CartConstant;
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent;
import com.drasalor.booksalonandspa.utill.TimeFormate;
import com.drasalor.booksalonandspa.utill.Utils;
import com.drasalor.booksalonandspa.utill.logger.Logger;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own network callback, as the click listener for the booking-type dialog and as the
 * listener for the purchase alert, so each of those flows returns into a method of this class.
 */
public class PackageDetailActivity extends BaseActivity implements IHttpresponse, View.OnClickListener, DialogListener {

    /**
     * Created once in onCreate and given this activity, which implements IHttpresponse; every
     * request below is sent through it.
     */
    HTTPRequests httprequest;
    /**
     * Logged-in user parsed from preferences by getLoginData. It stays null if that parse fails,
     * which the buy handler checks before reading the user id.
     */
    RegisterPojo regpojo;

    TextView tvSalonName, tvRating, tv_location;
    LinearLayout layoutShare, layoutClose, layoutPackageDetail, layoutPrint, layoutPrice, layoutRating;
    ImageView ivImage, ivPackageDetail, imgFinePrintArrow;

    LinearLayout ll_package_detail;
    TextView tv_package_name, tv_services;

    LinearLayout ll_fine_print;
    TextView tvDiscount, tv_mrp, tv_price, tv_buy;

    /**
     * Seven of these eight lines receive text in httpResponse; tvFingerPrint8 is bound but not
     * written in this class.
     */
    TextView tvFingerPrint, tvFingerPrint2, tvFingerPrint3, tvFingerPrint4, tvFingerPrint5, tvFingerPrint6, tvFingerPrint7, tvFingerPrint8;
    LinearLayout ll_exclusive;
    MaterialRatingBar library_normal_ratingbar;
    LinearLayout llSpotti;
    TextView tvSpotti;
    TextView tvKnowMoreSpotti;

    /**
     * Package detail parsed from a response with an unnamed code. It is null until then, and the
     * share, buy and purchase paths all read it.
     */
    private PackageDetail1Response pojo;
    /**
     * Package passed in the intent as packageDataObject. It is read only when no packageId extra
     * is present, and fetchData uses only its offer id.
     */
    private PackageResponseModel.PackageData packageData;
    /**
     * Last schedule reply, forwarded whole to ServicePackageListActivity. The booking-type dialog
     * that leads there is only shown after a status-200 reply has set it.
     */
    private FilterModel packageScheduleResponse;

    /**
     * Set by clearCart. True means the remove-cart reply goes on to the schedule request; false
     * means that reply only hides the loader.
     */
    private boolean isAPICallRequired = true;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so layouts inflated by this activity pass through ViewPump's
        // inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears a static flag shared through BookingSessionPojo each time this screen returns to
        // the foreground.
        BookingSessionPojo.timerComplete = false;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_package_detail);
        // Binding must come before every use of the view fields below; the generated ViewBinder
        // fills them.
        ButterKnife.bind(this);
        httprequest = new HTTPRequests(this);

        // Close goes through onBackPressed, so the openFrom rule there applies to it too.
        layoutClose.setOnClickListener(v -> onBackPressed());
        // Shares a plain-text link carrying the loaded package id. If pojo is still null, the
        // resulting exception is swallowed and nothing is shared.
        layoutShare.setOnClickListener(view -> {
            try {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "SalonBook");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://salonbook.example/app/package?packId=" + pojo.getData().getId() + "&viewType=packageBuy");
                startActivity(Intent.createChooser(sharingIntent, "choose one"));
            } catch (Exception e) {
            }
        });
        getLoginData();
        // With a packageId extra, that id is sent directly; otherwise the serialized package
        // object supplies it. fetchData reads whichever of the two is present to build its
        // request.
        if (!getIntent().hasExtra("packageId")) {
            packageData = (PackageResponseModel.PackageData) getIntent().getSerializableExtra("packageDataObject");
        }

        // Without connectivity only a toast is shown and no request is sent, so the screen keeps
        // its layout defaults.
        if (Utils.isInternetAvilable(this)) {
            fetchData();
        } else {
            Utils.INSTANCE.showToast(this, getString(R.string.no_internet));
        }
        // packageDetailOpenFrom switches the screen to scheduling mode: the price row is hidden,
        // the button reads schedule now, and the buy handler takes the cart path.
        if (getIntent().hasExtra("packageDetailOpenFrom")) {
            layoutPrice.setVisibility(View.GONE);
            tv_buy.setText(getString(R.string.schedule_now));
        }
        // The two sections act as an accordion. Opening one closes the other and resets its arrow,
        // and an open section's arrow is turned 180 degrees.
        layoutPackageDetail.setOnClickListener(v -> {
            if (ll_package_detail.getVisibility() == View.VISIBLE) {
                ll_package_detail.setVisibility(View.GONE);
                ivPackageDetail.setRotation(0);
            } else {
                ll_package_detail.setVisibility(View.VISIBLE);
                ll_fine_print.setVisibility(View.GONE);
                ivPackageDetail.setRotation(180);
                imgFinePrintArrow.setRotation(0);
            }
        });
        layoutPrint.setOnClickListener(v -> {
            if (ll_fine_print.getVisibility() == View.VISIBLE) {
                ll_fine_print.setVisibility(View.GONE);
                imgFinePrintArrow.setRotation(0);
            } else {
                ll_fine_print.setVisibility(View.VISIBLE);
                ll_package_detail.setVisibility(View.GONE);
                ivPackageDetail.setRotation(0);
                imgFinePrintArrow.setRotation(180);
            }
        });
        // Does nothing until the package detail has loaded. The analytics call is wrapped so that
        // a failure there never blocks the purchase or schedule flow.
        tv_buy.setOnClickListener(v -> {
            if (pojo != null) {
                if (Utils.isInternetAvilable(getBaseContext())) {
                    try {
                        new FirebaseLogEvent(getBaseContext()).setClickOnBuyPackage(Utils.getSalonCategory(Utils.catid),
                                pojo.getData().getSaloonName(),
                                pojo.getData().getAddress(),
                                pojo.getData().getTitle() + pojo.getData().getId(),
                                pojo.getData().getPackageDiscount(),
                                pojo.getData().getExclusiveOffer(),
                                "",
                                "",
                                regpojo != null ? regpojo.getData().getId() : "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // In scheduling mode, an empty selected cart id goes straight to the schedule
                    // request. Otherwise the cart is cleared first, and the remove-cart reply,
                    // with isAPICallRequired true, sends that same request.
                    if (getIntent().hasExtra("packageDetailOpenFrom")) {
                        if (CartConstant.INSTANCE.getSelectedCartId().isEmpty())
                            getCartList(pojo.getData().getUserPackage().getId(), true);
                        else
                            clearCart(true);
                    } else
                        Utils.showMessageAlert(this, getString(R.string.buy_package), getString(R.string.package_alert), getString(R.string.buy_now), getString(R.string.cancel), true, "EVENT_PURCHASE_PACKAGE", this);
                } else
                    Utils.INSTANCE.showToast(getBaseContext(), getString(R.string.no_internet));
            }
        });
        // The message string is parsed as HTML. Its block stays hidden until a loaded package with
        // both flags set turns it on.
        tvSpotti.setText(Html.fromHtml(getString(R.string.spotti_msg)));
        tvKnowMoreSpotti.setOnClickListener(v -> ShowBottomFilterSheet());
        llSpotti.setVisibility(View.GONE);
    }

    /**
     * Shows the know-more layout in a title-less dialog with a transparent background. The dialog
     * is pinned to the top of the window and pushed down by 80 percent of the screen height, for
     * example 1600 pixels on a 2000-pixel-high display.
     */
    private void ShowBottomFilterSheet() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(PackageDetailActivity.this);
        LayoutInflater mInflater = LayoutInflater.from(PackageDetailActivity.this);
        View dialogView = mInflater.inflate(R.layout.layout_know_more_spotti, null);
        builder.setView(dialogView);
        final Dialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        wmlp.gravity = Gravity.TOP;
        wmlp.y = (int) (getResources().getDisplayMetrics().heightPixels * 0.8f);
        TextView tvClose = dialogView.findViewById(R.id.tvClose);
        tvClose.setOnClickListener(v -> dialog.dismiss());
        if (dialog.getWindow() != null && !dialog.isShowing())
            dialog.show();
    }

    @Override
    public void httpResponse(String responseCode, String responseString) {
        Log.d(responseCode, responseString);
        try {
            // Compared against the whole response body, not the code, so an expiry reply to any
            // request shows the alert whose OK button leaves the screen.
            if (responseString.equalsIgnoreCase(RetroEndPoints.PACKAGE_EXPIRE)) {
                hideHood();
                displayAlert(getString(R.string.package_expired));
            } else {
                if (responseCode.equalsIgnoreCase("v0.1/package/schedule")) {
                    hideHood();
                    packageScheduleResponse = new Gson().fromJson(responseString, FilterModel.class);
                    if (packageScheduleResponse.getStatus() == 200) {
                        // A null flag becomes an empty string. Express booking "No" forces custom
                        // booking; otherwise skip-stylist "Yes" forces express booking. Any other
                        // pair, including two empty strings, shows the booking-type dialog, whose
                        // buttons come back through onClick.
                        String expBo = "", skip = "";
                        if (packageScheduleResponse.getData().getExpressBooking() != null)
                            expBo = packageScheduleResponse.getData().getExpressBooking();
                        if (packageScheduleResponse.getData().getSkip_stylist_only() != null)
                            skip = packageScheduleResponse.getData().getSkip_stylist_only();

                        if (expBo.equalsIgnoreCase("No")) {
                            openServicePackageListActivity(Constants.CUSTOM_BOOKING_TYPE);
                        } else {
                            if (skip.equalsIgnoreCase("Yes")) {
                                openServicePackageListActivity(Constants.EXPRESS_BOOKING_TYPE);
                            } else {
                                Utils.dialogBookingType(PackageDetailActivity.this, false, this, packageScheduleResponse.getData().getBusinessCategory()
                                );
                            }
                        }
                    }
                } else if (responseCode.equalsIgnoreCase("v0.1/remove/cart")) {
                    // The loader shown by clearCart is still up here, so the chained schedule
                    // request is sent without showing it again.
                    if (isAPICallRequired) getCartList(pojo.getData().getUserPackage().getId(), false);
                    else hideHood();
                } else {
                    hideHood();
                    // The parsed pojo is what later enables the share, buy and purchase paths.
                    pojo = new Gson().fromJson(responseString, PackageDetail1Response.class);
                    // The distance is appended after a bullet only when it is non-empty and
                    // differs from the not-available text; otherwise the address appears alone.
                    if (pojo.getData().getDistance().length() > 0 && !pojo.getData().getDistance().equalsIgnoreCase(getString(R.string.not_available))) {
                        tv_location.setText(pojo.getData().getAddress() + " " + "\u2022" + " " + pojo.getData().getDistance());
                    } else {
                        tv_location.setText(pojo.getData().getAddress());
                    }
                    tvSalonName.setText(pojo.getData().getSaloonName());
                    tv_package_name.setText(pojo.getData().getTitle());
                    tvDiscount.setText(pojo.getData().getDiscountText());
                    tv_mrp.setText("AED " + Utils.INSTANCE.priceFormate(pojo.getData().getPackageTotalPrice()));
                    // The list price is struck through so it reads as the pre-discount price
                    // beside tv_price.
                    tv_mrp.setPaintFlags(tv_mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


                    // The llSpotti block is shown only when both the gateway flag and the
                    // instant-confirm flag are Yes, compared case-insensitively.
                    if (pojo.getData().getSpotiiGateway().equalsIgnoreCase("Yes") && pojo.getData().getInstantBookingConfirm().equalsIgnoreCase("Yes")) {
                        llSpotti.setVisibility(View.VISIBLE);
                    } else {
                        llSpotti.setVisibility(View.GONE);
                    }
                    ColorStateList grayCSL = ColorStateList.valueOf(getResources().getColor(R.color.hint_gray));
                    // A null, empty or "0" rating shows "New" with an empty bar. The text is capped at
                    // "5" for larger values, but the bar gets the raw value.
                    if (pojo.getData().getRating() != null && !pojo.getData().getRating().isEmpty() && !pojo.getData().getRating().equalsIgnoreCase("0")) {
                        try {
                            Double catid = Double.parseDouble(pojo.getData().getRating());
                            if (catid <= 5)
                                tvRating.setText(pojo.getData().getRating());
                            else
                                tvRating.setText("5");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This second parse sits outside the inner try. A non-numeric rating
                        // therefore throws to the outer catch, and the fields set below stay
                        // unset.
                        library_normal_ratingbar.setRating(Float.parseFloat(pojo.getData().getRating()));
                    } else {
                        tvRating.setText("New");
                        library_normal_ratingbar.setRating(0);
                    }
                    // The tint follows the raw value: below 2 is red, 2 up to 3.5 is gold, 3.5 and
                    // above is green, and 0 or less is gray. For example, 4.2 gives green and 1.5
                    // gives red, while a rating of 7 shows the text 5 but still tints green.
                    double ratingValue = pojo.getData().getRating() != null && !pojo.getData().getRating().isEmpty() ? Double.parseDouble(pojo.getData().getRating()) : 0;
                    if (ratingValue > 0 && ratingValue < 2) {
                        ColorStateList oranangeCSL = ColorStateList.valueOf((getResources().getColor(R.color.red_bg)));
                        library_normal_ratingbar.setSupportProgressTintList(oranangeCSL);
                        library_normal_ratingbar.setSupportSecondaryProgressTintList(grayCSL);
                        library_normal_ratingbar.setSupportProgressBackgroundTintList(grayCSL);
                    } else if (ratingValue >= 2 && ratingValue < 3.5) {
                        ColorStateList oranangeCSL = ColorStateList.valueOf((getResources().getColor(R.color.gold)));
                        library_normal_ratingbar.setSupportProgressTintList(oranangeCSL);
                        library_normal_ratingbar.setSupportSecondaryProgressTintList(grayCSL);
                        library_normal_ratingbar.setSupportProgressBackgroundTintList(grayCSL);
                    } else if (ratingValue >= 3.5) {
                        ColorStateList greenCSL = ColorStateList.valueOf((getResources().getColor(R.color.green)));
                        library_normal_ratingbar.setSupportProgressTintList(greenCSL);
                        library_normal_ratingbar.setSupportSecondaryProgressTintList(grayCSL);
                        library_normal_ratingbar.setSupportProgressBackgroundTintList(grayCSL);
                    } else {
                        grayCSL = ColorStateList.valueOf((getResources().getColor(R.color.hint_gray)));
                        library_normal_ratingbar.setSupportProgressTintList(grayCSL);
                        library_normal_ratingbar.setSupportSecondaryProgressTintList(grayCSL);
                        library_normal_ratingbar.setSupportProgressBackgroundTintList(grayCSL);
                    }

                    // The business category only changes the wording of three fine-print lines; a
                    // null category counts as not a clinic.
                    boolean isClinic = pojo.getData().getBusinessCategory() != null && pojo.getData().getBusinessCategory().equalsIgnoreCase("Clinic");
                    tv_price.setText("AED " + Utils.INSTANCE.priceFormate(pojo.getData().getPackageDiscountPrice()));
                    // Dates arrive as yyyy-MM-dd and are shown as MMM dd, yyyy through
                    // TimeFormate.
                    tvFingerPrint.setText("Valid from " + TimeFormate.convertDateTime("yyyy-MM-dd", "MMM dd, yyyy", pojo.getData().getStartDate()) + " to " + TimeFormate.convertDateTime("yyyy-MM-dd", "MMM dd, yyyy", pojo.getData().getEndDate()));
                    if (isClinic) {
                        tvFingerPrint2.setText("Valid at Clinic Address Only");
                        tvFingerPrint3.setText("Valid for scheduling the appointment online on SalonBook mobile app only. Cannot be redeemed by walking in or calling the clinic");
                        tvFingerPrint4.setText("Valid during clinic opening hours");
                    } else {
                        tvFingerPrint2.setText("Valid at Salon/Spa Address Only");
                        tvFingerPrint3.setText("Valid for scheduling the appointment online on SalonBook mobile app only. Cannot be redeemed by walking in or calling the salon");
                        tvFingerPrint4.setText("Valid during salon opening hours");
                    }
                    tvFingerPrint5.setText("Booking of the package is subjected to merchant's availability. Book 24 hours in advance");
                    // The link movement method must be set for anchors in the HTML string to
                    // respond to taps; the link color is applied separately.
                    tvFingerPrint6.setLinksClickable(true);
                    tvFingerPrint6.setMovementMethod(LinkMovementMethod.getInstance());
                    tvFingerPrint6.setLinkTextColor(ContextCompat.getColor(this, R.color.blue));
                    tvFingerPrint6.setText(Html.fromHtml(getString(R.string.fine_point)));
                    tvFingerPrint7.setText("Package once purchased cannot be cancelled");
                    // The exclusive block is only ever made visible here, never hidden, so in
                    // every other case it keeps its layout visibility.
                    if (pojo.getData().getExclusiveOffer().equalsIgnoreCase("Yes"))
                        ll_exclusive.setVisibility(View.VISIBLE);


                    // Joins the subservice names with newlines, so three services give three
                    // lines. A null or empty list leaves tv_services unchanged.
                    if (pojo.getData().getServices() != null && pojo.getData().getServices().size() > 0) {
                        String serviceTxt = "";
                        for (PackageDetail1Response.Data.Service item : pojo.getData().getServices()) {
                            if (serviceTxt.length() > 0) {
                                serviceTxt = serviceTxt + "\n" + item.getSubservice();
                            } else
                                serviceTxt = item.getSubservice();
                        }
                        tv_services.setText(serviceTxt);
                    }
                    try {
                        // Glide crops the image to fill ivImage at high priority, showing the
                        // placeholder while loading and on failure.
                        Glide.with(this)
                                .load(pojo.getData().getImage())
                                .apply(((RequestOptions) RequestOptions.centerCropTransform().placeholder(R.drawable.package_placeholder).error(R.drawable.package_placeholder)).priority(Priority.HIGH))
                                .into(ivImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception ex) {
            hideHood();
            Logger.i(TAG, ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Reads the saved login JSON from preferences; any parse failure is swallowed and leaves
     * regpojo as it was.
     */
    private void getLoginData() {
        try {
            String resValue = pref.getStringValue("loginres");
            Gson gson = new Gson();
            regpojo = gson.fromJson(resValue, RegisterPojo.class);
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        try {
            if (getIntent().hasExtra("openFrom")) {
                Intent i = new Intent(this, HomeScreen.class);
                startActivity(i);
                finish();
            } else
                super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchData() {
        // The loader is shown before the request is built; the reply handling in httpResponse
        // hides it.
        showHood();
        try {
            JSONObject input = new JSONObject();
            input.put("userId", pref.getStringValue("userid"));
            if (getIntent().hasExtra("packageId"))
                input.put("packageId", getIntent().getStringExtra("packageId"));
            else
                input.put("packageId", packageData.getOfferId());
            // The coordinates are read from static fields in Constants at call time.
            input.put("lat", Constants.lat);
            input.put("lng", Constants.lng);
            Log.d("Api-input-->", input.toString());
            httprequest.getPackageDetail(TAG, input.toString());
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }


    /**
     * The dialog cannot be cancelled, so the user must press OK, which dismisses it and goes
     * through onBackPressed.
     */
    private void displayAlert(String msg) {
        AlertDialog.Builder alertDialog = null;
        // API 21 and above use the platform material alert theme; older versions use the default
        // builder.
        if (Build.VERSION.SDK_INT >= 21) {
            alertDialog = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            alertDialog = new AlertDialog.Builder(this);
        }
        alertDialog.setCancelable(false);
        alertDialog.setMessage(msg).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                PackageDetailActivity.this.onBackPressed();
            }
        }).show();
    }

    /**
     * Sends the schedule request for the given package id, and its reply is handled in
     * httpResponse under the same endpoint code. isShowHUD is false when called from the
     * remove-cart chain, whose loader is already showing.
     */
    private void getCartList(String id, boolean isShowHUD) {
        JSONObject requestBody = new JSONObject();
        try {
            if (isShowHUD)
                showHood();
            requestBody.put("packageId", id);
            requestBody.put("userId", pref.getStringValue("userid"));
            requestBody.put("deviceId", pref.getStringValue("token"));
            requestBody.put("lat", Constants.lat);
            requestBody.put("lng", Constants.lng);
            httprequest.callAPI(TAG, requestBody.toString(), "v0.1/package/schedule");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the two buttons of the booking-type dialog, which received this listener from
        // httpResponse.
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
     * Passes the schedule reply and the booking type on. Request code 5003 lets onActivityResult
     * recognize the return.
     */
    private void openServicePackageListActivity(String bookingType) {
        Intent intent = new Intent(getApplicationContext(), ServicePackageListActivity.class);
        intent.putExtra("packageCart", packageScheduleResponse);
        intent.putExtra("booking_type", bookingType);
        startActivityForResult(intent, 5003);
    }

    @Override
    public void eventClickListener(String event, String tag) {
        // Only a Yes on the purchase alert started from the buy button is acted on; other events
        // and tags are ignored.
        switch (event) {
            case "EVENT_YES":
                switch (tag) {
                    case "EVENT_PURCHASE_PACKAGE":
                        Intent intent = new Intent(getBaseContext(), PackagePaymentReviewActivity.class);
                        intent.putExtra(Constants.PACKAGE_DATE, pojo);
                        if (pojo.getData().getBank_emis() != null) {
                            intent.putExtra("bank_installment", pojo.getData().getBank_emis());
                        }
                        // The boolean tells the review screen whether the gateway flag is Yes.
                        intent.putExtra(Constants.IS_SPOTII, pojo.getData().getSpotiiGateway().equalsIgnoreCase("Yes"));
                        startActivity(intent);
                        break;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from the service list clears the cart with isAPICallRequired false,
        // so the remove-cart reply only hides the loader.
        if (requestCode == 5003 && resultCode == Activity.RESULT_OK) {
            clearCart(false);
        }
    }


    private void clearCart(boolean isShowLoader) {
        try {
            // Must be set before the request is sent, so the remove-cart reply in httpResponse
            // knows whether to chain the schedule request.
            this.isAPICallRequired = isShowLoader;
            showHood();
            JSONObject requestBody = new JSONObject();
            requestBody.put("deviceId", pref.getStringValue("token"));
            httprequest.callAPI("Clear Cart", requestBody.toString(), "v0.1/remove/cart");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
