/*
 * Lists the services of one salon and keeps a running count and price total for the services
 * picked so far. onCreate binds the views and reads the salon id. If the device is online,
 * fetchData sends cat_id and saloon_id through HTTPRequests, and the reply arrives later in
 * httpResponse, which parses it and installs a ServiceAdapter. The selections live in the static
 * BookingSessionPojo.l_serviceselected list, and setTotal re-reads it on each resume. Tapping the
 * bottom bar opens ServicesCart or BookServiceListActivity, depending on the static
 * Constants.atHome flag that fetchData sets.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.adapter.salonadapter.ServiceAdapter;
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo;
import com.drasalor.booksalonandspa.api.model.servicemenu.ServiceTypePOJO;
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo;
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests;
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.ui.activity.servicebook.BookServiceListActivity;
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.Utils;
import com.drasalor.booksalonandspa.utill.logger.Logger;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Objects;

import org.json.JSONObject;

public class ServicesMenu extends BaseActivity implements IHttpresponse {
    /**
     * Static, so its value outlives this activity instance; this class only reads it, when the
     * bottom bar opens ServicesCart.
     */
    public static String serviceid = "";
    ImageView ibback;
    TextView tvTitle;
    RecyclerView rvsalonlist;
    RelativeLayout rlbottom;
    TextView txtcount;
    TextView txttotal;
    TextView txtfulltotal;
    HTTPRequests httprequest;
    ServiceTypePOJO resPOJO;
    ServiceAdapter serviceadap;
    /**
     * Stays empty when the intent has no "saloon_id" extra, and that empty value is still sent to
     * the server and passed on to later screens.
     */
    String salonid = "";
    RegisterPojo pojo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectservicescategory_activity);
        // Must follow setContentView so that the views exist; the view fields are null until this
        // call.
        ButterKnife.bind(this);
        tvTitle.setText("Select Services");
        // When offline, nothing is fetched and httprequest stays null, but the bottom bar listener
        // below is still installed.
        if (Utils.isInternetAvilable(ServicesMenu.this)) {
            if(getIntent().getExtras() != null && getIntent().getExtras().getString("saloon_id") != null) {
                salonid = Objects.requireNonNull(getIntent().getExtras()).getString("saloon_id");
            }
            getLoginData();
            httprequest = new HTTPRequests(this);
            // Reset before fetchData runs, because fetchData only sets the flag to true when no
            // category extra is present; without this reset, a true value left by an earlier
            // screen would carry over.
            Constants.atHome = false;
            try{
                fetchData();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        rlbottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isInternetAvilable(ServicesMenu.this)){
                    // Disabling the bar on the first tap stops a double tap from opening the next
                    // screen twice; onResume enables it again when the user returns.
                    if (rlbottom.isEnabled()){
                        rlbottom.setEnabled(false);
                        // Category "4" (see fetchData) leads to the cart with the selected service
                        // id; any other category leads to the booking list.
                        if (Constants.atHome){
                            Intent i = new Intent(getApplicationContext(), ServicesCart.class);
                            i.putExtra("saloon_id", salonid);
                            i.putExtra("service_id", serviceid);
                            i.putExtra("salonName", getIntent().getStringExtra("salonName"));
                            startActivity(i);
                        }else {
                            // Clears the static booking timer so the new booking flow starts from
                            // zero.
                            BookingSessionPojo.timerMillisec = 0;
                            BookingSessionPojo.timerComplete = false;
                            Intent i = new Intent(getApplicationContext(), BookServiceListActivity.class);
                            i.putExtra("saloon_id", salonid);
                            i.putExtra("salonName", getIntent().getStringExtra("salonName"));
                            if (getIntent().hasExtra("salonCategoryId")) {
                                i.putExtra("salonCategoryId", getIntent().getStringExtra("salonCategoryId"));
                            }
                            startActivity(i);
                        }
                    }
                }
                else {
                    Toast.makeText(ServicesMenu.this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * Parses the stored "loginres" JSON into pojo; if parsing fails, the error is printed and pojo
     * stays null.
     */
    private void getLoginData() {
        try {
            pojo = new Gson().fromJson(pref.getStringValue("loginres"), RegisterPojo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    protected void onResume()
    {
        super.onResume();

       // Recomputed on every resume because the selection list is static and can change on other
       // screens while this one is paused.
       setTotal();
       rlbottom.setEnabled(true);
       // Both flags end up false whenever this screen resumes.
       if (BookingReview.cartEmpty) {
           BookingReview.cartEmpty = false;
       }
       if (Constants.addMoreService) {
           Constants.addMoreService = false;
       }
    }

    /**
     * Adds getSelectedPrice of each selected service and counts them. For example, prices 50 and
     * 30.5 give the text "2 " plus the plural services string, and "AED " plus the converted 80.5.
     * An empty list hides the bar and blanks both texts.
     */
    public void setTotal()
    {
        double total=0;
        int count=0;
        for (int i=0;i<BookingSessionPojo.l_serviceselected.size();i++){
            total+= BookingSessionPojo.l_serviceselected.get(i).getSelectedPrice();
        }
        count+=BookingSessionPojo.l_serviceselected.size();

        if (count>0){
            rlbottom.setVisibility(View.VISIBLE);
            if (count>1){
                txtcount.setText(count+" "+ getString(R.string.services));
            }else {
                txtcount.setText(count+" "+ getString(R.string.service));
            }

            txttotal.setText("AED "+ Utils.getConvertPriceString(total));
        }
        else {
            rlbottom.setVisibility(View.GONE);
            txtcount.setText("");
            txttotal.setText("");
        }
    }

    /**
     * Works out Constants.atHome and builds the request body. The "salonCategoryId" intent extra
     * takes priority over the static Utils.catid for both.
     */
    private void fetchData() {
        if (Utils.isInternetAvilable(ServicesMenu.this)) {
            showHUD("Please Wait");
            if(getIntent().hasExtra("salonCategoryId")) {
                if (getIntent().getStringExtra("salonCategoryId").equalsIgnoreCase("4")){
                    Constants.atHome = true;
                }else{
                    Constants.atHome = false;
                }
            }else {
                // This branch can only set the flag to true; the false value comes from the reset
                // in onCreate.
                if (Utils.catid.equalsIgnoreCase("4"))
                    Constants.atHome = true;
            }
            try {
                JSONObject objposts = new JSONObject();
                if(getIntent().hasExtra("salonCategoryId")) {
                    objposts.put("cat_id", getIntent().getStringExtra("salonCategoryId"));
                } else{
                    objposts.put("cat_id", Utils.catid);
                }
                objposts.put("saloon_id", salonid);

                // The reply comes back later through httpResponse, which acts only on the tag
                // "saloonservices".
                httprequest.getSalonServicesData(TAG, objposts.toString());
            } catch (Exception ex) {
                Logger.i(TAG, ex.toString());
            }
        } else {
            Toast.makeText(ServicesMenu.this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void httpResponse(String tag, String response) {

        // Runs for every reply, closing the progress display that fetchData opened.
        hideHUD();
        try {
            if (tag.equalsIgnoreCase("saloonservices")){
                // A parse failure, or a null getData result that makes the adapter code throw, is
                // caught and logged below, leaving the list empty.
                resPOJO = new Gson().fromJson(response, ServiceTypePOJO.class);
                setAdapter();
            }
        } catch (Exception ex){
           Logger.i(TAG, ex.toString());
        }
    }

    private void setAdapter() {
        // Passes the category extra when there is one and "" otherwise, so the adapter gets the
        // same salon context that this screen used.
        if(getIntent().hasExtra("salonCategoryId"))
            serviceadap = new ServiceAdapter(resPOJO.getData(),R.layout.selectservice_row,ServicesMenu.this,salonid, pref, getIntent().getStringExtra("salonName"), getIntent().getStringExtra("salonCategoryId"));
        else
            serviceadap = new ServiceAdapter(resPOJO.getData(),R.layout.selectservice_row,ServicesMenu.this,salonid, pref, getIntent().getStringExtra("salonName"), "");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ServicesMenu.this);
        rvsalonlist.setLayoutManager(linearLayoutManager);
        rvsalonlist.setAdapter(serviceadap);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that layout inflation in this activity goes
        // through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    /**
     * Only the back button is wired to this method, and any other id is ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibback:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK on every back navigation, both from the back button and from the
        // system back action.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
