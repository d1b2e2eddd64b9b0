/*
 * Shows a scrolling list of salon or clinic cards with bank discount offers, each opening that
 * salon's detail screen when tapped. refreshData swaps in a new list and search term, and
 * appendData adds only entries whose id has not been seen since the last refresh. onBindViewHolder
 * fills each card from its Datum: name, shortened address with distance, offer text, discount
 * percentage, a colour-coded rating and an image loaded with Glide. The click handler reads the
 * type, offline flag and search key set through the constructor and refreshData to choose the
 * extras and analytics events for SalonDetailActivity.
 */
package com.drasalor.booksalonandspa.adapter;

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

public class BankPromoAdapter extends RecyclerView.Adapter<BankPromoAdapter.ViewHolder> {

    /**
     * Backing list that is read by position in getItemCount, onBindViewHolder and the click
     * handler; appendData adds to this same list object.
     */
    private List<Datum> itemsListFiltered;
    private
    int itemLayout;
    Activity act;
    PreferenceModel pref;
    /**
     * Ids already added by appendData, used to skip duplicates; cleared on each refreshData.
     */
    private HashSet<String> IDS = new HashSet<>();
    /**
     * Current search term from refreshData; when it is non-empty, tapping a card also logs a
     * search event.
     */
    String searchKey = "";
    /**
     * When true, a tap adds the "bookphone" extra and logs a book-online event.
     */
    boolean isOffline = false;
    /**
     * Compared ignoring case with "At Home" and "Clinic" to choose the category id and clinic flag
     * for the detail screen.
     */
    String type = "";

    // Provide a suitable constructor (depends on the kind of dataset)
    public BankPromoAdapter(List<Datum> itemsListFiltered, int itemLayout, Activity act, boolean isOffline, String type) {
        this.itemsListFiltered = itemsListFiltered;
        this.itemLayout = itemLayout;
        this.act = act;
        this.isOffline = isOffline;
        pref = new PreferenceModel(act);
        this.type=type;
    }


    /**
     * Replaces the whole dataset and search key, then redraws every row.
     */
    public void refreshData(List<Datum> itemsListFiltered, String searchKey) {
        IDS.clear();
        this.itemsListFiltered = itemsListFiltered;
        this.searchKey = searchKey;
        notifyDataSetChanged();
    }


