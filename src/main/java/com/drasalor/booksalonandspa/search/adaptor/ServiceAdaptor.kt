/*
 * Renders search results as salon cards in a RecyclerView, one card per ServiceList entry, and
 * nests a Service_Service_Adaptor inside each card to list its services. Binding builds a subtitle
 * from address and distance, picks a category label and a colour-coded star rating, and makes the
 * card open SalonDetailActivity. Taps on a nested service come back through onService, which
 * checks the selected salon id in CartConstant before passing the choice to the listener set with
 * onClick. updateServiceState changes an item's selection flag and redraws every card.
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
import com.drasalor.booksalonandspa.search.model.ServiceList
import com.drasalor.booksalonandspa.search.model.Services
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity
import com.drasalor.booksalonandspa.utill.CartConstant

class ServiceAdaptor(
    val context: Context,
    var searchList: List<ServiceList>
) : RecyclerView.Adapter<ServiceAdaptor.ViewHolder>(),
    Service_Service_Adaptor.OnSelectService {

    /**
     * Set through onClick; while it is null, service taps are ignored.
     */
    var onSelectedService: OnSelectedService? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var salonDetail: LinearLayout = itemView.findViewById(R.id.salonDetail)
        var title: TextView = itemView.findViewById(R.id.title)
        var subTitle: TextView = itemView.findViewById(R.id.subTitle)
        var rating: TextView = itemView.findViewById(R.id.rating)
        var categoryType: TextView = itemView.findViewById(R.id.categoryType)
        var tvSalonSafe: TextView = itemView.findViewById(R.id.tvSalonSafe)
        var service: RecyclerView = itemView.findViewById(R.id.service)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_service, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val searchList = searchList[position]

        holder.title.text = searchList.saloon_name

        // Cleared first because views are recycled, so a card whose address2 is null shows no
        // subtitle rather than an earlier card's text.
        holder.subTitle.text = ""
        if (searchList.address2 != null) {
            if (searchList.address2!!.isNotEmpty()) {
                // Addresses over 20 characters are cut to their first 19 only when a distance is
                // appended. For example, a 25-character address with distance "3 km" becomes the
                // first 19 characters, then " • 3 km " and the away string. Without a usable
                // distance, the full address is shown.
                if (searchList.address2!!.length > 20) {
                    holder.subTitle.text = searchList.address2!!

                    // A distance is usable when it is non-empty and, after trimming, does not
                    // match the not_available string, ignoring case.
                    if (!searchList.distance.isNullOrEmpty() &&
                        !searchList.distance!!.trim { it <= ' ' }.equals(
                            context.getString(R.string.not_available),
                            ignoreCase = true
                        )
                    ) {
                        holder.subTitle.text =
                            searchList.address2!!.substring(0, 19) + " • " + searchList.distance + " " + context.getString(
                                R.string.away
                            )
                    }

                } else {
                    holder.subTitle.text = searchList.address2!!
                    if (!searchList.distance.isNullOrEmpty() &&
                        !searchList.distance!!.trim { it <= ' ' }.equals(
                            context.getString(R.string.not_available),
                            ignoreCase = true
                        )
                    ) {
                        holder.subTitle.text =
                            searchList.address2!! + " • " + searchList.distance + " " + context.getString(
                                R.string.away
                            )
                    }
                }
            } else {
                // An empty address with a usable distance shows only the distance and the away
                // string.
                if (!searchList.distance.isNullOrEmpty() &&
                    !searchList.distance!!.trim { it <= ' ' }.equals(
                        context.getString(R.string.not_available),
                        ignoreCase = true
                    )
                ) {
                    holder.subTitle.text = searchList.distance + " " + context.getString(R.string.away)
                }
            }
        }

        // Any unlisted cat_id, including null, gets the same women's label as "2".
        when (searchList.cat_id) {
            "1" -> holder.categoryType.text = context.getString(R.string.for_man)
            "2" -> holder.categoryType.text = context.getString(R.string.for_woman)
            "3" -> holder.categoryType.text = context.getString(R.string.unisex)
            else -> holder.categoryType.text = context.getString(R.string.for_woman)
        }

        // safety is compared with the localized yes string, so the badge depends on the device
        // language matching the server value.
        if (searchList.safety == context.getString(R.string.yes)) {
            holder.tvSalonSafe.visibility = View.VISIBLE
            holder.tvSalonSafe.text = searchList.hashTag
        } else {
            holder.tvSalonSafe.visibility = View.GONE
        }

        // Ratings map to bands. 0 shows "New" with a grey star, values in (0, 2) get red, values
        // in [2, 3.5) get the plain star, and values of 3.5 or more get green. Anything above 5 is
        // shown as "5.0", so 7.2 displays "5.0" in green.
        if (searchList.rating != null) {
            if (searchList.rating == 0f) {
                holder.rating.text = "New"
                setRating(holder.rating, "New", R.drawable.ic_star_grey)
            } else if (searchList.rating!! > 0 && searchList.rating!! < 2) {
                setRating(
                    holder.rating,
                    searchList.rating.toString(),
                    R.drawable.ic_star_red
                )
            } else if (searchList.rating!! >= 2 && searchList.rating!! < 3.5) {
                setRating(
                    holder.rating,
                    searchList.rating.toString(),
                    R.drawable.ic_star
                )
            } else if (searchList.rating!! >= 3.5 && searchList.rating!! <= 100) {
                if (searchList.rating!! > 5) {
                    setRating(holder.rating, "5.0", R.drawable.ic_star_green)
                } else {
                    setRating(
                        holder.rating,
                        searchList.rating.toString(),
                        R.drawable.ic_star_green
                    )
                }
            } else if (searchList.rating!! > 100) {
                setRating(holder.rating, "5.0", R.drawable.ic_star_green)
            }
        }

        // searchList here is the bound row, captured when the card is bound, so the click opens
        // that salon.
        holder.salonDetail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var intent1 = Intent(holder.salonDetail.context, SalonDetailActivity::class.java)
                intent1.putExtra("salonid", searchList.id)
                intent1.putExtra("salonDetailFrom", "search")
                intent1.putExtra("bookphone", "true")
                // A cat_id of "0" is sent to the detail screen as "4". Every other value,
                // including null, is passed unchanged.
                if (searchList.cat_id.equals("0")) intent1.putExtra("cat_id", "4")
                else intent1.putExtra("cat_id", searchList.cat_id)
                holder.salonDetail.context.startActivity(intent1)
            }
        })

        // With a null cat_id no nested adapter is built, and the inner list's adapter is set to
        // null.
        val serviceAdaptor = searchList.cat_id?.let { Service_Service_Adaptor(context, searchList, it) }
        holder.service.adapter = serviceAdaptor
        // Registers this adapter as the nested adapter's callback, so service taps reach
        // onService.
        serviceAdaptor?.onClick(this)
    }

    override fun getItemCount(): Int {
        return searchList.size
    }

    /**
     * A service is accepted only if no salon id is stored yet or it belongs to the stored salon.
     * Otherwise the listener is asked to show its snackbar.
     */
    override fun onService(
        serviceGroup: ServiceList,
        serviceItem: Services,
        itemPosition: Int
    ) {
        if (CartConstant.selectedSalonId.isEmpty() || serviceItem.saloon_id == CartConstant.selectedSalonId) {
            onSelectedService?.onServiceSelected(serviceItem, serviceGroup)
        } else onSelectedService?.showSnackBar()
    }


    fun onClick(onSelectedService: OnSelectedService) {
        this.onSelectedService = onSelectedService
    }

    /**
     * showSnackBar has an empty default body, so implementers only need onServiceSelected.
     */
    interface OnSelectedService {
        fun onServiceSelected(serviceItem: Services, serviceGroup: ServiceList)
        fun showSnackBar() {}
    }

    /**
     * Refreshes every card, not just the changed one, because the service can sit in any card's
     * nested list.
     */
    fun updateServiceState(serviceItem: Services, isSelected: Boolean = false) {
        serviceItem.isSelected = isSelected
        notifyDataSetChanged()
    }

    /**
     * Puts the star icon at the start (left) of the text, sized to the drawable's intrinsic
     * bounds.
     */
    private fun setRating(textView: TextView, text: String, icon: Int) {
        textView.text = text
        textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
    }
}
