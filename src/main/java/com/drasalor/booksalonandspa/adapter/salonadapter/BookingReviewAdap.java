/*
 * Builds the rows of the booking review list, one per Datum, showing service name, stylist, time
 * range, optional hair length and a price pair. Prices come from the Datum's service price, its
 * offer price and a professional surcharge parsed from text. An applied offer shows the regular
 * total struck through above the discounted price. The remove link calls back into the hosting
 * activity, which must be a BookingReview, with the row's Datum. refreshData swaps in a new list
 * and redraws every row.
 */
package com.drasalor.booksalonandspa.adapter.salonadapter;

import android.app.Activity;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.api.model.servicelistmodel.Datum;
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo;
import com.drasalor.booksalonandspa.prefs.PreferenceModel;
import com.drasalor.booksalonandspa.ui.activity.BookingReview;
import com.drasalor.booksalonandspa.utill.Utils;

import java.util.List;

public class BookingReviewAdap extends RecyclerView.Adapter<BookingReviewAdap.ViewHolder> {

    Activity act;
    /**
     * Hair length chosen for the booking; an empty string hides the hair line in every row.
     */
    String hairlen = "";
    public PreferenceModel pref;
    private int itemLayout;
    private List<Datum> items;
    private List<Datum> itemsListFiltered;

    /**
     * Both list fields are set to the same list, and binding and counting read itemsListFiltered.
     */
    public void refreshData(List<Datum> items) {
        this.items = items;
        this.itemsListFiltered = items;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtname;
        public TextView txtMrp;
        public TextView txtprice;
        public TextView txthairlen;
        public TextView txtstylistname;
        public TextView txtstylistdesig;
        public TextView txtduration;
        public TextView txtremove;

        public ViewHolder(View v) {
            super(v);
            txthairlen = v.findViewById(R.id.txthairlen);
            txtname = v.findViewById(R.id.txtname);
            txtMrp = v.findViewById(R.id.txtMrp);
            txtprice = v.findViewById(R.id.txtprice);
            txtstylistname = v.findViewById(R.id.txtstylistname);
            txtstylistdesig = v.findViewById(R.id.txtstylistdesig);
            txtduration = v.findViewById(R.id.txtduration);
            txtremove = v.findViewById(R.id.txtremove);
        }
    }

    public BookingReviewAdap(List<Datum> items, int itemLayout, Activity act, String hairlen) {
        this.items = items;
        this.itemsListFiltered = items;
        this.itemLayout = itemLayout;
        this.act = act;
        this.hairlen = hairlen;
        pref = new PreferenceModel(act);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Datum item = itemsListFiltered.get(position);

        // The hair line appears only when a length was passed in and the static
        // BookingSessionPojo.isHairVisible flag is set.
        if (hairlen.length() > 0 && BookingSessionPojo.isHairVisible) {
            holder.txthairlen.setText("Hair Length selected: " + hairlen);
            holder.txthairlen.setVisibility(View.VISIBLE);
        } else
            holder.txthairlen.setVisibility(View.GONE);

        // A null selectedProf throws here and is swallowed, leaving the stylist texts as a
        // recycled holder last had them. Names longer than 15 characters drop both the stylist and
        // the duration text to 12dip; shorter names use 13dip.
        try {
            if (item.selectedProf.getUsername().length() > 15) {
                holder.txtstylistname.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                holder.txtduration.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            } else {
                holder.txtstylistname.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                holder.txtduration.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            }

            holder.txtstylistname.setText(item.selectedProf.getUsername());
            holder.txtstylistdesig.setText(item.selectedProf.getDesignation());
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.txtname.setText(item.getService().trim());

        // A missing or non-numeric professional_Price leaves the surcharge at 0.0: a null throws
        // on length() and an unparsable value raises NumberFormatException, and both are caught.
        double price_professional = 0.0;
        try {
            if (item.professional_Price.length() > 0)
                price_professional = Double.parseDouble(item.professional_Price);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any offerApplied value other than "No", in any letter case, counts as an applied offer.
        // Example with service price 100, professional "20" and offer price 80: with no offer the
        // row shows AED 120 alone; a day offer strikes 120 and shows 80; any other offer strikes
        // 120 and shows 100, because the surcharge is added to the offer price.
        if (!item.getofferApplied().equalsIgnoreCase("No")) {
            if (item.getOfferType().equalsIgnoreCase(act.getString(R.string.day_offer))) {
                holder.txtMrp.setText("AED " + Utils.getConvertPriceString((item.getServicePrice() + price_professional)));
                // The strike flag is ORed into the existing paint flags. The no-offer branch hides
                // txtMrp instead of clearing the flag.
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

        try {
            // A null selectedTime throws and is caught, leaving the duration text unchanged.
            holder.txtduration.setText("(" + item.selectedTime.getTime() + " - " + item.endtime + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener captures the bind-time position. The size check prevents an index error if
        // the list shrank after binding, and the cast fails unless act is a BookingReview.
        holder.txtremove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < itemsListFiltered.size())
                    ((BookingReview) act).showAlert(itemsListFiltered.get(position));
            }
        });

        // Lets code that holds the row view get back its Datum.
        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        return itemsListFiltered.size();
    }

}
