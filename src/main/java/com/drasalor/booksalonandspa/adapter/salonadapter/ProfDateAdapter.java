/*
 * Lists dates as cells, each with a three-letter day name and a formatted date. The cell whose
 * date equals tempSelectedDate is drawn red and bold, and the rest are gray. A tap on a working
 * day stores that date in tempSelectedDate and marks only that Date as isSelected. It then rebinds
 * every row so the highlight moves, and asks the hosting activity to reload time slots for that
 * date. The host must be a BookServiceListActivity, a ModifyAppointmentActivity or a
 * ServicePackageListActivity, and only the first two also receive the tapped position.
 * updateDateList swaps in new data but keeps the stored selection.
 */
package com.drasalor.booksalonandspa.adapter.salonadapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.api.model.profdates.Date;
import com.drasalor.booksalonandspa.ui.activity.appointment.ModifyAppointmentActivity;
import com.drasalor.booksalonandspa.ui.activity.packages.services.ServicePackageListActivity;
import com.drasalor.booksalonandspa.ui.activity.servicebook.BookServiceListActivity;
import com.drasalor.booksalonandspa.utill.Utils;

import java.util.List;

public class ProfDateAdapter extends RecyclerView.Adapter<ProfDateAdapter.ViewHolder> {

    /**
     * After construction and after updateDateList, items and itemsListFiltered refer to the same
     * list. Only itemsListFiltered is read when binding, counting and handling taps.
     */
    private List<Date> items;
    private int itemLayout;
    /**
     * Host activity. Its runtime type picks which reloadTime is called on a tap, and its resources
     * supply the red and gray colors.
     */
    Activity cact;
    private List<Date> itemsListFiltered;
    public int selectedPosition = 0;
    /**
     * Date string of the highlighted cell, compared case-insensitively with each Date's getDate().
     * Every tap on a working day overwrites it. When it is null, every cell is drawn gray with no
     * highlight. Because it is public, it can be set from outside before a refresh to highlight a
     * date without a tap.
     */
    public String tempSelectedDate = "";

    /**
     * The list is held by reference, so later changes the caller makes to it appear on the next
     * rebind. It must not be null, because getItemCount calls size() on it.
     */
    public ProfDateAdapter(List<Date> items, int itemLayout, Activity cact) {
        this.items = items;
        this.itemsListFiltered = items;
        this.itemLayout = itemLayout;
        this.cact = cact;
    }

