/*
 * Shows a home feed, requested with cat_id "2", in a RecyclerView and launches list screens from
 * it. onCreateView sets up an empty adapter, renders whatever feed JSON is cached under
 * "homeWomenData", and clears the fetch time so that onResume always requests fresh data the first
 * time. fetchData sends the request through HTTPRequests, and httpResponse stores the reply,
 * records when it arrived, and re-renders from the cache, so the screen is always drawn from
 * stored JSON. The public open* methods log an analytics event where present and start a list
 * activity, each with cat_id "2". registerpojo, loaded from the "loginres" preference on every
 * resume, supplies the user id for requests and events.
 */
package com.drasalor.booksalonandspa.ui.fragments.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.api.model.homemodel.HomePageData;
import com.drasalor.booksalonandspa.api.model.homemodel.HomePageItems;
import com.drasalor.booksalonandspa.api.model.homemodel.HomePageResponse;
import com.drasalor.booksalonandspa.api.model.registermodel.ProfileUpdateModel;
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo;
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests;
import com.drasalor.booksalonandspa.app.BaseFragment;
import com.drasalor.booksalonandspa.ui.activity.CategorySalonListScreen;
import com.drasalor.booksalonandspa.ui.activity.MoEDemo;
import com.drasalor.booksalonandspa.ui.activity.SalonListScreen;
import com.drasalor.booksalonandspa.ui.activity.packages.PackageListActivity;
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent;
import com.drasalor.booksalonandspa.utill.Utils;
import com.drasalor.booksalonandspa.utill.logger.Logger;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class WomenFragment extends BaseFragment {

    RecyclerView rvHomeView;
    private boolean mIsVisibleToUser;
    private final String TAG = "WomenFragment";
    /**
     * Reused by every open* method; each one builds a fresh Intent before starting it.
     */
    private Intent intent;
    private HomePageAdapter homePageAdapter;
    /**
     * Holds the feed parsed most recently by loadCacheResult.
     */
    private HomePageResponse homePageResponse;
    private HTTPRequests httprequest;
    private Activity activity;
    RegisterPojo registerpojo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_tabview, container, false);
        ButterKnife.bind(this, rootView);
        // Built with this fragment, so replies to deleteTempBooking, getNewHomeData and the
        // version check arrive in httpResponse.
        httprequest = new HTTPRequests(this);
        activity = getActivity();
        // The home feed asks once whether a newer version exists; the "platfrom" reply comes back to httpResponse.
        Utils.isNewVersion(activity, httprequest);

        // An empty fetch time makes onResume take its else branch and call fetchData, so each new
        // view loads from the server once, even if the cache is recent.
        pref.saveStringValue("PREF_WOMEN_DATA_FETCH_TIME", "");
        // The adapter must exist before loadCacheResult runs, because addSeeAll hands the list to
        // homePageAdapter; without it the call would fail inside loadCacheResult's catch and
        // nothing would show.
        setHomePageAdapter();

        deleteTempProf();

        loadCacheResult();

        return rootView;
    }

    private void setHomePageAdapter() {
        rvHomeView.setHasFixedSize(true);
        // Starts with an empty list; rows arrive later through updateHomeList in addSeeAll.
        homePageAdapter = new HomePageAdapter(requireActivity(), new ArrayList<>(), pref, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvHomeView.setLayoutManager(layoutManager);
        rvHomeView.setAdapter(homePageAdapter);
    }

    public void openPackageDetail(String type, String title) {
        // The analytics call is wrapped so that a failure, such as registerpojo without data,
        // never stops the navigation below.
        try {
            if (registerpojo != null) {
                FirebaseLogEvent firebaseLogEvent = new FirebaseLogEvent(getActivity());
                firebaseLogEvent.setClosestOfferSeeAll(registerpojo.getData().getId(), "2");
            } else {
                FirebaseLogEvent firebaseLogEvent = new FirebaseLogEvent(getActivity());
                firebaseLogEvent.setClosestOfferSeeAll("", "2");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        intent = new Intent(getActivity(), PackageListActivity.class);
        intent.putExtra("cat_id", "2");
        intent.putExtra(Constants.TITLE, title);
        intent.putExtra(Constants.TYPE, type);
        startActivity(intent);
    }

    public void openSalonList(String type, String title) {
        try {
            if (registerpojo != null) {
                FirebaseLogEvent firebaseLogEvent = new FirebaseLogEvent(getActivity());
                firebaseLogEvent.setBook_Online_See_All(registerpojo.getData().getId(), "2");
            } else {
                FirebaseLogEvent firebaseLogEvent = new FirebaseLogEvent(getActivity());
                firebaseLogEvent.setBook_Online_See_All("", "2");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The match ignores case, so "drasalortopratedsalons" also counts as top rated. The static
        // field is set before the screen starts, where it can be read.
        if (type.equalsIgnoreCase("DrasalorTopRatedSalons")) {
            FirebaseLogEvent.BOOK_ONLINE_FROM = "top rated";
        } else {
            FirebaseLogEvent.BOOK_ONLINE_FROM = "book online section";
        }
        intent = new Intent(getActivity(), SalonListScreen.class);
        intent.putExtra("type", type);
        intent.putExtra(Constants.TITLE, title);
        intent.putExtra("cat_id", "2");
        startActivity(intent);
    }

    public void openClinicList(String type, String title) {
        // Unlike the other openers, the caller's type goes into "pop_cat_type", while "type" is
        // always "DrasalorOnlineClinics".
        intent = new Intent(getActivity(), CategorySalonListScreen.class);
        intent.putExtra("type", "DrasalorOnlineClinics");
        intent.putExtra(Constants.TITLE, title);
        intent.putExtra("pop_cat_type", type);
        intent.putExtra("cat_id", "2");
        startActivity(intent);
    }

    public void openInstantBookingList(String title) {
        // No "type" extra is sent here; the screen gets only the title, the fixed
        // "InstantBookings" category type and cat_id.
        intent = new Intent(getActivity(), CategorySalonListScreen.class);
        intent.putExtra(Constants.TITLE, title);
        intent.putExtra("pop_cat_type", "InstantBookings");
        intent.putExtra("cat_id", "2");
        startActivity(intent);
    }

    public void openSalonListForPopularCategories(String title, String id) {

        try {
            if (registerpojo != null) {
                FirebaseLogEvent firebaseLogEvent = new FirebaseLogEvent(getActivity());
                firebaseLogEvent.popularCategorySelectedEvent(registerpojo.getData().getId(), MoEDemo.pref.getStringValue("token"), title);
            } else {
                FirebaseLogEvent firebaseLogEvent = new FirebaseLogEvent(getActivity());
                firebaseLogEvent.popularCategorySelectedEvent("", MoEDemo.pref.getStringValue("token"), title);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The id chosen by the user is passed as "pop_cat_type", and no "type" extra is sent.
        intent = new Intent(getActivity(), CategorySalonListScreen.class);
        intent.putExtra(Constants.TITLE, title);
        intent.putExtra("pop_cat_type", id);
        intent.putExtra("cat_id", "2");
        startActivity(intent);
    }

    public void openBankOfferList(String title, String id) {

        try {
            if (registerpojo != null) {
                FirebaseLogEvent firebaseLogEvent = new FirebaseLogEvent(getActivity());
                firebaseLogEvent.bankOfferSelectedEvent(registerpojo.getData().getId(), MoEDemo.pref.getStringValue("token"), title);
            } else {
                FirebaseLogEvent firebaseLogEvent = new FirebaseLogEvent(getActivity());
                firebaseLogEvent.bankOfferSelectedEvent("", MoEDemo.pref.getStringValue("token"), title);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent = new Intent(getActivity(), CategorySalonListScreen.class);
        intent.putExtra("type", "BankPromocodes");
        intent.putExtra(Constants.TITLE, title);
        // The offer is identified by "bank_promo_id", with "type" fixed to "BankPromocodes".
        intent.putExtra("bank_promo_id", id);
        intent.putExtra("cat_id", "2");
        startActivity(intent);
    }

    public void openSalonListForPopularSevice(String title, String id) {

        try {
            if (registerpojo != null) {
                FirebaseLogEvent firebaseLogEvent = new FirebaseLogEvent(getActivity());
                firebaseLogEvent.popularServiceSelectedEvent(registerpojo.getData().getId(), MoEDemo.pref.getStringValue("token"), title);
            } else {
                FirebaseLogEvent firebaseLogEvent = new FirebaseLogEvent(getActivity());
                firebaseLogEvent.popularServiceSelectedEvent("", MoEDemo.pref.getStringValue("token"), title);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent = new Intent(getActivity(), CategorySalonListScreen.class);
        intent.putExtra("type", "PopularServices");
        intent.putExtra(Constants.TITLE, title);
        // The service goes as "pop_service_id", with "type" fixed to "PopularServices".
        intent.putExtra("pop_service_id", id);
        intent.putExtra("cat_id", "2");
        startActivity(intent);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads the login each time, so a login made on another screen is used by the next
        // request and event.
        setLoginData();

        // The stored value is the epoch milliseconds written by httpResponse. A zero or negative
        // value never triggers a fetch, and a recent one only does once
        // Utils.tenMinutesPassedSinceLastRestAPICall returns true.
        String lastApiCallTimeString = pref.getStringValue("PREF_WOMEN_DATA_FETCH_TIME");
        Log.d(TAG, "lastApiCallTimeString = " + lastApiCallTimeString);
        if (!TextUtils.isEmpty(lastApiCallTimeString)) {
            long lastApiCallTime = Long.valueOf(lastApiCallTimeString);
            if (lastApiCallTime > 0 && Utils.tenMinutesPassedSinceLastRestAPICall(lastApiCallTime)) {
                fetchData();
            }
        } else {
            fetchData();
        }
    }

    private void setLoginData() {
        try {
            // When "loginres" is empty, registerpojo keeps its previous value, and stays null if
            // it was never set.
            if (!pref.getStringValue("loginres").equalsIgnoreCase("")) {
                Gson gson = new Gson();

                registerpojo = gson.fromJson(pref.getStringValue("loginres"), RegisterPojo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteTempProf() {
        // Sends the device token as "deviceId"; while offline, nothing is sent and no message is
        // shown.
        if (isNetworkConnected()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("deviceId", pref.getStringValue("token"));
                String jsonData = jsonObject.toString();
                httprequest.deleteTempBooking(TAG, jsonData);
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }
        }
    }

    /**
     * Counts the device as connected whenever an active network exists. A NullPointerException,
     * for example when getActivity returns null after detach, yields false.
     */
    protected boolean isNetworkConnected() {
        boolean result = false;
        try {
            if (((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
                result = true;
            } else {
                result = false;
            }
        } catch (NullPointerException ex) {
            return result;
        }

        return result;
    }

    public void fetchData() {
        if (isNetworkConnected()) {
            // With no HTTPRequests yet, nothing happens: no progress is shown and no message
            // appears.
            if (httprequest != null) {
                showHood();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("cat_id", "2");
                    double lat = 0.0;
                    // A saved latitude that does not parse throws NumberFormatException, which the
                    // catch below turns into hideHood with no request sent.
                    if (!TextUtils.isEmpty(pref.getStringValue(Constants.LATITUDE_STR))) {
                        String latStr = pref.getStringValue(Constants.LATITUDE_STR);
                        lat = Double.parseDouble(latStr);
                    }
                    // A nonzero Constants.lat wins over the saved preference. A saved latitude is
                    // sent only when it parses to a non-zero value. Otherwise lat and lng go as empty
                    // strings.
                    if (Constants.lat != 0.0) {
                        jsonObject.put("lat", Constants.lat);
                        jsonObject.put("lng", Constants.lng);
                    } else if (lat != 0.0) {
                        jsonObject.put("lat", pref.getStringValue(Constants.LATITUDE_STR));
                        jsonObject.put("lng", pref.getStringValue(Constants.LONGITUDE_STR));
                    } else {
                        jsonObject.put("lat", "");
                        jsonObject.put("lng", "");
                    }
                    // Anonymous requests leave out "user_id" entirely instead of sending an empty
                    // value.
                    if (registerpojo != null) {
                        jsonObject.put("user_id", registerpojo.getData().getId());
                    }

                    String jsonData = jsonObject.toString();
                    Log.d("HOME_API_REQUEST--->", jsonData);
                    httprequest.getNewHomeData(TAG, jsonData);

                } catch (Exception e) {
                    Logger.i(TAG, e.toString());
                    hideHood();
                }
            }
        } else {
            // The offline toast appears only while the fragment is attached, because getString
            // needs a context.
            if (activity != null) {
                if (isAdded()) {
                    Toast.makeText(activity, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void httpResponse(final String Url, final String response) {

        // Both progress indicators are hidden for every reply, whatever its URL.
        hideHUD();
        hideHood();
        try {
            if (Url.equalsIgnoreCase("v0.2/home")) {
                // The raw reply is cached first and then rendered through loadCacheResult, so a
                // reply that fails to parse is still stored and still timestamped.
                MoEDemo.pref.saveStringValue("homeWomenData", response);

                // Wrapping currentTimeMillis in a Timestamp and calling getTime returns the same
                // millisecond count, the value onResume later compares.
                long currentDate = new Timestamp(System.currentTimeMillis()).getTime();
                Log.d(TAG, "currentDate = " + new Date(currentDate));
                pref.saveStringValue("PREF_WOMEN_DATA_FETCH_TIME", String.valueOf(currentDate));
                loadCacheResult();
            } else if (Url.equalsIgnoreCase("platfrom")) {
                // A reply of "fail" is ignored. Any other reply whose code is not 200 shows the
                // new-version prompt; parse errors are swallowed by the empty catch.
                if (!response.equalsIgnoreCase("fail")) {
                    Gson gson = new Gson();
                    ProfileUpdateModel data = gson.fromJson(response, ProfileUpdateModel.class);
                    if (data.getCode() != 200)
                        Utils.newVersionAvailable(getActivity(), getLayoutInflater());
                }
            }

        } catch (Exception e) {
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears rvHomeView through the generated binder.
        ButterKnife.unbind(this);
    }

    private void loadCacheResult() {
        try {
            // An empty cache is skipped, and so is a feed whose section list is null or empty,
            // which leaves the adapter as it was.
            if (MoEDemo.pref.getStringValue("homeWomenData").length() > 0) {
                Gson gson = new Gson();
                homePageResponse = gson.fromJson(MoEDemo.pref.getStringValue("homeWomenData"), HomePageResponse.class);
                if (homePageResponse.getHomePageDataList() != null && homePageResponse.getHomePageDataList().size() > 0) {
                    addSeeAll(homePageResponse.getHomePageDataList());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A single shared "See all" item is appended to each section whose item list is not empty,
     * except the DrasalorCategories, PopularServices, BankPromocodes and RecentVisited types. For
     * example, a top-rated section with 3 items grows to 4, while a PopularServices section with 5
     * stays at 5.
     */
    private void addSeeAll(ArrayList<HomePageData> list) {
        HomePageItems exploreMore = new HomePageItems();
        exploreMore.setSaloonName(getString(R.string.see_all));
        // The list is changed in place. loadCacheResult parses fresh objects on every call, so
        // repeated renders do not stack extra "See all" items.
        for (HomePageData homeObject : list) {
            if (homeObject.getHomePageItems() != null && homeObject.getHomePageItems().size() > 0) {
                if (!homeObject.getType().equalsIgnoreCase("DrasalorCategories") && !homeObject.getType().equalsIgnoreCase("PopularServices") && !homeObject.getType().equalsIgnoreCase("BankPromocodes") && !homeObject.getType().equalsIgnoreCase("RecentVisited"))
                    homeObject.getHomePageItems().add(exploreMore);
            }
        }
        homePageAdapter.updateHomeList(list, 1);
    }

}
