/*
 * Shows one paged list of a user's appointments or packages, with the kind chosen by the
 * APPOINTMENT_TYPE extra. onCreate reads the extras, creates the single matching adapter and
 * requests the first page; scrolling to the end requests the next page at an offset 10 higher.
 * Each server reply goes through httpResponse to setAdapter, which replaces rows at offset 0 and
 * appends them otherwise. The shared loading flag gates further requests. openAppointmentDetail
 * opens a row in AppointmentDetailActivity, and a successful return removes that row from the
 * upcoming or pending list.
 */
package com.drasalor.booksalonandspa.ui.activity.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.adapter.AppointmentAdapter;
import com.drasalor.booksalonandspa.api.endpoints.RetroEndPoints;
import com.drasalor.booksalonandspa.api.model.appointmentspojo.AppointmentsPOJO;
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo;
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests;
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent;
import com.drasalor.booksalonandspa.utill.Utils;
import com.drasalor.booksalonandspa.utill.logger.Logger;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.json.JSONObject;

public class AllPackageActivity extends BaseActivity implements IHttpresponse {

    // Bound by AllPackageActivity$$ViewBinder
    ImageView ibback;
    TextView tvTitle;
    TextView txtExpiredPackages;
    TextView no_record_text;
    RecyclerView rvschedulePackageList;