    /**
     * Replaces the data and redraws every row. tempSelectedDate is left as it was, so if the new
     * list holds the same date string, that cell is highlighted again.
     */
    public void updateDateList(List<Date> newList) {
        this.items = newList;
        this.itemsListFiltered = newList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Holders are never recycled, so each row is bound into its own inflated view. Styles set
        // for one date, such as a bold typeface or a visible offer icon, cannot carry over into
        // another date's row.
        holder.setIsRecyclable(false);
        final Date item = itemsListFiltered.get(position);
        String formatedDate = Utils.CartDateDialogFormat(item.getDate());
        holder.btnbook.setText(formatedDate);
        // The day name is cut to its first three characters, e.g. "Monday" becomes "Mon". A day
        // string shorter than three characters throws StringIndexOutOfBoundsException here.
        holder.txtname.setText(item.getDay().substring(0, 3));

        // On working days the matching date gets the red line background with red bold text, and
        // the other dates get the white background with Color.GRAY text at full opacity. The three
        // host branches below apply identical styles and differ only in how they set the offer
        // icon.
        if (itemsListFiltered.get(position).getWorking().equalsIgnoreCase("Yes")) {
            if (cact instanceof BookServiceListActivity) {
                if (tempSelectedDate != null) {
                    if (tempSelectedDate.equalsIgnoreCase(item.getDate())) {
                        holder.btnbook.setBackgroundResource(R.drawable.date_background_line);
                        holder.btnbook.setTextColor(Color.RED);
                        holder.txtname.setTextColor(cact.getResources().getColor(R.color.red));
                        holder.txtname.setAlpha((float) 1.0);
                        holder.txtname.setTypeface(null, Typeface.BOLD);
                        holder.btnbook.setTypeface(null, Typeface.BOLD);
                    } else {
                        holder.offerIcon.setVisibility(View.GONE);
                        holder.btnbook.setBackgroundResource(R.drawable.date_background_line_white);
                        holder.btnbook.setTextColor(Color.GRAY);
                        holder.txtname.setTextColor(Color.GRAY);
                        holder.txtname.setAlpha((float) 1.0);
                    }
                } else {
                    holder.btnbook.setBackgroundResource(R.drawable.date_background_line_white);
                    holder.btnbook.setTextColor(Color.GRAY);
                    holder.txtname.setTextColor(Color.GRAY);
                    holder.txtname.setAlpha((float) 1.0);
                }
            } else if (cact instanceof ModifyAppointmentActivity) {
                if (tempSelectedDate != null) {
                    if (tempSelectedDate.equalsIgnoreCase(item.getDate())) {
                        holder.btnbook.setBackgroundResource(R.drawable.date_background_line);
                        holder.btnbook.setTextColor(Color.RED);
                        holder.txtname.setTextColor(cact.getResources().getColor(R.color.red));
                        holder.txtname.setAlpha((float) 1.0);
                        holder.txtname.setTypeface(null, Typeface.BOLD);
                        holder.btnbook.setTypeface(null, Typeface.BOLD);
                        if (item.getOffer() == null || item.getOffer().isEmpty()) {
                            holder.offerIcon.setVisibility(View.GONE);
                        } else {
                            holder.offerIcon.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.btnbook.setBackgroundResource(R.drawable.date_background_line_white);
                        holder.btnbook.setTextColor(Color.GRAY);
                        holder.txtname.setTextColor(Color.GRAY);
                        holder.txtname.setAlpha((float) 1.0);
                    }
                } else {
                    holder.btnbook.setBackgroundResource(R.drawable.date_background_line_white);
                    holder.btnbook.setTextColor(Color.GRAY);
                    holder.txtname.setTextColor(Color.GRAY);
                    holder.txtname.setAlpha((float) 1.0);
                }
            } else {
                if (tempSelectedDate != null) {
                    if (tempSelectedDate.equalsIgnoreCase(item.getDate())) {
                        holder.btnbook.setBackgroundResource(R.drawable.date_background_line);
                        holder.btnbook.setTextColor(Color.RED);
                        holder.txtname.setTextColor(cact.getResources().getColor(R.color.red));
                        holder.txtname.setAlpha((float) 1.0);
                        holder.txtname.setTypeface(null, Typeface.BOLD);
                        holder.btnbook.setTypeface(null, Typeface.BOLD);
                        if (item.getOffer() == null || item.getOffer().isEmpty()) {
                            holder.offerIcon.setVisibility(View.GONE);
                        } else {
                            holder.offerIcon.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.btnbook.setBackgroundResource(R.drawable.date_background_line_white);
                        holder.btnbook.setTextColor(Color.GRAY);
                        holder.txtname.setTextColor(Color.GRAY);
                        holder.txtname.setAlpha((float) 1.0);
                    }
                } else {
                    holder.btnbook.setBackgroundResource(R.drawable.date_background_line_white);
                    holder.btnbook.setTextColor(Color.GRAY);
                    holder.txtname.setTextColor(Color.GRAY);
                    holder.txtname.setAlpha((float) 1.0);
                }
            }
            // This runs after the host branches for every working day, so it alone decides the
            // final offer icon visibility. A null or empty offer hides the icon and any other text
            // shows it.
            if (item.getOffer() == null || item.getOffer().isEmpty()) {
                holder.offerIcon.setVisibility(View.GONE);
            } else {
                holder.offerIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (cact instanceof BookServiceListActivity) {
                if (tempSelectedDate != null) {
                    if (tempSelectedDate.equalsIgnoreCase(item.getDate())) {
                        holder.btnbook.setBackgroundResource(R.drawable.date_background_line);
                        holder.btnbook.setTextColor(Color.RED);
                        holder.txtname.setTextColor(cact.getResources().getColor(R.color.red));
                        holder.txtname.setAlpha((float) 1.0);
                        holder.txtname.setTypeface(null, Typeface.BOLD);
                        holder.btnbook.setTypeface(null, Typeface.BOLD);
                    } else {
                        holder.btnbook.setBackgroundResource(R.drawable.date_background_line_white);
                        holder.btnbook.setTextColor(cact.getResources().getColor(R.color.gray));
                        holder.txtname.setTextColor(cact.getResources().getColor(R.color.gray));
                    }
                } else {
                    holder.btnbook.setBackgroundResource(R.drawable.date_background_line_white);
                    holder.btnbook.setTextColor(Color.GRAY);
                    holder.txtname.setTextColor(Color.GRAY);
                    holder.txtname.setAlpha((float) 1.0);
                }
            } else if (cact instanceof ModifyAppointmentActivity) {
                if (tempSelectedDate != null) {
                    if (tempSelectedDate.equalsIgnoreCase(item.getDate())) {
                        holder.btnbook.setBackgroundResource(R.drawable.date_background_line);
                        holder.btnbook.setTextColor(Color.RED);
                        holder.txtname.setTextColor(cact.getResources().getColor(R.color.red));
                        holder.txtname.setAlpha((float) 1.0);
                        holder.txtname.setTypeface(null, Typeface.BOLD);
                        holder.btnbook.setTypeface(null, Typeface.BOLD);
                    } else {
                        holder.btnbook.setBackgroundResource(R.drawable.date_background_line_white);
                        holder.btnbook.setTextColor(cact.getResources().getColor(R.color.gray));
                        holder.txtname.setTextColor(cact.getResources().getColor(R.color.gray));
                    }
                } else {
                    holder.btnbook.setBackgroundResource(R.drawable.date_background_line_white);
                    holder.btnbook.setTextColor(Color.GRAY);
                    holder.txtname.setTextColor(Color.GRAY);
                    holder.txtname.setAlpha((float) 1.0);
                }
            } else {
                if (tempSelectedDate != null) {
                    if (tempSelectedDate.equalsIgnoreCase(item.getDate())) {
                        holder.btnbook.setBackgroundResource(R.drawable.date_background_line);
                        holder.btnbook.setTextColor(Color.RED);
                        holder.txtname.setTextColor(cact.getResources().getColor(R.color.red));
                        holder.txtname.setAlpha((float) 1.0);
                        holder.txtname.setTypeface(null, Typeface.BOLD);
                        holder.btnbook.setTypeface(null, Typeface.BOLD);
                    } else {
                        holder.btnbook.setBackgroundResource(R.drawable.date_background_line_white);
                        holder.btnbook.setTextColor(cact.getResources().getColor(R.color.gray));
                        holder.txtname.setTextColor(cact.getResources().getColor(R.color.gray));
                    }
                } else {
                    holder.btnbook.setBackgroundResource(R.drawable.date_background_line_white);
                    holder.btnbook.setTextColor(Color.GRAY);
                    holder.txtname.setTextColor(Color.GRAY);
                    holder.txtname.setAlpha((float) 1.0);
                }
            }
        }
        // The tag lets code that holds the row view get back its Date.
        holder.itemView.setTag(item);
        // position is captured at bind time. notifyDataSetChanged rebinds every row, so each
        // listener is recreated after the list changes.
        holder.btnbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on a non-working day does nothing: the selection does not change and no
                // time reload is requested.
                if (itemsListFiltered.get(position).getWorking().equalsIgnoreCase("Yes")) {
                    tempSelectedDate = itemsListFiltered.get(position).getDate();
                    if (itemsListFiltered.get(position).getWorking().equalsIgnoreCase("Yes")) {
                        // Keeps a single selection. The tapped Date ends with isSelected true
                        // whatever its earlier value, and every other Date is cleared, e.g.
                        // tapping index 2 of 5 leaves only index 2 selected.
                        for (int i = 0; i < itemsListFiltered.size(); i++) {
                            if (position == i) {
                                if (itemsListFiltered.get(position).isSelected) {
                                    itemsListFiltered.get(position).isSelected = true;
                                } else {
                                    itemsListFiltered.get(position).isSelected = true;
                                }
                            } else {
                                itemsListFiltered.get(i).isSelected = false;
                            }
                        }
                        // A full rebind removes the old highlight and draws the new one from
                        // tempSelectedDate.
                        notifyDataSetChanged();
                    }
                    // The host's type decides which reloadTime runs. A host that is neither of the
                    // first two types is cast to ServicePackageListActivity, which throws
                    // ClassCastException for any other activity.
                    if (cact instanceof BookServiceListActivity) {
                        ((BookServiceListActivity) cact).reloadTime(itemsListFiltered.get(position), position);
                    } else if (cact instanceof ModifyAppointmentActivity) {
                        ((ModifyAppointmentActivity) cact).reloadTime(itemsListFiltered.get(position), position);
                    } else {
                        ((ServicePackageListActivity) cact).reloadTime(itemsListFiltered.get(position));
                    }

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the adapter was given a null list.
        return itemsListFiltered.size();
    }

    /**
     * Holds the day-name label, the date label that also receives taps, and the offer marker.
     * itemLayout must contain the txtname, txtbooknow and offerIcon ids, or the binding calls fail
     * on null views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtname;
        public TextView btnbook;
        public ImageView offerIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            txtname = (TextView) itemView.findViewById(R.id.txtname);
            btnbook = (TextView) itemView.findViewById(R.id.txtbooknow);
            offerIcon = (ImageView) itemView.findViewById(R.id.offerIcon);
        }
    }
}
