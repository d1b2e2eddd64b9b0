package com.drasalor.booksalonandspa.payment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.api.model.bookingstatusmodel.CardData
import com.drasalor.booksalonandspa.utill.PicasoLoader

class MySavedCardAdapter// Provide a suitable constructor (depends on the kind of dataset)
(val context: Context, var savedCardList: ArrayList<CardData>) : RecyclerView.Adapter<MySavedCardAdapter.ViewHolder>() {
    var removeItem: SelectedCardClick? = null
    // Keeps the caller's list itself rather than a copy, so later changes to that list show on the
    // next redraw.
    fun refreshCard(savedCardList: ArrayList<CardData>) {
        this.savedCardList = savedCardList
        notifyDataSetChanged()
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        val item = savedCardList[position]
        if (item != null) {
            var cardNo = item.cardNo as String
            // An empty card number leaves cardName with whatever text the recycled holder last
            // had.
            if (cardNo.length > 0) {
                // Masks both upper- and lower-case X in the card number with asterisks.
                cardNo = cardNo.replace("X", "*", false)
                cardNo = cardNo.replace("x", "*", false)
                holder.cardName.text = cardNo
            }
        }

        holder.cardType.text = item.type

        // The image is loaded only when a URL is present, so cards without one keep the holder's
        // current image.
        if (!item.cardImage.isNullOrEmpty()) {
            PicasoLoader.imageLoad(context, holder.ivCardType, item.cardImage, R.mipmap.xx)
        }

        holder.llDeleteCard.setOnClickListener {
            if (removeItem != null) {
                // Passes the position captured at bind time; the click always reports true for
                // delete.
                removeItem!!.onSelectCard(item, true, position)
            }
        }
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MySavedCardAdapter.ViewHolder {
        // create a new view
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.my_save_card_item, parent, false)
        return ViewHolder(v)
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount(): Int {
        return savedCardList.size
    }

    fun onClick(onSelectService: SelectedCardClick) {
        removeItem = onSelectService
    }

    interface SelectedCardClick {
        /**
         * Callers may omit isDelete and position, which then default to false and 0.
         */
        fun onSelectCard(details: CardData, isDelete: Boolean = false, position: Int = 0)
    }

    // Provide a reference to the views for each data item
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var ivCardType: ImageView = v.findViewById(R.id.ivCardType)
        var cardType: TextView = v.findViewById(R.id.cardType)
        var cardName: TextView = v.findViewById(R.id.cardName)
        var llDeleteCard: LinearLayout = v.findViewById(R.id.llDeleteCard)

    }
}
