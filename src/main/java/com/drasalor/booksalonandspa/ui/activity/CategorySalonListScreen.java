/*
 * Shows a paged, searchable list of venues for a women or men tab, with sort and filter sheets.
 * onCreate reads the intent extras to pick a list mode: a titled category, a popular service or a
 * bank promo. It then sets the search hint, the adapter and the tab bar, and requests the first
 * page. The tabs, the search box, both sheets and scrolling to the end all change the same fields
 * (Utils.catid, sortSelect, filter, searchKeyword, offset, loading) and then call
 * fetchSalonSpaClinicData. That method builds the body with salonListRequest and sends it through
 * HTTPRequests. httpResponse parses the reply into the list for the current tab, replacing it at
 * offset 0 and appending otherwise.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.google.gson.Gson;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.adapter.BankPromoAdapter;
import com.drasalor.booksalonandspa.adapter.salonadapter.SalonlistAdapter;
import com.drasalor.booksalonandspa.api.endpoints.RetroEndPoints;
import com.drasalor.booksalonandspa.api.model.registermodel.ProfileUpdateModel;
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo;
import com.drasalor.booksalonandspa.api.model.salonmodel.Datum;
import com.drasalor.booksalonandspa.api.model.salonmodel.SalonPojo;
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests;
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.prefs.PreferenceModel;
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.Utils;
import com.drasalor.booksalonandspa.utill.logger.Logger;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class CategorySalonListScreen extends BaseActivity implements IHttpresponse {
    /**
     * The view fields are filled by ButterKnife.bind in onCreate and must not be used before it
     * runs.
     */
    TextView no_record_text;
    LinearLayout tabs;
    RecyclerView rvsalonlist;
    TextView tvcat;
    LinearLayout llcat;
    LinearLayout llsort;
    TextView tvrelevance;
    TextView tvfilter;
    LinearLayout llfilter;
    LinearLayout layoutWomen;
    View womenIndicator;
    LinearLayout layoutMen;
    View men_indicator;
    TextView tvTitle;
    ImageView ivback;
    EditText editSearch;
    ImageView imgSearchClose;

    /**
     * Requests are made with this activity as the callback, so their results arrive in
     * httpResponse.
     */
    HTTPRequests httprequest;
    /**
     * Only one of salonAdap and bankPromoAdapter is created, chosen by mIsPromocodeMerchant, and
     * every use below checks that same flag first.
     */
    SalonlistAdapter salonAdap;
    private LinearLayoutManager layoutManager;
    SalonPojo salonpojo;
    /**
     * Login data read from preferences by getLoginData. Its id is sent as userid in each list
     * request.
     */
    RegisterPojo pojo;
    BankPromoAdapter bankPromoAdapter;

    /**
     * filter holds the comma-joined ids built on Apply in the filter sheet and stays empty until
     * then. searchKeyword holds the search box text.
     */
    String filter = "", searchKeyword = "";
    /**
     * Each filter field is either empty (unchecked) or its fixed id string (checked). These values
     * build filter and also restore the check marks when the sheet reopens.
     */
    String filterOption3 = "", filterOptionAlt = "", filterOption9 = "";
    String filterOption6 = "", cbSafe = "", filterDistance = "", filterFreeParking = "";
    String filterSkipStylist = "", filterOnlySalons = "", filterOnlySpas = "", filterOnlyClinics = "";
    String filterInstantBookings = "";
    String type = "";
    boolean isOffline = false;
    /**
     * salonListRequest treats any value other than relevance or rating as nearest. So this default
     * and the sheet's "nearme" behave the same.
     */
    private String sortSelect = "nearMe";
    /**
     * Holds the sort sheet so that its Apply and Cancel handlers can dismiss it.
     */
    BottomDialog dialog;
    TextView txtrelevance, txtnear, txtrating;
    /**
     * The row last tapped in the sort sheet. It is copied into sortSelect only on Apply. If it is
     * still empty, as before any tap, Apply leaves sortSelect empty, which sorts by nearest.
     */
    String tempFilter = "";
    /**
     * Position of the first item to request: 0 for a fresh list, then 10 more for each page loaded
     * by scrolling.
     */
    private int offset = 0;
    /**
     * Gates paging on scroll. It is cleared when a request starts or the list is reset, and set
     * again only when a response brings a full page of at least 10 items.
     */
    private boolean loading = true;
    /**
     * Each tab has its own list, so a reply for one tab never mixes with the other's rows.
     */
    private final ArrayList<Datum> womenSalonList = new ArrayList<>();
    private final ArrayList<Datum> menSalonList = new ArrayList<>();
    /**
     * Value of whichever extra named the list (pop_cat_type, pop_service_id or bank_promo_id); it
     * is empty when none was given.
     */
    private String mPopCatType = "";
    private boolean mIsFromPopularService = false;
    private boolean mIsPromocodeMerchant = false;
    String mScreenTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_salon_listactivity);
        ButterKnife.bind(this);
        httprequest = new HTTPRequests(this);
        // This label matches the default sortSelect, which the request treats as nearest.
        tvrelevance.setText("Closest");
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The assignment inside the condition sets mScreenTitle only when the TITLE extra is
            // non-null. Otherwise the title stays empty and every title comparison below fails.
            if (getIntent().getExtras().getString(Constants.TITLE) != null && !TextUtils
                    .isEmpty(mScreenTitle = getIntent().getExtras().getString(Constants.TITLE))) {
                tvTitle.setText(mScreenTitle);
                if (!pref.getStringValue("loginres").equalsIgnoreCase("")) {
                    Gson gson = new Gson();
                    RegisterPojo pojo = gson.fromJson(pref.getStringValue("loginres"), RegisterPojo.class);
                    if (pojo != null && pojo.getData() != null) {
                        pojo.getData().getId();
                    }
                }
            }
            // Only the first matching extra is used, checked in this order. The popular-service
            // and promo extras also set their mode flag and the search hint.
            if (getIntent().hasExtra("pop_cat_type")) {
                mPopCatType = getIntent().getStringExtra("pop_cat_type");
            } else if (getIntent().hasExtra("pop_service_id")) {
                mPopCatType = getIntent().getStringExtra("pop_service_id");
                editSearch.setHint(getString(R.string.search_hint_4));
                mIsFromPopularService = true;
            } else if (getIntent().hasExtra("bank_promo_id")) {
                mPopCatType = getIntent().getStringExtra("bank_promo_id");
                editSearch.setHint(getString(R.string.search_hint_4));
                mIsPromocodeMerchant = true;
            }
            // Utils.catid picks the tab: "2" for women and "1" for men, as the tab clicks set it.
            // Without cat_id it defaults to "2". Without any extras it keeps whatever value it
            // already held.
            if (getIntent().hasExtra("cat_id")) {
                Utils.catid = getIntent().getStringExtra("cat_id");
            } else {
                Utils.catid = "2";
            }
        }
        // The hint checks run in order, so the clinic test wins. For example, a popular-service
        // list titled "Clinic" gets hint 3, not hint 4.
        if (mScreenTitle.equalsIgnoreCase("Clinic") || mPopCatType.equalsIgnoreCase("DrasalorOnlineClinics")) {
            editSearch.setHint(getString(R.string.search_hint_3));
        } else if (mIsFromPopularService || mIsPromocodeMerchant || mScreenTitle.equalsIgnoreCase("At Home") || mPopCatType.equalsIgnoreCase("InstantBookings")) {
            editSearch.setHint(getString(R.string.search_hint_4));
        } else if (mScreenTitle.equalsIgnoreCase("Salon")) {
            editSearch.setHint(getString(R.string.search_hint_1));
        } else if (mScreenTitle.equalsIgnoreCase("Spa")) {
            editSearch.setHint(getString(R.string.search_hint_2));
        }
        // Popular-service lists hide the tab bar, but their requests still carry Utils.catid.
        if (mIsFromPopularService) {
            tabs.setVisibility(View.GONE);
        } else {
            tabs.setVisibility(View.VISIBLE);
            selectedTab();
        }
        layoutManager = new LinearLayoutManager(CategorySalonListScreen.this);
        rvsalonlist.setLayoutManager(layoutManager);
        // Promo merchants use BankPromoAdapter with the promo row layout. Every other mode uses
        // SalonlistAdapter, which is told the main category.
        if (mIsPromocodeMerchant) {
            bankPromoAdapter = new BankPromoAdapter(new ArrayList<>(), R.layout.layout_bank_promo, this, isOffline, mScreenTitle);
            rvsalonlist.setAdapter(bankPromoAdapter);
        } else {
            salonAdap = new SalonlistAdapter(new ArrayList<>(), R.layout.salonlistpojo, this, isOffline, mScreenTitle);
            salonAdap.setMainCategory(mPopCatType);
            rvsalonlist.setAdapter(salonAdap);
        }
        ivback.setOnClickListener(view -> onBackPressed());
        rvsalonlist.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // visibleItemCount works out to the last visible position plus one. For example,
                // with 10 items loaded and row 9 the last one visible, it is 10, which equals the
                // total.
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = firstVisibleItemPosition + (layoutManager.findLastVisibleItemPosition() + 1 - firstVisibleItemPosition);
                // Load the next page of 10 once the end of the list is reached
                if (loading && visibleItemCount == totalItemCount && visibleItemCount >= 10
                        && Utils.isInternetAvilable(CategorySalonListScreen.this)) {
                    // Clearing loading first stops further scroll events from firing duplicate
                    // requests before the reply arrives.
                    loading = false;
                    offset += 10;
                    showHood();
                    fetchSalonSpaClinicData();
                }
            }
        });
        // The first page is requested at offset 0 with the default sort, an empty filter and an
        // empty search.
        showHood();
        fetchSalonSpaClinicData();
        llfilter.setOnClickListener(view -> ShowBottomFilterSheet());
        llsort.setOnClickListener(view -> ShowBottomSortSheet());
        // This reset runs before the TextWatcher is attached, so it does not trigger a second
        // fetch.
        searchKeyword = "";
        editSearch.setText("");
        editSearch.setCursorVisible(false);
        // Clearing the text fires afterTextChanged with an empty string, which reloads the
        // unsearched list.
        imgSearchClose.setOnClickListener(view -> editSearch.setText(""));
        // The search key only hides the keyboard and cursor. Fetching is driven by the
        // TextWatcher.
        editSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                editSearch.setCursorVisible(false);
                return true;
            }
            return false;
        });
        editSearch.setOnTouchListener((v, event) -> {
            editSearch.setCursorVisible(true);
            return false;
        });
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editSearch.setCursorVisible(true);

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box reloads from offset 0. A non-empty box fetches only from three
                // characters on: "ab" only shows the close icon, while "abc" sends a request.
                searchKeyword = editSearch.getText().toString();
                if (TextUtils.isEmpty(searchKeyword)) {
                    offset = 0;
                    loading = false;
                    fetchSalonSpaClinicData();
                    imgSearchClose.setVisibility(View.GONE);
                } else {
                    imgSearchClose.setVisibility(View.VISIBLE);
                    if (searchKeyword.length() > 2) {
                        offset = 0;
                        loading = false;
                        searchKeyword = editSearch.getText().toString();
                        fetchSalonSpaClinicData();
                    }
                }
            }
        });
        // A tab switch resets paging, sets the tab id and empties the adapter at once, so the old
        // tab's rows disappear before the reply arrives.
        layoutWomen.setOnClickListener(view -> {
            showHood();
            offset = 0;
            Utils.catid = "2";
            selectedTab();
            loading = false;
            if (!mIsPromocodeMerchant) {
                salonAdap.refreshData(new ArrayList<>(), editSearch.getText().toString());
            } else {
                bankPromoAdapter.refreshData(new ArrayList<>(), editSearch.getText().toString());
            }
            fetchSalonSpaClinicData();
        });
        // Same steps as the women tab, with tab id "1".
        layoutMen.setOnClickListener(view -> {
            showHood();
            offset = 0;
            Utils.catid = "1";
            selectedTab();
            loading = false;
            if (!mIsPromocodeMerchant) {
                salonAdap.refreshData(new ArrayList<>(), editSearch.getText().toString());
            } else {
                bankPromoAdapter.refreshData(new ArrayList<>(), editSearch.getText().toString());
            }
            fetchSalonSpaClinicData();
        });
    }

    /**
     * Builds a new sort sheet on each call and highlights the current sortSelect. Tapping a row
     * only records tempFilter and moves the highlight. Apply copies tempFilter into sortSelect,
     * resets offset, updates the label and refetches, while Cancel just closes the sheet.
     */
    private void ShowBottomSortSheet() {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View bottomSheetView = inflater.inflate(R.layout.relevancedialog, null);
        txtrelevance = bottomSheetView.findViewById(R.id.txtrelevance);
        txtnear = bottomSheetView.findViewById(R.id.txtnear);
        txtrating = bottomSheetView.findViewById(R.id.txtratinghigh);
        Button btnapply = bottomSheetView.findViewById(R.id.btnapply);
        Button btncancel = bottomSheetView.findViewById(R.id.btncancel);
        // The highlight follows sortSelect. tempFilter is not reset here, so it keeps the last row
        // tapped in an earlier opening.
        if (sortSelect.equalsIgnoreCase("relevance")) {
            txtnear.setBackgroundColor(Color.parseColor("#ffffff"));
            txtrating.setBackgroundColor(Color.parseColor("#ffffff"));
            txtrelevance.setBackgroundColor(Color.parseColor("#EFEFEF"));
            txtrelevance.setTextColor(getResources().getColor(R.color.redtext));
            txtrating.setTextColor(getResources().getColor(R.color.light_black));
            txtnear.setTextColor(getResources().getColor(R.color.light_black));
        } else if (sortSelect.equalsIgnoreCase("rating")) {
            txtnear.setBackgroundColor(Color.parseColor("#ffffff"));
            txtrating.setBackgroundColor(Color.parseColor("#EFEFEF"));
            txtrelevance.setBackgroundColor(Color.parseColor("#ffffff"));
            txtrating.setTextColor(getResources().getColor(R.color.redtext));
            txtnear.setTextColor(getResources().getColor(R.color.light_black));
            txtrelevance.setTextColor(getResources().getColor(R.color.light_black));
        } else {
            txtnear.setBackgroundColor(Color.parseColor("#EFEFEF"));
            txtrating.setBackgroundColor(Color.parseColor("#ffffff"));
            txtrelevance.setBackgroundColor(Color.parseColor("#ffffff"));
            txtnear.setTextColor(getResources().getColor(R.color.redtext));
            txtrating.setTextColor(getResources().getColor(R.color.light_black));
            txtrelevance.setTextColor(getResources().getColor(R.color.light_black));
        }
        btnapply.setOnClickListener(view -> {
            dialog.dismiss();
            offset = 0;
            // Example: tapping Rating then Apply sets sortSelect to "rating", so the label reads
            // Rating and the request sends rating "High" with blank coordinates.
            sortSelect = tempFilter;
            if (sortSelect.equalsIgnoreCase("relevance")) {
                tvrelevance.setText("Relevance");
            } else if (sortSelect.equalsIgnoreCase("rating")) {
                tvrelevance.setText("Rating");
            } else {
                tvrelevance.setText("Closest");
            }
            showHood();
            fetchSalonSpaClinicData();
        });
        txtrelevance.setOnClickListener(view -> {
            tempFilter = "relevance";
            txtnear.setBackgroundColor(Color.parseColor("#ffffff"));
            txtrating.setBackgroundColor(Color.parseColor("#ffffff"));
            txtrelevance.setBackgroundColor(Color.parseColor("#EFEFEF"));
            txtrelevance.setTextColor(getResources().getColor(R.color.redtext));
            txtrating.setTextColor(getResources().getColor(R.color.light_black));
            txtnear.setTextColor(getResources().getColor(R.color.light_black));
        });
        txtrating.setOnClickListener(view -> {
            tempFilter = "rating";
            txtnear.setBackgroundColor(Color.parseColor("#ffffff"));
            txtrating.setBackgroundColor(Color.parseColor("#EFEFEF"));
            txtrelevance.setBackgroundColor(Color.parseColor("#ffffff"));
            txtrating.setTextColor(getResources().getColor(R.color.redtext));
            txtnear.setTextColor(getResources().getColor(R.color.light_black));
            txtrelevance.setTextColor(getResources().getColor(R.color.light_black));
        });
        txtnear.setOnClickListener(view -> {
            tempFilter = "nearme";
            txtnear.setBackgroundColor(Color.parseColor("#EFEFEF"));
            txtrating.setBackgroundColor(Color.parseColor("#ffffff"));
            txtrelevance.setBackgroundColor(Color.parseColor("#ffffff"));
            txtnear.setTextColor(getResources().getColor(R.color.redtext));
            txtrating.setTextColor(getResources().getColor(R.color.light_black));
            txtrelevance.setTextColor(getResources().getColor(R.color.light_black));
        });
        btncancel.setOnClickListener(view -> dialog.dismiss());
        // The dialog field is assigned last, but the handlers read it only when clicked, after it
        // has been set.
        dialog = new BottomDialog.Builder(this).setCustomView(bottomSheetView).show();
    }

    /**
     * Builds a filter dialog from the filterdialog layout. Each option is an ImageView check box
     * whose tag holds a Boolean state, and its row toggles it. Clear unchecks every box and
     * empties the fields at once. Apply turns the tags into the filter fields, joins them into
     * filter and reloads from offset 0. Reopening the sheet restores the check marks from the
     * fields.
     */
    private void ShowBottomFilterSheet() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View bottomSheetView = inflater.inflate(R.layout.filterdialog, null);
        dialogBuilder.setView(bottomSheetView);
        Dialog dialog = dialogBuilder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The attributes are changed in place to anchor the window at the top, offset down by 80%
        // of the screen height. For example, a 2000 px tall screen gives y = 1600.
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        wlp.gravity = Gravity.TOP;
        wlp.y = (int) ((getResources().getDisplayMetrics().heightPixels) * 0.8f);
        TextView txtclear = bottomSheetView.findViewById(R.id.txtclear);
        RelativeLayout rel_filter_salon = bottomSheetView.findViewById(R.id.rel_filter_salon);
        RelativeLayout rel_filter_spa = bottomSheetView.findViewById(R.id.rel_filter_spa);
        RelativeLayout rel_filter_clinic = bottomSheetView.findViewById(R.id.rel_filter_clinic);
        // The salon, spa and clinic type rows appear only for mixed lists: popular service, bank
        // promo or instant bookings.
        if (mIsFromPopularService || mIsPromocodeMerchant || mPopCatType.equalsIgnoreCase("InstantBookings")) {
            rel_filter_salon.setVisibility(View.VISIBLE);
            rel_filter_spa.setVisibility(View.VISIBLE);
            rel_filter_clinic.setVisibility(View.VISIBLE);
        } else {
            rel_filter_salon.setVisibility(View.GONE);
            rel_filter_spa.setVisibility(View.GONE);
            rel_filter_clinic.setVisibility(View.GONE);
        }
        ImageView chkSalons = bottomSheetView.findViewById(R.id.chkSalons);
        ImageView chkSpas = bottomSheetView.findViewById(R.id.chkSpas);
        ImageView chkClinics = bottomSheetView.findViewById(R.id.chkClinics);
        ImageView chk3 = bottomSheetView.findViewById(R.id.chk3);
        ImageView chk9 = bottomSheetView.findViewById(R.id.chk9);
        ImageView chk6 = bottomSheetView.findViewById(R.id.chk6);
        ImageView chkSafe = bottomSheetView.findViewById(R.id.chkSafe);
        ImageView chkClinicSafe = bottomSheetView.findViewById(R.id.chkClinicSafe);
        ImageView ivDistance = bottomSheetView.findViewById(R.id.ivDistance);
        ImageView ivFreeParking = bottomSheetView.findViewById(R.id.ivFreeParking);
        ImageView ivSkipStylist = bottomSheetView.findViewById(R.id.ivSkipStylist);
        ImageView ivInstantBooking = bottomSheetView.findViewById(R.id.ivInstantBooking);
        // rl_clinic_safe is the rel_filter_clinic row, so its listener toggles chkClinics. The
        // clinic safe box sits in rl_clinic_safe_hide_show.
        RelativeLayout rl_clinic_safe = bottomSheetView.findViewById(R.id.rel_filter_clinic);
        RelativeLayout rl_free_parking = bottomSheetView.findViewById(R.id.rl_free_parking);
        RelativeLayout rl_no_stylist = bottomSheetView.findViewById(R.id.rl_no_stylist);
        RelativeLayout rl_open9 = bottomSheetView.findViewById(R.id.rl_open9);
        RelativeLayout rl_open6 = bottomSheetView.findViewById(R.id.rl_open6);
        RelativeLayout rl_alt = bottomSheetView.findViewById(R.id.rl_rating);
        RelativeLayout rl_fil_sal = bottomSheetView.findViewById(R.id.rel_filter_salon);
        RelativeLayout rl_fil_spa = bottomSheetView.findViewById(R.id.rel_filter_spa);
        RelativeLayout rl_distance = bottomSheetView.findViewById(R.id.rel_distance);
        RelativeLayout rl_salon_safe = bottomSheetView.findViewById(R.id.rl_salon_safe);
        RelativeLayout rl_clinic_safe_hide_show = bottomSheetView.findViewById(R.id.rl_clinic_safe);
        RelativeLayout rl_instant_booking = bottomSheetView.findViewById(R.id.rl_instant);
        // Clinic lists swap the salon safe row for the clinic safe row. The instant-bookings list
        // hides its own instant-booking row.
        if (mScreenTitle.equalsIgnoreCase("Clinic") || mPopCatType.equalsIgnoreCase("DrasalorOnlineClinics")) {
            rl_salon_safe.setVisibility(View.GONE);
            rl_clinic_safe_hide_show.setVisibility(View.VISIBLE);
        } else if (mPopCatType.equalsIgnoreCase("InstantBookings")) {
            rl_instant_booking.setVisibility(View.GONE);
        }
        TextView txtSkipStylist = bottomSheetView.findViewById(R.id.txtSkipStylist);
        if (mScreenTitle.equalsIgnoreCase("Clinic") || mPopCatType.equalsIgnoreCase("DrasalorOnlineClinics")) {
            txtSkipStylist.setText(getString(R.string.no_doctor));
        }
        TextView btnapply = bottomSheetView.findViewById(R.id.btnapply);
        // Clear: uncheck every option and reset all filter values
        txtclear.setOnClickListener(view -> {
            chkSalons.setImageResource(R.drawable.uncheck);
            chkSpas.setImageResource(R.drawable.uncheck);
            chkClinics.setImageResource(R.drawable.uncheck);
            chk3.setImageResource(R.drawable.uncheck);
            chk9.setImageResource(R.drawable.uncheck);
            chk6.setImageResource(R.drawable.uncheck);
            chkSafe.setImageResource(R.drawable.uncheck);
            chkClinicSafe.setImageResource(R.drawable.uncheck);
            ivFreeParking.setImageResource(R.drawable.uncheck);
            ivDistance.setImageResource(R.drawable.uncheck);
            ivSkipStylist.setImageResource(R.drawable.uncheck);
            ivInstantBooking.setImageResource(R.drawable.uncheck);
            filterOption3 = "";
            filterOptionAlt = "";
            filterOption6 = "";
            filterOption9 = "";
            filterDistance = "";
            filterFreeParking = "";
            filterSkipStylist = "";
            cbSafe = "";
            filterOnlySalons = "";
            filterOnlySpas = "";
            filterOnlyClinics = "";
            filterInstantBookings = "";
            // Tags are set to false so that Apply reads every box as unchecked. The fields are
            // emptied immediately, so they stay cleared even if the sheet is closed without Apply.
            Boolean disabled = false;
            chkSalons.setTag(disabled);
            chkSpas.setTag(disabled);
            chkClinics.setTag(disabled);
            chk3.setTag(disabled);
            chk9.setTag(disabled);
            chk6.setTag(disabled);
            chkSafe.setTag(disabled);
            chkClinicSafe.setTag(disabled);
            ivDistance.setTag(disabled);
            ivFreeParking.setTag(disabled);
            ivSkipStylist.setTag(disabled);
            ivInstantBooking.setTag(disabled);
        });
        btnapply.setOnClickListener(v -> {
            dialog.dismiss();
            offset = 0;
            // A box's tag is null until it is toggled or restored. "" + null gives "null", which
            // parseBoolean reads as false, so an untouched box counts as unchecked.
            String isturn = "" + chk3.getTag();
            boolean isChk = Boolean.parseBoolean(isturn);
            if (isChk) {
                filterOption3 = "1";
            } else {
                filterOption3 = "";
            }
            isturn = "" + chk9.getTag();
            isChk = Boolean.parseBoolean(isturn);
            if (isChk) {
                filterOption9 = "4";
            } else {
                filterOption9 = "";
            }
            isturn = "" + chk6.getTag();
            isChk = Boolean.parseBoolean(isturn);
            if (isChk) {
                filterOption6 = "5";
            } else {
                filterOption6 = "";
            }
            // Only one safe box is read, depending on the list type. Either one sets the same
            // cbSafe value.
            if (!mScreenTitle.equalsIgnoreCase("Clinic") && !mPopCatType.equalsIgnoreCase("DrasalorOnlineClinics")) {
                String isturn3 = "" + chkSafe.getTag();
                boolean isChk3 = Boolean.parseBoolean(isturn3);
                if (isChk3) {
                    cbSafe = "6";
                } else {
                    cbSafe = "";
                }
            } else {
                String isturnClinic = "" + chkClinicSafe.getTag();
                boolean isChkClinic = Boolean.parseBoolean(isturnClinic);
                if (isChkClinic) {
                    cbSafe = "6";
                } else {
                    cbSafe = "";
                }
            }
            String isturn2 = "" + ivDistance.getTag();
            boolean isChk2 = Boolean.parseBoolean(isturn2);
            if (isChk2) {
                filterDistance = "2";
            } else {
                filterDistance = "";
            }
            String isturnFreeParking = "" + ivFreeParking.getTag();
            boolean isChkFreeParking = Boolean.parseBoolean(isturnFreeParking);
            if (isChkFreeParking) {
                filterFreeParking = "3";
            } else {
                filterFreeParking = "";
            }
            String isturnSkipStylist = "" + ivSkipStylist.getTag();
            boolean isChkSkipStylist = Boolean.parseBoolean(isturnSkipStylist);
            if (isChkSkipStylist) {
                filterSkipStylist = "9";
            } else {
                filterSkipStylist = "";
            }

            String turnSalon = "" + chkSalons.getTag();
            boolean isChkSalon = Boolean.parseBoolean(turnSalon);
            if (isChkSalon) {
                filterOnlySalons = "12";
            } else {
                filterOnlySalons = "";
            }

            String turnSpa = "" + chkSpas.getTag();
            boolean isChkSpa = Boolean.parseBoolean(turnSpa);
            if (isChkSpa) {
                filterOnlySpas = "13";
            } else {
                filterOnlySpas = "";
            }

            String turnClinic = "" + chkClinics.getTag();
            boolean isChkClinic = Boolean.parseBoolean(turnClinic);
            if (isChkClinic) {
                filterOnlyClinics = "14";
            } else {
                filterOnlyClinics = "";
            }

            String turnInstantBooking = "" + ivInstantBooking.getTag();
            boolean isChkInstantBooking = Boolean.parseBoolean(turnInstantBooking);
            if (isChkInstantBooking) {
                filterInstantBookings = "15";
            } else {
                filterInstantBookings = "";
            }
            // Comma-separated list of selected filter ids sent to the server
            filter = filterOption3 + "," + filterOptionAlt + "," + filterOption9 + "," + filterOption6 + "," +
                    cbSafe + "," + filterDistance + "," + filterFreeParking + "," + filterSkipStylist + "," +
                    filterOnlySalons + "," + filterOnlySpas + "," + filterOnlyClinics + "," +
                    filterInstantBookings;
            // filter always has twelve slots in a fixed order, with empty slots kept. With only
            // chk3 checked it is "1" followed by 11 commas.
            showHood();
            fetchSalonSpaClinicData();
        });

        // Restores each box from the last applied or cleared value. The single cbSafe value checks
        // both safe boxes.
        if (!filterOnlySalons.equalsIgnoreCase("")) {
            chkSalons.setImageResource(R.drawable.check);
            chkSalons.setTag(true);
        }
        if (!filterOnlySpas.equalsIgnoreCase("")) {
            chkSpas.setImageResource(R.drawable.check);
            chkSpas.setTag(true);
        }
        if (!filterOnlyClinics.equalsIgnoreCase("")) {
            chkClinics.setImageResource(R.drawable.check);
            chkClinics.setTag(true);
        }
        if (!filterOption3.equalsIgnoreCase("")) {
            chk3.setImageResource(R.drawable.check);
            chk3.setTag(true);
        }
        if (!filterOption9.equalsIgnoreCase("")) {
            chk9.setImageResource(R.drawable.check);
            chk9.setTag(true);
        }

        if (!filterOption6.equalsIgnoreCase("")) {
            chk6.setImageResource(R.drawable.check);
            chk6.setTag(true);
        }

        if (!cbSafe.equalsIgnoreCase("")) {
            chkSafe.setImageResource(R.drawable.check);
            chkSafe.setTag(true);

            chkClinicSafe.setImageResource(R.drawable.check);
            chkClinicSafe.setTag(true);
        }
        if (!filterDistance.equalsIgnoreCase("")) {
            ivDistance.setImageResource(R.drawable.check);
            ivDistance.setTag(true);
        }
        if (!filterFreeParking.equalsIgnoreCase("")) {
            ivFreeParking.setImageResource(R.drawable.check);
            ivFreeParking.setTag(true);
        }
        if (!filterSkipStylist.equalsIgnoreCase("")) {
            ivSkipStylist.setImageResource(R.drawable.check);
            ivSkipStylist.setTag(true);
        }

        if (!filterInstantBookings.equalsIgnoreCase("")) {
            ivInstantBooking.setImageResource(R.drawable.check);
            ivInstantBooking.setTag(true);
        }

        rl_fil_sal.setOnClickListener(view -> {
            Boolean enabled;

            // A box counts as unchecked when its drawable shares the uncheck drawable's constant
            // state. The tag is then set to the new state, replacing any value set by the restore
            // step or by Clear.
            if (Objects.equals(chkSalons
                    .getDrawable().getConstantState(), getResources().getDrawable(R.drawable.uncheck)
                    .getConstantState())) {
                enabled = true;
                chkSalons.setTag(enabled);
            } else {
                enabled = false;
                chkSalons.setTag(enabled);
            }

            if (enabled) {
                chkSalons.setImageResource(R.drawable.check);
            } else {
                chkSalons.setImageResource(R.drawable.uncheck);
            }
        });
        rl_fil_spa.setOnClickListener(view -> {
            Boolean enabled;
            if (Objects.equals(chkSpas.getDrawable().getConstantState(),
                    getResources().getDrawable(R.drawable.uncheck).getConstantState())) {
                enabled = true;
                chkSpas.setTag(enabled);
            } else {
                enabled = false;
                chkSpas.setTag(enabled);
            }

            if (enabled) {
                chkSpas.setImageResource(R.drawable.check);
            } else {
                chkSpas.setImageResource(R.drawable.uncheck);
            }
        });
        // This is the clinic type row, so it toggles chkClinics and not the clinic safe box.
        rl_clinic_safe.setOnClickListener(view -> {
            Boolean enabled;
            if (Objects.equals(chkClinics.getDrawable().getConstantState(),
                    getResources().getDrawable(R.drawable.uncheck).getConstantState())) {
                enabled = true;
                chkClinics.setTag(enabled);
            } else {
                enabled = false;
                chkClinics.setTag(enabled);
            }

            if (enabled) {
                chkClinics.setImageResource(R.drawable.check);
            } else {
                chkClinics.setImageResource(R.drawable.uncheck);
            }
        });
        rl_alt.setOnClickListener(view -> {
            Boolean enabled;
            if (Objects.equals(chk3.getDrawable().getConstantState(),
                    getResources().getDrawable(R.drawable.uncheck).getConstantState())) {
                enabled = true;
                chk3.setTag(enabled);
            } else {
                enabled = false;
                chk3.setTag(enabled);
            }

            if (enabled) {
                chk3.setImageResource(R.drawable.check);
            } else {
                chk3.setImageResource(R.drawable.uncheck);
            }
        });
        rl_open9.setOnClickListener(view -> {
            Boolean enabled;
            if (Objects.equals(chk9.getDrawable().getConstantState(),
                    getResources().getDrawable(R.drawable.uncheck).getConstantState())) {
                enabled = true;
                chk9.setTag(enabled);
            } else {
                enabled = false;
                chk9.setTag(enabled);
            }

            if (enabled) {
                chk9.setImageResource(R.drawable.check);
            } else {
                chk9.setImageResource(R.drawable.uncheck);
            }
        });

        rl_open6.setOnClickListener(view -> {
            Boolean enabled;
            if (Objects.equals(chk6.getDrawable().getConstantState(),
                    getResources().getDrawable(R.drawable.uncheck).getConstantState())) {
                enabled = true;
                chk6.setTag(enabled);
            } else {
                enabled = false;
                chk6.setTag(enabled);
            }

            if (enabled) {
                chk6.setImageResource(R.drawable.check);
            } else {
                chk6.setImageResource(R.drawable.uncheck);
            }
        });

        rl_salon_safe.setOnClickListener(view -> {
            Boolean enabled;
            if (Objects.equals(chkSafe.getDrawable().getConstantState(),
                    getResources().getDrawable(R.drawable.uncheck).getConstantState())) {
                enabled = true;
                chkSafe.setTag(enabled);
            } else {
                enabled = false;
                chkSafe.setTag(enabled);
            }

            if (enabled) {
                chkSafe.setImageResource(R.drawable.check);
            } else {
                chkSafe.setImageResource(R.drawable.uncheck);
            }
        });

        rl_clinic_safe_hide_show.setOnClickListener(view -> {
            Boolean enabled;
            if (Objects.equals(chkClinicSafe.getDrawable().getConstantState(),
                    getResources().getDrawable(R.drawable.uncheck).getConstantState())) {
                enabled = true;
                chkClinicSafe.setTag(enabled);
            } else {
                enabled = false;
                chkClinicSafe.setTag(enabled);
            }

            if (enabled) {
                chkClinicSafe.setImageResource(R.drawable.check);
            } else {
                chkClinicSafe.setImageResource(R.drawable.uncheck);
            }
        });

        rl_distance.setOnClickListener(view -> {
            Boolean enabled;
            if (Objects.equals(ivDistance.getDrawable().getConstantState(),
                    getResources().getDrawable(R.drawable.uncheck).getConstantState())) {
                enabled = true;
                ivDistance.setTag(enabled);
            } else {
                enabled = false;
                ivDistance.setTag(enabled);
            }

            if (enabled) {
                ivDistance.setImageResource(R.drawable.check);
            } else {
                ivDistance.setImageResource(R.drawable.uncheck);
            }
        });

        rl_free_parking.setOnClickListener(view -> {
            Boolean enabled;
            if (Objects.equals(ivFreeParking.getDrawable().getConstantState(),
                    getResources().getDrawable(R.drawable.uncheck).getConstantState())) {
                enabled = true;
                ivFreeParking.setTag(enabled);
            } else {
                enabled = false;
                ivFreeParking.setTag(enabled);
            }

            if (enabled) {
                ivFreeParking.setImageResource(R.drawable.check);
            } else {
                ivFreeParking.setImageResource(R.drawable.uncheck);
            }
        });

        rl_no_stylist.setOnClickListener(view -> {
            Boolean enabled;
            if (Objects.equals(ivSkipStylist.getDrawable().getConstantState(),
                    getResources().getDrawable(R.drawable.uncheck).getConstantState())) {
                enabled = true;
                ivSkipStylist.setTag(enabled);
            } else {
                enabled = false;
                ivSkipStylist.setTag(enabled);
            }

            if (enabled) {
                ivSkipStylist.setImageResource(R.drawable.check);
            } else {
                ivSkipStylist.setImageResource(R.drawable.uncheck);
            }
        });

        rl_instant_booking.setOnClickListener(view -> {
            Boolean enabled;
            if (Objects.equals(ivInstantBooking.getDrawable().getConstantState(),
                    getResources().getDrawable(R.drawable.uncheck).getConstantState())) {
                enabled = true;
                ivInstantBooking.setTag(enabled);
            } else {
                enabled = false;
                ivInstantBooking.setTag(enabled);
            }

            if (enabled) {
                ivInstantBooking.setImageResource(R.drawable.check);
            } else {
                ivInstantBooking.setImageResource(R.drawable.uncheck);
            }
        });
        // A new dialog is built on every call and shown only if it is not already showing.
        if (dialog.getWindow() != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the pojo field so later requests carry the current user id. The first fetch
        // from onCreate runs before this, while the field is still null, so that request has no
        // userid.
        getLoginData();
    }

    /**
     * Returns null when no login is stored or parsing fails. Parse errors are printed, not thrown.
     */
    private RegisterPojo getLoginData() {
        RegisterPojo pojo = null;
        try {
            if (!pref.getStringValue("loginres").equalsIgnoreCase("")) {
                Gson gson = new Gson();
                pojo = gson.fromJson(pref.getStringValue("loginres"), RegisterPojo.class);
                this.pojo = pojo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pojo;
    }

    /**
     * Builds the list request. DrasalorOnlineClinics and InstantBookings go to getSalonData with
     * type set to mPopCatType. All others go to the popular-service, promo or general call, and
     * only the general call sends type = mScreenTitle. Offline, a toast replaces the request and
     * hideHood closes the loader, since no response will come.
     */
    private void fetchSalonSpaClinicData() {
        if (!mPopCatType.equalsIgnoreCase("DrasalorOnlineClinics") && !mPopCatType.equalsIgnoreCase("InstantBookings")) {
            if (Utils.isInternetAvilable(this)) {
                // Only tab ids "1" and "2" change the label; any other value leaves it as it was.
                switch (Utils.catid) {
                    case "1":
                        tvcat.setText("Men only");
                        break;
                    case "2":
                        tvcat.setText("Women only");
                        break;
                }
                try {
                    // The shared body gets one mode-specific key. The tab id is also passed to the
                    // request separately.
                    JSONObject jobj = salonListRequest(pref, pojo, sortSelect, filter, offset, searchKeyword);

                    if (mIsFromPopularService) {
                        jobj.put("popular_service_id", mPopCatType);
                        httprequest.getPopularServiceMerchant(TAG, jobj.toString(), Utils.catid);
                    } else if (mIsPromocodeMerchant) {
                        jobj.put("bankpromo_id", mPopCatType);
                        httprequest.getPromoCodeMerchant(TAG, jobj.toString(), Utils.catid);
                    } else {
                        jobj.put("type", mScreenTitle);
                        httprequest.getSalonSpaClinicData(TAG, jobj.toString(), Utils.catid);
                    }
                    Log.d("spa_salon_clinic", jobj.toString());
                } catch (Exception e) {
                    Logger.i(TAG, e.toString());
                }
            } else {
                Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                hideHood();
            }
        } else if (Utils.isInternetAvilable(this)) {
            switch (Utils.catid) {
                case "1":
                    tvcat.setText("Men only");
                    break;
                case "2":
                    tvcat.setText("Women only");
                    break;
            }
            try {
                // JSONObject.put returns the same object, so the type key is added inline before
                // the body is serialised.
                httprequest.getSalonData(TAG, salonListRequest(pref, pojo, sortSelect, filter, offset, searchKeyword)
                        .put("type", mPopCatType).toString(), Utils.catid);
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            hideHood();
        }
    }

    /**
     * The body of a request for one page of a salon list: tab, sort (relevance, rating, or nearest
     * from the saved location), filter and search. Each caller adds what names the list (type,
     * popular_service_id or bankpromo_id); SalonListScreen sends the same.
     */
    static JSONObject salonListRequest(PreferenceModel pref, RegisterPojo pojo, String sortSelect, String filter,
                                       int offset, String searchKeyword) throws JSONException {
        JSONObject jobj = new JSONObject();
        // cat_id comes from the static Utils.catid, not from a parameter, so callers must set the
        // tab before calling.
        jobj.put("cat_id", Utils.catid);
        if (sortSelect.equalsIgnoreCase("relevance")) {
            jobj.put("rating", "");
            jobj.put("lat", "");
            jobj.put("lng", "");
        } else if (sortSelect.equalsIgnoreCase("rating")) {
            jobj.put("rating", "High");
            jobj.put("lat", "");
            jobj.put("lng", "");
        } else {
            jobj.put("rating", "");
            // Saved coordinates overwrite the static Constants.lat and lng. A blank preference
            // keeps their previous value. A non-numeric value throws NumberFormatException, which
            // the caller's catch handles.
            if (!TextUtils.isEmpty(pref.getStringValue(Constants.PREF_LATITUDE))) {
                Constants.lat = Double.valueOf(pref.getStringValue(Constants.PREF_LATITUDE));
            }
            if (!TextUtils.isEmpty(pref.getStringValue(Constants.PREF_LONGITUDE))) {
                Constants.lng = Double.valueOf(pref.getStringValue(Constants.PREF_LONGITUDE));
            }
            // Only lat is tested. With lat 0.0, both coordinates go out blank even if lng is set.
            if (Constants.lat != 0.0D) {
                jobj.put("lat", Constants.lat);
                jobj.put("lng", Constants.lng);
            } else {
                jobj.put("lat", "");
                jobj.put("lng", "");
            }
        }

        // userid is left out entirely when no login data is available.
        if (pojo != null && pojo.getData() != null) {
            jobj.put("userid", pojo.getData().getId());
        }
        jobj.put("filter", filter);
        jobj.put("offset", offset);
        jobj.put("search", searchKeyword);
        return jobj;
    }

    @Override
    public void httpResponse(String tag, String result) {
        // The loader is hidden for every reply, whether it succeeded or failed.
        hideHood();

        if (result.equalsIgnoreCase(RetroEndPoints.ERROR)) {
            Utils.showMessageAlert(this, "", getString(R.string.oops_something_wrong), getString(R.string.ok), getString(R.string.no), false, "EVENT_PROMO", null);
        } else {
            try {
                // The tag is read as "endpoint,tab". The tab part is the id the request was made
                // for.
                if (tag.contains(",")) {
                    String[] taglist = tag.split(",");
                    if (taglist[0].equalsIgnoreCase("v0.1/salon/spa/clinics") || taglist[0].equalsIgnoreCase("allsaloons") || taglist[0].equalsIgnoreCase("v0.1/pupular/service/merchants") || taglist[0].equalsIgnoreCase("v0.1/bank/promocode/merchants")) {
                        String catid = taglist[1];
                        Gson gson = new Gson();

                        if (result.length() > 0) {
                            salonpojo = gson.fromJson(result, SalonPojo.class);
                            try {
                                if (salonpojo.getData() != null && salonpojo.getData().size() > 0) {
                                    no_record_text.setVisibility(View.GONE);
                                    rvsalonlist.setVisibility(View.VISIBLE);
                                    // These checks use the current offset field, not the one the
                                    // request was sent with. At 0 the tab list is replaced;
                                    // otherwise the page is appended.
                                    if (offset == 0) {
                                        // A reply is applied only when its tab still matches
                                        // Utils.catid. For example, a women reply ("2") arriving
                                        // after a switch to men ("1") is dropped.
                                        if (Integer.parseInt(catid) == 1 && Utils.catid.equals(catid)) {
                                            menSalonList.clear();
                                            menSalonList.addAll(salonpojo.getData());
                                            if (!mIsPromocodeMerchant) {
                                                salonAdap.refreshData(menSalonList, editSearch.getText().toString());
                                            } else {
                                                bankPromoAdapter.refreshData(menSalonList, editSearch.getText().toString());
                                            }
                                        } else if (Integer.parseInt(catid) == 2 && Utils.catid.equals(catid)) {
                                            womenSalonList.clear();
                                            womenSalonList.addAll(salonpojo.getData());
                                            if (!mIsPromocodeMerchant) {
                                                salonAdap.refreshData(womenSalonList, editSearch.getText().toString());
                                            } else {
                                                bankPromoAdapter.refreshData(womenSalonList, editSearch.getText().toString());
                                            }
                                        }
                                    } else if (Integer.parseInt(catid) == 1 && Utils.catid.equals(catid)) {
                                        menSalonList.addAll(salonpojo.getData());
                                        if (!mIsPromocodeMerchant) {
                                            salonAdap.refreshData(menSalonList, editSearch.getText().toString());
                                        } else {
                                            bankPromoAdapter.refreshData(menSalonList, editSearch.getText().toString());
                                        }
                                    } else if (Integer.parseInt(catid) == 2 && Utils.catid.equals(catid)) {
                                        womenSalonList.addAll(salonpojo.getData());
                                        if (!mIsPromocodeMerchant) {
                                            salonAdap.refreshData(womenSalonList, editSearch.getText().toString());
                                        } else {
                                            bankPromoAdapter.refreshData(womenSalonList, editSearch.getText().toString());
                                        }
                                    }
                                    // Ten or more items re-arm paging, so the next scroll to the
                                    // end asks for offset + 10. Seven items leave loading false,
                                    // and paging stops.
                                    if (salonpojo.getData().size() >= 10) {
                                        loading = true;
                                    }
                                } else {
                                    // An empty later page, or one for a tab no longer shown,
                                    // leaves the list unchanged, and loading stays false.
                                    if (offset == 0 && Utils.catid.equals(catid)) {
                                        if (mScreenTitle.equalsIgnoreCase("Clinic") || mScreenTitle.equalsIgnoreCase("Spa") || mScreenTitle.equalsIgnoreCase("Salon")) {
                                            // Example: the title "Spa" gives the no string, " spa
                                            // ", then the found string.
                                            no_record_text.setText(getString(R.string.no) + " " + mScreenTitle.toLowerCase() + " " + getString(R.string.found));
                                        } else if (mPopCatType.equalsIgnoreCase("DrasalorOnlineClinics")) {
                                            no_record_text.setText(getString(R.string.no_clinic_found));
                                        } else {
                                            no_record_text.setText(getString(R.string.no_record_found));
                                        }
                                        no_record_text.setVisibility(View.VISIBLE);
                                        rvsalonlist.setVisibility(View.GONE);
                                        if (!mIsPromocodeMerchant) {
                                            salonAdap.refreshData(new ArrayList<>(), editSearch.getText().toString());
                                        } else {
                                            bankPromoAdapter.refreshData(new ArrayList<>(), editSearch.getText().toString());
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                hideHood();
                            }
                        }
                    }
                } else if (tag.equalsIgnoreCase("platfrom") && !result.equalsIgnoreCase("fail")) {

                    Gson gson = new Gson();
                    ProfileUpdateModel profilepojo = gson.fromJson(result, ProfileUpdateModel.class);
                    if (profilepojo.getCode() != 200) {
                        Utils.newVersionAvailable(this, getLayoutInflater());
                    }
                }

            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump makes its inflation interceptors apply to this
        // activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Only tab ids "2" and "1" move the indicator; any other value leaves both indicators
     * unchanged.
     */
    private void selectedTab() {
        if (Utils.catid.equalsIgnoreCase("2")) {
            this.men_indicator.setVisibility(View.INVISIBLE);
            this.womenIndicator.setVisibility(View.VISIBLE);
        } else if (Utils.catid.equalsIgnoreCase("1")) {
            this.men_indicator.setVisibility(View.VISIBLE);
            this.womenIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * One click of the category filter sheet (CategorySalonFilterClickListener): the clicked row's check box, one of
     * the twelve, switches between checked and unchecked, with its tag, as the sheet's row listeners do.
     */
    public void onCategoryFilterSheetClick(ImageView chkSalons, ImageView chkSpas, ImageView chkClinics, ImageView chk3,
                                           ImageView chk9, ImageView chk6, ImageView chkSafe, ImageView chkClinicSafe,
                                           ImageView ivDistance, ImageView ivFreeParking, ImageView ivSkipStylist,
                                           ImageView ivInstantBooking, View view) {
        // A box toggles when its direct parent is the clicked view. A view that is parent to none
        // changes nothing, and if several boxes share that parent, each one toggles.
        for (ImageView box : new ImageView[]{chkSalons, chkSpas, chkClinics, chk3, chk9, chk6, chkSafe, chkClinicSafe,
                ivDistance, ivFreeParking, ivSkipStylist, ivInstantBooking}) {
            if (box.getParent() != view) continue;
            // enabled is true when the box showed unchecked, so the tag and the image both flip to
            // checked.
            boolean enabled = Objects.equals(box.getDrawable().getConstantState(),
                    getResources().getDrawable(R.drawable.uncheck).getConstantState());
            box.setTag(enabled);
            box.setImageResource(enabled ? R.drawable.check : R.drawable.uncheck);
        }
    }
}
