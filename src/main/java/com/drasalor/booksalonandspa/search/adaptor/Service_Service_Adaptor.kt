/*
 * Binds each service in a ServiceList to a row in a RecyclerView. Each row shows availability
 * badges, the name, notes shortened by ReadOption, a price with an optional struck-through
 * original price, and a look that depends on whether the service is selected. A caller registers
 * an OnSelectService through onClick. Tapping a row's check area writes the adapter's cart_id onto
 * that service and reports the list, the service and its position to the listener. The adapter
 * only reads isSelected and never changes it.
 */
package com.drasalor.booksalonandspa.search.adaptor

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.search.model.ServiceList
import com.drasalor.booksalonandspa.search.model.Services
import com.drasalor.booksalonandspa.utill.ReadOption
import com.drasalor.booksalonandspa.utill.Utils

/**
 * cart_id is copied onto each service the user taps, so the listener gets services already tied to
 * this cart.
 */
class Service_Service_Adaptor(val context: Context,val searchList:ServiceList,val cart_id:String) :
    RecyclerView.Adapter<Service_Service_Adaptor.ViewHolder>() {

    /**
     * Stays null until onClick registers a listener, and until then taps do nothing because of the
     * safe call.
     */
    var onSelectService: OnSelectService? = null
    private val readMoreOption:
            ReadOption = ReadOption.Builder(context).build()

    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var atHomeService: TextView =itemView.findViewById(R.id.atHomeService)
        var atSalonService: TextView = itemView.findViewById(R.id.atSalonService)
        var title: TextView =itemView.findViewById(R.id.title)
        var discount: TextView =itemView.findViewById(R.id.discount)
        var discountedPrice: TextView =itemView.findViewById(R.id.discountedPrice)
        var tvMrp: TextView =itemView.findViewById(R.id.tvMrp)
        var serviceNotes: TextView = itemView.findViewById(R.id.serviceNotes)
        var viewMore: TextView = itemView.findViewById(R.id.viewMore)

        var imageCheckLayout: LinearLayout =itemView.findViewById(R.id.imageCheckLayout)
        var imageCheck: ImageView = itemView.findViewById(R.id.imageCheck)
        var serviceItem: LinearLayout =itemView.findViewById(R.id.serviceItem)
        var div: View = itemView.findViewById(R.id.div)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_service_service, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = searchList.services.get(position)
        // This value is local to one bind and captured by the click listener below, so the
        // one-second tap guard starts fresh each time the row is rebound.
        var lastClickTime: Long = 0

        // Only the last row hides its divider; with 4 services, position 3 has none.
        if (position == searchList.services.size - 1){
            holder.div.visibility = View.GONE
        } else {
            holder.div.visibility = View.VISIBLE
        }

        // Both badges need both flags equal to yes, ignoring case. A yes for home alone shows only
        // the home badge. Every other case, including salon-only, hides both.
        if (item.atSalon != null && item.atSalon.equals("Yes",
                ignoreCase = true) &&
            item.atHome != null && item.atHome.equals("Yes", ignoreCase = true)) {
            holder.atHomeService.visibility = View.VISIBLE
            holder.atSalonService.visibility = View.VISIBLE
        } else if (item.atHome != null && item.atHome.equals("Yes", ignoreCase = true)){
            holder.atHomeService.visibility = View.VISIBLE
            holder.atSalonService.visibility = View.GONE
        } else{
            holder.atHomeService.visibility = View.GONE
            holder.atSalonService.visibility = View.GONE
        }

        holder.title.text = searchList.services?.get(position)?.serviceName?.trim()

        // Missing or empty notes hide both the notes text and the view-more link.
        val notes = item.notes
        if (notes!= null && notes.isNotEmpty()) {
            readMoreOption?.addReadMoreTo(holder.serviceNotes, notes)
            holder.serviceNotes.visibility = View.VISIBLE

        }else{
            holder.serviceNotes.visibility = View.GONE
            holder.viewMore.visibility = View.GONE
        }


        // The regular price, with the currency defaulting to AED, is written first. A row
        // therefore still shows a price when the offer branch finds no offer price.
        var price = item.price
        if (price != null) {
            var updatePrice = (item.currency ?: "AED")+" "+Utils.priceFormate(price)
            holder.discountedPrice.setText(updatePrice)
        }

        // Rows are recycled, so the old MRP text and strike-through are cleared before the offer
        // logic may set them again.
        holder.tvMrp.text = ""
        holder.tvMrp.paintFlags = holder.tvMrp.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()

        // Only an offer flag of 1 switches to offerPrice. For example, price 100 and offerPrice 80
        // show the currency with the formatted 80, plus a struck-through formatted 100. A null
        // offerPrice keeps the regular price set above.
        if (item.offerApplied != null && item.offerApplied!!.isNotEmpty()){
            var offer = item.offerApplied
            if (offer == "1") {
                price = item.offerPrice

                if (price != null) {
                    if (item.currency != null){
                        val updatePrice = item.currency+" "+Utils.priceFormate(price)
                        holder.discountedPrice.setText(updatePrice)
                    } else{
                        val updatePrice ="AED"+" "+ Utils.priceFormate(price)
                        holder.discountedPrice.setText(updatePrice)
                    }

                    val mrp = item.price
                    if(mrp != null){
                        holder.tvMrp.setText((item.currency ?: "AED")+" "+Utils.priceFormate(mrp))
                        holder.tvMrp.paintFlags = holder.tvMrp.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    }
                }

            }else{
                // Any other non-empty flag, like a missing flag below, keeps the regular price and
                // hides the discount label.
                holder.discount.visibility = View.GONE

                if (price != null){
                    if (item.currency != null){
                        val updatePrice = item.currency+" "+Utils.priceFormate(price)
                        holder.discountedPrice.setText(updatePrice)
                    } else{
                        val updatePrice ="AED"+" "+ Utils.priceFormate(price)
                        holder.discountedPrice.setText(updatePrice)
                    }
                }
            }
        } else{
            holder.discount.visibility = View.GONE

            if (price != null){
                if (item.currency != null){
                    val updatePrice = item.currency+" "+Utils.priceFormate(price)
                    holder.discountedPrice.setText(updatePrice)
                } else{
                    val updatePrice ="AED"+" "+ Utils.priceFormate(price)
                    holder.discountedPrice.setText(updatePrice)
                }
            }
        }


        // The highlight and icon change only after isSelected is altered elsewhere and the row is
        // bound again.
        if (!item.isSelected) {
            holder.serviceItem.setBackgroundColor(Color.parseColor("#ffffff"))
            holder.imageCheck.setImageResource(R.mipmap.add_new_service)
        } else {
            holder.serviceItem.setBackgroundColor(Color.parseColor("#f2ebeb"))
            holder.imageCheck.setImageResource(R.mipmap.added_new_services)
        }

        holder.imageCheckLayout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Taps within 1000 ms of the last accepted tap on this binding are dropped. Time
                // is measured with elapsedRealtime, so wall-clock changes have no effect.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return
                }

                lastClickTime = SystemClock.elapsedRealtime()
                // A row being removed or not yet laid out has no position, and using it would
                // index the list with -1.
                if (holder.adapterPosition == RecyclerView.NO_POSITION) {
                    return
                }
                // The cart id is written to the service captured at bind time, while the service
                // passed on is looked up again at the current position.
                item.cart_id = cart_id
                onSelectService?.onService(searchList, searchList.services.get(holder.adapterPosition),holder.adapterPosition)
            }
        })

        holder.viewMore.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Replaces the shortened notes with the full text on multiple lines, then hides
                // the link.
                holder.serviceNotes.text = item.notes
                holder.serviceNotes.isSingleLine = false
                holder.viewMore.visibility = View.GONE
            }
        })
    }

    override fun getItemCount(): Int {
        return searchList.services.size
    }

    interface OnSelectService {
        fun onService(searchList: ServiceList,service:Services, itemPosition:Int)
    }

    fun onClick(onSelectService: OnSelectService) {
        this.onSelectService = onSelectService
    }
}
