/*
 * Abstract base fragment that creates preferences and Firebase Analytics in onCreate, recreates
 * preferences on each resume, and hides the keyboard on pause. It gives subclasses empty click and
 * view-binding hooks, progress helpers that reuse a single dialog, a homeAsBack flag, and
 * saveDataForHome, which copies the static cart in Constants.cartModel into BookingSessionPojo's
 * selected services, salon id and home-service total.
 */
package com.drasalor.booksalonandspa.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.drasalor.booksalonandspa.api.model.servicelistmodel.Datum;
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo;
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse;
import com.drasalor.booksalonandspa.api.networkclient.ResponseCodes;
import com.drasalor.booksalonandspa.prefs.PrefKey;
import com.drasalor.booksalonandspa.prefs.PreferenceModel;
import com.drasalor.booksalonandspa.search.model.Details;
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.Utils;

import java.util.Objects;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, IHttpresponse,ResponseCodes, PrefKey {
    protected int height;
    protected boolean isSelected=false;
    protected boolean homeAsBack = false;
    public FirebaseAnalytics mFirebaseAnalytics;
    public PreferenceModel pref;

    ProgressDialog progress;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = new PreferenceModel(getActivity());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
    }

    /**
     * Empty hook; subclasses override it to bind their views.
     */
    protected void findAllViews(View view) {
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Unlike BaseActivity, this keeps one dialog for the fragment's lifetime, so the message
     * applies only on first creation. For example, showHUD("Loading"), hideHUD(), then
     * showHUD("Saving") shows "Loading" again.
     */
    public void showHUD(String message) {
        if (progress == null) {
            progress =   ProgressDialog.show(getActivity(), "", message, false);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }else {
            if (!progress.isShowing())
                progress.show();
        }
    }

    public void hideHUD() {
        // The dialog is dismissed but the reference is kept, which is what lets showHUD reshow the
        // same instance.
        if (progress != null) {
            progress.dismiss();
        }
    }

    public void showHood() {
        // requireNonNull throws NullPointerException when the fragment is not attached to an
        // activity.
        if (!Objects.requireNonNull(getActivity()).isFinishing())
            Utils.showProgressDialog(getActivity());
    }

    public void hideHood() {
        // Unlike showHood, this runs without checking the activity state.
        Utils.hideProgressDialogBg();
    }

    public boolean isHomeAsBack() {
        return homeAsBack;
    }

    public void setHomeAsBack(boolean homeAsBack) {
        this.homeAsBack = homeAsBack;
    }

    @Override
    public void onAttach(Context context) {
        // Opts the fragment into options-menu callbacks before attaching.
        setHasOptionsMenu(true);
        super.onAttach(context);
    }

   @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume so pref is bound to the activity currently hosting the fragment.
        pref = new PreferenceModel(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyBoard(getActivity());
    }

    public void hideKeyBoard(Activity activity){
        try {
           InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
           // A null activity or no focused view throws inside the try, and the empty catch turns
           // that into a silent no-op.
           inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) { }
    }

     /**
      * Runs only when cart data exists. It clears the selected services and hair options, then
      * adds one Datum per cart item. Home-service prices are summed, skipping empty ones, into
      * totalAmount, and salonId is set; for example "15", "" and "10" give 25.0. The hair options
      * are left empty here.
      */
     public void saveDataForHome() {
        if (Constants.cartModel != null && Constants.cartModel.getData() != null) {
            BookingSessionPojo.l_serviceselected.clear();
            BookingSessionPojo.hairTypeList.clear();
            double homePrice = 0;
            for (int i = 0; i < Constants.cartModel.getData().getDetails().size(); i++) {
                Datum datum=new Datum();
                Details details = Constants.cartModel.getData().getDetails().get(i);
                datum.setCatid(details.getSubserviceId());
                datum.setService(details.getService());
                datum.setId(details.getServiceId());
                datum.setPrice(details.getPrice());
                datum.setHomeserviceprice(details.getHomeserviceprice());
                datum.subServiceId = details.getSubserviceId();
                BookingSessionPojo.l_serviceselected.add(datum);
                if(!TextUtils.isEmpty(details.getHomeserviceprice())){
                    homePrice=homePrice+Double.valueOf(details.getHomeserviceprice());
                }
            }

            BookingSessionPojo.salonId = Constants.cartModel.getData().getSalonId();
            BookingSessionPojo.totalAmount = homePrice;
        }
    }

}
