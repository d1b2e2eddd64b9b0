/*
 * Shows a list of services as recyclable rows, each styled by its service status and showing a
 * computed duration, and hands row taps to the hosting activity. The adapter holds a list
 * reference that updateServiceList swaps out whole. onBindViewHolder reads that list by position
 * to fill a holder made from layout_service_item. A tap calls dialogProfessional on
 * BookServiceListActivity or ModifyAppointmentActivity with the row's Datum, its position and the
 * duration text already shown, so the host must be one of those two.
 */
package com.drasalor.booksalonandspa.ui.activity.servicebook.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.api.model.servicelistmodel.Datum;
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo;
import com.drasalor.booksalonandspa.ui.activity.appointment.ModifyAppointmentActivity;
import com.drasalor.booksalonandspa.ui.activity.packages.model.PackageDetailResponse;
import com.drasalor.booksalonandspa.ui.activity.servicebook.BookServiceListActivity;
import com.drasalor.booksalonandspa.utill.Constants;

import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<com.drasalor.booksalonandspa.ui.activity.packages.services.ServiceAdapter.ViewHolder> {

    /**
     * Read by position in both binding and the click listener, and getItemCount takes its size, so
     * it must not be null.
     */
    private List<Datum> itemsListFiltered;
    /**
     * Serves both as the context for colours and strings and as the receiver of row-tap callbacks.
     */
    Activity act;


    public ServiceAdapter(List<Datum> itemsListFiltered, Activity act) {
        this.itemsListFiltered = itemsListFiltered;
        this.act = act;

    }

    /**
     * Swaps in the new list reference rather than copying items, then redraws every row since no
     * per-item change is reported.
     */
    public void updateServiceList(List<Datum> services) {
        itemsListFiltered = services;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public com.drasalor.booksalonandspa.ui.activity.packages.services.ServiceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_service_item, parent, false);
        return new com.drasalor.booksalonandspa.ui.activity.packages.services.ServiceAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull com.drasalor.booksalonandspa.ui.activity.packages.services.ServiceAdapter.ViewHolder holder, int position) {
        final Datum datum = itemsListFiltered.get(position);
        holder.tv_service_name.setText(datum.getService().trim());

        // Each branch sets background, alpha, enabled, clickable, label text, label colour, tick
        // visibility and time text, because holders are recycled and a row would otherwise keep
        // the look of the item it showed before.
        if (datum.serviceStatus == PackageDetailResponse.ServiceStatus.ENABLE) {

            holder.layout_service_item.setBackgroundColor(ContextCompat.getColor(act, R.color.select_service_bg));
            holder.layout_service_item.setAlpha(1f);
            holder.layout_service_item.setEnabled(true);
            holder.layout_service_item.setClickable(true);
            holder.iv_confirmed.setVisibility(View.GONE);
            holder.scheduleOrEdit.setText(act.getString(R.string.schedule));
            holder.scheduleOrEdit.setTextColor(ContextCompat.getColor(act, R.color.add_more_red));
            holder.tv_time.setText(act.getString(R.string.not_schedule));

        } else if (datum.serviceStatus == PackageDetailResponse.ServiceStatus.DISABLE) {

            // A disabled row is dimmed to 0.8 alpha, disabled, and left with an empty action
            // label.
            holder.layout_service_item.setBackgroundColor(ContextCompat.getColor(act, R.color.white));
            holder.layout_service_item.setAlpha(0.8f);
            holder.layout_service_item.setEnabled(false);
            holder.layout_service_item.setClickable(false);
            holder.tv_time.setText(act.getString(R.string.not_schedule));
            holder.scheduleOrEdit.setText("");
            holder.scheduleOrEdit.setTextColor(ContextCompat.getColor(act, R.color.grey_border_dark));
            holder.iv_confirmed.setVisibility(View.GONE);

        } else {

            // Any status other than ENABLE or DISABLE, null included, gets the booked look: white
            // background, edit label and a visible confirmed tick.
            holder.layout_service_item.setBackgroundColor(ContextCompat.getColor(act, R.color.white));
            holder.layout_service_item.setAlpha(1f);
            holder.scheduleOrEdit.setText(act.getString(R.string.edit));
            holder.layout_service_item.setEnabled(true);
            holder.layout_service_item.setClickable(true);

            holder.scheduleOrEdit.setTextColor(ContextCompat.getColor(act, R.color.add_more_red));
            holder.iv_confirmed.setVisibility(View.VISIBLE);

            // For an express booking the row shows only the slot and hides both the edit label and
            // the tick, overriding what the lines above just set.
            if (BookingSessionPojo.BOOKING_TYPE.equalsIgnoreCase("Express Booking") ||
                    BookingSessionPojo.BOOKING_TYPE.equalsIgnoreCase(Constants.EXPRESS_BOOKING_TYPE)) {
                holder.tv_time.setText(datum.getSlot());
                holder.scheduleOrEdit.setText("");
                holder.iv_confirmed.setVisibility(View.GONE);
            } else {
                // getProfessional must not be null here. An empty name drops the name and comma,
                // so professional "P" with slot "10:00" reads "P, 10:00", while an empty name
                // reads just "10:00".
                if (datum.getProfessional().length() > 0) {
                    holder.tv_time.setText(datum.getProfessional() + ", " + datum.getSlot());
                } else {
                    holder.tv_time.setText(datum.getSlot());
                }
            }
        }


        // Both estimate fields must be decimal integer strings, since Integer.parseInt throws
        // otherwise. Minutes of 60 or more are carried into hours: "1" hour and "75" minutes
        // become 2 hours and 15 minutes.
        int hours = Integer.parseInt(datum.getEstimatedHour());
        int mins = Integer.parseInt(datum.getEstimatedMinutes());
        if (mins >= 60) {
            hours = (mins / 60) + hours;
            mins = (mins % 60);
        }

        // Zero minutes falls to the last branch whatever the hours, so 0 and 0 reads "Duration: 0
        // hour" and 2 and 0 reads "Duration: 2 hour".
        if (hours > 0 && mins > 0) {
            holder.tv_duration.setText("Duration: " + hours + " hour " + mins + " minute");
        } else if (hours == 0 && mins > 0) {
            holder.tv_duration.setText("Duration: " + mins + " minute");
        } else {
            holder.tv_duration.setText("Duration: " + hours + " hour");
        }


        // Lets code holding the row view get back the Datum it shows.
        holder.itemView.setTag(datum);

        holder.layout_service_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only BookServiceListActivity is tested for; any other host is cast to
                // ModifyAppointmentActivity. The duration passed is the text just set on
                // tv_duration, such as "Duration: 2 hour 15 minute".
                if (act instanceof BookServiceListActivity) {
                    ((BookServiceListActivity) act).dialogProfessional(
                            itemsListFiltered.get(position), position, holder.tv_duration.getText().toString());
                } else {
                    ((ModifyAppointmentActivity) act).dialogProfessional(
                            itemsListFiltered.get(position), position, holder.tv_duration.getText().toString());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemsListFiltered.size();
    }

    /**
     * Looks up the row's name, duration and time texts, its container layout and the confirmed
     * tick once from the given row view. Any id missing from that layout leaves its field null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_service_name, tv_duration, tv_time;
        public LinearLayout layout_service_item;
        public ImageView iv_confirmed;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_service_name = itemView.findViewById(R.id.tv_service_name);
            tv_duration = itemView.findViewById(R.id.tv_duration);
            tv_time = itemView.findViewById(R.id.tv_time);
            layout_service_item = itemView.findViewById(R.id.layout_service_item);
            iv_confirmed = itemView.findViewById(R.id.iv_confirmed);
        }
    }
}
