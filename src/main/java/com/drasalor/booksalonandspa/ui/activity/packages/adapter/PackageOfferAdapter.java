/*
 * Shows salon offers and packages as cards in a RecyclerView and lets the user narrow them with a
 * text search. The host Activity supplies the list, either through the constructor or through
 * replace(), and onBindViewHolder fills one card from one PackageData. The offer type decides
 * which price, stock and label views the card shows and which flag is passed to
 * PackageListActivity.openDetail when the card or its button is tapped. The Filter builds a
 * matching list off the UI thread and hands it back through replace(), so the search result
 * becomes the list the adapter shows.
 */
package com.drasalor.booksalonandspa.ui.activity.packages.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.ui.activity.packages.PackageListActivity;
import com.drasalor.booksalonandspa.ui.activity.packages.model.PackageResponseModel.PackageData;
import com.drasalor.booksalonandspa.utill.Utils;

import java.util.ArrayList;
import java.util.List;

public class PackageOfferAdapter extends RecyclerView.Adapter<PackageOfferAdapter.ViewHolder> implements Filterable {

    Activity act;
    /**
     * The list currently shown; getItemCount and every bind and click read from it. The
     * constructor and replace() store the caller's list reference here.
     */
    private List<PackageData> itemsListFiltered;
    /**
     * Holds the most recent search result; it starts as the same list reference as
     * itemsListFiltered.
     */
    private List<PackageData> datumFilterList;

