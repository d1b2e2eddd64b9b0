/*
 * Shows a list of banks, each row with a logo, a name, an optional note with a bold label, and a
 * nested vertical list of that bank's instalment plans. Each bound `BankEMIs` item sends its logo
 * to `GlideLoader` and its `emis` to a new `BankEMIsListAdaptor` made for that row. `replace`
 * swaps the backing list and redraws all rows.
 */
package com.drasalor.booksalonandspa.adapter.salonadapter

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.api.model.salondetailmodel.BankEMIs
import com.drasalor.booksalonandspa.utill.GlideLoader

class BankListAdaptor(items: ArrayList<BankEMIs>, context: Context) :
    RecyclerView.Adapter<BankListAdaptor.ViewHolder>() {
    private var itemsListBankEMIs: List<BankEMIs?>
    /**
     * Kept so that each bind can build a layout manager and child adapter and read the note label
     * string.
     */
    private val context: Context
    var inflater: LayoutInflater
    fun replace(datumList: List<BankEMIs?>) {
        itemsListBankEMIs = datumList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.listitem_banks, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setIsRecyclable(false)
        val emi = itemsListBankEMIs[holder.adapterPosition]
        // Each bind creates its own `LinearLayoutManager`, because a layout manager can serve only
        // one `RecyclerView`.
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        holder.list_emis.layoutManager = layoutManager
        holder.list_emis.hasFixedSize()
        if (emi != null) {
            if (emi.logo != null && !TextUtils.isEmpty(emi.logo)) {
                GlideLoader.imageLoading(context, emi.logo, holder.img_bank_logo)
            }
            if (emi.title != null && !TextUtils.isEmpty(emi.title)) {
                holder.txt_bank_name.text = emi.title
            }
            // The nested adapter is attached only when the bank has at least one plan; otherwise
            // this code sets no adapter on `list_emis`.
            if(emi.emis!=null && !emi.emis.isEmpty()) {
                val adaptor = BankEMIsListAdaptor(emi.emis, context)
                holder.list_emis.adapter = adaptor
            }
            if (emi.installment_note != null && !TextUtils.isEmpty(emi.installment_note)) {
                val noteLabel:String=context.getString(R.string.note_label)
                // The label and the note are joined by one space. With a five-character label, the
                // bold span covers indices 0 to 5, and the space and note text stay plain.
                val note = "$noteLabel ${emi.installment_note}"
                val ss1 = SpannableString(note)
                // Bold only the label part of the note
                ss1.setSpan(StyleSpan(Typeface.BOLD), 0, noteLabel.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                holder.txt_bank_note.text = ss1
                // The notes block is made visible only here and is never hidden in this class, so
                // rows without a note keep the visibility set in `listitem_banks`.
                holder.cl_notes.visibility= View.VISIBLE
            }
        }
    }

    override fun getItemCount(): Int {
        return itemsListBankEMIs.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img_bank_logo: ImageView
        var txt_bank_name: TextView
        var cl_notes: ConstraintLayout
        var txt_bank_note: TextView
        var list_emis:RecyclerView

        init {
            img_bank_logo = itemView.findViewById(R.id.img_bank_logo)
            txt_bank_name = itemView.findViewById(R.id.txt_bank_name)
            cl_notes = itemView.findViewById(R.id.cl_notes)
            txt_bank_note = itemView.findViewById(R.id.txt_bank_note)
            list_emis = itemView.findViewById(R.id.list_emis)
        }
    }

    init {
        itemsListBankEMIs = items
        inflater = LayoutInflater.from(context)
        // The constructor's `context` parameter is not a property, so it is copied into the field
        // here.
        this.context = context
    }
}
