/*
 * Shows saved payment cards as selectable rows. Position 0 and the last position are handled
 * differently from the rest: row 0 ignores taps and takes a top-curve heading style when
 * unselected, and a tap on the last row reports addNewCardClick instead of a card choice.
 * onBindViewHolder chooses each row's look from its position, item.isSelected, item.isCardEnable
 * and the disableCardOptions flag. A tap clears isSelected on every item, marks the tapped one,
 * redraws all rows with notifyDataSetChanged, and then reports to the SelectedCardClick listener
 * registered through onClick. refreshCard swaps in a new list and redraws.
 */
package com.drasalor.booksalonandspa.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.api.model.bookingstatusmodel.CardData
import com.drasalor.booksalonandspa.ui.activity.WalletPayment
import com.drasalor.booksalonandspa.utill.Utils

import java.util.ArrayList

class SavedCardAdaptor(
    val context: Context,
    var savedCardList: ArrayList<CardData>
) :
    RecyclerView.Adapter<SavedCardAdaptor.ViewHolder>() {
    /**
     * Receives selection, add-new and delete events. Calls are made with ?., so while this is null
     * the events are dropped.
     */
    var removeItem: SelectedCardClick? = null
    /**
     * When true, every row is dimmed to 0.5 alpha and its card name is disabled. Row 0 also hides
     * its radio icon.
     */
    var disableCardOptions: Boolean = false

    /**
     * Stores the given list reference and redraws every row. Later taps change isSelected on the
     * items of this same list.
     */
    fun refreshCard(savedCardList: ArrayList<CardData>) {
        this.savedCardList = savedCardList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SavedCardAdaptor.ViewHolder, position: Int) {
        // The last row hides its separator. Every other row shows it and hides the new-card
        // message. The last row's message visibility is decided further down.
        val item: CardData = savedCardList[position]

        // Hide border for last item
        if (position == savedCardList.size - 1) {
            holder.viewSeperator.visibility = View.GONE
        } else {
            holder.viewSeperator.visibility = View.VISIBLE
            holder.tvNewCardMessage.visibility = View.GONE
        }

        // A row whose card has a null or empty id gets no delete area.
        if (item.id.isNullOrEmpty()) {
            holder.llDeleteCard.visibility = View.GONE
        } else {
            holder.llDeleteCard.visibility = View.VISIBLE
        }
        // The masked number is shown with capital X, so "xxxx 1234" appears as "XXXX 1234".
        holder.cardName.text = item.cardNo.replace("x", "X")

        if (disableCardOptions) {
            if (position == 0) {
                holder.itemView.alpha = 0.5f
                holder.cardName.alpha = 0.5f
                holder.itemView.isEnabled = false
                holder.itemView.isClickable = false
                holder.cardName.isClickable = false
                holder.cardName.isEnabled = false
                holder.ivAtSalonSelect.visibility = View.GONE
            } else {
                holder.itemView.alpha = 0.5f
                holder.cardName.alpha = 0.5f
                holder.ivAtSalonSelect.alpha = 0.5f
                holder.itemView.isEnabled = false
                holder.itemView.isClickable = false
                holder.cardName.isClickable = false
                holder.cardName.isEnabled = false

                holder.llDeleteCard.isEnabled = false
                holder.llDeleteCard.isClickable = false
                holder.ivDelete.isEnabled = false
                holder.ivDelete.isClickable = false

                holder.ivAtSalonSelect.isClickable = false
                holder.ivAtSalonSelect.isEnabled = false
                holder.ivAtSalonSelect.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp)
                holder.ivAtSalonSelect.visibility = View.VISIBLE
            }
        } else {
            // A selected row shows a checked radio and a white-tinted delete icon. If it is the
            // last row, it also gets the white bottom-curve background and shows the new-card
            // message. Any other selected row gets a plain white background.
            if (item.isSelected) {
                holder.ivAtSalonSelect.visibility = View.VISIBLE

                if (position == savedCardList.size - 1) {
                    holder.clPayAtSalon.setBackgroundResource(R.drawable.white_bottom_curve)
                    Utils.changeBackground(
                        context, holder.clPayAtSalon,
                        R.color.white
                    )
                    holder.tvNewCardMessage.visibility = View.VISIBLE

                } else {
                    holder.tvNewCardMessage.visibility = View.GONE
                    holder.clPayAtSalon.background =
                        ContextCompat.getDrawable(context, R.color.white)

                }
                holder.ivDelete.setColorFilter(
                    ContextCompat.getColor(context, R.color.white),
                    PorterDuff.Mode.SRC_IN
                )
                holder.ivAtSalonSelect.setImageResource(R.drawable.ic_radio_button_checked_black_24dp)
            } else {

                // An unselected row gets a gray delete tint. Row 0 gets the top-curve gray heading
                // background with no radio, the last row gets the white bottom curve, and middle
                // rows get plain white.
                holder.ivDelete.setColorFilter(
                    ContextCompat.getColor(context, R.color.gray),
                    PorterDuff.Mode.SRC_IN
                )
                if (position == 0) {
                    holder.clPayAtSalon.setBackgroundResource(R.drawable.white_top_curve)
                    Utils.changeBackground(
                        context, holder.clPayAtSalon,
                        R.color.gray_bg_card_heading
                    )
                    holder.ivAtSalonSelect.visibility = View.GONE
                } else if (position == savedCardList.size - 1) {
                    holder.ivAtSalonSelect.visibility = View.VISIBLE
                    holder.tvNewCardMessage.visibility = View.GONE
                    holder.clPayAtSalon.setBackgroundResource(R.drawable.white_bottom_curve)
                    Utils.changeBackground(
                        context, holder.clPayAtSalon,
                        R.color.white
                    )
                } else {
                    holder.ivAtSalonSelect.visibility = View.VISIBLE
                    holder.clPayAtSalon.background =
                        ContextCompat.getDrawable(context, R.color.white)
                }

                holder.ivAtSalonSelect.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp)
            }

            // Holders are reused across positions, so this branch resets the alpha and enabled
            // state that a bind with disableCardOptions may have left behind.
            holder.itemView.alpha = 1.0f
            holder.cardName.alpha = 1.0f
            holder.ivAtSalonSelect.alpha = 1.0f
            holder.itemView.isEnabled = true
            holder.itemView.isClickable = true
            holder.cardName.isEnabled = item.isCardEnable
            holder.cardName.isClickable = item.isCardEnable
            holder.ivAtSalonSelect.isClickable = item.isCardEnable
            holder.ivAtSalonSelect.isEnabled = item.isCardEnable

            holder.llDeleteCard.isEnabled = true
            holder.llDeleteCard.isClickable = true
            holder.ivDelete.isEnabled = true
            holder.ivDelete.isClickable = true

            // A card with isCardEnable false stays visible at half alpha and cannot be tapped on
            // its name or radio. Its delete area stays enabled.
            if (item.isCardEnable) {
                holder.cardName.alpha = 1.0f
                holder.ivAtSalonSelect.alpha = 1.0f
            } else {
                holder.cardName.alpha = 0.5f
                holder.ivAtSalonSelect.alpha = 0.5f
            }
        }

        // The position and item are captured at bind time. With four rows, tapping row 2 marks
        // only item 2 selected and calls onSelectCard(item). Tapping row 3, the last, calls
        // addNewCardClick. Tapping row 0 does nothing.
        holder.cardName.setOnClickListener(object : View.OnClickListener {
            override fun onClick(button: View?) {

                if (position != 0) {
                    for (itemData: CardData in savedCardList) {
                        itemData.isSelected = false
                    }
                    savedCardList[position].isSelected = true
                    notifyDataSetChanged()
                    if (position != savedCardList.size - 1) {
                        removeItem?.onSelectCard(item)
                    } else if (position == savedCardList.size - 1) {
                        removeItem?.addNewCardClick()
                    }

                }


            }
        })

        // The radio icon runs the same selection logic as the card name, so a tap on either view
        // has the same result.
        holder.ivAtSalonSelect.setOnClickListener(object : View.OnClickListener {
            override fun onClick(button: View?) {

                if (position != 0) {
                    for (itemData: CardData in savedCardList) {
                        itemData.isSelected = false
                    }
                    savedCardList[position].isSelected = true
                    notifyDataSetChanged()
                    if (position != savedCardList.size - 1) {
                        removeItem?.onSelectCard(item)
                    } else if (position == savedCardList.size - 1) {
                        removeItem?.addNewCardClick()
                    }
                }
            }
        })

        // When the context is a WalletPayment screen, the delete controls are hidden and no delete
        // listener is attached.
        if (context is WalletPayment) {
            holder.llDeleteCard.visibility = View.GONE
            holder.ivDelete.visibility = View.GONE
        } else {
            // Tapping delete on any row except 0 passes the item, isDelete = true and the position
            // to the listener. The adapter itself removes nothing from the list.
            holder.llDeleteCard.setOnClickListener(object : View.OnClickListener {
                override fun onClick(button: View?) {
                    if (position != 0) {
                        removeItem?.onSelectCard(item, isDelete = true, position = position)
                    }
                }
            })
        }
    }

    /**
     * Rows are inflated from saved_card_item using the parent's context, not the context passed to
     * the adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val cargoItemView = LayoutInflater.from(parent.context).inflate(
            R.layout.saved_card_item, parent, false
        )
        return ViewHolder(cargoItemView)
    }

    override fun getItemCount(): Int {
        return savedCardList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cardName: TextView = itemView.findViewById(R.id.cardName)
        var tvNewCardMessage: TextView = itemView.findViewById(R.id.tvNewCardMessage)
        var ivAtSalonSelect: ImageView = itemView.findViewById(R.id.ivAtSalonSelect)
        var ivDelete: ImageView = itemView.findViewById(R.id.ivDelete)
        var llDeleteCard: LinearLayout = itemView.findViewById(R.id.llDeleteCard)
        var clPayAtSalon: LinearLayout = itemView.findViewById(R.id.clPayAtSalon)
        var viewSeperator: View = itemView.findViewById(R.id.viewSeperator)
    }

    /**
     * Sets removeItem, the listener for all row events.
     */
    fun onClick(onSelectService: SelectedCardClick) {
        this.removeItem = onSelectService
    }


    /**
     * The defaults on onSelectCard let the selection calls pass just the card, while the delete
     * path also passes isDelete and the row position.
     */
    interface SelectedCardClick {
        // delete item position
        fun onSelectCard(details: CardData, isDelete: Boolean = false, position: Int = 0)
        fun addNewCardClick()
    }
}
