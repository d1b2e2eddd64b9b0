/*
 * Shows the services of one salon category with their prices, lets the user toggle them into a
 * cart, and moves on to booking. onCreate reads the salon and service ids from the intent and
 * posts a price request. httpResponse parses the reply, shows the hair-length chooser when a
 * service has longhairCheck 1, ticks services already in the cart and builds the list. The cart
 * and the chosen length live in static BookingSessionPojo fields that outlive this screen, so
 * onResume re-syncs them. Choosing a length re-prices length-dependent cart items through
 * changeHairType and checkHairLenChange, which then refreshes the totals.
 */
package com.drasalor.booksalonandspa;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo;
import com.drasalor.booksalonandspa.api.model.servicelistmodel.Datum;
import com.drasalor.booksalonandspa.api.model.servicelistmodel.ServiceListPOJO;
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo;
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests;
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.ui.activity.BookingReview;
import com.drasalor.booksalonandspa.ui.activity.ServicesCart;
import com.drasalor.booksalonandspa.ui.activity.ServicesMenu;
import com.drasalor.booksalonandspa.ui.activity.packages.model.PackageDetailResponse;
import com.drasalor.booksalonandspa.ui.activity.servicebook.BookServiceListActivity;
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent;
import com.drasalor.booksalonandspa.utill.Utils;
import com.drasalor.booksalonandspa.utill.logger.Logger;

import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

/**
 * One instance is both the HTTP callback and the single click listener. httpResponse dispatches on
 * the request tag and onClick on the view id.
 */
public class SalonServiceListAcitivty extends BaseActivity implements IHttpresponse, View.OnClickListener {
    String TAG = "SalonDetailActivity";
    String catName = "";
    RelativeLayout rlbottom, rlhairlen, rladdmore;
    Button btnshort, btnmedium, btnlong, btnextralong;
    RelativeLayout rlnext;
    /**
     * Set to true when at least one listed service has longhairCheck 1. Next, back and add-more
     * then insist on a chosen length.
     */
    private boolean isLongHair = false;
    private SalonServiceListAdapter salonServiceListAdapter;
    RecyclerView rvstylist;

