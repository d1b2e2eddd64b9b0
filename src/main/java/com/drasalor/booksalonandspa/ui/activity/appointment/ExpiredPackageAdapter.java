/*
 * Lists packages as expired cards, one Datum per row, each with package name, address, salon name,
 * a fixed "Expired" label and an image loaded by Glide. The caller passes in the row layout, and
 * the ViewHolder looks up views by fixed ids, so that layout must contain them. The count given at
 * construction decides whether the whole list or only its first item is shown. The list is held by
 * reference: refreshData replaces it, appendData grows it, and both redraw every row.
 */
package com.drasalor.booksalonandspa.ui.activity.appointment;

import android.app.Activity;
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

import java.util.List;

public class ExpiredPackageAdapter extends RecyclerView.Adapter<ExpiredPackageAdapter.ViewHolder> {
    private List<Datum> itemsListFiltered;
    /**
     * Layout resource inflated for each row; it must contain every id the ViewHolder looks up.
     */
    private int itemLayout;

    Activity act;
    /**
     * Above 1 shows the whole list; 1 or less caps the adapter at one row.
     */
    private int count;

    public ExpiredPackageAdapter(List<Datum> items, int itemLayout, Activity act, int count) {
        this.itemsListFiltered = items;
        this.itemLayout = itemLayout;
        this.act = act;
        this.count = count;
    }

    public void refreshData(List<Datum> itemModelsNew) {
        itemsListFiltered = itemModelsNew;
        notifyDataSetChanged();
    }

    /**
     * Adds to the list currently held, which is the object the caller passed in, so the caller's
     * list grows too.
     */
    public void appendData(List<Datum> itemModelsNew) {
        itemsListFiltered.addAll(itemModelsNew);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(itemLayout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Datum item = itemsListFiltered.get(position);
        holder.txtPackageName.setText(item.getPackageName());
        holder.txtLocation.setText(item.getAddress());
        holder.txtSalonName.setText(item.getSaloonName());
        // The label is fixed text; no date from the item is used here.
        holder.txtValid.setText("Expired");
        // Loads the item's image cropped to fill the view, showing the placeholder while it loads
        // and when the load fails; HIGH priority asks Glide to serve it ahead of lower-priority
        // requests.
        Glide.with(act)
                .load(item.getImage())
                .apply(RequestOptions
                        .centerCropTransform()
                        .placeholder(R.mipmap.place_holder)
                        .error(R.mipmap.place_holder)
                        .priority(Priority.HIGH))
                .into(holder.ivoffer);

        // The buy action is hidden on every expired row.
        holder.tv_buy.setVisibility(View.GONE);
        holder.rlroot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        holder.tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        // Example: count 5 with 3 items shows 3 rows, and count 1 with 3 items shows only the
        // first. With count 1 or less, position 0 is always bound, so the list must hold at least
        // one item.
        if (count > 1) {
            return itemsListFiltered.size();
        } else {
            return 1;
        }
    }

    /**
     * The cast for each view happens once, when the holder is created, so a layout whose view
     * types differ fails there rather than during a bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtPackageName, txtValid, txtdate, txtSalonName, txtLocation, tv_buy;
        public ImageView ivoffer;
        public RelativeLayout rlroot;

        public ViewHolder(View itemView) {
            super(itemView);
            txtPackageName = (TextView) itemView.findViewById(R.id.txtPackageName);
            txtValid = (TextView) itemView.findViewById(R.id.txtValid);
            txtdate = (TextView) itemView.findViewById(R.id.txtdate);
            txtSalonName = (TextView) itemView.findViewById(R.id.txtSalonName);
            txtLocation = (TextView) itemView.findViewById(R.id.txtLocation);
            tv_buy = (TextView) itemView.findViewById(R.id.tv_buy);
            ivoffer = (ImageView) itemView.findViewById(R.id.ivoffer);
            rlroot = (RelativeLayout) itemView.findViewById(R.id.rlroot);

        }
    }

}
