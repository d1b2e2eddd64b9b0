/*
 * Renders salon or clinic cards and opens SalonDetailActivity when a card is tapped. refreshData
 * replaces the list and resets the set of seen ids. appendData adds only items whose id it has not
 * already appended since the last refresh. Each bind fills the name, a shortened address with
 * distance, the offer badge, the rating with a colored star, and the image. mainCategory,
 * searchKey, type and isOffline decide which badges show, which analytics events a tap logs, and
 * which extras are sent.
 */
package com.drasalor.booksalonandspa.adapter.salonadapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.api.model.salonmodel.Datum;
import com.drasalor.booksalonandspa.prefs.PreferenceModel;
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity;
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent;
import com.drasalor.booksalonandspa.utill.Utils;

import java.util.HashSet;
import java.util.List;

public class SalonlistAdapter extends RecyclerView.Adapter<SalonlistAdapter.ViewHolder> {

    /**
     * Both the display source and the list that appendData adds to in place. It is the caller's
     * list, so it must be mutable.
     */
    private List<Datum> itemsListFiltered;
    private final int itemLayout;
    Activity act;
    /**
     * When true, a tap adds the bookphone extra and logs a book-online event.
     */
    boolean isOffline = false;
    /**
     * A non-empty search key makes a tap also log a search event.
     */
    String searchKey = "";
    String type = "";
    String mainCategory = "";
    PreferenceModel pref;
    /**
     * Holds only ids added through appendData; refreshData clears it.
     */
    private final HashSet<String> IDS = new HashSet<>();

    public SalonlistAdapter(List<Datum> itemsListFiltered, int itemLayout, Activity act, boolean isOffline, String type) {
        this.itemsListFiltered = itemsListFiltered;
        this.itemLayout = itemLayout;
        this.act = act;
        this.isOffline = isOffline;
        // Supplies the stored userid and token that go with the analytics events.
        this.pref = new PreferenceModel(act);
        this.type = type;
    }

    public void setMainCategory(String name) {
        this.mainCategory = name;
    }

    /**
     * Clearing IDS lets ids from the previous result set be appended again.
     */
    public void refreshData(List<Datum> itemsListFiltered, String searchKey) {
        IDS.clear();
        this.itemsListFiltered = itemsListFiltered;
        this.searchKey = searchKey;
        notifyDataSetChanged();
    }

