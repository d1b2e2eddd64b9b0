/*
 * Runs the review-and-pay screen for buying a package: it shows the package read from the
 * launching intent, lets the user apply a promo code and a gift code, and recomputes the amount to
 * pay. Server replies all arrive in httpResponse, which dispatches on the request tag to apply a
 * promo, apply a gift code, fill the promo list, store installment data or finish a purchase. The
 * discount state is kept both in this activity's fields (isPromoApply, isGiftApply, the discount
 * amounts, promocode) and in static fields on BookingSessionPojo and Constants, which later
 * screens read. setTotalAmount is the central step: it rebuilds the total from the package price
 * and the current flags each time it runs. The purchase request then leads either straight to a
 * completion screen (amount under 1) or to the payment options screen.
 */
package com.drasalor.booksalonandspa.ui.activity.packages;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.api.model.BuyPackageResponse;
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo;
import com.drasalor.booksalonandspa.api.model.salondetailmodel.BankEMIs;
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo;
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests;
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.callbacks.DialogListener;
import com.drasalor.booksalonandspa.promocode.adapter.PromoCodeAdapter;
import com.drasalor.booksalonandspa.promocode.model.PromoCodeResponse;
import com.drasalor.booksalonandspa.search.model.CartData;
import com.drasalor.booksalonandspa.search.model.SpottiData;
import com.drasalor.booksalonandspa.ui.activity.LoginAlert;
import com.drasalor.booksalonandspa.ui.activity.PaymentOptions;
import com.drasalor.booksalonandspa.ui.activity.packages.model.PackageDetail1Response;
import com.drasalor.booksalonandspa.ui.activity.packages.payment.PackageAnimateActivity;
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent;
import com.drasalor.booksalonandspa.utill.TimeFormate;
import com.drasalor.booksalonandspa.utill.Utils;
import com.drasalor.booksalonandspa.utill.logger.Logger;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.json.JSONObject;

public class PackagePaymentReviewActivity extends BaseActivity implements IHttpresponse, DialogListener {

    HTTPRequests httprequest;
    View viewDivider2;
    TextView tvPackageTitle, tvLocation, tvServices, tvTimeLeft, tvPurchaseDate, tvValidity, tvPackagename, tvTitle,
            tvAppliedPromoCodeName, tvAppliedGiftCardName, tvPromoApply, txt_gift_code_ques, tvGiftApply, txt_total,
            tv_total, txtPromoAmount, txtGiftAmount, txtCartAmount, tvCartTotal;
    EditText etPromoCode, etGiftCode;
    ImageView ivRemovePromo, ivRemoveGift, ivPromoArrow, ibBack;
    Button buttonPayment;
    LinearLayout lin_applied_promo, layoutCartTotal, layoutPromoTotal, layoutGiftTotal;
    RecyclerView rvAvailablePromoCodes;
    /**
     * Built in setPromoListAdapter. The promo-list response calls notifyDataSetChanged on it, so
     * it must exist before that reply is handled.
     */
    private PromoCodeAdapter availablePromoCodeAdapter = null;
    /**
     * Final and shared with the adapter: the promo-list response clears and refills this same
     * instance instead of replacing it, so the adapter keeps seeing the current list.
     */
    private final ArrayList<PromoCodeResponse.PromoCodeItem> availablePromoCodeDataList = new ArrayList<>();
    /**
     * Tracks whether the available-promo list is expanded, so a tap on clSelectPromo can invert
     * it. updatePromoCodeUI forces it back to false.
     */
    private Boolean isPromoListVisible = false;
    public static final String STORE_ID = "YOUR_STORE_ID";
    public static final String EMAIL = "merchant@store.example";
    public static final String KEY = "YOUR_KEY";
    public static final boolean isSecurityEnabled = false;
    /**
     * These two flags pick the branch in setTotalAmount and decide which codes bugPackage sends.
     * They are copied into Constants when the purchase reply arrives.
     */
    private boolean isGiftApply = false;
    private boolean isPromoApply = false;
    /**
     * All amounts are in the package currency. cartAmount is always the parsed package discount
     * price, and totalAmount is what is left after the discounts, floored at 0.
     */
    private double taxAmount = 0, totalAmount = 0, cartAmount = 0, giftDiscountAmount = 0, promoDiscountAmount = 0;
    /**
     * promocode holds the code being checked or applied. packagePromoCode sets it before the
     * request, so the applied-code label can show it once the reply succeeds.
     */
    private String currency = "", promocode = "", promoType = "";
    /**
     * Receives installment data from the spotii info reply and is passed to PaymentOptions in
     * sendMessage.
     */
    private final CartData cartData = new CartData();
    private PackageDetail1Response pojo;
    private RegisterPojo registerPojo;
    /**
     * Read from the "bank_installment" intent extra when present, and forwarded unchanged to
     * PaymentOptions.
     */
    private ArrayList<BankEMIs> salonBankInstallments = new ArrayList<>();
    ConstraintLayout clPromoCodeLayout, clAppliedGiftCode, clSelectPromo, clPromoCodeInput, clGiftCode;
    RelativeLayout rlEnterGiftCode;
    TextView tvAppliedGiftLabel;

