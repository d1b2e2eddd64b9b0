/*
 * Shows saved locations as rows of a RecyclerView and reports a tapped row to a
 * LocationSelectionListener. The list passed to the constructor is held as given and read directly
 * by getItemCount and onBindViewHolder. Each bind sets the row's label, its divider visibility and
 * a click listener that forwards that row's SavedLocation.
 */
package com.drasalor.booksalonandspa.adapter.homescreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.data.SavedLocation;

import java.util.List;

public class SavedLocationAdapter extends RecyclerView.Adapter<SavedLocationAdapter.ViewHolder> {
    private final String TAG = "SavedLocationAdapter";
    private Context mContext;


    /**
     * May be null; rows still bind, but taps then do nothing.
     */
    private LocationSelectionListener mLocationSelectionListener;


    private List<SavedLocation> mLocationList;


    public SavedLocationAdapter(Context activity, List<SavedLocation> mLocationList, LocationSelectionListener locationSelectionListener) {
        try {
            this.mContext = activity;
            this.mLocationList = mLocationList;
            this.mLocationSelectionListener = locationSelectionListener;
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_locations, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The lambda captures the position at bind time and reports the item at that index when
        // tapped. The listener sits on layout_loc_item rather than on the whole item view.
        holder.layout_loc_item.setOnClickListener(view -> {
            if (mLocationSelectionListener != null) {
                mLocationSelectionListener.onLocationSelected(mLocationList.get(position));
            }
        });
        holder.txt_location_label.setText(mLocationList.get(position).getLocationName());
        // Hides the divider only under the last row, so separators fall between rows: with three
        // locations, rows 0 and 1 show it and row 2 hides it. The else branch restores the
        // divider, because a recycled holder may last have been bound as the last row.
        if ((position == mLocationList.size() - 1)) {
            holder.view_divider.setVisibility(View.GONE);
        } else {
            holder.view_divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mLocationList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ConstraintLayout layout_loc_item;
        private final TextView txt_location_label;
        private final View view_divider;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            layout_loc_item = itemView.findViewById(R.id.layout_loc_item);
            txt_location_label = itemView.findViewById(R.id.txt_location_label);
            view_divider = itemView.findViewById(R.id.view_divider);
        }
    }

    /**
     * Receives the SavedLocation object taken straight from the adapter's list.
     */
    public interface LocationSelectionListener {
        void onLocationSelected(SavedLocation location);
    }
}
