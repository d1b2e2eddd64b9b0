/*
 * Drives the salon app's home screen: a Women/Men tab pager, the current location label, a
 * notification badge, a bottom tab bar and a cart summary bar. onCreate binds views, optionally
 * forwards to appointments, registers a broadcast receiver that refreshes the badge, builds the
 * pager and shows the saved location. When online it also loads login data, highlights the Home
 * tab and requests the cart. Server replies come back through httpResponse, keyed by API name. A
 * pending feedback opens the rating screen for a result, and returning from it re-checks feedback
 * and reloads the cart. The cart reply is parsed into shared state in CartConstant and
 * Constants.cartModel, which setUpCartDetailsAtBottom renders. The selected tab is kept in the
 * preference PREF_LAST_SEL_TAB and mirrored in Utils.catid as a category id: "2" for page 0 and
 * "1" for page 1.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.moengage.inbox.core.MoEInboxHelper;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.RatigActivity;
import com.drasalor.booksalonandspa.adapter.homescreen.PagerAdap;
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo;
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo;
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests;
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse;
import com.drasalor.booksalonandspa.feebackpojo.FeedBackPojo;
import com.drasalor.booksalonandspa.location.BaseLocationActivity;
import com.drasalor.booksalonandspa.search.model.CartData;
import com.drasalor.booksalonandspa.search.model.Details;
import com.drasalor.booksalonandspa.search.ui.Search;
import com.drasalor.booksalonandspa.ui.activity.notifications.ActivityNotifications;
import com.drasalor.booksalonandspa.ui.fragments.home.MenFragment;
import com.drasalor.booksalonandspa.ui.fragments.home.WomenFragment;
import com.drasalor.booksalonandspa.utill.CartConstant;
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent;
import com.drasalor.booksalonandspa.utill.Utils;
import com.drasalor.booksalonandspa.utill.logger.Logger;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONObject;

/**
 * Implements IHttpresponse so that the HTTPRequests built with this activity can deliver replies
 * to httpResponse.
 */
public class HomeScreen extends BaseLocationActivity implements IHttpresponse {
    public static String TAG = "HomeScreen";
    /**
     * Holds the Women and Men fragments; it stays null until setUpPager runs, which is why
     * checkSelectedTab tests it.
     */
    PagerAdap pageradapter;
    Intent nextIntent;
    HTTPRequests httprequest;
    TextView tvloc, totalPrice, serviceName, noOfService, viewCart;
    TabLayout tabs;
    ViewPager viewpager;
    BottomNavigationView nav_view;
    ImageView ibhome, ibsearch, ibBookOnline, ibappointment, ibaccount;
    TextView tvHome,tvSearch,tv_bookonline,tv_appointment,tv_account;
    TextView tvNotificationCount;
    ImageView ivNotification;
    RelativeLayout layoutNotification;
    LinearLayout rlsearch, llCartView;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    BroadcastReceiver receiver;
    /**
     * Parsed from the saved "loginres" JSON; it stays null when nothing is saved or parsing fails,
     * and the analytics calls then send an empty user id.
     */
    RegisterPojo registerpojo;
    /**
     * Request code for the rating screen; the location chooser uses 1000 instead, and
     * onActivityResult tells them apart by these values.
     */
    private final int REQUEST_CODE = 1001;

    String isAppointment="";

