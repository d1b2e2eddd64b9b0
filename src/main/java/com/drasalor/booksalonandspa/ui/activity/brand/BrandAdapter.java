/*
 * Lists the salons of a brand as one card each, and a tap on a card opens the salon detail screen.
 * Each card shows the name, address, a hashtag badge, an instant-booking marker, a coloured rating
 * star, an offer count and a cropped image. Rows are bound from itemsListFiltered, which is the
 * same list given to the constructor. Each holder is marked non-recyclable, so every bind starts
 * from a freshly inflated layout, and any badge a branch leaves untouched keeps its layout
 * default.
 */
package com.drasalor.booksalonandspa.ui.activity.brand;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.api.model.salonmodel.Datum;
import com.drasalor.booksalonandspa.prefs.PreferenceModel;
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity;
import com.drasalor.booksalonandspa.utill.PicasoLoader;

import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.ViewHolder> {


    Activity act;
    PreferenceModel pref;
    private List<Datum> items;

    private List<Datum> itemsListFiltered;
    private int itemLayout;


    /**
     * Both list fields point at the caller's list; nothing here copies or filters it.
     */
    public BrandAdapter(List<Datum> items, int itemLayout, Activity act) {
        this.items = items;
        this.itemsListFiltered = items;
        this.itemLayout = itemLayout;
        this.act = act;
        pref = new PreferenceModel(act);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(itemLayout, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // With recycling off, RecyclerView does not reuse this holder for another position. That
        // is why the visibility branches below need no else that resets each view.
        holder.setIsRecyclable(false);
        final Datum item = itemsListFiltered.get(position);

        holder.txtname.setText(item.getSaloonName());
        holder.txtloc.setText(item.getAddress());

        // getSafety must be non-null here. "No" hides the badge; any other value shows the hashtag
        // only when it is non-null, and otherwise the badge keeps its layout visibility.
        if (item.getSafety().equals("No")) {
            holder.tvExclusive.setVisibility(View.GONE);
        } else if (item.getHashTag() != null) {
            holder.tvExclusive.setText(item.getHashTag());
            holder.tvExclusive.setVisibility(View.VISIBLE);
        }

        // An empty flag, or a value other than "Yes" or "No", leaves the instant-booking row as
        // the layout defines it.
        if (!TextUtils.isEmpty(item.getInstantBookingConfirm())) {
            if (item.getInstantBookingConfirm().equalsIgnoreCase("Yes")) {
                holder.imgSalonType.setImageDrawable(act.getDrawable(R.drawable.instant));
                holder.txtSalonType.setText(act.getString(R.string.instant_booking_available));
                holder.linSalonType.setVisibility(View.VISIBLE);
            } else if (item.getInstantBookingConfirm().equalsIgnoreCase("No")) {
                holder.linSalonType.setVisibility(View.GONE);
            }

        }
        // A non-numeric rating throws from parseDouble and is only logged. The offer count sits in
        // its own try, so it is still set for that row.
        try {


            // The exact string "0" is matched before any parsing and shows "New" with a grey star
            // above the text.
            if (item.getRating().equals("0")) {
                holder.txtrate.setText("New");

                holder.txtrate.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_star_grey, 0, 0);


            } else {
                holder.txtrate.setText(item.getRating());

                // Other ratings are parsed and bucketed. "1.5" gives a red star, "3" the plain
                // star and "4.2" a green star with the text "4.2". "7" gets a green star with its
                // text clamped to "5", and "150" gets the green star at the left instead of the
                // top, with text "5". "0.0" or a negative value matches no bucket and keeps its
                // raw text with no star set here.
                if (Double.parseDouble(item.getRating()) > 0 && Double.parseDouble(item.getRating()) < 2.0) {

                    holder.txtrate.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_star_red, 0, 0);

                } else if (Double.parseDouble(item.getRating()) >= 2.0 && Double.parseDouble(item.getRating()) < 3.5) {

                    holder.txtrate.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_star, 0, 0);

                } else if (Double.parseDouble(item.getRating()) >= 3.5 && Double.parseDouble(item.getRating()) <= 100.0) {
                    holder.txtrate.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_star_green, 0, 0);
                    if (Double.parseDouble(item.getRating()) > 5.0) {
                        holder.txtrate.setText("5");
                    }
                } else if (Double.parseDouble(item.getRating()) > 100.0) {

                    holder.txtrate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_green, 0, 0, 0);
                    holder.txtrate.setText("5");

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A non-null, non-empty offers string is shown verbatim; null or empty hides the
            // counter.
            if (item.getOffers() != null && !item.getOffers().isEmpty()) {
                holder.tv_offercount.setVisibility(View.VISIBLE);
                holder.tv_offercount.setText(item.getOffers());

            } else {
                holder.tv_offercount.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // getImage must be non-null here. An empty URL skips loading, so the image view keeps its
        // layout content.
        if (item.getImage().length() > 0) {
            PicasoLoader.imageLoadingCrop(act, holder.iv_package, item.getImage(), R.mipmap.place_holder);

        }


        holder.cv_package_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(act, SalonDetailActivity.class);
                // The salon id is read from the list at tap time, using the position captured at
                // bind.
                in.putExtra("salonid", itemsListFiltered.get(position).getId());

                // Salons whose online booking is "No" get bookphone set to "true"; for any other
                // value the extra is omitted.
                if (itemsListFiltered.get(position).getOnline_booking().equalsIgnoreCase("No")) {
                    in.putExtra("bookphone", "true");
                }
                act.startActivity(in);
            }
        });
        // The tag lets code holding only the card view recover the salon bound to it.
        holder.itemView.setTag(item);

    }

    private void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), color), PorterDuff.Mode.SRC_IN));
            }
        }
    }


    @Override
    public int getItemCount() {
        return itemsListFiltered.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvExclusive, txtname, txtrate, txtloc, tv_offercount;
        public ImageView iv_package;
        public CardView cv_package_item;
        public TextView txtSalonType;
        public LinearLayout linSalonType;
        public ImageView imgSalonType;

        public ViewHolder(View v) {
            super(v);
            tvExclusive = v.findViewById(R.id.tvExclusive);
            txtname = v.findViewById(R.id.tv_title);
            txtloc = v.findViewById(R.id.tv_location);
            txtrate = v.findViewById(R.id.tv_rating);
            tv_offercount = v.findViewById(R.id.tv_offercount);
            iv_package = v.findViewById(R.id.iv_package);
            cv_package_item = v.findViewById(R.id.cv_package_item);
            txtSalonType = v.findViewById(R.id.txt_salon_type);
            linSalonType = v.findViewById(R.id.lin_type);
            imgSalonType = v.findViewById(R.id.img_salon_type);


        }
    }


}
