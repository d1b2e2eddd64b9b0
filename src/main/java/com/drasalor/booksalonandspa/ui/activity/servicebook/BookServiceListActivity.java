/*
 * Schedules every service in a salon cart and then hands the cart to payment. The user first picks
 * a date in a date dialog. In custom booking, each service then gets a professional and a time
 * slot in turn; in express booking, one start time is chained across all services. Cart rows are
 * built into l_services from the intent or Constants.cartModel, and every server call goes out
 * through HTTPRequests. Replies come back to httpResponse, which dispatches on the URL string,
 * moves servicePosition forward and calls selectProfessionalList again until the rows run out.
 * State is shared with other screens through the static countDownTimer, profid and the static
 * fields of BookingSessionPojo and CartConstant.
 */
package com.drasalor.booksalonandspa.ui.activity.servicebook;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.drasalor.booksalonandspa.api.model.proftimepojo.Datum;
import com.drasalor.booksalonandspa.api.model.proftimepojo.ProfDateTimePojo;
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo;
import com.drasalor.booksalonandspa.api.model.selectprofessional.ProfessionalSchedulePojo;
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo;
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests;
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.payment.PaymentActivity;
import com.drasalor.booksalonandspa.search.model.CartData;
import com.drasalor.booksalonandspa.search.model.Details;
import com.drasalor.booksalonandspa.search.model.FilterModel;
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity;
import com.drasalor.booksalonandspa.ui.activity.packages.model.PackageDetailResponse;
import com.drasalor.booksalonandspa.ui.activity.servicebook.adapter.ServiceAdapter;
import com.drasalor.booksalonandspa.utill.CartConstant;
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent;
import com.drasalor.booksalonandspa.utill.GlideLoader;
import com.drasalor.booksalonandspa.utill.TimeFormate;
import com.drasalor.booksalonandspa.utill.Utils;
import com.drasalor.booksalonandspa.utill.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * HTTPRequests is built with this activity as its listener, so the reply to every request made
 * here arrives in httpResponse, which tells them apart by URL string.
 */
public class BookServiceListActivity extends BaseActivity implements IHttpresponse {
    ImageView salonImage, ibback;
    TextView tvTitle, tvSubTitle, tvDuration, tv_offer_expire, tv_confirm_schedule, tv_edit, tv_date;
    RecyclerView rv_services;
    /**
     * Static so one session timer outlives a single instance; timer() cancels any running one
     * before it creates a new one, so at most one counts down through this field.
     */
    public static CountDownTimer countDownTimer = null;
    /**
     * Holds a yyyy-MM-dd date. It is filled from the first working date in the dates reply and
     * replaced by the adapter's pending pick when the user confirms a date; it stays null until
     * the first dates reply arrives.
     */
    public String selectedCalenderDate = null;
    RegisterPojo pojo;
    HTTPRequests httprequest;
    /**
     * Id of the professional whose slots were last requested; blockSlots sends this value as
     * professionalId, so it must match the professional the user is looking at.
     */
    public static String profid = "";
    public static String date = "";
    private ProgressBar pbLoader;
    private List<Date> professionalDatesDateList;
    private RecyclerView rv_professional, rv_slots;
    private ProfessionalAdapter professionalAdapter;
    private TextView btnProfessionalSelect;
    private TextView timeClose, serviceName;
    private RelativeLayout timeHeader;
    /**
     * One entry per confirmed service index. A successful block overwrites the entry at
     * servicePosition or appends a new one, and a delete reply trims entries from servicePosition
     * onward.
     */
    public ArrayList<Datum> l_selectedTime = new ArrayList<>();
    ProfDateAdapter dateadap;
    private ProfTimeAdap profTimeAdapter;
    TextView txtHeading = null, selected_date_dialog = null, selectedTimeText = null;
    TextView tv_time_dialog = null, iv_close = null;
    String TAG = "ChooseProfessional";
    ProfessionalSchedulePojo professionalSchedulePojo;
    ProfDateTimePojo profDateTimePojo;
    /**
     * Slot picked in the open professional dialog. Choosing a date or a professional, or a fresh
     * slot list, resets it to null, which keeps the Select button's two paths from firing.
     */
    Datum selectedTime = null;
    String selectedProfPrice = "";
    private TextView selectedTimeDialog;

    com.drasalor.booksalonandspa.api.model.selectprofessional.Datum selectedProf = null;

    int initialPosition = 0;
    CartData mCartData;
    /**
     * Total cart duration in minutes, worked out by setTotal; it is sent as totalMinutes to both
     * the date and the express slot requests.
     */
    int totalEstimatedTime = 0;
    private TextView tv_month;
    private Dialog dateDialog;

    private ServiceAdapter serviceListAdapter;
    private Dialog professionalDialog;
    private LinearLayout professionalLayout;
    private String cartId = "";
    private boolean isHairVisible = false;
    /**
     * When false, the next hair-length reply does not reopen the professional picker; the reply
     * handler resets it to true after each use.
     */
    private boolean isProfessionalCall = true;

    /**
     * Sets RESULT_OK and releases the device's temporary holds for this cart before leaving. In
     * the skip-cart flow the activity is not closed here: removeAll asks the server to empty the
     * cart, and its reply finishes the activity.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        deleteTempProf();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (isSkipCartFlow) {
            removeAll();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Starts as express and is replaced by the "booking_type" extra; it decides whether the picker
     * lists professionals (custom) or only chained times (express).
     */
    String bookingType = Constants.EXPRESS_BOOKING_TYPE;
    private boolean isClinicType = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        ButterKnife.bind(this);
        // Clears shared flags from an earlier session, so that onResume does not reload rows and
        // timer() is not skipped as paused.
        Constants.IS_SERVICE_DELETE = false;
        Constants.isTimerPause = false;
        httprequest = new HTTPRequests(this);

        if (getIntent() != null) {
            if (getIntent().hasExtra("Clinic")) {
                isClinicType = getIntent().getBooleanExtra("Clinic", false);
            }
            if (getIntent().hasExtra("isSkipCartFlow")) {
                isSkipCartFlow = getIntent().getBooleanExtra("isSkipCartFlow", false);
            }
        }

        tv_confirm_schedule.setText(getString(R.string.start_scheduling));
        // Zeroing the saved milliseconds makes timer() start from the full
        // Constants.TIMER_DURATION instead of resuming an old countdown.
        BookingSessionPojo.timerMillisec = 0;
        BookingSessionPojo.timerComplete = false;
        getLoginData();
        if (getIntent().getStringExtra("booking_type") != null) {
            BookingSessionPojo.BOOKING_TYPE = bookingType = getIntent().getStringExtra("booking_type");
        }
        // The cart passed in the extras takes priority; the shared Constants.cartModel is only a
        // fallback when no cart was passed.
        mCartData = (CartData) getIntent().getExtras().getSerializable(Constants.SELECTED_CART);

        if (mCartData == null) {
            if (Constants.cartModel != null && Constants.cartModel.getData() != null) {
                mCartData = Constants.cartModel.getData();
            }
        }
        if (mCartData != null) {
            GlideLoader.INSTANCE.imageLoadingCenterCrop(this, mCartData.getImage(), salonImage);

            tvTitle.setText(mCartData.getSaloon_name());
            // Distance is shown only when it is present and is not the localized "not available"
            // text, so the subtitle never reads that text followed by "away".
            if (BookingSessionPojo.distance != null && !BookingSessionPojo.distance.isEmpty() && !BookingSessionPojo.distance.equalsIgnoreCase(getString(R.string.not_available)))
                tvSubTitle.setText(BookingSessionPojo.distance + " away");
        }

        // An explicit cart_id extra wins; otherwise the id comes from the shared cart model, and
        // it can stay empty when neither exists.
        cartId = getIntent().getStringExtra("cart_id");
        if (TextUtils.isEmpty(cartId)) {
            if (Constants.cartModel != null && Constants.cartModel.getData() != null) {
                cartId = Constants.cartModel.getData().getId();
            }
        }

        if (mCartData != null)
            BookingSessionPojo.isHairVisible = isHairVisible = mCartData.isHairVisible();
        // Builds one row per cart detail and adds up the durations. A non-numeric hour or minute
        // string makes parseInt throw out of onCreate. Example: details of 1h30 and 0h45 sum to
        // hour 1 and min 75, which setTotal normalizes to 2 hours 15 minutes (135 minutes).
        if (mCartData != null && mCartData.getDetails() != null) {
            int hour = 0, min = 0;
            for (int n = 0; n < mCartData.getDetails().size(); n++) {
                com.drasalor.booksalonandspa.api.model.servicelistmodel.Datum datum = new com.drasalor.booksalonandspa.api.model.servicelistmodel.Datum();
                Details details = mCartData.getDetails().get(n);
                datum.setCatid(details.getSubserviceId());
                datum.setService(details.getSubservice());
                datum.setId(details.getServiceId());
                datum.setCurrency(mCartData.getCurrency());
                datum.setEstimatedHour(details.getEstimated_hour());
                datum.setPrice(details.getPrice());
                datum.setHairVisible(true);
                datum.setHomeserviceprice("");
                datum.setExtralongprice("");
                datum.subServiceId = details.getSubserviceId();
                datum.setEstimatedMinutes(details.getEstimated_minutes());
                hour = hour + Integer.parseInt(details.getEstimated_hour());
                min = min + Integer.parseInt(details.getEstimated_minutes());
                l_services.add(datum);
            }
            BookingSessionPojo.l_serviceselected = l_services;
            setTotal(hour, min);
        }
        // With position 0 the guard pos > 0 fails at once, so isSamePriority keeps its false
        // value.
        getLastServicePriority(0);