    /**
     * Caps the count at 99, so 150 shows "99"; a count of 0 hides the badge. Any exception while
     * updating is printed and ignored.
     */
    public void badge(int badge) {
        if (badge > 99) {
            badge = 99;
        }
        try {
            tvNotificationCount.setText(String.valueOf(badge));
            tvNotificationCount.setMaxLines(1);
            tvNotificationCount.setMaxEms(2);

            if(badge == 0) {
                tvNotificationCount.setVisibility(View.GONE);
            } else {
                tvNotificationCount.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each broadcast with this action re-reads the unclicked inbox count and redraws the badge.
     */
    private void configureReceiver() {
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.notification.sendbroadcast");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "OnDestroy");
        // Undoes the registration made in configureReceiver, so the receiver does not outlive the
        // activity.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homeactivity);
        // Must follow setContentView so that the ids exist; until then every bound field is null.
        ButterKnife.bind(this);
        Log.d(TAG, "onCreate");

        // Requests a token only when none is stored; the token is later sent as deviceId in the
        // cart request.
        if (TextUtils.isEmpty(pref.getStringValue("token")))
            getFirebaseTokenForDeviceId();

        // A launch extra of "yes", in any case, opens appointments on top at once; the rest of
        // onCreate still runs underneath.
        if(getIntent().getStringExtra("isAppointment") != null) {
            isAppointment = getIntent().getStringExtra("isAppointment");

            if (isAppointment.equalsIgnoreCase("yes")) {
                nextIntent = new Intent(getBaseContext(), AppointmentActivity.class);
                startActivity(nextIntent);
            }
        }

        configureReceiver();

        // Has to exist before setLoginData and getViewCart, which send requests through it.
        httprequest = new HTTPRequests(this);

        setupViewPager();

        displayLastSavedLocation();

        // When offline, login data, tab highlighting and the cart are skipped, so registerpojo
        // stays null.
        if (Utils.isInternetAvilable(this)) {
            setLoginData();

            setSelectedTab();

            getViewCart();
        }
        // Logs the tap with the user id, or with an empty id when not logged in, then opens
        // notifications; a logging failure does not block the navigation.
        ivNotification.setOnClickListener(view -> {
            try {
                if (registerpojo != null && registerpojo.getData() != null) {
                    new FirebaseLogEvent(getBaseContext()).clickOnHomePageEvent(registerpojo.getData().getId(), Utils.getSalonCategory(Utils.catid), "Click_Homepage_Notification");
                } else {
                    new FirebaseLogEvent(getBaseContext()).clickOnHomePageEvent("", Utils.getSalonCategory(Utils.catid), "Click_Homepage_Notification");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            startActivity(new Intent(getBaseContext(), ActivityNotifications.class));
        });

        // Returning true accepts every selection; the listener takes no other action.
        nav_view.setOnNavigationItemSelectedListener((MenuItem item) -> {
            item.getItemId();
            return true;
        });

        // Opens the salon detail for the cart's salon, adding the distance only when cart data is
        // loaded, then passes the cart id to showUpAbandonedCart.
        viewCart.setOnClickListener(view -> {
            Intent cartIntent = new Intent(getBaseContext(), SalonDetailActivity.class);
            cartIntent.putExtra("salonid", CartConstant.INSTANCE.getSelectedSalonId());
            if (Constants.cartModel != null) {
                if (Constants.cartModel.getData() != null) {
                    cartIntent.putExtra("distance", Constants.cartModel.getData().getDistance());
                }
            }
            startActivity(cartIntent);

            showUpAbandonedCart(CartConstant.INSTANCE.getSelectedCartId());
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");

    }

    @Override
    public void displayCurrentLocationAddress(String address) {
        tvloc.setText(address);
        if (!TextUtils.isEmpty(pref.getStringValue(Constants.PREF_LOCATION_ADDRESS)))
            tvloc.setText(pref.getStringValue(Constants.PREF_LOCATION_ADDRESS));
        else {
            tvloc.setText(getString(R.string.choose_location));
            Constants.lat = Constants.lng = 0.0;
        }

        if (pageradapter.getFragment(0) instanceof WomenFragment) {
            ((WomenFragment) pageradapter.getFragment(0)).fetchData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Coming back from the rating screen re-checks for further pending feedback and reloads
        // the cart, which may have changed.
        if (requestCode == REQUEST_CODE) {
            isFeedbackExist();
            getViewCart();
        } else if (requestCode == 1000) {
            if(resultCode == Activity.RESULT_OK) {
                setLocation();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        // Restores the saved tab and refetches that page's data on every resume.
        checkSelectedTab();

        BookingSessionPojo.timerMillisec = 0L;
        Log.d(TAG, "BookingSessionPojo.timerMillisec = 0");

        // The inbox count is narrowed to int before badge caps it at 99.
        runOnUiThread(() -> badge((int) MoEInboxHelper.getInstance().getUnClickedMessagesCount(getBaseContext())));

        if (!TextUtils.isEmpty(pref.getStringValue(Constants.PREF_LOCATION_ADDRESS)))
            tvloc.setText(pref.getStringValue(Constants.PREF_LOCATION_ADDRESS));

        // The bar is hidden for an empty cart; setUpCartDetailsAtBottom below shows it again if
        // cartModel still has details.
        if (CartConstant.INSTANCE.getTotal_cart_services() == 0)
            llCartView.setVisibility(View.GONE);

        // A fresh fix is requested only when the fetch flag is set and access was saved as not
        // denied. A missing denial key defaults to true, so no fetch happens then. The address
        // arrives in displayAddressOutput, which clears the fetch flag.
        if (pref.getBooleanValue(Constants.PREF_FETCH_FRESH_LOC, false)) {
            if (!pref.getBooleanValue(Constants.PREF_LOC_ACCESS_DENIED, true)) {
                mRequestingLocationUpdates = true;
                mIsAddressRequested = true;
                mNotifyUpdates = true;
                getLatestLocation();
            }
        }

        setUpCartDetailsAtBottom();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that its view interceptors apply to this
        // activity's inflated views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * An empty "loginres" skips everything. The feedback check is sent only once login data has
     * parsed, and any failure is printed, leaving registerpojo null.
     */
    private void setLoginData() {
        try {
            if (!pref.getStringValue("loginres").equalsIgnoreCase("")) {
                registerpojo = new Gson().fromJson(pref.getStringValue("loginres"), RegisterPojo.class);

                isFeedbackExist();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setupWithViewPager rebuilds the tabs from the adapter, so the custom tab views must be
     * applied after it.
     */
    private void setupViewPager() {
        setUpPager();
        tabs.setupWithViewPager(viewpager);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).setCustomView(pageradapter.getTabView(i, 0));
        }

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            // Maps page to category: page 0 gives "2" and page 1 gives "1". The same value is
            // saved so that checkSelectedTab can restore it; any other index is ignored.
            @Override
            public void onPageSelected(int i) {
                switch (i) {
                    case 0:
                        Utils.catid = "2";
                        pref.saveStringValue("PREF_LAST_SEL_TAB", "2");
                        break;
                    case 1:
                        Utils.catid = "1";
                        pref.saveStringValue("PREF_LAST_SEL_TAB", "1");
                        break;

                }
            }
        });
    }

    /**
     * The order of addFragment fixes the page indices, Women 0 and Men 1, which the tab mappings
     * in this class rely on. An offscreen limit of 2 keeps both pages alive.
     */
    private void setUpPager() {
        pageradapter = new PagerAdap(getSupportFragmentManager(), this);
        pageradapter.addFragment(new WomenFragment(), "Women");
        pageradapter.addFragment(new MenFragment(), "Men");
        viewpager.setAdapter(pageradapter);
        viewpager.setOffscreenPageLimit(2);
    }

    /**
     * Dispatches the bound clicks by id. Search and Account finish this activity after starting
     * the next one, Home does nothing, and the location chooser is started for result 1000.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlsearch:
                nextIntent = new Intent(getApplicationContext(), ChooseLocationScreen.class);
                startActivityForResult(nextIntent, 1000);
                break;
            case R.id.layoutHome:
                break;
            case R.id.layoutSearch:
                // Highlights Search and greys out the other tabs before leaving the screen.
                ibhome.setImageResource(R.drawable.home_disable);
                tvHome.setTextColor(getResources().getColor(R.color.gray_1));
                ibsearch.setImageResource(R.drawable.search_enable);
                tvSearch.setTextColor(getResources().getColor(R.color.redtext));
                ibappointment.setImageResource(R.drawable.calendar_disable);
                tv_appointment.setTextColor(getResources().getColor(R.color.gray_1));
                ibBookOnline.setImageResource(R.drawable.smartphone_disable);
                tv_bookonline.setTextColor(getResources().getColor(R.color.gray_1));
                ibaccount.setImageResource(R.drawable.account_disable);
                tv_account.setTextColor(getResources().getColor(R.color.gray_1));

                try {
                    if (registerpojo != null && registerpojo.getData() != null) {
                        new FirebaseLogEvent(this).commonEvent(registerpojo.getData().getId(), registerpojo.getData().getAndroidToken(), "Search_button_on_home_page");
                    } else {
                        new FirebaseLogEvent(this).commonEvent("", pref.getStringValue("token"), "Search_button_on_home_page");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                nextIntent = new Intent(getApplicationContext(), Search.class);
                startActivity(nextIntent);
                finish();
                break;
            case R.id.layoutBookOnline:
                nextIntent = new Intent(getApplicationContext(), SalonListScreen.class);
                FirebaseLogEvent.BOOK_ONLINE_FROM = "book online icon";
                nextIntent.putExtra("type", "AllOnlineSalon");
                startActivity(nextIntent);
                break;
            case R.id.layoutAccount:
                try {
                    if (registerpojo != null && registerpojo.getData() != null) {
                        new FirebaseLogEvent(this).commonEvent(registerpojo.getData().getId(), registerpojo.getData().getAndroidToken(), "Profile_me_tab");
                    } else {
                        new FirebaseLogEvent(this).commonEvent("", pref.getStringValue("token"), "Profile_me_tab");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                nextIntent = new Intent(getApplicationContext(), ProfileScreen.class);
                startActivity(nextIntent);
                finish();
                break;
            case R.id.layoutAppointment:
                nextIntent = new Intent(getBaseContext(), AppointmentActivity.class);
                startActivity(nextIntent);
                break;
        }
    }

    /**
     * Dispatches by API name, ignoring case; any parse or UI error is logged and the reply is
     * dropped.
     */
    @Override
    public void httpResponse(String APIName, String data) {
        try {
            if (APIName.equalsIgnoreCase("feedbackcheck")) {
                FeedBackPojo manu = new Gson().fromJson(data, FeedBackPojo.class);
                // A check value of 1 opens the rating screen with the reply, for result
                // REQUEST_CODE.
                if (manu.getData().getCheck() == 1) {
                    Intent i = new Intent(getBaseContext(), RatigActivity.class);
                    i.putExtra(Constants.RATING_DATA, manu);
                    startActivityForResult(i, REQUEST_CODE);
                }
            } else if (APIName.equalsIgnoreCase("v0.1/view/cart")) {
                try {
                    // A null reply hides the cart bar; otherwise the parsed cart replaces the
                    // shared cart state.
                    if (data != null) {
                        CartConstant.INSTANCE.parseCartDetailsFromJSONresponse(data);
                        if (Constants.cartModel != null) {
                            if (Constants.cartModel.getData() != null) {
                                Constants.isAppOpen = true;
                                // Making visible view cart button.
                                if (Constants.cartModel.getData().getDetails() != null && Constants.cartModel.getData().getDetails().size() > 0) {
                                    llCartView.setVisibility(View.VISIBLE);
                                }

                                // Picks singular or plural: 2 gives "2 Services", while 1 and 0
                                // give "1 Service" and "0 Service".
                                if (CartConstant.INSTANCE.getTotal_cart_services() > 1)
                                    noOfService.setText(CartConstant.INSTANCE.getTotal_cart_services() + " Services");
                                else
                                    noOfService.setText(CartConstant.INSTANCE.getTotal_cart_services() + " Service");

                                setUpCartDetailsAtBottom();
                            }
                        }
                    } else {
                        llCartView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * A stored "1" selects page 1 and refetches Men. A stored "2", or no stored value, selects
     * page 0 and refetches Women. Any other stored value sets catid but changes no page.
     */
    private void checkSelectedTab() {
        try {
            if (!TextUtils.isEmpty(pref.getStringValue("PREF_LAST_SEL_TAB"))) {
                Utils.catid = pref.getStringValue("PREF_LAST_SEL_TAB");
            } else {
                Utils.catid = "2";
            }

            if (pageradapter != null) {
                if (Utils.catid.equalsIgnoreCase("1")) {
                    viewpager.setCurrentItem(1);
                    if (pageradapter.getFragment(1) instanceof MenFragment) {
                        ((MenFragment) pageradapter.getFragment(1)).fetchData();
                    }
                } else if (Utils.catid.equalsIgnoreCase("2")) {
                    viewpager.setCurrentItem(0);
                    if (pageradapter.getFragment(0) instanceof WomenFragment) {
                        ((WomenFragment) pageradapter.getFragment(0)).fetchData();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the stored user id; the reply comes back through httpResponse.
     */
    private void isFeedbackExist() {
        if (Utils.isInternetAvilable(this)) {
            try {
                JSONObject jsonobject = new JSONObject();
                jsonobject.put("userId", pref.getStringValue("userid"));
                httprequest.isRatingExist(TAG, jsonobject.toString());
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }
        }
    }

    /**
     * Sends the coordinates, which are 0.0 when no address is saved, and the stored token as
     * deviceId; the reply is handled under "v0.1/view/cart".
     */
    private void getViewCart() {
        if (Utils.isInternetAvilable(this)) {
            try {
                JSONObject jsonobject = new JSONObject();
                jsonobject.put("lat", Constants.lat);
                jsonobject.put("lng", Constants.lng);
                jsonobject.put("deviceId", pref.getStringValue("token"));

                httprequest.callAPI(TAG, jsonobject.toString(), "v0.1/view/cart");
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }
        }
    }

    /**
     * Marks Home as the active bottom tab and greys out the other four.
     */
    private void setSelectedTab() {
        ibhome.setImageResource(R.drawable.home_enable);
        tvHome.setTextColor(getResources().getColor(R.color.redtext));
        ibsearch.setImageResource(R.drawable.search_disable);
        tvSearch.setTextColor(getResources().getColor(R.color.gray_1));
        ibappointment.setImageResource(R.drawable.calendar_disable);
        tv_appointment.setTextColor(getResources().getColor(R.color.gray_1));
        ibBookOnline.setImageResource(R.drawable.smartphone_disable);
        tv_bookonline.setTextColor(getResources().getColor(R.color.gray_1));
        ibaccount.setImageResource(R.drawable.account_disable);
        tv_account.setTextColor(getResources().getColor(R.color.gray_1));
    }

    /**
     * Shows the stored address, or the prompt with coordinates reset to 0.0 when none is stored;
     * any error is printed.
     */
    private void setLocation() {

        try {
            if (!TextUtils.isEmpty(pref.getStringValue(Constants.PREF_LOCATION_ADDRESS)))
                tvloc.setText(pref.getStringValue(Constants.PREF_LOCATION_ADDRESS));
            else {
                tvloc.setText(getString(R.string.choose_location));
                Constants.lat = Constants.lng = 0.0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void displayAddressOutput(String address, Location location) {
        if (!TextUtils.isEmpty(address)) {
            tvloc.setText(address);
            mIsAddressRequested = false;
            mNotifyUpdates = false;
            pref.saveBooleanValue(Constants.PREF_FETCH_FRESH_LOC, false);
            checkSelectedTab();
        } else {
            tvloc.setText(getString(R.string.choose_location));
        }
    }

    @Override
    public void continueWithoutLocationDetails() {
        checkSelectedTab();
    }

    /**
     * Loads the coordinates from preferences, but when no address is saved they reset to 0.0 even
     * if coordinates were stored.
     */
    private void displayLastSavedLocation() {
        if (!TextUtils.isEmpty(pref.getStringValue(Constants.PREF_LATITUDE)))
            Constants.lat = Double.valueOf(pref.getStringValue(Constants.PREF_LATITUDE));
        if (!TextUtils.isEmpty(pref.getStringValue(Constants.PREF_LONGITUDE)))
            Constants.lng = Double.valueOf(pref.getStringValue(Constants.PREF_LONGITUDE));
        if (!TextUtils.isEmpty(pref.getStringValue(Constants.PREF_LOCATION_ADDRESS))) {
            tvloc.setText(pref.getStringValue(Constants.PREF_LOCATION_ADDRESS));
        } else {
            tvloc.setText(getString(R.string.choose_location));
            Constants.lat = Constants.lng = 0.0;
        }
    }

    /**
     * Any of the four empty-cart cases hides the bar and empties the shared cart. Otherwise the
     * loop counts items without error flag "1" but adds every item's price to the sum. The
     * home-service price is used when the last added service type is "1". For example, items
     * priced "100" and "50", one flagged, give a count of 1 and a sum of 150.
     */
    private void setUpCartDetailsAtBottom() {
        if (Constants.cartModel == null) {
            llCartView.setVisibility(View.GONE);
            CartConstant.INSTANCE.emptyCart();
            return;
        }
        CartData cartData = Constants.cartModel.getData();
        if (cartData == null) {
            llCartView.setVisibility(View.GONE);
            CartConstant.INSTANCE.emptyCart();
            return;
        }
        if (cartData.getDetails() == null) {
            llCartView.setVisibility(View.GONE);
            CartConstant.INSTANCE.emptyCart();
            return;
        }
        if (cartData.getDetails().size() == 0) {
            llCartView.setVisibility(View.GONE);
            CartConstant.INSTANCE.emptyCart();
            return;
        }
        llCartView.setVisibility(View.VISIBLE);

        int totalServicesToBook = 0;
        double salonTotalPrice = 0;
        for (int i = 0; i < cartData.getDetails().size(); i++) {
            Details details = cartData.getDetails().get(i);
            if (!details.getErrorcheck().equalsIgnoreCase("1")) {
                // Count only services without an error flag.
                totalServicesToBook = totalServicesToBook + 1;
            }
            if (CartConstant.INSTANCE.getLastAddedServiceType().equalsIgnoreCase("1")) {
                salonTotalPrice = salonTotalPrice + Double.parseDouble(details.getHomeserviceprice());
            } else {
                salonTotalPrice = salonTotalPrice + Double.parseDouble(details.getPrice());
            }
        }
        serviceName.setText(cartData.getSaloon_name());
        // The label uses the server total for type "2", and it is left unchanged when that total
        // is empty; other types use the local sum. A count of 0 shows the currency with 0.00.
        if (totalServicesToBook == 0) {
            totalPrice.setText(cartData.getCurrency() + " 0.00");
        } else {
            if (CartConstant.INSTANCE.getLastAddedServiceType().equals("2")) {
                if (!TextUtils.isEmpty(cartData.getTotalPrice()))
                    totalPrice.setText(cartData.getCurrency() + " " + Utils.INSTANCE.priceFormate(Utils.getConvertPriceString(Double.valueOf(cartData.getTotalPrice()))));
            } else
                totalPrice.setText(cartData.getCurrency() + " " + Utils.INSTANCE.priceFormate(Utils.getConvertPriceString(salonTotalPrice)));
        }
        // The service count shown comes from CartConstant, not from the local count used for the
        // price.
        if (CartConstant.INSTANCE.getTotal_cart_services() > 1) {
            noOfService.setText(CartConstant.INSTANCE.getTotal_cart_services() + " Services");
        } else {
            noOfService.setText(CartConstant.INSTANCE.getTotal_cart_services() + " Service");
        }
    }

    /**
     * Declared as an inner class so it can call the enclosing activity's badge method.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            HomeScreen.this.badge((int) MoEInboxHelper.getInstance().getUnClickedMessagesCount(HomeScreen.this.getBaseContext()));
        }
    }
}
