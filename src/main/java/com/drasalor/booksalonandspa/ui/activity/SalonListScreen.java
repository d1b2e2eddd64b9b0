/*
 * Lists salons a page at a time. fetchSalonData sends one request, built by
 * CategorySalonListScreen.salonListRequest with the type extra added. HTTPRequests, created with
 * this activity as its IHttpresponse, hands the reply to httpResponse, which replaces the rows
 * when offset is 0 and appends them otherwise. Tab switches, sort and filter Apply, and search
 * changes reset offset to 0 before fetching, while the scroll listener adds 10 to offset for the
 * next page. All these paths share offset, loading, salonList, filter, sortSelect and
 * searchKeyword, and the static Utils.catid decides both the tab sent and which replies are kept.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.google.gson.Gson;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.adapter.salonadapter.SalonlistAdapter;
import com.drasalor.booksalonandspa.api.endpoints.RetroEndPoints;
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo;
import com.drasalor.booksalonandspa.api.model.salonmodel.Datum;
import com.drasalor.booksalonandspa.api.model.salonmodel.SalonPojo;
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests;
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.Utils;
import com.drasalor.booksalonandspa.utill.logger.Logger;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

/**
 * "Book online" list: every salon that takes online bookings (extra type "AllOnlineSalon", from the
 * bottom bar) or one home section of them ("DrasalorOnlineSalons", "DrasalorTopRatedSalons", with
 * Constants.TITLE and cat_id). It works like CategorySalonListScreen on its layout and adapter:
 * women/men tabs, search from 3 characters, sort and filter sheets, pages of 10 from allsaloons.
 */
public class SalonListScreen extends BaseActivity implements IHttpresponse {

    /**
     * Filter ids sent for the options of the filter sheet, in the order onSalonFilterSheetClick
     * takes their check boxes: rating, open till 9, open on 6th day, safe, distance, free parking,
     * skip stylist, salons only, spas only, clinics only, instant booking.
     */
    private static final String[] FILTER_IDS = {"1", "4", "5", "6", "2", "3", "9", "12", "13", "14", "15"};
    /**
     * The sheet rows that toggle those check boxes, in the same order.
     */
    private static final int[] FILTER_ROWS = {R.id.rl_rating, R.id.rl_open9, R.id.rl_open6, R.id.rl_salon_safe,
            R.id.rel_distance, R.id.rl_free_parking, R.id.rl_no_stylist, R.id.rel_filter_salon,
            R.id.rel_filter_spa, R.id.rel_filter_clinic, R.id.rl_instant};

    TextView no_record_text;
    TextView tvcat;
    TextView tvrelevance;
    View womenIndicator;
    View men_indicator;
    RecyclerView rvsalonlist;
    EditText editSearch;
    ImageView imgSearchClose;

    HTTPRequests httprequest;
    SalonlistAdapter salonAdap;
    private LinearLayoutManager layoutManager;
    /**
     * The logged-in user, parsed from the stored "loginres" reply. It stays null for a guest and
     * is passed as is to salonListRequest.
     */
    RegisterPojo pojo;

