/*
 * Binds promo code items to RecyclerView rows. Each bind picks one of two layouts by promoType,
 * fills in the code and title, and enables or dims the apply button from isValid. Tapping that
 * button sends the row's position to clickListener. Views are shown or hidden in both branches
 * because holders are reused across rows.
 */
package com.drasalor.booksalonandspa.promocode.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.callbacks.OnRecyclerItemClickListener
import com.drasalor.booksalonandspa.promocode.model.PromoCodeResponse
import com.drasalor.booksalonandspa.ui.fragments.home.inflate
import com.drasalor.booksalonandspa.utill.ReadOption

class PromoCodeAdapter(val context: Context, var promoCodeList: ArrayList<PromoCodeResponse.PromoCodeItem>, var clickListener: OnRecyclerItemClickListener) : RecyclerView.Adapter<PromoCodeAdapter.ViewHolder>() {

    /**
     * One instance is shared by every row; each bind passes it a description view and the parsed
     * HTML.
     */
    private val readMoreOption = ReadOption.Builder(context).build()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromoCodeAdapter.ViewHolder {
        return ViewHolder(parent.inflate(R.layout.listitem_promocodes,false))
    }

    override fun getItemCount(): Int {
        return promoCodeList.size
    }

    override fun onBindViewHolder(holder: PromoCodeAdapter.ViewHolder, position: Int) {

        // With 3 items, only row 2 hides the divider; rows 0 and 1 show it.
        if(position == (promoCodeList.size-1))
            holder.viewPromoSeparator?.visibility = View.GONE
        else
            holder.viewPromoSeparator?.visibility = View.VISIBLE

        val item = promoCodeList[position]
        holder.tvPromo?.text = item.code
        holder.tvPromoTitle?.text = item.title

        // promo type "1" shows an image with a note; others show terms and conditions
        if(item.promoType.equals("1")){
            holder.tvSalonPromoDesc?.visibility = View.GONE
            holder.ivPromo?.visibility = View.VISIBLE
            if(item.note.isNullOrEmpty()){
                holder.tvBankPromoDesc?.visibility = View.GONE
            }else{
                // Notes use the paragraph line-break flag while the terms below use legacy mode,
                // so their line spacing can differ.
                item.note?.let { readMoreOption.addReadMoreTo(holder.tvBankPromoDesc, HtmlCompat.fromHtml(it,HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)) }
                holder.tvBankPromoDesc?.visibility = View.VISIBLE
            }

            // The place_holder mipmap shows while the image loads and stays if the load fails.
            holder.ivPromo?.let {
                Glide.with(context)
                        .load(item.promoImg)
                        .apply(RequestOptions.centerCropTransform()
                                .placeholder(R.mipmap.place_holder)
                                .error(R.mipmap.place_holder)
                                .priority(Priority.HIGH))
                        .into(it)
            }
        }else{
            holder.tvBankPromoDesc?.visibility = View.GONE
            holder.ivPromo?.visibility = View.GONE

            // Null or empty terms hide the view, so a recycled row shows no stale text.
            if(item.termsconditions.isNullOrEmpty()){
                holder.tvSalonPromoDesc?.visibility = View.GONE
            }else{
                item.termsconditions?.let { readMoreOption.addReadMoreTo(holder.tvSalonPromoDesc, HtmlCompat.fromHtml(it,HtmlCompat.FROM_HTML_MODE_LEGACY)) }
                holder.tvSalonPromoDesc?.visibility = View.VISIBLE
            }

        }


        val valid = item.isValid
        // isValid is compared by its string form, so 1 or "1" enables the button, while null, 0 or
        // 1.0 (printed "1.0") leave it dimmed.
        if(valid!=null && valid.toString().toIntOrNull() == 1){
            setApplyViewDisable(holder.tvApplyPromoCode,true,1.0f)
        }else{
            setApplyViewDisable(holder.tvApplyPromoCode,false,0.5f)
        }

        // The position is read at tap time so it follows later moves; it is -1 (NO_POSITION) if
        // the row has been removed.
        holder.tvApplyPromoCode?.setOnClickListener {
            clickListener.onItemClick(holder.adapterPosition)
        }
    }

    /**
     * The as? casts turn a missing id, or a view of another type, into null, hence the safe calls
     * when binding.
     */
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var tvPromo: TextView? = itemView.findViewById<View>(R.id.tvPromo) as? TextView
        val tvApplyPromoCode: TextView? = itemView.findViewById<View>(R.id.tvApplyPromoCode) as? TextView
        val ivPromo: ImageView? = itemView.findViewById<View>(R.id.ivPromo) as? ImageView
        val tvPromoTitle: TextView? = itemView.findViewById<View>(R.id.tvPromoTitle) as? TextView
        val tvSalonPromoDesc: TextView? = itemView.findViewById<View>(R.id.tvSalonPromoDesc) as? TextView
        val tvBankPromoDesc: TextView? = itemView.findViewById<View>(R.id.tvBankPromoDesc) as? TextView
        val viewPromoSeparator: View? = itemView.findViewById(R.id.viewPromoSeparator)
    }

    /**
     * Enabled, clickable and alpha change together, so a dimmed button also ignores taps.
     */
    private fun setApplyViewDisable(tvApplyPromoCode: TextView?, isEnable: Boolean, alpha: Float) {
        tvApplyPromoCode?.isEnabled = isEnable
        tvApplyPromoCode?.isClickable = isEnable
        tvApplyPromoCode?.alpha = alpha
    }

}
