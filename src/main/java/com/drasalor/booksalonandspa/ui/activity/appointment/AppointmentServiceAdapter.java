/*
 * Shows the services of one booking as RecyclerView rows, one Booking per row, using the
 * layout_service_item layout. The adapter keeps the list it is given and reads it on every count
 * and bind, so a new list must go through updateServiceList. Each bind fills the service name and
 * a duration line whose form depends on the express flag fixed at construction, then sets the
 * row's colours and state.
 */
package com.drasalor.booksalonandspa.ui.activity.appointment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.api.model.bookingdetail.Booking;

import java.util.List;

public class AppointmentServiceAdapter extends RecyclerView.Adapter<AppointmentServiceAdapter.ViewHolder> {
    /**
     * Held by reference, not copied; changes the caller makes to this list only show after a
     * notify call.
     */
    private List<Booking> itemsListFiltered;
    Activity act;
    /**
     * Fixed at construction; it only decides how the duration line is built in onBindViewHolder.
     */
    private boolean isExpressBooking = false;

    public AppointmentServiceAdapter(List<Booking> items, Activity act, boolean isExpressBooking) {
        this.itemsListFiltered = items;
        this.act = act;
        this.isExpressBooking = isExpressBooking;
    }


    /**
     * Swaps in the new list and redraws every row; there is no per-item diff, so all visible rows
     * are bound again.
     */
    public void updateServiceList(List<Booking> services) {
        this.itemsListFiltered = services;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_service_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Booking item = itemsListFiltered.get(position);
        // The schedule/edit link is hidden on every row this adapter shows.
        holder.scheduleOrEdit.setVisibility(View.GONE);
        holder.tv_service_name.setText(item.getSubservice());

        // Express bookings may have no professional. With one, the line reads like "Name
        // (10:00-11:00)", without one just "(10:00-11:00)". Other bookings always get the
        // professional prefix.
        if(isExpressBooking){
            if(item.getProfessional() != null && !TextUtils.isEmpty(item.getProfessional())){
                holder.tv_duration.setText(item.getProfessional() + " ("
                        + item.getStartTime() + "-" + item.getEndTime() + ")");
            }else{
                holder.tv_duration.setText("(" + item.getStartTime() + "-" + item.getEndTime()
                        + ")");
            }
        }else {
            holder.tv_duration.setText(item.getProfessional() + " ("
                    + item.getStartTime() + "-" + item.getEndTime() + ")");
        }

        // Every visual property is set on each bind, so a reused holder always shows the white,
        // opaque, enabled look with the black mark, whatever row it showed before.
        holder.layout_service_item.setBackgroundColor(ContextCompat.getColor(act, R.color.white));
        holder.layout_service_item.setAlpha(1f);
        holder.layout_service_item.setEnabled(true);
        holder.layout_service_item.setClickable(true);
        holder.iv_confirmed.setImageResource(R.drawable.black_mark);
        holder.tv_time.setVisibility(View.GONE);
        holder.tv_service_name.setTextColor(act.getResources().getColor(R.color.light_black));
        holder.tv_time.setTextColor(act.getResources().getColor(R.color.light_black));
        holder.tv_duration.setTextColor(act.getResources().getColor(R.color.gray_1));
        // The Booking is stored as the row's tag so code that only has the view can get the item
        // back.
        holder.itemView.setTag(item);

    }

    @Override
    public int getItemCount() {
        return itemsListFiltered.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The views are found once when the holder is created, so binds do not repeat
         * findViewById.
         */
        public TextView tv_service_name, tv_duration, tv_time,scheduleOrEdit;
        public LinearLayout layout_service_item;
        public ImageView iv_confirmed;

        public ViewHolder(View itemView) {
            super(itemView);
            scheduleOrEdit = (TextView) itemView.findViewById(R.id.scheduleOrEdit);
            tv_service_name = (TextView) itemView.findViewById(R.id.tv_service_name);
            tv_duration = (TextView) itemView.findViewById(R.id.tv_duration);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            layout_service_item = (LinearLayout) itemView.findViewById(R.id.layout_service_item);
            iv_confirmed = (ImageView) itemView.findViewById(R.id.iv_confirmed);

        }
    }

}