    /**
     * setListAdapter creates at most one of these five adapters, chosen by mAppointmentType; the
     * rest stay null for the life of the screen.
     */
    UpcomingAdapter upcomingAdapter;
    PendingAdapter pendingAdapter;
    YourHistoryAdapter yourHistoryAdapter;
    AppointmentAdapter adapter;
    ExpiredPackageAdapter expiredPackageAdapter;
    /**
     * Login response parsed from preferences by getLoginData; it keeps its previous value if
     * parsing throws.
     */
    RegisterPojo regpojo;
    private LinearLayoutManager layoutManager;
    HTTPRequests httprequest;
    /**
     * Last reply parsed in httpResponse; it is serialized to JSON into the intent that opens the
     * expired-packages screen.
     */
    private AppointmentsPOJO appointmentsPOJO;
    /**
     * Adapter row opened by openAppointmentDetail, or -1 when no row is waiting to be removed.
     */
    private int position = -1;
    /**
     * Offset sent with each request. 0 marks the first page, which replaces the list; each later
     * page adds 10 and is appended.
     */
    private int offset = 0;
    /**
     * True while another page may be requested. The scroll listener clears it before fetching, and
     * setAdapter sets it back only when a page returns rows. An empty page or an error reply
     * therefore ends paging.
     */
    private boolean loading = true;
    /**
     * Sent to the server as the type and used to pick the adapter; it stays empty when the extra
     * is absent, and then no adapter is created.
     */
    private String mAppointmentType = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so views inflated by this activity pass through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoinntment_list);
        // Binding must follow setContentView and come before any use of the view fields below.
        ButterKnife.bind(this);
        layoutManager = new LinearLayoutManager(this);
        rvschedulePackageList.setLayoutManager(layoutManager);
        // Extras are read before setListAdapter because the adapter choice depends on
        // mAppointmentType.
        if (getIntent() != null) {
            if (getIntent().hasExtra(Constants.APPOINTMENT_TYPE)) {
                mAppointmentType = getIntent().getStringExtra(Constants.APPOINTMENT_TYPE);
            }
            if (getIntent().hasExtra(Constants.APPOINTMENT_TITLE)) {
                tvTitle.setText(getIntent().getStringExtra(Constants.APPOINTMENT_TITLE));
                // The empty-state text is hidden up front on every titled screen except "Expired
                // Packages"; setAdapter shows it again when the first page comes back empty.
                if (getIntent().getStringExtra(Constants.APPOINTMENT_TITLE) != null && !getIntent().getStringExtra(Constants.APPOINTMENT_TITLE).equals("Expired Packages"))
                    no_record_text.setVisibility(View.GONE);
            }
        }
        setListAdapter();
        // Must exist before fetchAppointment sends through it; its replies return to this
        // activity's httpResponse.
        httprequest = new HTTPRequests(this);
        ibback.setOnClickListener(view -> finish());

        // Only the current-package screen shows the link to expired packages.
        if (mAppointmentType.equalsIgnoreCase("currentPackage"))
            txtExpiredPackages.setVisibility(View.VISIBLE);
        // Starts a new instance of this same activity in expired mode, passing the last fetched
        // reply as JSON and a fixed title.
        txtExpiredPackages.setOnClickListener(view -> {
            Intent intent = new Intent(getBaseContext(), AllPackageActivity.class);
            intent.putExtra(Constants.APPOINTMENT_OBJECT, new Gson().toJson(appointmentsPOJO));
            intent.putExtra(Constants.APPOINTMENT_TYPE, Constants.APP_TYPE_EXPIRED);
            intent.putExtra(Constants.APPOINTMENT_TITLE, "Expired Packages");
            startActivity(intent);
        });
        getLoginData();
        // The analytics event is posted only when a user id is stored, using fields from regpojo
        // loaded just above.
        if (!pref.getStringValue("userid").equalsIgnoreCase("")) {
            new FirebaseLogEvent(this).postUserCheckAppointment(regpojo.getData().getId(), regpojo.getData().getMobile(),
                    Utils.currentDateTime(), regpojo.getData().getAge(), regpojo.getData().getGender());
        }
        // The first page shows the progress overlay; pages fetched from scrolling load without it.
        fetchAppointment(true);
        rvschedulePackageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItemCount = layoutManager.getItemCount();
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // Example: with 10 items and rows 6 to 9 visible, childCount is 4 and seenCount is
                // 10, equal to the total, so offset goes from 0 to 10 and page two is requested. A
                // list with fewer than 5 items never triggers paging.
                int childCount = (layoutManager.findLastVisibleItemPosition() - firstVisiblePosition) + 1;
                int seenCount = firstVisiblePosition + childCount;

                // Load the next page once the last item is visible
                if (loading && (seenCount == totalItemCount) && (seenCount >= 5)) {
                    // Cleared before the request so further scroll events cannot start duplicate
                    // fetches until setAdapter sets it again.
                    loading = false;
                    offset = offset + 10;
                    fetchAppointment(false);
                }
            }
        });

    }

    /**
     * Adapters call this with a row index and appointment id. The index is kept for
     * onActivityResult, and request code 500 ties the result back to this call.
     */
    public void openAppointmentDetail(int position, String appId) {
        this.position = position;
        Intent intent = new Intent(this, AppointmentDetailActivity.class);
        intent.putExtra(Constants.APPOINTMENT_TYPE, mAppointmentType);
        intent.putExtra(Constants.APPOINTMENT_ID, appId);
        startActivityForResult(intent, 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Upcoming is checked before pending, but setListAdapter creates at most one of them, so
        // only this screen's adapter is touched; other list types ignore the result.
        if (resultCode == RESULT_OK && requestCode == 500) {
            try {
                if (upcomingAdapter != null) {
                    upcomingAdapter.removeData(position);
                    position = -1;
                    // When removing the row leaves the list empty, the screen closes instead of
                    // showing an empty list.
                    if (upcomingAdapter.getItemCount() == 0)
                        onBackPressed();
                } else if (pendingAdapter != null) {
                    pendingAdapter.removeData(position);
                    position = -1;
                    if (pendingAdapter.getItemCount() == 0)
                        onBackPressed();
                }
            } catch (Exception e) {
                // Any failure during removal is printed and leaves the screen open.
                e.printStackTrace();
            }

        }
    }

    /**
     * Parses the stored login response into regpojo; any exception is swallowed, leaving regpojo
     * as it was.
     */
    private void getLoginData() {
        try {
            String loginPojo = pref.getStringValue("loginres");
            regpojo = new Gson().fromJson(loginPojo, RegisterPojo.class);

        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void httpResponse(String requestType, String response) {
        // Both progress indicators are hidden for every reply, whether it succeeded or not.
        hideHUD();
        hideHood();
        // An error reply only shows an alert; loading is not set back here, so after a failed page
        // request scrolling fetches no more.
        if (response.equalsIgnoreCase(RetroEndPoints.ERROR)) {
            Utils.showMessageAlert(AllPackageActivity.this, "", getString(R.string.oops_something_wrong), getString(R.string.ok), getString(R.string.no), false,
                    "EVENT_PROMO", null);
        } else {
            // Only the appointments request is handled; this string matches the path passed in
            // fetchAppointment.
            if (requestType.equalsIgnoreCase("v0.1/fetch/specific/appointments")) {
                appointmentsPOJO = new Gson().fromJson(response, AppointmentsPOJO.class);
                setAdapter(appointmentsPOJO);
            }
        }
    }

    /**
     * Chooses the reply's list for the current type. A page with rows sets loading again, then
     * replaces the rows at offset 0 or appends them at later offsets. An empty list or missing
     * data shows the empty-state text and clears the rows only on the first page. On later pages
     * the rows already shown stay visible and paging stays off.
     */
    private void setAdapter(AppointmentsPOJO appointmentsPOJO) {
        try {
            if (mAppointmentType.equalsIgnoreCase(Constants.APP_TYPE_PACKAGE)) {
                if (appointmentsPOJO.getAppointmentData() != null) {
                    if (appointmentsPOJO.getAppointmentData().getCurrentPackageList().size() > 0) {
                        loading = true;
                        rvschedulePackageList.setVisibility(View.VISIBLE);
                        if (offset == 0)
                            adapter.refreshData(appointmentsPOJO.getAppointmentData().getCurrentPackageList());
                        else
                            adapter.appendData(appointmentsPOJO.getAppointmentData().getCurrentPackageList());
                    } else {
                        // Empty first page: the adapter is cleared so no rows from an earlier load
                        // remain behind the empty-state text.
                        if (offset == 0) {
                            no_record_text.setVisibility(View.VISIBLE);
                            rvschedulePackageList.setVisibility(View.GONE);
                            adapter.refreshData(new ArrayList<>());
                        } else {
                            // Empty later page: earlier pages stay on screen, and loading stays
                            // false, so no further page is requested.
                            rvschedulePackageList.setVisibility(View.VISIBLE);
                            no_record_text.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (offset == 0) {
                        no_record_text.setVisibility(View.VISIBLE);
                        rvschedulePackageList.setVisibility(View.GONE);
                        adapter.refreshData(new ArrayList<>());
                    } else {
                        rvschedulePackageList.setVisibility(View.VISIBLE);
                        no_record_text.setVisibility(View.GONE);
                    }
                }
            } else if (mAppointmentType.equalsIgnoreCase(Constants.APP_TYPE_UPCOMING)) {
                // Same flow as the package branch, using the upcoming bookings and
                // upcomingAdapter.
                if (appointmentsPOJO.getAppointmentData() != null) {
                    if (appointmentsPOJO.getAppointmentData().getUpcomingBookingList().size() > 0) {
                        loading = true;
                        rvschedulePackageList.setVisibility(View.VISIBLE);
                        if (offset == 0)
                            upcomingAdapter.refreshData(appointmentsPOJO.getAppointmentData().getUpcomingBookingList());
                        else
                            upcomingAdapter.appendData(appointmentsPOJO.getAppointmentData().getUpcomingBookingList());
                    } else {
                        if (offset == 0) {
                            no_record_text.setVisibility(View.VISIBLE);
                            rvschedulePackageList.setVisibility(View.GONE);
                            upcomingAdapter.refreshData(new ArrayList<>());
                        } else {
                            rvschedulePackageList.setVisibility(View.VISIBLE);
                            no_record_text.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (offset == 0) {
                        no_record_text.setVisibility(View.VISIBLE);
                        rvschedulePackageList.setVisibility(View.GONE);
                        upcomingAdapter.refreshData(new ArrayList<>());
                    } else {
                        rvschedulePackageList.setVisibility(View.VISIBLE);
                        no_record_text.setVisibility(View.GONE);
                    }
                }
            } else if (mAppointmentType.equalsIgnoreCase(Constants.APP_TYPE_PENDING)) {
                // Same flow, using the non-confirmed bookings and pendingAdapter.
                if (appointmentsPOJO.getAppointmentData() != null) {
                    if (appointmentsPOJO.getAppointmentData().getNonConfirmedBookings().size() > 0) {
                        loading = true;
                        rvschedulePackageList.setVisibility(View.VISIBLE);
                        if (offset == 0)
                            pendingAdapter.refreshData(appointmentsPOJO.getAppointmentData().getNonConfirmedBookings());
                        else
                            pendingAdapter.appendData(appointmentsPOJO.getAppointmentData().getNonConfirmedBookings());
                    } else {
                        if (offset == 0) {
                            no_record_text.setVisibility(View.VISIBLE);
                            rvschedulePackageList.setVisibility(View.GONE);
                            pendingAdapter.refreshData(new ArrayList<>());
                        } else {
                            rvschedulePackageList.setVisibility(View.VISIBLE);
                            no_record_text.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (offset == 0) {
                        no_record_text.setVisibility(View.VISIBLE);
                        rvschedulePackageList.setVisibility(View.GONE);
                        pendingAdapter.refreshData(new ArrayList<>());
                    } else {
                        rvschedulePackageList.setVisibility(View.VISIBLE);
                        no_record_text.setVisibility(View.GONE);
                    }
                }
            } else if (mAppointmentType.equalsIgnoreCase(Constants.APP_TYPE_HISTORY)) {
                // Same flow, using the booking history and yourHistoryAdapter.
                if (appointmentsPOJO.getAppointmentData() != null) {
                    if (appointmentsPOJO.getAppointmentData().getHistoryBookingList().size() > 0) {
                        loading = true;
                        rvschedulePackageList.setVisibility(View.VISIBLE);
                        if (offset == 0)
                            yourHistoryAdapter.refreshData(appointmentsPOJO.getAppointmentData().getHistoryBookingList());
                        else
                            yourHistoryAdapter.appendData(appointmentsPOJO.getAppointmentData().getHistoryBookingList());
                    } else {
                        if (offset == 0) {
                            no_record_text.setVisibility(View.VISIBLE);
                            rvschedulePackageList.setVisibility(View.GONE);
                            yourHistoryAdapter.refreshData(new ArrayList<>());
                        } else {
                            rvschedulePackageList.setVisibility(View.VISIBLE);
                            no_record_text.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (offset == 0) {
                        no_record_text.setVisibility(View.VISIBLE);
                        rvschedulePackageList.setVisibility(View.GONE);
                        yourHistoryAdapter.refreshData(new ArrayList<>());
                    } else {
                        rvschedulePackageList.setVisibility(View.VISIBLE);
                        no_record_text.setVisibility(View.GONE);
                    }
                }
            } else if (mAppointmentType.equalsIgnoreCase(Constants.APP_TYPE_EXPIRED)) {
                // Same flow, using the expired packages and expiredPackageAdapter.
                if (appointmentsPOJO.getAppointmentData() != null) {
                    if (appointmentsPOJO.getAppointmentData().getExpirePackageList().size() > 0) {
                        loading = true;
                        rvschedulePackageList.setVisibility(View.VISIBLE);
                        if (offset == 0)
                            expiredPackageAdapter.refreshData(appointmentsPOJO.getAppointmentData().getExpirePackageList());
                        else
                            expiredPackageAdapter.appendData(appointmentsPOJO.getAppointmentData().getExpirePackageList());
                    } else {
                        if (offset == 0) {
                            no_record_text.setVisibility(View.VISIBLE);
                            rvschedulePackageList.setVisibility(View.GONE);
                            expiredPackageAdapter.refreshData(new ArrayList<>());
                        } else {
                            rvschedulePackageList.setVisibility(View.VISIBLE);
                            no_record_text.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (offset == 0) {
                        no_record_text.setVisibility(View.VISIBLE);
                        rvschedulePackageList.setVisibility(View.GONE);
                        expiredPackageAdapter.refreshData(new ArrayList<>());
                    } else {
                        rvschedulePackageList.setVisibility(View.VISIBLE);
                        no_record_text.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while reading the reply or updating an adapter is printed, and the
            // list stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * Sends the request only when a network is available; otherwise nothing is sent and no reply
     * arrives. The JSON body carries the type, the stored user id and the current offset.
     */
    private void fetchAppointment(boolean showProgress) {
        if (Utils.isInternetAvilable(this)) {
            if (showProgress)
                showHood();
            try {
                JSONObject jobj1 = new JSONObject();
                jobj1.put("type", mAppointmentType);
                jobj1.put("userId", pref.getStringValue("userid"));
                jobj1.put("offset", (offset));
                httprequest.getSpecificAppointmentData(TAG, jobj1.toString(), "v0.1/fetch/specific/appointments");

            } catch (Exception e) {
                // A failure building or sending the request is only logged, so no reply comes
                // back.
                Logger.i(TAG, e.toString());
            }

        }
    }

    /**
     * Creates the one adapter that matches mAppointmentType and attaches it; any other value
     * leaves the list without an adapter. Package lists use the package row layout, and booking
     * lists use the appointment row layout.
     */
    private void setListAdapter() {
        if (mAppointmentType.equalsIgnoreCase("expiredPackage")) {
            expiredPackageAdapter = new ExpiredPackageAdapter(new ArrayList<>(), R.layout.layout_package_schedule,
                    this, 2);
            rvschedulePackageList.setAdapter(expiredPackageAdapter);
        } else if (mAppointmentType.equalsIgnoreCase("currentPackage")) {
            adapter = new AppointmentAdapter(new ArrayList<>(), R.layout.layout_package_schedule, this, 2);
            rvschedulePackageList.setAdapter(adapter);
        } else if (mAppointmentType.equalsIgnoreCase("upcomingBooking")) {
            upcomingAdapter = new UpcomingAdapter(new ArrayList<>(), R.layout.layout_upcoming_appointment, this, 2);
            rvschedulePackageList.setAdapter(upcomingAdapter);
        } else if (mAppointmentType.equalsIgnoreCase("nonConfirmedBookings")) {
            pendingAdapter = new PendingAdapter(new ArrayList<>(), R.layout.layout_upcoming_appointment, this, 2);
            rvschedulePackageList.setAdapter(pendingAdapter);
        } else if (mAppointmentType.equalsIgnoreCase("historyBooking")) {
            // The history adapter is built without the trailing 2 that the other four receive.
            yourHistoryAdapter = new YourHistoryAdapter(new ArrayList<>(), R.layout.layout_upcoming_appointment, this);
            rvschedulePackageList.setAdapter(yourHistoryAdapter);
        }
    }
}