        ibback.setOnClickListener(v -> {
            onBackPressed();
        });


        // Reopens the date dialog with the cached date list. Nothing happens before the first
        // dates reply, or while the dialog is already open.
        tv_edit.setOnClickListener(v -> {
            if (dateDialog != null && !dateDialog.isShowing() && professionalDatesDateList != null) {
                dateadap.updateDateList(professionalDatesDateList);

                if (selectedCalenderDate != null && selectedCalenderDate.length() > 0)
                    tv_month.setText(TimeFormate.convertDateTime("yyyy-MM-dd", "MMM yyyy", selectedCalenderDate));
                dateDialog.show();
            }
        });
        // A package booking goes straight to cart details; that reply runs updateCartData(true),
        // which marks every row confirmed and opens payment.
        if (getIntent().getStringExtra("packageId") != null) {
            getCartList();
        }
        // Order matters: clearing cart_start_time lets timer() save a new start stamp.
        // openDateDialog must build dateDialog before getProfessionDates, whose reply shows it
        // because an empty date sets isStart.
        pref.saveStringValue("cart_start_time", "");
        timer();
        openDateDialog();
        getProfessionDates("");

        // The main button does three things. With no date chosen yet it shows the date dialog.
        // When the last row is current and confirmed, it fetches cart details, which lead to
        // payment. Otherwise it opens the picker on the first ENABLE row, or fetches the cart if
        // none is enabled. Example: rows CONFIRM, CONFIRM, ENABLE with servicePosition 0 select
        // row 2.
        tv_confirm_schedule.setOnClickListener(v -> {
            if (tv_date.getVisibility() != View.VISIBLE) {
                if (dateDialog != null && !dateDialog.isShowing() && professionalDatesDateList != null) {
                    dateDialog.show();
                } else {
                    openDateDialog();
                }
            } else if (servicePosition == (l_services.size() - 1)) {
                if (l_services.get(servicePosition).serviceStatus == PackageDetailResponse.ServiceStatus.CONFIRM) {
                    getCartList();
                } else {
                    for (int n = 0; n < l_services.size(); n++) {
                        if (l_services.get(n).serviceStatus == PackageDetailResponse.ServiceStatus.ENABLE) {
                            servicePosition = n;
                            selectProfessionalList();
                            return;
                        }
                    }
                    getCartList();
                }
            } else {
                for (int n = 0; n < l_services.size(); n++) {
                    if (l_services.get(n).serviceStatus == PackageDetailResponse.ServiceStatus.ENABLE) {
                        servicePosition = n;
                        selectProfessionalList();
                        return;
                    }
                }
                getCartList();
            }
        });
    }

    /**
     * isStart stays true until a date is committed or the date dialog is closed. While it is true,
     * closing that dialog leaves the activity in the normal flow.
     */
    private boolean isStart = true;
    Calendar myCalendar = Calendar.getInstance();
    boolean isSamePriority = false;
    /**
     * Picks which branch the delete-slot reply takes: true clears every row, false clears rows
     * from servicePosition onward. It is assigned false before each pick.
     */
    private boolean isChangeDate = false;
    private int servicePosition = 0;
    private String serviceId = "";
    private String suServiceId = "";
    private Date selectedDate = null;

    /**
     * Builds a new date dialog and a new date adapter on every call, replacing the fields. It is
     * pinned to the top with a y offset of 80% of screen height, so a 2000 px tall screen gives
     * 1600.
     */
    private void openDateDialog() {
        AlertDialog.Builder alertDialogBuilder;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            alertDialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(this);
        }
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_date, null);
        alertDialogBuilder.setView(dialogView);

        dateDialog = alertDialogBuilder.create();
        dateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams wmlp = dateDialog.getWindow().getAttributes();

        dateDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        wmlp.gravity = Gravity.TOP;
        wmlp.y = (int) (getResources().getDisplayMetrics().heightPixels * 0.8F);

        tv_month = (TextView) dialogView.findViewById(R.id.tv_month);
        TextView btnDateSelect = (TextView) dialogView.findViewById(R.id.btnDateSelect);
        tv_offer_expire = (TextView) dialogView.findViewById(R.id.tv_offer_expire);
        RecyclerView rv_dates = (RecyclerView) dialogView.findViewById(R.id.rv_dates);
        // This local close view belongs to the date dialog; the field of the same name holds the
        // close view of the professional dialog.
        TextView iv_close = dialogView.findViewById(R.id.iv_close);
        try {
            if (selectedCalenderDate != null && selectedCalenderDate.length() > 0)
                tv_month.setText(TimeFormate.convertDateTime("yyyy-MM-dd", "MMM yyyy", selectedCalenderDate));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // On the first close the user has not chosen any date yet, so the activity backs out
        // unless it is in skip-cart flow. The adapter's pending date is reset to the committed
        // one, so an unconfirmed tap is thrown away.
        iv_close.setOnClickListener(view -> {
            dateDialog.dismiss();
            if (isStart) {
                isStart = false;
                if (!isSkipCartFlow) {
                    onBackPressed();
                }
            }
            if (dateadap != null)
                dateadap.tempSelectedDate = selectedCalenderDate;
        });

        dateadap = new ProfDateAdapter(new ArrayList<>(), R.layout.daterow, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_dates.setLayoutManager(linearLayoutManager);
        rv_dates.setAdapter(dateadap);

        // Confirms the date the adapter is holding; nothing happens without a connection.
        btnDateSelect.setOnClickListener(view -> {
            if (Utils.isInternetAvilable(this)) {
                dateDialog.dismiss();
                isStart = false;
                if (l_services != null) {
                    // A non-empty slot on the first row means times were already held, so this is
                    // a date change. Every row is disabled, and each held row is released with the
                    // old date. That works only because selectedCalenderDate is replaced later in
                    // this handler.
                    if (l_services.size() > 0 && l_services.get(0).getSlot().length() > 0) {
                        for (int i = 0; i < l_services.size(); i++) {
                            l_services.get(i).serviceStatus = PackageDetailResponse.ServiceStatus.DISABLE;
                        }
                        for (int p = 0; p < l_services.size(); p++) {
                            if (l_services.get(p).selectedTime != null)
                                deleteSlot(p, selectedCalenderDate);
                        }
                    }
                    if (dateadap != null)
                        selectedCalenderDate = dateadap.tempSelectedDate;
                    tv_date.setText(TimeFormate.convertDateTime("yyyy-MM-dd", "EEEE, dd MMMM yyyy", selectedCalenderDate));
                    tv_edit.setText(getString(R.string.change_date));
                    tv_edit.setVisibility(View.VISIBLE);
                    tv_date.setVisibility(View.VISIBLE);
                    // Only the first row is enabled. Express opens the picker at once. Custom
                    // sends the new date with the hair length, and that reply opens the picker
                    // because isProfessionalCall is true.
                    l_services.get(0).serviceStatus = PackageDetailResponse.ServiceStatus.ENABLE;
                    if (bookingType.equalsIgnoreCase(Constants.EXPRESS_BOOKING_TYPE)) {
                        serviceListAdapter.updateServiceList(l_services);
                        tv_confirm_schedule.setText(getString(R.string.resume_service));
                        selectProfessionalList();
                    } else {
                        updateHairLength(selectedCalenderDate, true);
                    }
                    try {
                        if (pojo != null) {
                            new FirebaseLogEvent(getBaseContext()).confirmDateSelection(pojo.getData().getId(), getIntent().getStringExtra("salonName"), pref.getStringValue("token"), Utils.getSalonCategory(Utils.catid), selectedCalenderDate, cartId);
                        } else {
                            new FirebaseLogEvent(getBaseContext()).confirmDateSelection("", getIntent().getStringExtra("salonName"), pref.getStringValue("token"), Utils.getSalonCategory(Utils.catid), selectedCalenderDate, cartId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Asks the server to drop expired services; the reply only refreshes the
                    // shared cart parse.
                    removeDeletedService();
                }
            } else {
                Toast.makeText(this, "Internet connection not available", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Rebuilds the service list adapter over l_services on every setTotal call, and hides the list
     * when there are no rows.
     */
    private void setAdapter() {
        if (l_services != null) {
            if (l_services.size() > 0) {
                serviceListAdapter = new ServiceAdapter(l_services, this);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                rv_services.setLayoutManager(linearLayoutManager);
                rv_services.setAdapter(serviceListAdapter);
                rv_services.setVisibility(View.VISIBLE);
            } else {
                rv_services.setVisibility(View.GONE);
            }
        } else {
            rv_services.setVisibility(View.GONE);
        }
    }

    /**
     * Confirmation shown before a confirmed row is edited; only OK changes any state.
     */
    private void showMessageAlert(String title, String messages, com.drasalor.booksalonandspa.api.model.servicelistmodel.Datum datum, int position, String timeProcessTxt) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_ok, null);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(false);
        TextView txt_title = (TextView) dialogView.findViewById(R.id.txt_title);
        TextView txtMessage = (TextView) dialogView.findViewById(R.id.txt_msg);
        TextView tv_update = (TextView) dialogView.findViewById(R.id.btn_update);
        TextView tv_cancel = (TextView) dialogView.findViewById(R.id.btn_cancel);
        txt_title.setText(title);
        txtMessage.setText(messages);
        tv_update.setText(getString(R.string.ok));
        tv_cancel.setText(getString(R.string.cancel));
        tv_cancel.setVisibility(View.VISIBLE);
        AlertDialog alertDialog = alertDialogBuilder.create();
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        // Releases this row's hold, disables every later row and reopens the picker for this one.
        // The delete reply then clears the choices from servicePosition onward, so later rows must
        // be picked again.
        tv_update.setOnClickListener(view -> {
            alertDialog.dismiss();
            servicePosition = position;
            serviceId = datum.catid;
            suServiceId = datum.subServiceId;
            isChangeDate = false;
            deleteSlot(position, selectedCalenderDate);
            for (int n = (servicePosition + 1); n < l_services.size(); n++) {
                l_services.get(n).serviceStatus = PackageDetailResponse.ServiceStatus.DISABLE;
            }
            l_services.get(servicePosition).serviceStatus = PackageDetailResponse.ServiceStatus.ENABLE;
            if (servicePosition == 0) {
                l_services.get(servicePosition).serviceStatus = PackageDetailResponse.ServiceStatus.ENABLE;
            }
            serviceListAdapter.updateServiceList(l_services);
            showProfessionDialog(datum);
        });
        tv_cancel.setOnClickListener(view -> {
            alertDialog.dismiss();
        });
    }

    /**
     * Entry point for editing a row. A confirmed row asks for confirmation first. Any other row
     * records its position and ids straight away, and those ids are later used by the slot and
     * block requests.
     */
    public void dialogProfessional(com.drasalor.booksalonandspa.api.model.servicelistmodel.Datum datum, int position, String timeProcessTxt) {
        if (datum.serviceStatus == PackageDetailResponse.ServiceStatus.CONFIRM) {
            showMessageAlert(getString(R.string.app_name), getString(R.string.change_service_time), datum, position, timeProcessTxt);
        } else {
            servicePosition = position;
            serviceId = datum.catid;
            suServiceId = datum.subServiceId;
            isChangeDate = false;
            showProfessionDialog(datum);
        }
    }

    /**
     * The dialog and its views are built once and kept in fields. Each call refreshes the button
     * label, service name, duration, heading and listeners, then starts either the professional
     * fetch (custom) or the cart-wide slot fetch (express).
     */
    private void showProfessionDialog(com.drasalor.booksalonandspa.api.model.servicelistmodel.Datum datum) {
        if (professionalDialog == null) {
            AlertDialog.Builder alertDialogBuilder1;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                alertDialogBuilder1 = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                alertDialogBuilder1 = new AlertDialog.Builder(this);
            }
            View professionalDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_professional, null);
            alertDialogBuilder1.setView(professionalDialogView);
            professionalDialog = alertDialogBuilder1.create();
            professionalDialog.setCanceledOnTouchOutside(false);
            professionalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            WindowManager.LayoutParams wmlp = professionalDialog.getWindow().getAttributes();

            professionalDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            professionalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            wmlp.gravity = Gravity.TOP;
            wmlp.y = (int) (getResources().getDisplayMetrics().heightPixels * 0.8F);
            rv_professional = professionalDialogView.findViewById(R.id.rv_professional);
            timeClose = professionalDialogView.findViewById(R.id.timeClose);
            professionalLayout = professionalDialogView.findViewById(R.id.professionalLayout);
            rv_slots = professionalDialogView.findViewById(R.id.rv_slots);
            txtHeading = professionalDialogView.findViewById(R.id.txtHeading);
            selected_date_dialog = professionalDialogView.findViewById(R.id.selected_date_dialog);
            selectedTimeText = professionalDialogView.findViewById(R.id.selectedTimeText);
            pbLoader = professionalDialogView.findViewById(R.id.progressBar_detail);
            iv_close = professionalDialogView.findViewById(R.id.iv_close);
            tv_time_dialog = professionalDialogView.findViewById(R.id.tv_time_dialog);
            btnProfessionalSelect = professionalDialogView.findViewById(R.id.btnProfessionalSelect);
            serviceName = professionalDialogView.findViewById(R.id.serviceName);
            timeHeader = professionalDialogView.findViewById(R.id.timeHeader);
            selectedTimeDialog = professionalDialogView.findViewById(R.id.selectedTimeDialog);
            TextView txt_sel_professional = professionalDialogView.findViewById(R.id.txt_sel_professional);
            if (isClinicType) {
                txt_sel_professional.setText(getString(R.string.select_a_doctor));
            } else {
                txt_sel_professional.setText(getString(R.string.select_a_professional));
            }

            professionalAdapter = new ProfessionalAdapter(new ArrayList<>(), R.layout.stylist_row, this, "offer");
            GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 1);
            gridLayoutManager1.setOrientation(RecyclerView.HORIZONTAL);
            rv_professional.setLayoutManager(gridLayoutManager1);
            rv_professional.setAdapter(professionalAdapter);

            profTimeAdapter = new ProfTimeAdap(new ArrayList<>(), R.layout.timerow, BookServiceListActivity.this, bookingType);
            rv_slots.setLayoutManager(new GridLayoutManager(this, 1));
            rv_slots.setAdapter(profTimeAdapter);
        }
        selectedTimeText.setVisibility(View.GONE);
        // With 3 services, position 1 shows "next service" and position 2 shows "payment review".
        // Express always shows "payment review", because one pick covers every service.
        if ((servicePosition + 1) == l_services.size() || bookingType.equalsIgnoreCase(Constants.EXPRESS_BOOKING_TYPE)) {
            btnProfessionalSelect.setText(R.string.payment_review);
        } else {
            btnProfessionalSelect.setText(R.string.next_service);
        }
        if (servicePosition < l_services.size()) {
            if (l_services.get(servicePosition).getService() != null) {
                serviceName.setText(l_services.get(servicePosition).getService().trim());
            }
            // Example duration texts: 1 hour 30 minute; 0h 45m gives "45 minute"; 2h 0m gives "2
            // hour". When both are zero no branch matches and the label keeps its earlier text.
            // Non-numeric strings throw.
            if (l_services.get(servicePosition).getEstimatedHour().length() > 0 && Integer.parseInt(l_services.get(servicePosition).getEstimatedHour()) > 0 && l_services.get(servicePosition).getEstimatedMinutes().length() > 0 &&
                    Integer.parseInt(l_services.get(servicePosition).getEstimatedMinutes()) > 0) {
                selectedTimeDialog.setText(l_services.get(servicePosition).getEstimatedHour() + " hour " + l_services.get(servicePosition).getEstimatedMinutes() + " minute");
            } else if (l_services.get(servicePosition).getEstimatedHour().length() > 0 && Integer.parseInt(l_services.get(servicePosition).getEstimatedHour()) == 0 && l_services.get(servicePosition).getEstimatedMinutes().length() > 0 &&
                    Integer.parseInt(l_services.get(servicePosition).getEstimatedMinutes()) > 0) {
                selectedTimeDialog.setText(l_services.get(servicePosition).getEstimatedMinutes() + " minute");
            } else if (l_services.get(servicePosition).getEstimatedHour().length() > 0 && Integer.parseInt(l_services.get(servicePosition).getEstimatedHour()) > 0 && l_services.get(servicePosition).getEstimatedMinutes().length() > 0 &&
                    Integer.parseInt(l_services.get(servicePosition).getEstimatedMinutes()) == 0) {
                selectedTimeDialog.setText(l_services.get(servicePosition).getEstimatedHour() + " hour");
            }
        }
        // Position 1 of 3 services reads "2 of 3 Services".
        if (txtHeading != null)
            txtHeading.setText((servicePosition + 1) + " of " + l_services.size() + " Services");

        timeClose.setOnClickListener(view -> {
            professionalDialog.dismiss();
        });
        if (iv_close != null)
            iv_close.setOnClickListener(view -> {
                professionalDialog.dismiss();
                boolean isLastService = servicePosition == l_services.size() - 1;
                servicePosition = -1;
                if (isLastService) {
                    tv_confirm_schedule.setClickable(true);
                    tv_confirm_schedule.setEnabled(true);
                    tv_confirm_schedule.setAlpha(1.0f);
                    tv_confirm_schedule.setText(R.string.confirm_schedule);
                } else {
                    tv_confirm_schedule.setClickable(true);
                    tv_confirm_schedule.setEnabled(true);
                    tv_confirm_schedule.setAlpha(1.0f);
                    tv_confirm_schedule.setText(R.string.resume_service);
                }
            });

        // Custom path, with a professional and a time: the choice is stored on the row and held
        // through blockSlots, and the dialog stays open until the block reply moves on. Express
        // path, with a time only: the dialog closes and times are chained across every row.
        btnProfessionalSelect.setOnClickListener(v -> {
            try {
                if (Utils.isInternetAvilable(this)) {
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
                        if (selectedTime != null) {
                            // Trace: a 10:00 AM pick with services of 60 and 30 minutes gives row
                            // 0 10:00 AM to 11:00 AM and row 1 11:00 AM to 11:30 AM; every row is
                            // marked CONFIRM.
                            String selTime = selectedTime.getTime();
                            // Each service starts when the previous one ends
                            for (int n = 0; n < l_services.size(); n++) {
                                // A fresh Datum per service keeps each row's start time fixed.
                                // The setTime call below moves selectedTime forward, and after
                                // the loop it holds the end of the last service.
                                Datum tSelectedTime = new Datum();
                                tSelectedTime.setTime(selectedTime.getTime());
                                tSelectedTime.isSelected = selectedTime.isSelected;
                                try {
                                    int minutes = (Integer.parseInt(l_services.get(n).getEstimatedHour()) * 60) + Integer.parseInt(l_services.get(n).getEstimatedMinutes());
                                    if (selectedTime != null) {
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                                        java.util.Date date1 = dateFormat.parse(selTime);
                                        Calendar cal = Calendar.getInstance();
                                        cal.setTime(date1);
                                        cal.add(Calendar.MINUTE, minutes);
                                        // Only hh:mm a survives formatting, so adding 60 minutes
                                        // to 11:30 PM gives 12:30 AM with no day carried. The
                                        // replace calls force AM and PM into upper case.
                                        String newTime1 = (dateFormat.format(cal.getTime())).replace("am", "AM").replace("pm", "PM");
                                        l_services.get(n).start_time = selTime;
                                        l_services.get(n).endtime = newTime1;
                                        l_services.get(n).serviceStatus = PackageDetailResponse.ServiceStatus.CONFIRM;
                                        l_services.get(n).selectedTime = tSelectedTime;
                                        l_services.get(n).setSlot(l_services.get(n).start_time);
                                        selectedTime.setTime(newTime1);
                                        selTime = newTime1;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            serviceListAdapter.updateServiceList(l_services);
                        }

                        // Sends the first row's start time as the booking time; that reply
                        // rebuilds the rows as confirmed and opens payment.
                        expressHairLength();
                    } else {
                        Utils.showMessageAlert(this, "", getString(R.string.alert_select_professional_time_slot), getString(R.string.ok), getString(R.string.no), false, "EVENT_PROMO", null);
                    }
                } else {
                    Toast.makeText(this, "Internet connection not available", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Custom shows the professional strip and asks for professionals who offer this service on
        // the chosen date. Express hides the strip and asks for slots long enough for the whole
        // cart.
        if (bookingType.equalsIgnoreCase(Constants.CUSTOM_BOOKING_TYPE)) {
            if (professionalLayout != null)
                professionalLayout.setVisibility(View.VISIBLE);
            if (timeHeader != null)
                timeHeader.setVisibility(View.GONE);
            getSalonProfessional(datum.subServiceId, datum.id);
        } else {
            if (professionalLayout != null)
                professionalLayout.setVisibility(View.GONE);
            if (timeHeader != null)
                timeHeader.setVisibility(View.VISIBLE);

            expressBookingTimeSlot();
        }
        // The dialog is reused for later services, so it is shown only when it is not already on
        // screen.
        if (!professionalDialog.isShowing())
            professionalDialog.show();
    }

    /**
     * Reads the stored login reply. If it is missing or malformed, pojo stays unset or null, and
     * the callers check pojo before they read user fields.
     */
    private void getLoginData() {
        try {
            Gson gson = new Gson();
            String json = pref.getStringValue("loginres");
            pojo = gson.fromJson(json, RegisterPojo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes from the saved milliseconds when they are positive and the timer is not paused;
     * otherwise it starts from the full duration. Example: 125000 ms left shows minutes 2 and
     * seconds 125 - 120 = 5, as "02:05 ".
     */
    private void timer() {
        long startTime = Constants.TIMER_DURATION;
        if (BookingSessionPojo.timerMillisec > 0 && !Constants.isTimerPause) {
            startTime = BookingSessionPojo.timerMillisec;
        }
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (!Constants.isTimerPause) {
            countDownTimer = new CountDownTimer(startTime, 1000) {
                public void onTick(long millisUntilFinished) {
                    // A pause set elsewhere stops the countdown on the next tick, and the last
                    // saved milliseconds stay in BookingSessionPojo for a later resume.
                    if (!Constants.isTimerPause) {
                        BookingSessionPojo.timerMillisec = millisUntilFinished;
                        if (tv_time_dialog != null) {
                            tv_time_dialog.setText(String.format("%02d:%02d ",
                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                        }
                    } else {
                        countDownTimer.cancel();
                    }
                }

                // When time runs out, the session is flagged as complete, the temporary holds are
                // released and the screen closes; onResume also checks the flag.
                public void onFinish() {
                    BookingSessionPojo.timerComplete = true;
                    deleteTempProf();
                    finish();
                }
            }.start();

            // The start stamp is written only once per cart, because onCreate cleared it; later
            // timer restarts leave it as it is.
            if (TextUtils.isEmpty(pref.getStringValue("cart_start_time"))) {
                String start_time = String.valueOf(System.currentTimeMillis());
                pref.saveStringValue("cart_start_time", start_time);
                Log.d(TAG, "CART_START_TIMER = " + start_time);
            }


        }
    }

    /**
     * The single row list that both the adapters and BookingSessionPojo.l_serviceselected point
     * to; it is cleared and refilled, never reassigned.
     */
    private final ArrayList<com.drasalor.booksalonandspa.api.model.servicelistmodel.Datum> l_services = new ArrayList<>();

    /**
     * Folds extra minutes into hours before building the text. Example: hour 1, min 135 becomes
     * hour 3, min 15, so totalEstimatedTime is 195. The list adapter is rebuilt afterwards.
     */
    public void setTotal(int hour, int min) {
        if (min >= 60) {
            hour = hour + (min / 60);
            min = min % 60;
        }
        totalEstimatedTime = hour * 60 + min;
        if (hour > 0) {
            if (min > 0) {
                tvDuration.setText(getString(R.string.total_duration) + hour + " hour " + min + " minute");
            } else {
                tvDuration.setText(getString(R.string.total_duration) + hour + " hour");
            }
        } else {
            tvDuration.setText(getString(R.string.total_duration) + min + " minute");
        }
        setAdapter();
    }

    private boolean isSkipCartFlow = false;

    /**
     * Category comes from the salonCategoryId extra when present, else from Utils.catid; the reply
     * arrives under the salon professionals URL.
     */
    private void getSalonProfessional(String subserviceId, String servId) {
        try {
            JSONObject paramObject = new JSONObject();
            if (getIntent().hasExtra("salonCategoryId")) {
                paramObject.put("cat_id", getIntent().getStringExtra("salonCategoryId"));
            } else {
                paramObject.put("cat_id", Utils.catid);
            }
            paramObject.put("saloon_id", mCartData.getSalonId());
            paramObject.put("subservice_id", subserviceId);
            paramObject.put("service_id", servId);
            paramObject.put("date", selectedCalenderDate);
            httprequest.getSalonProfessional(TAG, paramObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An expired session releases its holds and closes. After a service was deleted elsewhere, the
     * rows are reloaded from the shared session list. The timer is restarted, resuming from the
     * saved milliseconds, and the totals are worked out again from the current rows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (BookingSessionPojo.timerComplete) {
            deleteTempProf();
            finish();
        } else if (Constants.IS_SERVICE_DELETE) {
            try {
                mCartData = Constants.cartModel.getData();
                if (mCartData != null && mCartData.getDetails() != null) {
                    int hour = 0, min = 0;
                    for (int n = 0; n < mCartData.getDetails().size(); n++) {
                        Details details = mCartData.getDetails().get(n);
                        hour = hour + Integer.parseInt(details.getEstimated_hour());
                        min = min + Integer.parseInt(details.getEstimated_minutes());
                    }
                    // Copies before clear: l_serviceselected can be this same list, so clearing
                    // l_services first would empty the source.
                    List<com.drasalor.booksalonandspa.api.model.servicelistmodel.Datum> selectedServices = new ArrayList<>(BookingSessionPojo.l_serviceselected);
                    l_services.clear();
                    l_services.addAll(selectedServices);
                    setTotal(hour, min);
                }
                Constants.IS_SERVICE_DELETE = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!Constants.isTimerPause)
            timer();
        int totalHour = 0, totalMin = 0;
        for (int n = 0; n < l_services.size(); n++) {
            com.drasalor.booksalonandspa.api.model.servicelistmodel.Datum detailsServiceListResponse = l_services.get(n);
            totalHour = totalHour + Integer.parseInt(detailsServiceListResponse.getEstimatedHour());
            totalMin = totalMin + Integer.parseInt(detailsServiceListResponse.getEstimatedMinutes());
        }
        setTotal(totalHour, totalMin);
    }

    /**
     * Releases every temporary hold for this device token and cart in one request; it is called on
     * back, on timer expiry and on expired return.
     */
    private void deleteTempProf() {
        JSONObject lockProfessional = null;

        try {
            lockProfessional = new JSONObject();
            lockProfessional.put("deviceId", pref.getStringValue("token"));
            lockProfessional.put("cartId", cartId);

        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
        httprequest.deleteTempBooking(TAG, lockProfessional.toString());
    }

    /**
     * True only when the row before pos has the same priority, compared without regard to case.
     */
    private void getLastServicePriority(int pos) {
        if (pos > 0 && l_services.get(pos - 1).getPriority().equalsIgnoreCase(l_services.get(pos).getPriority())) {
            isSamePriority = true;
        }
    }

    /**
     * Resets the selection for a newly chosen date: no professional, price "0", no slot, Select
     * disabled, position back to the first service. It shows the date's offer text when there is
     * one.
     */
    public void reloadTime(Date date, int position) {
        this.selectedDate = date;
        selectedProf = null;
        selectedProfPrice = "0";
        selectedTime = null;
        if (btnProfessionalSelect != null) {
            btnProfessionalSelect.setClickable(false);
            btnProfessionalSelect.setEnabled(false);
            btnProfessionalSelect.setAlpha(0.5f);
        }
        servicePosition = 0;
        if (tv_offer_expire != null && this.selectedDate.getOffer() != null && !this.selectedDate.getOffer().isEmpty()) {
            tv_offer_expire.setVisibility(View.VISIBLE);
            tv_offer_expire.setText(this.selectedDate.getOffer());
        } else {
            tv_offer_expire.setVisibility(View.GONE);
        }
    }

    /**
     * A slot with status 0 cannot be chosen: the no-select message shows and Select stays
     * disabled.
     */
    public void selectTime(Datum selectedTime, Datum endtime, boolean isSelected) {
        if (selectedTime.getStatus() != null && selectedTime.getStatus() == 0) {
            selected_date_dialog.setVisibility(View.VISIBLE);
            selectedTimeText.setVisibility(View.GONE);
            selected_date_dialog.setText(R.string.no_select);
            if (btnProfessionalSelect != null) {
                btnProfessionalSelect.setClickable(false);
                btnProfessionalSelect.setEnabled(false);
                btnProfessionalSelect.setAlpha(0.5f);
            }
            return;
        }
        {
            // Express shows the whole cart's span. Example: 09:30 AM with services totalling 90
            // minutes shows "09:30 AM - 11:00 AM".
            if (bookingType.equalsIgnoreCase(Constants.EXPRESS_BOOKING_TYPE)) {
                if (selectedCalenderDate != null && !selectedCalenderDate.isEmpty()) {
                    selected_date_dialog.setText(TimeFormate.convertDateTime("yyyy-MM-dd", "EEEE, dd MMMM yyyy", selectedCalenderDate));
                    int totalMin = 0;
                    for (int n = 0; n < l_services.size(); n++) {
                        totalMin = totalMin + ((Integer.parseInt(l_services.get(n).getEstimatedHour()) * 60) + Integer.parseInt(l_services.get(n).getEstimatedMinutes()));
                    }
                    SimpleDateFormat inputFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                    try {
                        java.util.Date date1 = inputFormat.parse(selectedTime.getTime());
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date1);
                        cal.add(Calendar.MINUTE, totalMin);
                        String newTime1 = (inputFormat.format(cal.getTime())).replace("am", "AM").replace("pm", "PM");
                        selectedTimeText.setText(selectedTime.getTime() + " - " + newTime1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    selected_date_dialog.setVisibility(View.VISIBLE);
                    selectedTimeText.setVisibility(View.VISIBLE);
                }
            } else {
                // Custom uses the end time sent with the slot when there is one; otherwise it adds
                // only the current service's minutes to the start.
                try {
                    if (endtime != null && endtime.getTime() != null) {
                        selectedTimeText.setText(selectedTime.getTime() + " - " + endtime.getTime());
                    } else {
                        int totalMin = ((Integer.parseInt(l_services.get(servicePosition).getEstimatedHour()) * 60) + Integer.parseInt(l_services.get(servicePosition).getEstimatedMinutes()));
                        SimpleDateFormat inputFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                        try {
                            java.util.Date date1 = inputFormat.parse(selectedTime.getTime());
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date1);
                            cal.add(Calendar.MINUTE, totalMin);
                            String newTime1 = (inputFormat.format(cal.getTime())).replace("am", "AM").replace("pm", "PM");
                            selectedTimeText.setText(selectedTime.getTime() + " - " + newTime1);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    selectedTimeText.setVisibility(View.VISIBLE);
                    selected_date_dialog.setVisibility(View.GONE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Only a selected slot is stored and enables Select; deselecting clears both the slot
            // and the summary text.
            if (isSelected) {
                this.selectedTime = selectedTime;
                if (btnProfessionalSelect != null) {
                    btnProfessionalSelect.setClickable(true);
                    btnProfessionalSelect.setEnabled(true);
                    btnProfessionalSelect.setAlpha(1.0f);
                }
            } else {
                this.selectedTime = null;
                if (btnProfessionalSelect != null) {
                    btnProfessionalSelect.setClickable(false);
                    btnProfessionalSelect.setEnabled(false);
                    btnProfessionalSelect.setAlpha(0.5f);
                    selected_date_dialog.setVisibility(View.GONE);
                    selectedTimeText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Stores the row's end time, then asks the server to hold the slot. end_time is sent as a
     * minute count, not a clock time: a 45-minute service sends 45. If selectedDate is unset, the
     * exception is caught and the HUD is hidden.
     */
    private void blockSlots() {
        showHood();
        try {
            JSONObject paramObject = new JSONObject();
            int totalMin = ((Integer.parseInt(l_services.get(servicePosition).getEstimatedHour()) * 60) + Integer.parseInt(l_services.get(servicePosition).getEstimatedMinutes()));
            if (selectedTime != null) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                java.util.Date date1 = dateFormat.parse(selectedTime.getTime());
                Calendar cal = Calendar.getInstance();
                cal.setTime(date1);
                cal.add(Calendar.MINUTE, totalMin);
                String newTime1 = (dateFormat.format(cal.getTime())).replace("am", "AM").replace("pm", "PM");
                l_services.get(servicePosition).endtime = newTime1;
            }
            paramObject.put("saloonId", mCartData.getSalonId());
            paramObject.put("professionalId", profid);
            paramObject.put("cartId", mCartData.getId());
            if (selectedDate.getDate() != null) {
                paramObject.put("bookingDate", selectedDate.getDate());
            }

            if (selectedTime != null && selectedTime.getTime() != null) {
                paramObject.put("start_time", selectedTime.getTime());
            }

            paramObject.put("end_time", totalMin);
            paramObject.put("deviceId", pref.getStringValue("token"));
            paramObject.put("serviceId", serviceId);
            httprequest.blockSlots(TAG, String.valueOf(paramObject));
        } catch (Exception e) {
            hideHUD();
            e.printStackTrace();
        }
    }

    /**
     * Releases the hold on row pos using the given booking date. The row must have a selectedTime;
     * callers only pass held or confirmed rows. The reply clears choices from servicePosition
     * onward.
     */
    private void deleteSlot(int pos, String bookingDate) {
        showHood();
        JSONObject paramObject = null;
        try {
            paramObject = new JSONObject();
            paramObject.put("cartId", cartId);
            paramObject.put("saloonId", mCartData.getSalonId());
            paramObject.put("professionalId", l_services.get(pos).selectedProf != null ? l_services.get(pos).selectedProf.getId() : "");
            paramObject.put("bookingDate", bookingDate);
            paramObject.put("start_time", l_services.get(pos).selectedTime.getTime());
            paramObject.put("deviceId", pref.getStringValue("token"));
            paramObject.put("serviceId", l_services.get(pos).catid);
            paramObject.put("cartId", cartId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("Delete-Slot", paramObject.toString());
        httprequest.removeSlots(TAG, paramObject.toString());

    }


    /**
     * Asks for one professional's slots for the current sub-service on the chosen date; the reply
     * fills the time list through settimeAdapter.
     */
    private void getSalonProfessionalTime(String profId) {

        JSONObject paramObject = null;
        try {
            paramObject = new JSONObject();
            paramObject.put("saloon_id", mCartData.getSalonId());
            paramObject.put("date", selectedCalenderDate);
            paramObject.put("deviceId", pref.getStringValue("token"));
            paramObject.put("professional_id", profId);
            paramObject.put("service_id", suServiceId);
            paramObject.put("userId", "");
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
        Log.d("GET-PROF-TIME-Req-->", paramObject.toString());
        httprequest.getProfessionalTime(TAG, paramObject.toString());

    }


    /**
     * Dispatches each reply by URL. Replies that carry JSON are parsed, and any exception is
     * logged and the HUD is hidden, so a bad reply never escapes this method.
     */
    @Override
    public void httpResponse(String url, String response) {
        try {
            hideHood();
            if (response.equalsIgnoreCase(RetroEndPoints.ERROR)) {
                hideHood();
            }
            // Preselects the first professional, with its id and price, and asks for its slots at
            // once. An empty list shows a message, empties both lists and disables Select.
            if (url.equalsIgnoreCase("v0.1/salon/professionals")) {
                professionalSchedulePojo = new Gson().fromJson(response, ProfessionalSchedulePojo.class);
                if (professionalSchedulePojo != null) {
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
                }
            } else if (url.equalsIgnoreCase("v0.1/express/booking/dates")) {
                Log.d("ResponseDate--->", response);
                ProfDatePojo profDatePojo = new Gson().fromJson(response, ProfDatePojo.class);
                if (profDatePojo != null) {

                    if (profDatePojo.getDates() != null) {
                        for (int n = 0; n < profDatePojo.getDates().size(); n++) {
                            if (profDatePojo.getDates().get(n).getWorking().equalsIgnoreCase("Yes")) {
                                selectedDate = profDatePojo.getDates().get(n);
                                selectedCalenderDate = profDatePojo.getDates().get(n).getDate();
                                break;
                            }
                        }
                        if (selectedDate != null)
                            selectedDate.isSelected = true;

                        if (tv_offer_expire != null && selectedDate != null && selectedDate.getOffer() != null && !selectedDate.getOffer().isEmpty()) {
                            tv_offer_expire.setVisibility(View.VISIBLE);
                            tv_offer_expire.setText(selectedDate.getOffer());
                        } else {
                            tv_offer_expire.setVisibility(View.GONE);
                        }
                    }
                    if (dateadap != null)
                        dateadap.tempSelectedDate = selectedCalenderDate;
                    professionalDatesDateList = profDatePojo.getDates();
                    if (dateadap != null) {
                        dateadap.updateDateList(professionalDatesDateList);
                    }
                    if (isStart && dateDialog != null && !dateDialog.isShowing() && professionalDatesDateList != null) {
                        if (selectedCalenderDate != null && selectedCalenderDate.length() > 0)
                            tv_month.setText(TimeFormate.convertDateTime("yyyy-MM-dd", "MMM yyyy", selectedCalenderDate));
                        dateDialog.show();
                    }
                } else {
                    hideHood();
                }
            } else if (url.equalsIgnoreCase("v0.1/professional/slots ") || url.equalsIgnoreCase("v0.1/express/booking/slots")) {
                pbLoader.setVisibility(View.GONE);
                profDateTimePojo = new Gson().fromJson(response, ProfDateTimePojo.class);
                settimeAdapter();
            } else if (url.equalsIgnoreCase("professionaltempbookingslots")) {
                hideHood();
                if (response.equalsIgnoreCase("not_available")) {
                    errorDialog(getString(R.string.time_slot_booked));
                } else if (response.equalsIgnoreCase("ERROR")) {
                    errorDialog(getString(R.string.something_wrong_please_retry));
                } else {
                    Datum slot = new Datum();
                    try {
                        String userId = "";
                        if (pojo != null)
                            userId = pojo.getData().getId();
                        new FirebaseLogEvent(getBaseContext()).confirmProfessionalTime(userId, "", pref.getStringValue("token"), "", selectedTime.getTime(), selectedCalenderDate, selectedProf.getUsername(), cartId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Re-picking an earlier service overwrites its entry. Example: size 2,
                    // position 1 overwrites index 1, while position 2 appends a third entry.
                    if (l_selectedTime.size() > servicePosition) {
                        l_selectedTime.get(servicePosition).setStatus(selectedTime.getStatus());
                        l_selectedTime.get(servicePosition).setTime(selectedTime.getTime());
                        l_selectedTime.get(servicePosition).date = selectedTime.date;
                    } else {
                        slot.setStatus(selectedTime.getStatus());
                        slot.setTime(selectedTime.getTime());
                        slot.date = selectedTime.date;
                        l_selectedTime.add(slot);
                    }


                    // With 3 rows and position 0 the statuses become CONFIRM, ENABLE, DISABLE, so
                    // only the next service can be picked.
                    for (int n = servicePosition; n < l_services.size(); n++) {
                        if (n == servicePosition) {
                            l_services.get(servicePosition).serviceStatus = PackageDetailResponse.ServiceStatus.CONFIRM;
                        } else if (n == (servicePosition + 1)) {
                            l_services.get((servicePosition + 1)).serviceStatus = PackageDetailResponse.ServiceStatus.ENABLE;
                        } else {
                            l_services.get(n).serviceStatus = PackageDetailResponse.ServiceStatus.DISABLE;
                        }
                    }

                    l_services.get(servicePosition).setProfessional(selectedProf.getUsername());
                    if (selectedTime != null)
                        l_services.get(servicePosition).setSlot(selectedTime.getTime());

                    serviceListAdapter.updateServiceList(l_services);


                    // Advancing past the last row lets selectProfessionalList close the picker and
                    // finish the cart.
                    servicePosition = (servicePosition + 1);
                    selectProfessionalList();
                }
            } else if (url.equalsIgnoreCase("deleteprofessionaltempslottimedata")) {
                hideHood();
                if (isChangeDate) {
                    for (int n = 0; n < l_services.size(); n++) {
                        l_services.get(n).selectedProf = null;
                        l_services.get(n).setPrice("0");
                        l_services.get(n).selectedTime = null;

                        if (isChangeDate) {
                            l_selectedTime.clear();
                            selectedTime = null;
                        }
                    }
                } else {
                    // Clears the professional, price and time from servicePosition onward, and
                    // trims l_selectedTime from the end down to each index. Example: 3 entries at
                    // position 1 remove indexes 2 and 1, leaving index 0.
                    for (int n = servicePosition; n < l_services.size(); n++) {
                        l_services.get(n).selectedProf = null;
                        l_services.get(n).setPrice("0");
                        l_services.get(n).selectedTime = null;

                        if (l_selectedTime.size() > 0) {
                            for (int index = l_selectedTime.size() - 1; index >= n; index--) {
                                l_selectedTime.remove(index);
                            }
                        }
                    }
                }
            } else if (url.equalsIgnoreCase("v0.1/update/bookingdate/hairlength") || url.equalsIgnoreCase("v0.1/cart/details")) {
                hideHood();
                if (response == null)
                    return;
                Gson gson = new Gson();
                FilterModel filterModel = gson.fromJson(response, FilterModel.class);
                if (filterModel != null && filterModel.getStatus() == 200) {
                    mCartData = filterModel.getData();
                    if (url.equalsIgnoreCase("v0.1/cart/details")) {
                        updateCartData(true, response);
                    } else {
                        if (isProfessionalCall) {
                            selectProfessionalList();
                        }
                        isProfessionalCall = true;
                        updateCartData(false, response);
                        serviceListAdapter.updateServiceList(l_services);
                    }
                }
            } else if (url.equalsIgnoreCase("v0.1/express/booking/cart/update")) {
                hideHood();
                if (response == null)
                    return;
                Gson gson = new Gson();
                FilterModel filterModel = gson.fromJson(response, FilterModel.class);
                if (filterModel != null && filterModel.getStatus() == 200) {
                    mCartData = filterModel.getData();
                    updateCartData(true, response);
                    serviceListAdapter.updateServiceList(l_services);
                    tv_confirm_schedule.setClickable(true);
                    tv_confirm_schedule.setEnabled(true);
                    tv_confirm_schedule.setAlpha(1.0f);
                }
            } else if (url.equalsIgnoreCase("v0.1/remove/everything/cart")) {
                if (response == null)
                    return;
                try {
                    if (TextUtils.isEmpty(response)) return;
                    JSONObject json = new JSONObject(response);
                    if (json.has("status") && json.getInt("status") == 200) {

                        CartConstant.INSTANCE.parseCartDetailsFromJSONresponse(response);

                        CartConstant.INSTANCE.resetCartToRescheduling();

                        if (isSkipCartFlow) {
                            Intent intent = new Intent();
                            intent.putExtra(Constants.IS_CART_ABANDONED, false);
                            setResult(5000, intent);
                        }
                        finish();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (url.equalsIgnoreCase("v0.1/remove/expired/services")) {
                if (response == null)
                    return;
                try {
                    if (TextUtils.isEmpty(response)) return;
                    JSONObject json = new JSONObject(response);
                    if (json.has("status") && json.getInt("status") == 200) {
                        CartConstant.INSTANCE.parseCartDetailsFromJSONresponse(response);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
            hideHood();
        }
    }

    /**
     * A modal error with OK only; the professional dialog behind it stays open so the user can
     * pick another slot.
     */
    private void errorDialog(String message) {
        AlertDialog.Builder builder;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setCancelable(false);
        builder.setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Clears the chosen slot before the new list is shown, so Select cannot send a slot from the
     * old list.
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

    /**
     * Shows which date had no slots, then empties the time list.
     */
    private void noTimeSlot() {
        Utils.displayDialog(getString(R.string.alert_no_time_slot) + " on " + TimeFormate.convertDateTime("yyyy-MM-dd", "EEEE, dd MMM, yyyy", selectedCalenderDate), this);
        profTimeAdapter.updateTimeSlot(new ArrayList<>());
    }

    /**
     * Logs a screen event with the login fields when pojo is present, otherwise with the device
     * token only.
     */
    private void selectProf(String eventName) {
        try {
            if (pojo != null) {
                new FirebaseLogEvent(getBaseContext()).commonForServiceAndCartPage(pojo.getData().getId(), pojo.getData().getAndroidToken(), pojo.getData().getMobile(), pojo.getData().getFirstName(), getIntent().getStringExtra("salonName"), eventName, "", "");
            } else {
                new FirebaseLogEvent(getBaseContext()).commonForServiceAndCartPage("", pref.getStringValue("token"), "", "", getIntent().getStringExtra("salonName"), eventName, "", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty bookingDate sets isStart, so the reply opens the date dialog. totalEstimatedTime
     * must already be set, which onCreate does through setTotal before this call.
     */
    private void getProfessionDates(String bookingDate) {
        showHood();
        isStart = bookingDate.length() <= 0;
        JSONObject paramObject = null;
        try {
            paramObject = new JSONObject();
            paramObject.put("salonId", mCartData.getSalonId());
            paramObject.put("totalMinutes", String.valueOf(totalEstimatedTime));
            paramObject.put("date", bookingDate);
            paramObject.put("cartId", cartId);
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
        Log.d("GET-PROF-DATE-Req-->", paramObject.toString());
        httprequest.getProfessionalDate(TAG, paramObject.toString());
    }

    /**
     * Asks for start times long enough for the whole cart on the chosen date, together with the
     * cart's instant-confirm value.
     */
    private void expressBookingTimeSlot() {
        try {
            JSONObject paramObject = new JSONObject();
            paramObject.put("salonId", mCartData.getSalonId());
            paramObject.put("date", selectedCalenderDate);
            paramObject.put("totalMinutes", String.valueOf(totalEstimatedTime));
            paramObject.put("instant_confirm_booking", mCartData.getInstant_confirm_booking());
            httprequest.callAPI(TAG, String.valueOf(paramObject), "v0.1/express/booking/slots");
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Called with the tapped professional: the shown slots and Select are reset first. For a
     * professional not marked selected, selectedProf is cleared, so Select cannot take the custom
     * path. A selected one becomes selectedProf with its price. Either way the slots are fetched
     * 800 ms later on the main thread.
     */
    public void reloadProfData(com.drasalor.booksalonandspa.api.model.selectprofessional.Datum stylistdetail) {
        selectedTimeText.setVisibility(View.GONE);
        profTimeAdapter.updateTimeSlot(new ArrayList<>());
        if (btnProfessionalSelect != null) {
            btnProfessionalSelect.setClickable(false);
            btnProfessionalSelect.setEnabled(false);
            btnProfessionalSelect.setAlpha(0.5f);
        }
        if (!stylistdetail.isSelected) {
            profid = "";
            selectedProf = null;
            profid = stylistdetail.getId();
            pbLoader.setVisibility(View.VISIBLE);
            new Handler().postDelayed(() -> {
                getSalonProfessionalTime(profid);
            }, 800);
        } else {
            profid = stylistdetail.getId();
            Handler handler = new Handler();
            pbLoader.setVisibility(View.VISIBLE);
            handler.postDelayed(() -> {
                selectedProf = stylistdetail;
                selectedProfPrice = stylistdetail.getPrice();
                getSalonProfessionalTime(profid);
            }, 800);
        }
    }

    /**
     * Handles results from payment, started with request code 1001. RESULT_OK clears the session
     * and cart singletons, returns RESULT_CANCELED and closes. RESULT_CANCELED and 5004 leave the
     * screen as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1001) {
            Log.d("Insert--->", "RESOK");

            BookingSessionPojo.hairlength = "";
            BookingSessionPojo.cartTotal = 0;
            BookingSessionPojo.totalAmount = 0;
            BookingSessionPojo.vat = 0;
            Constants.minHomePrice = "";
            Constants.clearStoreCart();

            CartConstant.INSTANCE.getSelectedServices().clear();
            CartConstant.INSTANCE.getSelectedServiceNames().clear();
            CartConstant.INSTANCE.setSelectedCartId("");
            CartConstant.INSTANCE.setTotal_cart_services(0);
            CartConstant.INSTANCE.setTotal_cart_price("");
            setResult(RESULT_CANCELED);
            finish();
        } else if ((resultCode == RESULT_CANCELED && requestCode == 1001) || (resultCode == 5004 && requestCode == 1001)) {
            // No action for these results
        } else if ((resultCode == 5000 && requestCode == 1001)) {
            setResult(5000);
            if (Constants.addMoreService) {
                isProfessionalCall = false;
                updateHairLength("", false);


                if(isSkipCartFlow) {
                    removeAll();
                }
                if (data.hasExtra(Constants.SALON_DETAIL)) {
                    boolean finishActivity = data.getBooleanExtra(Constants.SALON_DETAIL, false);
                    if (finishActivity) {
                        Intent intent = new Intent(getApplicationContext(), SalonDetailActivity.class);
                        intent.putExtra("salonid", mCartData.getSalonId());
                        if(isSkipCartFlow) {
                            intent.putExtra(Constants.IS_CART_ABANDONED, false);
                        }
                        intent.putExtra("salonDetailFrom", "searchClass");
                        startActivity(intent);
                        finish();
                    }
                }
                finish();


            }
        } else if (resultCode == 5005 && requestCode == 1001) {
            setResult(5005);
            finish();
        }
    }

    /**
     * Rebuilds every row from the server cart. isConfirmed marks all rows CONFIRM; otherwise only
     * row 0 is set to ENABLE. Non-numeric price strings throw, are caught, and the HUD is hidden.
     */
    private void updateCartData(boolean isConfirmed, String response) {
        try {
            showHood();
            if (mCartData != null && mCartData.getDetails() != null) {
                l_services.clear();
                for (int n = 0; n < mCartData.getDetails().size(); n++) {
                    com.drasalor.booksalonandspa.api.model.servicelistmodel.Datum datum = new com.drasalor.booksalonandspa.api.model.servicelistmodel.Datum();
                    Details details = mCartData.getDetails().get(n);

                    datum.setCatid(details.getSubserviceId());
                    datum.setService(details.getSubservice());
                    datum.setId(details.getServiceId());
                    datum.setCurrency(mCartData.getCurrency());
                    datum.setCurrency(mCartData.getCurrency());
                    if (details.getStart_time() != null)
                        datum.start_time = details.getStart_time();
                    datum.setDiscountPercent(details.getDiscountPercent());
                    datum.setEstimatedHour(details.getEstimated_hour());
                    datum.setServicePrice(Double.parseDouble(details.getPrice()));
                    datum.setShortprice(details.getShortprice());
                    datum.setMediumprice(details.getMediumprice());
                    datum.setLongprice(details.getLongprice());
                    datum.setExtralongprice(details.getExtralongprice());
                    datum.setOfferPrice(Double.parseDouble(details.getOfferPrice()));
                    datum.setofferApplied(details.getOfferApplied());
                    datum.setOfferType(details.getOfferType());
                    datum.setLonghairCheck(details.getLonghairCheck());
                    datum.setHairlength(1);
                    datum.setHairVisible(true);
                    datum.setHomeserviceprice("");

                    // Restoring the server start time as selectedTime lets deleteSlot release
                    // these rows later.
                    if (details.getStart_time() != null) {
                        datum.selectedTime = new Datum();
                        datum.selectedTime.setTime(details.getStart_time());
                        datum.setSlot(details.getStart_time());
                    }
                    if (details.getEnd_time() != null) {
                        datum.endtime = details.getEnd_time();
                    }
                    // Restores the assigned professional, so the row shows the name and its id can
                    // be sent back in deleteSlot.
                    if (details.getUsername() != null) {
                        datum.selectedProf = new com.drasalor.booksalonandspa.api.model.selectprofessional.Datum();
                        datum.selectedProf.setUsername(details.getUsername());
                        datum.selectedProf.setId(details.getProfessionalId());
                        datum.setProfessional(details.getUsername());
                    }
                    if (details.getProfessionalPrice() != null)
                        datum.professional_Price = details.getProfessionalPrice();
                    datum.subServiceId = details.getSubserviceId();
                    datum.setEstimatedMinutes(details.getEstimated_minutes());
                    if (isConfirmed) {
                        datum.serviceStatus = PackageDetailResponse.ServiceStatus.CONFIRM;
                    } else {
                        if (n == 0)
                            datum.serviceStatus = PackageDetailResponse.ServiceStatus.ENABLE;
                    }

                    l_services.add(datum);
                }


                // Each session field is overwritten only when the cart supplies a value, so empty
                // fields keep the values from before.
                if (mCartData.getCartTotal() != null && mCartData.getCartTotal().length() > 0)
                    BookingSessionPojo.cartTotal = Double.parseDouble(mCartData.getCartTotal());

                if (mCartData.getShortTotalPrice() != null)
                    BookingSessionPojo.shortTotalPrice = mCartData.getShortTotalPrice();

                BookingSessionPojo.BOOKING_TYPE = bookingType;
                if (mCartData.getSalonId() != null && mCartData.getSalonId().length() > 0)
                    BookingSessionPojo.salonId = mCartData.getSalonId();
                if (mCartData.getId() != null && mCartData.getId().length() > 0)
                    BookingSessionPojo.cartId = mCartData.getId();
                if (mCartData.getBookingDate() != null && mCartData.getBookingDate().length() > 0)
                    BookingSessionPojo.bookingDate = mCartData.getBookingDate();
                if (mCartData.getOfferApplied() != null)
                    BookingSessionPojo.offerApplied = mCartData.getOfferApplied();
                if (mCartData.getOfferAppliedPrice() != null && mCartData.getOfferAppliedPrice().length() > 0)
                    BookingSessionPojo.offerAppliedPrice = Double.parseDouble(mCartData.getOfferAppliedPrice());
                if (mCartData.getOfferCode() != null)
                    BookingSessionPojo.offerCode = mCartData.getOfferCode();
                if (mCartData.getOfferPrice() != null && mCartData.getOfferPrice().length() > 0)
                    BookingSessionPojo.offerPrice = Double.parseDouble(mCartData.getOfferPrice());
                if (mCartData.getPromoCode() != null)
                    BookingSessionPojo.promoCode = mCartData.getPromoCode();
                if (mCartData.getPromoPrice() != null && mCartData.getPromoPrice().length() > 0)
                    BookingSessionPojo.promoPrice = Double.parseDouble(mCartData.getPromoPrice());
                if (mCartData.getCurrency() != null && mCartData.getCurrency().length() > 0)
                    BookingSessionPojo.currency = mCartData.getCurrency();
                if (mCartData.getTaxType() != null && mCartData.getTaxType().length() > 0)
                    BookingSessionPojo.taxType = mCartData.getTaxType();
                if (mCartData.getTaxDeduct() != null && mCartData.getTaxDeduct().length() > 0)
                    BookingSessionPojo.taxDeduct = Double.parseDouble(mCartData.getTaxDeduct());
                if (mCartData.getTaxRate() != null && mCartData.getTaxRate().length() > 0)
                    BookingSessionPojo.taxRate = mCartData.getTaxRate();
                if (mCartData.getTotalPrice() != null && mCartData.getTotalPrice().length() > 0)
                    BookingSessionPojo.totalAmount = Double.parseDouble(mCartData.getTotalPrice());
                if (mCartData.getPackageId() != null && mCartData.getPackageId().length() > 0)
                    BookingSessionPojo.packageId = mCartData.getPackageId();
                if (mCartData.getCartType() != null && mCartData.getCartType().length() > 0)
                    BookingSessionPojo.cartType = mCartData.getCartType();
                if (mCartData.getHairLength() != null && mCartData.getHairLength().length() > 0)
                    BookingSessionPojo.hairlength = mCartData.getHairLength();
                BookingSessionPojo.isHairVisible = isHairVisible = BookingSessionPojo.isHairVisible;
                if (mCartData.getSaloon_name() != null && mCartData.getSaloon_name().length() > 0)
                    BookingSessionPojo.salonName = mCartData.getSaloon_name();
                if (mCartData.getImage() != null && mCartData.getImage().length() > 0)
                    BookingSessionPojo.image = mCartData.getImage();
                if (mCartData.getAddress() != null && mCartData.getAddress().length() > 0)
                    BookingSessionPojo.address = mCartData.getAddress();
                if (mCartData.getAddress2() != null && mCartData.getAddress2().length() > 0)
                    BookingSessionPojo.address2 = mCartData.getAddress2();
                if (mCartData.getLatitude() != null && mCartData.getLatitude().length() > 0)
                    BookingSessionPojo.latitude = mCartData.getLatitude();
                if (mCartData.getLongitude() != null && mCartData.getLongitude().length() > 0)
                    BookingSessionPojo.longitude = mCartData.getLongitude();
                if (mCartData.getNotes() != null && mCartData.getNotes().length() > 0)
                    BookingSessionPojo.notes = mCartData.getNotes();
                if (mCartData.getDistance() != null && mCartData.getDistance().length() > 0)
                    BookingSessionPojo.distance = mCartData.getDistance();
                if (mCartData.getEstimatedTime() != null && mCartData.getEstimatedTime().length() > 0)
                    BookingSessionPojo.estimatedTime = mCartData.getEstimatedTime();

                BookingSessionPojo.l_serviceselected = l_services;

                CartConstant.INSTANCE.parseCartDetailsFromJSONresponse(response);
                hideHood();
                // Only a confirmed rebuild opens payment, with request code 1001; the result is
                // handled in onActivityResult.
                if (isConfirmed) {
                    Intent intent = new Intent(getApplicationContext(), PaymentActivity.class);
                    if (getIntent().hasExtra(Constants.SELECTED_CART)) {
                        intent.putExtra(Constants.SELECTED_CART, mCartData);
                    }
                    intent.putExtra("cart_id", cartId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("isSkipCartFlow", isSkipCartFlow);
                    startActivityForResult(intent, 1001);
                }
            }
            hideHood();
        } catch (Exception ex) {
            hideHood();
            Log.e(TAG, ex.toString());
        }
    }

    /**
     * Past the last row: the position is clamped to the last index, the picker closes, and the
     * cart is finished, custom through cart details and express through the hair-length update.
     * Example: 3 rows at position 3 clamp to 2.
     */
    private void selectProfessionalList() {
        if (l_services.size() <= servicePosition) {
            servicePosition = (l_services.size() - 1);
            tv_confirm_schedule.setClickable(true);
            tv_confirm_schedule.setEnabled(true);
            tv_confirm_schedule.setAlpha(1.0f);
            if (professionalDialog.isShowing()) {
                professionalDialog.dismiss();
            }
            if (bookingType.equalsIgnoreCase(Constants.CUSTOM_BOOKING_TYPE)) {
                getCartList();
                //confirm book //go for payment
            } else {
                expressHairLength();
            }
            tv_confirm_schedule.setText(R.string.confirm_schedule);
            return;
        } else if (servicePosition == l_services.size() - 1) {
            tv_confirm_schedule.setClickable(true);
            tv_confirm_schedule.setEnabled(true);
            tv_confirm_schedule.setAlpha(1.0f);
        } else {
            tv_confirm_schedule.setClickable(true);
            tv_confirm_schedule.setEnabled(true);
            tv_confirm_schedule.setAlpha(1.0f);
        }
        // Normalizes minutes for the text: 0h 90m gives "1 hour 30 mins", and 0h 0m falls to "0
        // hour ". The text is passed on to dialogProfessional.
        if (l_services.size() > servicePosition) {
            com.drasalor.booksalonandspa.api.model.servicelistmodel.Datum data = l_services.get(servicePosition);
            int hour = Integer.parseInt(data.getEstimatedHour());
            int min = Integer.parseInt(data.getEstimatedMinutes());
            if (min >= 60) {
                hour = hour + (min / 60);
                min = min % 60;
            }

            String serviceProcessTime = ""; // duration text, e.g. "1 hour 30 mins"
            if (hour > 0 && min > 0) {
                serviceProcessTime = hour + " hour " + min + " mins";
            } else if (hour == 0 && min > 0) {
                serviceProcessTime = min + " mins";
            } else {
                serviceProcessTime = hour + " hour ";
            }
            dialogProfessional(data, servicePosition, serviceProcessTime);
        }
    }

    /**
     * Asks for the cart's details with the stored coordinates; that reply rebuilds the rows as
     * confirmed and opens payment.
     */
    private void getCartList() {
        try {
            showHood();
            JSONObject paramObject = new JSONObject();
            paramObject.put("cartId", cartId);
            paramObject.put("lat", Constants.lat);
            paramObject.put("lng", Constants.lng);
            httprequest.callAPI(TAG, paramObject.toString(), "v0.1/cart/details");
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * The hair length defaults to "Short" when the session value is empty. The booking time is the
     * first row's start time, set by the express chaining.
     */
    private void expressHairLength() {
        try {
            showHood();
            JSONObject paramObject = new JSONObject();
            paramObject.put("bookingDate", selectedCalenderDate);
            paramObject.put("bookingTime", l_services.get(0).start_time);
            paramObject.put("hairLength", BookingSessionPojo.hairlength.length() > 0 ? BookingSessionPojo.hairlength : "Short");
            paramObject.put("cartId", cartId);
            paramObject.put("lat", Constants.lat);
            paramObject.put("lng", Constants.lng);
            httprequest.callAPI(TAG, paramObject.toString(), "v0.1/express/booking/cart/update");
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * The timer is static, so it is cancelled here; otherwise its finish would release holds and
     * finish this closed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * The HUD shows only for a date change. An empty hair length becomes "Short", the localized
     * extra-long text is mapped to Constants.EXTRA_LONG, and the session keeps the same value that
     * is sent.
     */
    private void updateHairLength(String date, boolean isDateChanged) {
        try {
            if (isDateChanged)
                showHood();
            JSONObject paramObject = new JSONObject();
            paramObject.put("cartId", cartId);
            paramObject.put("salonId", mCartData.getSalonId());
            paramObject.put("bookingDate", date);
            paramObject.put("lat", Constants.lat);
            paramObject.put("lng", Constants.lng);
            if (mCartData != null && (mCartData.getHairLength() == null || mCartData.getHairLength().isEmpty())) {
                BookingSessionPojo.hairlength = "Short";
                paramObject.put("hairLength", "Short");
            } else if (mCartData.getHairLength().equalsIgnoreCase(getString(R.string.extra_long))) {
                BookingSessionPojo.hairlength = Constants.EXTRA_LONG;
                paramObject.put("hairLength", Constants.EXTRA_LONG);
            } else {
                BookingSessionPojo.hairlength = mCartData.getHairLength();
                paramObject.put("hairLength", mCartData.getHairLength());
            }
            Log.d("Api-input-->", paramObject.toString());
            httprequest.callAPI(TAG, paramObject.toString(), "v0.1/update/bookingdate/hairlength");
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Asks the server to drop expired services for this cart and device; the reply only refreshes
     * the shared cart parse.
     */
    private void removeDeletedService() {
        try {
            JSONObject paramObject = new JSONObject();
            paramObject.put("cartId", cartId);
            paramObject.put("lat", Constants.lat);
            paramObject.put("deviceId", pref.getStringValue("token"));
            paramObject.put("lng", Constants.lng);
            Log.d("Api-input-->", paramObject.toString());
            httprequest.callAPI(TAG, paramObject.toString(), "v0.1/remove/expired/services");
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Asks the server to empty the whole cart; the screen closes only when that reply reports
     * status 200.
     */
    private void removeAll() {
        try {
            showHood();
            JSONObject paramObject = new JSONObject();
            paramObject.put("cartId", cartId);
            paramObject.put("deviceId", pref.getStringValue("token"));
            paramObject.put("lat", Constants.lat);
            paramObject.put("lng", Constants.lng);
            Log.d("Api-input-->", paramObject.toString());
            httprequest.callAPI(TAG, paramObject.toString(), "v0.1/remove/everything/cart");
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }
}
