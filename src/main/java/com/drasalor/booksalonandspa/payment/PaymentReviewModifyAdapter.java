/*
 * Binds booked services to review rows in a modify-booking flow, with the same price, stylist,
 * slot and duration display as the payment review list but with the remove icon hidden. The owning
 * Activity supplies the list and layout and resolves the express-booking and day-offer string
 * resources. Express versus other booking types is read from the static
 * BookingSessionPojo.BOOKING_TYPE each time a row is bound. Rows carry no click handling.
 */
package com.drasalor.booksalonandspa.payment;

import android.app.Activity;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.api.model.servicelistmodel.Datum;
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo;
import com.drasalor.booksalonandspa.prefs.PreferenceModel;
import com.drasalor.booksalonandspa.utill.Utils;

import java.util.List;

public class PaymentReviewModifyAdapter extends
        RecyclerView.Adapter<PaymentReviewModifyAdapter.ViewHolder> {
    private List<Datum> items;
    /**
     * Binding and item count read rows only from this list.
     */
    private List<Datum> itemsListFiltered;
    private int itemLayout;
    public PreferenceModel pref;
    Activity act;
    /**
     * Holds the caller's list by reference, not a copy, then redraws every row.
     */
    public void refreshData(List<Datum> items) {
        this.items = items;
        this.itemsListFiltered = items;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtname, txtMrp, txtprice, tvTimeOrStylish, txtduration;
        public ImageView ivRemove;

        public ViewHolder(View v) {
            super(v);
            txtname = v.findViewById(R.id.txtname);
            txtMrp = v.findViewById(R.id.txtMrp);
            txtprice = v.findViewById(R.id.txtprice);
            tvTimeOrStylish = v.findViewById(R.id.tvTimeOrStylish);
            txtduration = v.findViewById(R.id.txtduration);
            ivRemove = v.findViewById(R.id.ivRemove);

        }
    }

    /**
     * Keeps the given list by reference, and the layout id used for every row.
     */
    public PaymentReviewModifyAdapter(List<Datum> items, int itemLayout, Activity act) {
        this.items = items;
        this.itemsListFiltered = items;
        this.itemLayout = itemLayout;
        this.act = act;
        pref = new PreferenceModel(act);
    }

    @Override
    public PaymentReviewModifyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                itemLayout, parent, false);
        PaymentReviewModifyAdapter.ViewHolder viewHolder = new PaymentReviewModifyAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PaymentReviewModifyAdapter.ViewHolder holder, final int position) {
        Datum item = itemsListFiltered.get(position);
        // INVISIBLE rather than GONE, so the icon's space stays in the layout and rows line up
        // with the other review list.
        holder.ivRemove.setVisibility(View.INVISIBLE);
        try {
            // Express is checked against a string resource here. For other types, a username over
            // 15 characters, e.g. 16, gives 12dip text, and a null prof or username gives 13dip.
            if (!BookingSessionPojo.BOOKING_TYPE.equalsIgnoreCase(act.getString(R.string.express_booking_))) {
                if (item.selectedProf != null && item.selectedProf.getUsername()  != null &&
                        item.selectedProf.getUsername() .length() > 15) {
                    holder.tvTimeOrStylish.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    holder.txtduration.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                } else {
                    holder.tvTimeOrStylish.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    holder.txtduration.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.txtname.setText(item.getService().trim());
        // Stays 0 when the string is empty, null or not a number, so nothing is added to the
        // prices.
        double professional_price = 0.00;
        try {
            if (item.professional_Price.length()>0)
                professional_price = Double.parseDouble(item.professional_Price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no offer, only the service price plus the professional price is shown, and the
        // strike-through view is hidden.
        if (item.getofferApplied().equalsIgnoreCase("No")) {
            holder.txtMrp.setVisibility(View.GONE);
            holder.txtprice.setText("AED " + Utils.INSTANCE.priceFormate(Utils.getConvertPriceString(item.getServicePrice()+professional_price)));
            holder.txtprice.setVisibility(View.VISIBLE);
        } else {

            // For a day offer, the struck-through text includes the professional price, but the
            // offer price is shown without it.
            if (item.getOfferType().equalsIgnoreCase(act.getString(R.string.day_offer))) {
                holder.txtMrp.setText(Utils.INSTANCE.priceFormate(Utils.getConvertPriceString(item.getServicePrice()+professional_price)));
                holder.txtMrp.setPaintFlags(holder.txtMrp
                        .getPaintFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.txtMrp.setVisibility(View.VISIBLE);
                holder.txtprice.setVisibility(View.VISIBLE);
                holder.txtprice.setText("AED " + Utils.INSTANCE.priceFormate(Utils.getConvertPriceString(item.getOfferPrice())));
            } else {
                // Other offer types add the professional price to both amounts; this
                // struck-through text goes through getConvertPriceString alone.
                holder.txtMrp.setText(Utils.getConvertPriceString(item.getServicePrice()+professional_price));
                holder.txtMrp.setPaintFlags(holder.txtMrp
                        .getPaintFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.txtMrp.setVisibility(View.VISIBLE);
                holder.txtprice.setVisibility(View.VISIBLE);
                holder.txtprice.setText("AED " + Utils.INSTANCE.priceFormate(Utils.getConvertPriceString(item.getOfferPrice()+professional_price)));
            }
        }
        try {
            // Express rows show just the slot. Otherwise the username is prefixed, and a null
            // selectedProf throws into the catch below, which also skips the duration.
            if (BookingSessionPojo.BOOKING_TYPE.equalsIgnoreCase(act.getString(R.string.express_booking_))) {
                holder.tvTimeOrStylish.setText(item.getSlot());
            } else {
                holder.tvTimeOrStylish.setText(item.selectedProf.getUsername() + ", " + item.getSlot());
            }


            // convert minutes in hours and minutes
            int hours = Integer.parseInt(item.getEstimatedHour());
            int remainingMinutes = Integer.parseInt(item.getEstimatedMinutes());
            // Carries whole hours out of the minutes: 0 hours and 75 minutes gives 1 hour and 15
            // minutes.
            if (remainingMinutes >= 60) {
                int additionalHours = remainingMinutes / 60;
                hours += additionalHours;
                remainingMinutes = remainingMinutes % 60;
            }
            // 1 and 15 reads "Duration: 1 hour 15 minute". With zero minutes only hours are shown,
            // so 0 and 0 reads "Duration: 0 hour".
            if(hours>0 && remainingMinutes>0){
                holder.txtduration.setText("Duration: "+hours+" "+"hour"+" "+remainingMinutes+" "+"minute");
            }else if(hours==0 && remainingMinutes>0){
                holder.txtduration.setText("Duration: "+remainingMinutes+" "+"minute");
            }else {
                holder.txtduration.setText("Duration: "+hours+" "+"hour");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Lets code holding only the row view find its Datum.
        holder.itemView.setTag(item);

    }
    @Override
    public int getItemCount() {
        return itemsListFiltered.size();
    }
}
