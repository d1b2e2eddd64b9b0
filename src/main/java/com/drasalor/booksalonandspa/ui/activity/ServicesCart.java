/*
 * Shows the services chosen so far, held in the static BookingSessionPojo.l_serviceselected list,
 * with their count, combined duration and price total, then sends the user on. onCreate binds the
 * views and reads the saved login JSON. onResume rebuilds the list and total and re-enables the
 * three buttons that disable themselves on tap. Constants.atHome picks the route: home bookings
 * must reach Constants.minHomePrice and then pass through isLogin, while salon bookings reset
 * service and timer state and reopen BookServiceListActivity. Apart from the salon id and name,
 * state moves through static fields of BookingSessionPojo and Constants.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.drasalor.booksalonandspa.adapter.salonadapter.ServiceCartAdap;
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo;
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo;
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests;
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.ui.activity.packages.model.PackageDetailResponse;
import com.drasalor.booksalonandspa.ui.activity.servicebook.BookServiceListActivity;
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent;
import com.drasalor.booksalonandspa.utill.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

public class ServicesCart extends BaseActivity implements IHttpresponse {

    ImageView ibback;
    TextView tvTitle;
    TextView txtselectservices;
    RecyclerView rvstylist;
    RelativeLayout rlhair;
    ServiceCartAdap adap;
    TextView txtcount;
    ImageView ibnext;
    TextView txttotal;
    TextView txtfulltotal;
    RelativeLayout rlbottom;
    private HTTPRequests httprequest;
    /**
     * Sum of getSelectedPrice over the selected services, recomputed by setTotal and compared with
     * minHomePrice before a home booking proceeds.
     */
    private double total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.servicecart);
        ButterKnife.bind(this);//binding
        httprequest = new HTTPRequests(this);
        // Null when no login JSON is stored or it cannot be parsed; it is final so the ibnext
        // listener can read it.
        final RegisterPojo pojo = getLoginData();
        setTotal();

        // With no readable login, both keys are blanked so that isLogin, which tests userid for an
        // empty value, sends the user to LoginAlert.
        if(pojo == null){
            pref.saveStringValue("userid","");
            pref.saveStringValue("loginres","");
        }


        if (Constants.atHome) {
            txtselectservices.setText("Send request to Salon");
        }

        ibnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button disables itself first so repeated taps cannot open the next screen
                // twice; onResume turns it back on.
                if (ibnext.isEnabled()) {
                    ibnext.setEnabled(false);
                    try{
                        // A logged-in user's id, token, mobile and first name go into the
                        // analytics event; a guest's event carries only the stored token.
                        if (pojo != null){
                            new FirebaseLogEvent(getBaseContext()).commonForServiceAndCartPage(pojo.getData().getId(),pojo.getData().getAndroidToken(),pojo.getData().getMobile(),pojo.getData().getFirstName(),getIntent().getStringExtra("salon_name"),"Next_button","","");
                        } else {
                            new FirebaseLogEvent(getBaseContext()).commonForServiceAndCartPage("",pref.getStringValue("token"),"","",getIntent().getStringExtra("salon_name"),"Next_button","","");
                        }
                    }catch (Exception e){
                        // A failure while logging re-enables the button, but openNext still runs
                        // below in either case.
                        ibnext.setEnabled(true);
                        e.printStackTrace();
                    }
                    openNext();
                }
            }
        });

        // The bottom bar leads to the same openNext path as ibnext, without the analytics event.
        rlbottom.setOnClickListener(v ->{
            if (rlbottom.isEnabled()) {
                rlbottom.setEnabled(false);
                openNext();
            }
        });
    }

    /**
     * With minHomePrice "100", a total of 80 shows the minimum-amount dialog and stays here, while
     * 120 passes on to isLogin. A null or empty minimum skips the check; a value that is not a
     * number makes parseDouble throw.
     */
    private void openNext() {
        if (Constants.atHome) {
            if (Constants.minHomePrice != null && Constants.minHomePrice.length() > 0) {
                if (total >= Double.parseDouble(Constants.minHomePrice)) {
                    isLogin();
                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // The dialog can be closed only with OK, whose listener does nothing beyond
                    // the dismissal.
                    builder.setMessage("Minimum amount at this salon for home services is AED " + Constants.minHomePrice + ". Add more services")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();

                }
            } else {
                isLogin();
            }
        } else {
            // Selected services are marked DISABLE and the booking timer fields are zeroed before
            // the service list screen is opened again.
            reset();
            BookingSessionPojo.timerMillisec = 0;
            BookingSessionPojo.timerComplete = false;
            Intent intent = new Intent(getApplicationContext(), BookServiceListActivity.class);
            // getExtras() is dereferenced directly, so this activity must be started with extras
            // that include saloon_id.
            intent.putExtra("saloon_id", getIntent().getExtras().getString("saloon_id"));
            intent.putExtra("salonName", getIntent().getStringExtra("salonName"));
            startActivity(intent);
        }
    }

    /**
     * The checks run in order: an empty stored userid always routes to LoginAlert with
     * from=review. A logged-in user reaches AnimatedClass when
     * BookingSessionPojo.instant_confirm_booking is set, and BookingConfirmed otherwise.
     */
    private void isLogin() {
        if (pref.getStringValue("userid").equalsIgnoreCase("")) {
            Intent intent = new Intent(getApplicationContext(), LoginAlert.class);
            intent.putExtra("from", "review");
            startActivity(intent);

        } else if (BookingSessionPojo.instant_confirm_booking) {
            Intent intent = new Intent(getApplicationContext(), AnimatedClass.class);
            intent.putExtra("saloon_id", getIntent().getExtras().getString("saloon_id"));
            startActivity(intent);
        } else {
            Intent intent = new Intent(getApplicationContext(), BookingConfirmed.class);
            intent.putExtra("saloon_id", getIntent().getExtras().getString("saloon_id"));
            startActivity(intent);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();


        // The list is rebuilt on every resume so edits made on other screens show up. The total
        // and count are recomputed as well.
        setStylistAdapter();
        setTotal();
        // Blanks each selected service's price field; setTotal just above performs the same
        // clearing while summing.
        clearProfPrices();
        // Re-enabling here undoes the self-disable done on tap, so the buttons work again when the
        // user returns from a later screen.
        rlbottom.setEnabled(true);
        ibnext.setEnabled(true);
        rlhair.setEnabled(true);
        // When addMoreService is set, this cart closes as soon as it resumes.
        if (Constants.addMoreService) {
            finish();
        }
    }

    private void setStylistAdapter() {
        ArrayList l_servicename = new ArrayList<>();
        // The adapter gets a new list holding the same service objects, so additions to or
        // removals from the static list appear only after the next resume rebuilds it.
        l_servicename.addAll(BookingSessionPojo.l_serviceselected);

        // Minutes and hours are summed separately and then combined: services of 30 min + 1 h and
        // 45 min + 0 h give min 75, hour 1 and totalmin 75 + 60 = 135, passed to the adapter as
        // text. A non-numeric estimate makes parseInt throw.
        int min = 0, hour = 0, totalmin;
        for (int i = 0; i < BookingSessionPojo.l_serviceselected.size(); i++) {
            min = min + Integer.parseInt(BookingSessionPojo.l_serviceselected.get(i).getEstimatedMinutes());
            hour = hour + Integer.parseInt(BookingSessionPojo.l_serviceselected.get(i).getEstimatedHour());
        }
        totalmin = min + (hour * 60);

        // An empty cart shows the cart_empty toast and finishes the activity.
        if (l_servicename.size() <= 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.cart_empty), Toast.LENGTH_LONG).show();
            finish();
        }
        adap = new ServiceCartAdap(l_servicename, R.layout.servicecartrow, this, totalmin + "");
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvstylist.setLayoutManager(mLayoutManager);
        rvstylist.setAdapter(adap);
    }

    public void clearProfPrices() {
        for (int i = 0; i < BookingSessionPojo.l_serviceselected.size(); i++) {
            // The per-item try keeps a service whose getPrice returns null from stopping the loop
            // over the rest.
            try {
                if (!BookingSessionPojo.l_serviceselected.get(i).getPrice().equalsIgnoreCase("")) {
                    BookingSessionPojo.l_serviceselected.get(i).setPrice("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void httpResponse(String url, String response) {

    }

    /**
     * For two services with selected prices 50 and 30, total becomes 80, the count reads "2" plus
     * the plural services string, the total reads "AED" plus the converted 80, and the title reads
     * "My Services (2)". A single service uses the singular string.
     */
    public void setTotal() {
        int count = 0;
        total = 0;
        for (int i = 0; i < BookingSessionPojo.l_serviceselected.size(); i++) {
            total = total + BookingSessionPojo.l_serviceselected.get(i).getSelectedPrice();
            try {
                if (!BookingSessionPojo.l_serviceselected.get(i).getPrice().equalsIgnoreCase("")) {
                    BookingSessionPojo.l_serviceselected.get(i).setPrice("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // count is assigned only inside the loop, so it stays 0 for an empty list.
            count = BookingSessionPojo.l_serviceselected.size();
        }

        if (count > 0) {
            if (count > 1) {
                txtcount.setText(count + " " + getString(R.string.services));
            } else {
                txtcount.setText(count + " " + getString(R.string.service));
            }

            txttotal.setText("AED " + Utils.getConvertPriceString(total));
            tvTitle.setText("My Services (" + count + ")");
        } else {
            // An empty list clears the count and total text but leaves the title as it was.
            txtcount.setText("");
            txttotal.setText("");
        }
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibback:
                finish();
                break;
            case R.id.rlhair:
                // rlhair repeats the openNext decision under its own enabled guard, which onResume
                // clears.
                if (rlhair.isEnabled()) {
                    rlhair.setEnabled(false);
                    if (Constants.atHome) {
                        if (Constants.minHomePrice != null && Constants.minHomePrice.length() > 0) {
                            if (total >= Double.parseDouble(Constants.minHomePrice)) {
                                isLogin();
                            } else {

                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage("Minimum amount at this salon for home services is AED " + Constants.minHomePrice + ". Add more services")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                            }
                                        });

                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        } else {
                            isLogin();
                        }
                    } else {
                        // Unlike openNext, this branch also resets the date-blocking flag,
                        // ProfPrice, resPojodate, SERVICE_COUNT and blockedSelectedDate globals
                        // before reopening the service list.
                        reset();
                        BookingSessionPojo.timerMillisec = 0;
                        BookingSessionPojo.timerComplete = false;
                        Constants.BLOCK_DATE = false;
                        Constants.ProfPrice = 0.0;
                        Constants.resPojodate = null;
                        Constants.SERVICE_COUNT = 0;
                        Constants.blockedSelectedDate = null;
                        Intent intent = new Intent(getApplicationContext(), BookServiceListActivity.class);
                        intent.putExtra("saloon_id", getIntent().getExtras().getString("saloon_id"));
                        intent.putExtra("salonName", getIntent().getStringExtra("salonName"));
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Returns null both when nothing is stored under loginres and when Gson cannot parse it, so
     * callers treat either case as logged out.
     */
    private RegisterPojo getLoginData() {
        try {
            if (!pref.getStringValue("loginres").equalsIgnoreCase("")) {
                RegisterPojo pojo=new Gson().fromJson(pref.getStringValue("loginres"),RegisterPojo.class);
                return pojo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Marks every selected service DISABLE in place; the null check makes this do nothing when the
     * list does not exist.
     */
    private void reset() {
        if(BookingSessionPojo.l_serviceselected!=null)
        for (int i = 0; i < BookingSessionPojo.l_serviceselected.size(); i++) {
            BookingSessionPojo.l_serviceselected.get(i).serviceStatus = PackageDetailResponse.ServiceStatus.DISABLE;
        }
    }
}
