/*
 * Shows one row for each instalment plan of a bank, filling in the duration, minimum order value,
 * interest rate and processing fee from an `EMIs` item. The list comes from the constructor or
 * from `replace`, and rows are inflated from `listitem_bank_installments`, with `ViewHolder`
 * looking up the four text views once per row.
 */
package com.drasalor.booksalonandspa.adapter.salonadapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.api.model.salondetailmodel.EMIs

class BankEMIsListAdaptor(
    items: ArrayList<EMIs>,
    private val context: Context
) : RecyclerView.Adapter<BankEMIsListAdaptor.ViewHolder>() {
    private var itemsListEMIs: List<EMIs?>
    var inflater: LayoutInflater
    /**
     * The new list replaces the old one by reference, and every row is redrawn, since
     * `notifyDataSetChanged` gives no per-item diff.
     */
    fun replace(datumList: List<EMIs?>) {
        itemsListEMIs = datumList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.listitem_bank_installments, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setIsRecyclable(false)
        // A null entry leaves the row as it was inflated, because every assignment below is inside
        // the null check.
        val emi = itemsListEMIs[holder.adapterPosition]
        if (emi != null) {
            // Duration is set only when it is non-empty, so an empty duration leaves the layout's
            // own text, while the other three fields fall back to "-".
            if (emi.duration != null && !TextUtils.isEmpty(emi.duration)) {
                holder.txt_duration.text = emi.duration
            }
            // A null value leaves the view untouched and an empty string shows "-". For example,
            // `min_order_value` "" gives "-", while null keeps whatever the layout had.
            if (emi.min_order_value != null) {
                if (!TextUtils.isEmpty(emi.min_order_value)) {
                    holder.txt_min_order_value.text = emi.min_order_value
                } else {
                    holder.txt_min_order_value.text = "-"
                }
            }
            if (emi.interest_rate != null) {
                if (!TextUtils.isEmpty(emi.interest_rate)) {
                    holder.txt_interest_rate.text = emi.interest_rate
                } else {
                    holder.txt_interest_rate.text = "-"
                }
            }
            if (emi.processing_fee != null) {
                if (!TextUtils.isEmpty(emi.processing_fee)) {
                    holder.txt_fees.text = emi.processing_fee
                } else {
                    holder.txt_fees.text = "-"
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return itemsListEMIs.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txt_duration: TextView
        var txt_min_order_value: TextView
        var txt_interest_rate: TextView
        var txt_fees: TextView

        init {
            txt_duration = itemView.findViewById(R.id.txt_duration)
            txt_min_order_value = itemView.findViewById(R.id.txt_min_order_value)
            txt_interest_rate = itemView.findViewById(R.id.txt_interest_rate)
            txt_fees = itemView.findViewById(R.id.txt_fees)
        }
    }

    init {
        itemsListEMIs = items
        inflater = LayoutInflater.from(context)
    }
}