    /**
     * Wrapping the base context with ViewPumpContextWrapper lets ViewPump interceptors act on
     * every view this activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * The order of steps matters. resetOffer clears static discount state left over from earlier
     * screens before any total is computed. httprequest is created before initUI, because initUI
     * can send the promo-list and spotii requests. getLoginData then fills registerPojo for the
     * later analytics and payment calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_payment_review);
        ButterKnife.bind(this);
        resetOffer();
        tvTitle.setText(getString(R.string.payment_review));
        buttonPayment.setText(getString(R.string.continue_payment));
        httprequest = new HTTPRequests(this);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The installment list is optional. When it is absent, the field keeps its empty list.
        if (getIntent().hasExtra("bank_installment")) {
            salonBankInstallments = (ArrayList<BankEMIs>) getIntent().getSerializableExtra("bank_installment");
        }
        initUI();
        getLoginData();
        setListener();
        setPromoListAdapter();
    }

    /**
     * Zeroes every static discount, coupon and payment-type flag in BookingSessionPojo and
     * Constants, so the first setTotalAmount here starts from the undiscounted package price.
     */
    private void resetOffer() {
        BookingSessionPojo.serviceOfferDiscount = 0.00;
        BookingSessionPojo.dayOfferDiscount = 0.00;
        BookingSessionPojo.giftCardCoupon = "";
        BookingSessionPojo.promoCardCoupon = "";
        Constants.promoCardAmount = 0.00;
        Constants.gistCardAmount = 0.00;
        BookingSessionPojo.giftCardDiscount = 0.00;
        BookingSessionPojo.promoCardDiscount = 0.00;
        Constants.isGiftCardApply = false;
        Constants.isPromoApply = false;
        Constants.selectedTypeCash = false;
    }

