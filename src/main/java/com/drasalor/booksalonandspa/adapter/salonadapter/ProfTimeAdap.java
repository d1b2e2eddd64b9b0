/*
 * Shows time slots as tappable labels styled by state: past slots dark red and disabled, the
 * selected slot red, status-0 slots faded gray, and all others gray. A preselected slot gets a red
 * background with white text on top of any of these styles. A tap toggles selection of that slot,
 * clears selection and preselection on all other slots, and rebinds the list. It then passes the
 * slot, the slot after it and whether it ended up selected to the host's selectTime. Each
 * constructor binds one of three host activities, and the host fields are checked in a fixed order
 * to find the one to call.
 */
package com.drasalor.booksalonandspa.adapter.salonadapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.api.model.proftimepojo.Datum;
import com.drasalor.booksalonandspa.ui.activity.appointment.ModifyAppointmentActivity;
import com.drasalor.booksalonandspa.ui.activity.packages.services.ServicePackageListActivity;
import com.drasalor.booksalonandspa.ui.activity.servicebook.BookServiceListActivity;
import com.drasalor.booksalonandspa.utill.Constants;

import java.util.List;

public class ProfTimeAdap extends RecyclerView.Adapter<ProfTimeAdap.ViewHolder> {

    private List<Datum> itemsListFiltered;
    private int itemLayout;
    /**
     * Each constructor sets one of these three host fields and leaves the other two null.
     */
    ModifyAppointmentActivity modifyAppointmentActivity;
    ServicePackageListActivity serviceListActivity;
    BookServiceListActivity bookServiceListActivity;
    /**
     * Every constructor overwrites this default. With EXPRESS_BOOKING_TYPE any tapped slot can be
     * selected; otherwise only slots with status 1 can.
     */
    private String bookingType = Constants.CUSTOM_BOOKING_TYPE;

    public ProfTimeAdap(List<Datum> newsFeedActivityItemsList, int itemLayout, ModifyAppointmentActivity modifyAppointmentActivity, String bookingType) {
        this.itemsListFiltered = newsFeedActivityItemsList;
        this.itemLayout = itemLayout;
        this.modifyAppointmentActivity = modifyAppointmentActivity;
        this.bookingType = bookingType;
    }

    public ProfTimeAdap(List<Datum> newsFeedActivityItemsList, int itemLayout, ServicePackageListActivity serviceListActivity, String bookingType) {
        this.itemsListFiltered = newsFeedActivityItemsList;
        this.itemLayout = itemLayout;
        this.serviceListActivity = serviceListActivity;
        this.bookingType = bookingType;
    }

