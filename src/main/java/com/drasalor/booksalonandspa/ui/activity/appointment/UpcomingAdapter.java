/*
 * Lists upcoming appointments as cards, one Datum per row, showing package name, address, salon
 * name, a Today/Tomorrow/date line with the start time, and an image loaded by Glide. A tap either
 * hands the row's current position and id to AllPackageActivity or opens AppointmentDetailActivity
 * with the upcoming type and the appointment id. The list is held by reference and changed only
 * through refreshData, appendData and removeData, each ending in notifyDataSetChanged. The
 * constructor's count caps the adapter at one row unless it is above 1.
 */
package com.drasalor.booksalonandspa.ui.activity.appointment;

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
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.api.model.appointmentspojo.Datum;
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.TimeFormate;

import java.util.List;

public class UpcomingAdapter extends RecyclerView.Adapter<UpcomingAdapter.ViewHolder> {
    private List<Datum> itemsListFiltered;
    /**
     * Resource id of the row layout; the ViewHolder depends on it holding the ids it looks up.
     */
    private int itemLayout;

    Activity act;
    /**
     * Only a value above 1 lets getItemCount report the real list size.
     */
    private int count;

    public UpcomingAdapter(List<Datum> items, int itemLayout, Activity act, int count) {
        this.itemsListFiltered = items;
        this.itemLayout = itemLayout;
        this.act = act;
        this.count = count;
    }

    /**
     * Replaces the held list with the new one; later appendData calls then add to this new list.
     */
    public void refreshData(List<Datum> itemModelsNew) {
        itemsListFiltered = itemModelsNew;
        notifyDataSetChanged();
    }

    public void appendData(List<Datum> itemModelsNew) {
        // addAll works on the list object the caller passed in, so the caller sees the added items
        // too.
        itemsListFiltered.addAll(itemModelsNew);
        notifyDataSetChanged();
    }

    /**
     * Removes the row and redraws. If the remove throws, for example for a bad index, the
     * exception is printed and nothing is redrawn.
     */
    public void removeData(int position) {
        try {
            itemsListFiltered.remove(position);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Datum item = itemsListFiltered.get(position);
        // Visibility is set in both cases because holders are reused and a hidden package name
        // must not stay hidden on a later row.
        if (item.getPackageName().length() == 0) {
            holder.txtPackageName.setVisibility(View.GONE);
        } else {
            holder.txtPackageName.setVisibility(View.VISIBLE);
        }
        holder.txtPackageName.setText(item.getPackageName());
        holder.txtLocation.setText(item.getAddress());
        holder.txtSalonName.setText(item.getSaloonName());
        // Both dates are compared as yyyy-MM-dd strings, so the booking date must use that exact
        // format to be shown as Today or Tomorrow.
        if (TimeFormate.currentDateTime("yyyy-MM-dd").equalsIgnoreCase(item.getBookingDate())) {
            holder.txtValidity.setText("Today " + "\u2022" + " " + item.getStartTime());
        } else if (TimeFormate.getTomorrowDate("yyyy-MM-dd",
                TimeFormate.currentDateTime("yyyy-MM-dd")).equalsIgnoreCase(item.getBookingDate())) {
            holder.txtValidity.setText("Tomorrow " + "\u2022" + " " + item.getStartTime());
        } else {
            // Example of the fallback: the booking date is reformatted to MMM dd, yyyy and joined
            // as "Date <formatted date> • <start time>".
            holder.txtValidity.setText("Date " + TimeFormate.convertDateTime("yyyy-MM-dd",
                    "MMM dd, yyyy", item.getBookingDate()) + " " + "\u2022" + " " + item.getStartTime());
        }

        // Cropped to fill the view; the placeholder shows while loading and stays if the load
        // fails, and HIGH priority puts this request ahead of lower ones in Glide.
        Glide.with(act)
                .load(item.getImage())
                .apply(RequestOptions
                        .centerCropTransform()
                        .placeholder(R.mipmap.place_holder)
                        .error(R.mipmap.place_holder)
                        .priority(Priority.HIGH))
                .into(holder.ivoffer);
        holder.rlroot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The AllPackageActivity branch reads the holder's current adapter position at
                // click time. The other branch reads the position captured when this row was
                // bound.
                if (act instanceof AllPackageActivity) {
                    ((AllPackageActivity) act).openAppointmentDetail(holder.getAdapterPosition(),
                            itemsListFiltered.get(holder.getAdapterPosition()).getId());
                } else {
                    Intent intent = new Intent(act, AppointmentDetailActivity.class);
                    // The type extra marks the detail screen's appointment as upcoming, as opposed
                    // to the pending type PendingAdapter sends.
                    intent.putExtra(Constants.APPOINTMENT_TYPE, Constants.APP_TYPE_UPCOMING);
                    intent.putExtra(Constants.APPOINTMENT_ID, itemsListFiltered.get(position).getId());
                    act.startActivity(intent);
                }
            }
        });
        // The Datum is kept on the row view as its tag for code that only holds the view.
        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        // Example: count 3 with 3 items shows 3 rows, and count 1 shows only the first. In that
        // case the list needs at least one item, because position 0 is bound.
        if (count > 1) {
            return itemsListFiltered.size();
        } else {
            return 1;
        }
    }

    /**
     * Finds the row's views once per holder so that onBindViewHolder only sets content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtPackageName, txtValidity, txtSalonName, txtLocation;
        public ImageView ivoffer;
        public RelativeLayout rlroot;

        public ViewHolder(View itemView) {
            super(itemView);
            txtPackageName = (TextView) itemView.findViewById(R.id.txtPackageName);
            txtValidity = (TextView) itemView.findViewById(R.id.txtValidity);
            txtSalonName = (TextView) itemView.findViewById(R.id.txtSalonName);
            txtLocation = (TextView) itemView.findViewById(R.id.txtLocation);
            ivoffer = (ImageView) itemView.findViewById(R.id.ivoffer);
            rlroot = (RelativeLayout) itemView.findViewById(R.id.rlroot);

        }
    }

}
