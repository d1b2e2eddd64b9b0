/*
 * Lists bank offers in a RecyclerView using a row layout chosen by the caller. Each row shows the
 * model's desc and a fixed "APPLY" label, and stores the BankModel as the item view's tag.
 */
package com.drasalor.booksalonandspa.adapter.salonadapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.api.model.BankModel;

import java.util.List;

public class BankOfferAdapter extends RecyclerView.Adapter<BankOfferAdapter.ViewHolder> {

    Activity act;
    private List<BankModel> items;
    private List<BankModel> itemsListFiltered;
    /**
     * Layout resource inflated for every row; it must contain txtoffer and txtloc, or those fields
     * are null and binding throws.
     */
    private int itemLayout;


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtoffer;
        public TextView txtloc;
        public ImageView ivoffer;


        public ViewHolder(View v) {
            super(v);

            txtoffer = v.findViewById(R.id.txtoffer);
            txtloc = v.findViewById(R.id.txtloc);
            ivoffer = v.findViewById(R.id.ivoffer);
        }
    }

    public BankOfferAdapter(List<BankModel> items, int itemLayout, Activity act) {
        this.items = items;
        // Both fields point at the same list, and counting and binding read itemsListFiltered.
        this.itemsListFiltered = items;
        this.itemLayout = itemLayout;
        this.act = act;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params while leaving the attaching to RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final BankModel item = itemsListFiltered.get(position);

        holder.txtoffer.setText(item.desc);
        holder.txtloc.setText("APPLY");

        // Lets code that holds the row view get back its BankModel.
        holder.itemView.setTag(item);
    }


    @Override
    public int getItemCount() {
        return itemsListFiltered.size();
    }

}