    public PackageOfferAdapter(final List<PackageData> list, Activity act) {
        this.itemsListFiltered = list;
        this.datumFilterList = list;
        this.act = act;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void replace(List<PackageData> datumListFiltered) {
        this.itemsListFiltered = datumListFiltered;
        this.datumFilterList = datumListFiltered;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_offer_item, parent, false);
        return new ViewHolder(listItem);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Keeps this holder out of the recycle pool, so views changed only in some branches below
        // (services, discount, instant-booking row) start from the inflated layout instead of
        // another row's leftover state.
        holder.setIsRecyclable(false);
        final PackageData data = itemsListFiltered.get(position);
        holder.tv_title.setText(data.getSaloonName());
        // Addresses longer than 15 characters are cut to their first 14, e.g. "123 Garden Street"
        // with distance "2.4 km" shows "123 Garden Str... • 2.4 km"; the distance is dropped when
        // it equals the not_available string.
        if (data.getAddress().trim().length() > 15) {
            if (!data.getDistance().trim().equalsIgnoreCase(act.getString(R.string.not_available))) {
                holder.tv_location.setText(data.getAddress().trim().substring(0,14) + "... " + "\u2022" + " " + data.getDistance());
            } else {
                holder.tv_location.setText(data.getAddress().trim().substring(0,14) + "...");
            }
        } else {
            holder.tv_location.setText(data.getAddress().trim() + "... " + "\u2022" + " " + data.getDistance());
        }

        if (!data.getHashTag().isEmpty()) {
            holder.tvOfferSalonSafe.setVisibility(View.VISIBLE);
            holder.tvOfferSalonSafe.setText(data.getHashTag());
        } else {
            holder.tvOfferSalonSafe.setVisibility(View.GONE);
        }
        holder.tv_package_name.setText(data.getTitle());
        // For packages the service names are joined one per line, e.g. ["Haircut", "Facial"]
        // becomes "Haircut\nFacial"; an empty or null list leaves tv_services as inflated.
        if (data.getOfferType().equalsIgnoreCase("Package")) {
            if (data.getServices() != null && data.getServices().size() > 0) {
                String strService = "";
                for (String str : data.getServices()) {
                    if (strService.length() > 0) {
                        strService = strService + "\n" + str;
                    } else {
                        strService = str;
                    }

                }
                holder.tv_services.setText(strService);
                holder.tv_services.setVisibility(View.VISIBLE);
            }

        } else {
            holder.tv_services.setVisibility(View.GONE);
        }


        holder.tv_item_left.setText(data.getPackageLeft() + " Left");
        // The ready-made discount text wins; otherwise a bare number such as "20" is shown as "20%
        // Off". When both are empty the view keeps its layout text.
        if (!TextUtils.isEmpty(data.getDiscountText())) {
            holder.tv_discount.setText(data.getDiscountText());
        } else if (!TextUtils.isEmpty(data.getDiscount())) {
            holder.tv_discount.setText(data.getDiscount() + "% Off");
        }

        if (!TextUtils.isEmpty(data.getTotalPrice())) {
            holder.tv_mrp.setText("AED " + Utils.INSTANCE.priceFormate(data.getTotalPrice()));
            // ORs in the strike-through flag so the original price is crossed out while other
            // paint flags stay set.
            holder.tv_mrp.setPaintFlags(holder.tv_mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        try {
            // Rating "0" is shown as "New" with a grey star. Other values pick a star colour:
            // above 0 and below 2 red, 2 up to below 3.5 default, 3.5 to 100 green, with anything
            // above 5 displayed as "5"; e.g. "4.2" is green and "50" shows "5".
            if (data.getRating().equals("0")) {
                holder.tv_rating.setText("New");
                holder.tv_rating.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_star_grey,0,0);

            } else {
                // The raw rating text is set before any parsing, so a non-numeric rating stays
                // visible when parseDouble throws and the catch below swallows it.
                holder.tv_rating.setText(data.getRating());
                if (Double.parseDouble(data.getRating()) > 0 && Double.parseDouble(data.getRating()) < 2) {
                    holder.tv_rating.setText(data.getRating());
                    holder.tv_rating.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_star_red,0,0);
                } else if (Double.parseDouble(data.getRating()) >= 2 && Double.parseDouble(data.getRating()) < 3.5) {
                    holder.tv_rating.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_star,0,0);
                } else if (Double.parseDouble(data.getRating()) >= 3.5 && Double.parseDouble(data.getRating()) <= 100) {
                    holder.tv_rating.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_star_green,0,0);
                    if (Double.parseDouble(data.getRating()) > 5) {
                        holder.tv_rating.setText("5");
                    }
                } else if (Double.parseDouble(data.getRating()) > 100) {
                    // Above 100 the green star is placed to the left of the text instead of above
                    // it, and the text is capped at "5".
                    holder.tv_rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_green,0,0,0);
                    holder.tv_rating.setText("5");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (!TextUtils.isEmpty(data.getOfferPrice())) {
            holder.tv_price.setText("AED " + Utils.INSTANCE.priceFormate(data.getOfferPrice()));
        }
        // "Service Offer" is matched case-sensitively, while "Day Offer" and "Package" ignore
        // case. Day offers also hide both prices, and packages show stock and prices plus a
        // "Today's Deal" label unless the package type is "Custom Package".
        if (data.getOfferType().equals("Service Offer")) {
            holder.tv_buy.setText("Select");
            holder.tv_offer_type.setVisibility(View.GONE);
            holder.tv_item_left.setVisibility(View.GONE);
        } else if (data.getOfferType().equalsIgnoreCase("Day Offer")) {
            holder.tv_buy.setText("Select");
            holder.tv_offer_type.setVisibility(View.GONE);
            holder.tv_item_left.setVisibility(View.GONE);
            holder.tv_mrp.setVisibility(View.GONE);
            holder.tv_price.setVisibility(View.GONE);
        } else if (data.getOfferType().equalsIgnoreCase("Package")) {
            holder.tv_buy.setText("Buy Now");
            holder.tv_item_left.setVisibility(View.VISIBLE);
            holder.tv_mrp.setVisibility(View.VISIBLE);
            holder.tv_price.setVisibility(View.VISIBLE);
            if (data.getPackageType().equalsIgnoreCase("Custom Package")) {
                holder.tv_offer_type.setVisibility(View.GONE);
            } else {
                holder.tv_offer_type.setVisibility(View.VISIBLE);
            }
            holder.tv_offer_type.setText("Today's Deal");
        }

        try {
            // The placeholder shows while loading and also replaces the image on a failed load;
            // the centre crop fills the image view.
            Glide.with(act).load(data.getImage())
                    .apply(RequestOptions.centerCropTransform().placeholder(R.drawable.package_placeholder).error(R.drawable.package_placeholder).priority(Priority.HIGH))
                    .into(holder.iv_package);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The instant-booking row is shown only for "Yes" on non-package offers and hidden for
        // "No"; any other value, or "Yes" on a package, leaves the row as inflated.
        if (!TextUtils.isEmpty(data.getInstantBookingConfirm())) {

            if (data.getInstantBookingConfirm().equalsIgnoreCase("Yes") && !data.getOfferType().equalsIgnoreCase("Package")){
                holder.imgSalonType.setImageDrawable(act.getDrawable(R.drawable.instant));
                holder.txtSalonType.setText(act.getString(R.string.instant_booking_available));
                holder.linSalonType.setVisibility(View.VISIBLE);
            }else if (data.getInstantBookingConfirm().equalsIgnoreCase("No")){
                holder.linSalonType.setVisibility(View.GONE);
            }

        }

        holder.cv_package_item.setOnClickListener(view -> {
            // The position is read when the tap happens, not captured at bind time, so the item
            // opened matches the current list; NO_POSITION means the row is no longer bound to a
            // position.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            if (act instanceof PackageListActivity) {
                final PackageListActivity listActivity = (PackageListActivity) act;
                if (listActivity instanceof PackageListActivity) {
                    // Service and day offers open the detail screen with true, every other offer
                    // type with false.
                    if (itemsListFiltered.get(holder.getAdapterPosition()).getOfferType().equals("Service Offer") || itemsListFiltered.get(holder.getAdapterPosition()).getOfferType().equalsIgnoreCase("Day Offer")) {
                        ((PackageListActivity) act).openDetail(itemsListFiltered.get(holder.getAdapterPosition()), true);
                    } else {
                        ((PackageListActivity) act).openDetail(itemsListFiltered.get(holder.getAdapterPosition()), false);
                    }
                }

            }
        });
        // The button repeats the card's tap logic, so both targets open the same detail view with
        // the same flag.
        holder.tv_buy.setOnClickListener(view -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            if (act instanceof PackageListActivity) {
                final PackageListActivity listActivity = (PackageListActivity) act;
                if (itemsListFiltered.get(holder.getAdapterPosition()).getOfferType().equals("Service Offer") || itemsListFiltered.get(holder.getAdapterPosition()).getOfferType().equalsIgnoreCase("Day Offer")) {
                    listActivity.openDetail(itemsListFiltered.get(holder.getAdapterPosition()), true);
                } else {
                    listActivity.openDetail(itemsListFiltered.get(holder.getAdapterPosition()), false);
                }
            }
        });

