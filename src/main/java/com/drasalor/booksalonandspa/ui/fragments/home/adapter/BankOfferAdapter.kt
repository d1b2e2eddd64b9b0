/*
 * Shows home-page items as cards inflated from layout_home_bank, each with a title and a logo
 * loaded through GlideLoader, using HomeBrandAdapter's view holder type. Tapping a card first logs
 * a brand-click event with the stored user id and Utils.catid. It then asks the host fragment, if
 * it is a WomenFragment or MenFragment, to open a bank offer list for that item's title and id.
 * Errors from image loading, logging and navigation are caught and printed.
 */
package com.drasalor.booksalonandspa.ui.fragments.home.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.api.model.homemodel.HomePageItems
import com.drasalor.booksalonandspa.prefs.PreferenceModel
import com.drasalor.booksalonandspa.ui.fragments.home.MenFragment
import com.drasalor.booksalonandspa.ui.fragments.home.WomenFragment
import com.drasalor.booksalonandspa.ui.fragments.home.inflate
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent
import com.drasalor.booksalonandspa.utill.GlideLoader
import com.drasalor.booksalonandspa.utill.Utils

class BankOfferAdapter (
    private var context: Context,
    private var homePageOnlineSalonList: ArrayList<HomePageItems>,
    private var preferenceModel: PreferenceModel,
    private var fragment: Fragment
) : RecyclerView.Adapter<HomeBrandAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        // An empty list gives 0, so the RecyclerView shows no cards.
        return if (homePageOnlineSalonList.size > 0) homePageOnlineSalonList.size else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeBrandAdapter.ViewHolder {
        // attach is false because RecyclerView adds the item view to the parent itself.
        val view = parent.inflate(R.layout.layout_home_bank, false)
        return HomeBrandAdapter.ViewHolder(view)
    }

    override fun onBindViewHolder(holder: HomeBrandAdapter.ViewHolder, position: Int) {
        // Keeps this holder from being reused for another position, so the listener below stays
        // tied to this item.
        holder.setIsRecyclable(false)
        val item = homePageOnlineSalonList[position]

        holder.tvBrandName?.setText(item.title)
        try {
            GlideLoader.imageLoading(context, item.logo, holder.ivBrandLogo)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // position is captured when the card is bound, and the title is read again from the list
        // when the card is clicked.
        holder.layoutcardOffer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                try {
                    // The item title is passed for both name arguments of the event.
                    FirebaseLogEvent(context)
                        .setBrandClick(
                            preferenceModel.getStringValue("userid"),
                            Utils.catid,
                            homePageOnlineSalonList[position].title,
                            homePageOnlineSalonList[position].title
                        )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    // The two type checks are independent; any other host fragment gets only the
                    // logged event.
                    if (fragment is WomenFragment) {
                        (fragment as WomenFragment).openBankOfferList(item.title, item.id)
                    }
                    if (fragment is MenFragment) {
                        (fragment as MenFragment).openBankOfferList(item.title, item.id)
                    }
                } catch (e: Exception) {
                    try {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            }
        })
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvBrandName: TextView
        val ivBrandLogo: ImageView
        val layoutcardOffer: CardView

        /**
         * Looks up the title, logo and card views once per holder.
         */
        init {
            tvBrandName = itemView.findViewById<View>(R.id.tvBrandName) as TextView
            ivBrandLogo = itemView.findViewById<View>(R.id.ivBrandLogo) as ImageView
            layoutcardOffer = itemView.findViewById<View>(R.id.layoutCardOffer) as CardView
        }
    }
}