    /**
     * Entries are added one by one, so duplicate ids within the same batch are also dropped after
     * their first occurrence.
     */
    public void appendData(List<Datum> itemsListFilter) {
        for (int i = 0; i < itemsListFilter.size(); i++) {
            if (!IDS.contains(itemsListFilter.get(i).getId())) {
                IDS.add(itemsListFilter.get(i).getId());
                itemsListFiltered.add(itemsListFilter.get(i));
                notifyDataSetChanged();
            }
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public BankPromoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        BankPromoAdapter.ViewHolder vh = new BankPromoAdapter.ViewHolder(view);


        return vh;

    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(BankPromoAdapter.ViewHolder holder, int position) {

        // Keeps RecyclerView from reusing this holder for another position, so the position
        // captured by the click listener below stays tied to this row.
        holder.setIsRecyclable(false);

        Datum dataModel = itemsListFiltered.get(position);
        // "No" hides the tag; any other value shows the hashtag, and only when it is not null.
        if (dataModel.getSafety().equals("No")) {
            holder.tvExclusive.setVisibility(View.GONE);
        } else  if (dataModel.getHashTag()!=null){
            holder.tvExclusive.setText(dataModel.getHashTag());
            holder.tvExclusive.setVisibility(View.VISIBLE);
        }

        // The salon name wins; the clinic name is used only when the salon name is empty.
        if (!TextUtils.isEmpty(dataModel.getSaloonName())) {
            holder.txtname.setText(dataModel.getSaloonName().trim());
        }
        else if (!TextUtils.isEmpty(dataModel.getClinicName())) {
            holder.txtname.setText(dataModel.getClinicName().trim());
        }
        // "Yes" shows the instant-booking row and "No" hides it; any other non-empty value leaves
        // the row as the layout set it.
        if ( !TextUtils.isEmpty(dataModel.getInstantBookingConfirm())) {
            if (dataModel.getInstantBookingConfirm().equalsIgnoreCase("Yes")) {
                holder.imgSalonType.setImageDrawable(act.getDrawable(R.drawable.instant));
                holder.txtSalonType.setText(act.getString(R.string.instant_booking_available));
                holder.linSalonType.setVisibility(View.VISIBLE);
            } else if (dataModel.getInstantBookingConfirm().equalsIgnoreCase("No")) {
                holder.linSalonType.setVisibility(View.GONE);
            }
        }
        // Addresses longer than 12 characters are cut to their first 11 plus "...": "Green Park
        // Market" becomes "Green Park ...". Distance is appended unless it equals the
        // not_available string.
        if (dataModel.getAddress2().trim().length() > 12)
            if (!dataModel.getDistance().trim().equalsIgnoreCase(act.getString(R.string.not_available)))
                holder.txtloc.setText(dataModel.getAddress2().trim().substring(0, 11) + "..." + "• " + dataModel.getDistance().trim() + " " + act.getString(R.string.away));
            else holder.txtloc.setText(dataModel.getAddress2().trim().substring(0, 11) + "...");
        else if (!dataModel.getDistance().trim().equalsIgnoreCase(act.getString(R.string.not_available)))
            holder.txtloc.setText(dataModel.getAddress2().trim() + "• " + dataModel.getDistance().trim() + " " + act.getString(R.string.away));
        else holder.txtloc.setText(dataModel.getAddress2().trim());

        if (dataModel.getOffers() != null && !dataModel.getOffers().isEmpty()) {
            holder.tv_offercount.setVisibility(View.VISIBLE);
            holder.tv_offercount.setText(dataModel.getOffers());
        } else {
            holder.tv_offercount.setVisibility(View.GONE);
        }

        if (dataModel.getBankDiscount() != null && !dataModel.getBankDiscount().isEmpty()) {
            holder.tv_offer_code.setVisibility(View.VISIBLE);
            // The percentage is cast to int, so "12.5" is shown as "12% OFF".
            double discount= Double.parseDouble(dataModel.getBankDiscount());
            if (discount > 0)
                holder.tv_offer_code.setText((int) discount+"% OFF");
        } else {
            holder.tv_offer_code.setVisibility(View.GONE);

        }

        // Rating parsing is wrapped so that a non-numeric rating only prints a stack trace; the
        // text set before the failure stays and no star icon is set.
        try {


            // "0" means unrated. Otherwise (0,2) gets a red star, [2,3.5) the default star and 3.5
            // or more a green star; values above 5 are shown as "5". For example, "4.2" shows
            // green and "7" shows "5" in green.
            if (dataModel.getRating().equals("0")) {
                holder.txtrate.setText("New");
                holder.txtrate.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_star_grey, 0, 0);
            } else {
                holder.txtrate.setText(dataModel.getRating());
                if (Double.parseDouble(dataModel.getRating()) > 0 && Double.parseDouble(dataModel.getRating()) < 2) {
                    holder.txtrate.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_star_red, 0, 0);
                } else if (Double.parseDouble(dataModel.getRating()) >= 2 && Double.parseDouble(dataModel.getRating()) < 3.5) {
                    holder.txtrate.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_star, 0, 0);
                } else if (Double.parseDouble(dataModel.getRating()) >= 3.5 && Double.parseDouble(dataModel.getRating()) <= 100) {
                    if (Double.parseDouble(dataModel.getRating()) > 5) {
                        holder.txtrate.setText("5");
                    }
                    holder.txtrate.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_star_green, 0, 0);

                } else if (Double.parseDouble(dataModel.getRating()) > 100) {
                    holder.txtrate.setText("5");
                    holder.txtrate.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_star_green, 0, 0);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty image string skips loading, so the layout's own image stays; a load that throws
        // is caught.
        try {
            if (dataModel.getImage().length() > 0)
                Glide.with(act).load(dataModel.getImage()).apply(RequestOptions.centerCropTransform().placeholder(R.mipmap.place_holder).error(R.mipmap.place_holder).priority(Priority.HIGH)).into(holder.iv_package);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The listener reads the list at the bound position when it is clicked, not the dataModel
        // captured above.
        holder.cv_package_item.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(searchKey)) {
                new FirebaseLogEvent(act).listingScreenSearched(pref.getStringValue("userid"),
                        "BankPromocodes",
                        searchKey, pref.getStringValue("token"));
            }
            Intent intent = new Intent(act, SalonDetailActivity.class);
            intent.putExtra("salonid", itemsListFiltered.get(position).getId());
            intent.putExtra("distance", itemsListFiltered.get(position).getDistance());

            // At-home listings always send category "4"; all others send the shared Utils.catid.
            if(type.equalsIgnoreCase("At Home")){
                intent.putExtra("cat_id", "4");
            }else{
                intent.putExtra("cat_id", Utils.catid);
            }

            if (type.equalsIgnoreCase("Clinic")){
                intent.putExtra("Clinic",true);
            }
            if (isOffline){
                intent.putExtra("bookphone","true");
                // A failure while logging is caught so the detail screen still opens.
                try {
                    new FirebaseLogEvent(act).setBookOnlineSalon(pref.getStringValue("userid"),
                            Utils.catid,
                            itemsListFiltered.get(position).getAddress(),
                            itemsListFiltered.get(position).getOffers(), "",
                            FirebaseLogEvent.BOOK_ONLINE_FROM, FirebaseLogEvent.SALON_SAFE);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            act.startActivity(intent);
        });
        // Stores the bound Datum on the row view so code holding only the view can read its data.
        holder.itemView.setTag(dataModel);
    }

    @Override
    public int getItemCount() {
        return itemsListFiltered.size();
    }


    /**
     * Looks up each card's child views once, by id, when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtname, txtloc, txtrate, tv_offercount, tvExclusive,tv_offer_code;
        public ImageView iv_package;
        public CardView cv_package_item;
        public TextView txtSalonType;
        public LinearLayout linSalonType;
        public ImageView imgSalonType;

        public ViewHolder(View itemView) {
            super(itemView);

            tvExclusive = itemView.findViewById(R.id.tvExclusive);
            txtname = itemView.findViewById(R.id.tv_title);
            txtloc = itemView.findViewById(R.id.tv_location);
            txtrate = itemView.findViewById(R.id.tv_rating);
            tv_offercount = itemView.findViewById(R.id.tv_offercount);
            tv_offer_code = itemView.findViewById(R.id.tv_offer_code);
            iv_package = itemView.findViewById(R.id.iv_package);
            cv_package_item = itemView.findViewById(R.id.cv_package_item);
            txtSalonType = itemView.findViewById(R.id.txt_salon_type);
            linSalonType = itemView.findViewById(R.id.lin_type);
            imgSalonType = itemView.findViewById(R.id.img_salon_type);

        }
    }


}
