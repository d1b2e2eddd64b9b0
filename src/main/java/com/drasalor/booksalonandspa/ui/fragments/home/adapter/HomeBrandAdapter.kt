/*
 * Shows brand cards in a RecyclerView, each with a title and logo from HomePageItems, leaving out
 * the final list item. Tapping a card logs a brand-click event with the stored "userid" and
 * Utils.catid. It then opens BrandListActivity with the item's id and title as extras under the
 * Constants keys.
 */
package com.drasalor.booksalonandspa.ui.fragments.home.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.api.model.homemodel.HomePageItems
import com.drasalor.booksalonandspa.prefs.PreferenceModel
import com.drasalor.booksalonandspa.ui.activity.brand.BrandListActivity
import com.drasalor.booksalonandspa.ui.fragments.home.inflate
import com.drasalor.booksalonandspa.utill.Constants
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent
import com.drasalor.booksalonandspa.utill.GlideLoader
import com.drasalor.booksalonandspa.utill.Utils

class HomeBrandAdapter(
    private var context: Context,
    private var homePageOnlineSalonList: ArrayList<HomePageItems>,
    private var preferenceModel: PreferenceModel,
) : RecyclerView.Adapter<HomeBrandAdapter.ViewHolder>() {

    // The last item of the list is not shown.
    override fun getItemCount(): Int {
        // With 3 items, 2 cards are shown, and a list of 0 or 1 item shows none.
        return if (homePageOnlineSalonList.size > 1)
            homePageOnlineSalonList.size - 1
        else
            0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.layout_home_brand, false))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These casts are non-null, so a layout missing any of these ids makes holder creation
         * throw.
         */
        val tvBrandName = itemView.findViewById<View>(R.id.tvBrandName) as TextView
        val ivBrandLogo = itemView.findViewById<View>(R.id.ivBrandLogo) as ImageView
        val layoutcardOffer = itemView.findViewById<View>(R.id.layoutCardOffer) as CardView
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The holder is marked not recyclable, so each card keeps the listener bound here.
        holder.setIsRecyclable(false)

        val data = homePageOnlineSalonList[position]

        holder.tvBrandName?.text = data.title
        // Image loading errors are caught and printed, so the title set above still shows.
        try {
            GlideLoader.imageLoading(context, data.image, holder.ivBrandLogo)
        } catch (i: Exception) {
            i.printStackTrace()
        }

        holder.layoutcardOffer.setOnClickListener {
            try {
                // The item title is passed as both of the last two arguments. A logging failure is
                // caught, so navigation below still runs.
                FirebaseLogEvent(context).setBrandClick(
                    preferenceModel.getStringValue("userid"),
                    Utils.catid,
                    homePageOnlineSalonList[position].title,
                    homePageOnlineSalonList[position].title
                )
            } catch (i: Exception) {
                i.printStackTrace()
            }

            val intent = Intent(context, BrandListActivity::class.java)
            // Uses the position captured when the card was bound to pick the item whose id and
            // title go to BrandListActivity.
            intent.putExtra(Constants.BRAND_ID, homePageOnlineSalonList[position].id)
            intent.putExtra(Constants.BRAND_TITLE, homePageOnlineSalonList[position].title)
            context.startActivity(intent)
        }
    }



}
