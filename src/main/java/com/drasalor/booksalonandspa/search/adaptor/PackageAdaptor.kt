/*
 * Binds salon search results to rows. Each row shows the name, an address-and-distance subtitle, a
 * gender category, a coloured star rating and an optional safety tag. Each row also nests a
 * RecyclerView of that salon's packages. Tapping a row opens SalonDetailActivity with the salon id
 * and category as extras. refreshData swaps in a new list, while appendData grows the current one
 * in place.
 */
package com.drasalor.booksalonandspa.search.adaptor

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.search.model.PackageList
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity

class PackageAdaptor(
        val context: Context,
        var searchList: List<PackageList>
) : RecyclerView.Adapter<PackageAdaptor.ViewHolder>() {


    /**
     * Keeps the given reference, so later changes the caller makes to that list also show up here.
     */
    fun refreshData(searchList: List<PackageList>) {
        this.searchList = searchList
        notifyDataSetChanged()
    }

    /**
     * Adds to the current list object itself, which requires that list to be mutable at runtime,
     * and the list the caller originally passed grows as well.
     */
    fun appendData(searchList: List<PackageList>) {
        (this.searchList as MutableList).addAll(searchList)
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var salonDetail: LinearLayout =itemView.findViewById(R.id.salonDetail)
        var title: TextView = itemView.findViewById(R.id.title)
        var subTitle: TextView =itemView.findViewById(R.id.subTitle)
        var rating: TextView = itemView.findViewById(R.id.rating)
        var categoryType: TextView = itemView.findViewById(R.id.categoryType)
        var service: RecyclerView =itemView.findViewById(R.id.service)
        var tvSalonSafe: TextView = itemView.findViewById(R.id.tvSalonSafe)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_package, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val list = searchList[position]
        holder.title.text = list.saloon_name

        // When address2 is null the subtitle is left empty; when it is empty, only the distance
        // text is shown.
        holder.subTitle?.text = ""
        if(list.address2 != null) {
            if( list.address2 != null && list.address2!!.isNotEmpty()){
                // Example: a 40-character address with distance "2 km" becomes its first 29
                // characters, then " • 2 km " and the away text. With no distance, or the
                // not-available text, all 40 characters are kept.
                if (list.address2!!.length > 30 ){
                    holder.subTitle?.text = list.address2
                    if(!list.distance.isNullOrEmpty() && !list.distance?.trim { it <= ' ' }
                            .equals(context.getString(R.string.not_available),ignoreCase = true)){
                        // Long addresses are cut to 29 characters before the distance
                        holder.subTitle?.text = list?.address2?.substring(0,29)+" • "+list.distance+" "+ context.getString(R.string.away)
                    }
                }else{
                    holder.subTitle?.text = list.address2
                    // The distance is trimmed only for the not-available check, and the untrimmed
                    // value is what gets shown.
                    if(!list.distance.isNullOrEmpty() && !list.distance?.trim { it <= ' ' }
                            .equals(context.getString(R.string.not_available),ignoreCase = true)){
                        holder.subTitle?.text = list.address2+" • "+list.distance+" "+ context.getString(R.string.away)
                    }
                }
            }else if(!list.distance.isNullOrEmpty() && !list.distance?.trim { it <= ' ' }
                    .equals(context.getString(R.string.not_available),ignoreCase = true)){
                holder.subTitle?.text = list.distance+" "+ context.getString(R.string.away)
            }
        }

        // cat_id "3" maps to unisex, "1" maps to men, and any other value maps to women.
        when (list.cat_id) {
            "3" -> {
                holder.categoryType.text = context.getString(R.string.unisex)
            }
            "1" -> {
                holder.categoryType.text = context.getString(R.string.for_man)
            }
            else -> {
                holder.categoryType.text = context.getString(R.string.for_woman)
            }
        }

        // Rating bands: 0 shows the new label with a grey star, (0,2) uses red, [2,3.5) uses the
        // default star, and 3.5 or more uses green with the text capped at 5.0. For example, 4.2
        // shows "4.2" in green and 7 shows "5.0" in green.
        if (list.rating == 0F) {
            setRating(holder.rating, context.getString(R.string.new_), R.drawable.ic_star_grey)
        } else if (list.rating > 0 && list.rating < 2) {
            setRating(holder.rating, list.rating.toString(), R.drawable.ic_star_red)
        } else if (list.rating >= 2 && list.rating < 3.5) {
            setRating(holder.rating, list.rating.toString(), R.drawable.ic_star)
        } else if (list.rating >= 3.5 && list.rating <= 100) {
            if (list.rating > 5.0) {
                setRating(holder.rating, 5.0.toString(), R.drawable.ic_star_green)
            } else {
                setRating(holder.rating, list.rating.toString(), R.drawable.ic_star_green)
            }
        } else if (list.rating > 100) {
            setRating(holder.rating, 5.0.toString(), R.drawable.ic_star_green)
        }

        // The safety value is compared with the localized yes string, so the tag appears only when
        // the data equals that resource text.
        if(list.safety == context.getString(R.string.yes)){
            holder.tvSalonSafe.visibility = View.VISIBLE
            holder.tvSalonSafe.text = list.hashTag
        }else{
            holder.tvSalonSafe.visibility = View.GONE
        }
        holder.salonDetail.setOnClickListener {
            val intent = Intent(holder.salonDetail.context, SalonDetailActivity::class.java)
            // A cat_id of "0" is sent to the detail screen as "4", and all other values pass
            // through unchanged.
            intent.putExtra("salonid", list.id)
            intent.putExtra("salonDetailFrom", "search")
            intent.putExtra("bookphone", "true")
            if (list.cat_id.equals("0")) {
                intent.putExtra("cat_id", "4")
            }else{
                intent.putExtra("cat_id", list.cat_id)
            }

            holder.salonDetail.context.startActivity(intent)
        }
        // A new nested adapter is built on every bind, so the package list always matches the
        // salon in this row.
        holder.service.adapter = Package_Service_Adaptor( list.packages)
    }

    override fun getItemCount(): Int {
        return searchList.size
    }

    /**
     * Places the star icon to the left of the text at the drawable's own size.
     */
    private fun setRating(textView: TextView, ratingText: String, ratingIconRes: Int) {
        textView.text = ratingText
        textView.setCompoundDrawablesWithIntrinsicBounds(ratingIconRes, 0, 0, 0)
    }
}
