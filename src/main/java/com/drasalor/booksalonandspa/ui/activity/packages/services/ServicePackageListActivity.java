/*
 * Lets a user schedule every service in a package cart. It builds a local package model from the
 * cart passed in the intent and asks the server for bookable dates. It then walks the services one
 * at a time through a professional-and-time dialog, holding each chosen slot on the server before
 * moving on. Express booking picks one start time and lays all services back to back; custom
 * booking picks a professional and a time for each service. Server replies arrive in httpResponse,
 * which dispatches on the api name and advances servicePosition, the service statuses and the
 * selected date. A shared countdown bounds the session, and the last step asks about a first visit
 * before confirming the booking.
 */
package com.drasalor.booksalonandspa.ui.activity.packages.services;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.adapter.salonadapter.ProfDateAdapter;
import com.drasalor.booksalonandspa.adapter.salonadapter.ProfTimeAdap;
import com.drasalor.booksalonandspa.adapter.salonadapter.ProfessionalAdapter;
import com.drasalor.booksalonandspa.api.endpoints.RetroEndPoints;
import com.drasalor.booksalonandspa.api.model.bookingstatusmodel.BookingStatusPojo;
import com.drasalor.booksalonandspa.api.model.profdates.Date;
import com.drasalor.booksalonandspa.api.model.profdates.ProfDatePojo;
import com.drasalor.booksalonandspa.api.model.proftimepojo.ProfDateTimePojo;
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo;
import com.drasalor.booksalonandspa.api.model.selectprofessional.Datum;
import com.drasalor.booksalonandspa.api.model.selectprofessional.ProfessionalSchedulePojo;
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo;
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests;
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.callbacks.DialogListener;
import com.drasalor.booksalonandspa.search.model.CartData;
import com.drasalor.booksalonandspa.search.model.Details;
import com.drasalor.booksalonandspa.search.model.FilterModel;
import com.drasalor.booksalonandspa.ui.activity.AnimatedClass;
import com.drasalor.booksalonandspa.ui.activity.BookingConfirmed;
import com.drasalor.booksalonandspa.ui.activity.HomeScreen;
import com.drasalor.booksalonandspa.ui.activity.packages.model.PackageDetailResponse;
import com.drasalor.booksalonandspa.utill.AppsFlyerEvent;
import com.drasalor.booksalonandspa.utill.CartConstant;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ServicePackageListActivity extends BaseActivity implements IHttpresponse, DialogListener {
    @BindView(R.id.tv_edit)
    TextView tv_edit;
    @BindView(R.id.ivBack)
    ImageView ibback;
    @BindView(R.id.tv_confirm_schedule)
    TextView tv_confirm_schedule;
    @BindView(R.id.rv_services)
    RecyclerView rv_services;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.salonImage)
    ImageView salonImage;
    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    /**
     * List of package services shown on the screen. It is created in setAdapter and refreshed with
     * updateServiceList after every status, professional or slot change, so changes to the service
     * list appear only after that call.
     */
    ServiceAdapter adapter;
    private ProfessionalAdapter professionalAdapter;
    private ProfTimeAdap profTimeAdapter;
    private ProfDateAdapter dateadap;
    /**
     * Views inside the professional dialog. They are looked up only when showProfessionDialog
     * first builds that dialog, so they stay null until then; several handlers check for null for
     * that reason.
     */
    private RecyclerView rv_slots, rv_professional;
    private LinearLayout professionalLayout;
    private RelativeLayout timeHeader;
    private ProgressBar pbLoader;
    /**
     * Committed booking date as yyyy-MM-dd. It is set from the first working date in the dates
     * reply, from the date adapter's pending choice when the user confirms, or from the date
     * picker. Professional, slot, delete and booking-date requests all send it.
     */
    public String selectedCalenderDate = null;
    /**
     * Last parsed time-slot reply. removeTimeSlots reads it to fill the slot list.
     */
    private ProfDateTimePojo profDateTimePojo;


    /**
     * Id of the professional whose times are loaded. It is sent as professionalId when a slot is
     * held.
     */
    private String profid = "";
    /**
     * Professional chosen in the dialog. Custom booking needs it to be non-null, together with
     * selectedTime, before a slot can be held.
     */
    Datum selectedProf = null;
    /**
     * Time slot picked in the dialog. selectTime sets it when a slot becomes selected.
     * removeTimeSlots, a date change and a deselect clear it. It is null until a slot is picked.
     */
    com.drasalor.booksalonandspa.api.model.proftimepojo.Datum selectedTime = null;
    HTTPRequests httprequest;
    RegisterPojo regpojo;
    /**
     * Copies of held times, indexed by service position. A successful hold overwrites or appends
     * the entry, and the delete reply trims the list from the affected position onward.
     */
    public ArrayList<com.drasalor.booksalonandspa.api.model.proftimepojo.Datum> l_selectedTime = new ArrayList<>();
    private ProfessionalSchedulePojo professionalSchedulePojo;
    private Dialog professionalDialog, dateDialog;
    AlertDialog.Builder builder;
    /**
     * Set to true only by getLastServicePriority; nothing here resets it.
     */
    boolean isSamePriority = false;
    /**
     * Date object last reported through reloadTime or chosen as the first working date. blockSlots
     * sends its date, and each custom-booked service keeps a reference to it. It is static, so
     * every instance of this activity shares it.
     */
    public static Date selectedDate;
    /**
     * Last non-empty list of dates from the dates reply. A non-null value means dates have loaded;
     * tv_edit and tv_confirm_schedule test it before reopening the date dialog.
     */
    private List<Date> professionalDatesDateList;
    /**
     * Index of the service being scheduled. It advances after each successful hold.
     * selectProfessionalList treats any index at or past the list size as all services being done.
     */
    private int servicePosition = 0;
    private String serviceId = "";
    private String suServiceId = "";
    /**
     * True after the booking date changes. The delete reply then clears the selections of every
     * service, not just those from servicePosition on.
     */
    private boolean isChangeDate = false;
    /**
     * True while the first date choice is pending. The dates reply then opens the date dialog by
     * itself, and closing that dialog backs out of the screen.
     */
    private boolean isStart = true;
    /**
     * Package total in minutes, as text, taken from the cart. It is sent with the date request and
     * parsed for the duration label.
     */
    private String totalMinute = "";
    TextView txtHeading = null;
    TextView selected_date_dialog = null;
    TextView selectedTimeText = null;
    TextView tv_time_dialog = null;
    TextView iv_close = null;
    /**
     * Value of the "booking_type" intent extra. It is compared with the express and custom booking
     * constants to choose the flow.
     */
    private String bookingType = "";
    /**
     * Set from the express cart-update reply. "Yes" selects AnimatedClass as the screen opened
     * after booking; any other value selects BookingConfirmed.
     */
    private String instantConfirmBooking = "";
    private String businessCategory = "";
    private TextView btnProfessionalSelect,tv_month;
    private TextView selectedTimeDialog,timeClose,tv_offer_expire;
    private TextView serviceName;
    /**
     * Cart passed in the "packageCart" extra. setData builds the package model from it, and the
     * express slot request reads it directly.
     */
    private FilterModel filterModel;
    private String cartId = "";
    /**
     * Package model built in setData. Its service list holds each service's status, chosen date,
     * professional and time, and its computed end time.
     */
    PackageDetailResponse pojo;
    /**
     * Static so that every instance shares one countdown. onBackPressed and the booking reply
     * cancel it before leaving.
     */
    public static CountDownTimer countDownTimer;
    private boolean askIfFirstVisit = false;
    /**
     * "Yes" or "No" from the first-visit dialog. While it is empty, generateBooking leaves the
     * newuser field out.
     */
    private String isFirstVisit = "";
    /**
     * First and last name from the stored login reply, used in the first-visit question. It stays
     * empty if that reply can't be read.
     */
    private String username = "";
    /**
     * Wraps the base context with ViewPump, so that layout inflation in this activity goes through
     * its interceptors.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    /**
     * Views are bound before setData runs, because setData writes to them. setData sends the first
     * date request before openDateDialog creates the date dialog and its adapter, so the dates
     * reply checks both for null before using them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_service);
        ButterKnife.bind(this);
        tv_confirm_schedule.setText(getString(R.string.start_scheduling));
        httprequest = new HTTPRequests(this);
        ibback.setOnClickListener(v -> onBackPressed());
        // Resets a shared session field so that no package id is left over from an earlier
        // booking.
        BookingSessionPojo.packageId = "";
        bookingType = getIntent().getStringExtra("booking_type");
        filterModel = (FilterModel) getIntent().getSerializableExtra("packageCart");
        setData();
        openDateDialog();
        getLoginData();
        // Zeroing the saved remaining time makes timer start a full-length countdown, instead of
        // resuming the time left from an earlier session.
        BookingSessionPojo.timerMillisec = 0;
        timer();

        // Reopens the date dialog with the loaded dates, the month label and the offer expiry text
        // refilled. It does nothing until dates have loaded, and nothing while the dialog is
        // already showing.
        tv_edit.setOnClickListener(v -> {
            if (dateDialog != null) {
                if (!dateDialog.isShowing()) {
                    if (professionalDatesDateList!=null) {
                        dateadap.updateDateList(professionalDatesDateList);
                        if (selectedCalenderDate != null && selectedCalenderDate.length() > 0) {
                            tv_month.setText(TimeFormate.convertDateTime("yyyy-MM-dd", "MMM yyyy", selectedCalenderDate));
                        }
                        if (pojo != null) {
                            tv_offer_expire.setText("Offer expires on "+TimeFormate.convertDateTime("yyyy-MM-dd", "MMM dd, yyyy", pojo.getData().getEndDate()));
                        }
                        dateDialog.show();
                    }
                }
            }
        });

        // Once a date is committed (tv_date visible), a tap on the last service starts the
        // first-visit check and then the booking; a tap elsewhere resumes at the first service
        // still marked ENABLE. Without a date, the tap shows the existing date dialog, or builds a
        // new one and fetches dates again.
        tv_confirm_schedule.setOnClickListener(v -> {
            if (tv_date.getVisibility() == View.VISIBLE) {
                if (servicePosition == pojo.getData().getServices().size() - 1) {
                    checkIfUserVisitedThisSalonSpaOrClinicForFirstTime();
                } else {
                    // resume with the first service still open for scheduling
                    for (int i = 0; i < pojo.getData().getServices().size(); i++) {
                        if (pojo.getData().getServices().get(i).serviceStatus == PackageDetailResponse.ServiceStatus.ENABLE) {
                            servicePosition = i;
                            selectProfessionalList();
                            return;
                        }
                    }
                }
            } else {
                if (dateDialog!= null && !dateDialog.isShowing()) {
                    if (professionalDatesDateList != null) {
                        dateDialog.show();
                    } else {
                        // openDateDialog builds a fresh dialog and adapter. getProfessionDates is
                        // called with isCheck false, which sets isStart to true, so the dates
                        // reply shows the new dialog by itself.
                        openDateDialog();
                        getProfessionDates(pojo.getData().getStartDate(), false);
                    }
                } else {
                    openDateDialog();
                }
            }
        });
    }
    /**
     * Parses the stored "loginres" JSON into RegisterPojo and builds the user's full name from it.
     * Any failure is ignored, which leaves username empty; later analytics calls that read regpojo
     * run inside their own try blocks.
     */
    private void getLoginData() {
        try {
            Gson gson = new Gson();
            String loginresponse = pref.getStringValue("loginres");
            regpojo = gson.fromJson(loginresponse, RegisterPojo.class);
            if(regpojo != null){
                if(regpojo.getData()!= null){
                    username =regpojo.getData().getFirstName()+" "+regpojo.getData().getLastName();
                }

            }

        } catch (Exception ignored) {

        }
    }
    /**
     * Cancels the countdown first, so its onFinish can't act after the screen is left. When the
     * screen was opened with "openFrom", it returns home if no cart id is selected, and otherwise
     * sends the remove-cart request, whose reply does the navigation. Without that extra it
     * reports RESULT_OK and goes back normally.
     */
    @Override
    public void onBackPressed() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (getIntent().hasExtra("openFrom")) {
            if (CartConstant.INSTANCE.getSelectedCartId().isEmpty()) {
                backToHome();
            } else {
                clearCart();
            }
        } else {
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    /**
     * Clears the task, so HomeScreen becomes the only screen in it.
     */
    private void backToHome() {
        Intent intent = new Intent(getApplicationContext(), HomeScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Starts from the saved remaining time when one exists, and from Constants.TIMER_DURATION
     * otherwise. Each one-second tick saves the remaining milliseconds in BookingSessionPojo and
     * shows them as minutes and seconds. Example: 125000 ms gives 2 minutes, and 125 − 120 = 5
     * seconds, so the text reads "02:05 ".
     */
    private void timer() {
        long totalMilli = Constants.TIMER_DURATION;
        if (BookingSessionPojo.timerMillisec > 0) {
            totalMilli = (BookingSessionPojo.timerMillisec);
        }
        countDownTimer = new CountDownTimer(totalMilli, 1000) {

            public void onTick(long millisUntilFinished) {
                BookingSessionPojo.timerMillisec = millisUntilFinished;
                // This label lives in the professional dialog, so ticks before that dialog is
                // built only save the remaining time.
                if(tv_time_dialog!= null){
                    tv_time_dialog.setText(String.format("%02d:%02d ",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }
            }

            public void onFinish() {
                // onResume reads this flag and closes this screen when it comes back to the
                // foreground.
                BookingSessionPojo.timerComplete = true;
                if (getIntent().hasExtra("openFrom")) {
                    if (CartConstant.INSTANCE.getSelectedCartId().isEmpty()) {
                        backToHome();
                    } else {
                        clearCart();
                    }
                } else {
                    finish();
                }

            }
        }.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag before finishing, so that it does not close the next screen that checks
        // it.
        if(BookingSessionPojo.timerComplete){
            BookingSessionPojo.timerComplete=false;
            finish();
        }
    }

    Calendar myCalendar = Calendar.getInstance();
    /**
     * Builds a zero-padded yyyy-MM-dd string from the picker's values. monthOfYear starts at zero,
     * so 2 becomes 3 and then "03", and day 7 becomes "07". The result becomes the committed date,
     * and dates are then requested for it.
     */
    DatePickerDialog.OnDateSetListener datePickerDialog = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedyear,
                              int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, selectedyear);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            int oneplusMonthOfYear = monthOfYear + 1;
            String monthDay = String.valueOf(oneplusMonthOfYear);
            if (monthDay.length() == 1) {
                monthDay = "0" + oneplusMonthOfYear;
            } else {
                monthDay = String.valueOf(oneplusMonthOfYear);
            }
            String m_dayOfMonth = String.valueOf(dayOfMonth);
            if (m_dayOfMonth.length() == 1) {
                m_dayOfMonth = "0" + dayOfMonth;
            } else {
                m_dayOfMonth = String.valueOf(dayOfMonth);
            }
            selectedCalenderDate = selectedyear + "-" + monthDay + "-" + m_dayOfMonth;
            if(selectedCalenderDate != null && selectedCalenderDate.length() >0){
                tv_month.setText(TimeFormate.convertDateTime("yyyy-MM-dd","MMM yyyy",selectedCalenderDate));
            }
            // Also publishes the chosen date through a shared constant.
            Constants.blockedSelectedDate = selectedCalenderDate;
            isStart = false;
            // The request uses the unpadded form, so month 3 and day 7 give "-3-7", while
            // selectedCalenderDate keeps "-03-07". isCheck is true, which keeps isStart false, so
            // the reply does not open the date dialog by itself.
            getProfessionDates(selectedyear + "-" + (monthOfYear + 1) + "-" + dayOfMonth,true);

        }
    };

    /**
     * Reloading slots goes through removeTimeSlots, which also drops the current time choice.
     */
    private void settimeAdapter() {
        removeTimeSlots();
    }

    /**
     * Builds a new date dialog on each call and replaces dateDialog, tv_month, tv_offer_expire and
     * dateadap. The dialog is placed from the top with a y offset of 80% of the screen height; on
     * a 2000 px tall screen that gives y = 1600.
     */
    private void openDateDialog() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_select_date, null);
        builder.setView(dialogView);
        dateDialog = builder.create();
        dateDialog.setCanceledOnTouchOutside(false);
        dateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams wmlp = dateDialog.getWindow().getAttributes();
        dateDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        wmlp.gravity = Gravity.TOP;
        wmlp.y = (int) ((getResources().getDisplayMetrics().heightPixels) * 0.80f);
        tv_month = (TextView) dialogView.findViewById(R.id.tv_month);
        TextView tvDateSelect = (TextView) dialogView.findViewById(R.id.btnDateSelect);
        tv_offer_expire = (TextView) dialogView.findViewById(R.id.tv_offer_expire);
        RecyclerView rv_dates = (RecyclerView) dialogView.findViewById(R.id.rv_dates);
        TextView iv_close = (TextView) dialogView.findViewById(R.id.iv_close);
        // A failure while formatting the expiry or month text is caught here, so the rest of the
        // dialog is still built.
        try{
            if (pojo != null) {
                tv_offer_expire.setText("Offer expires on "+TimeFormate.convertDateTime("yyyy-MM-dd","MMM dd, yyyy",pojo.getData().getEndDate()));
            } else {
                Log.d("PackageDetae--->","NoDatessss");
            }
            if (selectedCalenderDate != null && selectedCalenderDate.length() > 0) {
                tv_month.setText(TimeFormate.convertDateTime("yyyy-MM-dd", "MMM yyyy", selectedCalenderDate));
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }


        // While the first date choice is pending, closing the dialog leaves the screen. In every
        // case the adapter's pending choice returns to the committed date, so an unconfirmed tap
        // is dropped.
        iv_close.setOnClickListener(view -> {
            if (isStart) {
                isStart = false;
                onBackPressed();
            }
            dateDialog.dismiss();
            if (dateadap != null)
                dateadap.tempSelectedDate = selectedCalenderDate;
        });
        // The adapter starts empty; the dates reply and the edit button fill it.
        dateadap=new ProfDateAdapter(new ArrayList<Date>(),R.layout.daterow,this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_dates.setLayoutManager(manager);
        rv_dates.setAdapter(dateadap);

        // Needs an internet connection. It compares the adapter's pending date with the package
        // end date. A date on or before the end date is committed, and all scheduling restarts
        // from the first service; a later date shows the expiry dialog.
        tvDateSelect.setOnClickListener(view -> {
            if (Utils.isInternetAvilable(ServicePackageListActivity.this)) {
                isStart = false;
                dateDialog.dismiss();
                try {
                    FirebaseLogEvent firebaseLogEvent = new FirebaseLogEvent(getBaseContext());
                    // Analytics event. regpojo may be null, so it runs in its own try block.
                    firebaseLogEvent.confirmDateSelection(regpojo.getData().getId(), "", pref.getStringValue("token"), "", selectedCalenderDate, cartId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
                    // If either date fails to parse, the catch below stops here, and nothing is
                    // committed after the dialog has already closed.
                    java.util.Date firstDate = dateFormat.parse(dateadap.tempSelectedDate);
                    java.util.Date secondDate = dateFormat.parse(pojo.getData().getEndDate());
                    // compareTo returns 0 on the end date itself, so the last day of the offer can
                    // still be booked.
                    if (firstDate.compareTo(secondDate) <= 0) {
                        // Clears the current choices and disables the professional dialog's button
                        // until a new time is picked on the new date.
                        selectedProf = null;
                        selectedTime = null;
                        servicePosition = 0;
                        if (btnProfessionalSelect != null) {
                            btnProfessionalSelect.setClickable(false);
                            btnProfessionalSelect.setEnabled(false);
                            btnProfessionalSelect.setAlpha(.5f);
                        }
                        // Makes the coming delete replies clear the selections of every service,
                        // because all earlier holds belong to the old date.
                        isChangeDate = true;
                        if (dateadap != null)
                            selectedCalenderDate = dateadap.tempSelectedDate;
                        // Holds are released only when the first service already has slot text.
                        // Every service is disabled first, then deleteSlot runs for each service
                        // that still has a time.
                        if (pojo.getData().getServices().get(0).getSlot().length() > 0) {
                            for (int i = 0; i < pojo.getData().getServices().size(); i++) {
                                pojo.getData().getServices().get(i).serviceStatus = PackageDetailResponse.ServiceStatus.DISABLE;
                            }
                            for (int i = 0; i < pojo.getData().getServices().size(); i++) {
                                if (pojo.getData().getServices().get(i).selectedTime != null) {
                                    deleteSlot(i, true);
                                }
                            }
                        }
                        // Reopens the first service for scheduling on the new date.
                        pojo.getData().getServices().get(0).serviceStatus = PackageDetailResponse.ServiceStatus.ENABLE;
                        tv_date.setText(TimeFormate.convertDateTime("yyyy-MM-dd", "EEEE, dd MMMM yyyy", selectedCalenderDate));
                        tv_edit.setText(getString(R.string.change_date));
                        tv_edit.setVisibility(View.VISIBLE);
                        tv_date.setVisibility(View.VISIBLE);

                        // Sends the new booking date to the server. The
                        // "v0.1/update/bookingdate/hairlength" branch of httpResponse handles the
                        // reply: it updates the distance subtitle and opens the professional
                        // dialog at servicePosition 0.
                        try {
                            showHood();
                            JSONObject object = new JSONObject();
                            object.put("cartId", pojo.getData().getId());
                            object.put("salonId", pojo.getData().getSaloonId());
                            object.put("bookingDate", selectedCalenderDate);
                            object.put("hairLength", "Short");
                            object.put("lat", Constants.lat);
                            object.put("lng", Constants.lng);
                            Log.d("Api-input-->", object.toString());
                            httprequest.callAPI(TAG, object.toString(), "v0.1/update/bookingdate/hairlength");
                        } catch (Exception e) {
                            Logger.i(TAG, e.toString());
                        }
                    } else {
                        serviceOfferApplyDialog("Package offer is expired on " + TimeFormate.convertDateTime("yyyy-MM-dd", "MMM dd, yyyy", pojo.getData().getEndDate()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(ServicePackageListActivity.this, "Internet connection not available", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Alert that can't be cancelled. OK drops the pending date choice and enables the main button
     * only when servicePosition is the last service.
     */
    private void serviceOfferApplyDialog(String msg) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }

        builder.setCancelable(false);
        builder.setMessage(msg)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    if (dateadap != null)
                        dateadap.tempSelectedDate = selectedCalenderDate;
                    if (servicePosition == pojo.getData().getServices().size() - 1) {
                        tv_confirm_schedule.setClickable(true);
                        tv_confirm_schedule.setEnabled(true);
                        tv_confirm_schedule.setAlpha(1f);
                    } else {
                        tv_confirm_schedule.setClickable(false);
                        tv_confirm_schedule.setEnabled(false);
                        tv_confirm_schedule.setAlpha(.5f);
                    }
                })
               .show();
    }

    /**
     * Confirmation shown before rescheduling a service already marked CONFIRM. OK releases that
     * service's hold, disables all later services, reopens this one, refreshes the list and opens
     * the professional dialog for it.
     */
    private void showMessageAlert(String title, String msg, PackageDetailResponse.Data.Service services, int position, String totalTimetaken) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_ok, null);
        builder.setView(view);
        builder.setCancelable(false);
        TextView txt_title = view.findViewById(R.id.txt_title);
        TextView tv_msg = view.findViewById(R.id.tv_msg);
        TextView btn_update = view.findViewById(R.id.btn_update);
        TextView btn_cancel = view.findViewById(R.id.btn_cancel);
        txt_title.setText(title);
        tv_msg.setText(msg);
        btn_update.setText(getString(R.string.ok));
        btn_cancel.setText(getString(R.string.cancel));
        btn_cancel.setVisibility(View.VISIBLE);
        AlertDialog alertDialog = builder.create();
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        btn_update.setOnClickListener(view1 -> {
            alertDialog.dismiss();
            servicePosition = position;
            serviceId = services.getServiceId();
            suServiceId = services.getSubserviceId();
            // With isChangeDate false, the delete reply clears selections only from this position
            // onward, so earlier confirmed services keep their slots.
            isChangeDate = false;
            deleteSlot(position, true);
            // Later services are disabled because their selections are cleared along with this
            // one, and they must be scheduled again in order.
            for (int i = servicePosition + 1; i < pojo.getData().getServices().size(); i++) {
                pojo.getData().getServices().get(i).serviceStatus = PackageDetailResponse.ServiceStatus.DISABLE;

            }
            pojo.getData().getServices().get(servicePosition).serviceStatus = PackageDetailResponse.ServiceStatus.ENABLE;
            if (servicePosition == 0)
                pojo.getData().getServices().get(servicePosition).serviceStatus = PackageDetailResponse.ServiceStatus.ENABLE;
            adapter.updateServiceList(pojo.getData().getServices());
            showProfessionDialog();
        });
        btn_cancel.setOnClickListener(view1 -> alertDialog.dismiss());
    }

    /**
     * Opens scheduling for one service. A service already marked CONFIRM needs the confirmation in
     * showMessageAlert first; any other service sets the position and service ids and opens the
     * dialog directly. selectProfessionalList reaches here for each next service.
     */
    public void dialogProfessional(PackageDetailResponse.Data.Service services, int position, String totalTimetaken) {
        if (services.serviceStatus == PackageDetailResponse.ServiceStatus.CONFIRM) {
            showMessageAlert(getString(R.string.app_name), getString(R.string.change_service_time), services, position, totalTimetaken);
        } else {
            servicePosition = position;
            serviceId = services.getServiceId();
            suServiceId = services.getSubserviceId();
            // Any delete reply that follows then clears only from this position on.
            isChangeDate = false;
            showProfessionDialog();
        }
    }

    /**
     * The dialog is built once and reused; its views are kept in fields. Each call updates the
     * heading, the button label, the service name and the duration, binds the listeners again, and
     * then loads either professionals (custom booking) or time slots for the whole package
     * (express booking) before showing the dialog.
     */
    private void showProfessionDialog() {
        if (professionalDialog == null) {
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(this);
            }
            LayoutInflater inflater = LayoutInflater.from(this);
            View dialogView = inflater.inflate(R.layout.dialog_select_professional, null);
            builder.setView(dialogView);
            professionalDialog = builder.create();
            professionalDialog.setCanceledOnTouchOutside(false);
            professionalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            WindowManager.LayoutParams wmlp = professionalDialog.getWindow().getAttributes();
            professionalDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            professionalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            wmlp.gravity = Gravity.TOP;
            wmlp.y = (int) ((getResources().getDisplayMetrics().heightPixels) * 0.80f);
            this.rv_professional = (RecyclerView) dialogView.findViewById(R.id.rv_professional);
            this.timeClose = (TextView) dialogView.findViewById(R.id.timeClose);
            this.professionalLayout = (LinearLayout) dialogView.findViewById(R.id.professionalLayout);
            this.rv_slots = (RecyclerView) dialogView.findViewById(R.id.rv_slots);
            this.txtHeading = (TextView) dialogView.findViewById(R.id.txtHeading);
            this.selected_date_dialog = (TextView) dialogView.findViewById(R.id.selected_date_dialog);
            this.selectedTimeText = (TextView) dialogView.findViewById(R.id.selectedTimeText);
            this.pbLoader = (ProgressBar) dialogView.findViewById(R.id.pbLoader);
            this.iv_close = (TextView) dialogView.findViewById(R.id.iv_close);
            this.tv_time_dialog = (TextView) dialogView.findViewById(R.id.tv_time_dialog);
            this.btnProfessionalSelect = (TextView) dialogView.findViewById(R.id.btnProfessionalSelect);
            this.serviceName = (TextView) dialogView.findViewById(R.id.serviceName);
            this.timeHeader = (RelativeLayout) dialogView.findViewById(R.id.timeHeader);
            this.selectedTimeDialog = (TextView) dialogView.findViewById(R.id.selectedTimeDialog);


            professionalAdapter=new ProfessionalAdapter(new ArrayList<Datum>(),R.layout.stylist_row,this, "package");
            GridLayoutManager professionalManager = new GridLayoutManager(this, 1);
            professionalManager.setOrientation(GridLayoutManager.HORIZONTAL);
            rv_professional.setLayoutManager(professionalManager);
            rv_professional.setAdapter(professionalAdapter);

            profTimeAdapter = new ProfTimeAdap(new ArrayList<>(),R.layout.timerow,this,bookingType);
            GridLayoutManager timeMaager = new GridLayoutManager(this, 1);
            rv_slots.setLayoutManager(timeMaager);
            rv_slots.setAdapter(profTimeAdapter);

        }
        // Express booking schedules all services with one time, so it shows the confirm label at
        // once. Custom booking shows it only on the last service.
        if ((servicePosition + 1) == this.pojo.getData().getServices().size() || bookingType.equalsIgnoreCase(Constants.EXPRESS_BOOKING_TYPE)) {
            btnProfessionalSelect.setText(R.string.confirm_schedule);
        } else {
            btnProfessionalSelect.setText(R.string.next_service);
        }
        if(txtHeading != null){
            // Counts from one; at servicePosition 1 of 3 services the heading reads "2 of 3
            // Services".
            txtHeading.setText((servicePosition + 1) + " of " + pojo.getData().getServices().size() + " Services");
        }
        if(servicePosition <pojo.getData().getServices().size()) {
            if (pojo.getData().getServices().get(servicePosition).getService() != null) {
                this.serviceName.setText(pojo.getData().getServices().get(servicePosition).getService().trim());
            }
            // Three cases set the duration label: hour and minutes both above zero give "1 hour 30
            // minute", zero hours give the minutes only, and zero minutes give the hours only.
            // When both are zero, the label keeps its previous text.
            if (pojo.getData().getServices().get(servicePosition).getEstimatedHour().length() > 0 && Integer.parseInt(pojo.getData().getServices().get(servicePosition).getEstimatedHour()) > 0 && pojo.getData().getServices().get(servicePosition).getEstimatedMinutes().length() > 0 && Integer.parseInt(pojo.getData().getServices().get(servicePosition).getEstimatedMinutes()) > 0) {
                this.selectedTimeDialog.setText(pojo.getData().getServices().get(servicePosition).getEstimatedHour() + " hour " + pojo.getData().getServices().get(servicePosition).getEstimatedMinutes() + " minute");
            } else if (pojo.getData().getServices().get(servicePosition).getEstimatedHour().length() > 0 && Integer.parseInt(pojo.getData().getServices().get(servicePosition).getEstimatedHour()) == 0 && pojo.getData().getServices().get(servicePosition).getEstimatedMinutes().length() > 0 && Integer.parseInt(pojo.getData().getServices().get(servicePosition).getEstimatedMinutes()) > 0) {
                this.selectedTimeDialog.setText(pojo.getData().getServices().get(servicePosition).getEstimatedMinutes() + " minute");
            } else if (pojo.getData().getServices().get(servicePosition).getEstimatedHour().length() > 0 && Integer.parseInt(pojo.getData().getServices().get(servicePosition).getEstimatedHour()) > 0 && pojo.getData().getServices().get(servicePosition).getEstimatedMinutes().length() > 0 && Integer.parseInt(pojo.getData().getServices().get(servicePosition).getEstimatedMinutes()) == 0) {
                this.selectedTimeDialog.setText(pojo.getData().getServices().get(servicePosition).getEstimatedHour() + " hour");
            }
        }

        // Only hides the dialog; servicePosition and the choices stay as they are.
        timeClose.setOnClickListener(v -> professionalDialog.dismiss());

        if(iv_close != null){
            // Sets servicePosition to −1, so the first branch is taken only for an empty service
            // list. The other branch also relabels the main button to resume; its handler then
            // finds the first service still marked ENABLE.
            iv_close.setOnClickListener(v -> {
                professionalDialog.dismiss();
                servicePosition = -1;
                if (servicePosition == pojo.getData().getServices().size() - 1) {
                    tv_confirm_schedule.setClickable(true);
                    tv_confirm_schedule.setEnabled(true);
                    tv_confirm_schedule.setAlpha(1f);
                } else {
                    tv_confirm_schedule.setClickable(true);
                    tv_confirm_schedule.setEnabled(true);
                    tv_confirm_schedule.setAlpha(1f);
                    tv_confirm_schedule.setText(R.string.resume_service);
                }
            });
        }

        // Needs an internet connection. Custom booking needs both a professional and a time; they
        // are stored on the service, and the slot is then held on the server. Express booking
        // needs only a time; it lays out every service and updates the cart. Otherwise an alert
        // asks the user to choose.
        btnProfessionalSelect.setOnClickListener(v -> {
            if (Utils.isInternetAvilable(ServicePackageListActivity.this)) {
                if (selectedProf != null && selectedTime != null) {
                    professionalDialog.dismiss();
                    isChangeDate = false;
                    // Stores the shared date object, so later steps can read the date on the
                    // service itself.
                    pojo.getData().getServices().get(servicePosition).selectedDate = selectedDate;
                    pojo.getData().getServices().get(servicePosition).selectedProf = selectedProf;
                    pojo.getData().getServices().get(servicePosition).selectedTime = selectedTime;
                    blockSlots();
                } else if (selectedTime != null && bookingType.equalsIgnoreCase(Constants.EXPRESS_BOOKING_TYPE)) {
                    professionalDialog.dismiss();
                    isChangeDate = false;
                    pojo.getData().getServices().get(servicePosition).selectedProf = selectedProf;
                    pojo.getData().getServices().get(servicePosition).selectedTime = selectedTime;
                    // time is the same object as selectedTime. setTime below moves it forward to
                    // each end time, so after the loop selectedTime holds the last end time, while
                    // each service keeps its own copy of its start time.
                    com.drasalor.booksalonandspa.api.model.proftimepojo.Datum time = selectedTime;
                    if (time != null) {
                        // express booking: services run back to back from the selected start time
                        String startTime = time.getTime();
                        for (int i = 0; i < pojo.getData().getServices().size(); i++) {
                            String endTime;
                            com.drasalor.booksalonandspa.api.model.proftimepojo.Datum proftime = new com.drasalor.booksalonandspa.api.model.proftimepojo.Datum();
                            proftime.setTime(time.getTime());
                            proftime.isSelected = time.isSelected;
                            proftime.isPrevious = time.isPrevious;
                            try {
                                // Each service starts where the previous one ended. From "10:00
                                // AM", a 0 h 45 m service gets 10:00 to 10:45, and a following 1 h
                                // 15 m service gets 10:45 to 12:00; each service is marked
                                // CONFIRM.
                                int totalTime = ((Integer.parseInt(pojo.getData().getServices().get(i).getEstimatedHour())* 60) + (Integer.parseInt(pojo.getData().getServices().get(i).getEstimatedMinutes())));
                                if (selectedTime != null) {
                                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a",Locale.US);
                                    java.util.Date d = sdf.parse(startTime);
                                    Calendar cal = Calendar.getInstance();
                                    cal.setTime(d);
                                    cal.add(Calendar.MINUTE, totalTime);
                                    // Forces upper-case AM and PM markers on the formatted end
                                    // time.
                                    endTime = sdf.format(cal.getTime()).replace("am", "AM").replace("pm", "PM");
                                    pojo.getData().getServices().get(i).endtime = endTime;
                                    pojo.getData().getServices().get(i).serviceStatus = PackageDetailResponse.ServiceStatus.CONFIRM;
                                    pojo.getData().getServices().get(i).selectedTime = proftime;
                                    pojo.getData().getServices().get(i).setSlot(startTime);
                                    time.setTime(endTime);
                                    startTime = endTime;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        adapter.updateServiceList(this.pojo.getData().getServices());
                    }
                    // Sends the first service's start time and the date to the cart. Its reply, in
                    // the "v0.1/express/booking/cart/update" branch, moves on to confirmation.
                    expressHairLength();
                } else {
                    Utils.showMessageAlert(ServicePackageListActivity.this, "", getString(R.string.alert_select_professional_time_slot), getString(R.string.ok), getString(R.string.no), false, "EVENT_PROMO", null);
                }
            } else {
                Toast.makeText(ServicePackageListActivity.this, "Internet connection not available", Toast.LENGTH_LONG).show();
            }
        });
        // Custom booking shows the professional list and loads professionals. Express booking
        // hides it, shows the time header and loads slots for the package's full length.
        if (bookingType.equalsIgnoreCase(Constants.CUSTOM_BOOKING_TYPE)) {
            if(professionalLayout!= null){
                professionalLayout.setVisibility(View.VISIBLE);
            }
            if(timeHeader != null){
                timeHeader.setVisibility(View.GONE);
            }
            getSalonProfessional();
        } else {
            if(professionalLayout != null){
                professionalLayout.setVisibility(View.GONE);
            }
            if(timeHeader != null){
                timeHeader.setVisibility(View.VISIBLE);
            }
            expressBookingTimeSlot();
        }
        // Skips a second show when the dialog is already open.
        if (!professionalDialog.isShowing()) {
            professionalDialog.show();
        }
    }

    /**
     * Builds the service list from the package model and the express flag, and hides the list when
     * there are no services or no package data.
     */
    private void setAdapter() {
        if (this.pojo.getData() != null) {
            if (this.pojo.getData().getServices().size() > 0) {
                adapter=new ServiceAdapter(this.pojo.getData().getServices(),this,bookingType.equalsIgnoreCase(Constants.EXPRESS_BOOKING_TYPE));

                LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(this);
                rv_services.setLayoutManager(recyclerLayoutManager);
                rv_services.setAdapter(adapter);
            } else {
                rv_services.setVisibility(View.GONE);
            }
        } else {
            rv_services.setVisibility(View.GONE);
        }
    }

    /**
     * Works out the end time from the selected start and this service's duration, stores it on the
     * service, and posts the hold request; the reply arrives in httpResponse. Example: "11:30 AM"
     * plus 1 h 30 m gives "01:00 PM". The end_time field carries the minute count, 90 here, not
     * the clock time.
     */
    private void blockSlots() {
        showHood();
        try {
            int totalminutes = ((Integer.parseInt(pojo.getData().getServices().get(servicePosition).getEstimatedHour())* 60) + (Integer.parseInt(pojo.getData().getServices().get(servicePosition).getEstimatedMinutes())));
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a",Locale.US);
            // A parse failure on the start time skips the request entirely; the catch below
            // handles it.
            java.util.Date d = sdf.parse(this.selectedTime.getTime());
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            cal.add(Calendar.MINUTE, totalminutes);
            JSONObject object = new JSONObject();
            object.put("saloonId", pojo.getData().getSaloonId());
            object.put("professionalId", profid);
            object.put("cartId", pojo.getData().getId());
            object.put("bookingDate", ServicePackageListActivity.selectedDate.getDate());
            object.put("start_time", selectedTime.getTime());
            object.put("end_time", totalminutes);
            object.put("deviceId", pref.getStringValue("token"));
            object.put("serviceId", suServiceId);
            String endTime = sdf.format(cal.getTime());
            endTime = endTime.replace("am", "AM").replace("pm", "PM");
            pojo.getData().getServices().get(servicePosition).endtime = endTime;
            Log.d("BookSlot", object.toString());
            httprequest.blockSlots(TAG, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system date picker, limited to the range between the package start and end dates;
     * the chosen date goes to the datePickerDialog listener. Any failure is swallowed and no
     * picker appears.
     */
    public void chooseDate() {
        try {
            Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR);
            int mDay = c.get(Calendar.DAY_OF_MONTH) + 60;
            int mMonth = c.get(Calendar.MONTH);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
            String date = dateFormat.format(Calendar.getInstance().getTime());
            java.util.Date d = dateFormat.parse(date);
            c.setTime(d);
            DatePickerDialog dialog = new DatePickerDialog(this,
                    datePickerDialog, c
                    .get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH));
            dialog.getDatePicker().setMinDate(Utils.getMilliFromDate(pojo.getData().getStartDate()));
            dialog.getDatePicker().setMaxDate(Utils.getMilliFromDate(pojo.getData().getEndDate()));
            Calendar cc = Calendar.getInstance();
            cc.set(Calendar.DAY_OF_MONTH, mDay);
            cc.set(Calendar.MONTH, mMonth);
            cc.set(Calendar.YEAR, mYear);
            dialog.show();
        } catch (Exception e) {
        }

    }
    /**
     * isStart becomes false only for a non-empty date with isCheck set. The dates reply uses this
     * flag to decide whether to open the date dialog by itself. The request carries the salon, the
     * date, the cart and the package's total minutes.
     */
    private void getProfessionDates(String date, boolean isCheck) {
        if(date.length() > 0 && isCheck){
            isStart = false;
        }else {
            isStart = true;
        }
        try {
            showHood();
            JSONObject object = new JSONObject();
            object.put("salonId", pojo.getData().getSaloonId());
            object.put("date", date);
            object.put("cartId", pojo.getData().getId());
            object.put("totalMinutes", totalMinute);
            Log.d("GET-PROF-DATE-Req-->",object.toString());
            httprequest.getProfessionalDate(TAG, object.toString());
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Requests the professionals for the current service and the committed date. The reply
     * preselects the first professional and loads their times.
     */
    private void getSalonProfessional() {
        try {
            JSONObject object = new JSONObject();
            object.put("cat_id", Utils.catid);
            object.put("saloon_id", pojo.getData().getSaloonId());
            object.put("subservice_id", suServiceId);
            object.put("service_id", serviceId);
            object.put("date", selectedCalenderDate);
            Log.d("GET-PROF-Request-->",object.toString());
            httprequest.getSalonProfessional(TAG, object.toString());
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Requests one professional's free times for the current service on the committed date. The
     * device token goes with the request, and userId is sent empty.
     */
    private void getSalonProfessionalTime(String profid) {
        try {
            JSONObject object = new JSONObject();
            object.put("saloon_id", pojo.getData().getSaloonId());
            object.put("date", selectedCalenderDate);
            object.put("deviceId",pref.getStringValue("token"));
            object.put("professional_id", profid);
            object.put("service_id",suServiceId);
            object.put("userId", "");
            Log.d("GET-PROF-TIME-Req-->",object.toString());
            httprequest.getProfessionalTime(TAG, object.toString());
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }


    /**
     * Drops the current time choice, so the user must pick again after every reload. A missing or
     * empty slot list shows the no-slot dialog and empties the list.
     */
    private void removeTimeSlots() {
        selectedTime = null;
        if (this.profDateTimePojo.getData() != null) {
            if (this.profDateTimePojo.getData().size() > 0) {
                profTimeAdapter.updateTimeSlot(this.profDateTimePojo.getData());
            } else {
                noTimeSlot();
            }
        } else {
            noTimeSlot();
        }

    }

    /**
     * Called with the tapped slot (Times), an optional end slot (Time) and whether the slot is now
     * selected. Status 0 marks an unavailable slot: a notice is shown and the button disabled, and
     * selectedTime stays as it was.
     */
    public void selectTime(com.drasalor.booksalonandspa.api.model.proftimepojo.Datum Times, com.drasalor.booksalonandspa.api.model.proftimepojo.Datum Time, boolean status) {
        if(Times.getStatus() != null && Times.getStatus() == 0){
            this.selected_date_dialog.setVisibility(View.VISIBLE);
            this.selectedTimeText.setVisibility(View.GONE);
            this.selected_date_dialog.setText(R.string.no_select);
            if(btnProfessionalSelect != null){
                btnProfessionalSelect.setClickable(false);
                btnProfessionalSelect.setEnabled(false);
                btnProfessionalSelect.setAlpha(.5f);
            }
            return;
        }


        // Express booking shows a range covering every service. For example, 0 h 30 m plus 1 h 00
        // m is 90 minutes, so "09:00 AM" shows "09:00 AM - 10:30 AM".
        if (bookingType.equalsIgnoreCase(Constants.EXPRESS_BOOKING_TYPE)) {
            if (selectedCalenderDate != null && !selectedCalenderDate.isEmpty()) {
                selected_date_dialog.setText(TimeFormate.convertDateTime("yyyy-MM-dd", "EEEE, dd MMMM yyyy", selectedCalenderDate));
                int servcieTotalTime = 0;
                for (int i = 0; i < pojo.getData().getServices().size(); i++) {
                    servcieTotalTime += ((Integer.parseInt(pojo.getData().getServices().get(i).getEstimatedHour())* 60) + (Integer.parseInt(pojo.getData().getServices().get(i).getEstimatedMinutes())));
                }

                SimpleDateFormat inputFormatter = new SimpleDateFormat("hh:mm a", Locale.US);
                try {
                    java.util.Date d = inputFormatter.parse(Times.getTime());
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(d);
                    cal.add(Calendar.MINUTE, servcieTotalTime);
                    String endTime = inputFormatter.format(cal.getTime());
                    endTime = endTime.replace("am", "AM").replace("pm", "PM");
                    selectedTimeText.setText(Times.getTime() + " - " + endTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                this.selected_date_dialog.setVisibility(View.VISIBLE);
                this.selectedTimeText.setVisibility(View.VISIBLE);
            }

        } else {
            try {
                // Without an end slot, the range uses this service's own duration; with one, it
                // runs from the tapped slot to the end slot's time.
                if (Time == null || Time.getTime() == null) {
                    int servcieTotalTime = 0;
                    servcieTotalTime += ((Integer.parseInt(pojo.getData().getServices().get(servicePosition).getEstimatedHour())* 60) + 0 + (Integer.parseInt(pojo.getData().getServices().get(servicePosition).getEstimatedMinutes())));
                    SimpleDateFormat inputFormatter = new SimpleDateFormat("hh:mm a", Locale.US);
                    try {
                        java.util.Date d = inputFormatter.parse(Times.getTime());
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(d);
                        cal.add(Calendar.MINUTE, servcieTotalTime);
                        String endTime = inputFormatter.format(cal.getTime());
                        endTime = endTime.replace("am", "AM").replace("pm", "PM");
                        this.selectedTimeText.setText(Times.getTime() + " - " + endTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    this.selectedTimeText.setText(Times.getTime() + " - " + Time.getTime());
                }
                this.selectedTimeText.setVisibility(View.VISIBLE);
                this.selected_date_dialog.setVisibility(View.GONE);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Selecting stores the slot and enables the button. Deselecting clears selectedTime,
        // disables the button and hides the date and time labels.
        if (status) {
            selectedTime = Times;
            if(btnProfessionalSelect != null){
                btnProfessionalSelect.setClickable(true);
                btnProfessionalSelect.setEnabled(true);
                btnProfessionalSelect.setAlpha(1f);
            }
        } else {
            selectedTime = null;
            if(btnProfessionalSelect != null) {
                btnProfessionalSelect.setClickable(false);
                btnProfessionalSelect.setEnabled(false);
                btnProfessionalSelect.setAlpha(.5f);
                selected_date_dialog.setVisibility(View.GONE);
                selectedTimeText.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Names the committed date in the message and empties the slot list.
     */
    private void noTimeSlot(){
       Utils.displayDialog(getString(R.string.alert_no_time_slot) + " on " + TimeFormate.convertDateTime("yyyy-MM-dd", "EEEE, dd MMM, yyyy", selectedCalenderDate),this);
        this.profTimeAdapter.updateTimeSlot(new ArrayList<>());
    }
    /**
     * Sets isSamePriority when the previous service's priority text matches this one's, ignoring
     * case. Position 0 has no previous service, so nothing happens for it.
     */
    private void getLastServicePriority(int position) {
        if (position > 0)
            if (pojo.getData().getServices().get(position - 1).getPriority().equalsIgnoreCase(pojo.getData().getServices().get(position).getPriority())) {
                isSamePriority = true;
            }
    }

    /**
     * Records the date object chosen in the date list. blockSlots sends its date.
     */
    public void reloadTime(Date selectedDate) {
        ServicePackageListActivity.selectedDate = selectedDate;
    }

    /**
     * Empties the slots and disables the button, then waits 800 ms and requests times for the
     * tapped professional. If that professional's isSelected is false, the current choice is
     * cleared, but their times still load; if it is true, they become the choice once the delay
     * ends. Custom booking can't be confirmed while the choice is null.
     */
    public void reloadProfData(Datum selectedProf) {
        profTimeAdapter.updateTimeSlot(new ArrayList<>());
        this.selectedTimeText.setVisibility(View.GONE);
        if(btnProfessionalSelect != null) {
            btnProfessionalSelect.setClickable(false);
            btnProfessionalSelect.setEnabled(false);
            btnProfessionalSelect.setAlpha(.5f);
        }
        if (!selectedProf.isSelected) {
            profid = "";
            this.selectedProf = null;
            profid = selectedProf.getId();
            Handler handler = new Handler();
            pbLoader.setVisibility(View.VISIBLE);
            handler.postDelayed(() -> getSalonProfessionalTime(profid), 800);
        } else {
            profid = selectedProf.getId();
            Handler handler = new Handler();
            pbLoader.setVisibility(View.VISIBLE);
            handler.postDelayed(() -> {
                this.selectedProf = selectedProf;
                getSalonProfessionalTime(profid);
            }, 800);
        }
    }

    /**
     * Builds the booking request from the cart id and the stored user id. The newuser field is
     * added only after the first-visit question has been answered. Returns an empty string if the
     * JSON can't be built.
     */
    private String generateBooking() {
        String payload = "";
        try {
            JSONObject object = new JSONObject();
            object.put("payment_type", "Online");
            object.put("cartId", cartId);
            object.put("userId", pref.getStringValue("userid"));
            object.put("platform_version", "android (2.2.2)");

            if(!TextUtils.isEmpty(isFirstVisit)){
                object.put("newuser", isFirstVisit);
            }

            payload = object.toString();
            Log.d("Booking-Payload", payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payload;
    }

    /**
     * Releases the hold for the service at pos, using its stored professional, start time, service
     * id and the committed date. It needs that service's selectedProf and selectedTime; if either
     * is null, the exception is caught and no request is sent. The reply arrives in httpResponse.
     */
    private void deleteSlot(int pos, boolean isShowPBDialog) {
        if (isShowPBDialog) {
            showHood();
        }
        try {
            JSONObject object = new JSONObject();
            object.put("saloonId", pojo.getData().getSaloonId());
            object.put("cartId", pojo.getData().getId());
            object.put("professionalId", pojo.getData().getServices().get(pos).selectedProf.getId());
            object.put("bookingDate", selectedCalenderDate);
            object.put("start_time", pojo.getData().getServices().get(pos).selectedTime.getTime());
            object.put("deviceId", pref.getStringValue("token"));
            object.put("serviceId", pojo.getData().getServices().get(pos).getServiceId());
            Log.d("Delete-Slot", object.toString());
            httprequest.removeSlots(TAG, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Simple alert that can't be cancelled, with one button that only closes it.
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
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss()).show();
    }

    /**
     * Dispatches each reply by api name. A null reply is ignored, and so is a reply equal to
     * RetroEndPoints.ERROR. Any exception in a branch is caught by the outer handler.
     */
    @Override
    public void httpResponse(String apiname, String response) {
        try {
            hideHood();
            if (response == null) {
                return;
            }
            if (!response.equalsIgnoreCase(RetroEndPoints.ERROR)) {
                // Replaces the package model with the server's copy and then requests the package
                // schedule.
                if (apiname.equalsIgnoreCase("packagedetails")) {
                    try {
                        Gson gson = new Gson();
                        pojo = gson.fromJson(response, PackageDetailResponse.class);
                        getCartList(pojo.getData().getUserPackage().getId());
                    } catch (Exception e) {
                        hideHood();
                        Logger.i(TAG, e.toString());
                        e.printStackTrace();
                    }
                } else if (apiname.equalsIgnoreCase("v0.1/express/booking/dates")) {
                    hideHood();
                    Log.d("ResponseDate--->",response);
                    Gson gson = new Gson();
                  // This local pojo holds the dates reply and hides the package field within this
                  // branch.
                  ProfDatePojo pojo = gson.fromJson(response,ProfDatePojo.class);
                  if(pojo != null){
                       if(pojo.getDates() != null && pojo.getDates().size()>0){
                            // The first date marked working becomes the committed date, and the list
                            // highlight is set on it.
                            for (int j = 0; j < pojo.getDates().size(); j++) {
                                if (pojo.getDates().get(j).getWorking().equalsIgnoreCase("Yes")) {
                                    selectedDate = pojo.getDates().get(j);
                                    selectedCalenderDate = pojo.getDates().get(j).getDate();
                                    break;
                                }
                            }
                            // If no date is marked working, selectedDate and selectedCalenderDate
                            // keep their earlier values.
                            if (selectedDate != null)
                                selectedDate.isSelected = true;
                            professionalDatesDateList=pojo.getDates();
                           if(dateadap != null) {
                               dateadap.updateDateList(pojo.getDates());
                            }
                        }else {
                           if(dateDialog != null){
                               dateDialog.dismiss();
                           }
                           Utils.showMessageAlert(ServicePackageListActivity.this, getString(R.string.alert), getString(R.string.no_date_available), getString(R.string.ok), getString(R.string.no), false, "EVENT_NO_DATE",this);
                       }
                        // The pending choice in the list restarts from the committed date.
                        if(dateadap != null) {
                            dateadap.tempSelectedDate = selectedCalenderDate;
                        }
                        // The dialog opens by itself only during the first pick. The builder field
                        // is set only by displayAlert, so once an error alert has been shown, the
                        // dialog no longer opens by itself.
                        if(isStart) {
                            if (dateDialog != null) {
                                if (!dateDialog.isShowing()) {
                                    if (professionalDatesDateList != null) {
                                        if (selectedCalenderDate != null && selectedCalenderDate.length() > 0) {
                                            tv_month.setText(TimeFormate.convertDateTime("yyyy-MM-dd", "MMM yyyy", selectedCalenderDate));
                                        }
                                        if (builder == null) {
                                            dateDialog.show();
                                        }
                                    }
                                }
                            }
                        }
                    }else {
                       hideHood();
                  }
                } else if (apiname.equalsIgnoreCase("v0.1/salon/professionals")) {
                    hideHood();
                    Gson gson = new Gson();
                    professionalSchedulePojo = gson.fromJson(response, ProfessionalSchedulePojo.class);
                    if (professionalSchedulePojo != null) {
                        if (professionalSchedulePojo.getData() != null && professionalSchedulePojo.getData().size() > 0) {
                            this.profid = professionalSchedulePojo.getData().get(0).getId();
                            selectedProf = professionalSchedulePojo.getData().get(0);
                            professionalSchedulePojo.getData().get(0).isSelected = true;
                            professionalAdapter.updateProfessionalList(professionalSchedulePojo.getData());
                            getSalonProfessionalTime(profid);
                        } else {
                            hideHood();
                            Utils.displayDialog(getString(R.string.alert_no_professional),this);
                            professionalAdapter.updateProfessionalList(new ArrayList<Datum>());
                            profTimeAdapter.updateTimeSlot(new ArrayList<>());
                            btnProfessionalSelect.setAlpha(.5f);
                            btnProfessionalSelect.setClickable(false);
                            btnProfessionalSelect.setEnabled(false);
                        }
                    } else {
                        hideHood();
                        Utils.displayDialog(getString(R.string.alert_no_professional),this);
                        professionalAdapter.updateProfessionalList(new ArrayList<Datum>());
                        profTimeAdapter.updateTimeSlot(new ArrayList<>());
                        btnProfessionalSelect.setAlpha(.5f);
                        btnProfessionalSelect.setClickable(false);
                        btnProfessionalSelect.setEnabled(false);
                    }
                }else if(apiname.equalsIgnoreCase("v0.1/remove/cart")){
                    if (getIntent().hasExtra("openFrom")) {
                        backToHome();
                    } else {
                        finish();
                    }
                } else if (apiname.equalsIgnoreCase("v0.1/express/booking/slots")|| apiname.equalsIgnoreCase("v0.1/professional/slots ") ) {
                    // Hides the loader in the professional dialog, parses the slots, and reloads
                    // the list through settimeAdapter; that also clears the time choice.
                    hideHood();
                    pbLoader.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    profDateTimePojo = gson.fromJson(response, ProfDateTimePojo.class);
                    settimeAdapter();
                } else if (apiname.equalsIgnoreCase("professionaltempbookingslots")) {
                    hideHood();
                    if (response.equalsIgnoreCase("not_available")) {
                        errorDialog(getString(R.string.time_slot_booked));
                    } else if (response.equalsIgnoreCase("ERROR")) {
                        errorDialog(getString(R.string.something_wrong_please_retry));
                    } else {
                        com.drasalor.booksalonandspa.api.model.proftimepojo.Datum proftime = new com.drasalor.booksalonandspa.api.model.proftimepojo.Datum();
                        try {
                            FirebaseLogEvent firebaseLogEvent = new FirebaseLogEvent(getBaseContext());
                            firebaseLogEvent.confirmProfessionalTime(regpojo.getData().getId(), "", pref.getStringValue("token"), "", selectedTime.getTime(), selectedCalenderDate, selectedProf.getUsername(), cartId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Overwrites the entry at this position when one exists, and otherwise
                        // appends one. Positions are filled in order, so at position 1 with one
                        // entry the new time is appended.
                        if (l_selectedTime.size() > servicePosition) {
                            l_selectedTime.get(servicePosition).setStatus(selectedTime.getStatus());
                            l_selectedTime.get(servicePosition).setTime(selectedTime.getTime());
                            l_selectedTime.get(servicePosition).isPrevious=true;
                            l_selectedTime.get(servicePosition).date=selectedTime.date;
                        } else {
                            proftime.setStatus(selectedTime.getStatus());
                            proftime.setTime(selectedTime.getTime());
                            proftime.isPrevious=true;
                            proftime.date = selectedTime.date;
                            l_selectedTime.add(proftime);
                        }
                        // The main button works only once the last service is held.
                        if (servicePosition == pojo.getData().getServices().size() - 1) {
                            tv_confirm_schedule.setClickable(true);
                            tv_confirm_schedule.setEnabled(true);
                            tv_confirm_schedule.setAlpha(1f);
                        } else {
                            tv_confirm_schedule.setClickable(false);
                            tv_confirm_schedule.setEnabled(false);
                            tv_confirm_schedule.setAlpha(.5f);
                        }
                        // The held service becomes CONFIRM, the next one ENABLE and the rest
                        // DISABLE. With three services at position 0 that gives CONFIRM, ENABLE,
                        // DISABLE.
                        for (int j = servicePosition; j < pojo.getData().getServices().size(); j++) {
                            if (j == servicePosition) {
                                pojo.getData().getServices().get(servicePosition).serviceStatus = PackageDetailResponse.ServiceStatus.CONFIRM;
                            } else if (j == (servicePosition + 1)) {
                                pojo.getData().getServices().get(servicePosition + 1).serviceStatus = PackageDetailResponse.ServiceStatus.ENABLE;
                            } else {
                                pojo.getData().getServices().get(j).serviceStatus = PackageDetailResponse.ServiceStatus.DISABLE;
                            }
                        }
                        // Records the professional and the slot shown in the list, then advances.
                        // Moving past the last service leads selectProfessionalList to start the
                        // first-visit check.
                        pojo.getData().getServices().get(servicePosition).setProfessional(selectedProf.getUsername());
                        pojo.getData().getServices().get(servicePosition).setSlot(selectedTime.getTime());
                        adapter.updateServiceList(pojo.getData().getServices());
                        servicePosition++;
                        selectProfessionalList();
                    }

                } else if (apiname.equalsIgnoreCase("bookings")) {
                    hideHood();
                    try {
                        AppsFlyerEvent.sussessfullBookingEvent(this, Double.parseDouble(pojo.getData().getUserPackage().getCartTotal()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Gson gson = new Gson();
                    try {
                        for (int i = 0; i < pojo.getData().getServices().size(); i++) {
                            FirebaseLogEvent firebaseLogEvent = new FirebaseLogEvent(getBaseContext());
                            firebaseLogEvent.confirmSchedule(regpojo.getData().getId(), pojo.getData().getSaloonName(), pref.getStringValue("token"), pojo.getData().getSaloonId(), pojo.getData().getServices().get(i).getService(), pojo.getData().getServices().get(i).endtime, pojo.getData().getServices().get(i).selectedTime.getTime(), selectedCalenderDate, pojo.getData().getServices().get(i).selectedProf.getUsername());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    BookingStatusPojo responsePojo = gson.fromJson(response, BookingStatusPojo.class);
                    Constants.BOOKING_ID = responsePojo.getData().getBookingId();
                    Intent intent;
                    if (instantConfirmBooking.equalsIgnoreCase("Yes")) {
                        intent = new Intent(getApplicationContext(), AnimatedClass.class);
                    } else {
                        intent = new Intent(getApplicationContext(), BookingConfirmed.class);
                    }
                    intent.putExtra(Constants.TYPE, "package");
                    intent.putExtra("Date", selectedCalenderDate);
                    intent.putExtra("instant_confirm_booking", instantConfirmBooking);
                    intent.putExtra("businessCategory", businessCategory);
                    intent.putExtra(Constants.PACKAGE_START_TIME, pojo.getData().getServices().get(0).selectedTime.getTime());
                    intent.putExtra(Constants.PACKAGE_END_TIME, pojo.getData().getServices().get(0).endtime);
                    intent.putExtra("endTime", selectedCalenderDate);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    startActivity(intent);
                    finish();
                } else if (apiname.equalsIgnoreCase("deleteprofessionaltempslottimedata")) {
                    hideHUD();
                    // After a date change, every service loses its date, professional and time,
                    // and the held-time list is emptied.
                    if (isChangeDate) {
                        for (int j = 0; j < pojo.getData().getServices().size(); j++) {
                            pojo.getData().getServices().get(j).selectedDate = null;
                            pojo.getData().getServices().get(j).selectedProf = null;
                            pojo.getData().getServices().get(j).selectedTime = null;
                            if (isChangeDate) {
                                l_selectedTime.clear();
                                selectedTime = null;
                            }
                        }
                    } else {
                        // Otherwise, selections from servicePosition on are cleared. The first
                        // pass trims the held-time list to servicePosition entries; with 3 entries
                        // at position 1, indices 2 and 1 are removed, leaving 1.
                        for (int j = servicePosition; j < pojo.getData().getServices().size(); j++) {
                            pojo.getData().getServices().get(j).selectedProf = null;
                            pojo.getData().getServices().get(j).selectedTime = null;
                            if (l_selectedTime.size() > 0) {
                                for (int i = l_selectedTime.size() - 1; i >= j; i--)
                                    l_selectedTime.remove(i);
                            }
                        }
                    }
                } else if (apiname.equalsIgnoreCase("v0.1/update/bookingdate/hairlength")) {
                    hideHUD();
                    if (response == null) {
                        return;
                    }
                    Gson gson = new Gson();
                    FilterModel pojo = gson.fromJson(response,FilterModel.class);
                    if(pojo != null){
                        if(pojo.getStatus() == 200){
                            if(pojo.getData().getDistance() != null && !pojo.getData().getDistance().equalsIgnoreCase(getString(R.string.not_available))) {
                                tvSubTitle.setText(pojo.getData().getDistance());
                            }else {
                                tvSubTitle.setVisibility(View.GONE);
                            }
                            selectProfessionalList();
                            adapter.updateServiceList(this.pojo.getData().getServices());
                        }
                    }
                } else if (apiname.equalsIgnoreCase("v0.1/express/booking/cart/update")) {
                    hideHood();
                    if (response == null) {
                        return;
                    }
                    Gson gson = new Gson();
                    FilterModel pojo = gson.fromJson(response,FilterModel.class);
                    if(pojo != null){
                        if(pojo.getStatus() == 200){
                            instantConfirmBooking = pojo.getData().getInstant_confirm_booking();
                            businessCategory = pojo.getData().getBusinessCategory();
                            servicePosition = this.pojo.getData().getServices().size() - 1;
                            tv_confirm_schedule.setClickable(true);
                            tv_confirm_schedule.setEnabled(true);
                            tv_confirm_schedule.setAlpha(1f);
                            if (professionalDialog.isShowing()) {
                                professionalDialog.dismiss();
                            }
                            checkIfUserVisitedThisSalonSpaOrClinicForFirstTime();
                            tv_confirm_schedule.setText(R.string.confirm_schedule);
                        }
                    }
                } else if (apiname.equals("v0.1/check/newuser")){
                    hideHood();
                    try {
                        if (!response.equals(RetroEndPoints.BAD_REQUEST)) {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optInt("status") == 200) {
                                if (jsonObject.optBoolean("ask_visiting_first_time", false)) {
                                    askIfFirstVisit = true;
                                    showAlertIfUserVisitingFirstTime();
                                } else {
                                    proceedWithBookingConfirmation();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if (apiname.equals("v0.1/update/newuser")){
                    hideHood();
                    try {
                        if (!response.equals(RetroEndPoints.BAD_REQUEST)) {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optInt("status") == 200) {
                                proceedWithBookingConfirmation();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    hideHood();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideHood();
        }
    }


    /**
     * Assigns the shared builder field; the dates reply reads it. With isBackAction set, OK
     * reports RESULT_CANCELED for the two error messages and RESULT_OK for anything else, then
     * goes back through onBackPressed.
     */
    private void displayAlert(String msg, boolean isBackAction) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setCancelable(false);
        builder.setMessage(msg)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    if (isBackAction) {
                        if (msg.equalsIgnoreCase(getString(R.string.oops_something_wrong)) || msg.equalsIgnoreCase(getString(R.string.oops_something_wrong_contact_support))) {
                            setResult(RESULT_CANCELED);
                        } else {
                            setResult(RESULT_OK);
                        }
                        onBackPressed();
                    }
                }).show();
    }

    /**
     * Requests the package schedule for the user and device at the current location. It is called
     * after the "packagedetails" reply.
     */
    void getCartList(String packageId) {

        JSONObject object = new JSONObject();
        try {
            showHood();
            object.put("packageId", packageId);
            object.put("userId", pref.getStringValue("userid"));
            object.put("deviceId", pref.getStringValue("token"));
            object.put("lat",Constants.lat);
            object.put("lng",Constants.lng);
            httprequest.callAPI(TAG, object.toString(), "v0.1/package/schedule");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves scheduling on to servicePosition. Past the end, the position is set back to the last
     * service, the dialog closes and the first-visit check starts. Otherwise it builds a duration
     * label, carrying minutes of 60 or more into hours (1 h 75 m gives "2 hour 15 mins"), and
     * opens that service.
     */
    private void selectProfessionalList() {
        if (pojo.getData().getServices().size() <= servicePosition) {
            servicePosition = pojo.getData().getServices().size() - 1;
            tv_confirm_schedule.setClickable(true);
            tv_confirm_schedule.setEnabled(true);
            tv_confirm_schedule.setAlpha(1f);
            if (professionalDialog.isShowing()) {
                professionalDialog.dismiss();
            }
            checkIfUserVisitedThisSalonSpaOrClinicForFirstTime();
            tv_confirm_schedule.setText(R.string.confirm_schedule);
        } else {
            if (servicePosition == pojo.getData().getServices().size() - 1) {
                tv_confirm_schedule.setClickable(true);
                tv_confirm_schedule.setEnabled(true);
                tv_confirm_schedule.setAlpha(1f);
            } else {
                tv_confirm_schedule.setClickable(true);
                tv_confirm_schedule.setEnabled(true);
                tv_confirm_schedule.setAlpha(1f);
            }
            if (pojo.getData().getServices().size() > servicePosition) {
                PackageDetailResponse.Data.Service s_pos = pojo.getData().getServices().get(servicePosition);
                int intEstimatedHour = Integer.parseInt(s_pos.getEstimatedHour());
                int intEstimatedMinutes = Integer.parseInt(s_pos.getEstimatedMinutes());
                if (intEstimatedMinutes >= 60) {
                    intEstimatedHour = intEstimatedHour + (intEstimatedMinutes / 60);
                    intEstimatedMinutes = intEstimatedMinutes % 60;
                }
                String totalhour = "";
                if (intEstimatedHour > 0 && intEstimatedMinutes > 0) {
                    totalhour = intEstimatedHour + " hour " + intEstimatedMinutes + " mins";
                } else if (intEstimatedHour == 0 && intEstimatedMinutes > 0) {
                    totalhour = intEstimatedMinutes + " mins";
                } else {
                    // Also covers the case where both are zero, which gives "0 hour ".
                    totalhour = intEstimatedHour + " hour ";
                }
                dialogProfessional(s_pos, servicePosition, totalhour);
            }
        }
    }

    /**
     * Builds the package model from the cart: one service for each cart detail, the end date from
     * the first detail's offer expiry, and the start date from the cart. It then requests dates
     * from the start date with isStart set, shows the total duration and builds the list. Any
     * failure shows the contact-support alert, which backs out with RESULT_CANCELED.
     */
    private void setData() {
        hideHood();
        pojo = new PackageDetailResponse();
        try {
            totalMinute= filterModel.getData().getTotalMinutes();
            tvTitle.setText(filterModel.getData().getSaloon_name());
            GlideLoader.INSTANCE.imageLoadingCenterCrop(this, filterModel.getData().getImage(),salonImage);
            List<PackageDetailResponse.Data.Service> services = new ArrayList<>();
            CartData cartData = filterModel.getData();
            cartId = filterModel.getData().getId();
            if (cartData != null && cartData.getDetails() != null) {
                for (int i = 0; i < cartData.getDetails().size(); i++) {
                    PackageDetailResponse.Data.Service s_data = new PackageDetailResponse.Data.Service();
                    Details details = cartData.getDetails().get(i);
                    s_data.setService(details.getService());
                    s_data.setServiceId(details.getServiceId());
                    s_data.setEstimatedHour(details.getEstimated_hour());
                    s_data.setServicePrice(details.getPrice());
                    s_data.setSubservice(details.getSubservice());
                    s_data.setSubserviceId(details.getSubserviceId());
                    s_data.setEstimatedMinutes(details.getEstimated_minutes());
                    services.add(s_data);
                }
            }
            PackageDetailResponse.Data d_data = new PackageDetailResponse.Data();
            d_data.setAddress(filterModel.getData().getAddress());
            d_data.setAddress2(filterModel.getData().getAddress2());
            d_data.setDistance(filterModel.getData().getDistance());
            if(filterModel.getData().getDetails().size() > 0)
                d_data.setEndDate(filterModel.getData().getDetails().get(0).getOfferExpiredon());
            d_data.setId(filterModel.getData().getId());
            d_data.setSaloonName(filterModel.getData().getSaloon_name());
            d_data.setSaloonId(filterModel.getData().getSalonId());
            d_data.setCurrency(filterModel.getData().getCurrency());
            d_data.setStartDate(filterModel.getData().getStartDate());
            pojo.setData(d_data);
            pojo.getData().setServices(services);
            getLastServicePriority(0);
            isStart = true;
            getProfessionDates(pojo.getData().getStartDate(),false);
            String totalhour="";
            int intTotalHour=0;
            int intTotalMinutes=0;
            // Splits the package total into hours and minutes: 135 gives "2 hr 15 min", 120 gives
            // "2 hr" and 45 gives "45 min".
            if(Integer.parseInt(totalMinute) >= 60){
                intTotalHour = intTotalHour + (Integer.parseInt(totalMinute) / 60);
                intTotalMinutes=(Integer.parseInt(totalMinute) % 60);
            } else {
                intTotalMinutes = Integer.parseInt(totalMinute);
            }
            if(intTotalHour > 0){
                if(intTotalMinutes > 0){
                    totalhour=getString(R.string.total_duration)+intTotalHour +" hr "+intTotalMinutes+" min";
                }else {
                    totalhour=getString(R.string.total_duration)+intTotalHour +" hr";
                }

            }else {
                totalhour=getString(R.string.total_duration)+intTotalMinutes +" min";
            }
            tvDuration.setText(totalhour);
            setAdapter();
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
            e.printStackTrace();
            displayAlert(getString(R.string.oops_something_wrong_contact_support), true);
        }
    }
    /**
     * Sends the committed date, the first service's start time and the cart id at the current
     * location. The reply, in the "v0.1/express/booking/cart/update" branch, moves on to
     * confirmation.
     */
    private void expressHairLength(){
        try {
            showHood();
            JSONObject object=new JSONObject();
            object.put("bookingDate",selectedCalenderDate);
            object.put("bookingTime",pojo.getData().getServices().get(0).selectedTime.getTime());
            object.put("hairLength","Short");
            object.put("cartId",cartId);
            object.put("lat",Constants.lat);
            object.put("lng",Constants.lng);
         httprequest.callAPI(TAG,object.toString(),"v0.1/express/booking/cart/update");
        }catch (Exception e)
        {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Requests slots long enough for the whole package on the committed date. Salon, total minutes
     * and the instant-confirm flag come from the cart, not from the package model. The reply fills
     * the slot list.
     */
    private void expressBookingTimeSlot() {
        try {
            JSONObject object = new JSONObject();
            object.put("salonId", filterModel.getData().getSalonId());
            object.put("date", selectedCalenderDate);
            object.put("totalMinutes", String.valueOf(filterModel.getData().getTotalMinutes()));
            object.put("instant_confirm_booking", filterModel.getData().getInstant_confirm_booking());
            httprequest.callAPI(TAG, String.valueOf(object), "v0.1/express/booking/slots");
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Only EVENT_YES for EVENT_NO_DATE does anything: the screen is left.
     */
    @Override
    public void eventClickListener(String msg, String event) {
        switch (msg) {
            case "EVENT_YES":
                switch (event) {
                    case "EVENT_NO_DATE":
                        onBackPressed();
                        break;
                }
                break;
        }
    }

    /**
     * Removes the cart by device token. The "v0.1/remove/cart" reply returns home or closes the
     * screen.
     */
    private void clearCart() {
        try {
            showHood();
            JSONObject object = new JSONObject();
            object.put("deviceId", pref.getStringValue("token"));
            httprequest.callAPI(TAG, object.toString(), "v0.1/remove/cart");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Needs an internet connection; it sends the payload built by generateBooking. The reply
     * arrives in httpResponse.
     */
    private void proceedWithBookingConfirmation(){
        if (Utils.isInternetAvilable(this)) {
            showHood();
            httprequest.confirmBooking(TAG, generateBooking());
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the user, device and salon ids. The reply, in httpResponse, decides whether to ask
     * about a first visit or to book directly. If the payload can't be built, an empty payload is
     * sent.
     */
    private void checkIfUserVisitedThisSalonSpaOrClinicForFirstTime(){
        showHood();
        String payload = "";
        try {
            JSONObject object = new JSONObject();
            object.put("user_id", pref.getStringValue("userid"));
            object.put("device_id", pref.getStringValue("token"));
            object.put("salon_id", pojo.getData().getSaloonId());
            payload = object.toString();
            Log.d("Booking-Payload", payload);
        } catch (Exception e) {
            e.printStackTrace();
        }

        httprequest.checkIfUserIsVisitingForFirstTime(TAG, payload);
    }

    /**
     * Question that can't be cancelled. Yes or No stores the answer for generateBooking and
     * reports it to the server; the booking is sent after that reply.
     */
    private void showAlertIfUserVisitingFirstTime(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_price_change, null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        TextView tv_msg = view.findViewById(R.id.tv_msg);
        TextView tv_yes = view.findViewById(R.id.tvYes);
        TextView tv_no = view.findViewById(R.id.tvNo);
        RelativeLayout relDueArrPrice = view.findViewById(R.id.relDueArrPrice);
        LinearLayout linBtnView = view.findViewById(R.id.linBtnView);
        tv_msg.setText(getString(R.string.first_visit_alert, username, pojo.getData().getSaloonName()));
        relDueArrPrice.setVisibility(View.GONE);
        linBtnView.setVisibility(View.VISIBLE);
        tv_yes.setOnClickListener(view1 -> {
            isFirstVisit="Yes";
            alertDialog.dismiss();
            updateIfUserVisitedThisSalonSpaOrClinicForFirstTime("Yes");
        });
        tv_no.setOnClickListener(view1 -> {
            isFirstVisit="No";
            alertDialog.dismiss();
            updateIfUserVisitedThisSalonSpaOrClinicForFirstTime("No");
        });
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Reports the answer for this cart and user. On status 200, the reply continues with the
     * booking.
     */
    private void updateIfUserVisitedThisSalonSpaOrClinicForFirstTime(String isFirstVisit){
        showHood();
        String payload = "";
        try {
            JSONObject object = new JSONObject();
            object.put("newuser", isFirstVisit);
            object.put("userId", pref.getStringValue("userid"));
            object.put("cartId", pojo.getData().getId());
            payload = object.toString();
            Log.d("Booking-Payload", payload);
        } catch (Exception e) {
            e.printStackTrace();
        }

        httprequest.updateIfUserIsVisitingForFirstTime(TAG,payload);
    }

}
