/*
 * Feeds a RecyclerView with one row per service of a package and styles each row by its status.
 * The list and a flag for express booking come in through the constructor, and updateServiceList
 * can later swap the list and redraw every row. onBindViewHolder turns each service into a name, a
 * status style, a time line and a duration text. A tap on a row hands the service, its position
 * and that duration text to the hosting ServicePackageListActivity.
 */
package com.drasalor.booksalonandspa.ui.activity.packages.services;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.ui.activity.packages.model.PackageDetailResponse;

import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ViewHolder> {

    /**
     * Backing list for every row. getItemCount, onBindViewHolder and the click listener all read
     * the current reference, so after updateServiceList they see the new list.
     */
    private List<PackageDetailResponse.Data.Service> itemsListFiltered;
    Activity act;
    /**
     * When true, scheduled rows show only the slot and never the professional's name.
     */
    private boolean isExpressBooking;

    public ServiceAdapter(List<PackageDetailResponse.Data.Service> itemsListFiltered, Activity act,
                          boolean isExpressBooking) {
        this.itemsListFiltered = itemsListFiltered;
        this.act = act;
        this.isExpressBooking = isExpressBooking;
    }

    /**
     * Stores the given reference as it is, without copying it, then asks the RecyclerView to
     * rebind every row, since no finer change range is known.
     */
    public void updateServiceList(List<PackageDetailResponse.Data.Service> updateServiceList) {
        this.itemsListFiltered = updateServiceList;
        notifyDataSetChanged();
    }


    // Create new views (invoked by the layout manager)
    @Override
    public ServiceAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // create a new view
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_service_item, viewGroup, false);
        ServiceAdapter.ViewHolder vh = new ServiceAdapter.ViewHolder(v);
        return vh;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ServiceAdapter.ViewHolder holder, int position) {
        // Each branch below sets the row's background, alpha, enabled and clickable flags, the
        // label text and colour, the time text and the tick's visibility. Holders are recycled, so
        // a property left unset would keep its value from whichever service the holder showed
        // before.
        PackageDetailResponse.Data.Service itemFiltered = itemsListFiltered.get(position);
        holder.tv_service_name.setText(itemFiltered.getSubservice());
        if (itemFiltered.serviceStatus == PackageDetailResponse.ServiceStatus.ENABLE) {
            holder.layout_service_item.setBackgroundColor(ContextCompat.getColor(act, R.color.select_service_bg));
            holder.layout_service_item.setAlpha(1f);
            holder.layout_service_item.setEnabled(true);
            holder.layout_service_item.setClickable(true);
            holder.iv_confirmed.setVisibility(View.GONE);
            holder.scheduleOrEdit.setText(act.getString(R.string.schedule));
            holder.scheduleOrEdit.setTextColor(ContextCompat.getColor(act, R.color.add_more_red));
            holder.tv_time.setText(act.getString(R.string.not_schedule));
        } else if (itemFiltered.serviceStatus == PackageDetailResponse.ServiceStatus.DISABLE) {
            holder.layout_service_item.setBackgroundColor(ContextCompat.getColor(act, R.color.white));
            holder.layout_service_item.setAlpha(0.8f);
            holder.layout_service_item.setEnabled(false);
            holder.layout_service_item.setClickable(false);
            holder.tv_time.setText(act.getString(R.string.not_schedule));
            holder.scheduleOrEdit.setText("");
            holder.scheduleOrEdit.setTextColor(ContextCompat.getColor(act, R.color.grey_border_dark));
            holder.iv_confirmed.setVisibility(View.GONE);
        } else {
            holder.layout_service_item.setBackgroundColor(ContextCompat.getColor(act, R.color.white));
            holder.layout_service_item.setAlpha(1f);
            holder.layout_service_item.setEnabled(true);
            holder.layout_service_item.setClickable(true);
            holder.scheduleOrEdit.setText(act.getString(R.string.edit));
            holder.scheduleOrEdit.setTextColor(ContextCompat.getColor(act, R.color.add_more_red));
            holder.iv_confirmed.setVisibility(View.VISIBLE);

            if (isExpressBooking) {
                holder.tv_time.setText(itemFiltered.getSlot());
            } else {
                // A non-empty professional name is placed before the slot, giving "name, slot".
                // getProfessional() must not return null here, or length() throws.
                if (itemFiltered.getProfessional().length() > 0) {
                    holder.tv_time.setText(itemFiltered.getProfessional() + ", " + itemFiltered.getSlot());
                } else {
                    holder.tv_time.setText(itemFiltered.getSlot());
                }
            }
        }
        // Integer.parseInt throws NumberFormatException when either estimate string is null or not
        // a whole number, so both must hold plain digits.
        int hour = Integer.parseInt(itemFiltered.getEstimatedHour());
        int mins = Integer.parseInt(itemFiltered.getEstimatedMinutes());
        // Carries whole hours out of the minutes. For example, hour 1 and mins 90 become hour 2
        // and mins 30.
        if (mins >= 60) {
            hour += mins / 60;
            mins = mins % 60;
        }
        // With hour 2 and mins 30 the text is "Duration: 2 hour 30 mins". With hour 0 and mins 45
        // it is "Duration: 45 mins". Whole hours, including 0 hour and 0 mins, fall to the last
        // branch, giving for example "Duration: 0 hour ".
        if (hour > 0 && mins > 0) {
            holder.tv_duration.setText("Duration: " + hour + " hour " + mins + " mins");
        } else if (hour == 0 && mins > 0) {
            holder.tv_duration.setText("Duration: " + mins + " mins");
        } else {
            holder.tv_duration.setText("Duration: " + hour + " hour ");
        }


        // Keeps the bound service on the row view, so code holding only the view can reach its
        // data.
        holder.itemView.setTag(itemFiltered);
        // Casts act to ServicePackageListActivity, so the adapter only works when built with that
        // activity. The listener uses the position captured at bind time and the duration text
        // just set above.
        holder.layout_service_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ServicePackageListActivity) act).dialogProfessional(itemsListFiltered.get(position), position, holder.tv_duration.getText().toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemsListFiltered.size();
    }

    // Provide a reference to the views for each data item
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The row's child views are looked up once, when the holder is created, so that binding
         * can reuse them.
         */
        public TextView scheduleOrEdit, tv_service_name,
                tv_duration, tv_time;
        public LinearLayout layout_service_item;
        public ImageView iv_confirmed;

        public ViewHolder(View v) {
            super(v);
            scheduleOrEdit = v.findViewById(R.id.scheduleOrEdit);
            tv_service_name = v.findViewById(R.id.tv_service_name);
            tv_duration = v.findViewById(R.id.tv_duration);
            tv_time = v.findViewById(R.id.tv_time);
            layout_service_item = v.findViewById(R.id.layout_service_item);
            iv_confirmed = v.findViewById(R.id.iv_confirmed);
        }
    }
}
