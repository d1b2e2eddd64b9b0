/*
 * Builds read-only rows for reviewing a booking being modified, one per Datum. Each bind hides the
 * remove link, fills in stylist and service details, shows the ll1 block and hides ll2. Rows are
 * priced exactly as in the booking review list: service price plus a parsed professional
 * surcharge, with an applied offer shown as the struck regular total above the discounted price.
 * Stylist and time fields are read without a guard here, so each Datum needs a non-null
 * selectedProf and selectedTime.
 */
package com.drasalor.booksalonandspa.adapter.salonadapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.api.model.servicelistmodel.Datum;
import com.drasalor.booksalonandspa.prefs.PreferenceModel;
import com.drasalor.booksalonandspa.utill.Utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class ModifyBookingReviewAdap extends RecyclerView.Adapter<ModifyBookingReviewAdap.ViewHolder> {
    NumberFormat formatter;
    Activity act;
    /**
     * Hair length chosen for the booking, shown as text in each row.
     */
    String hairlen = "";
    public PreferenceModel pref;
    private int itemLayout;
    private List<Datum> items;
    private List<Datum> itemsListFiltered;

    /**
     * Both list fields are set to the same list, then every row is redrawn; binding and counting
     * read itemsListFiltered.
     */
    public void refreshData(List<Datum> items) {
        this.items = items;
        this.itemsListFiltered = items;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtname;
        public TextView txtprice;
        public TextView txthairlen;
        public TextView txtstylistname;
        public TextView txtstylistdesig;
        public TextView txtMrp;
        public TextView txtduration;
        public TextView txtremove;
        public LinearLayout ll1;
        public LinearLayout ll2;

        public ViewHolder(View v) {
            super(v);
            txthairlen = v.findViewById(R.id.txthairlen);
            txtname = v.findViewById(R.id.txtname);
            txtprice = v.findViewById(R.id.txtprice);
            txtstylistname = v.findViewById(R.id.txtstylistname);
            txtstylistdesig = v.findViewById(R.id.txtstylistdesig);
            txtduration = v.findViewById(R.id.txtduration);
            txtremove = v.findViewById(R.id.txtremove);
            txtMrp = v.findViewById(R.id.txtMrp);
            ll1 = v.findViewById(R.id.ll1);
            ll2 = v.findViewById(R.id.ll2);

        }
    }

    public ModifyBookingReviewAdap(List<Datum> items, int itemLayout, Activity act, String hairlen) {
        this.items = items;
        this.itemsListFiltered = items;
        this.itemLayout = itemLayout;
        this.act = act;
        this.hairlen = hairlen;
        formatter = new DecimalFormat("#0.00");
        pref = new PreferenceModel(act);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // INVISIBLE rather than GONE keeps the link's space, so the row layout does not shift; no
        // click listener is set on it.
        holder.txtremove.setVisibility(View.INVISIBLE);
        if (hairlen.length() > 0) {
            holder.txthairlen.setText("Hair Length selected: " + hairlen);
            holder.txthairlen.setVisibility(View.VISIBLE);
        } else
            holder.txthairlen.setVisibility(View.VISIBLE);
        final Datum item = itemsListFiltered.get(position);
        // Set on every bind because holders are recycled: ll1 is always shown and ll2 always
        // hidden.
        holder.ll1.setVisibility(View.VISIBLE);
        holder.ll2.setVisibility(View.GONE);
        // With no try block, a null selectedProf throws a NullPointerException out of the bind.
        holder.txtstylistname.setText(item.selectedProf.getUsername());
        holder.txtstylistdesig.setText(item.selectedProf.getDesignation());
        holder.txtname.setText(item.getService());

        // A null or non-numeric professional_Price is caught and leaves the surcharge at 0.0.
        double price_professional = 0.0;
        try {
            if (item.professional_Price.length() > 0)
                price_professional = Double.parseDouble(item.professional_Price);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any offerApplied value other than "No", ignoring case, is treated as an offer. Example
        // with service price 50, professional "10" and offer price 40: with no offer the row shows
        // AED 60; a day offer strikes 60 and shows 40; any other offer strikes 60 and shows 50.
        if (!item.getofferApplied().equalsIgnoreCase("No")) {
            if (item.getOfferType().equalsIgnoreCase(act.getString(R.string.day_offer))) {
                holder.txtMrp.setText("AED " + Utils.getConvertPriceString((item.getServicePrice() + price_professional)));
                holder.txtMrp.setPaintFlags(holder.txtMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.txtMrp.setVisibility(View.VISIBLE);
                holder.txtprice.setVisibility(View.VISIBLE);
                holder.txtprice.setText("AED " + Utils.getConvertPriceString(item.getOfferPrice()));
            } else {
                holder.txtMrp.setText("AED " + Utils.getConvertPriceString((item.getServicePrice() + price_professional)));
                holder.txtMrp.setPaintFlags(holder.txtMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.txtMrp.setVisibility(View.VISIBLE);
                holder.txtprice.setVisibility(View.VISIBLE);
                holder.txtprice.setText("AED " + Utils.getConvertPriceString((item.getOfferPrice() + price_professional)));

            }
        } else {
            holder.txtMrp.setVisibility(View.GONE);
            holder.txtprice.setText("AED " + Utils.getConvertPriceString((item.getServicePrice() + price_professional)));
            holder.txtprice.setVisibility(View.VISIBLE);
        }
        // selectedTime must be non-null here; endtime is concatenated as-is, so a null prints as
        // "null".
        holder.txtduration.setText("(" + item.selectedTime.getTime() + " - " + item.endtime + ")");
        // Lets code that holds the row view get back its Datum.
        holder.itemView.setTag(item);
    }


    @Override
    public int getItemCount() {
        return itemsListFiltered.size();
    }

}
