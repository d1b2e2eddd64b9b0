/*
 * Shows a user's past appointments as a list of rows, and tapping a row opens the detail screen
 * for that appointment. Each row shows the package, salon, address, an image and a date line that
 * depends on the status. The adapter keeps a reference to the list it is given and reads it on
 * every bind and click. refreshData swaps that reference, while appendData adds into the same list
 * object the caller passed in; both then redraw every row.
 */
package com.drasalor.booksalonandspa.ui.activity.appointment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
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
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.api.model.appointmentspojo.Datum;
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.TimeFormate;

import java.util.List;

public class YourHistoryAdapter extends RecyclerView.Adapter<YourHistoryAdapter.ViewHolder> {


    /**
     * Used both as the Glide lifecycle owner for image loads and to start the detail activity.
     */
    Activity act;

    private List<Datum> itemsListFiltered;
    private final int itemLayout;

    public void refreshData(List<Datum> newData) {
        itemsListFiltered = newData;
        notifyDataSetChanged();
    }

    /**
     * Adds in place to the list the adapter holds, so the caller's list object grows too.
     */
    public void appendData(List<Datum> newData) {
        itemsListFiltered.addAll(newData);
        notifyDataSetChanged();
    }

    public YourHistoryAdapter(List<Datum> items, int itemLayout, Activity act) {
        this.itemsListFiltered = items;
        this.itemLayout = itemLayout;
        this.act = act;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(itemLayout, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Datum item = itemsListFiltered.get(position);

        holder.txtPackageName.setText(item.getPackageName());
        holder.txtLocation.setText(item.getAddress());
        holder.txtSalonName.setText(item.getSaloonName());
        // Cancelled rows with a non-empty cancellation date show that date, converted from
        // yyyy-MM-dd to the MMM dd, yyyy form.
        if (item.getStatus().equalsIgnoreCase("Cancelled") && item.getCancelledDate() != null && !TextUtils.isEmpty(item.getCancelledDate())) {
            holder.txtdate.setText("Cancelled on " + TimeFormate.convertDateTime("yyyy-MM-dd", "MMM dd, yyyy", item.getCancelledDate()));
        } else if (item.getStatus().equalsIgnoreCase("Complete") || item.getStatus().equalsIgnoreCase("Confirm") && item.getBookingDate() != null && !TextUtils.isEmpty(item.getBookingDate())) {
            holder.txtdate.setText("Completed on " + TimeFormate.convertDateTime("yyyy-MM-dd", "MMM dd, yyyy", item.getBookingDate()));
        } else {
            // Holders are reused, so the text must be cleared here; otherwise a recycled row would
            // keep another appointment's date.
            holder.txtdate.setText("");
        }
        // One placeholder covers both loading and a failed load, and center crop fills the image
        // view.
        Glide.with(act).load(item.getImage()).apply(RequestOptions.centerCropTransform().placeholder(R.mipmap.place_holder).error(R.mipmap.place_holder).priority(Priority.HIGH)).into(holder.ivoffer);
        // The listener looks the row up again at tap time, by the position captured at bind, and
        // tells the detail screen through APPOINTMENT_TYPE that it was opened from history.
        holder.rlroot.setOnClickListener((v) -> {
            Intent detail = new Intent(act, AppointmentDetailActivity.class);
            detail.putExtra(Constants.APPOINTMENT_TYPE, Constants.APP_TYPE_HISTORY);
            detail.putExtra(Constants.APPOINTMENT_ID, itemsListFiltered.get(position).getId());
            act.startActivity(detail);
        });
        // The tag lets code holding only the row view recover the Datum bound to it.
        holder.itemView.setTag(item);

    }


    @Override
    public int getItemCount() {
        return itemsListFiltered.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtPackageName, txtLocation, tv_buy, txtdate, txtSalonName;
        public ImageView ivoffer;
        public RelativeLayout rlroot;

        public ViewHolder(View v) {
            super(v);
            txtPackageName = v.findViewById(R.id.txtPackageName);
            // The status-dependent date line is shown in the view with id txtValidity.
            txtdate = v.findViewById(R.id.txtValidity);
            txtSalonName = v.findViewById(R.id.txtSalonName);
            txtLocation = v.findViewById(R.id.txtLocation);
            tv_buy = v.findViewById(R.id.tv_buy);
            ivoffer = v.findViewById(R.id.ivoffer);
            rlroot = v.findViewById(R.id.rlroot);

        }
    }


}
