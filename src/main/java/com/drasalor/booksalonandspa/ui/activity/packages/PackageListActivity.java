/*
 * Shows a list of salon offers and packages with women/men tabs, a text search over the loaded
 * list and a filter dialog. onCreate wires the views, reads the stored login and, when online,
 * calls fetchData for offers and getService for service groups; the answers are handled in
 * httpResponse, which picks a branch by API tag. The filter choices live in four "0"/"1" string
 * fields plus a comma-joined category string, which the dialog edits and fetchData sends on every
 * request. openDetail stores the tapped offer in packageData, which the salon-detail,
 * package-detail and activity-result paths later read to route the user onward.
 */
package com.drasalor.booksalonandspa.ui.activity.packages;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.SalonServiceListAcitivty;
import com.drasalor.booksalonandspa.api.endpoints.RetroEndPoints;
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo;
import com.drasalor.booksalonandspa.api.model.salondetailmodel.SalonDetailPOJO;
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo;
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests;
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.prefs.PreferenceModel;
import com.drasalor.booksalonandspa.ui.activity.BookingReview;
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity;
import com.drasalor.booksalonandspa.ui.activity.ServicesMenu;
import com.drasalor.booksalonandspa.ui.activity.packages.adapter.PackageOfferAdapter;
import com.drasalor.booksalonandspa.ui.activity.packages.adapter.ServiceGroupAapter;
import com.drasalor.booksalonandspa.ui.activity.packages.model.PackageDetail1Response;
import com.drasalor.booksalonandspa.ui.activity.packages.model.PackageResponseModel;
import com.drasalor.booksalonandspa.ui.activity.packages.model.ServiceGroupResponse;
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent;
import com.drasalor.booksalonandspa.utill.Utils;
import com.drasalor.booksalonandspa.utill.logger.Logger;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PackageListActivity extends BaseActivity implements IHttpresponse {

    public PreferenceModel pref;
    HTTPRequests httprequest;
    /**
     * Last parsed offers response; setAdapter builds the list from it and the search watcher and
     * isDataExist read it again on each text change.
     */
    PackageResponseModel pojo;
    ImageView ibback;
    TextView tvWomen;
    TextView tvMen;
    TextView tvAthome;
    TextView tvSort;
    LinearLayout layoutFilter;
    RecyclerView rvPackage;
    TextView tv_no_offer;
    LinearLayout layoutWomen;
    View womenIndicator;
    LinearLayout layoutMen;
    View men_indicator;
    LinearLayout layout_athome;
    View homeIndicator;
    EditText editSearch;
    ImageView ivArrow;
    TextView tvfilter;
    TextView tvTitle;
    PackageOfferAdapter adapter;
    /**
     * Stays null when no stored login can be parsed, so every use below checks it first.
     */
    RegisterPojo regpojo;
    /**
     * The four filter flags are kept as "0" or "1" strings because fetchData sends them as they
     * are and the dialog reads them back with Integer.parseInt.
     */
    private String totalDeal = "0";
    private String exclusiveOffer = "0";
    private String ayurvedic = "0";
    private String amonia = "0";
    /**
     * Ids of the service groups chosen in the filter dialog; the confirm handler replaces it with
     * the adapter's own list.
     */
    public ArrayList<String> catIds = new ArrayList<>();
    /**
     * Comma-joined form of catIds sent as "category", for example "3,7"; it is empty when nothing
     * is chosen.
     */
    private String catId = "";
    /**
     * Women/men tab value, "2" for women and "1" for men, first taken from the "cat_id" extra; it
     * may be null if the extra is absent.
     */
    private String categoryId = "";
    /**
     * Service groups for the filter dialog, refilled by the last branch of httpResponse; the
     * dialog shows whatever it holds when opened.
     */
    private final List<ServiceGroupResponse.Datum> serviceList = new ArrayList<>();
    private final int PACKAGE_SERVICE_REQ_CODE = 1004;
    /**
     * Offer last passed to openDetail; the salon-detail, package-detail and activity-result paths
     * read it.
     */
    private PackageResponseModel.PackageData packageData;


    /**
     * Wraps the base context with ViewPump so view inflation for this activity passes through its
     * interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on entry even though the layout holds a search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_offer);
        // Must run before any view field is touched, since the fields stay null until the binder
        // fills them.
        ButterKnife.bind(this);
        pref = new PreferenceModel(this);
        if (getIntent().hasExtra(Constants.TITLE)) {
            tvTitle.setText(getIntent().getStringExtra(Constants.TITLE));
        }
        ivArrow.setVisibility(View.GONE);
        httprequest = new HTTPRequests(this);
        ibback.setOnClickListener(v -> finish());
        // Loads regpojo before any click handler can need it for analytics.
        getLoginData();
        layout_athome.setVisibility(View.GONE);
        // Overwrites the field with the intent's tab choice; a null here makes selectedTab fall to
        // the home indicator.
        categoryId = getIntent().getStringExtra("cat_id");
        // The search key only hides the keyboard; the list filtering itself is done by the text
        // watcher that setAdapter attaches.
        editSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;

            }
            return false;
        });
        selectedTab();
        // Both requests are skipped when offline, so neither the offers list nor the filter's
        // service groups load until another fetch runs.
        if (Utils.isInternetAvilable(this)) {
            fetchData();
            getService();
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
        editSearch.clearFocus();
        // When setAdapter has already attached its watcher, clearing the text runs it with an
        // empty string and restores the full old list until the new fetch answers.
        layoutWomen.setOnClickListener(v -> {
            categoryId = "2";
            Utils.catid = "2";
            editSearch.setText("");
            selectedTab();
            fetchData();
        });
        layoutMen.setOnClickListener(v -> {
            categoryId = "1";
            Utils.catid = "1";
            editSearch.setText("");
            selectedTab();
            fetchData();
        });
        // The filter dialog is rebuilt on every tap, so its views start from the saved flag fields
        // and catIds, not from any earlier dialog.
        tvfilter.setOnClickListener(v -> {
            if (Utils.isInternetAvilable(getBaseContext())) {
                final Dialog dialog = new Dialog(PackageListActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog_filter);

                ImageView ivClose = dialog.findViewById(R.id.iv_close);
                TextView tvAyurvedic = dialog.findViewById(R.id.tv_filter_ayurvedic);
                TextView tvAmonia = dialog.findViewById(R.id.tv_filter_ammonia);
                TextView tvToday = dialog.findViewById(R.id.tv_filter_today);
                TextView tvExclusiveOffer = dialog.findViewById(R.id.tv_exclusive_offer);
                TextView btnReset = dialog.findViewById(R.id.btnReset);
                TextView btnConfirm = dialog.findViewById(R.id.btnConfirm);
                RecyclerView rvServiceGroup = dialog.findViewById(R.id.rv_servicegroup);
                rvServiceGroup.setLayoutManager(new FlexboxLayoutManager(PackageListActivity.this));
                // The adapter is given the loaded groups and the current catIds, which the confirm
                // handler later reads back from it.
                ServiceGroupAapter serviceGroupAdapter = new ServiceGroupAapter(PackageListActivity.this, serviceList, catIds);
                rvServiceGroup.setAdapter(serviceGroupAdapter);
                // Each filter's selected state is kept in its view tag as a Boolean
                if (Integer.parseInt(totalDeal) == 1) {
                    tvToday.setTag(true);
                    tvToday.setBackgroundResource(R.drawable.red_filter_bg);
                    tvToday.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tvToday.setTag(false);
                    tvToday.setBackgroundResource(R.drawable.filter_bg);
                    tvToday.setTextColor(getResources().getColor(R.color.hint_gray));
                }
                if (Integer.parseInt(exclusiveOffer) == 1) {
                    tvExclusiveOffer.setTag(true);
                    tvExclusiveOffer.setBackgroundResource(R.drawable.red_filter_bg);
                    tvExclusiveOffer.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tvExclusiveOffer.setTag(false);
                    tvExclusiveOffer.setBackgroundResource(R.drawable.filter_bg);
                    tvExclusiveOffer.setTextColor(getResources().getColor(R.color.hint_gray));
                }
                if (Integer.parseInt(ayurvedic) == 1) {
                    tvAyurvedic.setTag(true);
                    tvAyurvedic.setBackgroundResource(R.drawable.red_filter_bg);
                    tvAyurvedic.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tvAyurvedic.setTag(false);
                    tvAyurvedic.setBackgroundResource(R.drawable.filter_bg);
                    tvAyurvedic.setTextColor(getResources().getColor(R.color.hint_gray));
                }
                if (Integer.parseInt(amonia) == 1) {
                    tvAmonia.setTag(true);
                    tvAmonia.setBackgroundResource(R.drawable.red_filter_bg);
                    tvAmonia.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tvAmonia.setTag(false);
                    tvAmonia.setBackgroundResource(R.drawable.filter_bg);
                    tvAmonia.setTextColor(getResources().getColor(R.color.hint_gray));
                }


                ivClose.setOnClickListener(v1 -> dialog.dismiss());
                // Inside this lambda, this is the enclosing activity, which is passed to the reset
                // listener with the four chips and the group adapter.
                btnReset.setOnClickListener(new FilterResetClickListener(this, tvToday, tvExclusiveOffer, tvAyurvedic, tvAmonia, serviceGroupAdapter));
                btnConfirm.setOnClickListener(v13 -> {
                    dialog.dismiss();
                    // Each chip's tag was set to a Boolean above and is changed only to true or
                    // false, so this unboxing cast reads the chip's current state.
                    if ((boolean) tvExclusiveOffer.getTag()) {
                        exclusiveOffer = "1";
                    } else {
                        exclusiveOffer = "0";
                    }
                    if ((boolean) tvAyurvedic.getTag()) {
                        ayurvedic = "1";
                    } else {
                        ayurvedic = "0";
                    }
                    if ((boolean) tvAmonia.getTag()) {
                        amonia = "1";
                    } else {
                        amonia = "0";
                    }
                    if ((boolean) tvToday.getTag()) {
                        totalDeal = "1";
                    } else {
                        totalDeal = "0";
                    }
                    // Rebuilt from scratch so groups deselected in the dialog drop out of the
                    // request.
                    catId = "";
                    // Takes the adapter's list itself, so later changes made through that adapter
                    // also show up in catIds.
                    catIds = serviceGroupAdapter.catIds;
                    // For example ["3", "7"] becomes "3,7"; an empty list leaves catId as "".
                    for (String id : catIds) {
                        if (catId.length() > 0) {
                            catId = catId + "," + id;
                        } else {
                            catId = id;
                        }
                    }
                    // The analytics call sits in its own try so a missing login field or a logging
                    // failure cannot stop the refetch below.
                    try {
                        new FirebaseLogEvent(getBaseContext()).confirmFilter(regpojo != null ? regpojo.getData().getId() : "", catId, pref.getStringValue("token"), totalDeal, ayurvedic);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    fetchData();

                });
                // Chip state is read from the background: if it still matches filter_bg it turns
                // on, otherwise off. The flag field changes at once, before Confirm is pressed.
                tvToday.setOnClickListener(v14 -> {
                    if (tvToday.getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.filter_bg).getConstantState())) {
                        tvToday.setBackgroundResource(R.drawable.red_filter_bg);
                        tvToday.setTextColor(getResources().getColor(R.color.white));
                        tvToday.setTag(true);
                        totalDeal = "1";
                    } else {
                        tvToday.setBackgroundResource(R.drawable.filter_bg);
                        tvToday.setTextColor(getResources().getColor(R.color.hint_gray));
                        tvToday.setTag(false);
                        totalDeal = "0";
                    }
                });
                tvExclusiveOffer.setOnClickListener(v15 -> {
                    if (tvExclusiveOffer.getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.filter_bg).getConstantState())) {
                        tvExclusiveOffer.setBackgroundResource(R.drawable.red_filter_bg);
                        tvExclusiveOffer.setTextColor(getResources().getColor(R.color.white));
                        tvExclusiveOffer.setTag(true);
                        exclusiveOffer = "1";
                    } else {
                        tvExclusiveOffer.setBackgroundResource(R.drawable.filter_bg);
                        tvExclusiveOffer.setTextColor(getResources().getColor(R.color.hint_gray));
                        tvExclusiveOffer.setTag(false);
                        exclusiveOffer = "0";
                    }
                });
                tvAyurvedic.setOnClickListener(v16 -> {
                    if (tvAyurvedic.getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.filter_bg).getConstantState())) {
                        tvAyurvedic.setBackgroundResource(R.drawable.red_filter_bg);
                        tvAyurvedic.setTextColor(getResources().getColor(R.color.white));
                        tvAyurvedic.setTag(true);
                        ayurvedic = "1";
                    } else {
                        tvAyurvedic.setBackgroundResource(R.drawable.filter_bg);
                        tvAyurvedic.setTextColor(getResources().getColor(R.color.hint_gray));
                        tvAyurvedic.setTag(false);
                        ayurvedic = "0";
                    }
                });
                tvAmonia.setOnClickListener(v17 -> {
                    if (tvAmonia.getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.filter_bg).getConstantState())) {
                        tvAmonia.setBackgroundResource(R.drawable.red_filter_bg);
                        tvAmonia.setTextColor(getResources().getColor(R.color.white));
                        tvAmonia.setTag(true);
                        amonia = "1";
                    } else {
                        tvAmonia.setBackgroundResource(R.drawable.filter_bg);
                        tvAmonia.setTextColor(getResources().getColor(R.color.hint_gray));
                        tvAmonia.setTag(false);
                        amonia = "0";

                    }
                });
                dialog.show();
            } else {
                Toast.makeText(PackageListActivity.this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * A missing or malformed stored login is swallowed, leaving regpojo null.
     */
    private void getLoginData() {
        try {
            regpojo = new Gson().fromJson(pref.getStringValue("loginres"), RegisterPojo.class);
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sends the current tab, filter flags, joined categories, location and the intent's type as
     * one JSON body. The progress indicator shown here is hidden in httpResponse. If a put fails,
     * the body is still sent with the fields set before the failure.
     */
    private void fetchData() {
        showHUD(getString(R.string.please_wait));
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("userId", pref.getStringValue("userid"));
            object.put("todayDeal", totalDeal);
            object.put("exclusiveOffer", exclusiveOffer);
            object.put("cat_id", categoryId);
            object.put("category", catId);
            object.put("latitude", Constants.lat);
            object.put("longitude", Constants.lng);
            object.put("ayurvedic", ayurvedic);
            object.put("amonia", amonia);
            object.put("type", getIntent().getStringExtra(Constants.TYPE));
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }

        // String.valueOf turns the JSON object into its text form for the request.
        httprequest.getPackageOffer(TAG, String.valueOf(object));
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * Routes each response by API tag. Any tag not matched explicitly is parsed as the
     * service-group list. Any exception in a branch hides the progress indicator and is only
     * logged, so the screen stays as it was.
     */
    @Override
    public void httpResponse(String apiTag, String jsonData) {
        Log.d(apiTag, jsonData);
        try {
            Gson gson = new Gson();
            // The offers answer always replaces pojo and rebuilds the list, even when its data is
            // empty or null.
            if (apiTag.equalsIgnoreCase("offers")) {
                hideHUD();
                pojo = gson.fromJson(jsonData, PackageResponseModel.class);
                setAdapter();
            } else if (apiTag.equalsIgnoreCase("v0.1/salon/details")) {
                // An error body shows an alert whose OK button leaves the screen; a bad-request
                // body is ignored without hiding the progress indicator.
                if (jsonData.equalsIgnoreCase(RetroEndPoints.ERROR)) {
                    displayAlert(getString(R.string.oops_something_wrong));
                } else if (jsonData.equalsIgnoreCase(RetroEndPoints.BAD_REQUEST)) {


                } else if (jsonData != null) {
                    SalonDetailPOJO pojo = gson.fromJson(jsonData, SalonDetailPOJO.class);
                    // This branch depends on packageData having been set by openDetail; an offer
                    // type of "Package" does nothing here, so the progress indicator is not hidden
                    // on this path.
                    if (packageData.getOfferType().equalsIgnoreCase("Package")) {

                    } else {
                        // Day offers open the salon's service menu with the category from the
                        // salon-detail answer; any other type opens the service list for the
                        // offer's service group.
                        if (packageData.getOfferType().equalsIgnoreCase("Day Offer")) {
                            hideHUD();
                            try {
                                Intent myintent = new Intent(getApplicationContext(), ServicesMenu.class);
                                myintent.putExtra("saloon_id", packageData.getSaloonId());
                                myintent.putExtra("salonName", packageData.getSaloonName());
                                myintent.putExtra("salonCategoryId", pojo.getData().getCat_id());
                                startActivity(myintent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            hideHUD();
                            Intent intent = new Intent(PackageListActivity.this, SalonServiceListAcitivty.class);
                            try {
                                if (regpojo != null) {
                                    new FirebaseLogEvent(PackageListActivity.this).selectServiceCategory(regpojo.getData().getId(), regpojo.getData().getAndroidToken(), regpojo.getData().getMobile(), regpojo.getData().getFirstName(), packageData.getSaloonName(), packageData.getServiceGroupName());
                                } else {
                                    new FirebaseLogEvent(PackageListActivity.this).selectServiceCategory("", pref.getStringValue("token"), "", "", packageData.getSaloonName(), packageData.getServiceGroupName());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            intent.putExtra("salonid", packageData.getSaloonId());
                            // The service id is also written to the ServicesMenu static so screens
                            // opened later can read it without the extra.
                            ServicesMenu.serviceid = packageData.getServiceId();
                            intent.putExtra("serviceid", packageData.getServiceId());
                            intent.putExtra("salonimage", packageData.getServiceGroupImage());
                            intent.putExtra("salontext", packageData.getServiceGroupName());
                            intent.putExtra("salonName", packageData.getSaloonName());
                            intent.putExtra("salonCategoryId", pojo.getData().getCat_id());
                            intent.putExtra("salonServiceFrom", "Package");
                            // Started for a result so that a cancel can be caught in
                            // onActivityResult and redirected to the service menu.
                            startActivityForResult(intent, PACKAGE_SERVICE_REQ_CODE);
                        }
                    }

                }
            } else if (apiTag.equalsIgnoreCase("packagedetails")) {
                hideHUD();
                try {
                    PackageDetail1Response response = gson.fromJson(jsonData, PackageDetail1Response.class);
                    // Keeps the distance computed for the list item when the detail answer is
                    // forwarded, but only if the list item had a non-empty one.
                    if (packageData.getDistance().length() > 0) {
                        response.getData().setDistance(packageData.getDistance());
                    }
                    Intent intent1 = new Intent(getBaseContext(), PackagePaymentReviewActivity.class);
                    intent1.putExtra(Constants.PACKAGE_DATE, response);
                    startActivity(intent1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                hideHUD();
                ServiceGroupResponse response = gson.fromJson(jsonData, ServiceGroupResponse.class);
                // The list is cleared before the status check, so a failed or empty answer leaves
                // the filter dialog with no groups.
                serviceList.clear();
                if (response.getStatus() == 200 && response.getData() != null && response.getData().size() > 0) {
                    for (int i = 0; i < response.getData().size(); i++) {
                        // Home-service packages are left out by exact title, case ignored; every
                        // other group is kept in server order.
                        if (!response.getData().get(i).getTitle().equalsIgnoreCase("Packages - Home Services")) {
                            serviceList.add(response.getData().get(i));
                        }
                    }

                }

            }
        } catch (Exception e) {
            hideHUD();
            Logger.i(TAG, e.toString());
        }

    }

    /**
     * The alert cannot be dismissed by touch or back; its only button closes the dialog and then
     * leaves this screen through onBackPressed.
     */
    private void displayAlert(String message) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(PackageListActivity.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(PackageListActivity.this);
        }
        builder.setCancelable(false);
        builder.setMessage(message).setPositiveButton(android.R.string.ok, (dialog, which) -> {
            dialog.dismiss();
            onBackPressed();
        }).show();
    }

    /**
     * Resets the shared booking-session statics first so an earlier cart does not carry into the
     * new booking. isBook true opens the salon page with the offer's distance; false opens the
     * package detail screen with the whole offer. Offline, nothing is reset or stored and only a
     * toast shows.
     */
    public void openDetail(PackageResponseModel.PackageData packageData, boolean isBook) {

        if (Utils.isInternetAvilable(this)) {
            BookingSessionPojo.hairlength = "";
            BookingSessionPojo.cartTotal = 0.0;
            BookingSessionPojo.totalAmount = 0.0;
            BookingSessionPojo.vat = 0.0;
            BookingSessionPojo.l_serviceselected.clear();
            Constants.minHomePrice = "";
            BookingReview.cartEmpty = false;
            // Kept so the response and activity-result paths know which offer the user chose.
            this.packageData = packageData;
            try {
                if (regpojo != null) {
                    // Both branches log the same offer fields; only the user id differs, empty
                    // when no login was parsed.
                    new FirebaseLogEvent(PackageListActivity.this).salonOfferClicked(regpojo.getData().getId(), Utils.getSalonCategory(Utils.catid), "", "", "Yes", packageData.saloonName, packageData.address, "All Offers", packageData.offerId, packageData.title, packageData.discount, "");
                } else {
                    new FirebaseLogEvent(PackageListActivity.this).salonOfferClicked("", Utils.getSalonCategory(Utils.catid), "", "", "Yes", packageData.saloonName, packageData.address, "All Offers", packageData.offerId, packageData.title, packageData.discount, "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isBook) {
                Intent intent = new Intent(getBaseContext(), SalonDetailActivity.class);
                intent.putExtra("salonid", packageData.getSaloonId());
                intent.putExtra("distance", packageData.getDistance());
                startActivity(intent);
            } else {

                Intent intent = new Intent(getBaseContext(), PackageDetailActivity.class);
                intent.putExtra("packageDataObject", packageData);
                startActivity(intent);
            }

        } else {
            Toast.makeText(PackageListActivity.this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called on each offers answer. A null or empty data list hides the recycler and shows the
     * empty message; otherwise a fresh adapter is built over the data and a search watcher is
     * attached to the search field.
     */
    private void setAdapter() {
        if (pojo.getData() != null) {
            if (pojo.getData().size() > 0) {
                adapter = new PackageOfferAdapter(pojo.getData(), PackageListActivity.this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(PackageListActivity.this);
                rvPackage.setLayoutManager(layoutManager);
                rvPackage.setAdapter(adapter);
                editSearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // A non-empty query first restores the full data to the adapter and then
                        // lets its filter narrow it, so each query starts from the whole list
                        // rather than the last filtered result.
                        if (s.length() > 0) {
                            // The empty message depends only on isDataExist; for example "spa"
                            // shows the list if any offer's salon name, title or services contain
                            // it, case ignored.
                            if (isDataExist(editSearch.getText().toString())) {
                                adapter.replace(pojo.getData());
                                tv_no_offer.setVisibility(View.GONE);
                            } else {
                                tv_no_offer.setVisibility(View.VISIBLE);
                            }

                            adapter.getFilter().filter(editSearch.getText().toString());

                        } else {
                            // An empty query puts the full list back, or shows the empty message
                            // if the loaded data has since become empty.
                            if (pojo != null) {
                                if (pojo.getData() != null && pojo.getData().size() > 0) {
                                    tv_no_offer.setVisibility(View.GONE);
                                    adapter.replace(pojo.getData());
                                } else {
                                    tv_no_offer.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                    }
                });
                rvPackage.setVisibility(View.VISIBLE);
                tv_no_offer.setVisibility(View.GONE);
            } else {
                rvPackage.setVisibility(View.GONE);
                tv_no_offer.setVisibility(View.VISIBLE);

            }
        } else {
            rvPackage.setVisibility(View.GONE);
            tv_no_offer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sends only the user id; the answer falls through to the last branch of httpResponse and
     * fills serviceList for the filter dialog.
     */
    private void getService() {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", pref.getStringValue("userid"));
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
        httprequest.getServices(TAG, String.valueOf(object));

    }

    /**
     * Shows exactly one indicator: "2" marks women, "1" marks men, and any other value, including
     * null, marks the home tab.
     */
    private void selectedTab() {
        if (categoryId != null && categoryId.equalsIgnoreCase("2")) {
            men_indicator.setVisibility(View.INVISIBLE);
            homeIndicator.setVisibility(View.INVISIBLE);
            womenIndicator.setVisibility(View.VISIBLE);
        } else if (categoryId != null && categoryId.equalsIgnoreCase("1")) {
            men_indicator.setVisibility(View.VISIBLE);
            homeIndicator.setVisibility(View.INVISIBLE);
            womenIndicator.setVisibility(View.INVISIBLE);
        } else {
            men_indicator.setVisibility(View.INVISIBLE);
            homeIndicator.setVisibility(View.VISIBLE);
            womenIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Case-insensitive match on salon name or title, or on services through
     * Utils.isItemAvailableInList. It returns on the first hit and gives false when no offers are
     * loaded.
     */
    private boolean isDataExist(String service) {
        if (pojo == null || pojo.getData() == null) {
            return false;
        }
        for (PackageResponseModel.PackageData data : pojo.getData()) {
            if (data.getSaloonName().toLowerCase().contains(service.toLowerCase()) || data.getTitle().toLowerCase().contains(service.toLowerCase()) || Utils.isItemAvailableInList(service, data.getServices())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancel from the service list started in httpResponse is handled; the user is sent
        // on to the salon's service menu under the same request code.
        if (requestCode == PACKAGE_SERVICE_REQ_CODE && resultCode == RESULT_CANCELED) {
            try {
                Intent myintent = new Intent(getApplicationContext(), ServicesMenu.class);
                myintent.putExtra("saloon_id", packageData.getSaloonId());
                myintent.putExtra("salonName", packageData.getSaloonName());
                startActivityForResult(myintent, PACKAGE_SERVICE_REQ_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    // Reset of the offers filter dialog: clears the four filter views, their tags and the adapter's group selection.
    void resetFilterDialog(TextView tvToday, TextView tvExclusiveOffer, TextView tvAyurvedic, TextView tvAmonia,
                           ServiceGroupAapter serviceGroupAdapter, View view) {
        tvToday.setBackgroundResource(R.drawable.filter_bg);
        tvExclusiveOffer.setBackgroundResource(R.drawable.filter_bg);
        tvAyurvedic.setBackgroundResource(R.drawable.filter_bg);
        tvAmonia.setBackgroundResource(R.drawable.filter_bg);
        tvExclusiveOffer.setTextColor(getResources().getColor(R.color.hint_gray));
        tvAyurvedic.setTextColor(getResources().getColor(R.color.hint_gray));
        tvAmonia.setTextColor(getResources().getColor(R.color.hint_gray));
        tvToday.setTextColor(getResources().getColor(R.color.hint_gray));
        tvExclusiveOffer.setTag(false);
        tvAyurvedic.setTag(false);
        tvAmonia.setTag(false);
        tvToday.setTag(false);
        // The group selection is cleared and refreshed only when something was selected; any
        // failure there is logged and the chip reset above is kept.
        try {
            if (serviceGroupAdapter.catIds.size() > 0) {
                serviceGroupAdapter.catIds.clear();
                serviceGroupAdapter.refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
