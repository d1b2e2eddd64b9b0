/*
 * Shows wallet transactions in a RecyclerView, each row holding label, title, amount, date and
 * payment status. setListData replaces the contents, while updateListData adds another batch to
 * the end, so pages can be loaded one after another. Both redraw the whole list. The amount and
 * status colours come as strings on each transaction and are parsed when the row is bound.
 */
package com.drasalor.booksalonandspa.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.data.WalletTransactions

class WalletTransactionAdapter(val context: Context) : RecyclerView.Adapter<WalletTransactionAdapter.ViewHolder>() {
    private var transactionsList:ArrayList<WalletTransactions> = ArrayList()
    fun setListData(transaction_list: ArrayList<WalletTransactions>) {
        transactionsList.clear()
        transactionsList.addAll(transaction_list)
        notifyDataSetChanged()
    }

    /**
     * Appends without clearing, so passing the same items twice shows each of them twice.
     */
    fun updateListData(transaction_list: ArrayList<WalletTransactions>) {
        for(transactions in transaction_list){
            transactionsList.add(transactions)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if(transactionsList.isNotEmpty()){
            transactionsList[position].apply {
                holder.txtTransactionType.text = lable
                holder.txtTransactionTitle.text = title
                holder.txtTransactionAmount.text = transactionPrice
                // Color.parseColor accepts strings such as "#FF0000" or a named colour; any other
                // string throws IllegalArgumentException.
                holder.txtTransactionAmount.setTextColor(Color.parseColor(priceColor))
                // The row shows "Date : " followed by the transaction's date value.
                holder.txtTransactionDate.text = "Date : $date"
                holder.txtTransactionStatus.text = payment_status
                holder.txtTransactionStatus.setTextColor(Color.parseColor(transactionStatusColour))
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.listitem_transactions,parent,false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return transactionsList.size
    }

    /**
     * Looks up the five text views once per inflated row, so binding does not search the view tree
     * again.
     */
    class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
        var txtTransactionType: TextView = itemView.findViewById(R.id.txt_transaction_type)
        var txtTransactionTitle: TextView = itemView.findViewById(R.id.txt_transaction_title)
        var txtTransactionAmount: TextView = itemView.findViewById(R.id.txt_transaction_amount)
        var txtTransactionDate: TextView = itemView.findViewById(R.id.txt_transaction_date)
        var txtTransactionStatus: TextView = itemView.findViewById(R.id.txt_transaction_status)
    }
}
