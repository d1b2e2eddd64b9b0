/*
 * Shows the services in a cart as a list, followed by one extra footer row with the total
 * estimated time. getItemCount reports one more row than the list holds, and onBindViewHolder
 * treats the position equal to the list size as that footer. Every row inflates the same layout,
 * which holds both a service block (ll1) and a total block (ll2), and binding shows one and hides
 * the other. The total comes from the time string passed to the constructor, read as a count of
 * minutes.
 */
package com.drasalor.booksalonandspa.adapter.salonadapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.api.model.servicelistmodel.Datum;
import com.drasalor.booksalonandspa.utill.Utils;

import java.util.List;

public class ServiceCartAdap extends RecyclerView.Adapter<ServiceCartAdap.ViewHolder> {

	Activity act;
	private List<Datum> items;
	private List<Datum> itemsListFiltered;
	private int itemLayout;
	String time;

	public ServiceCartAdap(List<Datum> items, int itemLayout, Activity act,String time) {
		this.items = items;
		this.itemsListFiltered = items;
		this.itemLayout = itemLayout;
		this.act = act;
		this.time=time;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int pos) {
		final int position = pos;

		// The extra last row shows the total estimated time
		if(position==itemsListFiltered.size()){
			// time must be a whole number of minutes written as a decimal string, and this branch
			// sits outside the try, so a non-numeric value throws here; for "135" the footer reads
			// "2 hour 15 mins".
			int hrs=Integer.parseInt(time)/60;
			int minu=Integer.parseInt(time)%60;
			holder.txtesttime.setText(hrs+" hour "+minu+" mins");
			// The footer row is tagged with the raw time string, whereas service rows below are
			// tagged with their Datum.
			holder.itemView.setTag(time);
			// Both blocks are set on every bind because a recycled holder may last have shown the
			// other kind of row.
			holder.ll1.setVisibility(View.GONE);
			holder.ll2.setVisibility(View.VISIBLE);
		}else {
			try {
				final Datum item = itemsListFiltered.get(position);
				holder.ll1.setVisibility(View.VISIBLE);
				holder.ll2.setVisibility(View.GONE);

				holder.txtname.setText(item.getService());
				holder.txtprice.setText("AED " + Utils.getConvertPriceString(item.getSelectedPrice()));

				// Picks the duration text by string comparison with "0": hour "1" and minutes "30"
				// give "1 hour:30 minute", hour "2" and minutes "0" give "2 hour", and any other
				// mix, including hour "0" or both "0", shows minutes only.
				if (!item.getEstimatedMinutes().equalsIgnoreCase("0") && !item.getEstimatedHour().equalsIgnoreCase("0")) {
					holder.txtduration.setText(item.getEstimatedHour() + " hour:" + item.getEstimatedMinutes() + " minute");
				} else if (!item.getEstimatedHour().equalsIgnoreCase("0") && item.getEstimatedMinutes().equalsIgnoreCase("0")) {
					holder.txtduration.setText(item.getEstimatedHour() + " hour");
				} else {
					holder.txtduration.setText(item.getEstimatedMinutes() + " minute");
				}
				holder.itemView.setTag(item);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public int getItemCount() {
		// The extra row is the total footer, so even an empty list shows one row.
		return itemsListFiltered.size()+1;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView txtprice, txtname, txtduration,txtesttime;
		public LinearLayout ll1,ll2;

		public ViewHolder(View v) {
			super(v);
			txtname = (TextView) v.findViewById(R.id.txtname);
			txtprice = (TextView) v.findViewById(R.id.txtprice);
			txtduration = (TextView) v.findViewById(R.id.txtduration);
			txtesttime = (TextView) v.findViewById(R.id.txtesttime);
			ll1 = (LinearLayout) v.findViewById(R.id.ll1);
			ll2 = (LinearLayout) v.findViewById(R.id.ll2);
		}
	}
}
