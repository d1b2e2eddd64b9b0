/*
 * Shows cart services as tappable cards in a RecyclerView, where a tap leaves only the tapped item
 * selected. Binding styles each row from its item's isSelected flag: red text and a bordered card
 * when selected, the address text colour and a default background otherwise. A tap clears every
 * item's flag, sets the tapped one, passes its title to the listener registered through onClick,
 * and redraws the list. The row image depends on the row's position and on whether
 * Utils.salonCategoryId is 1.
 */
package com.drasalor.booksalonandspa.cart

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.search.model.CartModel
import com.drasalor.booksalonandspa.utill.Utils

/**
 * The adapter keeps the caller's list reference and changes isSelected on its items directly, so
 * the caller sees the current selection in that same list.
 */
class CartServiceAdaptor(val context: Context, val searchList: List<CartModel>) :
    RecyclerView.Adapter<CartServiceAdaptor.ViewHolder>() {

    /**
     * Stays null until onClick is called; taps still update the selection without it, but nothing
     * is reported.
     */
    private var onSelectHearType: OnSelectHearType? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_cart_service, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bookingDeatilObj: CartModel = searchList[position]
        holder.title.text = bookingDeatilObj.title
        holder.hairPrice.text =
            "+" + Utils.priceFormate(Utils.getConvertPriceString(bookingDeatilObj.price.toDouble()))
        // Both branches set all three text colours and the background, because a recycled holder
        // would otherwise keep the styling of the row it showed before.
        if (bookingDeatilObj.isSelected) {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.red))
            holder.hairPrice.setTextColor(ContextCompat.getColor(context, R.color.red))
            holder.price.setTextColor(ContextCompat.getColor(context, R.color.red))
            holder.hearCard.setBackgroundResource(R.drawable.card_border)
        } else {
            holder.title.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.saloon_address_text_color
                )
            )
            holder.hairPrice.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.saloon_address_text_color
                )
            )
            holder.price.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.saloon_address_text_color
                )
            )
            holder.hearCard.setBackgroundResource(R.drawable.hair_length_default_bg)
        }

        // The click handler reads holder.adapterPosition when the tap happens, not the bound
        // position, so it acts on the item the holder shows at that moment.
        holder.hearCard.setOnClickListener {
            val isSelected: Boolean
            // adapterPosition is negative while the holder has no valid position, for example
            // during a pending update, so such taps and out-of-range indexes are ignored without a
            // redraw.
            if (searchList.size <= holder.adapterPosition || holder.adapterPosition < 0) {
                isSelected = false
            } else {

                // The listener is called before the flags change, with the tapped item's title.
                if (null != onSelectHearType) {
                    onSelectHearType!!.onSelectService(searchList[holder.adapterPosition].title)

                }

                // Clearing every flag before setting one means at most one item is selected after
                // any tap.
                for (item in searchList) {
                    item.isSelected = false
                }
                searchList[holder.adapterPosition].isSelected = true
                isSelected = true
            }

            if (isSelected) {
                // A full refresh is needed because the previously selected row may be anywhere in
                // the list and must lose its red styling.
                notifyDataSetChanged()
            }
        }

        // Image for the hair length of this row; salon category 1 has its own set
        when (position) {
            // Rows 0, 1 and 2 get short, medium and long hair images, and row 3 onwards gets extra
            // long; a category id of 1 picks the other image set. An empty id uses the default
            // set.
            0 -> {

                if (Utils.salonCategoryId.isNotEmpty()) {
                    if (Utils.salonCategoryId.toInt() == 1) {
                        holder.hearImage.setImageResource(R.drawable.menshorthair)
                    } else {
                        holder.hearImage.setImageResource(R.drawable.hairshort)
                    }
                } else {
                    holder.hearImage.setImageResource(R.drawable.hairshort)
                }
            }
            1 -> {

                if (Utils.salonCategoryId.isNotEmpty()) {
                    if (Utils.salonCategoryId.toInt() == 1) {
                        holder.hearImage.setImageResource(R.drawable.mainhairmedium)
                    } else {
                        holder.hearImage.setImageResource(R.drawable.hairmedium)
                    }
                } else {
                    holder.hearImage.setImageResource(R.drawable.hairmedium)
                }
            }
            2 -> {

                if (Utils.salonCategoryId.isNotEmpty()) {
                    if (Utils.salonCategoryId.toInt() == 1) {
                        holder.hearImage.setImageResource(R.drawable.mainhairlong)
                    } else {
                        holder.hearImage.setImageResource(R.drawable.hairlong)
                    }
                } else {
                    holder.hearImage.setImageResource(R.drawable.hairlong)
                }
            }
            else -> {

                if (Utils.salonCategoryId.isNotEmpty()) {
                    if (Utils.salonCategoryId.toInt() == 1) {
                        holder.hearImage.setImageResource(R.drawable.menhairextralong)
                    } else {
                        holder.hearImage.setImageResource(R.drawable.hairextralong)
                    }
                } else {
                    holder.hearImage.setImageResource(R.drawable.hairextralong)
                }
            }
        }


    }

    override fun getItemCount(): Int {
        return searchList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var hairPrice: TextView = itemView.findViewById(R.id.hairPrice)
        var price: TextView = itemView.findViewById(R.id.price)
        var title: TextView = itemView.findViewById(R.id.title)
        var hearImage: ImageView = itemView.findViewById(R.id.hearImage)
        var hearCard: RelativeLayout = itemView.findViewById(R.id.hearCard)
    }

    /**
     * Registers the selection listener and replaces any earlier one.
     */
    fun onClick(onSelectHearType: OnSelectHearType) {
        this.onSelectHearType = onSelectHearType
    }

    interface OnSelectHearType {
        /**
         * Receives the title of the tapped item.
         */
        fun onSelectService(hairLength: String)
    }

}
