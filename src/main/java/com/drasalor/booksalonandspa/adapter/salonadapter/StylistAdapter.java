/*
 * Binds a list of professionals to rows showing username, designation and a photo, one row per
 * list entry. Each row inflates the layout id given to the constructor, and its root view is
 * tagged with the bound Professional so code handling the row can get it back.
 */
package com.drasalor.booksalonandspa.adapter.salonadapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.api.model.salondetailmodel.Professional;

import java.util.List;

public class StylistAdapter extends RecyclerView.Adapter<StylistAdapter.ViewHolder> {

	Activity act;
	private List<Professional> items;
	private List<Professional> itemsListFiltered;
	private int itemLayout;

	public StylistAdapter(List<Professional> items, int itemLayout, Activity act) {
		this.items = items;
		this.itemsListFiltered = items;
		this.itemLayout = itemLayout;
		this.act = act;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int pos) {
		final int position = pos;
		final Professional item = itemsListFiltered.get(position);

		holder.txtdesignation.setText(item.getDesignation());
		holder.txtname.setText(item.getUsername());


		// Glide ties the load to the activity's lifecycle, center-crops the image, and shows the
		// noimgcicle drawable while loading and when loading fails.
		Glide.with(act).load(item.getImage()).apply(RequestOptions.centerCropTransform().placeholder(R.drawable.noimgcicle).error(R.drawable.noimgcicle).priority(Priority.HIGH)).into(holder.ivimage);


		holder.itemView.setTag(item);
	}

	@Override
	public int getItemCount() {
		// There is no header or footer row, so the count equals the list size and an empty list
		// shows nothing.
		return itemsListFiltered.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView txtname, txtdesignation;
		public ImageView ivimage;

		public ViewHolder(View v) {
			super(v);
			txtname = (TextView) v.findViewById(R.id.txtname);
			txtdesignation = (TextView) v.findViewById(R.id.txtdesignation);
			ivimage = (ImageView) v.findViewById(R.id.ivimage);
		}
	}
}
