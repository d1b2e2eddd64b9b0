/*
 * Shows salon search results in a RecyclerView, one row per SearchDetailModel. onBindViewHolder
 * fills each row with the name, the address with an optional distance, a category label, a star
 * rating whose colour depends on its range, and an optional safety hashtag. Tapping a row opens
 * SalonDetailActivity. The list lives in searchList: refreshData replaces it and appendData
 * extends it, and both rebind every row.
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
import com.drasalor.booksalonandspa.search.model.SearchDetailModel
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity

/**
 * The constructor keeps a reference to the given list, not a copy, so appendData grows the
 * caller's list as well.
 */
class SeeAllSearchAdaptor(
    val context: Context,
    private var searchList: MutableList<SearchDetailModel>
) : RecyclerView.Adapter<SeeAllSearchAdaptor.ViewHolder>() {
    // This method is called when the ViewHolder is created.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflate the item layout using the provided parent context.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_see_all_salon_spa, parent, false)
        return ViewHolder(view)
    }

    // This method returns the total count of items in the list.
    override fun getItemCount(): Int {
        return searchList.size
    }

    // This method binds the data to the ViewHolder.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position indexes straight into searchList, so it must stay within the list that was last
        // notified.
        val model = searchList[position]
        // Bind data to views in the ViewHolder.
        holder.title.text = model.saloon_name?.trim()
        // set address and distance
        holder.subTitle.text = ""
        if (model.address2 != null && model.address2!!.isNotEmpty()) {
            // An address longer than 30 characters is cut to its first 29 only when a distance
            // follows it. For example, a 40-character address with distance "2 km" becomes 29
            // characters, a bullet, "2 km" and the away string.
            if (model.address2!!.length > 30) {
                // A distance counts only if it is non-empty and, once trimmed, does not equal the
                // not_available string, ignoring case.
                if (!model.distance.isNullOrEmpty() && !model.distance?.trim { it <= ' ' }
                        .toString()
                        .equals(context.getString(R.string.not_available), true)
                ) {
                    val subTitleText = model.address2!!.substring(0, 29) +
                            " \u2022 " + model.distance + " " + context.getString(R.string.away)
                    holder.subTitle.text = subTitleText
                } else {
                    // When there is no usable distance, the long address is shown whole.
                    val subTitleTxt = model.address2!!
                    holder.subTitle.text = subTitleTxt
                }
            } else {
                if (!model.distance.isNullOrEmpty() && !model.distance?.trim { it <= ' ' }
                        .toString()
                        .equals(context.getString(R.string.not_available), true)
                ) {
                    val subTitleTxt =
                        model.address2 + " \u2022 " + model.distance + " " + context.getString(R.string.away)
                    holder.subTitle.text = subTitleTxt
                } else {
                    holder.subTitle.text = model.address2!!
                }
            }
        } else if (model.address2 != null) {
            if (!model.distance.isNullOrEmpty() && !model.distance?.trim { it <= ' ' }
                    .toString()
                    .equals(context.getString(R.string.not_available), true)
            ) {
                holder.subTitle.text = model.distance + " " + context.getString(R.string.away)
            }
        }

        // set category type
        val categoryTypeId = when (model.cat_id) {
            "1" ->  context.getString(R.string.for_man)
            "3" ->  context.getString(R.string.unisex)
            else -> context.getString(R.string.for_woman)
        }
        // A cat_id of "1" maps to for_man and "3" to unisex. Any other value, including null and
        // "0", maps to for_woman.
        holder.categoryType.text = categoryTypeId
        // set rating
        // Set the rating icon and text based on the rating value.
        if (model.rating == null || model.rating == 0f) {
            // A null or 0 rating shows "New" with a grey star.
            holder.rating.text = "New"
            setRating(holder.rating, "New", R.drawable.ic_star_grey)
        } else if (model.rating!! > 0 && model.rating!! < 2) {
            // Ratings strictly between 0 and 2 get a red star.
            setRating(holder.rating, model.rating.toString(), R.drawable.ic_star_red)
        } else if (model.rating!! >= 2 && model.rating!! < 3.5) {
            // Ratings from 2 up to, but not including, 3.5 get the default star.
            setRating(holder.rating, model.rating.toString(), R.drawable.ic_star)
        } else if (model.rating!! >= 3.5 && model.rating!! <= 100) {
            // Ratings above 5, up to 100, are shown as "5.0". For example, 7.2 shows "5.0" with a
            // green star.
            if (model.rating!! > 5) {
                setRating(holder.rating, "5.0", R.drawable.ic_star_green)
            } else {
                setRating(holder.rating, model.rating.toString(), R.drawable.ic_star_green)
            }
        } else if (model.rating!! > 100) {
            // Ratings above 100 are also capped at "5.0". Negative ratings match no branch, so the
            // row keeps whatever rating it was last bound with.
            setRating(holder.rating, "5.0", R.drawable.ic_star_green)
        }
        // safety
        if (model.safety == context.getString(R.string.yes)
            && model.hashTag != null
        ) {
            // The label appears only when safety equals the yes string and hashTag is non-null.
            // Otherwise it is GONE, so recycled rows don't show a stale tag.
            holder.tvSalonSafe.visibility = View.VISIBLE
            holder.tvSalonSafe.text = model.hashTag
        } else {
            holder.tvSalonSafe.visibility = View.GONE
        }
        // set on click
        holder.salonDetail.setOnClickListener {
            // salon detail
            val intent = Intent(holder.salonDetail.context, SalonDetailActivity::class.java)
            intent.putExtra("salonid", model.id)
            intent.putExtra("salonDetailFrom", "search")
            intent.putExtra("bookphone", "true")
            // A cat_id of "0" is sent to the detail screen as "4". Every other value, null
            // included, is passed through unchanged.
            if (model.cat_id == "0") {
                intent.putExtra("cat_id", "4")
            } else {
                intent.putExtra("cat_id", model.cat_id)
            }
            holder.salonDetail.context.startActivity(intent)
        }
    }
    // To refresh the data and notify the adaptor
    fun refreshData(searchList: MutableList<SearchDetailModel>) {
        this.searchList = searchList
        // Every row is rebound, because no finer-grained change is reported.
        notifyDataSetChanged()
    }
    // set rating method
    private fun setRating(textView: TextView, ratingText: String, methodsd: Int) {
        // Set the rating text and icon drawable.
        textView.text = ratingText
        // The drawable goes on the left side; 0 leaves the other three sides without a drawable.
        textView.setCompoundDrawablesWithIntrinsicBounds(methodsd, 0, 0, 0)
    }
    // append data
    fun appendData(searchList: List<SearchDetailModel>){
        // Adds to the current list in place, then rebinds all rows, not just the new ones.
        this.searchList.addAll(searchList)
        notifyDataSetChanged()
    }


    // ViewHolder class to hold and manage views for each item.
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder and reused on every bind.
         */
        var title: TextView = itemView.findViewById(R.id.title)
        var subTitle: TextView = itemView.findViewById(R.id.subTitle)
        var rating: TextView = itemView.findViewById(R.id.rating)
        var tvSalonSafe: TextView = itemView.findViewById(R.id.tvSalonSafe)
        var categoryType: TextView = itemView.findViewById(R.id.categoryType)
        var salonDetail: LinearLayout = itemView.findViewById(R.id.salonDetail)

    }
}
