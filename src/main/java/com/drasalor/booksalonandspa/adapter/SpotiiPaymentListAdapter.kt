/*
 * Shows payment slots in a RecyclerView, each row holding a date and a formatted price.
 * setListData replaces the whole backing list and redraws it. onBindViewHolder reads the slot at
 * the bound position, strips any "AED" from the price before Utils.priceFormate, dims the row when
 * isViewEnable is false, and hides the divider on the last row.
 */
package com.drasalor.booksalonandspa.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.search.model.SpotiiPaySlots
import com.drasalor.booksalonandspa.utill.Utils

/**
 * When isViewEnable is false, every bound row is drawn at half opacity.
 */
class SpotiiPaymentListAdapter(val context: Context,val isViewEnable:Boolean = true) : RecyclerView.Adapter<SpotiiPaymentListAdapter.ViewHolder>() {
    private var paymentSlotList:ArrayList<SpotiiPaySlots> = ArrayList()
    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list are not
     * shown until this is called again.
     */
    fun setListData(slotList: ArrayList<SpotiiPaySlots>) {
        paymentSlotList.clear()
        paymentSlotList.addAll(slotList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if(paymentSlotList.isNotEmpty()){
            paymentSlotList[position].apply {
                holder.txtSlotDate.text = date
                // A price of "AED 120" becomes " 120" before formatting; only the "AED" text is
                // removed, not the space.
                if(price.contains("AED")) holder.txtSlotPrice.text = Utils.priceFormate(price.replace("AED",""))
                else holder.txtSlotPrice.text = Utils.priceFormate(price)

            }
        }

        if(!isViewEnable){
            holder.txtSlotDate.alpha = 0.5f
            holder.txtSlotPrice.alpha = 0.5f
            holder.viewLine.alpha = 0.5f
            holder.tvIndicator.alpha = 0.5f
        }

        // With three slots, position 2 hides the divider while positions 0 and 1 show it.
        holder.viewLine.visibility = if(position == paymentSlotList.size-1) View.GONE else View.VISIBLE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.listitem_spotii_slots,parent,false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return paymentSlotList.size
    }

    /**
     * Looks up the four views once per inflated row, so binding does not search the view tree
     * again.
     */
    class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
        var txtSlotDate: TextView = itemView.findViewById(R.id.txt_slot_date)
        var txtSlotPrice: TextView = itemView.findViewById(R.id.txt_slot_price)
        var tvIndicator: TextView = itemView.findViewById(R.id.tvIndicator)
        var viewLine: View = itemView.findViewById(R.id.viewLine)
    }
}
