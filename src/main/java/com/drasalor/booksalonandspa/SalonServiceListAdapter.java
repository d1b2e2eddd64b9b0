/*
 * Binds a list of salon service models to RecyclerView rows, showing each service's name, optional
 * notes, price and an add/check button. Each bind picks the price source from the static
 * SalonServiceListAcitivty.HAIRTYPE, the salonCategoryId given at construction and the static
 * Utils.catid. It then writes the chosen price back into the model through setSelectedPrice and
 * setNormalPrice. Tapping the button toggles the model's selected flag, asks for a full rebind and
 * hands the model to the hosting activity's addService. The models are shared with the caller and
 * changed in place, and the static values are read afresh on every bind, so they must be set
 * before rows are bound or refreshed.
 */
package com.drasalor.booksalonandspa;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.api.model.servicelistmodel.Datum;
import com.drasalor.booksalonandspa.utill.Utils;

import java.util.List;

/**
 * The row layout comes from the constructor, and selection and price state live in the Datum
 * objects rather than in the views, so every rebind redraws a row from its model.
 */
public class SalonServiceListAdapter extends RecyclerView.Adapter<SalonServiceListAdapter.ViewHolder> {
    /**
     * Held by reference and never copied, so the adapter and its owner see the same list and the
     * same Datum objects. The setSelected, setSelectedPrice and setNormalPrice calls made here are
     * visible to the caller. Must not be null, because getItemCount reads its size.
     */
    private List<Datum> itemsListFiltered;
    /**
     * Layout resource id inflated for every row. It must contain each view id the ViewHolder looks
     * up, or those fields end up null.
     */
    private int itemLayout;
    /**
     * Hosting activity, used to load drawables and, on click, cast to SalonServiceListAcitivty to
     * report the tapped service. Passing any other Activity makes that cast throw, and the click
     * handler's catch block absorbs it.
     */
    Activity act;
    /**
     * Category id compared against "4" when choosing a price. The "" initializer is always
     * replaced by the constructor argument.
     */
    private String salonCategoryId = "";

    /**
     * loadId becomes the row layout, and salonCategoryId feeds the price branch in
     * onBindViewHolder. A null salonCategoryId makes the length() check throw inside the pricing
     * try block, so rows would then show no price.
     */
    public SalonServiceListAdapter(List<Datum> itemsListFiltered, int loadId, Activity act, String salonCategoryId) {
        super();
        // The caller's list is stored as is, so later changes by the caller reach the adapter only
        // once it is told to rebind.
        this.itemsListFiltered = itemsListFiltered;
        this.itemLayout = loadId;
        this.act=act;
        this.salonCategoryId=salonCategoryId;

    }

    /**
     * Swaps in a new backing list and redraws every row. The new list is shared by reference just
     * like the constructor's.
     */
    public void refreshData(List<Datum> itemsListFiltered){
        this.itemsListFiltered = itemsListFiltered;
        // A full data-set change rebinds all visible rows, which also recomputes and rewrites each
        // model's selected and normal prices.
        notifyDataSetChanged();
    }

