/*
 * Shows a list of professionals and lets the user pick one by tapping its image. Each constructor
 * takes one of three host screens. Whichever host is non-null supplies the Glide context and
 * receives reloadProfData when the selection changes. The selection is kept in each Datum's
 * isSelected flag, on the caller's own objects, not in the adapter. A tap clears every flag, sets
 * the tapped one and rebinds all rows so the card colors follow.
 */
package com.drasalor.booksalonandspa.adapter.salonadapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.api.model.selectprofessional.Datum;
import com.drasalor.booksalonandspa.ui.activity.appointment.ModifyAppointmentActivity;
import com.drasalor.booksalonandspa.ui.activity.packages.services.ServicePackageListActivity;
import com.drasalor.booksalonandspa.ui.activity.servicebook.BookServiceListActivity;

import java.util.List;

public class ProfessionalAdapter extends RecyclerView.Adapter<ProfessionalAdapter.ViewHolder> {

    private List<Datum> items;
    /**
     * The list that every bind, count and tap reads. It is the caller's list itself, not a copy,
     * so isSelected changes show up in the caller's objects.
     */
    private List<Datum> itemsListFiltered;
    private int itemLayout;
    ServicePackageListActivity serviceListActivity;
    BookServiceListActivity bookServiceListActivity;
    ModifyAppointmentActivity modifyAppointmentActivity;
    private String type = "";

    /**
     * Each constructor sets exactly one of the three host references and leaves the other two
     * null. That null check is how binding and clicks pick the host.
     */
    public ProfessionalAdapter(List<Datum> items, int itemLayout, ModifyAppointmentActivity modifyAppointmentActivity, String type) {
        this.items = items;
        this.type = type;
        this.itemsListFiltered = items;
        this.itemLayout = itemLayout;
        this.modifyAppointmentActivity = modifyAppointmentActivity;
    }

    public ProfessionalAdapter(List<Datum> items, int itemLayout, ServicePackageListActivity serviceListActivity, String type) {
        this.items = items;
        this.type = type;
        this.itemsListFiltered = items;
        this.itemLayout = itemLayout;
        this.serviceListActivity = serviceListActivity;
    }


    public ProfessionalAdapter(List<Datum> items, int itemLayout, BookServiceListActivity bookServiceListActivity, String type) {
        this.items = items;
        this.type = type;
        this.itemsListFiltered = items;
        this.itemLayout = itemLayout;
        this.bookServiceListActivity = bookServiceListActivity;
    }

    /**
     * Replaces the list and redraws every row. Any selection comes from the isSelected flags
     * already on the new items.
     */
    public void updateProfessionalList(List<Datum> items) {
        this.items = items;
        this.itemsListFiltered = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Datum model = itemsListFiltered.get(position);
        // An empty designation is hidden with GONE, so the row takes no blank space for it.
        if (model.getDesignation() != null && model.getDesignation().length() > 0) {
            holder.txtdesignation.setVisibility(View.VISIBLE);
            holder.txtdesignation.setText(model.getDesignation());
        } else {
            holder.txtdesignation.setVisibility(View.GONE);
        }
        holder.txtname.setText(model.getUsername());

        // Only the start time decides whether the range shows; the end time is appended as is,
        // e.g. "10:00 - 18:00".
        if (model.getStartTime() != null && model.getStartTime().length() > 0) {
            holder.txtprice.setVisibility(View.VISIBLE);
            holder.txtprice.setText(model.getStartTime() + " - " + model.getEndTime());
        } else {
            holder.txtprice.setVisibility(View.GONE);
        }

        // Both branches must set the color because a recycled holder keeps the previous row's
        // background.
        if (model.isSelected) {
            holder.cart.setCardBackgroundColor(Color.parseColor("#f75854"));
        } else {
            holder.cart.setCardBackgroundColor(Color.parseColor("#DDDDDD"));
        }

        // Hosts are tried in a fixed order, and the first non-null one ties the image request to
        // that activity's lifecycle. The professional icon is both the placeholder and the error
        // image. If no host is set, no image is loaded.
        if (serviceListActivity != null) {
            Glide.with(serviceListActivity).load(model.getImage())
                    .apply(RequestOptions
                            .centerCropTransform()
                            .placeholder(R.mipmap.ic_professional)
                            .error(R.mipmap.ic_professional)
                            .priority(Priority.HIGH))
                    .into(holder.ivimage);
        } else if (bookServiceListActivity != null) {
            Glide.with(bookServiceListActivity).load(model.getImage())
                    .apply(RequestOptions
                            .centerCropTransform()
                            .placeholder(R.mipmap.ic_professional)
                            .error(R.mipmap.ic_professional)
                            .priority(Priority.HIGH))
                    .into(holder.ivimage);
        } else if (modifyAppointmentActivity != null) {
            Glide.with(modifyAppointmentActivity).load(model.getImage())
                    .apply(RequestOptions
                            .centerCropTransform()
                            .placeholder(R.mipmap.ic_professional)
                            .error(R.mipmap.ic_professional)
                            .priority(Priority.HIGH))
                    .into(holder.ivimage);
        }

        holder.ivimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because the row may have moved since binding.
                // NO_POSITION means the row is being removed or laid out again, so the tap is
                // ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // Tapping the row that is already selected does nothing. Otherwise all flags are
                // cleared first, so at most one stays set: with A selected and B tapped, only B
                // ends up flagged.
                if (!itemsListFiltered.get(adapterPosition).isSelected) {
                    for (int i = 0; i < itemsListFiltered.size(); i++) {
                        itemsListFiltered.get(i).isSelected = false;
                    }
                    itemsListFiltered.get(holder.getAdapterPosition()).isSelected = true;
                    // A full refresh is needed because the previously selected row, wherever it
                    // is, must also lose its color.
                    notifyDataSetChanged();
                    // The host is told which professional was picked, using the same host order as
                    // the image branch.
                    if (serviceListActivity != null) {
                        serviceListActivity.reloadProfData(itemsListFiltered.get(position));
                    } else if (bookServiceListActivity != null) {
                        bookServiceListActivity.reloadProfData(itemsListFiltered.get(position));
                    } else if (modifyAppointmentActivity != null) {
                        modifyAppointmentActivity.reloadProfData(itemsListFiltered.get(position));
                    }
                }

            }
        });

        // Stores the bound item as the row view's tag so it can be read back from the view.
        holder.itemView.setTag(model);
    }


    @Override
    public int getItemCount() {
        return itemsListFiltered.size();
    }


    /**
     * Caches the row's views; cart is the card whose background shows the selection.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtname, txtdesignation, txtprice;
        public ImageView ivimage;
        CardView cart;

        public ViewHolder(View v) {
            super(v);

            txtname = (TextView) v.findViewById(R.id.txtname);
            txtprice = (TextView) v.findViewById(R.id.txtprice);
            txtdesignation = (TextView) v.findViewById(R.id.txtdesignation);
            ivimage = (ImageView) v.findViewById(R.id.ivimage);
            cart = (CardView) v.findViewById(R.id.cart);

        }
    }
}
