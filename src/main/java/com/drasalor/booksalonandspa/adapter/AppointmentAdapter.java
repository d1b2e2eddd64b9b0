/*
 * Lists a user's booked packages and starts a new booking for one of them from its buy button.
 * Tapping a row opens the package detail screen with only the offer id and distance. Buying first
 * makes sure the cart is empty. If a cart id is selected, the cart is cleared, and that reply
 * triggers the schedule request for the remembered row; otherwise the schedule is requested at
 * once. The schedule reply decides whether to open the service list directly in custom or express
 * mode, or to ask the user through a booking-type dialog that receives this adapter as its click
 * listener.
 */
package com.drasalor.booksalonandspa.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.api.model.appointmentspojo.Datum;
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests;
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse;
import com.drasalor.booksalonandspa.prefs.PreferenceModel;
import com.drasalor.booksalonandspa.search.model.FilterModel;
import com.drasalor.booksalonandspa.ui.activity.packages.PackageDetailActivity;
import com.drasalor.booksalonandspa.ui.activity.packages.model.PackageResponseModel;
import com.drasalor.booksalonandspa.ui.activity.packages.services.ServicePackageListActivity;
import com.drasalor.booksalonandspa.utill.CartConstant;
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.TimeFormate;
import com.drasalor.booksalonandspa.utill.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentAdapter extends RecyclerView.Adapter<AppointmentAdapter.ViewHolder> implements IHttpresponse, View.OnClickListener{

    Activity act;
    private int itemLayout;

    /**
     * Controls getItemCount: above 1 the whole list is shown, otherwise a single row.
     */
    private int count;
    private List<Datum> itemsListFiltered;
    /**
     * Row whose package should be scheduled once a cart clear completes. It is set only on the
     * clear path.
     */
    private int pos=-1;

    private HTTPRequests httprequest;
    private PreferenceModel pref;

    /**
     * Set by clearCart. When true, a finished clear is followed by the schedule request; when
     * false, the progress indicator is only hidden.
     */
    private boolean isAPICallRequired = true;
    /**
     * Latest parsed schedule reply. It is kept so that a booking type chosen later through onClick
     * can forward it to the service list.
     */
    private FilterModel packageScheduleResponse;
    public AppointmentAdapter(List<Datum> itemsListFiltered, int itemLayout, Activity act, int count) {
        this.itemsListFiltered = itemsListFiltered;
        this.itemLayout = itemLayout;
        this.act = act;
        this.count = count;
        httprequest = new HTTPRequests(this);
        pref = new PreferenceModel(act);
    }

    /**
     * The list held until now is emptied before the reference switches to the new one, so any
     * other holder of that old list sees it cleared.
     */
    public void refreshData(List<Datum> offerResponse) {
        this.itemsListFiltered.clear();
        this.itemsListFiltered = offerResponse;
        notifyDataSetChanged();
    }

    /**
     * Adds each new item to the end, then rebinds every row once at the end.
     */
    public void appendData(List<Datum> offerResponse) {
        for (int i = 0; i < offerResponse.size(); i++) {
            itemsListFiltered.add(offerResponse.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public AppointmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        final Datum item = itemsListFiltered.get(i);

        viewHolder.txtPackageName.setText(item.getTitle());
        viewHolder.txtLocation.setText(item.getAddress());
        viewHolder.txtSalonName.setText(item.getSaloonName());
        // The end date is reparsed from year-month-day form into an abbreviated month, day and
        // year for display.
        viewHolder.txtdate.setText(TimeFormate.convertDateTime("yyyy-MM-dd",
                "MMM dd, yyyy", item.getEndDate()));

        // The same placeholder is shown while the image loads and when loading fails.
        Glide.with(act).load(item.getImage())
                .apply(RequestOptions.centerCropTransform().placeholder(R.mipmap.place_holder).error(R.mipmap.place_holder)
                        .priority(Priority.HIGH)).into(viewHolder.ivoffer);

        viewHolder.rlroot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(act, PackageDetailActivity.class);

                // Only the offer id and distance are filled in, and the detail screen is told it
                // was opened from appointments.
                PackageResponseModel.PackageData packageData = new PackageResponseModel.PackageData();
                packageData.setOfferId(itemsListFiltered.get(i).getId());
                packageData.setDistance(itemsListFiltered.get(i).getDistance());

                intent.putExtra("packageDataObject", packageData);
                intent.putExtra("packageDetailOpenFrom", "appointment");
                act.startActivity(intent);
            }
        });

        viewHolder.tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty selected cart id means nothing needs clearing, so the schedule is
                // fetched right away. Otherwise the row is remembered and the cart is cleared
                // first, and the schedule fetch continues in httpResponse.
                if (CartConstant.INSTANCE.getSelectedCartId().isEmpty()) {
                    getCartList(itemsListFiltered.get(i).getPackageId(), true);
                } else {
                    pos = i;
                    clearCart(true);
                }
            }
        });


        viewHolder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        // With count 1 or less, exactly one row is reported however many items the list holds. For
        // example, count 1 with five items gives one row showing the first item.
        if(count>1)
            return itemsListFiltered.size();
        else
            return 1;
    }

    /**
     * Handles the booking-type choice. This adapter is passed as the listener to
     * Utils.dialogBookingType, and the clicked view id picks express or custom mode, using the
     * stored schedule reply.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expressBooking:
                openServicePackageListActivity(Constants.EXPRESS_BOOKING_TYPE);
                break;

            case R.id.customBooking:
                openServicePackageListActivity(Constants.CUSTOM_BOOKING_TYPE);
                break;
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtPackageName,
                txtdate,
                txtSalonName,
                txtLocation,
                tv_buy;
        public RelativeLayout rlroot;
        public ImageView ivoffer;

        public ViewHolder(View v) {
            super(v);

            txtPackageName = v.findViewById(R.id.txtPackageName);
            txtdate = v.findViewById(R.id.txtdate);
            txtSalonName = v.findViewById(R.id.txtSalonName);
            txtLocation = v.findViewById(R.id.txtLocation);
            tv_buy = v.findViewById(R.id.tv_buy);
            ivoffer = v.findViewById(R.id.ivoffer);
            rlroot = v.findViewById(R.id.rlroot);
        }
    }

    /**
     * The progress indicator is shown only when the flag is set. The request carries the package
     * id plus the user id and device token read from preferences.
     */
    private void getCartList(String id, boolean isApiCallRequired) {
        JSONObject requestObj = new JSONObject();
        try {
            if(isApiCallRequired)
                showHood();
            requestObj.put("packageId", id);
            requestObj.put("userId", pref.getStringValue("userid"));
            requestObj.put("deviceId", pref.getStringValue("token"));

            httprequest.callAPI(AppointmentAdapter.class.getName(), requestObj.toString(), "v0.1/package/schedule");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void showHood() {
        Utils.showProgressDialog(act);
    }

    public void hideHood() {
        Utils.hideProgressDialogBg();
    }

    @Override
    public void httpResponse(String TAG, String strResponse) {
        // A reply tagged with the cart-removal path ends the clear step. It either continues with
        // the schedule request for row pos or only hides the progress indicator.
        if (TAG.equalsIgnoreCase("v0.1/remove/cart")) {
            if (isAPICallRequired) {
                getCartList(itemsListFiltered.get(pos).getPackageId(), true);
            } else {
                hideHood();
            }
        } else {
            hideHood();
            // Any other reply is treated as the schedule reply. An empty reply or a non-200 status
            // does nothing beyond hiding the progress indicator.
            if (strResponse != null && strResponse.length() > 0) {
                packageScheduleResponse = new Gson().fromJson(strResponse, FilterModel.class);
                if (packageScheduleResponse.getStatus() == 200) {
                    // Missing flags default to empty strings. For example, a null expressBooking
                    // becomes "", which is not "No", so the decision falls through to the
                    // skip-stylist check.
                    String bookingType = "";
                    String skip_stylist_only = "";
                    if(packageScheduleResponse.getData().getExpressBooking()!=null)
                        bookingType = packageScheduleResponse.getData().getExpressBooking();
                    if(packageScheduleResponse.getData().getSkip_stylist_only()!=null)
                        skip_stylist_only = packageScheduleResponse.getData().getSkip_stylist_only();
                    // Decision order: expressBooking "No" forces custom mode; otherwise
                    // skip_stylist_only "Yes" forces express mode; any other combination lets the
                    // user choose in the dialog.
                    if(bookingType.equalsIgnoreCase("No")){
                        openServicePackageListActivity(Constants.CUSTOM_BOOKING_TYPE);
                    } else {
                        if (skip_stylist_only.equalsIgnoreCase("Yes")) {
                            openServicePackageListActivity(Constants.EXPRESS_BOOKING_TYPE);
                        } else {
                            Utils.dialogBookingType(act, false, this, packageScheduleResponse.getData().getBusinessCategory());
                        }
                    }

                }
            }
        }
    }


    /**
     * Forwards the last stored schedule reply and the booking type. Request code 5003 identifies
     * this result when it returns to the calling activity.
     */
    private void openServicePackageListActivity(String bookingType) {
        Intent intent = new Intent(act, ServicePackageListActivity.class);
        intent.putExtra("packageCart", packageScheduleResponse);
        intent.putExtra("booking_type", bookingType);
        act.startActivityForResult(intent, 5003);
    }
    /**
     * The flag is stored before sending because httpResponse reads it to decide the follow-up
     * step. The request body holds only the device token.
     */
    public void clearCart(boolean isApiCallRequired) {
        try {
            isAPICallRequired  = isApiCallRequired;
            showHood();
            JSONObject bodyparam = new JSONObject();
            bodyparam.put("deviceId", pref.getStringValue("token"));
            httprequest.callAPI("Clear Cart", bodyparam.toString(), "v0.1/remove/cart");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
