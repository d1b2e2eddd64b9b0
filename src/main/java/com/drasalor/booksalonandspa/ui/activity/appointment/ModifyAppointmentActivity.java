/*
 * Lets a user reschedule an existing cart booking, either one professional and time slot per
 * service or, for express booking, one start time that chains every service back to back. onCreate
 * loads the cart from the "appontmentData" extra into the static l_services list, requests the
 * bookable dates and starts a countdown that releases temporary holds when it ends. Date and slot
 * choices drive server requests, and every reply returns through httpResponse, which branches on
 * the caller string. The last reply refills BookingSessionPojo and then opens payment or submits
 * the package modification. The servicePosition cursor, selectedProf, selectedTime and the status
 * of each service decide which service is being scheduled next.
 */
package com.drasalor.booksalonandspa.ui.activity.appointment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.adapter.salonadapter.ProfDateAdapter;
import com.drasalor.booksalonandspa.adapter.salonadapter.ProfTimeAdap;
import com.drasalor.booksalonandspa.adapter.salonadapter.ProfessionalAdapter;
import com.drasalor.booksalonandspa.api.endpoints.RetroEndPoints;
import com.drasalor.booksalonandspa.api.model.profdates.Date;
import com.drasalor.booksalonandspa.api.model.profdates.ProfDatePojo;
import com.drasalor.booksalonandspa.api.model.proftimepojo.ProfDateTimePojo;
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo;
import com.drasalor.booksalonandspa.api.model.selectprofessional.ProfessionalSchedulePojo;
import com.drasalor.booksalonandspa.api.model.servicelistmodel.Datum;
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo;
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests;
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.payment.PaymentModifyActivity;
import com.drasalor.booksalonandspa.search.model.CartData;
import com.drasalor.booksalonandspa.search.model.Details;
import com.drasalor.booksalonandspa.search.model.FilterModel;
import com.drasalor.booksalonandspa.ui.activity.AppointmentActivity;
import com.drasalor.booksalonandspa.ui.activity.packages.model.PackageDetailResponse;
import com.drasalor.booksalonandspa.ui.activity.servicebook.adapter.ServiceAdapter;
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent;
import com.drasalor.booksalonandspa.utill.GlideLoader;
import com.drasalor.booksalonandspa.utill.TimeFormate;
import com.drasalor.booksalonandspa.utill.Utils;
import com.drasalor.booksalonandspa.utill.logger.Logger;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ModifyAppointmentActivity extends BaseActivity implements IHttpresponse {
    /**
     * Static, so one timer is shared by every instance of this screen. It is cancelled by
     * onBackPressed, by timer() before a restart, by showDialog and when payment opens.
     */
    public static CountDownTimer countDownTimer;
    ImageView ibback, salonImage;
    TextView tv_date, tvTitle, tvSubTitle, tvDuration, tv_confirm_schedule, tv_edit;
    RecyclerView rv_services;
    /**
     * One entry per cart detail, in cart order. setTotal and updateCartData clear and rebuild it.
     * Each entry carries serviceStatus (ENABLE marks the service to schedule next, CONFIRM a
     * scheduled one, DISABLE the rest), plus selectedProf, selectedTime, slot and end time.
     * updateCartData publishes it through BookingSessionPojo.l_serviceselected.
     */
    public static ArrayList<Datum> l_services = new ArrayList<>();
    private ProfessionalAdapter professionalAdapter;
    private ProfTimeAdap profTimeAdapter;
    private ServiceAdapter serviceListAdapter;
    /**
     * The committed booking date as "yyyy-MM-dd". It comes from the cart, from the first available
     * date in the dates reply, or from the date adapter's tempSelectedDate when a date is
     * confirmed.
     */
    public String selectedCalenderDate = null;
    private List<Date> professionalDatesDateList;
    /**
     * Slot records kept in step with servicePosition: the block reply writes index
     * servicePosition, and the delete reply trims entries from the current position onward.
     */
    public ArrayList<com.drasalor.booksalonandspa.api.model.proftimepojo.Datum> l_selectedTime = new ArrayList<>();
    String TAG = "ChooseProfessional";
    /**
     * Static id of the professional whose slots were last requested; blockSlots sends it as
     * professionalId.
     */
    public static String profid = "";
    ProfDateTimePojo profDateTimePojo;
    RegisterPojo pojo;
    /**
     * Only a starting value. onCreate replaces it with BookingSessionPojo.BOOKING_TYPE, and the
     * first showProfessionalDialog call resets it from the cart's booking type.
     */
    String bookingType = Constants.CUSTOM_BOOKING_TYPE;
    CartData bookpojo;
    /**
     * The slot picked in the professional dialog. selectTime sets it; reloadTime, removeTimeSlots
     * and the delete reply after a date change clear it.
     */
    com.drasalor.booksalonandspa.api.model.proftimepojo.Datum selectedTime = null;
    HTTPRequests httprequest;
    String selectedProfPrice = "";
    com.drasalor.booksalonandspa.api.model.selectprofessional.Datum selectedProf = null;
    String data = "";
    /**
     * Total minutes of all services, computed in setTotal and sent as totalMinutes when dates and
     * express slots are requested.
     */
    int totalEstimatedTime = 0;
    private RecyclerView rv_professional, rv_slots;
    TextView timeClose;
    TextView txtHeading = null, selected_date_dialog = null, selectedTimeText = null, tv_time_dialog = null, iv_close = null;
    LinearLayout professionalLayout;
    RelativeLayout timeHeader;
    boolean isSamePriority = false;
    ProfessionalSchedulePojo professionalSchedulePojo;
    private Dialog dateDialog, professionalDialog;
    ProfDateAdapter dateadap;
    private ProgressBar pbLoader;
    private TextView tv_month, serviceName, selectedTimeDialog;
    Calendar myCalendar = Calendar.getInstance();
    private TextView btnProfessionalSelect;
    /**
     * isChangeDate makes the slot-delete reply clear every service rather than only those from
     * servicePosition on. isBeingRescheduled makes that reply reopen the professional dialog.
     */
    private boolean isChangeDate = false, isBeingRescheduled = false;
    /**
     * Index into l_services of the service being scheduled. selectProfessionalList treats a value
     * at or beyond the list size as "all services done"; -1 set on close is clamped to 0 when the
     * dialog opens again.
     */
    private int servicePosition = 0;
    /**
     * Service and sub-service ids of the service being scheduled, taken from the list entry in
     * dialogProfessional or showMessageAlert and sent in the professional, slot and block
     * requests.
     */
    private String serviceId = "", suServiceId = "";
    private TextView tv_offer_expire;
    /**
     * Date object from the last reloadTime call; when it has a date, blockSlots sends that date
     * rather than selectedCalenderDate.
     */
    private Date selectedDate=null;
    private String cartId = "";
    /**
     * Calendar picker callback. It stores the picked day and requests dates for it. Month arrives
     * zero based, so month index 2 and day 5 give "-03-05" after padding to two digits.
     */
    DatePickerDialog.OnDateSetListener datePickerDialog = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {
            myCalendar.set(Calendar.YEAR, mYear);
            myCalendar.set(Calendar.MONTH, mMonth);
            myCalendar.set(Calendar.DAY_OF_MONTH, mDay);
            String selectedMonth = String.valueOf(mMonth + 1).length() == 1 ? "0" + (mMonth + 1) : String.valueOf(mMonth + 1);
            String selectedDay = String.valueOf(mDay).length() == 1 ? "0" + mDay : String.valueOf(mDay);
            selectedCalenderDate = mYear + "-" + selectedMonth + "-" + selectedDay;
            if (selectedCalenderDate != null && selectedCalenderDate.length() > 0) {
                tv_month.setText(TimeFormate.convertDateTime("yyyy-MM-dd", "MMM yyyy", selectedCalenderDate));
            }
            // The request gets the unpadded form, so month index 2 and day 5 are sent as "-3-5",
            // while selectedCalenderDate keeps "-03-05".
            getProfessionDates(mYear + "-" + (mMonth + 1) + "-" + mDay, true);
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump interceptors apply to every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Startup order matters: views are bound before any text is set, and bookingType is read
     * before setTotal because setTotal branches on it to build l_services. setTotal also supplies
     * bookpojo, cartId and totalEstimatedTime, which the date dialog and the first dates request
     * rely on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        ButterKnife.bind(this);
        // Clears a pause left by another screen, so timer ticks update the session time again.
        Constants.isTimerPause = false;
        httprequest = new HTTPRequests(this);
        tvTitle.setText(getString(R.string.schedule));
        bookingType = BookingSessionPojo.BOOKING_TYPE;
        getLoginData();
        // Zeroing the stored remaining time makes timer() start from the full TIMER_DURATION
        // whenever this screen opens.
        BookingSessionPojo.timerMillisec = 0;
        BookingSessionPojo.timerComplete = false;
        tv_confirm_schedule.setText(R.string.resume_service);
        setTotal();
        ibback.setOnClickListener(v -> onBackPressed());
        // The date dialog opens only once it exists, is not already showing and a dates reply has
        // filled professionalDatesDateList. Before that, taps do nothing.
        tv_edit.setOnClickListener(v -> {
            if (dateDialog != null && !dateDialog.isShowing() && professionalDatesDateList!=null) {
                dateadap.updateDateList(professionalDatesDateList);
                if (selectedCalenderDate != null && selectedCalenderDate.length() > 0) {
                    tv_month.setText(TimeFormate.convertDateTime("yyyy-MM-dd", "MMM yyyy", selectedCalenderDate));
                }
                if (getIntent().hasExtra("packageEndDate")) {
                    tv_offer_expire.setText("Offer expires on " + TimeFormate.convertDateTime("yyyy-MM-dd", "MMM dd, yyyy", getIntent().getStringExtra("packageEndDate")));
                }
                dateDialog.show();
            }
        });
        setUpDateDialog();
        visibleTimer();
        // With a package the date list is requested from the package start date; otherwise an
        // empty date is sent.
        if(getIntent().hasExtra("packageStartDate")){
            getProfessionDates(getIntent().getStringExtra("packageStartDate"), false);

        }else{
            getProfessionDates("", true);
        }
        // Scheduling resumes at the first service still marked ENABLE. If none is enabled, every
        // service is already scheduled, so the cart details are fetched; that reply leads to
        // payment through updateCartData.
        tv_confirm_schedule.setOnClickListener(v -> {
            for(int i=0;i<l_services.size();i++){
                if(l_services.get(i).serviceStatus == PackageDetailResponse.ServiceStatus.ENABLE){
                    servicePosition = i;
                    selectProfessionalList();
                    return;
                }
            }
            getCartList();
        });

    }

    /**
     * When the timer finished while the screen was hidden, temporary holds are released and the
     * screen closes. Otherwise the timer restarts from the remaining time saved in
     * BookingSessionPojo, unless it is paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Timer", "resumed");
        if (BookingSessionPojo.timerComplete) {
            deleteTempProf();
            finish();
        }
        if(!Constants.isTimerPause)
            visibleTimer();
    }

    /**
     * RESULT_OK is returned whatever was changed. The static timer is cancelled so that its
     * onFinish cannot later release holds and finish a screen that is already gone.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onBackPressed();
    }

    /**
     * Builds the date dialog once; tv_edit shows it later. The dialog window is anchored at the
     * top with y set to 80% of the screen height, so a 2000 px tall display gives y = 1600.
     */
    private void setUpDateDialog() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_date, null);
        builder.setView(dialogView);
        dateDialog = builder.create();
        dateDialog.setCanceledOnTouchOutside(false);
        dateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams wlmd = dateDialog.getWindow().getAttributes();
        dateDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        wlmd.gravity = Gravity.TOP;
        int height = (int) ((getResources().getDisplayMetrics().heightPixels) * 0.80);
        wlmd.y = height;

        tv_month = dialogView.findViewById(R.id.tv_month);
        TextView btnDateSelect = dialogView.findViewById(R.id.btnDateSelect);
        tv_offer_expire = dialogView.findViewById(R.id.tv_offer_expire);
        RecyclerView rvDates = dialogView.findViewById(R.id.rv_dates);
        TextView ivClose = dialogView.findViewById(R.id.iv_close);
        // Shows the package expiry and the month of the current date. A date string that cannot be
        // converted is caught here so the rest of the dialog setup still runs.
        if(getIntent().hasExtra("packageEndDate")){
            try {
                tv_offer_expire.setText("Offer expires on " + TimeFormate.convertDateTime("yyyy-MM-dd", "MMM dd, yyyy", getIntent().getStringExtra("packageEndDate")));
                if (selectedCalenderDate != null && selectedCalenderDate.length() > 0) {
                    tv_month.setText(TimeFormate.convertDateTime("yyyy-MM-dd", "MMM yyyy", selectedCalenderDate));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Closing without confirming resets the adapter's pending pick to the committed date, so
        // the next opening starts from it.
        ivClose.setOnClickListener(v -> {
            dateDialog.dismiss();
            if (dateadap != null) {
                dateadap.tempSelectedDate = selectedCalenderDate;
            }
        });

        // The adapter starts empty and gets its list from the dates reply in httpResponse.
        dateadap = new ProfDateAdapter(new ArrayList<>(), R.layout.daterow, this);
        rvDates.setLayoutManager(new LinearLayoutManager(this));
        rvDates.setAdapter(dateadap);
        // Confirms the date picked in the adapter. Held slots for the old date are released, the
        // first service becomes the one to schedule again, and then either the professional dialog
        // opens (express) or the server gets the new date.
        btnDateSelect.setOnClickListener(v -> {
            if (Utils.isInternetAvilable(this)) {
                dateDialog.dismiss();
                tv_confirm_schedule.setText(R.string.resume_service);
                // Package carts have a non-null packageId other than "0". The picked date must not
                // be later than the packageEndDate extra, or the offer dialog appears. A parse
                // failure is caught below, and nothing more happens after the dialog has closed.
                if (bookpojo.getPackageId() != null && !bookpojo.getPackageId().equalsIgnoreCase("0")) { // package
                    try {
                        SimpleDateFormat end_sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        java.util.Date packageEndDate = end_sdf.parse(dateadap.tempSelectedDate);
                        java.util.Date endDate = end_sdf.parse(getIntent().getStringExtra("packageEndDate"));
                        if (packageEndDate.compareTo(endDate) <= 0) { // selected date is within the package validity
                            if (l_services != null) {
                                if (l_services.size() > 0) {
                                    // When the first service already has a slot, every service is
                                    // disabled and each held slot is released. The deletes use
                                    // selectedCalenderDate before it is replaced a few lines
                                    // below, so they target the old date. This branch releases
                                    // every held slot, while the non-package branch stops after
                                    // the first.
                                    if (l_services.get(0).getSlot().length() > 0) {
                                        for (int i = 0; i < l_services.size(); i++) {
                                            l_services.get(i).serviceStatus = PackageDetailResponse.ServiceStatus.DISABLE;
                                        }

                                        for (int i = 0; i < l_services.size(); i++) {
                                            if (l_services.get(i).selectedTime != null) {
                                                deleteSlot(i, selectedCalenderDate);
                                            }
                                        }
                                    }
                                    // Re-enabling only the first service makes the confirm button
                                    // restart the sequence at index 0.
                                    l_services.get(0).serviceStatus = PackageDetailResponse.ServiceStatus.ENABLE;
                                }
                                if (dateadap != null) {
                                    selectedCalenderDate = dateadap.tempSelectedDate;
                                }
                                // Marks this as a date change so the delete reply clears the
                                // professional and time on every service.
                                isChangeDate = true;
                                tv_date.setText(TimeFormate.convertDateTime("yyyy-MM-dd", "EEEE, dd MMMM yyyy", selectedCalenderDate));
                                tv_edit.setText(getString(R.string.change_date));
                                // This compares against the literal "Express Booking" instead of a
                                // constant.
                                if (bookingType.equalsIgnoreCase("Express Booking")) {
                                    showProfessionalDialog();
                                } else {
                                    try {
                                        showHood();
                                        // Sends the new date for the cart. A reply with status 200
                                        // rebuilds l_services through updateCartData(data, false),
                                        // which enables the first service, and then refreshes the
                                        // list.
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("cartId", cartId);
                                        jsonObject.put("salonId", bookpojo.getSalonId());
                                        jsonObject.put("bookingDate", selectedCalenderDate);
                                        jsonObject.put("hairLength", bookpojo.getHairLength());
                                        jsonObject.put("lat", Constants.lat);
                                        jsonObject.put("lng", Constants.lng);
                                        Log.d("Api-input-->", jsonObject.toString());
                                        httprequest.callAPI(TAG, jsonObject.toString(), "v0.1/update/bookingdate/hairlength");
                                    } catch (Exception e) {
                                        Logger.i(TAG, e.toString());
                                    }
                                }
                            }
                        } else {
                            serviceOfferApplyDialog("Package offer will expired on " + getIntent().getStringExtra("packageEndDate"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else { // no package found
                    if (l_services.get(0).getSlot().length() > 0) {
                        for (int i = 0; i < l_services.size(); i++) {
                            l_services.get(i).serviceStatus = PackageDetailResponse.ServiceStatus.DISABLE;
                        }

                        for (int i = 0; i < l_services.size(); i++) {
                            if (l_services.get(i).selectedTime != null) {
                                deleteSlot(i, selectedCalenderDate);
                                break;
                            }
                        }
                    }
                    l_services.get(0).serviceStatus = PackageDetailResponse.ServiceStatus.ENABLE;
                    if (dateadap != null) {
                        selectedCalenderDate = dateadap.tempSelectedDate;
                    }
                    isChangeDate = true;
                    tv_date.setText(TimeFormate.convertDateTime("yyyy-MM-dd", "EEEE, dd MMMM yyyy", selectedCalenderDate));
                    tv_edit.setText(getString(R.string.change_date));
                    if (bookingType.equalsIgnoreCase("Express Booking")) {
                        showProfessionalDialog();
                    } else {
                        try {
                            showHood();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("cartId", cartId);
                            jsonObject.put("salonId", bookpojo.getSalonId());
                            jsonObject.put("bookingDate", selectedCalenderDate);
                            jsonObject.put("lat", Constants.lat);
                            jsonObject.put("lng", Constants.lng);
                            // When the cart's hair length equals the localized "extra long" text,
                            // Constants.EXTRA_LONG is sent instead.
                            if (bookpojo.getHairLength().equalsIgnoreCase(getString(R.string.extra_long))) {
                                jsonObject.put("hairLength", Constants.EXTRA_LONG);
                            } else {
                                jsonObject.put("hairLength", bookpojo.getHairLength());
                            }
                            Log.d("Api-input-->", jsonObject.toString());
                            httprequest.callAPI(TAG, jsonObject.toString(), "v0.1/update/bookingdate/hairlength");
                        } catch (Exception e) {
                            Logger.i(TAG, e.toString());
                        }
                    }
                }
            } else {
                Toast.makeText(this, "Internet connection not available", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Custom bookings arrive fully scheduled, so the confirm button is enabled and servicePosition
     * points at the last service. Other types enable the first service so scheduling begins there.
     * An empty or null list hides the list view.
     */
    private void setAdapter() {
        if (l_services != null) {
            if (l_services.size() > 0) {
                if (bookingType.equalsIgnoreCase(Constants.CUSTOM_BOOKING_TYPE) || bookingType.equalsIgnoreCase(getString(R.string.custom_booking_))) {
                    tv_confirm_schedule.setClickable(true);
                    tv_confirm_schedule.setEnabled(true);
                    tv_confirm_schedule.setAlpha(1);
                    servicePosition = l_services.size() - 1;
                    tv_confirm_schedule.setText(getString(R.string.confirm_schedule));
                } else {
                    tv_confirm_schedule.setText(R.string.resume_service);
                    l_services.get(0).serviceStatus = PackageDetailResponse.ServiceStatus.ENABLE;
                }
                serviceListAdapter = new ServiceAdapter(l_services, this);
                rv_services.setLayoutManager(new LinearLayoutManager(this));
                rv_services.setAdapter(serviceListAdapter);
            } else {
                rv_services.setVisibility(View.GONE);
            }
        } else {
            rv_services.setVisibility(View.GONE);
        }
    }

    /**
     * Asks before changing a service that is already confirmed. On OK this service becomes the
     * scheduling point: its held slot is released, later services are disabled and the
     * professional dialog reopens from the delete reply.
     */
    private void showMessageAlert(String title, String message, Datum datum, int position, String estimatedTime) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        View mView = getLayoutInflater().inflate(R.layout.dialog_ok, null);
        mBuilder.setView(mView);
        mBuilder.setCancelable(false);
        TextView txt_title = mView.findViewById(R.id.txt_title);
        TextView txtMessage = mView.findViewById(R.id.txt_message);
        TextView btn_update = mView.findViewById(R.id.btn_update);
        TextView btn_cancel = mView.findViewById(R.id.btn_cancel);
        txt_title.setText(title);
        txtMessage.setText(message);
        btn_update.setText(getString(R.string.ok));
        btn_cancel.setText(getString(R.string.cancel));
        btn_cancel.setVisibility(View.VISIBLE);
        final AlertDialog dialog = mBuilder.create();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        btn_update.setOnClickListener(v -> {
            dialog.dismiss();
            // servicePosition is set before deleteSlot runs, because the delete reply clears
            // selections from this index onward and then reopens the dialog for it.
            servicePosition = position;
            serviceId = datum.getId();
            suServiceId = datum.catid;
            isChangeDate = false;
            isBeingRescheduled = true;
            deleteSlot(servicePosition, selectedCalenderDate);
            for(int i=servicePosition+1;i<l_services.size();i++){
                l_services.get(i).serviceStatus = PackageDetailResponse.ServiceStatus.DISABLE;
            }
            l_services.get(servicePosition).serviceStatus = PackageDetailResponse.ServiceStatus.ENABLE;
            if (servicePosition==0)
                l_services.get(servicePosition).serviceStatus = PackageDetailResponse.ServiceStatus.ENABLE;
            tv_confirm_schedule.setText(R.string.resume_service);
            serviceListAdapter.updateServiceList(l_services);
        });
        btn_cancel.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Entry point for a service in the list. A confirmed service needs a confirmation first; any
     * other status opens the professional dialog at once for the given position and ids.
     */
    public void dialogProfessional(Datum datum, int position, String estimatedTime) {
        if (datum.serviceStatus == PackageDetailResponse.ServiceStatus.CONFIRM) {
            showMessageAlert(getString(R.string.app_name), getString(R.string.change_service_time), datum, position, estimatedTime);
        } else {
            servicePosition = position;
            serviceId = datum.getId();
            suServiceId = datum.catid;
            isChangeDate = false;
            showProfessionalDialog();
        }
    }

    /**
     * Builds the dialog once and reuses it. Each call refreshes the button label, service name,
     * duration, heading and listeners for servicePosition. Custom bookings then load the
     * professionals; express bookings load the combined slots.
     */
    private void showProfessionalDialog() {
        if (servicePosition < 0)
            servicePosition = 0;
        if (professionalDialog == null) {
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(this);
            }
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_professional, null);
            builder.setView(dialogView);
            professionalDialog = builder.create();
            professionalDialog.setCanceledOnTouchOutside(false);
            professionalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            WindowManager.LayoutParams wlmd = professionalDialog.getWindow().getAttributes();
            professionalDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            professionalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            wlmd.gravity = Gravity.TOP;
            int height = (int) ((getResources().getDisplayMetrics().heightPixels) * 0.80);
            wlmd.y = height;
            rv_professional = dialogView.findViewById(R.id.rv_professional);
            timeClose = dialogView.findViewById(R.id.timeClose);
            professionalLayout = dialogView.findViewById(R.id.professionalLayout);
            rv_slots = dialogView.findViewById(R.id.rv_slots);
            txtHeading = dialogView.findViewById(R.id.txtHeading);
            selected_date_dialog = dialogView.findViewById(R.id.selected_date_dialog);
            selectedTimeText = dialogView.findViewById(R.id.selectedTimeText);
            pbLoader = dialogView.findViewById(R.id.pbLoader);
            iv_close = dialogView.findViewById(R.id.iv_close);
            tv_time_dialog = dialogView.findViewById(R.id.tv_time_dialog);
            btnProfessionalSelect = dialogView.findViewById(R.id.btnProfessionalSelect);
            serviceName = dialogView.findViewById(R.id.serviceName);
            timeHeader = dialogView.findViewById(R.id.timeHeader);
            selectedTimeDialog = dialogView.findViewById(R.id.selectedTimeDialog);
            LinearLayout timerLayout = dialogView.findViewById(R.id.timerlayout);
            if (bookingType.equalsIgnoreCase(Constants.EXPRESS_BOOKING_TYPE)) {
                timerLayout.setVisibility(View.GONE);
            }
            if(getIntent().hasExtra("packageStartDate")){
                professionalAdapter = new ProfessionalAdapter(new ArrayList<>(), R.layout.stylist_row, this,"package");
            }else {
                professionalAdapter = new ProfessionalAdapter(new ArrayList<>(), R.layout.stylist_row, this,"offer");
            }

            GridLayoutManager manager = new GridLayoutManager(this, 1);
            manager.setOrientation(RecyclerView.HORIZONTAL);
            rv_professional.setLayoutManager(manager);
            rv_professional.setAdapter(professionalAdapter);
            // The booking type is taken from the cart only when the dialog is first built, so
            // later calls keep the value set here.
            if (bookpojo != null && bookpojo.getBookingType() != null && bookpojo.getBookingType() != null && bookpojo.getBookingType().equalsIgnoreCase(getString(R.string.custom_booking_))) {
                bookingType = Constants.CUSTOM_BOOKING_TYPE;
            } else {
                bookingType = Constants.EXPRESS_BOOKING_TYPE;
            }
            profTimeAdapter = new ProfTimeAdap(new ArrayList<>(), R.layout.timerow, this, bookingType);
            rv_slots.setLayoutManager(new GridLayoutManager(this, 1));
            rv_slots.setAdapter(profTimeAdapter);
        }
        // The last service, and any express booking, gets the final label (confirm for packages,
        // payment review otherwise). Every other position gets "next service".
        if ((servicePosition + 1) == l_services.size() || bookingType.equalsIgnoreCase(Constants.EXPRESS_BOOKING_TYPE)) {
            if(getIntent().hasExtra("packageStartDate")){
                btnProfessionalSelect.setText(R.string.confirm_schedule);
            }else {
                btnProfessionalSelect.setText(R.string.payment_review);
            }
        } else {
            btnProfessionalSelect.setText(R.string.next_service);
        }
        if (servicePosition < l_services.size()) {
            if (l_services.get(servicePosition).getService() != null) {
                serviceName.setText(l_services.get(servicePosition).getService().trim());
            }
            // Hour and minute strings become the duration label: "1" and "30" give "1 hour 30
            // minute", "0" and "45" give "45 minute", and "2" and "0" give "2 hour". When both are
            // zero or either string is empty, the label keeps its previous text.
            if ((l_services.get(servicePosition).getEstimatedHour().length() > 0 && (Integer.parseInt(l_services.get(servicePosition).getEstimatedHour()) > 0)) && (l_services.get(servicePosition).getEstimatedMinutes().length() > 0 && Integer.parseInt(l_services.get(servicePosition).getEstimatedMinutes()) > 0)) {
                selectedTimeDialog.setText(l_services.get(servicePosition).getEstimatedHour() + " hour " + l_services.get(servicePosition).getEstimatedMinutes() + " minute");
            } else if ((l_services.get(servicePosition).getEstimatedHour().length() > 0 && Integer.parseInt(l_services.get(servicePosition).getEstimatedHour()) == 0) && (l_services.get(servicePosition).getEstimatedMinutes().length() > 0 && (Integer.parseInt(l_services.get(servicePosition).getEstimatedMinutes()) > 0))) {
                selectedTimeDialog.setText(l_services.get(servicePosition).getEstimatedMinutes() + " minute");
            } else if ((l_services.get(servicePosition).getEstimatedHour().length() > 0 && (Integer.parseInt(l_services.get(servicePosition).getEstimatedHour()) > 0)) && (l_services.get(servicePosition).getEstimatedMinutes().length() > 0 && Integer.parseInt(l_services.get(servicePosition).getEstimatedMinutes()) == 0)) {
                selectedTimeDialog.setText(l_services.get(servicePosition).getEstimatedHour() + " hour");
            }
        }
        if(txtHeading!=null){
            // servicePosition is zero based, so position 1 in a list of 3 shows "2 of 3 Services".
            txtHeading.setText(servicePosition + 1 + " of " + l_services.size() + " Services");
        }

        timeClose.setOnClickListener(v -> professionalDialog.dismiss());
        // Closing also sets servicePosition to -1, and the next opening clamps it to 0. The
        // confirm button is re-enabled, and its text returns to "resume" unless the list has
        // exactly one service.
        iv_close.setOnClickListener(v -> {
            professionalDialog.dismiss();
            servicePosition = -1;
            if (servicePosition == l_services.size() - 1) {
                tv_confirm_schedule.setClickable(true);
                tv_confirm_schedule.setEnabled(true);
                tv_confirm_schedule.setAlpha(1);
            } else {
                tv_confirm_schedule.setClickable(true);
                tv_confirm_schedule.setEnabled(true);
                tv_confirm_schedule.setAlpha(1);
                tv_confirm_schedule.setText(R.string.resume_service);
            }
        });
        btnProfessionalSelect.setOnClickListener(v -> {
            if (Utils.isInternetAvilable(this)) {
                // Custom path: the chosen professional, time and price are stored on the service
                // and the slot is held on the server. The block reply marks it confirmed and moves
                // to the next service.
                if (selectedProf != null && selectedTime != null) {
                    isChangeDate = false;
                    l_services.get(servicePosition).selectedProf = selectedProf;
                    l_services.get(servicePosition).selectedTime = selectedTime;
                    l_services.get(servicePosition).setPrice(selectedProfPrice);
                    blockSlots();
                } else if (selectedTime != null && bookingType.equalsIgnoreCase(Constants.EXPRESS_BOOKING_TYPE)) {
                    professionalDialog.dismiss();
                    isChangeDate = false;
                    l_services.get(servicePosition).selectedProf = selectedProf;
                    l_services.get(servicePosition).selectedTime = selectedTime;
                    l_services.get(servicePosition).setPrice(selectedProfPrice);
                    com.drasalor.booksalonandspa.api.model.proftimepojo.Datum time = selectedTime;
                    if (time != null) {
                        String slotTime = time.getTime();
                        // data is the same object as selectedTime, and each pass moves its time to
                        // the end of the current service. Every service therefore gets its own
                        // copy (time1), taken before that move, and after the loop selectedTime
                        // holds the end of the last service.
                        com.drasalor.booksalonandspa.api.model.proftimepojo.Datum data = selectedTime;
                        // Express booking: chain all services back to back from the chosen start time
                        for (int i = 0; i < l_services.size(); i++) {
                            com.drasalor.booksalonandspa.api.model.proftimepojo.Datum time1 = new com.drasalor.booksalonandspa.api.model.proftimepojo.Datum();
                            time1.setTime(data.getTime());
                            time1.isSelected = data.isSelected;
                            try {
                                int minite = (Integer.parseInt(l_services.get(i).getEstimatedHour()) * 60) + Integer.parseInt(l_services.get(i).getEstimatedMinutes());
                                if (selectedTime != null) {
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                                    java.util.Date date = simpleDateFormat.parse(slotTime);
                                    Calendar cal = Calendar.getInstance();
                                    cal.setTime(date);
                                    cal.add(Calendar.MINUTE, minite);
                                    // SimpleDateFormat with "hh:mm a" and Locale.US produces
                                    // strings such as "10:30 AM", which become the next service's
                                    // start.
                                    String endTime = simpleDateFormat.format(cal.getTime()).replace("am", "AM").replace("pm", "PM");
                                    l_services.get(i).start_time = slotTime;
                                    l_services.get(i).endtime = endTime;
                                    l_services.get(i).serviceStatus = PackageDetailResponse.ServiceStatus.CONFIRM;
                                    l_services.get(i).selectedTime = time1;
                                    l_services.get(i).setSlot(l_services.get(i).start_time);
                                    data.setTime(endTime);
                                    slotTime = endTime;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        tv_confirm_schedule.setText(R.string.confirm_schedule);
                        serviceListAdapter.updateServiceList(l_services);
                    }
                    // Sends the chained times to the server. The first service's start_time
                    // becomes bookingTime.
                    expressHairLength();
                } else if(selectedTime != null && bookpojo.getExpressBooking().equalsIgnoreCase(getString(R.string.yes))) {
                    professionalDialog.dismiss();
                    isChangeDate = false;
                    l_services.get(servicePosition).selectedProf = selectedProf;
                    l_services.get(servicePosition).selectedTime = selectedTime;
                    l_services.get(servicePosition).setPrice(selectedProfPrice);
                    expressHairLength();
                } else {
                    Utils.showMessageAlert(ModifyAppointmentActivity.this, "", getString(R.string.alert_select_professional_time_slot), getString(R.string.ok), getString(R.string.no), false, "EVENT_PROMO", null);
                }
            } else {
                Toast.makeText(this, "Internet connection not available", Toast.LENGTH_LONG).show();
            }
        });

        // Custom bookings show the professional list and fetch the professionals for the current
        // service. Otherwise the time header is shown and combined slots for the whole booking are
        // fetched.
        if (bookingType.equalsIgnoreCase(Constants.CUSTOM_BOOKING_TYPE)) {
            if(professionalLayout!=null){
                professionalLayout.setVisibility(View.VISIBLE);
            }
            if(timeHeader!=null){
                timeHeader.setVisibility(View.GONE);
            }
            getSalonProfessional();
        } else {
            if(professionalLayout!=null){
                professionalLayout.setVisibility(View.GONE);
            }
            if(timeHeader!=null){
                timeHeader.setVisibility(View.VISIBLE);
            }
            expressBookingTimeSlot();
        }
        if (!professionalDialog.isShowing()) {
            professionalDialog.show();
        }
    }

    /**
     * Reads the stored login reply into pojo. On failure pojo stays null, and selectProf then
     * falls back to the device token.
     */
    private void getLoginData() {
        try {
            Gson gson = new Gson();
            pojo = gson.fromJson(pref.getStringValue("loginres"), RegisterPojo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts down the booking hold. It resumes from BookingSessionPojo.timerMillisec when that is
     * above zero and the timer is not paused, and otherwise starts from TIMER_DURATION. Each tick
     * saves the remaining time so another start can continue from it. For example, 125000 ms shows
     * "02:05 ": 2 whole minutes, then 125 − 120 = 5 seconds.
     */
    private void timer() {
        long defaultTimerMillisec = Constants.TIMER_DURATION;
        long nextTimerStart = defaultTimerMillisec;

        if (BookingSessionPojo.timerMillisec > 0 && !Constants.isTimerPause)
            nextTimerStart = BookingSessionPojo.timerMillisec;

        Log.d("Timer", String.valueOf(nextTimerStart));


        if (countDownTimer != null)
            countDownTimer.cancel();

        countDownTimer = new CountDownTimer(nextTimerStart, 1000) {
            public void onTick(long millisUntilFinished) {
                if (!Constants.isTimerPause) {
                    BookingSessionPojo.timerMillisec = millisUntilFinished;
                    Log.d("timer", "ModifyAppointmentActivity tms = " + BookingSessionPojo.timerMillisec);
                    if (tv_time_dialog != null) {
                        tv_time_dialog.setText(String.format("%02d:%02d ",
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                    }
                } else {
                    // When a pause is set, the timer stops at the next tick, and the remaining
                    // time saved before the pause is kept.
                    countDownTimer.cancel();
                }
            }

            // Expiry sets the shared completion flag, which onResume also checks, releases the
            // device's temporary holds and closes the screen.
            public void onFinish() {
                BookingSessionPojo.timerComplete = true;
                deleteTempProf();
                finish();
            }
        }.start();
    }

    /**
     * Releases every temporary slot hold for this device, identified by the stored "token".
     * Without a connection only a toast is shown, and the holds stay on the server.
     */
    private void deleteTempProf() {
        if (Utils.isInternetAvilable(this)) {
            try {
                JSONObject json = new JSONObject();
                json.put("deviceId", pref.getStringValue("token"));
                httprequest.deleteTempBooking(TAG, json.toString());
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }
        } else {
            Toast.makeText(this, "Internet connection not available", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Rebuilds l_services from the cart passed in the intent, fills the header and totals the
     * duration. Custom bookings mark each service CONFIRM and copy its slot and professional id.
     * Any exception, such as a non-numeric hour, is caught and leaves the list partly built.
     */
    public void setTotal() {
        try {
            l_services.clear();
            bookpojo = (CartData) getIntent().getSerializableExtra("appontmentData");
            cartId = bookpojo.getId();
            if (bookpojo.getDetails() != null) {
                selectedCalenderDate = bookpojo.getBookingDate();
                tvTitle.setText(bookpojo.getSaloon_name());
                GlideLoader.INSTANCE.imageLoadingCenterCrop(this, bookpojo.getImage(), salonImage);
                if (bookpojo.getDistance() != null && !bookpojo.getDistance().equalsIgnoreCase(getString(R.string.not_available))) {
                    tvSubTitle.setText(bookpojo.getDistance() + " " + getString(R.string.away));
                } else {
                    tvSubTitle.setVisibility(View.GONE);
                }
                setDate();

                boolean isHairLength = false;

                // Each service's hair length is copied only when at least one detail has
                // longhairCheck "1"; otherwise custom entries get an empty hair length.
                for (Details detail : bookpojo.getDetails()) {
                    if (detail.getLonghairCheck().equalsIgnoreCase("1")) {
                        isHairLength = true;
                        break;
                    }
                }
                int hours = 0;
                int minutes = 0;
                for (int i = 0; i < bookpojo.getDetails().size(); i++) {

                    Datum item = new Datum();
                    Details details = bookpojo.getDetails().get(i);
                    item.setCatid(details.getSubserviceId());
                    item.setService(details.getSubservice());
                    item.setId(details.getServiceId());
                    item.setCurrency(bookpojo.getCurrency());
                    item.setEstimatedHour(details.getEstimated_hour());
                    item.setEstimatedMinutes(details.getEstimated_hour());
                    item.setPrice(details.getPrice());
                    item.setLonghairCheck(details.getLonghairCheck());
                    item.subServiceId = details.getSubserviceId();
                    // Sets the minutes again from estimated_minutes, so the minutes end up holding
                    // the detail's minute value.
                    item.setEstimatedMinutes(details.getEstimated_minutes());
                    item.setofferApplied(details.getOfferApplied());
                    item.setOfferId(details.getOfferId());
                    item.setOfferExpired(details.getOfferExpiredon());
                    if (bookingType.equalsIgnoreCase(Constants.CUSTOM_BOOKING_TYPE) || bookingType.equalsIgnoreCase(getString(R.string.custom_booking_))) {
                        item.serviceStatus = PackageDetailResponse.ServiceStatus.CONFIRM;
                        if (isHairLength) {
                            item.hairLength = details.getHairLength();
                        } else {
                            item.hairLength = "";
                        }
                        if (details.getUsername() != null) {
                            item.setProfessional(details.getUsername());
                            if (details.getProfessionalId() != null) {
                                com.drasalor.booksalonandspa.api.model.selectprofessional.Datum professional = new com.drasalor.booksalonandspa.api.model.selectprofessional.Datum();
                                professional.setId(details.getProfessionalId());
                                item.selectedProf = professional;
                            }
                        }
                        item.setSlot(details.getStart_time());
                    }
                    // Start time, wrapped as a slot object, and end time are copied for every
                    // booking type, so deleteSlot can later release the existing slot.
                    try {
                        com.drasalor.booksalonandspa.api.model.proftimepojo.Datum date1 = new com.drasalor.booksalonandspa.api.model.proftimepojo.Datum();
                        date1.setTime(details.getStart_time());
                        item.selectedTime = date1;
                        item.endtime = details.getEnd_time();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Utils.catid = bookpojo.getCat_id();
                    l_services.add(item);
                    hours = hours + Integer.parseInt(details.getEstimated_hour());
                    minutes = minutes + Integer.parseInt(details.getEstimated_minutes());
                }

                // Minutes are carried into hours: 1 h 40 m plus 0 h 50 m sum to 1 h 90 m, which
                // becomes 2 h 30 m. totalEstimatedTime is then 150 and the label reads "2 hour 30
                // mins".
                if (minutes >= 60) {
                    int hourFromMin = minutes / 60;
                    hours = hours + hourFromMin;
                    minutes = minutes % 60;
                }
                totalEstimatedTime = (hours * 60) + minutes;

                if (hours > 0) {
                    if (minutes > 0) {
                        tvDuration.setText(getString(R.string.total_duration) + hours + " hour " + minutes + " mins");
                    } else {
                        tvDuration.setText(getString(R.string.total_duration) + hours + " hour");
                    }
                } else {
                    tvDuration.setText(getString(R.string.total_duration) + minutes + " mins");
                }
                setAdapter();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the professionals who can perform the current service on selectedCalenderDate,
     * using the ids stored by dialogProfessional and the category in Utils.catid.
     */
    private void getSalonProfessional() {
        if (Utils.isInternetAvilable(this)) {
            showHood();
            try {
                JSONObject json = new JSONObject();
                json.put("cat_id", Utils.catid);
                json.put("saloon_id", bookpojo.getSalonId());
                json.put("subservice_id", suServiceId);
                json.put("service_id", serviceId);
                json.put("date", selectedCalenderDate);
                Log.d("GET-PROF-Request-->", json.toString());
                httprequest.getSalonProfessional(TAG, json.toString());
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }
        } else {
            Toast.makeText(this, "Internet connection not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Public entry for a date choice. It clears the professional, price and time, disables the
     * select button and shows the date's offer text when it has one. servicePosition returns to 0
     * when there is no package, or when the pending date is on or before the package end.
     * selectedDate must not be null here.
     */
    public void reloadTime(Date selectedDate, int position) {
        this.selectedDate = selectedDate;
        selectedProf = null;
        selectedProfPrice = "0";
        selectedTime = null;
        if (btnProfessionalSelect != null) {
            btnProfessionalSelect.setClickable(false);
            btnProfessionalSelect.setEnabled(false);
            btnProfessionalSelect.setAlpha(0.5F);
        }
        if (tv_offer_expire != null && selectedDate.getOffer() != null && !selectedDate.getOffer().isEmpty()) {
            tv_offer_expire.setVisibility(View.VISIBLE);
            tv_offer_expire.setText(selectedDate.getOffer());
        } else {
            tv_offer_expire.setVisibility(View.GONE);
        }
        if(getIntent().hasExtra("packageEndDate")){
            try {
                SimpleDateFormat end_sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                java.util.Date packageEndDate = end_sdf.parse(dateadap.tempSelectedDate);
                java.util.Date endDate = end_sdf.parse(getIntent().getStringExtra("packageEndDate"));
                if (packageEndDate.compareTo(endDate) <= 0) { // selected date is within the package validity
                    servicePosition=0;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            servicePosition=0;
        }
    }


    /**
     * Shows the chosen slot's range and records it. A status of 0 means the slot cannot be booked:
     * an explanation appears and the select button is disabled.
     */
    public void selectTime(com.drasalor.booksalonandspa.api.model.proftimepojo.Datum data, com.drasalor.booksalonandspa.api.model.proftimepojo.Datum timeSlot2, boolean isSelected) {
        if (data.getStatus() != null && data.getStatus() == 0) {
            selected_date_dialog.setVisibility(View.VISIBLE);
            selectedTimeText.setVisibility(View.GONE);
            selected_date_dialog.setText(R.string.no_select);
            if (btnProfessionalSelect != null) {
                btnProfessionalSelect.setClickable(false);
                btnProfessionalSelect.setEnabled(false);
                btnProfessionalSelect.setAlpha(0.5F);
            }
            return;
        }
        // Express ranges cover every service together. "09:30 AM" with services of 60 and 30
        // minutes gives 90 minutes and shows "09:30 AM - 11:00 AM". The range appears only when a
        // booking date is set.
        if (bookingType.equalsIgnoreCase(Constants.EXPRESS_BOOKING_TYPE)) {
            if (selectedCalenderDate != null && !selectedCalenderDate.isEmpty()) {
                selected_date_dialog.setText(TimeFormate.convertDateTime("yyyy-MM-dd", "EEEE, dd MMMM yyyy", selectedCalenderDate));
                int minite = 0;
                for (int i = 0; i < l_services.size(); i++) {
                    minite = minite + (Integer.parseInt(l_services.get(i).getEstimatedHour()) * 60) + Integer.parseInt(l_services.get(i).getEstimatedMinutes());
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                try {
                    java.util.Date date = simpleDateFormat.parse(data.getTime());
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    cal.add(Calendar.MINUTE, minite);
                    String endTime = simpleDateFormat.format(cal.getTime()).replace("am", "AM").replace("pm", "PM");
                    selectedTimeText.setText(data.getTime() + " - " + endTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                selected_date_dialog.setVisibility(View.VISIBLE);
                selectedTimeText.setVisibility(View.VISIBLE);
            }
        } else {
            try {
                // With custom booking, a given second slot supplies the end. Otherwise the end is
                // the start plus the current service's duration, so "02:00 PM" with 45 minutes
                // shows "02:00 PM - 02:45 PM".
                if (timeSlot2 != null && timeSlot2.getTime() != null) {
                    selectedTimeText.setText(data.getTime() + " - " + timeSlot2.getTime());
                } else {
                    selectedTimeText.setText(data.getTime());
                    int minite = (Integer.parseInt(l_services.get(servicePosition).getEstimatedHour()) * 60) + 0 + Integer.parseInt(l_services.get(servicePosition).getEstimatedMinutes());
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                    try {
                        java.util.Date date = simpleDateFormat.parse(data.getTime());
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                        cal.add(Calendar.MINUTE, minite);
                        String endTime = simpleDateFormat.format(cal.getTime()).replace("am", "AM").replace("pm", "PM");
                        selectedTimeText.setText(data.getTime() + " - " + endTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                selectedTimeText.setVisibility(View.VISIBLE);
                selected_date_dialog.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Selecting records the slot and enables the button. Deselecting clears the slot, disables
        // the button and hides both date and range labels.
        if (isSelected) {
            selectedTime = data;
            if (btnProfessionalSelect != null) {
                btnProfessionalSelect.setClickable(true);
                btnProfessionalSelect.setEnabled(true);
                btnProfessionalSelect.setAlpha(1);
            }
        } else {
            selectedTime = null;
            if (btnProfessionalSelect != null) {
                btnProfessionalSelect.setClickable(false);
                btnProfessionalSelect.setEnabled(false);
                btnProfessionalSelect.setAlpha(0.5F);
                selected_date_dialog.setVisibility(View.GONE);
                selectedTimeText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks the server to hold the current service's slot for this device and cart. The end_time
     * field carries the duration in minutes, not a clock time; the clock end is computed here and
     * kept on the service as endtime. Parse errors are caught, and no request is sent.
     */
    private void blockSlots() {
        if (Utils.isInternetAvilable(this)) {
            showHood();
            try {
                int minite = (Integer.parseInt(l_services.get(servicePosition).getEstimatedHour()) * 60) + Integer.parseInt(l_services.get(servicePosition).getEstimatedMinutes());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                java.util.Date date = simpleDateFormat.parse(selectedTime.getTime());
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                cal.add(Calendar.MINUTE, minite);
                JSONObject json = new JSONObject();
                json.put("saloonId", bookpojo.getSalonId());
                json.put("professionalId", profid);
                if(selectedDate!=null && selectedDate.getDate()!=null){
                    json.put("bookingDate", selectedDate.getDate());
                }else {
                    json.put("bookingDate", selectedCalenderDate);
                }
                json.put("start_time", selectedTime.getTime());
                json.put("end_time", minite);
                json.put("deviceId", pref.getStringValue("token"));
                json.put("serviceId", suServiceId);
                json.put("cartId", cartId);
                java.util.Date endDate = cal.getTime();
                String endTime = simpleDateFormat.format(endDate).replace("am", "AM").replace("pm", "PM");
                l_services.get(servicePosition).endtime = endTime;
                Log.d("BookSlot", json.toString());
                httprequest.blockSlots(TAG, json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Internet connection not available", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Asks the server to release the held slot of the service at position on the given date.
     * Callers pass the date the slot was held on, which is the old date when the date changes. The
     * service's catid is sent as serviceId.
     */
    private void deleteSlot(int position, String sameDate) {
        if (Utils.isInternetAvilable(this)) {
            showHood();
            try {
                JSONObject json = new JSONObject();
                json.put("saloonId", bookpojo.getSalonId());
                // With no professional chosen the id goes empty. This needs selectedTime on the
                // service; if it is null, the exception is caught and no delete request is sent.
                json.put("professionalId", l_services.get(position).selectedProf != null ? l_services.get(position).selectedProf.getId() : "");
                json.put("bookingDate", sameDate);
                json.put("start_time", l_services.get(position).selectedTime.getTime());
                json.put("deviceId", pref.getStringValue("token"));
                json.put("serviceId", l_services.get(position).catid);
                json.put("cartId", cartId);
                Log.d("Delete-Slot", json.toString());
                httprequest.removeSlots(TAG, json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Internet connection not available", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Requests the given professional's slots for the current service on selectedCalenderDate. It
     * also sends the user and existing booking ids.
     */
    private void getSalonProfessionalTime(String profid) {
        if (Utils.isInternetAvilable(this)) {
            showHood();
            try {
                JSONObject json = new JSONObject();
                json.put("saloon_id", bookpojo.getSalonId());
                json.put("date", selectedCalenderDate);
                json.put("deviceId", pref.getStringValue("token"));
                json.put("professional_id", profid);
                json.put("service_id", suServiceId);
                json.put("userId", pref.getStringValue("userid"));
                json.put("bookingId", bookpojo.getBookingId());
                Log.d("GET-PROF-TIME-Req-->", json.toString());
                httprequest.getProfessionalTime(TAG, json.toString());
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }
        } else {
            Toast.makeText(this, "Internet connection not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a message the user must acknowledge with OK; it cannot be dismissed any other way.
     */
    private void errorDialog(String msg) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setCancelable(false);
        builder.setMessage(msg)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }


    /**
     * Single callback for every request, chosen by CallerFunction. The loader is hidden first, and
     * any exception in a branch is logged and hides the loader again, so a bad reply leaves the
     * screen as it was.
     */
    @Override
    public void httpResponse(String CallerFunction, String Response) {
        try {
            Log.d("APIResponse--->", Response);
            hideHood();
            if (Response.equalsIgnoreCase(RetroEndPoints.ERROR)) {
                hideHood();
            }
            if (CallerFunction.equalsIgnoreCase("v0.1/salon/professionals")) {
                Gson gson = new Gson();
                professionalSchedulePojo = gson.fromJson(Response, ProfessionalSchedulePojo.class);
                if (professionalSchedulePojo != null) {
                    // The first professional is selected automatically: its id becomes profid, its
                    // price is stored and its slots are requested. An empty or missing list shows
                    // an alert, clears both lists and disables the select button.
                    if (professionalSchedulePojo.getData() != null && professionalSchedulePojo.getData().size() > 0) {
                        profid = professionalSchedulePojo.getData().get(0).getId();
                        selectedProf = professionalSchedulePojo.getData().get(0);
                        professionalSchedulePojo.getData().get(0).isSelected = true;
                        selectedProfPrice = professionalSchedulePojo.getData().get(0).getPrice();
                        professionalAdapter.updateProfessionalList(professionalSchedulePojo.getData());
                        getSalonProfessionalTime(profid);
                    } else {
                        hideHood();
                        Utils.displayDialog(getString(R.string.alert_no_professional), this);
                        professionalAdapter.updateProfessionalList(new ArrayList<>());
                        profTimeAdapter.updateTimeSlot(new ArrayList<>());
                        btnProfessionalSelect.setAlpha(0.5f);
                        btnProfessionalSelect.setClickable(false);
                        btnProfessionalSelect.setEnabled(false);
                    }
                } else {
                    hideHood();
                    Utils.displayDialog(getString(R.string.alert_no_professional), this);
                    professionalAdapter.updateProfessionalList(new ArrayList<>());
                    profTimeAdapter.updateTimeSlot(new ArrayList<>());
                    btnProfessionalSelect.setAlpha(0.5f);
                    btnProfessionalSelect.setClickable(false);
                    btnProfessionalSelect.setEnabled(false);
                }

            } else if (CallerFunction.equalsIgnoreCase("v0.1/express/booking/dates")) {
                Log.d("ResponseDate--->", Response);
                Gson gson = new Gson();
                ProfDatePojo data = gson.fromJson(Response, ProfDatePojo.class);
                if (data != null) {
                    // With a date already committed, the matching entry is marked selected. With
                    // an empty date, entries are scanned for the first one with status 1, which
                    // becomes the date. For [status 0, status 1], index 0 is marked and its offer
                    // shown, then index 1's date is taken and the scan stops.
                    if (data.getDates() != null) {
                        for (int i = 0; i < data.getDates().size(); i++) {
                            if (selectedCalenderDate.equalsIgnoreCase(data.getDates().get(i).getDate())) {
                                data.getDates().get(i).isSelected = true;
                                break;
                            } else if (selectedCalenderDate.length() == 0) {
                                if (data.getDates().get(i).getStatus() == 1) {
                                    selectedCalenderDate = data.getDates().get(i).getDate();
                                    break;
                                } else {
                                    data.getDates().get(0).isSelected = true;
                                    if (tv_offer_expire != null && data.getDates().get(0).getOffer() != null && !data.getDates().get(0).getOffer().isEmpty()) {
                                        tv_offer_expire.setVisibility(View.VISIBLE);
                                        tv_offer_expire.setText(data.getDates().get(0).getOffer());
                                    } else {
                                        tv_offer_expire.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                    // The pending pick follows the committed date, and the list is kept so tv_edit
                    // can refill the adapter before showing the dialog.
                    if (dateadap != null) {
                        dateadap.tempSelectedDate = selectedCalenderDate;
                    }
                    professionalDatesDateList = data.getDates();
                    if (dateadap != null)
                        dateadap.updateDateList(professionalDatesDateList);
                } else {
                    hideHood();
                }

            } else if (CallerFunction.equalsIgnoreCase("v0.1/professional/slots ") || CallerFunction.equalsIgnoreCase("v0.1/express/booking/slots")) {
                pbLoader.setVisibility(View.GONE);
                Gson gson = new Gson();
                // Parses the slot list and shows it through removeTimeSlots, which also clears
                // selectedTime.
                profDateTimePojo = gson.fromJson(Response, ProfDateTimePojo.class);
                settimeAdapter();
            } else if (CallerFunction.equalsIgnoreCase("professionaltempbookingslots")) {
                hideHood();
                // "not_available" means another booking took the slot and "ERROR" means the
                // request failed. In both cases nothing advances and the same service can be tried
                // again.
                if (Response.equalsIgnoreCase("not_available")) {
                    errorDialog(getString(R.string.time_slot_booked));
                } else if (Response.equalsIgnoreCase("ERROR")) {
                    errorDialog(getString(R.string.something_wrong_please_retry));
                } else {
                    com.drasalor.booksalonandspa.api.model.proftimepojo.Datum data = new com.drasalor.booksalonandspa.api.model.proftimepojo.Datum();
                    // Records the held slot at index servicePosition, overwriting an entry already
                    // there or appending a new one.
                    if (l_selectedTime.size() > this.servicePosition) {
                        l_selectedTime.get(this.servicePosition).setStatus(selectedTime.getStatus());
                        l_selectedTime.get(this.servicePosition).setTime(selectedTime.getTime());
                        l_selectedTime.get(this.servicePosition).date=selectedTime.date;
                    } else {
                        data.setStatus(selectedTime.getStatus());
                        data.setTime(selectedTime.getTime());
                        data.date = selectedTime.date;
                        l_selectedTime.add(data);
                    }
                    if (servicePosition == l_services.size() - 1) {
                        tv_confirm_schedule.setClickable(true);
                        tv_confirm_schedule.setEnabled(true);
                        tv_confirm_schedule.setAlpha(1);
                    } else {
                        tv_confirm_schedule.setClickable(false);
                        tv_confirm_schedule.setEnabled(false);
                        tv_confirm_schedule.setAlpha(0.5F);
                    }
                    // Statuses from the current position onward: current CONFIRM, next ENABLE, the
                    // rest DISABLE. At position 0 of 3 this gives [CONFIRM, ENABLE, DISABLE];
                    // earlier services keep their status.
                    for(int i=servicePosition;i<l_services.size();i++){
                        if (i == servicePosition){
                            l_services.get(servicePosition).serviceStatus = PackageDetailResponse.ServiceStatus.CONFIRM;
                        }
                        else if(i== servicePosition+1){
                            l_services.get(servicePosition+1).serviceStatus = PackageDetailResponse.ServiceStatus.ENABLE;
                        }
                        else{
                            l_services.get(i).serviceStatus = PackageDetailResponse.ServiceStatus.DISABLE;
                        }
                    }

                    l_services.get(servicePosition).setProfessional(selectedProf.getUsername());
                    l_services.get(servicePosition).setSlot(selectedTime.getTime());
                    serviceListAdapter.updateServiceList(l_services);
                    // Moves to the next service and opens its dialog. Past the last one,
                    // selectProfessionalList finishes the flow.
                    servicePosition++;
                    selectProfessionalList();
                }
            } else if (CallerFunction.equalsIgnoreCase("deleteprofessionaltempslottimedata")) {
                hideHood();
                // After a date change every service loses its professional and time, and the
                // recorded slots and selectedTime are cleared. The price reset uses the current
                // selectedProfPrice.
                if (isChangeDate) {
                    for (int i = 0; i < l_services.size(); i++) {
                        l_services.get(i).selectedProf = null;
                        l_services.get(i).setPrice(selectedProfPrice);
                        l_services.get(i).selectedTime = null;

                        if (isChangeDate) {
                            l_selectedTime.clear();
                            selectedTime = null;
                        }
                    }
                } else {
                    // Otherwise services from servicePosition onward are cleared and
                    // l_selectedTime is cut down to servicePosition entries. With 3 entries and
                    // position 1, the first pass removes indices 2 and 1.
                    for (int i = servicePosition; i < l_services.size(); i++) {
                        l_services.get(i).selectedProf = null;
                        l_services.get(i).setPrice(selectedProfPrice);
                        l_services.get(i).selectedTime = null;
                        if (l_selectedTime.size() > 0) {
                            for (int k = l_selectedTime.size() - 1; k >= i; k--) {
                                l_selectedTime.remove(k);
                            }
                        }
                    }
                    if (isBeingRescheduled) {
                        showProfessionalDialog();
                    }

                }

            } else if (CallerFunction.equalsIgnoreCase("modifybooking")) {
                // A successful modification shows a message whose OK opens the appointments screen
                // and closes this one.
                hideHood();
                showDialog(getString(R.string.alert_appointment_modified));
            }else if (CallerFunction.equalsIgnoreCase("v0.1/update/bookingdate/hairlength") ||CallerFunction.equalsIgnoreCase("v0.1/cart/details")) {
                hideHood();
                if (Response == null) {
                    return;
                }
                FilterModel filterModel = new Gson().fromJson(Response, FilterModel.class);
                if (filterModel != null) {
                    if (filterModel.getStatus() == 200) {
                        CartData data = filterModel.getData();
                        if(CallerFunction.equalsIgnoreCase("v0.1/cart/details")){
                            updateCartData(data,true);
                        }else {
                            updateCartData(data,false);
                            serviceListAdapter.updateServiceList(l_services);
                        }
                    }
                }
            }else if (CallerFunction.equalsIgnoreCase("v0.1/express/booking/cart/update")) {
                hideHood();
                if (Response == null) {
                    return;
                }
                FilterModel filterModel = new Gson().fromJson(Response, FilterModel.class);
                if (filterModel != null) {
                    if (filterModel.getStatus() == 200) {
                        // Package carts submit the modification directly; other carts rebuild the
                        // list and open payment through updateCartData.
                        if (bookpojo.getPackageId() != null && !bookpojo.getPackageId().equalsIgnoreCase("0")) { // package found
                            if (Utils.isInternetAvilable(this)) {
                                httprequest.modifyBookingNew(TAG, modifyPackageBooking());
                            } else {
                                Toast.makeText(this, "Internet connection not available", Toast.LENGTH_LONG).show();
                            }
                        }
                        else {
                            tv_confirm_schedule.setClickable(true);
                            tv_confirm_schedule.setEnabled(true);
                            tv_confirm_schedule.setAlpha(1);
                            updateCartData(filterModel.getData(),true);
                        }
                    }
                }
            }

        } catch (Exception e) {
            Logger.i(TAG, e.toString());
            hideHood();
        }
    }

    /**
     * Advances the scheduling flow. When servicePosition has passed the last service, the dialog
     * closes and the cart is finished, either with an express cart update or by fetching cart
     * details. Otherwise the current service's duration label is built and its dialog opened.
     */
    private void selectProfessionalList() {
        if (l_services.size() <= servicePosition) {
            servicePosition = l_services.size() - 1;
            tv_confirm_schedule.setClickable(true);
            tv_confirm_schedule.setEnabled(true);
            tv_confirm_schedule.setAlpha(1);
            if(professionalDialog.isShowing())
                professionalDialog.dismiss();
            if (bookpojo.getExpressBooking().equalsIgnoreCase(getString(R.string.yes))) {
                expressHairLength();
            } else {
                getCartList();
            }
            tv_confirm_schedule.setText(R.string.confirm_schedule);
            return;
        } else {
            if (servicePosition == l_services.size() - 1) {
                tv_confirm_schedule.setClickable(true);
                tv_confirm_schedule.setEnabled(true);
                tv_confirm_schedule.setAlpha(1);
            } else {
                tv_confirm_schedule.setClickable(true);
                tv_confirm_schedule.setEnabled(true);
                tv_confirm_schedule.setAlpha(1);
            }
        }

        if (l_services.size() > servicePosition) {
            Datum datum = l_services.get(servicePosition);
            int hour = Integer.parseInt(datum.getEstimatedHour());
            int mins = Integer.parseInt(datum.getEstimatedMinutes());
            // Minutes are carried into hours: 1 hour 75 mins becomes 2 hours 15 mins, giving "2
            // hour 15 mins". Zero hours and zero minutes give "0 hour ".
            if (mins >= 60) {
                int hourFromMin = mins / 60;
                hour = hour + hourFromMin;
                mins = mins % 60;
            }
            String estimatedTime = "";

            if (hour > 0 && mins > 0) {
                estimatedTime = hour + " hour " + mins + " mins";
            } else if (hour == 0 && mins > 0) {
                estimatedTime = mins + " mins";
            } else {
                estimatedTime = hour + " hour ";
            }
            dialogProfessional(datum, servicePosition, estimatedTime);
        }
    }

    /**
     * Clears the chosen time and shows the parsed slots. A missing or empty list shows the no-slot
     * alert instead.
     */
    private void removeTimeSlots() {
        selectedTime = null;
        if (profDateTimePojo.getData() != null) {
            if (profDateTimePojo.getData().size() > 0) {
                profTimeAdapter.updateTimeSlot(profDateTimePojo.getData());
            } else {
                noTimeSlot();
            }
        } else {
            noTimeSlot();
        }
    }

    private void settimeAdapter() {
        removeTimeSlots();
    }

    private void noTimeSlot() {
        // The alert names the committed date, for example "… on Monday, 05 Mar, …", in the "EEEE,
        // dd MMM, yyyy" form.
        Utils.displayDialog(getString(R.string.alert_no_time_slot) + " on " + TimeFormate.convertDateTime("yyyy-MM-dd", "EEEE, dd MMM, yyyy", selectedCalenderDate), this);
        profTimeAdapter.updateTimeSlot(new ArrayList<>());
    }

    /**
     * Sends an analytics event with the user's details when login data was parsed, and with only
     * the device token otherwise.
     */
    private void selectProf(String event) {
        try {
            if (pojo != null) {
                FirebaseLogEvent firbaseLog = new FirebaseLogEvent(getBaseContext());
                firbaseLog.commonForServiceAndCartPage(pojo.getData().getId(), pojo.getData().getAndroidToken(), pojo.getData().getMobile(), pojo.getData().getFirstName(), getIntent().getStringExtra("salonName"), event, "", "");
            } else {
                FirebaseLogEvent firbaseLog = new FirebaseLogEvent(getBaseContext());
                firbaseLog.commonForServiceAndCartPage("", pref.getStringValue("token"), "", "", getIntent().getStringExtra("salonName"), event, "", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the bookable dates for the cart, sending the total service minutes. The date
     * argument is a package start date, a picked date or empty.
     */
    private void getProfessionDates(String packageStartDate, boolean isSelectFirst) {
        if (Utils.isInternetAvilable(this)) {
            showHood();
            try {
                JSONObject json = new JSONObject();
                json.put("salonId", bookpojo.getSalonId());
                json.put("totalMinutes", String.valueOf(totalEstimatedTime));
                json.put("date", packageStartDate);
                json.put("cartId", cartId);
                Log.d("GET-PROF-DATE-Req-->", json.toString());
                httprequest.getProfessionalDate(TAG, json.toString());
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }
        } else {
            Toast.makeText(this, "Internet connection not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Public entry for tapping a professional. The slot list is cleared and the select button
     * disabled, then slots are requested after 800 ms. An unselected professional leaves
     * selectedProf null and changes only profid. A selected one becomes selectedProf, with its
     * price, when the delayed task runs.
     */
    public void reloadProfData(com.drasalor.booksalonandspa.api.model.selectprofessional.Datum prof) {
        profTimeAdapter.updateTimeSlot(new ArrayList<>());
        selectedTimeText.setVisibility(View.GONE);
        if (btnProfessionalSelect != null) {
            btnProfessionalSelect.setClickable(false);
            btnProfessionalSelect.setEnabled(false);
            btnProfessionalSelect.setAlpha(0.5F);
        }
        if (!prof.isSelected) {
            profid = "";
            selectedProf = null;
            profid = prof.getId();
            Handler handlerException = new Handler();
            pbLoader.setVisibility(View.VISIBLE);
            handlerException.postDelayed(() -> getSalonProfessionalTime(profid), 800);
        } else {
            profid = prof.getId();
            Handler handlerException = new Handler();
            pbLoader.setVisibility(View.VISIBLE);
            handlerException.postDelayed(() -> {
                selectedProf = prof;
                selectedProfPrice = prof.getPrice();
                getSalonProfessionalTime(profid);
            }, 800);
        }

    }

    /**
     * Shows the committed date in long form and reveals the date row and its change link.
     */
    private void setDate() {
        tv_date.setText(TimeFormate.convertDateTime("yyyy-MM-dd", "EEEE, dd MMMM yyyy", selectedCalenderDate));
        tv_edit.setText(getString(R.string.change_date));
        tv_date.setVisibility(View.VISIBLE);
        tv_edit.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the modification request with cart and booking ids and shows the loader; the caller
     * passes the JSON to modifyBookingNew.
     */
    private String modifyPackageBooking(){
        showHood();
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("cartId", cartId);
            json.put("bookingId", bookpojo.getBookingId());
            Log.d("ModifyDate-->", json.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Reports the result and, on OK, opens the appointments screen, passing on a non-empty
     * bookingNote extra. It then cancels the shared timer and closes this screen.
     */
    private void showDialog(String msg) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder
                .setCancelable(false)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(getApplicationContext(), AppointmentActivity.class);
                    if (getIntent().hasExtra("bookingNote")) {
                        String bookingNote = getIntent().getStringExtra("bookingNote");
                        if (!TextUtils.isEmpty(bookingNote)) {
                            intent.putExtra("bookingNote", bookingNote);
                        }
                    }
                    startActivity(intent);
                    if (countDownTimer != null)
                        countDownTimer.cancel();
                    finish();
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Asks whether to continue with a date that loses an offer. With a package, both buttons reset
     * the pending date to the committed one and set the confirm button from servicePosition.
     * Without a package, proceeding drops the offers, releases the first held slot and restarts
     * from the first service, while cancelling sets Constants.serviceOfferApply to true.
     */
    private void serviceOfferApplyDialog(String msg) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setCancelable(false);

        builder.setMessage(msg).setPositiveButton(R.string.proceed, (dialog, which) -> {
            dialog.dismiss();
            if(getIntent().hasExtra("packageEndDate")){
                if (servicePosition == l_services.size() - 1) {
                    tv_confirm_schedule.setClickable(true);
                    tv_confirm_schedule.setEnabled(true);
                    tv_confirm_schedule.setAlpha(1);
                } else {
                    tv_confirm_schedule.setClickable(false);
                    tv_confirm_schedule.setEnabled(false);
                    tv_confirm_schedule.setAlpha(0.5F);
                }
                if (dateadap != null) {
                    dateadap.tempSelectedDate = selectedCalenderDate;
                }
            }else {
                Constants.serviceOfferApply = false;
                removeOfferFromServiceList();
                isChangeDate = true;

                if (l_services != null) {
                    if (l_services.size() > 0) {
                        if (l_services.get(0).getSlot().length() > 0) {
                            for (int i = 0; i < l_services.size(); i++) {
                                l_services.get(i).serviceStatus = PackageDetailResponse.ServiceStatus.DISABLE;
                            }

                            for (int i = 0; i < l_services.size(); i++) {
                                if (l_services.get(i).selectedTime != null) {
                                    deleteSlot(i, selectedCalenderDate);
                                    break;
                                }
                            }
                        }
                        l_services.get(0).serviceStatus = PackageDetailResponse.ServiceStatus.ENABLE;
                    }
                    serviceListAdapter.updateServiceList(l_services);
                    tv_date.setText(TimeFormate.convertDateTime("yyyy-MM-dd", "EEEE, dd MMMM yyyy", selectedCalenderDate));
                    tv_edit.setText(getString(R.string.change_date));
                }
            }

        }).setNegativeButton(android.R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
            if(getIntent().hasExtra("packageEndDate")){
                if (dateadap != null) {
                    dateadap.tempSelectedDate = selectedCalenderDate;
                }
                if (servicePosition == l_services.size() - 1) {
                    tv_confirm_schedule.setClickable(true);
                    tv_confirm_schedule.setEnabled(true);
                    tv_confirm_schedule.setAlpha(1);
                } else {
                    tv_confirm_schedule.setClickable(false);
                    tv_confirm_schedule.setEnabled(false);
                    tv_confirm_schedule.setAlpha(0.5F);
                }
            }else {
                Constants.serviceOfferApply = true;
            }
        }).show();
    }

    /**
     * Opens the system date picker starting from today. The earliest date is the package start or
     * today, and the latest is the package end or today plus 60 days. Any exception closes nothing
     * and shows nothing.
     */
    public void chooseDate() {
        try {
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int days = cal.get(Calendar.DAY_OF_MONTH);
            int month = cal.get(Calendar.MONTH);
            java.util.Date date = null;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // Formatting today and parsing it back drops the time of day, so the minimum is local
            // midnight and today stays selectable.
            String pastDate = dateFormat.format(Calendar.getInstance().getTime());
            date = dateFormat.parse(pastDate);
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(date);
            DatePickerDialog dpd = new DatePickerDialog(this, datePickerDialog, cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH), cal1.get(Calendar.DAY_OF_MONTH));
            if (getIntent().hasExtra("packageStartDate")) {
                dpd.getDatePicker().setMinDate(Utils.getMilliFromDate(getIntent().getStringExtra("packageStartDate")));
            } else {
                dpd.getDatePicker().setMinDate(cal1.getTimeInMillis());
            }

            // Without a package, dates can be picked up to 60 days ahead
            Calendar cal2 = Calendar.getInstance();
            // Day values past the month's end roll forward when the lenient Calendar computes the
            // time. Day 15 of a 31-day month plus 60 gives day 75, which resolves to day 14 two
            // months later when the month in between has 30 days.
            cal2.set(Calendar.DAY_OF_MONTH, days + 60);
            cal2.set(Calendar.MONTH, month);
            cal2.set(Calendar.YEAR, year);
            if (getIntent().hasExtra("packageEndDate")) {
                dpd.getDatePicker().setMaxDate(Utils.getMilliFromDate(getIntent().getStringExtra("packageEndDate")));

            } else {
                dpd.getDatePicker().setMaxDate(cal2.getTimeInMillis());
            }

            dpd.show();
        } catch (Exception e) {

        }
    }

    /**
     * Sets each service's selected price to its parsed list price, removing any offer price. A
     * price that is not a number throws.
     */
    private void removeOfferFromServiceList(){
        for (int i=0;i<l_services.size();i++){
            l_services.get(i).setSelectedPrice(Double.parseDouble(l_services.get(i).getPrice()));
        }

    }

    /**
     * Rebuilds l_services from a server cart and copies cart-level fields into BookingSessionPojo,
     * mostly only when a value is present. When goToPayment is true every service is CONFIRM and
     * the flow continues to payment. Otherwise only the first service is ENABLE. A non-numeric
     * price, offer price, booking id or package id throws to the caller's catch.
     */
    private void updateCartData(CartData data,Boolean goToPayment) {
        if (data != null && data.getDetails() != null) {
            l_services.clear();
            for (int i = 0; i < data.getDetails().size(); i++) {
                Datum item = new Datum();
                Details details = data.getDetails().get(i);
                item.setCatid(details.getSubserviceId());
                item.setService(details.getSubservice());
                item.setId(details.getServiceId());
                item.setCurrency(data.getCurrency());
                item.setEstimatedHour(details.getEstimated_hour());
                item.setServicePrice(Double.parseDouble(details.getPrice()));
                item.setOfferPrice(Double.parseDouble(details.getOfferPrice()));
                item.setOfferType(details.getOfferType());
                item.setofferApplied(details.getOfferApplied());
                item.setLonghairCheck(details.getLonghairCheck());
                item.setHairlength(1);
                item.setHairVisible(true);
                item.setHomeserviceprice("");
                item.setExtralongprice("");
                if (details.getStart_time() != null) {
                    com.drasalor.booksalonandspa.api.model.proftimepojo.Datum time = new com.drasalor.booksalonandspa.api.model.proftimepojo.Datum();
                    time.setTime(details.getStart_time());
                    item.selectedTime = time;
                    item.setSlot(details.getStart_time());
                }
                if (details.getEnd_time() != null) {
                    item.endtime = details.getEnd_time();
                }
                if (details.getUsername() != null) {
                    com.drasalor.booksalonandspa.api.model.selectprofessional.Datum professional = new com.drasalor.booksalonandspa.api.model.selectprofessional.Datum();
                    professional.setUsername(details.getUsername());
                    professional.setId(details.getProfessionalId());
                    item.selectedProf = professional;
                    item.setProfessional(details.getUsername());
                    item.setProfessionalId(details.getProfessionalId());
                }
                if (details.getProfessionalPrice() != null) {
                    item.professional_Price = details.getProfessionalPrice();
                }
                item.subServiceId = details.getSubserviceId();
                item.setEstimatedMinutes(details.getEstimated_minutes());
                if(goToPayment){
                    item.serviceStatus = PackageDetailResponse.ServiceStatus.CONFIRM;
                }
                else if (i == 0){
                    item.serviceStatus = PackageDetailResponse.ServiceStatus.ENABLE;
                }
                l_services.add(item);
            }
            if (data.getDistance() != null && data.getDistance().length() > 0) {
                BookingSessionPojo.distance = data.getDistance();
            }
            if (data.getCartTotal() != null && data.getCartTotal().length() > 0) {
                BookingSessionPojo.cartTotal = Double.parseDouble(data.getCartTotal());
            }
            if (data.getSalonId() != null && data.getSalonId().length() > 0) {
                BookingSessionPojo.salonId = data.getSalonId();
            }
            if (data.getImage() != null && data.getImage().length() > 0) {
                BookingSessionPojo.image = data.getImage();
            }
            if (data.getId() != null && data.getId().length() > 0) {
                BookingSessionPojo.cartId = data.getId();
            }
            BookingSessionPojo.bookingDate = selectedCalenderDate;
            // A booking id is copied only when it parses to a positive number; a non-numeric id
            // throws and stops the rebuild here.
            if (data.getBookingId() != null && Integer.parseInt(data.getBookingId()) > 0) {
                BookingSessionPojo.bookingId = data.getBookingId();
            }
            if (data.getOfferApplied() != null) {
                BookingSessionPojo.offerApplied = data.getOfferApplied();
            }
            if (data.getOfferAppliedPrice() != null && data.getOfferAppliedPrice().length() > 0) {
                BookingSessionPojo.offerAppliedPrice = Double.parseDouble(data.getOfferAppliedPrice());
            }
            if (data.getOfferCode() != null) {
                BookingSessionPojo.offerCode = data.getOfferCode();
            }
            if (data.getOfferPrice() != null && data.getOfferPrice().length() > 0) {
                BookingSessionPojo.offerPrice = Double.parseDouble(data.getOfferPrice());
            }
            // A gift code marked "yes" clears the stored offer code and price; a promo check of
            // "yes" below clears the promo code and price the same way.
            if (data.getGiftcodeCheck() != null) {
                BookingSessionPojo.giftcodeCheck = data.getGiftcodeCheck();
                if (data.getGiftcodeCheck().equalsIgnoreCase(getString(R.string.yes))) {
                    BookingSessionPojo.offerCode = "";
                    BookingSessionPojo.offerPrice = 0;
                }
            }
            if (data.getPromoCode() != null) {
                BookingSessionPojo.promoCode = data.getPromoCode();
            }
            if (data.getPromoPrice() != null && data.getPromoPrice().length() > 0) {
                BookingSessionPojo.promoPrice = Double.parseDouble(data.getPromoPrice());
            }
            if (data.getPromocodeCheck() != null) {
                if (data.getPromocodeCheck().equalsIgnoreCase(getString(R.string.yes))) {
                    BookingSessionPojo.promoCode = "";
                    BookingSessionPojo.promoPrice = 0;
                }
                BookingSessionPojo.promocodeCheck = data.getPromocodeCheck();
            }
            if (data.getCurrency() != null && data.getCurrency().length() > 0) {
                BookingSessionPojo.currency = data.getCurrency();
            }
            if (data.getTaxType() != null && data.getTaxType().length() > 0) {
                BookingSessionPojo.taxType = data.getTaxType();
            }
            if (data.getTaxDeduct() != null && data.getTaxDeduct().length() > 0) {
                BookingSessionPojo.taxDeduct = Double.parseDouble(data.getTaxDeduct());
            }

            if (data.getTaxRate() != null && data.getTaxRate().length() > 0) {
                BookingSessionPojo.taxRate = data.getTaxRate();
            }
            // Total amount is the parsed total price when positive; a missing, empty or
            // non-positive value gives 0.
            if (data.getTotalPrice() != null && data.getTotalPrice().length() > 0 && Double.parseDouble(data.getTotalPrice()) > 0) {
                BookingSessionPojo.totalAmount = Double.parseDouble(data.getTotalPrice());
            } else {
                BookingSessionPojo.totalAmount = 0;
            }
            if (data.getPackageId() != null && Integer.parseInt(data.getPackageId()) > 0) {
                BookingSessionPojo.packageId = data.getPackageId();
            }
            if (data.getCartType() != null && data.getCartType().length() > 0) {
                BookingSessionPojo.cartType = data.getCartType();
            }
            // Hair length is kept only when some service has longhairCheck "1"; otherwise it is
            // stored as empty.
            boolean isHairLength = false;
            for (Datum servicesList : l_services) {
                if (servicesList.getLonghairCheck().equalsIgnoreCase("1")) {
                    isHairLength = true;
                    break;
                }
            }
            if (data.getHairLength() != null && data.getHairLength().length() > 0 && isHairLength) {
                BookingSessionPojo.hairlength = data.getHairLength();
            } else {
                BookingSessionPojo.hairlength = "";
            }

            if (data.getSaloon_name() != null && data.getSaloon_name().length() > 0) {
                BookingSessionPojo.salonName = data.getSaloon_name();
            }
            if (data.getImage() != null && data.getImage().length() > 0) {
                BookingSessionPojo.image = data.getImage();
            }
            if (data.getAddress() != null && data.getAddress().length() > 0) {
                BookingSessionPojo.address = data.getAddress();
            }
            if (data.getAddress2() != null && data.getAddress2().length() > 0) {
                BookingSessionPojo.address2 = data.getAddress2();
            }
            if (data.getLatitude() != null && data.getLatitude().length() > 0) {
                BookingSessionPojo.latitude = data.getLatitude();
            }
            if (data.getLongitude() != null && data.getLongitude().length() > 0) {
                BookingSessionPojo.longitude = data.getLongitude();
            }
            if (data.getNotes() != null && data.getNotes().length() > 0) {
                BookingSessionPojo.notes = data.getNotes();
            }
            if (data.getDistance() != null && data.getDistance().length() > 0) {
                BookingSessionPojo.distance = data.getDistance();
            }
            if (data.getEstimatedTime() != null && data.getEstimatedTime().length() > 0) {
                BookingSessionPojo.estimatedTime = data.getEstimatedTime();
            }
            if (data.getCat_id() != null && data.getCat_id().length() > 0) {
                BookingSessionPojo.cat_id = data.getCat_id();
            }
            if (data.getCat_id() != null && data.getCat_id().length() > 0) {
                BookingSessionPojo.cat_id = data.getCat_id();
            }
            if (data.getPaymentType() != null) {
                BookingSessionPojo.paymentType = data.getPaymentType();
            }
            if (data.getPayment_method() != null) {
                BookingSessionPojo.payment_method = data.getPayment_method();
            }

            BookingSessionPojo.extraPaid=data.getExtraPaid();
            BookingSessionPojo.instant_confirm_booking = false;
            // instant_confirm_booking must be present: the flag becomes true only for "Yes" in any
            // case and is false otherwise.
            if (data.getInstant_confirm_booking().equalsIgnoreCase("Yes")) {
                BookingSessionPojo.instant_confirm_booking = true;
            }
            BookingSessionPojo.l_serviceselected = l_services;
            // Package carts submit the modification. Other carts open the payment screen with the
            // cart, cart id, payment method and a non-empty bookingNote. IS_REFRESH is set and the
            // timer cancelled, while this screen stays open.
            if(goToPayment) {
                if (Utils.isInternetAvilable(this)) {
                    if (bookpojo.getPackageId() != null && !bookpojo.getPackageId().equalsIgnoreCase("0")) { // package found
                        httprequest.modifyBookingNew(TAG, modifyPackageBooking());
                    }else{
                        Intent payment = new Intent(getApplicationContext(), PaymentModifyActivity.class);
                        payment.putExtra(Constants.PAYMENT_METHOD, getIntent().getStringExtra(Constants.PAYMENT_METHOD));
                        payment.putExtra(Constants.SELECTED_CART, data);
                        Constants.IS_REFRESH = true;
                        payment.putExtra("cart_id", cartId);
                        if (getIntent().hasExtra("bookingNote")) {
                            String bookingNote = getIntent().getStringExtra("bookingNote");
                            if (!TextUtils.isEmpty(bookingNote)) {
                                payment.putExtra("bookingNote", bookingNote);
                            }
                        }
                        startActivity(payment);
                        if (countDownTimer != null)
                            countDownTimer.cancel();
                    }

                } else {
                    Toast.makeText(this, "Internet connection not available", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Requests the full cart with the user's coordinates; a status 200 reply rebuilds the list and
     * goes to payment.
     */
    private void getCartList() {
        if (Utils.isInternetAvilable(this)) {
            try {
                showHood();
                JSONObject json = new JSONObject();
                json.put("cartId", cartId);
                json.put("lat", Constants.lat);
                json.put("lng", Constants.lng);
                httprequest.callAPI(TAG, json.toString(), "v0.1/cart/details");
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }
        } else {
            Toast.makeText(this, "Internet connection not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the date, the first service's start time and the hair length for the cart. For express
     * booking that start time is set by the chaining loop in the professional dialog.
     */
    private void expressHairLength() {
        if (Utils.isInternetAvilable(this)) {
            try {
                showHood();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("bookingDate", selectedCalenderDate);
                jsonObject.put("bookingTime", l_services.get(0).start_time);
                jsonObject.put("hairLength", bookpojo.getHairLength());
                jsonObject.put("cartId", cartId);
                jsonObject.put(Constants.LATITUDE, Constants.lat);
                jsonObject.put(Constants.LONGITUDE, Constants.lng);
                httprequest.callAPI(TAG, jsonObject.toString(), "v0.1/express/booking/cart/update");
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }
        } else {
            Toast.makeText(this, "Internet connection not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests start times that can fit every service back to back, using totalEstimatedTime
     * minutes on the committed date.
     */
    private void expressBookingTimeSlot() {
        if (Utils.isInternetAvilable(this)) {
            showHood();
            try {
                JSONObject json = new JSONObject();
                json.put("salonId", bookpojo.getSalonId());
                json.put("date", selectedCalenderDate);
                json.put("totalMinutes", String.valueOf(totalEstimatedTime));
                json.put("instant_confirm_booking", bookpojo.getInstant_confirm_booking());
                httprequest.callAPI(TAG, String.valueOf(json), "v0.1/express/booking/slots");
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }
        } else {
            Toast.makeText(this, "Internet connection not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Express bookings run no countdown; every other type starts or resumes the hold timer.
     */
    private void visibleTimer() {
        if (!bookingType.equalsIgnoreCase(Constants.EXPRESS_BOOKING_TYPE)) {
            timer();
        }
    }
}