    private void setListener() {
        // The apply button acts only while no promo is applied. A user without a stored "userid"
        // is first sent to LoginAlert with request code 5001, and onActivityResult reloads the
        // promo list once that login succeeds.
        tvPromoApply.setOnClickListener(view -> {
            hideSoftKeyboard();
            if (!isPromoApply) {
                if (pref.getStringValue("userid").equalsIgnoreCase("")) {
                    Intent intent = new Intent(getApplicationContext(), LoginAlert.class);
                    intent.putExtra("from", "review");
                    startActivityForResult(intent, 5001);
                } else {
                    if (getLoginData() != null) {
                        // Checks the typed code against the package discount price. An empty
                        // promoId and an empty type mark it as typed by hand rather than picked
                        // from the list.
                        packagePromoCode("", etPromoCode.getText().toString(), pojo.getData().getPackageDiscountPrice(), "");
                    }
                }
            }
        });
        // Only asks for confirmation. The actual removal happens in eventClickListener when the
        // user answers yes to the "EVENT_GIFT" alert.
        ivRemoveGift.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(BookingSessionPojo.giftCardCoupon)) {
                Utils.showMessageAlert(PackagePaymentReviewActivity.this, "", getString(R.string.alert_remove_gift), getString(R.string.yes), getString(R.string.no), true, "EVENT_GIFT", PackagePaymentReviewActivity.this);
            }
        });
        tvGiftApply.setOnClickListener(view -> {
            // The button text also stores the mode. The text watcher below switches it to "close"
            // while the input is shorter than 3, so a tap then collapses the gift section instead
            // of sending a check.
            if (tvGiftApply.getText().equals(getString(R.string.close))) {
                updateGiftCardUI();
            } else {
                if (!TextUtils.isEmpty(etGiftCode.getText().toString().trim())) {
                    hideSoftKeyboard();
                    isGiftCodeExist(etGiftCode.getText().toString());
                } else {
                    Toast.makeText(getBaseContext(), getString(R.string.empty_gift_code), Toast.LENGTH_LONG).show();
                }
            }
        });
        // AllCaps converts typed gift codes to upper case before they reach the text watcher or
        // the request.
        etGiftCode.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        etGiftCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, with "AB" (length 2) the button shows close; after a third
                // character such as "ABC" it shows apply.
                int len = Utils.getTextLength(etGiftCode);
                if (len < 3) {
                    tvGiftApply.setText(getString(R.string.close));
                } else {
                    tvGiftApply.setText(getString(R.string.apply));
                }
            }
        });
        ivRemovePromo.setOnClickListener(view -> {
            if (isPromoApply) {
                Utils.showMessageAlert(PackagePaymentReviewActivity.this, "", getString(R.string.alert_remove_promo), getString(R.string.yes), getString(R.string.no), true, "EVENT_PROMO", PackagePaymentReviewActivity.this);
            }
        });

        // Opens the gift-code entry and clears any earlier text. Clearing the text also fires the
        // watcher above, which sets the button back to close.
        txt_gift_code_ques.setOnClickListener(view -> {
            txt_gift_code_ques.setVisibility(View.GONE);
            clGiftCode.setVisibility(View.VISIBLE);
            etGiftCode.setText("");
        });
        // Toggles the available-promo list, with the same login gate as the apply button. Nothing
        // happens while a promo is applied, because addPromoCode hides this selector.
        clSelectPromo.setOnClickListener(view -> {
            if (!isPromoApply) {
                if (pref.getStringValue("userid").equalsIgnoreCase("")) {
                    Intent intent = new Intent(getApplicationContext(), LoginAlert.class);
                    intent.putExtra("from", "review");
                    startActivityForResult(intent, 5001);
                } else {
                    if (getLoginData() != null) {
                        hideShowPromoCodeList(!isPromoListVisible);
                    }
                }
            }
        });

        buttonPayment.setOnClickListener(view -> {
            // A missing user id or missing saved card token clears both stored login values and
            // sends the user to log in again before any purchase request is made.
            if (pref.getStringValue("userid").equalsIgnoreCase("") || pref.getStringValue(Constants.SAVE_CARD_TOKEN).equalsIgnoreCase("")) {
                try {
                    pref.saveStringValue("userid", "");
                    pref.saveStringValue("loginres", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(getApplicationContext(), LoginAlert.class);
                intent.putExtra("from", "review");
                startActivityForResult(intent, 5001);
            } else if (getLoginData() != null) {
                // A total under 1.0, for example 0.5 left after discounts, counts as fully
                // covered. It is marked as a cash-type purchase with a zero session total, so the
                // purchase reply goes to PackageAnimateActivity instead of the payment options
                // screen.
                if (totalAmount < 1.0) {
                    Constants.selectedTypeCash = true;
                    BookingSessionPojo.totalAmount = 0.0;
                    bugPackage();
                } else {
                    if (isGiftApply) {
                        Constants.isGiftCardApply = true;
                        Constants.selectedTypeCash = false;
                    }
                    BookingSessionPojo.totalAmount = totalAmount;
                    bugPackage();
                }
            } else {
                pref.saveStringValue("loginres", "");
                displayMsg(getString(R.string.alert_something_wrong));
            }
        });
        etPromoCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The apply button is dimmed to half alpha and disabled below 3 characters. At 3
                // or more it is fully enabled.
                int len = Utils.getTextLength(etPromoCode);
                if (len < 3) {
                    tvPromoApply.setEnabled(false);
                    tvPromoApply.setClickable(false);
                    tvPromoApply.setAlpha((float) 0.5);
                } else {
                    tvPromoApply.setEnabled(true);
                    tvPromoApply.setClickable(true);
                    tvPromoApply.setAlpha((float) 1);
                }
            }
        });
    }

    /**
     * Non-cancelable dialog. Its OK button always opens LoginAlert for request code 5001, unlike
     * errorDialog, which only dismisses.
     */
    private void displayMsg(String msg) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setCancelable(false).setMessage(msg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(getApplicationContext(), LoginAlert.class);
                        intent.putExtra("from", "review");
                        startActivityForResult(intent, 5001);
                    }
                }).show();
    }

    /**
     * Parses the JSON stored under "loginres" into registerPojo and returns it. It returns null
     * when nothing is stored or parsing fails, and in both cases the previously cached
     * registerPojo is left unchanged.
     */
    private RegisterPojo getLoginData() {
        try {
            if (!pref.getStringValue("loginres").equalsIgnoreCase("")) {
                Gson gson = new Gson();
                registerPojo = gson.fromJson(pref.getStringValue("loginres"), RegisterPojo.class);
                return registerPojo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void initUI() {
        try {
            // Without the package extra there is nothing to review, so the screen backs out. Any
            // exception while filling the views, such as a non-numeric price, is only printed, and
            // the screen stays partly filled.
            if (getIntent().hasExtra(Constants.PACKAGE_DATE)) {
                pojo = (PackageDetail1Response) getIntent().getSerializableExtra(Constants.PACKAGE_DATE);
                currency = pojo.getData().getCurrency();
                tvPackageTitle.setText(pojo.getData().getSaloonName());
                tvLocation.setText(pojo.getData().getAddress() + " - " + pojo.getData().getDistance());
                tvPurchaseDate.setText(getString(R.string.purchase_date) + ": " + TimeFormate.currentDateTime("dd MMM yyyy"));
                tvValidity.setText(getString(R.string.valid_till) + ": " + TimeFormate.convertDateTime("yyyy-MM-dd", "dd MMM yyyy", pojo.getData().getEndDate()));
                String serviceString = "";
                String subServiceString = "";
                // Joins the sub-services one per line for tvServices. For example, two services
                // with sub-services "Cut" and "Color" display as "Cut" and "Color" on separate
                // lines.
                for (PackageDetail1Response.Data.Service res : pojo.getData().getServices()) {
                    if (serviceString.length() > 0) {
                        serviceString = serviceString + ", " + res.getService();
                    } else {
                        serviceString = res.getService();
                    }
                    if (subServiceString.length() > 0) {
                        subServiceString = subServiceString + "\n" + res.getSubservice();
                    } else {
                        subServiceString = res.getSubservice();
                    }
                }
                tvPackagename.setText(pojo.getData().getTitle());
                tvServices.setText(subServiceString);
                // Shows the undiscounted package price. setTotalAmount then shows what remains
                // after any discounts.
                txtCartAmount.setText(currency + " " + Utils.INSTANCE.priceFormate(Utils.getConvertPriceString(Double.parseDouble(pojo.getData().getPackageDiscountPrice()))));
                setTotalAmount();
                // Promo codes are only requested for a price greater than 0. Otherwise the list
                // stays hidden.
                if (pojo.getData().getPackageDiscountPrice() != null && !TextUtils.isEmpty(pojo.getData().getPackageDiscountPrice()) && Double.valueOf(pojo.getData().getPackageDiscountPrice()) > 0) {
                    getPromoCodeList();
                } else {
                    rvAvailablePromoCodes.setVisibility(View.GONE);
                    if (isPromoListVisible = false) {
                        rvAvailablePromoCodes.setVisibility(View.VISIBLE);
                        ivPromoArrow.setRotation(180);
                    } else {
                        rvAvailablePromoCodes.setVisibility(View.GONE);
                        ivPromoArrow.setRotation(0);
                    }
                }
            } else {
                onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the total from the package price on every call, so repeated calls never stack
     * discounts. The branch depends on the two apply flags, which must already be set by the
     * caller. Each branch also resets the UI of the discount that is not applied, and copies the
     * applied discounts into BookingSessionPojo.
     */
    private void setTotalAmount() {
        taxAmount = 0.00;
        totalAmount = 0.00;
        cartAmount = Double.parseDouble(pojo.getData().getPackageDiscountPrice());
        totalAmount = cartAmount;
        // Promo only: for example, a price of 200 with a promo of 50 gives 150, and a promo of 250
        // gives -50, which is floored to 0. updateGiftCardUI clears the gift section and the
        // session gift fields.
        if (!isGiftApply && isPromoApply) {
            BookingSessionPojo.promoCardDiscount = promoDiscountAmount;
            BookingSessionPojo.promoCardCoupon = promocode;
            addPromoCode();
            updateGiftCardUI();
            totalAmount = totalAmount - promoDiscountAmount;
            tvCartTotal.setText(getString(R.string.cart_total1));

            if (String.valueOf(totalAmount).contains("-")) {
                totalAmount = 0;
            }
            if (totalAmount < 0) {
                totalAmount = 0;
            }
            txt_total.setText(currency + " " + Utils.INSTANCE.priceFormate(Utils.getConvertPriceString(totalAmount)));
            layoutCartTotal.setVisibility(View.VISIBLE);
            tv_total.setText(getString(R.string.total_amount_pay));
        } else if (isGiftApply && !isPromoApply) {
            BookingSessionPojo.giftCardDiscount = giftDiscountAmount;
            BookingSessionPojo.giftCardCoupon = etGiftCode.getText().toString();
            layoutCartTotal.setVisibility(View.VISIBLE);
            tvCartTotal.setText(getString(R.string.cart_total1));
            updatePromoCodeUI();
            addGiftCard(false);
            tv_total.setText(getString(R.string.total_amount_pay));
            totalAmount = totalAmount - giftDiscountAmount;
        } else if (isGiftApply && isPromoApply) {
            BookingSessionPojo.promoCardDiscount = promoDiscountAmount;
            BookingSessionPojo.promoCardCoupon = promocode;
            BookingSessionPojo.giftCardDiscount = giftDiscountAmount;
            BookingSessionPojo.giftCardCoupon = etGiftCode.getText().toString();
            addGiftCard(false);
            addPromoCode();
            tvCartTotal.setText(getString(R.string.cart_total1));
            totalAmount = totalAmount - promoDiscountAmount;
            if (String.valueOf(totalAmount).contains("-")) {
                totalAmount = 0;
            }
            if (totalAmount < 0) {
                totalAmount = 0;
            }
            txt_total.setText(currency + " " + Utils.INSTANCE.priceFormate(Utils.getConvertPriceString(totalAmount)));
            totalAmount = totalAmount - giftDiscountAmount;
            tv_total.setText(getString(R.string.total_amount_pay));
        } else {
            tvCartTotal.setText(getString(R.string.cart_total1));
            layoutCartTotal.setVisibility(View.VISIBLE);
            tv_total.setText(getString(R.string.total_amount_pay));
            if (taxAmount < 0) {
                taxAmount = 0;
            }
            updatePromoCodeUI();
            updateGiftCardUI();
        }
        // Floors the total at 0: the string check zeroes any value whose text contains a minus
        // sign, and the comparison catches the rest.
        if (String.valueOf(totalAmount).contains("-")) {
            totalAmount = 0;
        }
        if (totalAmount < 0) {
            totalAmount = 0;
        }
        // Below 1.0 the button reads complete purchase, matching the zero-payment path in the
        // payment button handler.
        if (totalAmount < 1.0) {
            buttonPayment.setText(getString(R.string.complete_purchase));
        } else {
            buttonPayment.setText(getString(R.string.continue_payment));
        }
        txt_total.setText(currency + " " + Utils.INSTANCE.priceFormate(Utils.getConvertPriceString(totalAmount)));
        // Requests installment info for the new total each time the total changes.
        getSpottiDetail();
    }

    private double getConvertPrice(double value) {
        return Utils.getConvertPrice(value);
    }

    /**
     * Handles every reply from httprequest, dispatched on the request tag. hideHood runs first, so
     * each reply closes what showHood opened when its request was sent.
     */
    @Override
    public void httpResponse(String tag, String response) {
        hideHood();
        Log.d("ApiResponse", response);
        Gson gson = new Gson();
        // Replaces the promo list in place and refreshes the adapter. This happens only when the
        // reply parses, has status 200 and carries a non-null list; otherwise the old list stays.
        if (tag.equalsIgnoreCase("v0.2/get/promocodes")) {
            PromoCodeResponse promoCodeResponse = null;
            try {
                promoCodeResponse = gson.fromJson(response, PromoCodeResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (promoCodeResponse != null && promoCodeResponse.getStatus() == 200 && promoCodeResponse.getPromoCodeDataList() != null) {
                availablePromoCodeDataList.clear();
                availablePromoCodeDataList.addAll(promoCodeResponse.getPromoCodeDataList());
                availablePromoCodeAdapter.notifyDataSetChanged();
            }
        } else if (tag.equalsIgnoreCase("v0.1/check/package/promocodes")) {
            hideHood();
            try {
                com.drasalor.booksalonandspa.ui.activity.packages.model.PromoCodeResponse response1 = gson.fromJson(response, com.drasalor.booksalonandspa.ui.activity.packages.model.PromoCodeResponse.class);
                if (response1.getStatus() == 200) {
                    String promoType = "0";
                    if (!TextUtils.isEmpty(response1.getData().getPromo_type())) {
                        promoType = response1.getData().getPromo_type();
                    }
                    // A promo of type "1" cannot be combined with a gift code. It is rejected
                    // while a gift is applied, and once applied it locks the gift entry through
                    // handleGiftCodeAllowance(false). Any other type is applied and leaves gift
                    // codes allowed.
                    if (promoType.equalsIgnoreCase("1")) {
                        if (isGiftApply) {
                            resetPromoCode("Sorry! The promocode is not applicable with gift code.");
                        } else {
                            applyPromo(response1);
                            handleGiftCodeAllowance(false);
                        }
                    } else {
                        applyPromo(response1);
                        handleGiftCodeAllowance(true);
                    }
                } else {
                    // Each failure status gets its own message. For example, status 203 with a
                    // minimum value of 100 shows the text requiring a 100 AED order.
                    switch (response1.getStatus()) {
                        case 201:
                            if (response1.getMessage() != null) {
                                resetPromoCode(response1.getMessage());
                            } else {
                                resetPromoCode(getString(R.string.invalid_promocode));
                            }
                            break;
                        case 202:
                            resetPromoCode(getString(R.string.alert_already_avail_promo));
                            break;
                        case 203:
                            resetPromoCode("A minimum of " + response1.getMinValue() + " AED service order is required to use this promocode");
                            break;
                        case 204:
                            resetPromoCode(getString(R.string.sold_out));
                            break;
                        case 205:
                        case 206:
                            resetPromoCode(response1.getMessage());
                            break;
                        default:
                            resetPromoCode(getString(R.string.oops_something_wrong));
                            break;
                    }
                    // After the status message, the promo state is reset once more without a
                    // dialog, and gift entry is re-enabled.
                    resetPromoCode("");
                    handleGiftCodeAllowance(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equalsIgnoreCase("v0.1/check/package/giftcode")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Status is compared as a string. On "200" the reply price becomes the gift
                // discount, and addGiftCard(true) applies it and recomputes the total.
                if (jsonObject.optString("status").equalsIgnoreCase("200")) {
                    giftDiscountAmount = Double.parseDouble(jsonObject.optString("price"));
                    addGiftCard(true);
                    new FirebaseLogEvent(PackagePaymentReviewActivity.this).giftCodeUser(registerPojo.getData().getId(), pojo.getData().getSaloonId(), "", etGiftCode.getText().toString().trim(), pojo.getData().getSaloonName(), jsonObject.optString("price"));
                } else if (jsonObject.optString("status").equalsIgnoreCase("201")) {
                    giftDiscountAmount = 0.00;
                    isGiftApply = false;
                    errorDialog(getString(R.string.invalid_giftcode));
                    updateGiftCardUI();
                } else if (jsonObject.optString("status").equalsIgnoreCase("202")) {
                    giftDiscountAmount = 0.00;
                    errorDialog("This gift code has already been used.");
                    updateGiftCardUI();
                } else if (jsonObject.optString("status").equalsIgnoreCase("203")) {
                    giftDiscountAmount = 0.00;
                    errorDialog("This code has expired. Please use a different code");
                    updateGiftCardUI();
                } else {
                    giftDiscountAmount = 0.00;
                    errorDialog(jsonObject.getString("message"));
                    updateGiftCardUI();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equalsIgnoreCase("buypackage")) {
            try {
                BuyPackageResponse buyPackageResponse = gson.fromJson(response, BuyPackageResponse.class);
                // Copies the booking id and the apply flags into Constants for the screens that
                // follow.
                Constants.BOOKING_ID = buyPackageResponse.getId();
                Constants.isGiftCardApply = isGiftApply;
                Constants.isPromoApply = isPromoApply;
                // selectedTypeCash was set by the payment button for totals under 1.0. That path
                // finishes here; otherwise the booking id goes to PaymentOptions.
                if (Constants.selectedTypeCash) {
                    BookingSessionPojo.packageId = pojo.getData().getId();
                    startActivityForResult(new Intent(getApplicationContext(), PackageAnimateActivity.class), Constants.PACKAGE_PURCHASE_SCHEDULE);
                    finish();
                } else {
                    common("Pay_now_button");
                    sendMessage(buyPackageResponse.getBookingId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equalsIgnoreCase("v0.1/spotii/info")) {
            try {
                // The installment data is kept in cartData, which sendMessage forwards to
                // PaymentOptions.
                SpottiData spotiiData = gson.fromJson(response, SpottiData.class);
                cartData.setSpotii(spotiiData.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends an analytics event named contentName, filled with the user's details when a login
     * record is loaded and with only the stored token otherwise. Failures are only printed.
     */
    private void common(String contentName) {
        try {
            if (registerPojo != null) {
                new FirebaseLogEvent(getBaseContext()).commonForServiceAndCartPage(registerPojo.getData().getId(), registerPojo.getData().getAndroidToken(), registerPojo.getData().getMobile(), registerPojo.getData().getFirstName(), "", contentName, "", "");
            } else {
                new FirebaseLogEvent(getBaseContext()).commonForServiceAndCartPage("", pref.getStringValue("token"), "", "", "", contentName, "", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the gift discount when it is positive, and clears the gift state otherwise.
     * updateTotal is true only from the gift-check reply; setTotalAmount passes false so this
     * method does not call it back. Both branches reload the promo list.
     */
    private void addGiftCard(boolean updateTotal) {
        if (giftDiscountAmount > 0) {
            isGiftApply = true;
            txtGiftAmount.setText("-" + currency + " " + Utils.INSTANCE.priceFormate(String.valueOf(giftDiscountAmount)));
            tvAppliedGiftCardName.setText(etGiftCode.getText().toString());
            layoutGiftTotal.setVisibility(View.VISIBLE);
            clAppliedGiftCode.setVisibility(View.VISIBLE);
            txt_gift_code_ques.setVisibility(View.GONE);
            clGiftCode.setVisibility(View.GONE);
            BookingSessionPojo.giftCardCoupon = etGiftCode.getText().toString();
            if (updateTotal) {
                setTotalAmount();
            }
            getPromoCodeList();
        } else {
            isGiftApply = false;
            if (updateTotal) {
                setTotalAmount();
            }
            updateGiftCardUI();
            getPromoCodeList();
        }
    }

    /**
     * Works out the promo discount from the check reply. "Percentage off" gives price × rate /
     * 100: for example, a price of 200 and a rate of 15 give 30. Any other discount type uses the
     * rate as a flat amount.
     */
    private void addPromoCode(com.drasalor.booksalonandspa.ui.activity.packages.model.PromoCodeResponse response) {
        if (response.getData().getDiscountType().equalsIgnoreCase("Percentage off")) {
            if (pojo.getData().getTaxCalculate().equalsIgnoreCase("Exclude Tax")) {
                promoDiscountAmount = (Double.parseDouble(pojo.getData().getPackageDiscountPrice()) * Double.parseDouble(response.getData().getDiscountRate())) / 100f;
            } else {
                promoDiscountAmount = (Double.parseDouble(pojo.getData().getPackageDiscountPrice()) * Double.parseDouble(response.getData().getDiscountRate())) / 100f;
            }
        } else {
            promoDiscountAmount = Double.parseDouble(response.getData().getDiscountRate());
        }
        // The flag and code are set before setTotalAmount, so its promo branch runs and shows this
        // code. A zero or negative discount leaves the promo unapplied and resets the promo
        // section.
        if (promoDiscountAmount > 0) {
            isPromoApply = true;
            BookingSessionPojo.promoCardCoupon = promocode;
            promoType = response.getData().getPromo_type();
            promocode = response.getData().getCode();
            setTotalAmount();
            addPromoCode();
        } else {
            BookingSessionPojo.promoCardCoupon = "";
            isPromoApply = false;
            setTotalAmount();
            updatePromoCodeUI();
        }
    }

    /**
     * Switches the promo section to its applied state: the code name and the negative amount are
     * shown, while the input, the selector and the list are hidden.
     */
    private void addPromoCode() {
        tvAppliedPromoCodeName.setText(promocode);
        txtPromoAmount.setText("-" + currency + " " + Utils.INSTANCE.priceFormate("" + Utils.getConvertPrice(promoDiscountAmount)));
        lin_applied_promo.setVisibility(View.VISIBLE);
        clPromoCodeInput.setVisibility(View.GONE);
        clSelectPromo.setVisibility(View.GONE);
        layoutPromoTotal.setVisibility(View.VISIBLE);
        rvAvailablePromoCodes.setVisibility(View.GONE);
        if (isPromoListVisible = false) {
            rvAvailablePromoCodes.setVisibility(View.VISIBLE);
            ivPromoArrow.setRotation(180);
        } else {
            rvAvailablePromoCodes.setVisibility(View.GONE);
            ivPromoArrow.setRotation(0);
        }
    }

    /**
     * Sends the gift code with an empty booking id and today's date. The reply arrives in
     * httpResponse under the package gift-code tag.
     */
    private void isGiftCodeExist(String code) {
        showHood();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            jsonObject.put("bookingId", "");
            jsonObject.put("bookingDate", TimeFormate.currentDateTime("yyyy-MM-dd"));
            Log.d("Api-input-->", jsonObject.toString());
            httprequest.isPackageGiftCodeExist(TAG, jsonObject.toString());
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Sends the purchase request from the current fields, so the total must already be up to date
     * from setTotalAmount. Code fields are sent only for applied discounts, while every price
     * field is sent as is. An analytics event is logged before the request, and its failure does
     * not stop the purchase.
     */
    public void bugPackage() {
        showHood();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("offerId", pojo.getData().getId());
            jsonObject.put("userId", pref.getStringValue("userid"));
            jsonObject.putOpt("cartTotal", "" + getConvertPrice(cartAmount));
            jsonObject.putOpt("offerCode", isGiftApply ? etGiftCode.getText().toString().trim() : "");
            jsonObject.putOpt("offerPrice", "" + getConvertPrice(giftDiscountAmount));
            jsonObject.putOpt("promoCode", isPromoApply ? promocode : "");
            jsonObject.putOpt("promo_type", isPromoApply ? promoType : "");
            jsonObject.putOpt("promoPrice", "" + getConvertPrice(promoDiscountAmount));
            jsonObject.putOpt("currency", currency);
            jsonObject.putOpt("taxRate", pojo.getData().getTaxRate());
            jsonObject.put("taxType", pojo.getData().getTaxCalculate());
            jsonObject.putOpt("taxDeduct", "0.0");
            jsonObject.put("totalPrice", "" + getConvertPrice(totalAmount));
            try {
                new FirebaseLogEvent(this).setSuccessful_Package_Purchase(registerPojo != null ? registerPojo.getData().getId() : "", pojo.getData().getTitle(), "", pojo.getData().getSaloonName(), pref.getStringValue("token"), isPromoApply ? promocode : "", "" + getConvertPrice(totalAmount), Constants.selectedTypeCash ? "Cash" : "Online", "" + getConvertPrice(cartAmount), pojo.getData().getAddress(), pojo.getData().getTitle(), "" + getConvertPrice(promoDiscountAmount), "" + getConvertPrice(taxAmount), isGiftApply ? promocode : "", "" + getConvertPrice(giftDiscountAmount));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("Api-input-->", jsonObject.toString());
            httprequest.buyPackage(TAG, jsonObject.toString());
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Hides the keyboard only when a view has focus, because the window token comes from that
     * focused view.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Installment info is requested only for a positive total. At 0, an empty list replaces any
     * earlier data, so none is passed on.
     */
    public void getSpottiDetail() {
        try {
            if (totalAmount > 0) {
                showHood();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("price", totalAmount);
                Log.d("Api-input-->", jsonObject.toString());
                httprequest.getSpottiDetail(TAG, jsonObject.toString());
            } else {
                cartData.setSpotii(new ArrayList<>());
            }
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Opens PaymentOptions with the booking id, the package's service count, the installment and
     * cart data, the session total and the user record. It also fills the static
     * BookingSessionPojo fields that screen reads. IS_SPOTII is passed through from the launching
     * intent, defaulting to false.
     */
    public void sendMessage(String bookingId) {
        Intent messageIntent = new Intent(getApplicationContext(), PaymentOptions.class);
        messageIntent.putExtra("bookingId", bookingId);
        messageIntent.putExtra("PACKAGE_SERVICE_COUNT", pojo.getData().getServices().size());
        BookingSessionPojo.salonName = pojo.getData().getSaloonName();
        if (pojo.getData().getDistance() != null) {
            BookingSessionPojo.distance = pojo.getData().getDistance();
        }
        if (salonBankInstallments != null) {
            messageIntent.putExtra("bank_installment", salonBankInstallments);
        }
        messageIntent.putExtra("instantBookingConfirm", pojo.getData().getInstantBookingConfirm());
        if (cartData != null) {
            messageIntent.putExtra(Constants.SELECTED_CART, cartData);
        }
        BookingSessionPojo.image = pojo.getData().getImage();
        BookingSessionPojo.packageId = pojo.getData().getId();
        messageIntent.putExtra("finalTotal", BookingSessionPojo.totalAmount);
        messageIntent.putExtra("finalTotal", BookingSessionPojo.totalAmount);
        messageIntent.putExtra("finalTotal", BookingSessionPojo.totalAmount);
        messageIntent.putExtra("registerPojo", (Parcelable) registerPojo);
        messageIntent.putExtra("registerPojo_data", (Parcelable) registerPojo.getData());
        messageIntent.putExtra(Constants.IS_SPOTII, getIntent().getBooleanExtra(Constants.IS_SPOTII, false));
        startActivity(messageIntent);
    }

    /**
     * Non-cancelable message dialog whose OK button only dismisses it.
     */
    private void errorDialog(String msg) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setCancelable(false).setMessage(msg)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // isFromMe is a one-shot flag: it is cleared before the promo list is reloaded, so the
        // reload happens once per flag set.
        if (Constants.isFromMe) {
            Constants.isFromMe = false;
            getPromoCodeList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login from LoginAlert (request 5001), the promo list is reloaded for
        // the now known user id.
        if (requestCode == 5001 && resultCode == RESULT_OK) {
            getPromoCodeList();
        }
    }

    /**
     * Applies a promo only where the salon restriction allows. Restricted to "Salons", the list
     * must contain "All Salons" or the package's salon id among its comma-separated entries. For
     * example, "12,34" accepts salon "34". Entries are compared exactly, without trimming. A
     * missing restriction or any other value applies the promo directly.
     */
    private void applyPromo(com.drasalor.booksalonandspa.ui.activity.packages.model.PromoCodeResponse response1) {
        if (response1.getData().getApplyDiscount() != null) {
            if (response1.getData().getApplyDiscount().equalsIgnoreCase("Salons")) {

                if (response1.getData().getSalons().contains("All Salons")) {
                    addPromoCode(response1);
                } else {
                    ArrayList<String> list = new ArrayList<>();
                    String[] salonList = response1.getData().getSalons().split(",");
                    for (int i = 0; i < salonList.length; i++) {
                        list.add(salonList[i]);
                    }
                    if (list.contains(pojo.getData().getSaloonId())) {
                        addPromoCode(response1);
                    } else {
                        promoDiscountAmount = 0;
                        errorDialog(getString(R.string.alert_promo_not_valid_for_salon));
                    }
                }
            } else {
                addPromoCode(response1);
            }
        } else {
            addPromoCode(response1);
        }
        // The analytics event is logged whether or not the promo was applied, and uses the current
        // code and discount.
        try {
            new FirebaseLogEvent(PackagePaymentReviewActivity.this).setPromocode(
                    registerPojo.getData().getId(), "",
                    pojo.getData().getSaloonName(), pojo.getData().getSaloonId(), promocode, promoDiscountAmount + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows msg only when it is not empty, then clears the session promo fields, the local code
     * and the promo UI. isPromoApply and promoDiscountAmount are left unchanged; the EVENT_PROMO
     * path clears them itself.
     */
    private void resetPromoCode(String msg) {
        if (!msg.isEmpty()) {
            errorDialog(msg);
        }
        BookingSessionPojo.promoCode = "";
        BookingSessionPojo.promoPrice = 0.00;
        BookingSessionPojo.promoCardCoupon = "";
        BookingSessionPojo.promoCardDiscount = 0.00;
        promocode = "";
        updatePromoCodeUI();
    }

    /**
     * Called back by the alerts from Utils.showMessageAlert. Only "EVENT_YES" is acted on, and the
     * tag tells which discount to remove.
     */
    @Override
    public void eventClickListener(String event, String tag) {
        switch (event) {
            case "EVENT_YES":
                switch (tag) {
                    case "EVENT_GIFT":
                        // The flag and amount are cleared before setTotalAmount, so the recomputed
                        // total no longer includes the gift.
                        isGiftApply = false;
                        rlEnterGiftCode.setVisibility(View.VISIBLE);
                        etGiftCode.setText("");
                        giftDiscountAmount = 0;
                        resetGiftCode("");
                        setTotalAmount();
                        updateGiftCardUI();
                        getPromoCodeList();
                        break;
                    case "EVENT_PROMO":
                        // Clears the promo before recomputing, then re-enables gift entry, which a
                        // type "1" promo may have locked.
                        isPromoApply = false;
                        promoDiscountAmount = 0;
                        promocode = "";
                        resetPromoCode("");
                        updatePromoCodeUI();
                        setTotalAmount();
                        handleGiftCodeAllowance(true);
                        break;
                }
                break;
        }
    }

    /**
     * A tap on a list item checks that promo against the package price, using the item's id, code
     * and type.
     */
    private void setPromoListAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvAvailablePromoCodes.setLayoutManager(manager);
        availablePromoCodeAdapter = new PromoCodeAdapter(this, availablePromoCodeDataList, (position) -> packagePromoCode(availablePromoCodeDataList.get(position).getPromoId(), availablePromoCodeDataList.get(position).getCode(), pojo.getData().getPackageDiscountPrice(), availablePromoCodeDataList.get(position).getPromoType()));
        rvAvailablePromoCodes.setAdapter(availablePromoCodeAdapter);
    }

    /**
     * The request carries the package id and the stored user id, so the list depends on who is
     * logged in. hideHood is called here only when building the request fails; otherwise the reply
     * handler calls it.
     */
    private void getPromoCodeList() {
        showHood();
        try {
            boolean gift_applied = isGiftApply;
            Log.d("PackagePaymentReview", "PrefKey.USERID = " + pref.getStringValue("userid"));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("packageId", pojo.getData().getId());
            jsonObject.put("userId", pref.getStringValue("userid"));
            jsonObject.put("exclude_bank_promo", "1");
            httprequest.getPromoCodes(TAG, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            hideHood();
        }
    }

    /**
     * Checks the network first and shows a toast when offline. The request carries the code, the
     * price, the stored location, today's date and the session cart id.
     */
    private void applyPromoCode(String code, String price) {
        if (Utils.isInternetAvilable(this)) {
            showHood();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code.trim());
                jsonObject.put("price", price);
                jsonObject.put("userId", pref.getStringValue("userid"));
                jsonObject.put("lat", Constants.lat);
                jsonObject.put("lng", Constants.lng);
                jsonObject.put("date", TimeFormate.currentDateTime("yyyy-MM-dd"));
                jsonObject.put("bookingId", "");
                jsonObject.put("cartId", BookingSessionPojo.cartId);
                Log.d("Api-input-->", jsonObject.toString());
                httprequest.checkPromocode(TAG, jsonObject.toString());
            } catch (Exception e) {
                Logger.e(TAG, e.toString());
            }
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clears the session offer code and price, then resets the gift section. The message dialog
     * appears only for a non-empty msg.
     */
    private void resetGiftCode(String msg) {
        if (!msg.isEmpty()) {
            errorDialog(msg);
        }
        BookingSessionPojo.offerCode = "";
        BookingSessionPojo.offerPrice = 0.00;
        updateGiftCardUI();
    }

    /**
     * Returns the gift section to its "have a code?" prompt and clears the session gift coupon and
     * discount. isGiftApply and giftDiscountAmount stay as they are. Clearing etGiftCode fires its
     * watcher, which sets the button to close.
     */
    private void updateGiftCardUI() {
        txt_gift_code_ques.setVisibility(View.VISIBLE);
        clGiftCode.setVisibility(View.GONE);
        layoutGiftTotal.setVisibility(View.GONE);
        tvAppliedGiftCardName.setText("");
        etGiftCode.setText("");
        clAppliedGiftCode.setVisibility(View.GONE);
        BookingSessionPojo.giftCardCoupon = "";
        BookingSessionPojo.giftCardDiscount = 0.00;
    }

    /**
     * Returns the promo section to its input state with the list collapsed. Clearing etPromoCode
     * fires its watcher, which disables the apply button.
     */
    private void updatePromoCodeUI() {
        clPromoCodeInput.setVisibility(View.VISIBLE);
        clSelectPromo.setVisibility(View.VISIBLE);
        layoutPromoTotal.setVisibility(View.GONE);
        lin_applied_promo.setVisibility(View.GONE);
        rvAvailablePromoCodes.setVisibility(View.GONE);
        isPromoListVisible = false;
        etPromoCode.setText("");
        tvAppliedPromoCodeName.setText("");
        if (isPromoListVisible) {
            rvAvailablePromoCodes.setVisibility(View.VISIBLE);
            ivPromoArrow.setRotation(180);
        } else {
            rvAvailablePromoCodes.setVisibility(View.GONE);
            ivPromoArrow.setRotation(0);
        }
    }

    /**
     * promocode is set before the request so it is ready when the reply applies the promo. The
     * reply arrives in httpResponse under the package promocode tag.
     */
    private void packagePromoCode(String promoId, String code, String price, String promoType
    ) {
        if (Utils.isInternetAvilable(this)) {
            if (code != null) {
                promocode = code;
            }
            try {
                showHood();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code.trim());
                jsonObject.put("price", price);
                jsonObject.put("salonId", pojo.getData().getSaloonId());
                jsonObject.put("userId", pref.getStringValue("userid"));
                jsonObject.put("promo_type", promoType);
                jsonObject.put("date", TimeFormate.currentDateTime("yyyy-MM-dd"));
                jsonObject.put("bookingId", "");
                jsonObject.put("exclude_bank_promo", 1);
                jsonObject.put("code_id ", promoId);
                this.promoType = promoType;
                Log.d("Api-input-->", jsonObject.toString());
                httprequest.checkPackagePromocode(TAG, jsonObject.toString());
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Expands or collapses the promo list together with its divider, and rotates the arrow to 180
     * when open and 0 when closed. The flag records the state for the next toggle.
     */
    private void hideShowPromoCodeList(Boolean visible) {
        if (visible) {
            isPromoListVisible = true;
            rvAvailablePromoCodes.setVisibility(View.VISIBLE);
            viewDivider2.setVisibility(View.VISIBLE);
            ivPromoArrow.setRotation(180);
        } else {
            isPromoListVisible = false;
            rvAvailablePromoCodes.setVisibility(View.GONE);
            viewDivider2.setVisibility(View.GONE);
            ivPromoArrow.setRotation(0);
        }
    }

    /**
     * When allowed, the gift prompt is enabled, and an already applied session gift coupon stays
     * shown. When not allowed, the gift section is reset and the prompt is dimmed and disabled.
     */
    private void handleGiftCodeAllowance(Boolean isAllowed) {
        if (isAllowed) {
            txt_gift_code_ques.setEnabled(true);
            txt_gift_code_ques.setClickable(true);
            txt_gift_code_ques.setAlpha((float) 1);
            if (!TextUtils.isEmpty(BookingSessionPojo.giftCardCoupon)) {
                txt_gift_code_ques.setVisibility(View.GONE);
                tvAppliedGiftCardName.setText(BookingSessionPojo.giftCardCoupon);
                clAppliedGiftCode.setVisibility(View.VISIBLE);
            } else {
                updateGiftCardUI();
            }
        } else {
            updateGiftCardUI();
            txt_gift_code_ques.setEnabled(false);
            txt_gift_code_ques.setClickable(false);
            txt_gift_code_ques.setAlpha((float) 0.5);
        }
    }
}
