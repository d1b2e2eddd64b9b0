/*
 * Shows home-page sections in a vertical RecyclerView and opens list screens when sections are
 * chosen. The list is always drawn from the JSON cached under homeMenData. onCreateView draws any
 * cached copy. onResume fetches fresh data when the stored fetch time is empty or Utils reports
 * that ten minutes have passed. httpResponse then caches the reply, stores the time and redraws.
 * The request and every navigation method send cat_id "1", and some add the user id when login
 * data was parsed.
 */
package com.drasalor.booksalonandspa.ui.fragments.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

/**
 * pref, showHood and hideHood come from BaseFragment; registerpojo holds the last parsed login
 * data and i the last launched Intent.
 */
public class MenFragment extends BaseFragment {
	RecyclerView rvMenHomeView;
	HTTPRequests httprequest;
	public String TAG = "MenFragment";
	private HomePageAdapter homePageAdapter;
	private HomePageResponse homePageResponse;
	private Activity activity;
	RegisterPojo registerpojo;
	Intent i;
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.menfragment, container, false); ButterKnife.bind(this, view);
		// Clearing the fetch time makes the first onResume after each view creation call
		// fetchData. The adapter must exist before loadCacheResult runs, because addSeeAll hands
		// the cached sections to it.
		httprequest = new HTTPRequests(this); activity = getActivity(); pref.saveStringValue("PREF_MEN_DATA_FETCH_TIME", ""); setHomePageAdapter(); loadCacheResult(); return view; }

	/**
	 * Starts with an empty list; content arrives only through updateHomeList in addSeeAll.
	 */
	private void setHomePageAdapter() { rvMenHomeView.setHasFixedSize(true); homePageAdapter = new HomePageAdapter(requireActivity(), new ArrayList<>(), pref, this);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity()); rvMenHomeView.setLayoutManager(mLayoutManager); rvMenHomeView.setAdapter(homePageAdapter); }

	/**
	 * Treats any non-null active NetworkInfo as online, without checking its connected state. With
	 * no network it shows a toast only while attached to an activity. A null activity ends in the
	 * caught NullPointerException and returns false.
	 */
	protected boolean isNetworkConnected() { try { ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo nInfo = cm.getActiveNetworkInfo(); if (nInfo != null) { return true; } else { if (activity != null && isAdded()) { Toast.makeText(activity, getString(R.string.no_internet), Toast.LENGTH_LONG).show(); }
                return false; } } catch (NullPointerException ex) { return false; } }

	@Override public void onResume() { super.onResume();
		setLoginData(); String lastApiCallTimeString = pref.getStringValue("PREF_MEN_DATA_FETCH_TIME");
		Log.d(TAG, "lastApiCallTimeString = " + lastApiCallTimeString);
		// An empty time means nothing has been fetched since this view was created, so it fetches.
		// Otherwise the stored millis are parsed, and a value of 0 or below never triggers a
		// fetch.
		if (TextUtils.isEmpty(lastApiCallTimeString)) { fetchData(); } else { long lastAPiCallTime = Long.valueOf(lastApiCallTimeString); if (lastAPiCallTime > 0) { if (Utils.tenMinutesPassedSinceLastRestAPICall(lastAPiCallTime)) { fetchData(); } } } }

	/**
	 * registerpojo is overwritten only when loginres is non-empty, so a cleared login keeps the
	 * previously parsed object; parse errors are printed and ignored.
	 */
	private void setLoginData() { try { if (!pref.getStringValue("loginres").equalsIgnoreCase("")) { Gson gson = new Gson();
			registerpojo = gson.fromJson(pref.getStringValue("loginres"), RegisterPojo.class); } } catch (Exception e) { e.printStackTrace(); } }

	/**
	 * Does nothing when offline or before httprequest exists. The hood shown here is hidden by
	 * httpResponse, or by the catch when building the request fails.
	 */
	public void fetchData() {
		if (isNetworkConnected()) { if (httprequest != null) { showHood();
				try { JSONObject json = new JSONObject(); json.put("cat_id", "1"); double pref_lat = 0;
					// The in-memory Constants.lat wins whenever it is non-zero. The stored
					// coordinates are sent only when the stored latitude parses to a non-zero value.
					// Otherwise lat and lng go as empty strings.
					if (!TextUtils.isEmpty(pref.getStringValue(Constants.LATITUDE_STR))) { pref_lat = Double.parseDouble(pref.getStringValue(Constants.LATITUDE_STR)); } if (Constants.lat != 0) { json.put("lat", Constants.lat);
						json.put("lng", Constants.lng); } else {
						// Example: when Constants.lat is 0 and the stored latitude is "12.5",
						// pref_lat becomes 12.5, so both stored strings are sent unchanged.
						if (pref_lat != 0) { String userCurrentLatStr = pref.getStringValue(Constants.LATITUDE_STR);
							String userCurrentLngStr = pref.getStringValue(Constants.LONGITUDE_STR); json.put("lat", userCurrentLatStr);
							json.put("lng", userCurrentLngStr); } else { json.put("lat", ""); json.put("lng", ""); } }
					// user_id is added only when login data was parsed; a failure in getData()
					// lands in the catch, which hides the hood.
					if (registerpojo != null) { json.put("user_id", registerpojo.getData().getId()); } Log.d("HOME_API_REQUEST--->", json.toString());
					httprequest.getNewHomeData(TAG, json.toString()); } catch (Exception e) { Logger.i(TAG, e.toString()); hideHood(); } } }
		}

	/**
	 * Only these two urls are handled; any other url just hides the hood, and every exception is
	 * swallowed.
	 */
	@Override public void httpResponse(String url, String result) { hideHood(); try { if (url.equalsIgnoreCase("v0.2/home")) {
				// Caches the raw reply in MoEDemo.pref, the store loadCacheResult reads, so the
				// redraw below shows exactly this response.
				MoEDemo.pref.saveStringValue("homeMenData", result);
				// Get current date and time.
				Timestamp timestamp = new Timestamp(System.currentTimeMillis());
				// The current epoch millis are saved as a string, and onResume later checks them
				// against the ten-minute rule.
				long lastApiCallTime = timestamp.getTime(); Date currentDate = new Date(lastApiCallTime); Log.d(TAG, "currentDate = " + currentDate);
				String lastApiTimeStr = String.valueOf(lastApiCallTime); pref.saveStringValue("PREF_MEN_DATA_FETCH_TIME", lastApiTimeStr); loadCacheResult(); } else if (url.equalsIgnoreCase("platfrom")) {
				// Any reply other than "fail" is parsed, and a code other than 200 makes Utils
				// show the new-version prompt.
				if (!result.equalsIgnoreCase("fail")) { Gson gson = new Gson(); ProfileUpdateModel tcm = gson.fromJson(result, ProfileUpdateModel.class);
					if (tcm.getCode() != 200) { Utils.newVersionAvailable(getActivity(), getLayoutInflater()); } } } } catch (Exception e) { hideHUD(); } }

	/**
	 * Analytics errors are printed and do not stop navigation; guests are logged with an empty
	 * user id. catId goes out under Constants.TYPE while cat_id stays "1".
	 */
	public void openPackageDetail(String catId, String title) { try { if (registerpojo != null) { new FirebaseLogEvent(getActivity()).setClosestOfferSeeAll(registerpojo.getData().getId(), "1"); } else { new FirebaseLogEvent(getActivity()).setClosestOfferSeeAll("", "1"); } } catch (Exception e) { e.printStackTrace(); }
		i = new Intent(getActivity(), PackageListActivity.class); i.putExtra(Constants.TITLE, title); i.putExtra("cat_id", "1"); i.putExtra(Constants.TYPE, catId); startActivity(i); }

	public void openSalonList(String type, String title) {
		// After logging, sets the static BOOK_ONLINE_FROM before launching: "top rated" for
		// DrasalorTopRatedSalons, compared case-insensitively, and "book online section" for every
		// other type.
		try { if (registerpojo != null) { new FirebaseLogEvent(getActivity()).setBook_Online_See_All(registerpojo.getData().getId(), "1"); } else { new FirebaseLogEvent(getActivity()).setBook_Online_See_All("", "1"); } } catch (Exception e) { e.printStackTrace(); } if (type.equalsIgnoreCase("DrasalorTopRatedSalons")) { FirebaseLogEvent.BOOK_ONLINE_FROM = "top rated"; } else { FirebaseLogEvent.BOOK_ONLINE_FROM = "book online section"; }
		i = new Intent(getActivity(), SalonListScreen.class); i.putExtra("type", type); i.putExtra(Constants.TITLE, title); i.putExtra("cat_id", "1"); startActivity(i); }

	/**
	 * Logs no analytics event; the type is fixed and popularCatType is passed as pop_cat_type.
	 */
	public void openClinicList(String popularCatType, String title) {
		i = new Intent(getActivity(), CategorySalonListScreen.class); i.putExtra("type", "DrasalorOnlineClinics"); i.putExtra(Constants.TITLE, title); i.putExtra("pop_cat_type", popularCatType); i.putExtra("cat_id", "1"); startActivity(i); }

	/**
	 * Uses "InstantBookings" as both type and pop_cat_type, and logs no analytics event.
	 */
	public void openInstantBookingList(String title) { i = new Intent(getActivity(), CategorySalonListScreen.class); i.putExtra("type", "InstantBookings"); i.putExtra(Constants.TITLE, title); i.putExtra("pop_cat_type", "InstantBookings"); i.putExtra("cat_id", "1"); startActivity(i); }

	/**
	 * Logs the choice with the stored token, then opens category salons with popular_cat_id passed
	 * as pop_cat_type.
	 */
	public void openSalonListForPopularCategories(String title, String popular_cat_id) { try { if (registerpojo != null) { new FirebaseLogEvent(getActivity()).popularCategorySelectedEvent(registerpojo.getData().getId(), MoEDemo.pref.getStringValue("token"), title); } else { new FirebaseLogEvent(getActivity()).popularCategorySelectedEvent("", MoEDemo.pref.getStringValue("token"), title); } } catch (Exception e) { e.printStackTrace(); } i = new Intent(getActivity(), CategorySalonListScreen.class); i.putExtra("type", "DrasalorCategories"); i.putExtra(Constants.TITLE, title); i.putExtra("pop_cat_type", popular_cat_id); i.putExtra("cat_id", "1"); startActivity(i); }

	/**
	 * Same pattern as popular categories, with bankPromoId passed as bank_promo_id under the type
	 * BankPromocodes.
	 */
	public void openBankOfferList(String title, String bankPromoId) { try { if (registerpojo != null) { new FirebaseLogEvent(getActivity()).bankOfferSelectedEvent(registerpojo.getData().getId(), MoEDemo.pref.getStringValue("token"), title); } else { new FirebaseLogEvent(getActivity()).bankOfferSelectedEvent("", MoEDemo.pref.getStringValue("token"), title); } } catch (Exception e) { e.printStackTrace(); } i = new Intent(getActivity(), CategorySalonListScreen.class); i.putExtra("type", "BankPromocodes"); i.putExtra(Constants.TITLE, title); i.putExtra("bank_promo_id", bankPromoId); i.putExtra("cat_id", "1"); startActivity(i); }

	/**
	 * Same pattern again, with serviceId passed as pop_service_id under the type PopularServices.
	 */
	public void openSalonListForPopularSevice(String title, String serviceId) { try { if (registerpojo != null) { new FirebaseLogEvent(getActivity()).popularServiceSelectedEvent(registerpojo.getData().getId(), MoEDemo.pref.getStringValue("token"), title); } else { new FirebaseLogEvent(getActivity()).popularServiceSelectedEvent("", MoEDemo.pref.getStringValue("token"), title); } } catch (Exception e) { e.printStackTrace(); } i = new Intent(getActivity(), CategorySalonListScreen.class); i.putExtra("type", "PopularServices"); i.putExtra(Constants.TITLE, title); i.putExtra("pop_service_id", serviceId); i.putExtra("cat_id", "1"); startActivity(i); }

	/**
	 * Unbinding sets rvMenHomeView to null through the view binder, so the view must not be used
	 * after this.
	 */
	@Override public void onDestroyView() { super.onDestroyView(); ButterKnife.unbind(this); }

	//Loading cached response.
	private void loadCacheResult() { try { if (MoEDemo.pref.getStringValue("homeMenData").length() > 0) { homePageResponse = new Gson().fromJson(MoEDemo.pref.getStringValue("homeMenData"), HomePageResponse.class); if (homePageResponse.getHomePageDataList() != null && homePageResponse.getHomePageDataList().size() > 0) { addSeeAll(homePageResponse.getHomePageDataList()); } }
		} catch (Exception e) { e.printStackTrace(); } }

	/**
	 * Appends one shared See All item, the same instance each time, to every non-empty section
	 * except DrasalorCategories, PopularServices, BankPromocodes and RecentVisited, changing the
	 * parsed list in place. For example, a non-empty DrasalorTopRatedSalons section, a
	 * PopularServices section and an empty section give a See All only in the first.
	 */
	private void addSeeAll(ArrayList<HomePageData> list) { HomePageItems items = new HomePageItems(); items.setSaloonName(getString(R.string.see_all)); for (HomePageData homePageData : list) { if (homePageData.getHomePageItems() != null && homePageData.getHomePageItems().size() > 0 && !homePageData.getType().equalsIgnoreCase("DrasalorCategories") && !homePageData.getType().equalsIgnoreCase("PopularServices") && !homePageData.getType().equalsIgnoreCase("BankPromocodes") && !homePageData.getType().equalsIgnoreCase("RecentVisited")) { homePageData.getHomePageItems().add(items); } }
		// Reached only from loadCacheResult and only for a non-empty cached list, so an empty
		// reply leaves the previously shown list in place.
		homePageAdapter.updateHomeList(list, 2); }
}
