/*
 * Binds a list of home-page salon items to cards that show the name, the address with distance, a
 * rating badge, a safety tag and a cover image. The login response stored in preferences is parsed
 * once when the adapter is built, so that card clicks can log an analytics event with the user id.
 * An item named "See All" turns its card into a link that asks the hosting WomenFragment or
 * MenFragment to open the full list for this adapter's title. Any other item opens
 * SalonDetailActivity with its id, its distance and a category id chosen by the fragment type.
 */
package com.drasalor.booksalonandspa.ui.fragments.home.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.api.model.homemodel.HomePageItems
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo
import com.drasalor.booksalonandspa.prefs.PreferenceModel
import com.drasalor.booksalonandspa.ui.activity.MoEDemo
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity
import com.drasalor.booksalonandspa.ui.fragments.home.MenFragment
import com.drasalor.booksalonandspa.ui.fragments.home.WomenFragment
import com.drasalor.booksalonandspa.ui.fragments.home.inflate
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent
import com.drasalor.booksalonandspa.utill.GlideLoader
import com.drasalor.booksalonandspa.utill.Utils

class InstantBookingAdapter(
    private var context: Context,
    private var homePageOnlineSalonList: ArrayList<HomePageItems>,
    private val preferenceModel: PreferenceModel, private var fragment: Fragment, val title: String
) :
    RecyclerView.Adapter<InstantBookingAdapter.ViewHolder>() {
    /**
     * Parsed login response, read by callAnalytics; stays null when nothing is stored under
     * "loginres" or parsing fails.
     */
    internal var pojo: RegisterPojo? = null

    /**
     * Runs at construction so pojo is filled before any card can be clicked.
     */
    init {
        getLoginData()
    }

    override fun getItemCount(): Int {
        return homePageOnlineSalonList.size
    }

    /**
     * An empty stored string skips parsing; any exception is printed and leaves pojo as it was.
     */
    private fun getLoginData() {
        try {
            val gson = Gson()
            val json: String = preferenceModel.getStringValue("loginres")
            if (json.isNotEmpty()) {
                pojo = gson.fromJson(
                    preferenceModel.getStringValue("loginres"),
                    RegisterPojo::class.java
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The holder needs the context because its init sizes each card from the screen width.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view : View = parent.inflate(R.layout.layout_home_saloon_item, false)
        return ViewHolder(view, context)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Keeping holders out of the recycle pool means views made visible below, such as
        // tvSalonSafe, are not carried into another item's card.
        holder.setIsRecyclable(false)
        // Reset here because the "See All" branch hides this layout.
        holder.clBookOnlineView.visibility = View.VISIBLE
        val item = homePageOnlineSalonList[position]
        // The "See All" entry opens the full instant booking list instead of a salon
        if (item.saloonName?.trim().equals("See All", true)) {
            holder.tvSeeAll.visibility = View.VISIBLE
            holder.clBookOnlineView.visibility = View.INVISIBLE
            holder.cvCoverLayout.setCardBackgroundColor(context.resources.getColor(R.color.light_redbg))
            holder.constraintLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    try {
                        // Only these two fragment types handle the click; under any other fragment
                        // the click does nothing.
                        if (fragment is WomenFragment) {
                            (fragment as WomenFragment).openInstantBookingList(title)
                        }
                        if (fragment is MenFragment) {
                            (fragment as MenFragment).openInstantBookingList(title)
                        }
                    } catch (e: java.lang.Exception) {
                        try {
                            e.printStackTrace()
                        } catch (e1: java.lang.Exception) {
                            e1.printStackTrace()
                        }
                    }
                }
            })
        } else {
            // The rating string picks both the text and the star colour: "0" shows the new_ string
            // with a grey star, "1.5" a red star, "3" the default star, "4.2" a green star, and
            // "7" shows "5" with a green star.
            if (item.rating == "0") {
                setRating(holder.tvRating, context.getString(R.string.new_), R.drawable.ic_star_grey)
            } else {
                if (item.rating != null) {
                    if (item.rating!!.toDouble() > 0 && item.rating!!.toDouble() < 2) {
                        setRating(holder.tvRating, item.rating!!, R.drawable.ic_star_red)
                    } else if (item.rating!!.toDouble() >= 2 && item.rating!!.toDouble() < 3.5) {
                        setRating(holder.tvRating, item.rating!!, R.drawable.ic_star)
                    } else if (item.rating!!.toDouble() >= 3.5 && item.rating!!.toDouble() <= 100) {
                        // Ratings above 5 are shown as "5".
                        if (item.rating!!.toDouble() > 5) {
                            setRating(holder.tvRating, "5", R.drawable.ic_star_green)
                        } else {
                            setRating(holder.tvRating, item.rating!!, R.drawable.ic_star_green)
                        }
                    } else if (item.rating!!.toDouble() > 100) {
                        if (item.rating!!.toDouble() > 5) {
                            setRating(holder.tvRating, "5", R.drawable.ic_star_green)
                        } else {
                            setRating(holder.tvRating, item.rating!!, R.drawable.ic_star_green)
                        }
                    }
                }
            }
            // The tag appears only when safety equals the yes string ignoring case, and its text
            // comes from hashTag rather than from safety.
            if (item.safety != null && item.safety!!.isNotEmpty()) {
                if ((item.safety.equals(context.getString(R.string.yes), true))) {
                    holder.tvSalonSafe.visibility = View.VISIBLE
                    holder.tvSalonSafe.text = item.hashTag
                }

            }
            holder.tvSalonName.text = item.saloonName?.trim()
            // Cleared first, so a null address leaves the line empty.
            holder.tvSalonAddress.text = ""
            item.address?.let {
                // Addresses longer than 18 characters are cut to their first 17 before the
                // distance is added. For example, a 25-character address with distance "2 km"
                // shows those 17 characters, then " • 2 km " and the away string. The distance is
                // added only when it is non-empty and, once trimmed, differs from the
                // not_available string ignoring case.
                if (it.length > 18) {
                    holder.tvSalonAddress.text = item.address
                    if (item.distance?.isNotEmpty() == true) {
                        if (!item.distance?.trim().equals(context.getString(R.string.not_available), true)) {
                            holder.tvSalonAddress.text =
                                "${item.address?.substring(0, 17)} • ${item.distance} ${
                                    context.getString(
                                        R.string.away
                                    )
                                }"
                        }
                    }
                } else {
                    // An address of 18 characters or fewer is shown whole, with the same distance
                    // rules as above.
                    holder.tvSalonAddress.text = item.address
                    item.distance.let {
                        if (item.distance?.isEmpty() == false) {
                            if (!item.distance?.trim().equals(context.getString(R.string.not_available), true)) {
                                holder.tvSalonAddress.text =
                                    "${item.address} • ${item.distance} ${
                                        context.getString(
                                            R.string.away
                                        )
                                    }"
                            }
                        }
                    }
                }
            }
            holder.tvSalonName.text = item.saloonName?.trim()
            // No image is requested when the URL is null.
            item.image?.let {
                GlideLoader.imageLoading(context, it, holder.ivSalonImage)
            }
            // Logs the analytics event first, then opens the salon detail screen.
            holder.constraintLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    callAnalytics()
                    val salonDetailActivityIntent = Intent(context, SalonDetailActivity::class.java)
                    // The salon id and distance are passed under the "salonid" and "distance"
                    // keys.
                    salonDetailActivityIntent.putExtra("salonid", homePageOnlineSalonList[position].id)
                    salonDetailActivityIntent.putExtra("distance", homePageOnlineSalonList[position].distance)
                    // cat_id is "2" under WomenFragment and "1" under MenFragment; no cat_id is
                    // sent for any other fragment.
                    if(fragment is WomenFragment) {
                        salonDetailActivityIntent.putExtra("cat_id", "2")
                    }
                    if(fragment is MenFragment) {
                        salonDetailActivityIntent.putExtra("cat_id", "1")
                    }
                    context.startActivity(salonDetailActivityIntent)
                }
            })
        }
    }

    /**
     * A null view is ignored; the drawable goes at the start side at its intrinsic size, with no
     * other drawables.
     */
    private fun setRating(tvRating: TextView?, rating: String, drawable: Int) {
        tvRating?.text = rating
        tvRating?.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
    }

    /**
     * Looks each child view up once per holder so binding does no further searches.
     */
    class ViewHolder(itemView: View, context: Context) :
        RecyclerView.ViewHolder(itemView) {
        val clBookOnlineView : ConstraintLayout = itemView.findViewById(R.id.clBookOnlineView)
        val tvSalonName : TextView = itemView.findViewById(R.id.tvSalonName)
        val tvSalonAddress : TextView = itemView.findViewById(R.id.tvSalonAddress)
        val tvSalonSafe : TextView = itemView.findViewById(R.id.tvSalonSafe)
        val tvRating : TextView = itemView.findViewById(R.id.tvRating)
        val tvSeeAll : TextView = itemView.findViewById(R.id.tvSeeAll)
        val tvBookOnlineOfferDiscount: TextView = itemView.findViewById(R.id.tvBookOnlineOfferDiscount)
        val tvOffer: TextView = itemView.findViewById(R.id.tvOffer)
        val cvCoverLayout: CardView = itemView.findViewById(R.id.cvCoverLayout)
        val constraintLayout: ConstraintLayout = itemView.findViewById(R.id.constraintLayout)
        val ivSalonImage: ImageView = itemView.findViewById(R.id.ivCoverMedia)
        /**
         * Sets the width of clSalon to the display width minus 120. For example, a width of 1080
         * gives 960. The new layout params take effect when the card is laid out.
         */
        init {
            val constraintLayout: ConstraintLayout =
                itemView.findViewById(R.id.clSalon)
            val layoutParams = constraintLayout.layoutParams
            layoutParams.width = Utils.getDisplayMetricsWidth(context) - 120
        }
    }

    /**
     * Sends the user id from pojo.data when it exists and an empty string otherwise, together with
     * the stored token. Any exception is only printed, so the click still goes on to start the
     * detail activity.
     */
    private fun callAnalytics() {
        try {
            if (pojo != null && pojo?.data != null) {
                val firebaseLogEvent = FirebaseLogEvent(context)
                firebaseLogEvent.clickInstantBookingMerchantEvent(
                    pojo?.data?.id,
                    MoEDemo.pref.getStringValue("token")
                )
            } else {
                FirebaseLogEvent(context).clickInstantBookingMerchantEvent(
                    "",
                    MoEDemo.pref.getStringValue("token")
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
