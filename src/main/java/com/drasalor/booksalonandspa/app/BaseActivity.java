/*
 * Abstract base activity that creates a preference store and a Firebase Analytics handle in
 * onCreate, then gives subclasses shared helpers: two kinds of progress overlay, keyboard hiding,
 * a connectivity check, transition-animated launches, and routing of a resumed cart. The cart
 * routing and hair-length pricing read the static cart in Constants.cartModel and write static
 * fields of BookingSessionPojo, so they only give useful results after that cart has been loaded
 * elsewhere. Anything that reads pref, such as the expiry check, must run after onCreate.
 * getFirebaseTokenForDeviceId fetches the messaging token asynchronously, stores it under "token"
 * and hands it to MoEngage.
 */
package com.drasalor.booksalonandspa.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.moengage.firebase.MoEFireBaseHelper;
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo;
import com.drasalor.booksalonandspa.api.networkclient.ResponseCodes;
import com.drasalor.booksalonandspa.cart.CartActivity;
import com.drasalor.booksalonandspa.payment.PaymentActivity;
import com.drasalor.booksalonandspa.prefs.PrefKey;
import com.drasalor.booksalonandspa.prefs.PreferenceModel;
import com.drasalor.booksalonandspa.search.model.CartModel;
import com.drasalor.booksalonandspa.search.model.Details;
import com.drasalor.booksalonandspa.utill.CartConstant;
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.TransitionHelper;
import com.drasalor.booksalonandspa.utill.Utils;

import java.util.ArrayList;

public abstract class BaseActivity extends AppCompatActivity implements ResponseCodes, PrefKey {
    public FirebaseAnalytics mFirebaseAnalytics;

    ProgressDialog progress;
    public PreferenceModel pref;
    public String TAG = "BaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The light-status-bar flag makes status bar icons draw dark; setSystemUiVisibility
        // replaces the whole flag set with just this one.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // pref exists only from here on, so isTimeForBookingOver and showUpAbandonedCart must not
        // run before onCreate.
        pref = new PreferenceModel(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }


