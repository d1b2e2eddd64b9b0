/*
 * Binds each booked service to a payment-review row: its name, its price (struck-through regular
 * price beside the offer price when an offer applies), the stylist and slot, the duration, and a
 * remove button. The owning Activity supplies the list and layout, and pref is built from it. Each
 * row's remove button hands that row's Datum back to the Activity, which must be a
 * PaymentActivity. Express booking versus other types is read from the static
 * BookingSessionPojo.BOOKING_TYPE at bind time.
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
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.Utils;

import java.util.List;

public class PaymentReviewAdapter extends
        RecyclerView.Adapter<PaymentReviewAdapter.ViewHolder> {
    private List<Datum> items;
    /**
     * Binding, item count and remove clicks all read rows from this list.
     */
    private List<Datum> itemsListFiltered;
    private int itemLayout;
    public PreferenceModel pref;
    Activity act;
    /**
     * Holds the caller's list by reference rather than copying it, then redraws every row.
     */
    public void refreshData(List<Datum> items) {
        this.items = items;
        this.itemsListFiltered = items;
        notifyDataSetChanged();
    }

    /**
     * Looks up each row's views once, when the row is created, so binding does not repeat
     * findViewById.
     */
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
     * Keeps the given list by reference, and the layout id, for every row.
     */
    public PaymentReviewAdapter(List<Datum> items, int itemLayout, Activity act) {
        this.items = items;
        this.itemsListFiltered = items;
        this.itemLayout = itemLayout;
        this.act = act;
        pref = new PreferenceModel(act);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the parent's context with attachToRoot false, because RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                itemLayout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Datum item = itemsListFiltered.get(position);
        try {
            // Only non-express bookings show a stylist name, so only they get the size change: a
            // 16-character username gives 12dip, and 15 or fewer gives 13dip. A missing
            // selectedProf throws here, which is caught and printed, and the sizes stay as they
            // were.
            if (!BookingSessionPojo.BOOKING_TYPE.equalsIgnoreCase(Constants.EXPRESS_BOOKING_TYPE)) {
                if (item.selectedProf.getUsername().length() > 15) {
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
        // Starts at 0 so that an empty, null or unparsable professional price adds nothing to the
        // totals below.
        double professional_price = 0.00;
        try {
            if (item.professional_Price.length()>0)
             professional_price = Double.parseDouble(item.professional_Price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no offer, the strike-through view is hidden and only the service price plus the
        // professional price is shown, e.g. 100 + 20 gives a price built from 120.
        if (item.getofferApplied().equalsIgnoreCase("No")) {
            holder.txtMrp.setVisibility(View.GONE);
            holder.txtprice.setText("AED " + Utils.INSTANCE.priceFormate(Utils.getConvertPriceString(item.getServicePrice()+professional_price)));
            holder.txtprice.setVisibility(View.VISIBLE);
        } else {
            // A day offer strikes through the service price plus the professional price and shows
            // the offer price with no professional price added.
            if (item.getOfferType().equalsIgnoreCase(act.getString(R.string.day_offer))) {
                holder.txtMrp.setText("AED " + Utils.INSTANCE.priceFormate(Utils.getConvertPriceString(item.getServicePrice()+professional_price)));
                holder.txtMrp.setPaintFlags(holder.txtMrp
                        .getPaintFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.txtMrp.setVisibility(View.VISIBLE);
                holder.txtprice.setVisibility(View.VISIBLE);
                holder.txtprice.setText("AED " + Utils.INSTANCE.priceFormate(Utils.getConvertPriceString(item.getOfferPrice())));
            } else {
                // Any other offer type adds the professional price to both the struck-through
                // price and the offer price.
                holder.txtMrp.setText("AED " +  Utils.INSTANCE.priceFormate(Utils.getConvertPriceString(item.getServicePrice()+professional_price)));
                holder.txtMrp.setPaintFlags(holder.txtMrp
                        .getPaintFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.txtMrp.setVisibility(View.VISIBLE);
                holder.txtprice.setVisibility(View.VISIBLE);
                holder.txtprice.setText("AED " + Utils.INSTANCE.priceFormate(Utils.getConvertPriceString(item.getOfferPrice()+professional_price)));
            }
        }
        try {
            // Express rows show only the slot. Other rows prefix the stylist's username, and a
            // null selectedProf there is caught, leaving the previous text.
            if (BookingSessionPojo.BOOKING_TYPE.equalsIgnoreCase(Constants.EXPRESS_BOOKING_TYPE)) {
                holder.tvTimeOrStylish.setText(item.getSlot());
            } else {
                holder.tvTimeOrStylish.setText(item.selectedProf.getUsername() + ", " + item.getSlot());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // convert minutes in hours and minutes
        int hours = Integer.parseInt(item.getEstimatedHour());
        int remainingMinutes = Integer.parseInt(item.getEstimatedMinutes());
        // Carries whole hours out of the minutes: 1 hour and 135 minutes gives 3 hours and 15
        // minutes. A non-numeric hour or minute string makes parseInt throw, and nothing here
        // catches it.
        if (remainingMinutes >= 60) {
            int additionalHours = remainingMinutes / 60;
            hours += additionalHours;
            remainingMinutes = remainingMinutes % 60;
        }
        // Zero minutes falls to the last branch, so 2 and 0 shows "Duration: 2 hour", and 0 and 0
        // shows "Duration: 0 hour".
        if(hours>0 && remainingMinutes>0){
            holder.txtduration.setText("Duration: "+hours+" "+"hour"+" "+remainingMinutes+" "+"minutes");
        }else if(hours==0 && remainingMinutes>0){
            holder.txtduration.setText("Duration: "+remainingMinutes+" "+"minutes");
        }else {
            holder.txtduration.setText("Duration: "+hours+" "+"hour");
        }


        holder.ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is fixed when the row is bound, so this check stops a click from
                // reading past the end of a list that has since shrunk.
                if (position < itemsListFiltered.size()) {
                    ((PaymentActivity) act).showAlert(itemsListFiltered.get(position));
                }
            }
        });
        // Lets code holding only the row view find its Datum.
        holder.itemView.setTag(item);

    }


    @Override
    public int getItemCount() {
        return itemsListFiltered.size();
    }

}
