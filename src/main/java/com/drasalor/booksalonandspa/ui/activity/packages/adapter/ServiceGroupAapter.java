/*
 * Shows service groups as toggleable chips in a RecyclerView and keeps the ids of the selected
 * groups in the public catIds list. The constructor copies the given ids into catIds.
 * onBindViewHolder paints a row red with white text when its id is in that list, and gray
 * otherwise. A click flips the row between the two looks and adds or removes its id. Callers read
 * catIds to learn the current selection. The data list is stored by reference, so callers call
 * refresh after changing it.
 */
package com.drasalor.booksalonandspa.ui.activity.packages.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.ui.activity.packages.model.ServiceGroupResponse;

import java.util.ArrayList;
import java.util.List;

public class ServiceGroupAapter extends RecyclerView.Adapter<ServiceGroupAapter.ViewHolder> {

    private Context mContext;
    /**
     * Selection state that callers read. It starts as a copy of the ids passed in, so toggling
     * rows never changes the caller's own list.
     */
    public ArrayList<String> catIds = new ArrayList<>();
    /**
     * The list shown, held as the same object the caller passed. Changes the caller makes to it
     * appear after refresh.
     */
    private List<ServiceGroupResponse.Datum> itemsListFiltered;

    public ServiceGroupAapter(Context context, List<ServiceGroupResponse.Datum> datumS, ArrayList<String> serviceGroupIds) {
        this.mContext = context;
        this.itemsListFiltered = datumS;
        catIds.addAll(serviceGroupIds);

    }

    /**
     * Redraws every row. Binding rebuilds each row's look from catIds, so selections made by
     * clicking survive the redraw.
     */
    public void refresh() {
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_service_group_itejm, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        try {
            holder.tv_service_group.setText(itemsListFiltered.get(position).getTitle());
            // The look comes from catIds, not from the view's previous state, because a recycled
            // holder still carries the colors of the row it showed before.
            if (catIds.contains(itemsListFiltered.get(position).getId())) {
                holder.tv_service_group.setBackgroundResource(R.drawable.red_filter_bg);
                holder.tv_service_group.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.tv_service_group.setBackgroundResource(R.drawable.filter_bg);
                holder.tv_service_group.setTextColor(mContext.getResources().getColor(R.color.hint_gray));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.tv_service_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle selection based on the current background drawable
                Drawable drawable = holder.tv_service_group.getBackground();
                // A row counts as unselected when its background shares a constant state with a
                // freshly loaded filter_bg. Any other background, such as red_filter_bg, is
                // treated as selected and gets switched off.
                if (drawable.getConstantState().equals(mContext.getResources().getDrawable(R.drawable.filter_bg).getConstantState())) {
                    holder.tv_service_group.setBackgroundResource(R.drawable.red_filter_bg);
                    holder.tv_service_group.setTextColor(mContext.getResources().getColor(R.color.white));
                    // The contains check keeps catIds free of duplicates, so the single remove in
                    // the other branch is enough to deselect. The holder's current adapter
                    // position is used because the bound position can be stale after items move.
                    if (!catIds.contains(itemsListFiltered.get(holder.getAdapterPosition()).getId())) {
                        catIds.add(itemsListFiltered.get(holder.getAdapterPosition()).getId());
                    }
                } else {
                    holder.tv_service_group.setBackgroundResource(R.drawable.filter_bg);
                    holder.tv_service_group.setTextColor(mContext.getResources().getColor(R.color.hint_gray));
                    catIds.remove(itemsListFiltered.get(holder.getAdapterPosition()).getId());
                }
            }
        });
    }

    @Override

    public int getItemCount() {
        try {
            // A null list throws here and is reported as zero rows.
            return itemsListFiltered.size();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Caches the row's views once at creation, so binding does not look them up again on every
     * scroll.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutSelector;
        TextView tv_service_group;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.layoutSelector = itemView.findViewById(R.id.layoutSelector);
            this.tv_service_group = itemView.findViewById(R.id.tv_service_group);
        }
    }
}
