/*
 * Shows the signed-in user's appointment dashboard: packages to schedule, upcoming, pending and
 * past bookings, plus a bottom navigation bar. onCreate binds the views, marks the appointment tab
 * and wires each "see all" link to AllPackageActivity, passing the latest response as JSON. It
 * then picks the booking prompt or the scroll area from the stored user id and login JSON.
 * onResume requests all appointments each time the screen returns. httpResponse receives the
 * request key in val and the body in filePath, parses the fetch result into pojo and calls
 * setAdapter to fill the four sections. pref, TAG, showHood and hideHood are inherited.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.adapter.AppointmentAdapter;
import com.drasalor.booksalonandspa.api.endpoints.RetroEndPoints;
import com.drasalor.booksalonandspa.api.model.appointmentspojo.AppointmentsPOJO;
import com.drasalor.booksalonandspa.api.model.appointmentspojo.Datum;
import com.drasalor.booksalonandspa.api.model.bookingcancel.BookingCancelPojo;
import com.drasalor.booksalonandspa.api.model.bookingdetail.Booking;
import com.drasalor.booksalonandspa.api.model.bookingdetail.BookingDetailPojo;
import com.drasalor.booksalonandspa.api.model.registermodel.ProfileUpdateModel;
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo;
import com.drasalor.booksalonandspa.api.model.salondetailmodel.SalonDetailPOJO;
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo;
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests;
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.search.ui.Search;
import com.drasalor.booksalonandspa.ui.activity.appointment.AllPackageActivity;
import com.drasalor.booksalonandspa.ui.activity.appointment.ModifyAppointmentActivity;
import com.drasalor.booksalonandspa.ui.activity.appointment.PendingAdapter;
import com.drasalor.booksalonandspa.ui.activity.appointment.UpcomingAdapter;
import com.drasalor.booksalonandspa.ui.activity.appointment.YourHistoryAdapter;
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent;
import com.drasalor.booksalonandspa.utill.Utils;
import com.drasalor.booksalonandspa.utill.logger.Logger;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class AppointmentActivity extends BaseActivity implements IHttpresponse {

    // Views are bound by AppointmentActivity$$ViewBinder
    ImageView ibback;
    /**
     * The booking prompt, shown to signed-out users or when no section has anything to list. Its
     * visibility is set by onCreate, onResume and setAdapter, and whichever of them runs last
     * decides it.
     */
    RelativeLayout rlhair;
    TextView tvTitle;
    RelativeLayout rloffers;
    RelativeLayout rlUpcomingAppointment;
    RelativeLayout rlPendingAppointment;
    RelativeLayout rlYourHistory;
    LinearLayout llAppointmentView;
    RecyclerView rvschedulePackageList;
    RecyclerView rvUpcominglist;
    RecyclerView rvPendinglist;
    LinearLayout layoutEmptyAppointment;
    TextView tvBook;
    RecyclerView rvHistorylist;
    TextView txtseeAllExpiredPackage;
    TextView txtseeAllPackage;
    TextView txtseeAllUpcomingAppointment;
    TextView txtseeAllPendingAppointment;
    TextView txtseeAllYourHistory;
    /**
     * Holds all four sections. It is hidden in favor of rlhair when no user id is stored or no
     * login JSON can be read.
     */
    NestedScrollView layoutScroll;
    TextView tv_upcoming_appointment;
    TextView tv_pending_appointment;
    ImageView ibhome;
    TextView tvHome;
    ImageView ibsearch;
    TextView tvSearch;
    ImageView ibBookOnline;
    TextView tv_bookonline;
    ImageView ibappointment;
    TextView tv_appointment;
    ImageView ibaccount;
    TextView tv_account;
    
    /**
     * Built in onCreate with this activity, which implements IHttpresponse, as its argument.
     * fetchData and clearAllCart both send their requests through it.
     */
    HTTPRequests httprequest;
    String bookingID = "";
    YourHistoryAdapter yourHistoryAdapter;
    PendingAdapter pendingAdapter;
    UpcomingAdapter upcomingAdapter;
    Intent intent;
    /**
     * The package adapter, kept so that onActivityResult can clear its cart. It stays null until a
     * response with at least one current package has arrived.
     */
    AppointmentAdapter adapter;
    /**
     * The last parsed fetch-all response. It is null until the first response arrives, and each
     * "see all" listener serializes it as-is into the intent it starts.
     */
    AppointmentsPOJO pojo;
    Datum datum;
    /**
     * The cached login profile, filled by getLoginData. It stays null when no login JSON is
     * stored, and the Firebase calls test it before they read from it.
     */
    RegisterPojo regpojo;


    /**
     * Wrapping the base context with ViewPump lets its interceptors act on every view this
     * activity inflates. This has to happen here, before onCreate inflates the layout.
     */
    @Override protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointmentlist);
        // Must follow setContentView, because the binder looks up views in the inflated layout.
        // Every view field used below is null until this call returns.
        ButterKnife.bind(this);
        tvTitle.setText("Appointments");
        this.httprequest = new HTTPRequests(this);
        // Reads the bound tab views, so it can only run after ButterKnife.bind.
        setSelectedTab();

        ibback.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
               finish();
            }
        });


        txtseeAllExpiredPackage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                Intent intent = new Intent(getBaseContext(), AllPackageActivity.class);
                // pojo is serialized when the link is tapped, so the next screen sees the latest
                // response. Before any response has arrived it is null, and Gson writes the JSON
                // literal null.
                intent.putExtra(Constants.APPOINTMENT_OBJECT, new Gson().toJson(pojo));
                // The type extra tells AllPackageActivity which list inside the JSON to show. The
                // five "see all" listeners differ only in this type and in the title.
                intent.putExtra(Constants.APPOINTMENT_TYPE, Constants.APP_TYPE_EXPIRED);
                intent.putExtra(Constants.APPOINTMENT_TITLE, "Expired Packages");

                startActivity(intent);

            }
        });


        txtseeAllPackage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                Intent intent = new Intent(getBaseContext(), AllPackageActivity.class);
                intent.putExtra(Constants.APPOINTMENT_OBJECT, new Gson().toJson(pojo));
                intent.putExtra(Constants.APPOINTMENT_TYPE, Constants.APP_TYPE_PACKAGE);
                intent.putExtra(Constants.APPOINTMENT_TITLE, "Packages to Schedule");

                startActivity(intent);

            }
        });


        txtseeAllUpcomingAppointment.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                Intent intent = new Intent(getBaseContext(), AllPackageActivity.class);
                intent.putExtra(Constants.APPOINTMENT_OBJECT, new Gson().toJson(pojo));
                intent.putExtra(Constants.APPOINTMENT_TYPE, Constants.APP_TYPE_UPCOMING);
                intent.putExtra(Constants.APPOINTMENT_TITLE, "Upcoming Appointments");

                startActivity(intent);

            }
        });


        txtseeAllPendingAppointment.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                Intent intent = new Intent(getBaseContext(), AllPackageActivity.class);
                intent.putExtra(Constants.APPOINTMENT_OBJECT, new Gson().toJson(pojo));
                intent.putExtra(Constants.APPOINTMENT_TYPE, Constants.APP_TYPE_PENDING);
                intent.putExtra(Constants.APPOINTMENT_TITLE, AppointmentActivity.this.getString(R.string.pending_appointments));

                startActivity(intent);

            }
        });

        txtseeAllYourHistory.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), AllPackageActivity.class);
                intent.putExtra(Constants.APPOINTMENT_OBJECT, new Gson().toJson(pojo));
                intent.putExtra(Constants.APPOINTMENT_TYPE, Constants.APP_TYPE_HISTORY);
                intent.putExtra(Constants.APPOINTMENT_TITLE, "Your History");
                startActivity(intent);
            }
        });

        // The progress indicator is shown only when a fetch will follow in onResume, that is when
        // the device is online and a user id is stored. httpResponse hides it again.
        if ((Utils.isInternetAvilable(this)) && (!pref.getStringValue("userid")
                .equalsIgnoreCase(""))) {
            showHood();
        }
        // Called here for its side effect of filling regpojo, which the Firebase event below
        // reads. Its return value is ignored at this point.
        getLoginData();


        rlhair.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SalonListScreen.class);
                intent.putExtra("type", "AllOnlineSalon");
                FirebaseLogEvent.BOOK_ONLINE_FROM = "book online icon";
                startActivity(intent);
            }
        });
        tvBook.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SalonListScreen.class);
                intent.putExtra("type", "AllOnlineSalon");
                FirebaseLogEvent.BOOK_ONLINE_FROM = "book online icon";
                startActivity(intent);
            }
        });

        try {

            // A null getData() result raises a NullPointerException. The surrounding catch keeps
            // that from stopping onCreate.
            if (regpojo != null) {
                if (!pref.getStringValue("userid").equalsIgnoreCase("")) {
                    new FirebaseLogEvent(this).postUserCheckAppointment(regpojo.getData()
                                    .getId(), regpojo.getData()
                                    .getMobile(), Utils.currentDateTime(), regpojo.getData()
                                    .getAge(),
                            regpojo.getData()
                                    .getGender());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // There are three outcomes. With no user id the prompt shows and the scroll area
            // hides. A user id with parseable login JSON shows the scroll area, and a user id
            // without login JSON falls back to the prompt. setAdapter may change rlhair again once
            // the fetch returns.
            if (pref.getStringValue("userid").equalsIgnoreCase("")) {
                rlhair.setVisibility(View.VISIBLE);
                layoutScroll.setVisibility(View.GONE);
            } else {
                if (getLoginData() != null) {
                    rlhair.setVisibility(View.GONE);
                    layoutScroll.setVisibility(View.VISIBLE);
                } else {
                    rlhair.setVisibility(View.VISIBLE);
                    layoutScroll.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs on every onCreate, even for signed-out users. The request is keyed by the device
        // token, not the user id.
        clearAllCart();
    }


    /**
     * The bottom-bar dispatch, invoked by the binder's debounced listeners. Home, Account and
     * Search finish this activity after starting the next screen, so pressing back does not return
     * here. Book Online leaves this activity on the stack.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
        case R.id.layoutHome:
            Intent intent = new Intent(getApplicationContext(), HomeScreen.class);
            startActivity(intent);
            finish();
            break;
        case R.id.layoutAccount:

            try {
                // Without a cached profile the event is logged with an empty id and the stored
                // device token instead of the profile's values.
                if (regpojo == null) {
                    new FirebaseLogEvent(this).commonEvent("",
                            pref.getStringValue("token"), "Profile_me_tab");
                } else {
                    new FirebaseLogEvent(this).commonEvent(regpojo.getData()
                                    .getId(), regpojo.getData()
                                    .getAndroidToken(),
                            "Profile_me_tab");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent profileScreen = new Intent(getApplicationContext(), ProfileScreen.class);
            startActivity(profileScreen);
            finish();
            break;
        case R.id.layoutBookOnline:
            Intent salondetailscreen = new Intent(getApplicationContext(), SalonListScreen.class);
            salondetailscreen.putExtra("type", "AllOnlineSalon");

            startActivity(salondetailscreen);
            break;
        case R.id.layoutSearch:
            // Highlights the search tab and greys out the others, the reverse of what
            // setSelectedTab does for the appointment tab.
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
                if (regpojo == null) {
                    new FirebaseLogEvent(this).commonEvent("",
                            pref.getStringValue("token"), "Search_button_on_home_page");
                } else {
                    new FirebaseLogEvent(this).commonEvent(regpojo.getData()
                                    .getId(), regpojo.getData()
                                    .getAndroidToken(),
                            "Search_button_on_home_page");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            startActivity(new Intent(getApplicationContext(), Search.class));
            finish();
            break;
        default:
            break;
        }
    }


    /**
     * Parses the stored login JSON on every call and caches the result in regpojo. It returns null
     * when nothing is stored or when parsing throws. If parsing throws, regpojo keeps its earlier
     * value, because the assignment never happens.
     */
    private RegisterPojo getLoginData() {
        try {
            if (!pref.getStringValue("loginres").equalsIgnoreCase("")) {
                regpojo = new Gson().fromJson(pref.getStringValue("loginres"),
                        RegisterPojo.class);
                return regpojo;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Shows a dialog the user cannot cancel, with only an OK button that dismisses it. On Lollipop
     * and later it uses the Material alert theme.
     */
    private void displayAlert(String message) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(AppointmentActivity.this,
                    android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(AppointmentActivity.this);
        }
        builder.setCancelable(false);
        builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * The third argument is the endpoint path, the same string that httpResponse compares val
     * against. newkey is sent as the string "0". If building the JSON throws, the error is only
     * logged and no request is sent.
     */
    private void fetchData() {
        try {
            JSONObject job = new JSONObject();
            job.put("userId", pref.getStringValue("userid"));
            job.put("newkey", "0");
            this.httprequest.getAppointmentData(TAG, job.toString(), "v0.1/fetch/all/appointments");
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Clears the static timer flag every time the screen returns, before anything else here
        // runs.
        BookingSessionPojo.timerComplete = false;
        if ((Utils.isInternetAvilable(this))) {

            // Signed-out users get the booking prompt instead of a request. Offline users see only
            // a toast, and the screen keeps whatever it showed before.
            if (!pref.getStringValue("userid").equalsIgnoreCase("")) {
                fetchData();

            }
            else{
                rlhair.setVisibility(View.VISIBLE);
                rvschedulePackageList.setVisibility(View.GONE);
                rvUpcominglist.setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(AppointmentActivity.this, getString(R.string.no_internet),
                    Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Returns early on the RetroEndPoints.ERROR marker, before any parsing. After that the
     * branches are tested in order. Any exception from parsing, a null field or a failed number
     * parse is logged and swallowed, which leaves the screen as it was.
     */
    @Override public void httpResponse(String val, String filePath) {
        hideHood();
        try {
            if (filePath.equalsIgnoreCase(RetroEndPoints.ERROR)) {
                Utils.showMessageAlert(AppointmentActivity.this, "",
                        getString(R.string.oops_something_wrong), getString(R.string.ok), getString(R.string.no),
                        false, "EVENT_PROMO", null);
                return;
            }
            if (val.equalsIgnoreCase("v0.1/fetch/all/appointments")) {
                Gson gson = new Gson();
                // Replaces the whole previous response. setAdapter then rebuilds every section
                // from this one.
                pojo = gson.fromJson(filePath, AppointmentsPOJO.class);
                setAdapter();
            } else if ("bookingcancel".equalsIgnoreCase(val)) {
                BookingCancelPojo pojoCancel = new Gson().fromJson(filePath, BookingCancelPojo.class);
                // The refund type selects the message. "Full Refund" and "Cash Refund" are matched
                // ignoring case. contains is case-sensitive, so only a lowercase "partial" selects
                // the amount message.
                if (pojoCancel.getRefundType() != null) {
                    if (pojoCancel.getRefundType()
                            .equalsIgnoreCase("Full Refund")) {
                        displayAlert(
                                "Your booking is sucessfully cancelled, you will receive full "
                                        + "refund");
                    } else if (pojoCancel.getRefundType()
                            .equalsIgnoreCase("Cash Refund")) {
                        displayAlert("Your booking is sucessfully cancelled");
                    } else if (pojoCancel.getRefundType()
                            .contains("partial")) {
                        displayAlert(
                                "Your booking is sucessfully cancelled, your total refund amount "
                                        + "is AED" + pojoCancel.getPrice());
                    }
                } else if (pojoCancel.getMessage()
                        .contains("2")) {
                    // Reached only when the refund type is null and the message contains the digit
                    // 2. Any other message shows no dialog at all.
                    displayAlert(
                            "Sorry you cannot cancel 2 hours before the appointment. Please call "
                                    + "the salon directly");
                }
                // Any cancel response, whatever its outcome, triggers a fetch of the full list so
                // the screen matches the server.
                if ((Utils.isInternetAvilable(this))) {
                    fetchData();
                } else {
                    Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG)
                            .show();
                }
            } else if (val.equalsIgnoreCase("bookingDetails")) {
                Gson gson = new Gson();
                BookingDetailPojo pojo = gson.fromJson(filePath, BookingDetailPojo.class);
                List<Booking> bookingList = pojo.getData()
                        .getBooking();

                // Highest priority first
                Collections.sort(bookingList, new Comparator<Booking>() {
                    @Override public int compare(Booking lhs, Booking rhs) {
                        // Comparing rhs to lhs reverses the natural order. For example, priorities
                        // "1", "3" and "2" sort as 3, 2, 1. A non-numeric priority makes parseInt
                        // throw, which ends in the outer catch.
                        return Integer.valueOf(Integer.parseInt(rhs.getPriority()))
                                .compareTo(Integer.parseInt(lhs.getPriority()));
                    }
                });
                pojo.getData()
                        .setBooking(bookingList);
                gson.toJson(pojo);

                // Clears the static modify amount, the selected professional and the selected
                // services, so a later modify flow starts empty.
                Constants.modifyAmount = 0;
                Constants.isModifyAmount = false;

                ModifyAppointmentActivity.profid = "";
                ModifyAppointmentActivity.l_services.clear();
                BookingSessionPojo.timerComplete = false;

            } else if (val.equalsIgnoreCase("v0.1/salon/details")) {

                hideHUD();
                Gson gson = new Gson();
                SalonDetailPOJO detaiPojo = gson.fromJson(filePath, SalonDetailPOJO.class);

                // A null is_diamond leaves Constants.isSalonDiamong as it was. Otherwise "0" sets
                // it to false and any other integer, such as "1", sets it to true.
                if (detaiPojo.getData()
                        .getis_diamond() != null) {
                    if (Integer.parseInt(gson.fromJson(filePath, SalonDetailPOJO.class)
                            .getData()
                            .getis_diamond()) == 0) {
                        Constants.isSalonDiamong = false;
                    } else {
                        Constants.isSalonDiamong = true;
                    }
                }
            }
            // A plain if, not an else-if, so it is checked after whichever branch above ran. A
            // body of "fail" is skipped, and any code other than 200 shows the new-version prompt.
            if (val.equalsIgnoreCase("platfrom")) {
                if (!filePath.equalsIgnoreCase("fail")) {
                    Gson gson = new Gson();
                    ProfileUpdateModel profileUpdate = gson.fromJson(filePath, ProfileUpdateModel.class);
                    if (profileUpdate.getCode() != 200) {
                        Utils.newVersionAvailable(AppointmentActivity.this, getLayoutInflater());
                    }
                }
            }
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Rebuilds all four sections from pojo on every fetch, creating new adapters and layout
     * managers each time. Each section's list appears when it is non-empty. The closing check
     * shows the booking prompt only when every section header is GONE. A null list inside the
     * appointment data throws into httpResponse's catch.
     */
    private void setAdapter() {

        // Turning nested scrolling off lets these lists move with the outer NestedScrollView
        // instead of scrolling on their own.
        rvschedulePackageList.setNestedScrollingEnabled(false);
        rvUpcominglist.setNestedScrollingEnabled(false);
        rvHistorylist.setNestedScrollingEnabled(false);

        // Reset before the sections run. The upcoming branch shows the empty-state layout again
        // when it has nothing to list.
        layoutEmptyAppointment.setVisibility(View.GONE);
        rlhair.setVisibility(View.GONE);
        tv_upcoming_appointment.setText("Upcoming Appointments");

        if (pojo.getAppointmentData() != null) {

            /**
             * Packages List
             */
            if (pojo.getAppointmentData()
                    .getCurrentPackageList()
                    .size() > 0) {
                adapter = new AppointmentAdapter(
                        pojo.getAppointmentData().getCurrentPackageList(),
                        R.layout.layout_package_schedule, this, 1);
                LinearLayoutManager manager = new LinearLayoutManager(this);
                rvschedulePackageList.setLayoutManager(manager);
                rvschedulePackageList.setAdapter(adapter);

                rloffers.setVisibility(View.VISIBLE);
                rvschedulePackageList.setVisibility(View.VISIBLE);

                // With exactly one package the single row is the whole list, so the link hides.
                // With two or more packages it appears.
                if (pojo.getAppointmentData()
                        .getCurrentPackageList()
                        .size() > 1) {
                    txtseeAllPackage.setVisibility(View.VISIBLE);
                } else {
                    txtseeAllPackage.setVisibility(View.GONE);
                }
            } else {
                rloffers.setVisibility(View.GONE);
                rvschedulePackageList.setVisibility(View.GONE);

            }

            /**
             * Upcoming Bookings List
             */

            if (pojo.getAppointmentData()
                    .getUpcomingBookingList()
                    .size() > 0) {
                upcomingAdapter = new UpcomingAdapter(pojo.getAppointmentData()
                        .getUpcomingBookingList(), R.layout.layout_upcoming_appointment, this, 1);
                LinearLayoutManager manager = new LinearLayoutManager(this);
                rvUpcominglist.setLayoutManager(manager);
                rvUpcominglist.setAdapter(upcomingAdapter);
                rlUpcomingAppointment.setVisibility(View.VISIBLE);
                rvUpcominglist.setVisibility(View.VISIBLE);
                tv_upcoming_appointment.setVisibility(View.VISIBLE);
                layoutEmptyAppointment.setVisibility(View.GONE);
                this.tv_upcoming_appointment.setText("Upcoming Appointments");
                // This visibility is provisional. The size check just below sets the final state.
                txtseeAllUpcomingAppointment.setVisibility(View.VISIBLE);

                if (pojo.getAppointmentData()
                        .getUpcomingBookingList()
                        .size() > 1) {
                    txtseeAllUpcomingAppointment.setVisibility(View.VISIBLE);
                } else {
                    txtseeAllUpcomingAppointment.setVisibility(View.GONE);
                }
            } else {
                // An empty upcoming list keeps its section visible, with the "No Upcoming
                // Appointments" header and the empty-state layout.
                rvUpcominglist.setVisibility(View.GONE);
                rlUpcomingAppointment.setVisibility(View.VISIBLE);
                txtseeAllUpcomingAppointment.setVisibility(View.GONE);
                layoutEmptyAppointment.setVisibility(View.VISIBLE);
                tv_upcoming_appointment.setText("No Upcoming Appointments");
            }

            /**
             * Pending Bookings List
             */
            if (pojo.getAppointmentData()
                    .getNonConfirmedBookings()
                    .size() > 0) {
                pendingAdapter = new PendingAdapter(pojo.getAppointmentData()
                        .getNonConfirmedBookings(), R.layout.layout_upcoming_appointment, this, 1);
                LinearLayoutManager manager = new LinearLayoutManager(this);
                rvPendinglist.setLayoutManager(manager);
                rvPendinglist.setAdapter(pendingAdapter);
                rlPendingAppointment.setVisibility(View.VISIBLE);
                rvPendinglist.setVisibility(View.VISIBLE);
                tv_pending_appointment.setVisibility(View.VISIBLE);
                tv_pending_appointment.setText(getString(R.string.pending_appointments));
                txtseeAllPendingAppointment.setVisibility(View.VISIBLE);

                if (pojo.getAppointmentData()
                        .getNonConfirmedBookings()
                        .size() > 1) {
                    txtseeAllPendingAppointment.setVisibility(View.VISIBLE);
                } else {
                    txtseeAllPendingAppointment.setVisibility(View.GONE);
                }
            } else {
                // The pending section also stays visible when empty; only its header, list and
                // link hide.
                rvPendinglist.setVisibility(View.GONE);
                rlPendingAppointment.setVisibility(View.VISIBLE);
                txtseeAllPendingAppointment.setVisibility(View.GONE);
                tv_pending_appointment.setVisibility(View.GONE);
            }

            /**
             * Your History List, showing at most two entries here
             */
            if (pojo.getAppointmentData()
                    .getHistoryBookingList()
                    .size() > 0) {
                List list = new ArrayList<>();

                // At most two history entries are shown here. With 5 entries, indices 0 and 1 are
                // copied and the link shows. With 2 or fewer entries all of them are copied and
                // the link hides. The threshold is 2, where the other sections use 1.
                if (pojo.getAppointmentData()
                        .getHistoryBookingList()
                        .size() > 2) {
                    for (int i = 0; i < 2; i++) {
                        list.add(pojo.getAppointmentData()
                                .getHistoryBookingList()
                                .get(i));
                    }
                    txtseeAllYourHistory.setVisibility(View.VISIBLE);
                } else {
                    list.addAll(pojo.getAppointmentData()
                            .getHistoryBookingList());
                    txtseeAllYourHistory.setVisibility(View.GONE);
                }

                yourHistoryAdapter = new YourHistoryAdapter(list,
                        R.layout.layout_upcoming_appointment, this);
                LinearLayoutManager manager = new LinearLayoutManager(this);
                rvHistorylist.setLayoutManager(manager);
                rvHistorylist.setAdapter(yourHistoryAdapter);
                rlYourHistory.setVisibility(View.VISIBLE);
                rvHistorylist.setVisibility(View.VISIBLE);
            } else {
                rlYourHistory.setVisibility(View.GONE);
                rvHistorylist.setVisibility(View.GONE);
            }
            // Revealed only once the appointment data has been applied to all four sections.
            llAppointmentView.setVisibility(View.VISIBLE);
        } else {
            // With no appointment data at all, every section and list hides and the prompt shows.
            rlhair.setVisibility(View.VISIBLE);
            rloffers.setVisibility(View.GONE);
            rlUpcomingAppointment.setVisibility(View.GONE);
            rlYourHistory.setVisibility(View.GONE);
            rlPendingAppointment.setVisibility(View.GONE);
            rvPendinglist.setVisibility(View.GONE);
            rvschedulePackageList.setVisibility(View.GONE);
            rvUpcominglist.setVisibility(View.GONE);
            rvHistorylist.setVisibility(View.GONE);
        }

        // Can only be true after the null appointment-data branch, because the upcoming and
        // pending branches leave their sections visible even when empty.
        if (rloffers.getVisibility() == View.GONE && rlUpcomingAppointment.getVisibility()
                == View.GONE && rlPendingAppointment.getVisibility() == View.GONE
                && rlYourHistory.getVisibility() == View.GONE) {

            rlhair.setVisibility(View.VISIBLE);
            layoutEmptyAppointment.setVisibility(View.GONE);
            tv_upcoming_appointment.setVisibility(View.GONE);
            // Restores the header text in case an earlier pass had set it to the empty message.
            tv_upcoming_appointment.setText("Upcoming Appointments");

        } else {
            rlhair.setVisibility(View.GONE);
        }
    }


    /**
     * Marks appointments as the current tab: its icon uses the enabled drawable and red text, and
     * the other four tabs use the disabled drawables and gray.
     */
    private void setSelectedTab() {
        ibhome.setImageResource(R.drawable.home_disable);
        tvHome.setTextColor(getResources().getColor(R.color.gray_1));
        ibsearch.setImageResource(R.drawable.search_disable);
        tvSearch.setTextColor(getResources().getColor(R.color.gray_1));
        ibappointment.setImageResource(R.drawable.calendar_enable);
        tv_appointment.setTextColor(getResources().getColor(R.color.redtext));
        ibBookOnline.setImageResource(R.drawable.smartphone_disable);
        tv_bookonline.setTextColor(getResources().getColor(R.color.gray_1));
        ibaccount.setImageResource(R.drawable.account_disable);
        tv_account.setTextColor(getResources().getColor(R.color.gray_1));
    }


    /**
     * For request 5003 with RESULT_OK (-1), clears the package adapter's cart, passing false.
     * Nothing happens if no package list has created the adapter yet.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5003) {
            if (resultCode == -1) {
                if (this.adapter != null) {
                    this.adapter.clearCart(false);
                }
            }
        }
    }


    /**
     * Sends the stored device token to the remove-cart endpoint under the key "Clear Cart".
     * httpResponse has no branch for that key, so a successful reply only hides the progress
     * indicator.
     */
    private void clearAllCart() {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deviceId", pref.getStringValue("token"));
            this.httprequest.callAPI("Clear Cart", jsonObject.toString(), "v0.1/remove/cart");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