    //Create the view Holder: Inflate our card view.
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself. Passing
        // the parent still lets the layout's own layout params apply.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(itemLayout, viewGroup, false);
        return new ViewHolder(v);
    }

    //Populate the card
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Marks this holder as not recyclable, so RecyclerView does not hand these views to
        // another position. Each bind below still sets the visibility and images it relies on for
        // both states.
        holder.setIsRecyclable(false);
        // The button's look follows the model's selected flag: a curved red background with a
        // check image when selected, and the plain add drawable as background with no image
        // otherwise.
        if(itemsListFiltered.get(position).isSelected()) {
            holder.ibadd.setBackground(act.getResources().getDrawable(R.drawable.red_light_curve_bg));
            holder.ibadd.setImageResource(R.drawable.ibcheck);
        }
        else {
            // Resource id 0 clears the check image, so only the add background shows.
            holder.ibadd.setImageResource(0);
            holder.ibadd.setBackgroundResource(R.drawable.addservice);
        }

        // Notes are shown only when non-empty and otherwise take no space (GONE). This check sits
        // outside the try block, so getNotes() must not return null here.
        if(itemsListFiltered.get(position).getNotes().length()>0) {
            holder.txtnotes.setText(itemsListFiltered.get(position).getNotes());
            holder.txtnotes.setVisibility(View.VISIBLE);
        }
        else
            holder.txtnotes.setVisibility(View.GONE);




        // Every price string goes through Double.parseDouble. A non-numeric or empty price, or a
        // null getter result, throws NumberFormatException or NullPointerException. The catch
        // below logs it and leaves the row partly priced, while the name and the click handler
        // after the block are still set.
        try {
            // HAIRTYPE picks the price column; a length price of "0" falls back to the base price
            switch (SalonServiceListAcitivty.HAIRTYPE) {
                // Hair types 0 and 1 share the base price column and have no zero check. Any
                // HAIRTYPE outside 0 to 4 matches no case, so this row gets no price text and its
                // model's prices are left unchanged.
                case 0:
                case 1:
                    // The branch rule repeated in every case: a non-empty salonCategoryId other
                    // than "4" (case-insensitive) uses the hair-type price with any offer.
                    // Otherwise, a static Utils.catid of "4" selects the home-service price with
                    // no offer, and any other catid falls back to the same offer logic. Example:
                    // salonCategoryId "" with catid "4" gives the home-service price.
                    if(salonCategoryId.length()>0 && !salonCategoryId.equalsIgnoreCase("4")) {
                        // An offer counts only when getofferApplied() is exactly "1" ignoring
                        // case. Any other value, such as "0" or "yes", takes the plain-price path.
                        // A null value throws and is caught below.
                        if (itemsListFiltered.get(position).getofferApplied().equalsIgnoreCase("1")) {
                            // The discount is price minus price times the whole-number part of the
                            // percentage (via intValue()), divided by 100.0. Example: price "200"
                            // with percentage 25 gives 200 - 5000/100.0 = 150.0. Nothing clamps
                            // the percentage, so 0 leaves the price unchanged, 100 gives 0.0 and
                            // 120 gives -40.0.
                            double offerPrice = (Double.parseDouble(itemsListFiltered.get(position).getPrice()) - (((Double.parseDouble(itemsListFiltered.get(position).getPrice()) * itemsListFiltered.get(position).getpercentage().intValue()) / 100.0)));
                            // The undiscounted price goes into txtfixedprice so it can be shown
                            // struck through beside the offer price.
                            holder.txtfixedprice.setText("AED " + Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                            // normalPrice keeps the undiscounted value passed through
                            // Utils.getConvertPrice. selectedPrice below holds offerPrice exactly
                            // as computed here.
                            itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                            // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the view's other paint flags,
                            // and setting it again on a later bind does no harm.
                            holder.txtfixedprice.setPaintFlags(holder.txtfixedprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            holder.txtprice.setText("AED " + Utils.getConvertPriceString(offerPrice));
                            holder.txtfixedprice.setVisibility(View.VISIBLE);
                            holder.txtoffertype.setVisibility(View.VISIBLE);
                            // Writing the price back into the model during binding means the value
                            // the activity later reads depends on the HAIRTYPE and category values
                            // at the last bind of this row.
                            itemsListFiltered.get(position).setSelectedPrice(offerPrice);
                        } else {
                            // Without an offer, the shown price, selectedPrice and normalPrice all
                            // come from the same base price through the Utils conversion helpers.
                            holder.txtprice.setText("AED " + Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getPrice())) );
                            // Without an offer, selectedPrice and normalPrice come out equal.
                            itemsListFiltered.get(position).setSelectedPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                            itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                            // INVISIBLE rather than GONE keeps the struck-through price's space,
                            // so the row layout stays the same with or without an offer. The offer
                            // label, by contrast, is removed entirely.
                            holder.txtfixedprice.setVisibility(View.INVISIBLE);
                            holder.txtoffertype.setVisibility(View.GONE);
                        }
                    } else
                    {
                        // Utils.catid is static state shared across the app and is read at bind
                        // time. When it is "4" the home-service price is used and any offer flag
                        // is ignored.
                        if (Utils.catid.equalsIgnoreCase("4")) {
                            // getHomeserviceprice() must parse as a number, and unlike the medium,
                            // long and extra-long prices it has no "0" fallback.
                            holder.txtprice.setText("AED " + Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getHomeserviceprice())));
                            itemsListFiltered.get(position).setSelectedPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getHomeserviceprice())));
                            itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getHomeserviceprice())));
                            holder.txtfixedprice.setVisibility(View.INVISIBLE);
                            holder.txtoffertype.setVisibility(View.GONE);
                        } else
                        {
                            // This is the same offer-or-plain logic as the first category branch,
                            // reached when salonCategoryId is empty or "4" but Utils.catid is not
                            // "4".
                            if (itemsListFiltered.get(position).getofferApplied().equalsIgnoreCase("1")) {
                                double offerPrice = (Double.parseDouble(itemsListFiltered.get(position).getPrice()) - (((Double.parseDouble(itemsListFiltered.get(position).getPrice()) * itemsListFiltered.get(position).getpercentage().intValue()) / 100.0)));
                                holder.txtfixedprice.setText("AED " + Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                                itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                                holder.txtfixedprice.setPaintFlags(holder.txtfixedprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                holder.txtprice.setText("AED " + Utils.getConvertPriceString(offerPrice));
                                holder.txtfixedprice.setVisibility(View.VISIBLE);
                                holder.txtoffertype.setVisibility(View.VISIBLE);
                                itemsListFiltered.get(position).setSelectedPrice(offerPrice);
                            } else {

                                holder.txtprice.setText("AED " + Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getPrice())) );
                                itemsListFiltered.get(position).setSelectedPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                                itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                                holder.txtfixedprice.setVisibility(View.INVISIBLE);
                                holder.txtoffertype.setVisibility(View.GONE);

                            }
                        }
                    }
                    // Without this break, control would fall into the medium-price case and
                    // overwrite the row's price.
                    break;
                // Hair type 2 uses the medium price column unless that column holds "0".
                case 2:
                    // The fallback test is an exact string compare with "0". So "0.0" is parsed
                    // and shown as 0, and an empty string fails to parse and is caught below.
                    if (!itemsListFiltered.get(position).getMediumprice().equalsIgnoreCase("0"))
                    {
                        // Same category rule as in case 0/1, applied to the medium price.
                        if(salonCategoryId.length()>0 && !salonCategoryId.equalsIgnoreCase("4")) {
                            if (itemsListFiltered.get(position).getofferApplied().equalsIgnoreCase("1")) {
                                // Same discount formula on the medium price. Example: medium "300"
                                // with percentage 10 gives 300 - 3000/100.0 = 270.0.
                                double offerPrice = (Double.parseDouble(itemsListFiltered.get(position).getMediumprice()) - (((Double.parseDouble(itemsListFiltered.get(position).getMediumprice()) * itemsListFiltered.get(position).getpercentage().intValue()) / 100.0)));
                                holder.txtfixedprice.setText("AED " + Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getMediumprice())));
                                itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getMediumprice())));
                                holder.txtfixedprice.setPaintFlags(holder.txtfixedprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                holder.txtprice.setText("AED " + Utils.getConvertPriceString(offerPrice));
                                holder.txtfixedprice.setVisibility(View.VISIBLE);
                                holder.txtoffertype.setVisibility(View.VISIBLE);
                                itemsListFiltered.get(position).setSelectedPrice(offerPrice);
                            } else {
                                holder.txtprice.setText("AED " + Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getMediumprice())));
                                itemsListFiltered.get(position).setSelectedPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getMediumprice())));
                                itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getMediumprice())));
                                holder.txtfixedprice.setVisibility(View.INVISIBLE);
                                holder.txtoffertype.setVisibility(View.GONE);
                            }
                        } else
                        {
                            // The home-service price wins here even though a medium price exists,
                            // because this branch never reads getMediumprice().
                            if (Utils.catid.equalsIgnoreCase("4")) {
                                holder.txtprice.setText("AED " + Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getHomeserviceprice())));
                                itemsListFiltered.get(position).setSelectedPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getHomeserviceprice())));
                                itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getHomeserviceprice())));
                                holder.txtfixedprice.setVisibility(View.INVISIBLE);
                                holder.txtoffertype.setVisibility(View.GONE);
                            } else {
                                if (itemsListFiltered.get(position).getofferApplied().equalsIgnoreCase("1")) {
                                    double offerPrice = (Double.parseDouble(itemsListFiltered.get(position).getMediumprice()) - (((Double.parseDouble(itemsListFiltered.get(position).getMediumprice()) * itemsListFiltered.get(position).getpercentage().intValue()) / 100.0)));
                                    holder.txtfixedprice.setText("AED " + Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getMediumprice())));
                                    itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getMediumprice())));
                                    holder.txtfixedprice.setPaintFlags(holder.txtfixedprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    holder.txtprice.setText("AED " + Utils.getConvertPriceString(offerPrice));
                                    holder.txtfixedprice.setVisibility(View.VISIBLE);
                                    holder.txtoffertype.setVisibility(View.VISIBLE);
                                    itemsListFiltered.get(position).setSelectedPrice(offerPrice);
                                } else {
                                    holder.txtprice.setText("AED " + Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getMediumprice())));
                                    itemsListFiltered.get(position).setSelectedPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getMediumprice())));
                                    itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getMediumprice())));
                                    holder.txtfixedprice.setVisibility(View.INVISIBLE);
                                    holder.txtoffertype.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else
                    {
                        // Medium price is "0", so every path below uses the base price, exactly as
                        // in case 0/1.
                        if(salonCategoryId.length()>0 && !salonCategoryId.equalsIgnoreCase("4")) {
                            if (itemsListFiltered.get(position).getofferApplied().equalsIgnoreCase("1"))
                            {
                                double offerPrice = (Double.parseDouble(itemsListFiltered.get(position).getPrice()) - (((Double.parseDouble(itemsListFiltered.get(position).getPrice()) * itemsListFiltered.get(position).getpercentage().intValue()) / 100.0)));
                                holder.txtfixedprice.setText("AED " + Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                                itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                                holder.txtfixedprice.setPaintFlags(holder.txtfixedprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                holder.txtprice.setText("AED " + Utils.getConvertPriceString(offerPrice));
                                holder.txtfixedprice.setVisibility(View.VISIBLE);
                                holder.txtoffertype.setVisibility(View.VISIBLE);
                                itemsListFiltered.get(position).setSelectedPrice(offerPrice);
                            } else
                            {
                                holder.txtprice.setText("AED " + Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                                itemsListFiltered.get(position).setSelectedPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                                itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                                holder.txtfixedprice.setVisibility(View.INVISIBLE);
                                holder.txtoffertype.setVisibility(View.GONE);
                            }
                        } else {
                            if (Utils.catid.equalsIgnoreCase("4")) {
                                holder.txtprice.setText("AED " + Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getHomeserviceprice())));
                                itemsListFiltered.get(position).setSelectedPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getHomeserviceprice())));
                                itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getHomeserviceprice())));
                                holder.txtfixedprice.setVisibility(View.INVISIBLE);
                                holder.txtoffertype.setVisibility(View.GONE);
                            } else
                            {
                                if (itemsListFiltered.get(position).getofferApplied().equalsIgnoreCase("1"))
                                {
                                    double offerPrice = (Double.parseDouble(itemsListFiltered.get(position).getPrice()) - (((Double.parseDouble(itemsListFiltered.get(position).getPrice()) * itemsListFiltered.get(position).getpercentage().intValue()) / 100.0)));
                                    holder.txtfixedprice.setText("AED " + Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                                    itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                                    holder.txtfixedprice.setPaintFlags(holder.txtfixedprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    holder.txtprice.setText("AED " + Utils.getConvertPriceString(offerPrice));
                                    holder.txtfixedprice.setVisibility(View.VISIBLE);
                                    holder.txtoffertype.setVisibility(View.VISIBLE);
                                    itemsListFiltered.get(position).setSelectedPrice(offerPrice);
                                } else
                                {
                                    holder.txtprice.setText("AED " +Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getPrice()) ));
                                    itemsListFiltered.get(position).setSelectedPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                                    itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                                    holder.txtfixedprice.setVisibility(View.INVISIBLE);
                                    holder.txtoffertype.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    break;
                case 3:
                    // Hair type 3 uses the long price column, with the same "0" string fallback to
                    // the base price as the medium case.
                    if (!itemsListFiltered.get(position).getLongprice().equalsIgnoreCase("0"))
                    {

                        if(salonCategoryId.length()>0 && !salonCategoryId.equalsIgnoreCase("4")) {
                            if (itemsListFiltered.get(position).getofferApplied().equalsIgnoreCase("1")) {

                                // Same discount formula on the long price. Example: long "400"
                                // with percentage 50 gives 400 - 20000/100.0 = 200.0.
                                double offerPrice = (Double.parseDouble(itemsListFiltered.get(position).getLongprice()) - (((Double.parseDouble(itemsListFiltered.get(position).getLongprice()) * itemsListFiltered.get(position).getpercentage().intValue()) / 100.0)));
                                holder.txtfixedprice.setText("AED " + Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getLongprice())));
                                itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getLongprice())));
                                holder.txtfixedprice.setPaintFlags(holder.txtfixedprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                holder.txtprice.setText("AED " + Utils.getConvertPriceString(offerPrice));

                                holder.txtfixedprice.setVisibility(View.VISIBLE);
                                holder.txtoffertype.setVisibility(View.VISIBLE);
                                itemsListFiltered.get(position).setSelectedPrice(offerPrice);

                            } else {

                                holder.txtprice.setText("AED " + Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getLongprice())));
                                itemsListFiltered.get(position).setSelectedPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getLongprice())));
                                itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getLongprice())));
                                holder.txtfixedprice.setVisibility(View.INVISIBLE);
                                holder.txtoffertype.setVisibility(View.GONE);
                            }
                        } else
                        {
                            // Home-service pricing again ignores both the long price and any offer
                            // when Utils.catid is "4".
                            if (Utils.catid.equalsIgnoreCase("4")) {
                                holder.txtprice.setText("AED " +Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getHomeserviceprice())));
                                itemsListFiltered.get(position).setSelectedPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getHomeserviceprice())));
                                itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getHomeserviceprice())));
                                holder.txtfixedprice.setVisibility(View.INVISIBLE);
                                holder.txtoffertype.setVisibility(View.GONE);
                            } else {
                                if (itemsListFiltered.get(position).getofferApplied().equalsIgnoreCase("1")) {

                                    double offerPrice = (Double.parseDouble(itemsListFiltered.get(position).getLongprice()) - (((Double.parseDouble(itemsListFiltered.get(position).getLongprice()) * itemsListFiltered.get(position).getpercentage().intValue()) / 100.0)));
                                    holder.txtfixedprice.setText("AED " + Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getLongprice())));
                                    itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getLongprice())));
                                    holder.txtfixedprice.setPaintFlags(holder.txtfixedprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    holder.txtprice.setText("AED " + Utils.getConvertPriceString(offerPrice));

                                    holder.txtfixedprice.setVisibility(View.VISIBLE);
                                    holder.txtoffertype.setVisibility(View.VISIBLE);
                                    itemsListFiltered.get(position).setSelectedPrice(offerPrice);

                                } else {

                                    holder.txtprice.setText("AED " +Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getLongprice())));
                                    itemsListFiltered.get(position).setSelectedPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getLongprice())));
                                    itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getLongprice())));
                                    holder.txtfixedprice.setVisibility(View.INVISIBLE);
                                    holder.txtoffertype.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else
                    {
                        // Long price is "0": this mirrors the base-price logic of case 0/1 line
                        // for line.
                        if(salonCategoryId.length()>0 && !salonCategoryId.equalsIgnoreCase("4")) {
                            if (itemsListFiltered.get(position).getofferApplied().equalsIgnoreCase("1"))
                            {
                                double offerPrice = (Double.parseDouble(itemsListFiltered.get(position).getPrice()) - (((Double.parseDouble(itemsListFiltered.get(position).getPrice()) * itemsListFiltered.get(position).getpercentage().intValue()) / 100.0)));
                                holder.txtfixedprice.setText("AED " + Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                                itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                                holder.txtfixedprice.setPaintFlags(holder.txtfixedprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                holder.txtprice.setText("AED " +Utils.getConvertPriceString(offerPrice));
                                holder.txtfixedprice.setVisibility(View.VISIBLE);
                                holder.txtoffertype.setVisibility(View.VISIBLE);
                                itemsListFiltered.get(position).setSelectedPrice(offerPrice);
                            } else
                            {
                                holder.txtprice.setText("AED " + Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                                itemsListFiltered.get(position).setSelectedPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                                itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                                holder.txtfixedprice.setVisibility(View.INVISIBLE);
                                holder.txtoffertype.setVisibility(View.GONE);
                            }
                        } else {
                            if (Utils.catid.equalsIgnoreCase("4")) {

                                holder.txtprice.setText("AED " + Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getHomeserviceprice())));
                                itemsListFiltered.get(position).setSelectedPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getHomeserviceprice())));
                                itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getHomeserviceprice())));
                                holder.txtfixedprice.setVisibility(View.INVISIBLE);
                                holder.txtoffertype.setVisibility(View.GONE);
                            } else
                            {
                                if (itemsListFiltered.get(position).getofferApplied().equalsIgnoreCase("1"))
                                {
                                    double offerPrice = (Double.parseDouble(itemsListFiltered.get(position).getPrice()) - (((Double.parseDouble(itemsListFiltered.get(position).getPrice()) * itemsListFiltered.get(position).getpercentage().intValue()) / 100.0)));
                                    holder.txtfixedprice.setText("AED " + Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                                    itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                                    holder.txtfixedprice.setPaintFlags(holder.txtfixedprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    holder.txtprice.setText("AED " + Utils.getConvertPriceString(offerPrice));
                                    holder.txtfixedprice.setVisibility(View.VISIBLE);
                                    holder.txtoffertype.setVisibility(View.VISIBLE);
                                    itemsListFiltered.get(position).setSelectedPrice(offerPrice);
                                } else
                                {
                                    holder.txtprice.setText("AED " +Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getPrice()) ));
                                    itemsListFiltered.get(position).setSelectedPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                                    itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                                    holder.txtfixedprice.setVisibility(View.INVISIBLE);
                                    holder.txtoffertype.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    break;
                case 4:
                    // Hair type 4 uses the extra-long price column, with the same "0" fallback as
                    // cases 2 and 3.
                    if (!itemsListFiltered.get(position).getExtralongprice().equalsIgnoreCase("0"))
                    {
                        if(salonCategoryId.length()>0 && !salonCategoryId.equalsIgnoreCase("4")) {
                            if (itemsListFiltered.get(position).getofferApplied().equalsIgnoreCase("1"))
                            {

                                // Same discount formula on the extra-long price. Example:
                                // extra-long "500" with percentage 20 gives 500 - 10000/100.0 =
                                // 400.0.
                                double offerPrice = (Double.parseDouble(itemsListFiltered.get(position).getExtralongprice()) - (((Double.parseDouble(itemsListFiltered.get(position).getExtralongprice()) * itemsListFiltered.get(position).getpercentage().intValue()) / 100.0)));
                                holder.txtfixedprice.setText("AED " +Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getExtralongprice())));
                                itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getExtralongprice())));
                                holder.txtfixedprice.setPaintFlags(holder.txtfixedprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                holder.txtprice.setText("AED " + Utils.getConvertPriceString(offerPrice));
                                holder.txtfixedprice.setVisibility(View.VISIBLE);
                                holder.txtoffertype.setVisibility(View.VISIBLE);
                                itemsListFiltered.get(position).setSelectedPrice(offerPrice);
                            } else
                            {
                                holder.txtprice.setText("AED " + Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getExtralongprice())));
                                itemsListFiltered.get(position).setSelectedPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getExtralongprice())));
                                itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getExtralongprice())));
                                holder.txtfixedprice.setVisibility(View.INVISIBLE);
                                holder.txtoffertype.setVisibility(View.GONE);
                            }
                        } else
                        {
                            // Even for extra-long hair, a Utils.catid of "4" prices the row from
                            // the home-service column with no offer.
                            if (Utils.catid.equalsIgnoreCase("4")) {
                                holder.txtprice.setText("AED " + Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getHomeserviceprice())));
                                itemsListFiltered.get(position).setSelectedPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getHomeserviceprice())));
                                itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getHomeserviceprice())));
                                holder.txtfixedprice.setVisibility(View.INVISIBLE);
                                holder.txtoffertype.setVisibility(View.GONE);
                            } else {
                                if (itemsListFiltered.get(position).getofferApplied().equalsIgnoreCase("1")) {

                                    double offerPrice = (Double.parseDouble(itemsListFiltered.get(position).getExtralongprice()) - (((Double.parseDouble(itemsListFiltered.get(position).getExtralongprice()) * itemsListFiltered.get(position).getpercentage().intValue()) / 100.0)));
                                    holder.txtfixedprice.setText("AED " +Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getExtralongprice())));
                                    itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getExtralongprice())));
                                    holder.txtfixedprice.setPaintFlags(holder.txtfixedprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    holder.txtprice.setText("AED " + Utils.getConvertPriceString(offerPrice));
                                    holder.txtfixedprice.setVisibility(View.VISIBLE);
                                    holder.txtoffertype.setVisibility(View.VISIBLE);
                                    itemsListFiltered.get(position).setSelectedPrice(offerPrice);
                                } else {
                                    holder.txtprice.setText("AED " + Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getExtralongprice())));
                                    itemsListFiltered.get(position).setSelectedPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getExtralongprice())));
                                    itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getExtralongprice())));
                                    holder.txtfixedprice.setVisibility(View.INVISIBLE);
                                    holder.txtoffertype.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    else
                    {
                        // Extra-long price is "0", so the base price applies under the same
                        // category and offer rules.
                        if(salonCategoryId.length()>0 && !salonCategoryId.equalsIgnoreCase("4")) {
                            if (itemsListFiltered.get(position).getofferApplied().equalsIgnoreCase("1"))
                            {

                                double offerPrice = (Double.parseDouble(itemsListFiltered.get(position).getPrice()) - (((Double.parseDouble(itemsListFiltered.get(position).getPrice()) * itemsListFiltered.get(position).getpercentage().intValue()) / 100.0)));
                                holder.txtfixedprice.setText("AED " + Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                                itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                                holder.txtfixedprice.setPaintFlags(holder.txtfixedprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                holder.txtprice.setText("AED " + Utils.getConvertPriceString(offerPrice));
                                holder.txtfixedprice.setVisibility(View.VISIBLE);
                                holder.txtoffertype.setVisibility(View.VISIBLE);
                                itemsListFiltered.get(position).setSelectedPrice(offerPrice);
                            } else
                            {
                                holder.txtprice.setText("AED " + Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                                itemsListFiltered.get(position).setSelectedPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                                itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                                holder.txtfixedprice.setVisibility(View.INVISIBLE);
                                holder.txtoffertype.setVisibility(View.GONE);
                            }
                        } else
                        {
                            if (Utils.catid.equalsIgnoreCase("4")) {
                                holder.txtprice.setText("AED " + Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getHomeserviceprice())));
                                itemsListFiltered.get(position).setSelectedPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getHomeserviceprice())));
                                itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getHomeserviceprice())));
                                holder.txtfixedprice.setVisibility(View.INVISIBLE);
                                holder.txtoffertype.setVisibility(View.GONE);
                            } else {
                                if (itemsListFiltered.get(position).getofferApplied().equalsIgnoreCase("1"))
                                {

                                    double offerPrice = (Double.parseDouble(itemsListFiltered.get(position).getPrice()) - (((Double.parseDouble(itemsListFiltered.get(position).getPrice()) * itemsListFiltered.get(position).getpercentage().intValue()) / 100.0)));
                                    holder.txtfixedprice.setText("AED " + Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                                    itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                                    holder.txtfixedprice.setPaintFlags(holder.txtfixedprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    holder.txtprice.setText("AED " + Utils.getConvertPriceString(offerPrice));
                                    holder.txtfixedprice.setVisibility(View.VISIBLE);
                                    holder.txtoffertype.setVisibility(View.VISIBLE);
                                    itemsListFiltered.get(position).setSelectedPrice(offerPrice);
                                } else
                                {
                                    holder.txtprice.setText("AED " +Utils.getConvertPriceString(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                                    itemsListFiltered.get(position).setSelectedPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                                    itemsListFiltered.get(position).setNormalPrice(Utils.getConvertPrice(Double.parseDouble(itemsListFiltered.get(position).getPrice())));
                                    holder.txtfixedprice.setVisibility(View.INVISIBLE);
                                    holder.txtoffertype.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    // Last case. No default branch exists, so unlisted hair types skip pricing
                    // entirely.
                    break;
            }
        } catch (Exception e) {
            // Only logs the failure. The row keeps whatever text and visibility were set before
            // the exception, and the model may hold one price updated but not the other.
            e.printStackTrace();
        }

        // The name is read through getAdapterPosition() rather than the position argument. It is
        // set after the try block so a pricing failure never leaves the row without a name.
        holder.txtname.setText(itemsListFiltered.get(holder.getAdapterPosition()).getService());
        // Applied on every bind whatever the branch, so txtfixedprice is always struck through
        // when it is visible.
        holder.txtfixedprice.setPaintFlags(holder.txtfixedprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // A fresh listener is attached on each bind. It reads the model through
        // getAdapterPosition() at click time, but passes the model at the bind-time position to
        // addService.
        holder.ibadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Toggles the model's selected flag. The view changes below give immediate
                    // feedback until the rebind redraws the button using the rules at the top of
                    // onBindViewHolder.
                    if (itemsListFiltered.get(holder.getAdapterPosition()).isSelected()) {
                        itemsListFiltered.get(holder.getAdapterPosition()).setSelected(false);
                        // Deselecting zeroes selectedPrice, so addService sees 0.0 for a removed
                        // service. The rebind restores the computed price on the next layout pass.
                        itemsListFiltered.get(holder.getAdapterPosition()).setSelectedPrice(0.0);
                        holder.ibadd.setBackgroundColor(Color.TRANSPARENT);
                        holder.ibadd.setImageResource(0);
                        // Clearing first with 0 and then setting the add drawable as the image
                        // leaves only the add image on a transparent background.
                        holder.ibadd.setImageResource(R.drawable.addservice);
                    } else {
                        // Selecting does not touch selectedPrice, so the activity receives the
                        // price written during the last bind of this row.
                        itemsListFiltered.get(holder.getAdapterPosition()).setSelected(true);
                        // Solid red background as immediate feedback. The rebind then replaces it
                        // with the curved red drawable set in the selected-state branch.
                        holder.ibadd.setBackgroundColor(Color.parseColor("#f75854"));
                        holder.ibadd.setImageResource(R.drawable.ibcheck);
                    }
                    // Schedules a rebind of every row rather than running it now. So the
                    // addService call below sees the model exactly as this click left it, before
                    // prices are rewritten.
                    notifyDataSetChanged();
                    ((SalonServiceListAcitivty) act).addService(itemsListFiltered.get(position));
                } catch (Exception e) {
                    // Also absorbs a ClassCastException when the hosting activity is not a
                    // SalonServiceListAcitivty, and an index error if the bind-time position is no
                    // longer in the list.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The row count follows the current backing list. After refreshData it reflects the new list.
     */
    @Override
    public int getItemCount() {
        return itemsListFiltered.size();
    }

    /**
     * Static, so holders keep no reference to the adapter. It caches each row's views once so
     * binding avoids repeated lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shows the service name from getService().
         */
        public TextView txtname;
        /**
         * txtprice shows the amount charged, txtfixedprice the struck-through original when an
         * offer applies, txtoffertype appears only with an offer, and txtnotes appears only when
         * notes are non-empty.
         */
        public TextView txtprice,txtfixedprice,txtoffertype,txtnotes;
        /**
         * Add/check toggle whose image and background mirror the model's selected flag.
         */
        public ImageButton ibadd;
        /**
         * Row root container, looked up by R.id.rlroot.
         */
        public RelativeLayout rlroot;

        /**
         * Each lookup depends on the inflated layout. A missing id leaves its field null and makes
         * the first bind that touches it throw.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            txtoffertype = (TextView)itemView.findViewById(R.id.txtoffertype);
            txtfixedprice = (TextView)itemView.findViewById(R.id.txtfixedprice);
            txtnotes = (TextView)itemView.findViewById(R.id.txtnotes);
            txtname = (TextView)itemView.findViewById(R.id.txtservice);
            txtprice = (TextView) itemView.findViewById(R.id.txtprice);
            // Found by id like the text views. The click listener installed during binding hangs
            // off this button.
            ibadd = (ImageButton)itemView.findViewById(R.id.ibadd);
            rlroot = (RelativeLayout)itemView.findViewById(R.id.rlroot);

        }
    }
}