    public void showHUD(String message) {
        try {
            // Dismissing any earlier dialog first means repeated calls never leave an older dialog
            // on screen whose reference has been overwritten.
            hideHUD();
            // Not cancelable, so the back key cannot close it; only hideHUD does, and any failure
            // to show is printed and swallowed.
            progress =   ProgressDialog.show(this, "", message, false);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideHUD() {
        try {
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void startActivity(Class tClass) {
        Pair<View, String>[] pairs = TransitionHelper.createSafeTransitionParticipants(this, true);
        Intent intent = new Intent(this, tClass);

        // The pairs from TransitionHelper become shared elements of a scene transition, and the
        // resulting bundle carries that animation into the launch.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, pairs);
        startActivity(intent, options.toBundle());
    }

    public void hideKeyboard() {
        try {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showHood() {
        try {
            // Skipped while the activity is finishing, so no dialog is attached to a window that
            // is being torn down.
            if (!isFinishing())
                Utils.showProgressDialog(BaseActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideHood() {
        if (!isFinishing())
            Utils.hideProgressDialogBg();
    }

    /**
     * Reports true whenever the system has an active network, which does not prove the internet is
     * reachable; a null ConnectivityManager is caught and reported as false.
     */
    protected boolean isNetworkConnected() {
        boolean isConnected = false;
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null)
                isConnected = true;
        } catch (NullPointerException nullPointerException) {
            isConnected = false;
        }

        return isConnected;
    }

    /**
     * Chooses among three routes. With no cart data it opens CartActivity (request 5000). If the
     * cart is incomplete or older than ten minutes it opens CartActivity flagged as abandoned.
     * Otherwise it refreshes the cart and resumes PaymentActivity with its timer (request 1001).
     */
    public void showUpAbandonedCart(String cartId) {

        if (Constants.cartModel == null || Constants.cartModel.getData() == null || Constants.cartModel.getData().getDetails() == null) {
            Intent intentCart = new Intent(getBaseContext(), CartActivity.class);
            intentCart.putExtra("cart_id", cartId);
            startActivityForResult(intentCart, 5000);

        }else if (isCartPendingToBeScheduled() || isTimeForBookingOver()) {
            Intent intentCart = new Intent(getBaseContext(), CartActivity.class);
            intentCart.putExtra("cart_id", cartId);
            intentCart.putExtra("is_abandoned_cart", true);
            startActivityForResult(intentCart, 5000);
        } else {
            CartConstant.INSTANCE.updateCartData();
            Intent mContext = new Intent(getApplicationContext(), PaymentActivity.class);
            mContext.putExtra("resumeTimer", true);
            mContext.putExtra(Constants.SELECTED_CART, Constants.cartModel.getData());
            mContext.putExtra("openFrom", "home");
            mContext.putExtra("cart_id", CartConstant.INSTANCE.getSelectedCartId());
            // REORDER_TO_FRONT brings an existing PaymentActivity forward instead of stacking a
            // second one.
            mContext.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(mContext, 1001);
        }
    }

    /**
     * True if any item lacks a start time, has an errorcheck other than "0", or has an empty or
     * "0" professional id, or if the booking type is anything but "Custom Booking". Its only
     * caller has already checked that getData() is non-null.
     */
    private Boolean isCartPendingToBeScheduled() {
        boolean bookNowCart = false;
        if (Constants.cartModel != null && Constants.cartModel.getData().getDetails() != null) {
            ArrayList<Details> cartList = Constants.cartModel.getData().getDetails();
            for (int i = 0; i < cartList.size(); ++i) {
                Details cart = cartList.get(i);

                if (TextUtils.isEmpty(cart.getStart_time()) || !cart.getErrorcheck().equalsIgnoreCase("0")
                        || TextUtils.isEmpty(cart.getProfessionalId()) || cart.getProfessionalId().equalsIgnoreCase("0")) {
                    bookNowCart = true;
                }
            }

            if (!Constants.cartModel.getData().getBookingType().equalsIgnoreCase("Custom Booking")) {
                bookNowCart = true;
            }
        }
        return bookNowCart;
    }

    private boolean isTimeForBookingOver() {
        // The booking time is over once 10 minutes have passed since the cart start time.
        String cartUserTime = pref.getStringValue("cart_start_time");
        if (!TextUtils.isEmpty(cartUserTime)) {
            // The stored value must parse as a long of epoch milliseconds; the absolute difference
            // means a start time in the future also counts as elapsed time.
            long cartTime = Long.valueOf(cartUserTime);
            long diff = Math.abs(System.currentTimeMillis() - cartTime);
            int days = (int) (diff / (24 * 60 * 60 * 1000));
            diff -= days * (24 * 60 * 60 * 1000); // subtract the days
            int hrs = (int) (diff / (60 * 60 * 1000));
            diff -= hrs * (60 * 60 * 1000);
            int min = (int) (diff / (60 * 1000));
            // For example, 9 min 59 s gives days 0, hrs 0, min 9 and returns false; 10 min gives
            // min 10 and returns true; 25 h gives days 1 and returns true.
            if (days > 0 || hrs > 0 || min >= 10) {
                return true;
            }
        }
        return false;
    }


    /**
     * Builds the four hair-length options, each with its surcharge. The one matching
     * BookingSessionPojo.hairlength is marked selected, and "ExtraLong" or "Extra Long" both
     * select the last option. When no length is chosen, Short is selected. The shared list is
     * cleared and refilled in place, so anything holding the same list object sees the new
     * options.
     */
    protected void getHairList() {
        ArrayList<CartModel> newList = new ArrayList<>();

        if (!BookingSessionPojo.hairlength.isEmpty()) {
            newList.add(new CartModel(BookingSessionPojo.hairlength.equalsIgnoreCase("Short") ? true : false, "Short", getTotalPriceByHeightDifference("Short").toString()));
            newList.add(new CartModel(BookingSessionPojo.hairlength.equalsIgnoreCase("Medium") ? true : false, "Medium", getTotalPriceByHeightDifference("Medium").toString()));
            newList.add(new CartModel(BookingSessionPojo.hairlength.equalsIgnoreCase("Long") ? true : false, "Long", getTotalPriceByHeightDifference("Long").toString()));
            newList.add(new CartModel(BookingSessionPojo.hairlength.equalsIgnoreCase("ExtraLong") || BookingSessionPojo.hairlength.equalsIgnoreCase("Extra Long") ? true : false, "Extra Long", getTotalPriceByHeightDifference("Extra Long").toString()));

        } else {
            newList.add(new CartModel(true, "Short", getTotalPriceByHeightDifference("Short").toString()));
            newList.add(new CartModel(false, "Medium", getTotalPriceByHeightDifference("Medium").toString()));
            newList.add(new CartModel(false, "Long", getTotalPriceByHeightDifference("Long").toString()));
            newList.add(new CartModel(false, "Extra Long", getTotalPriceByHeightDifference("Extra Long").toString()));
        }
        BookingSessionPojo.hairTypeList.clear();
        BookingSessionPojo.hairTypeList.addAll(newList);
    }

    /**
     * Sums every cart item's price for the given length, with an empty price counting as 0.
     * "Short" and any unrecognised string both fall to the default short-price branch. If the
     * cart's short total is positive, it returns the converted sum minus that total, giving the
     * extra cost over short hair; otherwise it returns 0.0.
     */
    private Double getTotalPriceByHeightDifference(String hairLength) {

        Double totalPrice = 0.0;
        if (Constants.cartModel != null) {
            for (Details moreCat : Constants.cartModel.getData().getDetails()) {
                switch (hairLength) {
                    default:
                        totalPrice += !moreCat.getShortprice().isEmpty() ? Double.parseDouble(moreCat.getShortprice()) : 0.0;
                        break;
                    case "Medium":
                        totalPrice += !moreCat.getMediumprice().isEmpty() ? Double.parseDouble(moreCat.getMediumprice()) : 0.0;
                        break;
                    case "Long":
                        totalPrice += !moreCat.getLongprice().isEmpty() ? Double.parseDouble(moreCat.getLongprice()) : 0.0;
                        break;
                    case "Extra Long":
                    case "ExtraLong":
                        totalPrice += !moreCat.getExtralongprice().isEmpty() ? Double.parseDouble(moreCat.getExtralongprice()) : 0.0;
                        break;
                }
            }

            Double cartSHORTPrice = Constants.cartModel.getData().getShortTotalPrice();
            if (cartSHORTPrice != null && cartSHORTPrice > 0) {
                Log.d("HairPriceCart-->", hairLength + " " + totalPrice.toString() + " " + cartSHORTPrice.toString());
                // For example, short prices 20 + 30 with short total 50 and long prices 35 + 45:
                // if Utils.getConvertPriceString keeps 80 as 80, Long returns 30 and Short returns
                // 0.
                return Double.parseDouble(Utils.getConvertPriceString(totalPrice)) - cartSHORTPrice;
            }
        }
        return 0.0;
    }

    protected void getFirebaseTokenForDeviceId() {
        try {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> {
                        // On failure only a warning is logged; no token is saved or forwarded.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();
                        // The callback can run later, so pref is rebuilt from the application
                        // context and replaces the activity's instance before the token is stored.
                        pref = new PreferenceModel(getApplicationContext());
                        pref.saveStringValue("token", token);
                        Log.d(TAG, "renewed firebase token");
                        MoEFireBaseHelper.getInstance().passPushToken(getApplicationContext(), token);
                    });
        } catch (Exception e) {
            Log.e(TAG,e.toString());
        }
    }
}
