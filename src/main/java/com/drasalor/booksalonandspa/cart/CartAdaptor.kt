/*
 * Binds a list of Details into cart rows showing name, duration and price, with a remove control
 * on each row. The price shown depends on the item's offer fields and on the shared
 * CartConstant.lastAddedServiceType, so one global setting affects every row. An errorcheck flag
 * switches a row into an "unavailable" or "price changed" layout. Remove taps go to the RemoveItem
 * registered through onClick, which must be set before taps can have any effect.
 */
package com.drasalor.booksalonandspa.cart

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.search.model.Details
import com.drasalor.booksalonandspa.utill.CartConstant
import com.drasalor.booksalonandspa.utill.Utils

class CartAdaptor(val context: Context, val searchList: List<Details>) :
    RecyclerView.Adapter<CartAdaptor.ViewHolder>() {

    /**
     * This stays null until onClick is called, and taps before then are ignored through the safe
     * call.
     */
    var removeItem: RemoveItem? = null
    /**
     * Looks up every child view once per inflated row, so recycled rows reuse them on each bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var title: TextView = itemView.findViewById(R.id.title) as TextView
        var duration: TextView = itemView.findViewById(R.id.duration) as TextView
        var price: TextView = itemView.findViewById(R.id.price) as TextView
        var tvOldPrice:TextView = itemView.findViewById(R.id.tvOldPrice) as TextView
        var txtOldPrice: TextView = itemView.findViewById(R.id.txtOldPrice) as TextView
        var tvNewPrice: TextView = itemView.findViewById(R.id.tvNewPrice) as TextView
        var txtNewPrice: TextView = itemView.findViewById(R.id.txtNewPrice) as TextView
        var tvMessage: TextView = itemView.findViewById(R.id.tvMessage) as TextView
        var removeItem: RelativeLayout = itemView.findViewById(R.id.removeItemlayout) as RelativeLayout
        var rlServiceChanged: RelativeLayout = itemView.findViewById(R.id.rlServiceChanged) as RelativeLayout
        var rlParentView: RelativeLayout = itemView.findViewById(R.id.rlParentView) as RelativeLayout
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_cart, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = searchList[position]
        // Surrounding whitespace in the service name is trimmed before display.
        holder.title.text = (item.subservice as CharSequence).trim().toString()

        // Hours and minutes arrive as strings, and a part equal to "0" is left out. When both are
        // "0", the duration text is cleared.
        if (item.estimated_hour != "0" && item.estimated_minutes != "0") {
            holder.duration.text = "Duration: " + item.estimated_hour + " hour " + item.estimated_minutes + " minute"
        } else if (item.estimated_hour != "0" && item.estimated_minutes == "0") {
            holder.duration.text = "Duration: " + item.estimated_hour + " hour"
        } else if (item.estimated_hour == "0" && item.estimated_minutes != "0") {
            holder.duration.text = "Duration: " + item.estimated_minutes + " minute"
        } else {
            holder.duration.text = ""
        }



        // "Yes" is matched ignoring case. A day offer shows the base price. Other offers show the
        // home service price when lastAddedServiceType is "1", and offerPrice otherwise. For
        // example, with offerApplied "yes", a non-day offer and type "2", both price fields show
        // offerPrice.
        if(item.offerApplied.equals("Yes", true)) {
            if(item.offerType==context.getString(R.string.day_offer)){
                holder.price.text = "AED " + Utils.priceFormate(item.price)
                holder.txtNewPrice.text = "AED " + Utils.priceFormate(item.price)
            } else {
                if(CartConstant.lastAddedServiceType=="1"){
                    holder.price.text = "AED " + Utils.priceFormate(item.homeserviceprice)
                    holder.txtNewPrice.text = "AED " + Utils.priceFormate(item.homeserviceprice)
                }else {
                    holder.price.text = "AED " + Utils.priceFormate(item.offerPrice)
                    holder.txtNewPrice.text = "AED " + Utils.priceFormate(item.offerPrice)
                }
            }
        } else {
            // Without an offer, the same "1" check chooses between the home service price and the
            // base price.
            if(CartConstant.lastAddedServiceType=="1"){
                holder.price.text = "AED " + Utils.priceFormate(item.homeserviceprice)
                holder.txtNewPrice.text = "AED " + Utils.priceFormate(item.homeserviceprice)
            }else {
                holder.price.text = "AED " + Utils.priceFormate(item.price)
                holder.txtNewPrice.text = "AED " + Utils.priceFormate(item.price)
            }

        }


        // Rows are recycled, so visibility and alpha are reset to the normal layout first.
        // Otherwise a row last bound with an errorcheck state would keep it.
        holder.rlServiceChanged.visibility = View.GONE
        holder.rlParentView.alpha = 1f
        holder.price.visibility = View.VISIBLE
        holder.duration.visibility = View.VISIBLE
        holder.tvNewPrice.visibility = View.VISIBLE
        holder.txtOldPrice.visibility = View.VISIBLE
        holder.txtNewPrice.visibility = View.VISIBLE
        holder.tvOldPrice.visibility = View.VISIBLE

        // An unavailable item is dimmed to half opacity. Its old and new price fields and duration
        // are hidden, and the main price is forced to "AED 0.00".
        if(item.errorcheck == "1")//1 not available
        {
            holder.rlServiceChanged.visibility = View.VISIBLE
            holder.rlParentView.alpha = 0.5f
            holder.tvNewPrice.visibility = View.GONE
            holder.txtOldPrice.visibility = View.GONE
            holder.txtNewPrice.visibility = View.GONE
            holder.tvOldPrice.visibility = View.GONE
            holder.duration.visibility = View.INVISIBLE
            holder.tvMessage.text = context.getString(R.string.service_not_avil)
            holder.txtOldPrice.text = "AED "+Utils.priceFormate(item.oldPrice)
            holder.price.text= "AED "+"0.00"

        }
        else if(item.errorcheck == "2")//price changed
        {
            // When the price has changed, the main price is hidden and the old price is struck
            // through, while the new price fields stay visible.
            holder.rlServiceChanged.visibility = View.VISIBLE
            holder.price.visibility = View.GONE
            holder.tvMessage.text = context.getString(R.string.service_price_changed)
            holder.txtOldPrice.paintFlags = holder.txtOldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.txtOldPrice.text = "AED "+Utils.priceFormate(item.oldPrice)
        }
        // A new listener is attached on each bind so that it captures this row's current item.
        holder.removeItem.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                removeItem?.onRemoveCartItem(item)
            }
        })

    }

    override fun getItemCount(): Int {
        return searchList.size
    }

    /**
     * Registers the receiver for remove taps, replacing any earlier one.
     */
    fun onClick(onSelectService: RemoveItem) {
        removeItem = onSelectService
    }
    /**
     * Implemented by the cart screen to remove the tapped item.
     */
    interface RemoveItem {
        fun onRemoveCartItem(details: Details)
    }
}