    /**
     * Each incoming item is added only if its id is new: incoming ids [5, 7, 5] add 5 and 7 once.
     * Ids from the list given to refreshData are not recorded in IDS.
     */
    public void appendData(List<Datum> itemsListFiltered) {
        for (int i = 0; i < itemsListFiltered.size(); i++) {
            if (!IDS.contains(itemsListFiltered.get(i).getId())) {
                IDS.add(itemsListFiltered.get(i).getId());
                this.itemsListFiltered.add(itemsListFiltered.get(i));
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Holders are not recycled, so no view arrives with state left over from another row. The
        // branches below that only show, or only hide, a view depend on this.
        holder.setIsRecyclable(false);
        final Datum model = itemsListFiltered.get(position);
        // A safety value of "No" hides the exclusive tag. Otherwise the hashtag shows only when it
        // is non-null.
        if (model.getSafety().equals("No")) holder.tvExclusive.setVisibility(View.GONE);
        else if (model.getHashTag() != null) {
            holder.tvExclusive.setText(model.getHashTag());
            holder.tvExclusive.setVisibility(View.VISIBLE);
        }

        // The instant-booking badge is left untouched inside the InstantBookings category.
        // Elsewhere "Yes" shows it and "No" hides it, both compared case-insensitively.
        if (!TextUtils.isEmpty(model.getInstantBookingConfirm()) && !mainCategory.equalsIgnoreCase("InstantBookings")) {
            if (model.getInstantBookingConfirm().equalsIgnoreCase("Yes")) {
                holder.imgSalonType.setImageDrawable(act.getDrawable(R.drawable.instant));
                holder.txtSalonType.setText(act.getString(R.string.instant_booking_available));
                holder.linSalonType.setVisibility(View.VISIBLE);
            } else if (model.getInstantBookingConfirm().equalsIgnoreCase("No")) {
                holder.linSalonType.setVisibility(View.GONE);
            }
        }


        // The salon name wins, and the clinic name is used only when the salon name is empty.
        if (!TextUtils.isEmpty(model.getSaloonName())) {
            holder.txtname.setText(model.getSaloonName().trim());
        } else if (!TextUtils.isEmpty(model.getClinicName())) {
            holder.txtname.setText(model.getClinicName().trim());
        }

        // A trimmed address longer than 12 characters is cut to its first 11 plus "...". For
        // example, "Main Street East" with distance "2 km" reads "Main Street...• 2 km " followed
        // by the away text. The distance part is dropped when it equals the not-available string.
        if (model.getAddress2().trim().length() > 12) {
            if (!model.getDistance().trim().equalsIgnoreCase(act.getString(R.string.not_available))) {
                holder.txtloc.setText(model.getAddress2().trim().substring(0, 11) + "...• " + model.getDistance().trim() + " " + act.getString(R.string.away));
            } else {
                holder.txtloc.setText(model.getAddress2().trim().substring(0, 11) + "...");
            }
        } else {
            if (!model.getDistance().trim().equalsIgnoreCase(act.getString(R.string.not_available))) {
                holder.txtloc.setText(model.getAddress2().trim() + "• " + model.getDistance().trim() + " " + act.getString(R.string.away));
            } else {
                holder.txtloc.setText(model.getAddress2().trim());
            }
        }

        // Shows the raw offers text, and hides the badge when the text is null or empty.
        if (model.getOffers() != null && !model.getOffers().isEmpty()) {
            holder.tv_offercount.setVisibility(View.VISIBLE);
            holder.tv_offercount.setText(model.getOffers());
        } else {
            holder.tv_offercount.setVisibility(View.GONE);
        }
        // A rating of exactly "0" shows New with a grey star. Any other value is set as text
        // first, so a parse failure in the catch leaves that text but no star change.
        try {
            if (model.getRating().equals("0")) {
                holder.txtrate.setText("New");
                holder.txtrate.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_star_grey, 0, 0);
            } else {
                holder.txtrate.setText(model.getRating());
                // Star bands: above 0 and below 2 is red, 2 up to 3.5 is the default star, and 3.5
                // and above is green. Anything over 5 displays as "5", so 4.2 shows 4.2 green and
                // 8 shows 5 green. Values like "0.0" or negatives match no band.
                if (Double.parseDouble(model.getRating()) > 0 && Double.parseDouble(model.getRating()) < 2) {
                    holder.txtrate.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_star_red, 0, 0);
                } else if (Double.parseDouble(model.getRating()) >= 2 && Double.parseDouble(model.getRating()) < 3.5) {
                    holder.txtrate.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_star, 0, 0);
                } else if (Double.parseDouble(model.getRating()) >= 3.5 && Double.parseDouble(model.getRating()) <= 100) {
                    if (Double.parseDouble(model.getRating()) > 5) {
                        holder.txtrate.setText("5");
                    }
                    holder.txtrate.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_star_green, 0, 0);
                } else if (Double.parseDouble(model.getRating()) > 100) {
                    holder.txtrate.setText("5");
                    holder.txtrate.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_star_green, 0, 0);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // An empty url skips the load, and any exception is caught so the click listener below is
        // still attached.
        try {
            if (model.getImage().length() > 0) {
                RequestOptions options = RequestOptions
                        .centerCropTransform()
                        .placeholder(R.mipmap.place_holder)
                        .error(R.mipmap.place_holder)
                        .priority(Priority.HIGH);
                Glide.with(act).load(model.getImage()).apply(options).into(holder.iv_package);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.cv_package_item.setOnClickListener(v -> {
            // Inside InstantBookings a merchant-click event is logged first. A search event
            // follows whenever a search key is set.
            if (mainCategory.equalsIgnoreCase("InstantBookings")) {
                callAnalytics();
            }
            if (!TextUtils.isEmpty(searchKey)) {
                new FirebaseLogEvent(act).listingScreenSearched(pref.getStringValue("userid"), mainCategory, searchKey, pref.getStringValue("token"));
            }
            Intent intent = new Intent(act, SalonDetailActivity.class);
            intent.putExtra("salonid", itemsListFiltered.get(position).getId());
            intent.putExtra("distance", itemsListFiltered.get(position).getDistance());

            // "At Home" listings always send cat_id "4"; the rest send the current Utils.catid.
            // The Clinic flag is added only for type "Clinic".
            if (type.equalsIgnoreCase("At Home")) {
                intent.putExtra("cat_id", "4");
            } else {
                intent.putExtra("cat_id", Utils.catid);
            }
            if (type.equalsIgnoreCase("Clinic")) {
                intent.putExtra("Clinic", true);
            }

            // Logging sits in its own try, so a logging failure still reaches startActivity.
            if (isOffline) {
                intent.putExtra("bookphone", "true");
                try {
                    new FirebaseLogEvent(act).setBookOnlineSalon(pref.getStringValue("userid"), Utils.catid, itemsListFiltered.get(position).getAddress(), itemsListFiltered.get(position).getOffers(), "", FirebaseLogEvent.BOOK_ONLINE_FROM, FirebaseLogEvent.SALON_SAFE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            act.startActivity(intent);
        });
        holder.itemView.setTag(model);
    }

    @Override
    public int getItemCount() {
        return itemsListFiltered.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvExclusive, txtname, txtloc, txtrate, tv_offercount, txtSalonType;
        public ImageView iv_package, imgSalonType;
        public CardView cv_package_item;
        public LinearLayout linSalonType;

        public ViewHolder(View v) {
            super(v);
            tvExclusive = (TextView) v.findViewById(R.id.tvExclusive);
            txtname = (TextView) v.findViewById(R.id.tv_title);
            txtloc = (TextView) v.findViewById(R.id.tv_location);
            txtrate = (TextView) v.findViewById(R.id.tv_rating);
            tv_offercount = (TextView) v.findViewById(R.id.tv_offercount);
            iv_package = (ImageView) v.findViewById(R.id.iv_package);
            cv_package_item = (CardView) v.findViewById(R.id.cv_package_item);
            txtSalonType = (TextView) v.findViewById(R.id.txt_salon_type);
            linSalonType = (LinearLayout) v.findViewById(R.id.lin_type);
            imgSalonType = (ImageView) v.findViewById(R.id.img_salon_type);
        }
    }

    /**
     * The try ensures an analytics failure never stops the detail screen from opening.
     */
    private void callAnalytics() {
        try {
            FirebaseLogEvent firebaseLogEvent = new FirebaseLogEvent(act);
            firebaseLogEvent.clickInstantBookingMerchantEvent(pref.getStringValue("userid"), pref.getStringValue("token"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