    /**
     * "" until the filter sheet is applied; then the 12-slot comma string CategorySalonListScreen
     * also sends.
     */
    String filter = "", searchKeyword = "";
    /**
     * Options ticked at the last Apply, in FILTER_IDS order; the sheet reopens with them.
     */
    private final boolean[] filterChecked = new boolean[FILTER_IDS.length];
    /**
     * The "type" extra, or "" when absent. It is sent as the request's "type" field and also
     * handed to the adapter as its main category.
     */
    String type = "";
    /**
     * The Constants.TITLE extra. When it is empty, the title bar shows "Book Online", but the
     * empty value is still handed to the adapter.
     */
    String mScreenTitle = "";
    /**
     * "relevance", "rating", or anything else for nearest first.
     */
    private String sortSelect = "nearMe";
    /**
     * The choice highlighted in the open sort sheet. It reaches sortSelect only on Apply, so
     * Cancel leaves the sort as it was.
     */
    private String tempSort = "";
    /**
     * Kept in a field because the sheet's own button listeners dismiss it through this reference.
     * Each opening replaces it.
     */
    private BottomDialog sortDialog;
    /**
     * Index of the first salon of the next page: 0, 10, 20 and so on. Setting it back to 0 also
     * makes the next reply replace the rows instead of adding to them.
     */
    private int offset = 0;
    /**
     * Scroll paging is armed only after a full page of 10 arrives, so one page is in flight at a
     * time.
     */
    private boolean loading = true;
    /**
     * Every row loaded so far for the current query. The adapter is refreshed with this same list
     * after each page.
     */
    private final ArrayList<Datum> salonList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_salon_listactivity);
        TAG = "SalonListScreen";
        httprequest = new HTTPRequests(this);
        no_record_text = findViewById(R.id.no_record_text);
        tvcat = findViewById(R.id.tvinfo4);
        tvrelevance = findViewById(R.id.tvrelevance);
        womenIndicator = findViewById(R.id.women_indicator);
        men_indicator = findViewById(R.id.men_indicator);
        rvsalonlist = findViewById(R.id.rvsalonlist);
        editSearch = findViewById(R.id.edit_search);
        imgSearchClose = findViewById(R.id.img_search_close);
        TextView tvTitle = findViewById(R.id.tv_title);

        // A missing extra keeps the "" default, so later code never sees null for type or the
        // title.
        if (getIntent().getStringExtra("type") != null) {
            type = getIntent().getStringExtra("type");
        }
        if (getIntent().getStringExtra(Constants.TITLE) != null) {
            mScreenTitle = getIntent().getStringExtra(Constants.TITLE);
        }
        tvTitle.setText(TextUtils.isEmpty(mScreenTitle) ? "Book Online" : mScreenTitle);
        // As in CategorySalonListScreen, the women tab is chosen when no cat_id is given.
        Utils.catid = getIntent().hasExtra("cat_id") ? getIntent().getStringExtra("cat_id") : "2";
        editSearch.setHint(getString(R.string.search_hint_1));
        // Matches the default sortSelect, which is nearest first.
        tvrelevance.setText("Closest");
        // Shows the indicator of the tab chosen above. A cat_id other than "1" or "2" leaves both
        // indicators as the layout has them.
        selectedTab();

        layoutManager = new LinearLayoutManager(this);
        rvsalonlist.setLayoutManager(layoutManager);
        // Starts empty; rows arrive through refreshData in httpResponse.
        salonAdap = new SalonlistAdapter(new ArrayList<>(), R.layout.salonlistpojo, this, false, mScreenTitle);
        salonAdap.setMainCategory(type);
        rvsalonlist.setAdapter(salonAdap);
        rvsalonlist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The +1 turns the last visible position into a count. With 10 rows and row 9
                // visible, lastVisible is 10, which equals getItemCount, so the next page is
                // requested.
                int lastVisible = layoutManager.findLastVisibleItemPosition() + 1;
                // The lastVisible >= 10 check keeps a first page shorter than 10 rows from asking
                // for more, even when the user scrolls to its end.
                if (loading && lastVisible == layoutManager.getItemCount() && lastVisible >= 10
                        && Utils.isInternetAvilable(SalonListScreen.this)) {
                    // Cleared before the request so further scroll events do not send the same
                    // offset again. httpResponse sets it back only if this page is full as well.
                    loading = false;
                    // For example, with offset 10 and a reply of 4 rows, the list ends at 14 rows
                    // and loading stays false, so scrolling stops requesting.
                    offset += 10;
                    showHood();
                    fetchSalonData();
                }
            }
        });

        findViewById(R.id.ivback).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.llfilter).setOnClickListener(view -> showBottomFilterSheet());
        findViewById(R.id.llsort).setOnClickListener(view -> showBottomSortSheet());
        // Women is cat id "2" and men is "1", the same codes that selectedTab and fetchSalonData
        // test.
        findViewById(R.id.layoutWomen).setOnClickListener(view -> switchTab("2"));
        findViewById(R.id.layoutMen).setOnClickListener(view -> switchTab("1"));
        // Emptying the text fires the watcher below, which reloads the list without a keyword.
        imgSearchClose.setOnClickListener(view -> editSearch.setText(""));

        // Parsed before the first request, because that request sends the user held in pojo.
        getLoginData();
        showHood();
        fetchSalonData();

        // Attached after the first request, so it only reacts to typing: empty text reloads
        // without a keyword, 3 or more characters search from the first page.
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchKeyword = editSearch.getText().toString();
                // Emptying the box reloads the first page at once. One or two characters only show
                // the clear icon and keep the current rows.
                if (TextUtils.isEmpty(searchKeyword)) {
                    imgSearchClose.setVisibility(View.GONE);
                    offset = 0;
                    fetchSalonData();
                } else {
                    imgSearchClose.setVisibility(View.VISIBLE);
                    if (searchKeyword.length() > 2) {
                        offset = 0;
                        // Stops scroll paging while the search page is in flight, so an older
                        // offset is not requested on top of it.
                        loading = false;
                        fetchSalonData();
                    }
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump has to wrap the base context here, before onCreate inflates any layout.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored login so that a user who signed in on another screen is sent with
        // later requests. The rows already shown are not reloaded.
        getLoginData();
    }

    private void getLoginData() {
        try {
            // An empty "loginres" leaves pojo as it was. A reply that fails to parse is only
            // logged and also keeps the earlier value.
            if (!pref.getStringValue("loginres").equalsIgnoreCase("")) {
                pojo = new Gson().fromJson(pref.getStringValue("loginres"), RegisterPojo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the rows and loads the first page of the chosen tab.
     */
    private void switchTab(String catId) {
        showHood();
        offset = 0;
        // Paging stays off until the new tab's first full page arrives.
        loading = false;
        // Set before the request, because both fetchSalonData and the tag check in httpResponse
        // read Utils.catid.
        Utils.catid = catId;
        selectedTab();
        // The rows are cleared before the request, so the old tab's salons never show under the
        // new tab's indicator while the new page loads.
        salonList.clear();
        salonAdap.refreshData(new ArrayList<>(), editSearch.getText().toString());
        fetchSalonData();
    }

    private void selectedTab() {
        // Only "1" and "2" change the indicators, and the comparison ignores case.
        if (Utils.catid.equalsIgnoreCase("2")) {
            men_indicator.setVisibility(View.INVISIBLE);
            womenIndicator.setVisibility(View.VISIBLE);
        } else if (Utils.catid.equalsIgnoreCase("1")) {
            men_indicator.setVisibility(View.VISIBLE);
            womenIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * One page (offset) of the list for the current tab, sort, filter and search.
     */
    private void fetchSalonData() {
        // No request is made without a network connection. The hood is hidden because callers such
        // as switchTab show it before calling.
        if (!Utils.isInternetAvilable(this)) {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            hideHood();
            return;
        }
        // tvcat names the tab being loaded. Any other cat id keeps the previous text.
        if (Utils.catid.equals("1")) {
            tvcat.setText("Men only");
        } else if (Utils.catid.equals("2")) {
            tvcat.setText("Women only");
        }
        try {
            // salonListRequest builds the JSON object that CategorySalonListScreen also sends, and
            // only "type" is added here. Utils.catid is passed separately, and httpResponse
            // expects it back in the reply's tag.
            httprequest.getSalonData(TAG, CategorySalonListScreen.salonListRequest(pref, pojo, sortSelect, filter, offset,
                    searchKeyword).put("type", type).toString(), Utils.catid);
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    @Override
    public void httpResponse(String tag, String result) {
        // Hidden first, so every return below leaves the screen usable.
        hideHood();
        // On a failed call the alert is shown and the rows already on screen stay.
        if (result.equalsIgnoreCase(RetroEndPoints.ERROR)) {
            Utils.showMessageAlert(this, "", getString(R.string.oops_something_wrong), getString(R.string.ok), getString(R.string.no), false, "EVENT_PROMO", null);
            return;
        }
        // Tags read "allsaloons,<catid>"; a page asked for before a tab switch is dropped.
        String[] taglist = tag.split(",");
        // For example, with Utils.catid "1", a late reply tagged "allsaloons,2" from before a tab
        // switch is ignored. An empty body is ignored too.
        if (taglist.length < 2 || !taglist[0].equalsIgnoreCase("allsaloons") || !taglist[1].equals(Utils.catid)
                || result.length() == 0) {
            return;
        }
        try {
            SalonPojo salonpojo = new Gson().fromJson(result, SalonPojo.class);
            if (salonpojo.getData() != null && salonpojo.getData().size() > 0) {
                no_record_text.setVisibility(View.GONE);
                rvsalonlist.setVisibility(View.VISIBLE);
                // An offset of 0 means a fresh query (new tab, sort, filter or search), so the old
                // rows go. Later pages are appended.
                if (offset == 0) {
                    salonList.clear();
                }
                salonList.addAll(salonpojo.getData());
                salonAdap.refreshData(salonList, editSearch.getText().toString());
                // A page shorter than 10 leaves loading false, which ends paging for this query.
                if (salonpojo.getData().size() >= 10) {
                    loading = true;
                }
            } else if (offset == 0) {
                no_record_text.setText(getString(R.string.no_record_found));
                no_record_text.setVisibility(View.VISIBLE);
                rvsalonlist.setVisibility(View.GONE);
                salonList.clear();
                salonAdap.refreshData(new ArrayList<>(), editSearch.getText().toString());
            }
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Sort sheet: the tapped choice is kept in tempSort and becomes the sort on Apply, which reloads
     * from the first page.
     */
    private void showBottomSortSheet() {
        View sheet = LayoutInflater.from(this).inflate(R.layout.relevancedialog, null);
        TextView txtrelevance = sheet.findViewById(R.id.txtrelevance);
        TextView txtnear = sheet.findViewById(R.id.txtnear);
        TextView txtrating = sheet.findViewById(R.id.txtratinghigh);
        Button btnapply = sheet.findViewById(R.id.btnapply);
        Button btncancel = sheet.findViewById(R.id.btncancel);
        // Starts from the current sort so the sheet opens with it highlighted.
        tempSort = sortSelect;
        highlightSort(tempSort, txtrelevance, txtnear, txtrating);
        // The assignment inside the call stores the tapped choice before highlighting it.
        txtrelevance.setOnClickListener(view -> highlightSort(tempSort = "relevance", txtrelevance, txtnear, txtrating));
        txtrating.setOnClickListener(view -> highlightSort(tempSort = "rating", txtrelevance, txtnear, txtrating));
        txtnear.setOnClickListener(view -> highlightSort(tempSort = "nearme", txtrelevance, txtnear, txtrating));
        btncancel.setOnClickListener(view -> sortDialog.dismiss());
        btnapply.setOnClickListener(view -> {
            sortDialog.dismiss();
            // The default "nearMe" and the sheet's "nearme" differ only in case. Both count as
            // nearest, because only relevance and rating are matched by name.
            sortSelect = tempSort;
            if (sortSelect.equalsIgnoreCase("relevance")) {
                tvrelevance.setText("Relevance");
            } else if (sortSelect.equalsIgnoreCase("rating")) {
                tvrelevance.setText("Rating");
            } else {
                tvrelevance.setText("Closest");
            }
            // Applying the same sort again still reloads from the first page.
            offset = 0;
            loading = false;
            showHood();
            fetchSalonData();
        });
        sortDialog = new BottomDialog.Builder(this).setCustomView(sheet).show();
    }

    private void highlightSort(String choice, TextView txtrelevance, TextView txtnear, TextView txtrating) {
        // Any choice other than relevance or rating highlights the nearest option, matching how
        // Apply labels it "Closest".
        TextView selected = choice.equalsIgnoreCase("relevance") ? txtrelevance
                : choice.equalsIgnoreCase("rating") ? txtrating : txtnear;
        for (TextView option : new TextView[]{txtrelevance, txtnear, txtrating}) {
            option.setBackgroundColor(Color.parseColor(option == selected ? "#EFEFEF" : "#ffffff"));
            option.setTextColor(getResources().getColor(option == selected ? R.color.redtext : R.color.light_black));
        }
    }

    /**
     * Filter sheet (layout filterdialog, without its clinic-only "safe" row). Every row and both
     * buttons go through one SalonFilterClickListener to onSalonFilterSheetClick.
     */
    private void showBottomFilterSheet() {
        View sheet = LayoutInflater.from(this).inflate(R.layout.filterdialog, null);
        Dialog dialog = new AlertDialog.Builder(this).setView(sheet).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        wlp.gravity = Gravity.TOP;
        // wlp.y is 80% of the screen height in pixels; a 2000 px tall screen gives 1600.
        wlp.y = (int) ((getResources().getDisplayMetrics().heightPixels) * 0.8f);
        sheet.findViewById(R.id.rl_clinic_safe).setVisibility(View.GONE);

        // Kept in the same order as FILTER_IDS and FILTER_ROWS, because onSalonFilterSheetClick
        // relies on index i meaning the same option in all three.
        ImageView[] boxes = {sheet.findViewById(R.id.chk3), sheet.findViewById(R.id.chk9), sheet.findViewById(R.id.chk6),
                sheet.findViewById(R.id.chkSafe), sheet.findViewById(R.id.ivDistance), sheet.findViewById(R.id.ivFreeParking),
                sheet.findViewById(R.id.ivSkipStylist), sheet.findViewById(R.id.chkSalons), sheet.findViewById(R.id.chkSpas),
                sheet.findViewById(R.id.chkClinics), sheet.findViewById(R.id.ivInstantBooking)};
        // Restores the options ticked at the last Apply. Taps made in an earlier opening without
        // Apply are lost.
        for (int i = 0; i < boxes.length; i++) {
            setChecked(boxes[i], filterChecked[i]);
        }
        SalonFilterClickListener listener = new SalonFilterClickListener(this, dialog, boxes[0], boxes[1], boxes[2],
                boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10]);
        for (int row : FILTER_ROWS) {
            sheet.findViewById(row).setOnClickListener(listener);
        }
        // Clear and Apply share the row listener, and onSalonFilterSheetClick tells them apart by
        // view id.
        sheet.findViewById(R.id.txtclear).setOnClickListener(listener);
        sheet.findViewById(R.id.btnapply).setOnClickListener(listener);
        dialog.show();
    }

    /**
     * Clicks of the filter sheet. A row toggles its check box; Clear unticks them all (applied only
     * with Apply); Apply keeps the ticked options, builds the filter string and reloads from the
     * first page.
     */
    public void onSalonFilterSheetClick(Dialog dialog, ImageView chk3, ImageView chk9, ImageView chk6,
                                        ImageView chkSafe, ImageView ivDistance, ImageView ivFreeParking,
                                        ImageView ivSkipStylist, ImageView chkSalons, ImageView chkSpas,
                                        ImageView chkClinics, ImageView ivInstantBooking, View view) {
        // Rebuilt in FILTER_IDS order, so boxes[i] matches FILTER_IDS[i] and FILTER_ROWS[i].
        ImageView[] boxes = {chk3, chk9, chk6, chkSafe, ivDistance, ivFreeParking, ivSkipStylist, chkSalons,
                chkSpas, chkClinics, ivInstantBooking};
        int id = view.getId();
        if (id == R.id.txtclear) {
            for (ImageView box : boxes) {
                setChecked(box, false);
            }
        } else if (id == R.id.btnapply) {
            dialog.dismiss();
            for (int i = 0; i < boxes.length; i++) {
                // Each box's tag, set by setChecked, holds its state; the drawable only mirrors
                // it.
                filterChecked[i] = Boolean.TRUE.equals(boxes[i].getTag());
            }
            // Slot order: rating, (unused), open till 9, 6th day, safe, distance, parking,
            // stylist, salons, spas, clinics, instant; e.g. only rating and distance give
            // "1,,,,,2,,,,,,".
            StringBuilder filterString = new StringBuilder(filterChecked[0] ? FILTER_IDS[0] : "").append(",");
            // With nothing ticked, the result is 11 commas and no ids, which differs from the ""
            // sent before any Apply.
            for (int i = 1; i < FILTER_IDS.length; i++) {
                filterString.append(",").append(filterChecked[i] ? FILTER_IDS[i] : "");
            }
            filter = filterString.toString();
            // Applying the same options again still reloads from the first page.
            offset = 0;
            loading = false;
            showHood();
            fetchSalonData();
        } else {
            // Any other view is a row: its index in FILTER_ROWS picks the box to toggle, and an id
            // not in the list changes nothing.
            for (int i = 0; i < FILTER_ROWS.length; i++) {
                if (FILTER_ROWS[i] == id) {
                    setChecked(boxes[i], !Boolean.TRUE.equals(boxes[i].getTag()));
                }
            }
        }
    }

    private void setChecked(ImageView box, boolean checked) {
        // The tag is a Boolean and is read back with Boolean.TRUE.equals, so a missing tag counts
        // as unticked.
        box.setTag(checked);
        box.setImageResource(checked ? R.drawable.check : R.drawable.uncheck);
    }
}