        // Stores the bound item on the row view so code holding only the view can recover its
        // data.
        holder.itemView.setTag(data);
    }


    @Override
    public int getItemCount() {
        return itemsListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs on a worker thread. An empty query returns the list currently shown;
                // otherwise an item matches when its salon name or title contains the query
                // ignoring case, or when Utils.isItemAvailableInList matches the query against its
                // services.
                String charString = charSequence.toString();
                if (charString.isEmpty()) {
                    datumFilterList = itemsListFiltered;
                } else {
                    List<PackageData> filteredList = new ArrayList<>();
                    // The search walks itemsListFiltered, which replace() sets to each published
                    // result, so every search works over whatever list is shown at that moment.
                    for (final PackageData data : itemsListFiltered) {
                        if (data.getSaloonName().toLowerCase().contains(charString.toLowerCase())
                                || data.getTitle().toLowerCase().contains(charString.toLowerCase())
                                || Utils.isItemAvailableInList(charString, data.getServices())
                        ) {
                            filteredList.add(data);
                        }
                    }
                    datumFilterList = filteredList;
                    Log.d("Data>", "" + datumFilterList.size());
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = datumFilterList;
                return filterResults;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread with the list built in performFiltering; replace() makes
                // that list the one the adapter shows.
                datumFilterList = (ArrayList<PackageData>) results.values;
                replace(datumFilterList);
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Tints each non-null compound drawable of the view with the given colour resource; SRC_IN
     * paints the drawable's shape in that colour and keeps its transparency.
     */
    private void setTextViewDrawableColor(TextView textView, int color) {
        Drawable[] drawables = textView.getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Looks up all card views once per inflated layout so binding does not search the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title, tv_rating, tv_location, tv_package_name, tv_services, tv_item_left, tv_discount, tv_mrp, tv_price, tv_buy, tv_offer_type,tvOfferSalonSafe,txtSalonType;
        public ImageView iv_package,imgSalonType;
        public CardView cv_package_item;
        public LinearLayout linSalonType;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvOfferSalonSafe = itemView.findViewById(R.id.tvOfferSalonSafe);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_rating = itemView.findViewById(R.id.tv_rating);
            tv_location = itemView.findViewById(R.id.tv_location);
            tv_package_name = itemView.findViewById(R.id.tv_package_name);
            tv_services = itemView.findViewById(R.id.tv_services);
            tv_item_left = itemView.findViewById(R.id.tv_item_left);
            tv_discount = itemView.findViewById(R.id.tv_discount);
            tv_mrp = itemView.findViewById(R.id.tv_mrp);
            tv_price = itemView.findViewById(R.id.tv_price);
            iv_package = itemView.findViewById(R.id.iv_package);
            tv_buy = itemView.findViewById(R.id.tv_buy);
            tv_offer_type = itemView.findViewById(R.id.tv_offer_type);
            cv_package_item = itemView.findViewById(R.id.cv_package_item);
            txtSalonType = itemView.findViewById(R.id.txt_salon_type);
            // The instant-booking row is a container holding the icon and text found on the lines
            // around it, so hiding it hides both.
            linSalonType = itemView.findViewById(R.id.lin_type);
            imgSalonType = itemView.findViewById(R.id.img_salon_type);
        }
    }
}