    String mSalonId = "", mServiceId = "";
    private ServiceListPOJO salonServiceModel = null;
    ImageView ibback, iv1, ivservicecat;
    TextView txtservicename, txtcount, txthairinfo2, txttotal, txtfulltotal;
    /**
     * True when a numeric hair length was already stored in the session. While it is set, tapping
     * a length button asks for confirmation instead of switching at once.
     */
    boolean PRESELECTED = false;
    RegisterPojo pojo;
    HTTPRequests httprequest;
    /**
     * Recomputed from the whole cart by setTotalCart. Next, back and add-more test
     * totalServiceCount above zero to know the cart holds something.
     */
    private double totalAmount = 0;
    /**
     * The chosen hair length: 0 means none, and 1 to 4 come from the short, medium, long and extra
     * long buttons. The field is static, so onCreate resets it for each new screen.
     */
    public static int HAIRTYPE;
    private int totalServiceCount = 0;
    /**
     * Empty unless the intent carries salonCategoryId. When it is empty, the global Utils.catid is
     * used in its place for the request, the images and the pricing checks.
     */
    private String mSalonCategoryId = "";
    private String mSalonName = "";
    public static int category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectsalonservice);
        // Must follow setContentView so the views exist, and must precede setListener, which reads
        // the bound buttons.
        ButterKnife.bind(this);
        HAIRTYPE = 0;
        httprequest = new HTTPRequests(this);
        // Cleared on entry, so only a removal flagged while this screen is open triggers the
        // re-sync in onResume.
        Constants.IS_SERVICE_REMOVE = false;
        if (getIntent() != null) {
            if (getIntent().hasExtra("salonid")) {
                mSalonId = getIntent().getStringExtra("salonid");
            }
            if (getIntent().hasExtra("serviceid")) {
                mServiceId = getIntent().getExtras().getString("serviceid");
            }
            if (getIntent().hasExtra("salonCategoryId")) {
                mSalonCategoryId = getIntent().getExtras().getString("salonCategoryId");
            }
            // When both name extras are present, salon_name wins.
            if (getIntent().hasExtra("salon_name")) {
                mSalonName = getIntent().getStringExtra("salon_name");
            }
            else if (getIntent().hasExtra("salonName")) {
                mSalonName = getIntent().getStringExtra("salonName");
            }
        }

        setListener();
        getLoginData();
        // Without a connection no request is made, and the list, header image and title stay
        // unset. The user sees only a toast.
        if (Utils.isInternetAvilable(this)) {
            showHUD("Please Wait");
            getSalonService();
            // The intent category takes priority over Utils.catid. Category "1" gets the men's
            // short-hair picture and hides the second hair-info line; any other category gets the
            // other short-hair picture.
            if (!TextUtils.isEmpty(mSalonCategoryId)) {
                if (mSalonCategoryId.equalsIgnoreCase("1")) {
                    iv1.setImageResource(R.drawable.menshorthair);
                    txthairinfo2.setVisibility(View.GONE);
                } else {
                    iv1.setImageResource(R.drawable.hairshort);
                }
            } else {
                if (Utils.catid.equalsIgnoreCase("1")) {
                    iv1.setImageResource(R.drawable.menshorthair);
                    txthairinfo2.setVisibility(View.GONE);
                } else {
                    iv1.setImageResource(R.drawable.hairshort);
                }
            }


            // The header image and title come only from the intent. catName is stored again with
            // each service the user adds.
            if (getIntent() != null && getIntent().hasExtra("salonimage")) {
                Glide.with(SalonServiceListAcitivty.this)
                        .load(getIntent().getExtras().getString("salonimage"))

                        .into(ivservicecat);

            }

            if (getIntent() != null && getIntent().hasExtra("salontext")) {
                txtservicename.setText(getIntent().getStringExtra("salontext"));
                catName = getIntent().getStringExtra("salontext");
            }

        } else {
            Toast.makeText(SalonServiceListAcitivty.this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * If the stored login JSON is missing or cannot be parsed, pojo stays null. The analytics
     * calls below then fall back to their branches with an empty user id.
     */
    private void getLoginData() {
        try {
            pojo = new Gson().fromJson((pref.getStringValue("loginres")), RegisterPojo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setListener() {
        btnshort.setOnClickListener(this);
        btnmedium.setOnClickListener(this);
        btnlong.setOnClickListener(this);
        btnextralong.setOnClickListener(this);
        ibback.setOnClickListener(this);
        rlnext.setOnClickListener(this);
        rladdmore.setOnClickListener(this);

    }

    /**
     * Builds the JSON body and sends it under the tag TAG; the reply arrives through httpResponse.
     * cat_id prefers the intent category over Utils.catid. A failing put is only logged, and the
     * request is still sent with the keys added so far.
     */
    private void getSalonService() {
        JSONObject object = new JSONObject();
        try {
            if (!TextUtils.isEmpty(mSalonCategoryId)) {
                object.put("cat_id", mSalonCategoryId);
            } else {
                object.put("cat_id", Utils.catid);
            }
            object.put("saloon_id", mSalonId);
            object.put("service_id", mServiceId);
            object.put("newkey", "0");

        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
        httprequest.getSalonserviePrice(TAG, String.valueOf(object));

    }




    @Override
    public void httpResponse(String tag, String res) {
        try {
            hideHUD();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (tag.equalsIgnoreCase("saloonservicedetails")) {
                salonServiceModel = new Gson().fromJson(res, ServiceListPOJO.class);
                try {
                    // A non-numeric longhairCheck throws out of this block. The exception is only
                    // printed, and preSelectServices and the adapter below still run.
                    if (salonServiceModel.getData() != null && salonServiceModel.getData().size() > 0) {
                        // The loop stops at the first service that needs a hair length, because
                        // one such service is enough to show the chooser.
                        for (Datum servicesId : salonServiceModel.getData()) {
                            if (Integer.parseInt(servicesId.getLonghairCheck()) == 1) {
                                rlhairlen.setVisibility(View.VISIBLE);
                                isLongHair = true;
                                break;
                            }
                        }
                        // Calls onResume directly, so totals, ticks and length buttons are
                        // refreshed against the model just parsed. This happens only when the list
                        // is non-empty.
                        onResume();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                preSelectServices();
                setSalonServiceAdapter();
            }
        } catch (Exception e) {
            // A null or unparsable reply ends here, and no adapter is built.
            Logger.i(TAG, e.toString());

        }

    }

    /**
     * Each call builds a new adapter and layout manager over the model's list, so the list shows
     * the selected flags set just before. A null model leaves the list as it was.
     */
    private void setSalonServiceAdapter() {
        if (salonServiceModel != null) {
            if (!TextUtils.isEmpty(mSalonCategoryId)) {
                salonServiceListAdapter = new SalonServiceListAdapter(salonServiceModel.getData(), R.layout.serviceprice_row,
                        SalonServiceListAcitivty.this, mSalonCategoryId);
            } else {
                salonServiceListAdapter = new SalonServiceListAdapter(salonServiceModel.getData(), R.layout.serviceprice_row,
                        SalonServiceListAcitivty.this, "");
            }

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SalonServiceListAcitivty.this);
            rvstylist.setLayoutManager(linearLayoutManager);
            rvstylist.setAdapter(salonServiceListAdapter);
        }
    }

    @Override
    protected void onResume() {
        // Each return to this screen re-reads the static cart and flags, because other screens can
        // change them while this one is paused.
        super.onResume();

        // Before the first response the model is null, so these refreshes are skipped.
        if (salonServiceModel != null) {
            setTotalCart();
            preSelectServices();
            setSalonServiceAdapter();
            setHairLenData();
        }
        // When another screen reports an empty cart, this list closes too.
        if (BookingReview.cartEmpty) {
            finish();
        }
        if (Constants.addMoreService) {
            // RESULT_CANCELED tells the caller this close came from the add-more flag, unlike the
            // RESULT_OK that back and add-more set here.
            setResult(RESULT_CANCELED);
            finish();

        }
        // After a removal flagged elsewhere, each listed service's tick is rebuilt by comparing
        // its id with the cart, so services dropped from the cart lose their tick. Example: list
        // A, B, C with cart [B] leaves only B ticked, and the flag is cleared so this runs once
        // per removal.
        if (salonServiceModel != null && Constants.IS_SERVICE_REMOVE) {
            for (int j = 0; j < salonServiceModel.getData().size(); j++) {
                boolean inCart = false;
                for (int i = 0; i < BookingSessionPojo.l_serviceselected.size(); i++) {
                    if (salonServiceModel.getData().get(j).getId().equals(BookingSessionPojo.l_serviceselected.get(i).getId())) {
                        inCart = true;
                    }
                }
                salonServiceModel.getData().get(j).setSelected(inCart);
            }
            Constants.IS_SERVICE_REMOVE = false;
            if (salonServiceListAdapter != null) {
                salonServiceListAdapter.refreshData(salonServiceModel.getData());
            }
        }

        // Re-prices the cart for the stored length on every resume, even before the model has
        // loaded.
        checkHairLenChange();
    }

    /**
     * Sums getSelectedPrice over the whole cart. Example: prices 50 and 30 give totalAmount 80,
     * the text "2 services" (the plural resource is used above one) and "AED " followed by the
     * converted 80. An empty cart leaves both totals at 0 and blanks the labels.
     */
    private void setTotalCart() {

        totalAmount = 0;
        totalServiceCount = 0;
        for (int i = 0; i < BookingSessionPojo.l_serviceselected.size(); i++) {
            // When the intent category is not "4" but Utils.catid is "4", each item's selected
            // price is overwritten with its parsed home-service price before it is added to the
            // sum.
            if (!(mSalonCategoryId.equalsIgnoreCase("4")) && (Utils.catid.equalsIgnoreCase("4"))) {
                BookingSessionPojo.l_serviceselected.get(i).setSelectedPrice(Double.parseDouble(BookingSessionPojo.l_serviceselected.get(i).getHomeserviceprice()));
            }

            totalAmount += (BookingSessionPojo.l_serviceselected.get(i).getSelectedPrice());
            // This is assigned inside the loop, so an empty cart keeps the 0 set above.
            totalServiceCount = BookingSessionPojo.l_serviceselected.size();
        }
        if (totalServiceCount > 0) {

            if (totalServiceCount > 1) {
                txtcount.setText(totalServiceCount + " " + getString(R.string.services));
            } else {
                txtcount.setText(totalServiceCount + " " + getString(R.string.service));

            }

            txttotal.setText("AED " + Utils.getConvertPriceString(totalAmount));
        } else {

            txtcount.setText("");
            txttotal.setText("");

        }
    }

    /**
     * Restores the stored hair length and ticks every listed service whose id is in the cart. A
     * non-numeric stored length resets HAIRTYPE to 0 and PRESELECTED to false. A null
     * salonServiceModel throws here whenever the cart is non-empty.
     */
    public void preSelectServices() {
        try {
            if (BookingSessionPojo.hairlength != null && BookingSessionPojo.hairlength.length() > 0) {
                HAIRTYPE = Integer.parseInt(BookingSessionPojo.hairlength);
                PRESELECTED = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            HAIRTYPE = 0;
            PRESELECTED = false;
        }

        // Duplicate ids in either list just set the same flag again. Services not in the cart are
        // left as they are; only the IS_SERVICE_REMOVE branch of onResume clears ticks.
        for (int i = 0; i < BookingSessionPojo.l_serviceselected.size(); i++) {
            for (int j = 0; j < salonServiceModel.getData().size(); j++) {
                if (salonServiceModel.getData().get(j).getId().equals(BookingSessionPojo.l_serviceselected.get(i).getId())) {
                    salonServiceModel.getData().get(j).setSelected(true);
                }
            }
        }

        // The delayed task reads salonServiceListAdapter when it runs, 400 ms later, so it
        // notifies the adapter that both callers build right after this method. It is only
        // scheduled when length-dependent services exist and a length was stored.
        if (isLongHair && HAIRTYPE != 0) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    setHairLenData();
                    salonServiceListAdapter.notifyDataSetChanged();
                    changeHairType(HAIRTYPE);


                }
            }, 400);
        }

    }

    /**
     * Logs an add-to-cart analytics event when a salon object is set. After 100 ms it stamps the
     * service with the service id, the category name and the current HAIRTYPE, toggles it in the
     * cart and refreshes the totals. Calling it for a service already in the cart removes that
     * service.
     */
    public void addService(final Datum se) {

        if (Constants.SALON_OBJECT!=null){
            if (pojo != null) {
                new FirebaseLogEvent(getBaseContext()).addToCart(pojo.getData().getId(), pref.getStringValue("token"), Constants.SALON_OBJECT.getCat_id(),  Constants.SALON_OBJECT.getAddress(), Constants.SALON_OBJECT.getSaloon_name(), catName, se.getService() , se.getPrice());
            } else {
                new FirebaseLogEvent(getBaseContext()).addToCart("",  pref.getStringValue("token"), Constants.SALON_OBJECT.getCat_id(),  Constants.SALON_OBJECT.getAddress(), Constants.SALON_OBJECT.getSaloon_name(), catName,  se.getService(), se.getPrice());
            }
        }

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                // The price string itself is replaced with the home-service price, so the item
                // carries that price from here on, including the plain-price branches of
                // checkHairLenChange.
                if (Utils.catid.equalsIgnoreCase("4")) {
                    se.setPrice( se.getHomeserviceprice());
                }

                se.setCatid(mServiceId);
                se.setCatname(catName);
                se.setHairlength(HAIRTYPE);
                // Resolves to the private two-argument overload, which toggles the service in the
                // cart and stores the hair length.
                addService(se, HAIRTYPE);
                setTotalCart();
            }
        }, 100);

    }

    @Override
    public void onClick(View arg0) {

        // Buttons map to lengths 1 to 4, for short, medium, long and extra long.
        switch (arg0.getId()) {
            case R.id.btnshort:
                setSelectHairLength(1);
                break;

            case R.id.btnmedium:
                setSelectHairLength(2);
                break;

            case R.id.btnlong:
                setSelectHairLength(3);
                break;

            case R.id.btnextralong:
                setSelectHairLength(4);
                break;

            // A tap on the back image runs the same path as the system back.
            case R.id.ibback:
                onBackPressed();
                break;

            case R.id.rladdmore:
                // A failing analytics call is only printed, so the add-more navigation below still
                // runs.
                try {
                    if (pojo != null) {
                        new FirebaseLogEvent(getBaseContext()).commonForServiceAndCartPage(pojo.getData().getId(), pojo.getData().getAndroidToken(), pojo.getData().getMobile(), pojo.getData().getFirstName(), mSalonName, "Add_more_service_button", "","") ;
                    } else  {
                        new FirebaseLogEvent(getBaseContext()).commonForServiceAndCartPage("", pref.getStringValue("token"), "", "", mSalonName, "Add_more_service_button", "","");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                addMore();

                break;

            case R.id.rlnext:
                if (Utils.isInternetAvilable(this)) {
                    // Next needs a connection and at least one service in the cart. Otherwise only
                    // a toast is shown.
                    if (totalServiceCount > 0) {
                        try {
                            if (pojo != null) {
                                new FirebaseLogEvent(getBaseContext()).commonForServiceAndCartPage(pojo.getData().getId(), pojo.getData().getAndroidToken(), pojo.getData().getMobile(), pojo.getData().getFirstName(), mSalonName, "Next_button", "","");
                            } else  {
                                new FirebaseLogEvent(getBaseContext()).commonForServiceAndCartPage("", pref.getStringValue("token"), "", "", mSalonName, "Next_button", "","");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (pojo != null) {
                                new FirebaseLogEvent(getBaseContext()).setViewMyServices(pojo.getData().getId(), "View_My_Services");
                            } else {
                                new FirebaseLogEvent(getBaseContext()).setViewMyServices("", "View_My_Services");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // A null model throws here and is caught below, so Next does nothing
                            // until the list has loaded.
                            if (salonServiceModel.getData() != null && salonServiceModel.getData().size() > 0) {
                                // When a listed service depends on hair length and HAIRTYPE is
                                // still 0, only the alert is shown and no screen opens.
                                if (isLongHair && HAIRTYPE == 0) {
                                    displayDialog(getString(R.string.alert_hair_length));
                                } else {

                                    for(int i=0;i<BookingSessionPojo.l_serviceselected.size();i++){
                                        BookingSessionPojo.l_serviceselected.get(i).serviceStatus = PackageDetailResponse.ServiceStatus.DISABLE;// disable all services
                                    }

                                    // sort by priority, highest first
                                    Collections.sort(BookingSessionPojo.l_serviceselected, new Comparator<Datum>() {

                                        @Override
                                        public int compare(Datum lhs, Datum rhs) {
                                                // Reversing the operands gives descending order;
                                                // example: priorities 1, 3, 2 end as 3, 2, 1. A
                                                // non-numeric priority throws out of the sort, is
                                                // caught below, and no screen opens.
                                                return Integer.valueOf(Integer.parseInt(rhs.getPriority())).compareTo(
                                                        Integer.parseInt(lhs.getPriority()));
                                        }

                                    });

                                    // Constants.atHome picks the cart screen, which also receives
                                    // service_id. Otherwise the booking list opens, and the
                                    // session timer is reset before it starts.
                                    if (Constants.atHome) {
                                        Intent intent = new Intent(getApplicationContext(), ServicesCart.class);
                                        intent.putExtra("saloon_id", mSalonId);
                                        intent.putExtra("service_id", mServiceId);
                                        intent.putExtra("salonName", mSalonName);
                                        if (!TextUtils.isEmpty(mSalonCategoryId)) {
                                            intent.putExtra("salonCategoryId", mSalonCategoryId);
                                        }
                                        startActivity(intent);
                                    } else {
                                        BookingSessionPojo.timerMillisec = 0l;
                                        BookingSessionPojo.timerComplete = false;
                                        Intent intent = new Intent(getApplicationContext(), BookServiceListActivity.class);
                                        intent.putExtra("saloon_id", mSalonId);
                                        intent.putExtra("salonName", mSalonName);
                                        if (!TextUtils.isEmpty(mSalonCategoryId)) {
                                            intent.putExtra("salonCategoryId", mSalonCategoryId);
                                        }
                                        startActivity(intent);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Please select service", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SalonServiceListAcitivty.this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
                break;

        }

    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set first on every path, including the one that only shows the alert and
        // stays on this screen.
        setResult(RESULT_OK);
        // The screen is left at once unless the hair chooser is visible. With the chooser visible,
        // an empty cart also leaves.
        if (rlhairlen.getVisibility() == View.GONE) {
            openSalonServicePage();
        } else {
            if (totalServiceCount > 0) {
                if (salonServiceModel.getData() != null && salonServiceModel.getData().size() > 0) {
                    if (rlhairlen.getVisibility() == View.GONE) {
                        openSalonServicePage();
                    } else {
                        // Leaving is blocked only when no length has been picked and some service
                        // of this list is in the cart; the length alert is shown instead. An empty
                        // model list leaves the screen open without an alert.
                        if (isLongHair && HAIRTYPE == 0) {
                            boolean isLongServiceSelected = false;
                            for (int i = 0; i < salonServiceModel.getData().size(); i++) {
                                // contains matches listed services against cart entries through
                                // Datum's equals method, so the outcome depends on how that type
                                // compares.
                                if (BookingSessionPojo.l_serviceselected.contains(salonServiceModel.getData().get(i))) {
                                    isLongServiceSelected = true;
                                    break;
                                }
                            }
                            if (isLongServiceSelected) {
                                displayDialog(getString(R.string.alert_hair_length));
                            } else {
                                openSalonServicePage();
                            }
                        } else {
                            openSalonServicePage();
                        }
                    }
                }
            } else {
                openSalonServicePage();
            }
        }
    }

    /**
     * Runs the same checks as onBackPressed. It is reached from the add-more row after that row's
     * analytics event.
     */
    public void addMore() {
        setResult(RESULT_OK);
        if (rlhairlen.getVisibility() == View.GONE) {
            openSalonServicePage();
        } else {
            if (totalServiceCount > 0) {
                if (salonServiceModel.getData() != null && salonServiceModel.getData().size() > 0) {
                    if (rlhairlen.getVisibility() == View.GONE) {
                        openSalonServicePage();
                    } else {
                        if (isLongHair && HAIRTYPE == 0) {
                            boolean isLongServiceSelected = false;
                            for (int i = 0; i < salonServiceModel.getData().size(); i++) {
                                if (BookingSessionPojo.l_serviceselected.contains(salonServiceModel.getData().get(i))) {
                                    isLongServiceSelected = true;
                                    break;
                                }
                            }
                            if (isLongServiceSelected) {
                                displayDialog(getString(R.string.alert_hair_length));
                            } else {
                                openSalonServicePage();
                            }
                        } else {
                            openSalonServicePage();
                        }
                    }
                }
            } else {
                openSalonServicePage();
            }
        }
    }

    @SuppressLint("NewApi")
    private void displayDialog(String mess) {
        AlertDialog.Builder dialog = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new AlertDialog.Builder(SalonServiceListAcitivty.this,
                    android.R.style.Theme_Material_Dialog_Alert);
        } else {
            dialog = new AlertDialog.Builder(SalonServiceListAcitivty.this);
        }
        dialog.setMessage(mess).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * When a length was already stored, the change waits for confirmation. Otherwise HAIRTYPE
     * updates, the buttons repaint, the list redraws and the cart is re-priced. The adapter must
     * already exist for this path.
     */
    private void setSelectHairLength(int type) {
        if (PRESELECTED) {
            changeSelectedHairLength(type);
        } else {
            HAIRTYPE = type;
            setHairLenData();
            salonServiceListAdapter.notifyDataSetChanged();
            changeHairType(HAIRTYPE);
        }

    }

    /**
     * Highlights the button for HAIRTYPE with redgradientcircle and white text, and resets the
     * other three. The picture is chosen by category, with "1" using the men's set. HAIRTYPE 0
     * matches no case and leaves the views unchanged.
     */
    private void setHairLenData() {
        switch (HAIRTYPE) {
            case 1:
                btnshort.setBackgroundResource(R.drawable.redgradientcircle);
                btnmedium.setBackgroundResource(R.drawable.whitesemicirclegradient);
                btnlong.setBackgroundResource(R.drawable.whitesemicirclegradient);
                btnextralong.setBackgroundResource(R.drawable.whitesemicirclegradient);

                if (!TextUtils.isEmpty(mSalonCategoryId)) {
                    if (mSalonCategoryId.equalsIgnoreCase("1")) {
                        iv1.setImageResource(R.drawable.menshorthair);
                    } else {
                        iv1.setImageResource(R.drawable.hairshort);
                    }
                } else {
                    if (Utils.catid.equalsIgnoreCase("1")) {
                        iv1.setImageResource(R.drawable.menshorthair);
                    } else {
                        iv1.setImageResource(R.drawable.hairshort);
                    }
                }

                // Each case also writes the label describing its length into the second hair-info
                // line.
                txthairinfo2.setText("Short: Above Shoulder");
                btnshort.setTextColor(Color.WHITE);
                btnmedium.setTextColor(Color.BLACK);
                btnlong.setTextColor(Color.BLACK);
                btnextralong.setTextColor(Color.BLACK);
                break;

            case 2:
                btnshort.setBackgroundResource(R.drawable.whitesemicirclegradient);
                btnmedium.setBackgroundResource(R.drawable.redgradientcircle);
                btnlong.setBackgroundResource(R.drawable.whitesemicirclegradient);
                btnextralong.setBackgroundResource(R.drawable.whitesemicirclegradient);

                if (!TextUtils.isEmpty(mSalonCategoryId)) {
                    if (mSalonCategoryId.equalsIgnoreCase("1")) {
                        iv1.setImageResource(R.drawable.mainhairmedium);
                    } else {
                        iv1.setImageResource(R.drawable.hairmedium);
                    }
                } else {
                    if (Utils.catid.equalsIgnoreCase("1")) {
                        iv1.setImageResource(R.drawable.mainhairmedium);
                    } else {
                        iv1.setImageResource(R.drawable.hairmedium);
                    }
                }

                txthairinfo2.setText("Medium: Shoulder Length");
                btnshort.setTextColor(Color.BLACK);
                btnmedium.setTextColor(Color.WHITE);
                btnlong.setTextColor(Color.BLACK);
                btnextralong.setTextColor(Color.BLACK);
                break;

            case 3:
                btnshort.setBackgroundResource(R.drawable.whitesemicirclegradient);
                btnmedium.setBackgroundResource(R.drawable.whitesemicirclegradient);
                btnlong.setBackgroundResource(R.drawable.redgradientcircle);
                btnextralong.setBackgroundResource(R.drawable.whitesemicirclegradient);

                txthairinfo2.setText("Long: Armpit Level");
                if (!TextUtils.isEmpty(mSalonCategoryId)) {
                    if (mSalonCategoryId.equalsIgnoreCase("1")) {
                        iv1.setImageResource(R.drawable.mainhairlong);
                    } else {
                        iv1.setImageResource(R.drawable.hairlong);
                    }
                } else {
                    if (Utils.catid.equalsIgnoreCase("1")) {
                        iv1.setImageResource(R.drawable.mainhairlong);
                    } else {
                        iv1.setImageResource(R.drawable.hairlong);
                    }
                }

                btnshort.setTextColor(Color.BLACK);
                btnmedium.setTextColor(Color.BLACK);
                btnlong.setTextColor(Color.WHITE);
                btnextralong.setTextColor(Color.BLACK);
                break;

            case 4:
                btnshort.setBackgroundResource(R.drawable.whitesemicirclegradient);
                btnmedium.setBackgroundResource(R.drawable.whitesemicirclegradient);
                btnlong.setBackgroundResource(R.drawable.whitesemicirclegradient);
                btnextralong.setBackgroundResource(R.drawable.redgradientcircle);

                txthairinfo2.setText("Extra Long: All Lengths Below Armpit");
                if (!TextUtils.isEmpty(mSalonCategoryId)) {
                    if (mSalonCategoryId.equalsIgnoreCase("1")) {
                        iv1.setImageResource(R.drawable.menhairextralong);
                    } else {
                        iv1.setImageResource(R.drawable.hairextralong);
                    }
                } else {
                    if (Utils.catid.equalsIgnoreCase("1")) {
                        iv1.setImageResource(R.drawable.menhairextralong);
                    } else {
                        iv1.setImageResource(R.drawable.hairextralong);
                    }
                }

                btnshort.setTextColor(Color.BLACK);
                btnmedium.setTextColor(Color.BLACK);
                btnlong.setTextColor(Color.BLACK);
                btnextralong.setTextColor(Color.WHITE);
                break;
        }

    }

    /**
     * This is the entry point for a length change while a stored length is in effect. The wording
     * of the prompt lives here.
     */
    private void changeSelectedHairLength(final int newSelectedHairType) {
        String displayMsg = "Would you like to change your hair length.";
        displayPreselectDialog(displayMsg, newSelectedHairType);
    }

    @SuppressLint("NewApi")
    private void displayPreselectDialog(String mess, final int newSelectedHairType) {
        AlertDialog.Builder dialog = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new AlertDialog.Builder(SalonServiceListAcitivty.this,
                    android.R.style.Theme_Material_Dialog_Alert);
        } else {
            dialog = new AlertDialog.Builder(SalonServiceListAcitivty.this);
        }
        // OK clears PRESELECTED, so later length taps apply without asking, then applies the new
        // length the same way setSelectHairLength does. Cancel keeps the old length and prices.
        dialog.setMessage(mess)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        PRESELECTED = false;
                        HAIRTYPE = newSelectedHairType;
                        setHairLenData();
                        salonServiceListAdapter.notifyDataSetChanged();
                        changeHairType(HAIRTYPE);
                        dialog.dismiss();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void addService(Datum s, int hairType) {
        // Records whether the hair chooser was showing when the service was toggled.
        s.setHairVisible(rlhairlen.getVisibility() == View.VISIBLE);
        if (BookingSessionPojo.l_serviceselected.size() > 0) {
            // toggle: remove if already in the cart, otherwise add at the end
            for (int j = 0; j < BookingSessionPojo.l_serviceselected.size(); j++) {
                if (BookingSessionPojo.l_serviceselected.get(j).getId().equalsIgnoreCase(s.getId())) {
                    BookingSessionPojo.l_serviceselected.remove(j);
                    break;
                } else if (j == BookingSessionPojo.l_serviceselected.size() - 1) {
                    BookingSessionPojo.l_serviceselected.add(s);
                    break;
                }
            }
        } else {
            // An empty cart skips the loop, which could never reach its add branch.
            BookingSessionPojo.l_serviceselected.add(s);
        }
        // Stores the length passed in and schedules a re-price of the cart, whether the service
        // was just added or removed.
        changeHairType(hairType);
    }

    private void changeHairType(final int hairType) {
        // Zero leaves the stored length alone, for example when a service is toggled before any
        // length is picked. A value of 3 stores "3".
        if (hairType > 0) {
            BookingSessionPojo.hairlength = hairType + "";
        }
        // The re-price runs 600 ms later through a Handler on the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                checkHairLenChange();

            }
        }, 600);
    }

    /**
     * For the stored length, re-prices every cart item whose longhairCheck is not "0". Short uses
     * getPrice, medium getMediumprice, long getLongprice and extra long getExtralongprice. Items
     * with offerApplied "1" get the price minus the percentage: 100 with 20 gives a selected price
     * of 80 and a normal price of 100. A null stored length throws, is caught, and skips
     * setTotalCart.
     */
    private void checkHairLenChange() {
        try {
            if (!BookingSessionPojo.hairlength
                    .equalsIgnoreCase("")) {

                switch (Integer.parseInt(BookingSessionPojo.hairlength)) {
                    case 1:

                        for (int j = 0; j < BookingSessionPojo.l_serviceselected
                                .size(); j++) {


                            if (!BookingSessionPojo.l_serviceselected.get(j)
                                    .getLonghairCheck()
                                    .equalsIgnoreCase("0")) {
                                if (BookingSessionPojo.l_serviceselected.get(j)
                                        .getofferApplied()
                                        .equalsIgnoreCase("1")) {
                                    double offerPrice;
                                    // With category "4" from the intent, the length price is used.
                                    // Otherwise a global catid of "4" switches the offer to
                                    // getHomeserviceprice.
                                    if (mSalonCategoryId.equalsIgnoreCase("4")) {
                                        offerPrice = Double.parseDouble(BookingSessionPojo.l_serviceselected.get(j).getPrice());
                                        offerPrice = (offerPrice - (offerPrice * BookingSessionPojo.l_serviceselected.get(j).getpercentage() / 100));
                                        BookingSessionPojo.l_serviceselected.get(j).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(BookingSessionPojo.l_serviceselected.get(j).getPrice())));

                                    } else {
                                        if (Utils.catid.equalsIgnoreCase("4")) {
                                            offerPrice = Double.parseDouble(BookingSessionPojo.l_serviceselected.get(j).getHomeserviceprice());
                                            offerPrice = (offerPrice - (offerPrice * BookingSessionPojo.l_serviceselected.get(j).getpercentage() / 100));
                                            BookingSessionPojo.l_serviceselected.get(j).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(BookingSessionPojo.l_serviceselected.get(j).getHomeserviceprice())));
                                        } else {

                                            offerPrice = Double.parseDouble(BookingSessionPojo.l_serviceselected.get(j).getPrice());
                                            offerPrice = (offerPrice - (offerPrice * BookingSessionPojo.l_serviceselected.get(j).getpercentage() / 100));
                                            BookingSessionPojo.l_serviceselected.get(j).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(BookingSessionPojo.l_serviceselected.get(j).getPrice())));
                                        }
                                    }


                                    BookingSessionPojo.l_serviceselected
                                            .get(j)
                                            .setSelectedPrice(Utils.getConvertPrice((offerPrice)));
                                } else {
                                    // Without an offer, the selected price and the normal price
                                    // are both the plain length price, with no home-service
                                    // switch.
                                    BookingSessionPojo.l_serviceselected
                                            .get(j)
                                            .setSelectedPrice(Utils.getConvertPrice(Double.parseDouble(BookingSessionPojo.l_serviceselected.get(j).getPrice())));
                                    BookingSessionPojo.l_serviceselected.get(j).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(BookingSessionPojo.l_serviceselected.get(j).getPrice())));

                                }
                            }
                        }

                        break;
                    case 2:

                        for (int j = 0; j < BookingSessionPojo.l_serviceselected
                                .size(); j++) {


                            if (!BookingSessionPojo.l_serviceselected.get(j)
                                    .getLonghairCheck()
                                    .equalsIgnoreCase("0")) {
                                if (BookingSessionPojo.l_serviceselected.get(j)
                                        .getofferApplied()
                                        .equalsIgnoreCase("1")) {

                                    double offerPrice;
                                    if (mSalonCategoryId.equalsIgnoreCase("4")) {
                                        // The medium case uses getMediumprice in place of getPrice
                                        // and otherwise follows the same rules as the short case.
                                        offerPrice = Double.parseDouble(BookingSessionPojo.l_serviceselected.get(j).getMediumprice());
                                        offerPrice = (offerPrice - (offerPrice * BookingSessionPojo.l_serviceselected.get(j).getpercentage() / 100));
                                        BookingSessionPojo.l_serviceselected.get(j).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(BookingSessionPojo.l_serviceselected.get(j).getMediumprice())));

                                    } else {
                                        if (Utils.catid.equalsIgnoreCase("4")) {
                                            offerPrice = Double.parseDouble(BookingSessionPojo.l_serviceselected.get(j).getHomeserviceprice());
                                            offerPrice = (offerPrice - (offerPrice * BookingSessionPojo.l_serviceselected.get(j).getpercentage() / 100));
                                            BookingSessionPojo.l_serviceselected.get(j).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(BookingSessionPojo.l_serviceselected.get(j).getHomeserviceprice())));
                                        } else {
                                            offerPrice = Double.parseDouble(BookingSessionPojo.l_serviceselected.get(j).getMediumprice());
                                            offerPrice = (offerPrice - (offerPrice * BookingSessionPojo.l_serviceselected.get(j).getpercentage() / 100));
                                            BookingSessionPojo.l_serviceselected.get(j).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(BookingSessionPojo.l_serviceselected.get(j).getMediumprice())));
                                        }
                                    }


                                    BookingSessionPojo.l_serviceselected
                                            .get(j)
                                            .setSelectedPrice(Utils.getConvertPrice((offerPrice)));
                                } else {
                                    BookingSessionPojo.l_serviceselected
                                            .get(j)
                                            .setSelectedPrice(Utils.getConvertPrice(Double.parseDouble(BookingSessionPojo.l_serviceselected.get(j).getMediumprice())));

                                    BookingSessionPojo.l_serviceselected.get(j).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(BookingSessionPojo.l_serviceselected.get(j).getMediumprice())));

                                }
                            }

                        }
                        break;
                    case 3:

                        for (int j = 0; j < BookingSessionPojo.l_serviceselected
                                .size(); j++) {

                            if (!BookingSessionPojo.l_serviceselected.get(j)
                                    .getLonghairCheck().equalsIgnoreCase("0")) {
                                if (BookingSessionPojo.l_serviceselected.get(j)
                                        .getofferApplied()
                                        .equalsIgnoreCase("1")) {
                                    double offerPrice;
                                    if (mSalonCategoryId.equalsIgnoreCase("4")) {
                                        // The long case uses getLongprice in place of getPrice and
                                        // otherwise follows the same rules as the short case.
                                        offerPrice = Double.parseDouble(BookingSessionPojo.l_serviceselected.get(j).getLongprice());
                                        offerPrice = (offerPrice - (offerPrice * BookingSessionPojo.l_serviceselected.get(j).getpercentage() / 100));
                                        BookingSessionPojo.l_serviceselected.get(j).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(BookingSessionPojo.l_serviceselected.get(j).getLongprice())));

                                    } else {
                                        if (Utils.catid.equalsIgnoreCase("4")) {
                                            offerPrice = Double.parseDouble(BookingSessionPojo.l_serviceselected.get(j).getHomeserviceprice());
                                            offerPrice = (offerPrice - (offerPrice * BookingSessionPojo.l_serviceselected.get(j).getpercentage() / 100));
                                            BookingSessionPojo.l_serviceselected.get(j).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(BookingSessionPojo.l_serviceselected.get(j).getHomeserviceprice())));
                                        } else {
                                            offerPrice = Double.parseDouble(BookingSessionPojo.l_serviceselected.get(j).getLongprice());
                                            offerPrice = (offerPrice - (offerPrice * BookingSessionPojo.l_serviceselected.get(j).getpercentage() / 100));
                                            BookingSessionPojo.l_serviceselected.get(j).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(BookingSessionPojo.l_serviceselected.get(j).getLongprice())));
                                        }
                                    }


                                    BookingSessionPojo.l_serviceselected
                                            .get(j)
                                            .setSelectedPrice(Utils.getConvertPrice((offerPrice)));
                                } else {
                                    BookingSessionPojo.l_serviceselected
                                            .get(j)
                                            .setSelectedPrice(Utils.getConvertPrice(Double.parseDouble(BookingSessionPojo.l_serviceselected.get(j).getLongprice())));

                                    BookingSessionPojo.l_serviceselected.get(j).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(BookingSessionPojo.l_serviceselected.get(j).getLongprice())));

                                }
                            }

                        }
                        break;
                    case 4:
                        for (int j = 0; j < BookingSessionPojo.l_serviceselected
                                .size(); j++) {

                            if (!BookingSessionPojo.l_serviceselected.get(j)
                                    .getLonghairCheck()
                                    .equalsIgnoreCase("0")) {
                                if (BookingSessionPojo.l_serviceselected.get(j)
                                        .getofferApplied()
                                        .equalsIgnoreCase("1")) {
                                    double offerPrice;
                                    if (mSalonCategoryId.equalsIgnoreCase("4")) {
                                        // The extra long case uses getExtralongprice in place of
                                        // getPrice and otherwise follows the same rules as the
                                        // short case.
                                        offerPrice = Double.parseDouble(BookingSessionPojo.l_serviceselected.get(j).getExtralongprice());
                                        offerPrice = (offerPrice - (offerPrice * BookingSessionPojo.l_serviceselected.get(j).getpercentage() / 100));
                                        BookingSessionPojo.l_serviceselected.get(j).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(BookingSessionPojo.l_serviceselected.get(j).getExtralongprice())));
                                    } else {
                                        if (Utils.catid.equalsIgnoreCase("4")) {
                                            offerPrice = Double.parseDouble(BookingSessionPojo.l_serviceselected.get(j).getHomeserviceprice());
                                            offerPrice = (offerPrice - (offerPrice * BookingSessionPojo.l_serviceselected.get(j).getpercentage() / 100));
                                            BookingSessionPojo.l_serviceselected.get(j).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(BookingSessionPojo.l_serviceselected.get(j).getHomeserviceprice())));
                                        } else {
                                            offerPrice = Double.parseDouble(BookingSessionPojo.l_serviceselected.get(j).getExtralongprice());
                                            offerPrice = (offerPrice - (offerPrice * BookingSessionPojo.l_serviceselected.get(j).getpercentage() / 100));
                                            BookingSessionPojo.l_serviceselected.get(j).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(BookingSessionPojo.l_serviceselected.get(j).getExtralongprice())));
                                        }
                                    }


                                    BookingSessionPojo.l_serviceselected
                                            .get(j)
                                            .setSelectedPrice(Utils.getConvertPrice((offerPrice)));
                                } else {
                                    BookingSessionPojo.l_serviceselected
                                            .get(j)
                                            .setSelectedPrice(Utils.getConvertPrice(Double.parseDouble(BookingSessionPojo.l_serviceselected.get(j).getExtralongprice())));

                                    BookingSessionPojo.l_serviceselected.get(j).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(BookingSessionPojo.l_serviceselected.get(j).getExtralongprice())));

                                }
                            }

                        }
                        break;
                    // Any other stored number leaves the prices unchanged, but the totals are
                    // still refreshed below.
                    default:
                        break;
                }

            }
            // Runs whenever the stored length is non-null, even when it is empty, so totals stay
            // current after every toggle.
            setTotalCart();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the services menu, passing the salon id, name and category, only when the intent
     * carried salonServiceFrom. In both cases this screen finishes.
     */
    private void openSalonServicePage() {
        if (getIntent() != null && getIntent().hasExtra("salonServiceFrom")) {
            Intent intent = new Intent(getApplicationContext(), ServicesMenu.class);
            intent.putExtra("saloon_id", mSalonId);
            intent.putExtra("salonName", mSalonName);
            if (!TextUtils.isEmpty(mSalonCategoryId)) {
                intent.putExtra("salonCategoryId", mSalonCategoryId);
            }
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }


}