    public ProfTimeAdap(List<Datum> newsFeedActivityItemsList, int itemLayout,  BookServiceListActivity bookServiceListActivity, String bookingType) {
        this.itemsListFiltered = newsFeedActivityItemsList;
        this.itemLayout = itemLayout;
        this.bookingType = bookingType;
        this.bookServiceListActivity = bookServiceListActivity;
    }
    /**
     * Replaces the list by reference and redraws every row. A null list is counted as zero rows.
     */
    public void updateTimeSlot(List<Datum> newTimeSlotList){
        this.itemsListFiltered = newTimeSlotList;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            final Datum item = itemsListFiltered.get(position);
            // Re-enabled first because holders are recycled and a past slot disables its view.
            // Without this, a later slot bound to the same view would stay disabled.
            holder.btnbook.setEnabled(true);
            // The checks run in priority order: isPrevious wins over isSelected, which wins over
            // the status check.
            if(item.isPrevious){
                holder.btnbook.setBackgroundResource(R.drawable.date_background_line_darkred);
                holder.btnbook.setTextColor(Color.parseColor("#a60d0e"));
                holder.btnbook.setAlpha((float) 1.0);
                holder.btnbook.setEnabled(false);
            }else if(item.isSelected){
                holder.btnbook.setBackgroundResource(R.drawable.date_background_line);
                holder.btnbook.setTextColor(Color.RED);
                holder.btnbook.setClickable(true);
                holder.btnbook.setAlpha((float) 1.0);
            }else{
                // Status 0 slots get 0.8 alpha and the gray color from whichever host field is
                // set.
                if(item.getStatus() != null && item.getStatus() == 0){
                    holder.btnbook.setBackgroundResource(R.drawable.date_background_line_white);
                    holder.btnbook.setAlpha((float) 0.8);
                    if (serviceListActivity != null) {
                        holder.btnbook.setTextColor(serviceListActivity.getResources().getColor(R.color.gray));
                    } else if (bookServiceListActivity != null) {
                        holder.btnbook.setTextColor(bookServiceListActivity.getResources().getColor(R.color.gray));
                    }else if (modifyAppointmentActivity != null) {
                        holder.btnbook.setTextColor(modifyAppointmentActivity.getResources().getColor(R.color.gray));
                    }
                }else {
                    holder.btnbook.setBackgroundResource(R.drawable.date_background_line_white);
                    holder.btnbook.setTextColor(Color.GRAY);
                    holder.btnbook.setClickable(true);
                    holder.btnbook.setAlpha((float) 1.0);
                }
            }
            // Applied last, so preSelected overrides every style above, including a past slot's
            // colors, but not its disabled state.
            if(item.preSelected){
                holder.btnbook.setBackgroundResource(R.drawable.date_background_line);
                holder.btnbook.setTextColor(Color.WHITE);
                holder.btnbook.setAlpha((float) 1.0);
            }

            holder.btnbook.setText(item.getTime());

            holder.itemView.setTag(item);
        }catch (Exception e){
            e.printStackTrace();
        }
        // position is captured at bind time and reused on the tap. notifyDataSetChanged rebinds
        // every row, so listeners follow changes to the list.
        holder.btnbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemsListFiltered.get(position).getTime() != null){
                    boolean isAvailable = false;
                    // Tapping a selected slot deselects it and leaves isAvailable false. Tapping
                    // an unselected slot selects it only if its status is 1 or the booking is
                    // express. The tapped slot keeps its preSelected flag, while every other slot
                    // loses both flags.
                    for (int i=0; i< itemsListFiltered.size(); i++) {
                        if(position == i){
                            if(itemsListFiltered.get(position).isSelected){
                                itemsListFiltered.get(position).isSelected = false;
                            }else {
                                if ((itemsListFiltered.get(position).getStatus() != null
                                        && itemsListFiltered.get(position).getStatus() == 1)
                                        || bookingType.equalsIgnoreCase(Constants.EXPRESS_BOOKING_TYPE)) {
                                    isAvailable = true;
                                    itemsListFiltered.get(position).isSelected = true;
                                }
                            }
                        }else {
                            itemsListFiltered.get(i).isSelected = false;
                            itemsListFiltered.get(i).preSelected = false;
                        }
                    }
                    notifyDataSetChanged();
                    if(serviceListActivity != null) {
                        Datum nextTimeData = null;
                        // nextTimeData is the following slot, or null for the last one, e.g.
                        // tapping index 4 in a five-slot list passes null. The host is called even
                        // when isAvailable is false.
                        if (itemsListFiltered.size() > (position + 1)) {
                            nextTimeData = itemsListFiltered.get(position + 1);
                        }
                        serviceListActivity.selectTime(itemsListFiltered.get(position), nextTimeData, isAvailable);
                    }else if(bookServiceListActivity != null) {
                        Datum nextTimeData = null;
                        if (itemsListFiltered.size() > (position + 1)) {
                            nextTimeData = itemsListFiltered.get(position + 1);
                        }
                        bookServiceListActivity.selectTime(itemsListFiltered.get(position), nextTimeData, isAvailable);
                    }else if(modifyAppointmentActivity != null) {
                        Datum nextTimeData = null;
                        if (itemsListFiltered.size() > (position + 1)) {
                            nextTimeData = itemsListFiltered.get(position + 1);
                        }
                        modifyAppointmentActivity.selectTime(itemsListFiltered.get(position), nextTimeData, isAvailable);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return itemsListFiltered !=null?itemsListFiltered.size():0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView btnbook;

        public ViewHolder(View itemView) {
            super(itemView);
            btnbook = (TextView) itemView.findViewById(R.id.txtbooknow);
        }
    }
}
