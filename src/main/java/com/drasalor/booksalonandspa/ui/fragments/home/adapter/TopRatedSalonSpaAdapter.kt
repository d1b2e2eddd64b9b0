/*
 * Renders one home-page section of salon cards in a RecyclerView from a HomePageData, whose items,
 * type and title are copied in once at construction. The constructor also parses the stored login
 * response into pojo so that click handlers can attach a user id. Each bound row is either a "See
 * All" tile, which hands off to the hosting Women or Men fragment's salon list, or a salon card. A
 * salon card shows a rating badge, an optional safety tag, an address with distance and an image,
 * and it opens SalonDetailActivity on click. Analytics events go through FirebaseLogEvent, and
 * their failures are caught and printed.
 */
package com.drasalor.booksalonandspa.ui.fragments.home.adapter

import android.annotation.SuppressLint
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
import com.drasalor.booksalonandspa.api.model.homemodel.HomePageData
import com.drasalor.booksalonandspa.api.model.homemodel.HomePageItems
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo
import com.drasalor.booksalonandspa.prefs.PreferenceModel
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity
import com.drasalor.booksalonandspa.ui.fragments.home.MenFragment
import com.drasalor.booksalonandspa.ui.fragments.home.WomenFragment
import com.drasalor.booksalonandspa.ui.fragments.home.inflate
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent
import com.drasalor.booksalonandspa.utill.GlideLoader
import com.drasalor.booksalonandspa.utill.Utils

class TopRatedSalonSpaAdapter(
    private var context: Context,
    mainListData: HomePageData,
    private var preferenceModel: PreferenceModel,
    private var fragment: Fragment,
) :
    RecyclerView.Adapter<TopRatedSalonSpaAdapter.ViewHolder>() {
    /**
     * Holds the section's items directly when mainListData provides them, otherwise an empty list.
     * Every count and bind indexes into it.
     */
    var homePageOnlineSalonList: ArrayList<HomePageItems>
    /**
     * Compared against "DrasalorTopRatedSalons" for See All clicks and against "RecentVisited" for
     * salon-click logging. It stays empty when the section has no type.
     */
    var itemType = ""
    /**
     * Passed to openSalonList as the title of the full list.
     */
    var itemTitle = ""
    /**
     * Stays null when no login response is stored or parsing fails, so click handlers fall back to
     * an empty user id.
     */
    internal var pojo: RegisterPojo? = null

    init {
        homePageOnlineSalonList = ArrayList()
        if (mainListData.homePageItems != null) {
            homePageOnlineSalonList = mainListData.homePageItems!!
        }
        if (mainListData.type != null) {
            itemType = mainListData.type!!
        }
        if (mainListData.title != null) {
            itemTitle = mainListData.title!!
        }
        // This is the only place pojo is loaded, so a login saved after the adapter is built is
        // not seen here.
        getLoginData()
    }

    override fun getItemCount(): Int {
        return homePageOnlineSalonList!!.size
    }

    /**
     * Reads the "loginres" preference and parses it with Gson only when non-empty; any exception
     * is printed and leaves pojo as it was.
     */
    private fun getLoginData() {
        try {
            val gd = Gson()
            var jsonString = ""
            jsonString = preferenceModel.getStringValue("loginres")

            if (jsonString.isNotEmpty() ) {
                pojo = gd.fromJson(
                    preferenceModel.getStringValue("loginres"),
                    RegisterPojo::class.java
                )

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("ResourceAsColor")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = parent.inflate(R.layout.layout_home_saloon_item, false)
        // The context is passed so the holder can size its card from the display width.
        return ViewHolder(view, context!!)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The bind below only ever sets tvSeeAll and tvSalonSafe to VISIBLE and never hides them
        // again. Keeping holders out of the recycle pool stops that state from leaking onto
        // another item.
        holder.setIsRecyclable(false)
        var saloonName :String?= null
        // This reset is needed because the See All branch hides the booking view.
        holder.clBookOnlineView.visibility = View.VISIBLE
        val item = homePageOnlineSalonList[position]

        // Trimming with `it <= ' '` strips spaces and control characters at both ends. A null name
        // stays null, fails the See All match and falls to the salon branch.
        saloonName  =  item.saloonName?.trim { it <= ' ' }


        // An item whose trimmed name is "See All", in any case, is a tile for the full list rather
        // than a salon. It acts on click only when the section type is DrasalorTopRatedSalons.
        if ("See All".equals(saloonName, ignoreCase = true)) {

            holder.tvSeeAll.visibility = View.VISIBLE


            // INVISIBLE rather than GONE keeps the tile the same size as the salon cards.
            holder.clBookOnlineView.visibility = View.INVISIBLE

            holder.cvCoverLayout.setCardBackgroundColor(context.resources.getColor(R.color.light_redbg))
            holder.constraintLayout.setOnClickListener {
                try {
                    if (itemType == "DrasalorTopRatedSalons") {
                        callAnalytics("Top_Rated_Salons_See_All")
                        try {
                            // Only these two fragment types are handled; under any other host the
                            // click logs analytics but opens nothing.
                            if (fragment is WomenFragment) {
                                (fragment as WomenFragment).openSalonList(
                                    "DrasalorTopRatedSalons",
                                    itemTitle
                                )
                            }
                            if (fragment is MenFragment) {
                                (fragment as MenFragment).openSalonList(
                                    "DrasalorTopRatedSalons",
                                    itemTitle
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {

            val rating = item.rating
            // Only the exact string "0" shows the "new" label. For example, "0.0" skips this
            // check, and because 0.0 matches none of the bands below, the text is left unset.
            if (item.rating == "0") {
                setRating(holder.tvRating, context.getString(R.string.new_), R.drawable.ic_star_grey)
            } else {
                rating?.let {
                    // The bands are: above 0 and below 2 gives a red star, 2 up to but not
                    // including 3.5 gives the plain star, and 3.5 or more gives a green star. For
                    // example, "4.2" shows "4.2" in green, while "7" shows "5" in green because
                    // values above 5 are capped.
                    if (rating.toDouble() > 0 && rating.toDouble() < 2.0)
                    {
                        setRating(holder.tvRating, it, R.drawable.ic_star_red)
                    }else if (rating.toDouble() >= 2 && rating.toDouble() < 3.5) {
                        setRating(holder.tvRating, it, R.drawable.ic_star)
                    }else if (rating.toDouble() >= 3.5 && rating.toDouble() <= 100){
                        setRating(holder.tvRating, if (rating.toDouble()>5) "5" else it, R.drawable.ic_star_green)
                    }else if (rating.toDouble() > 100){
                        setRating(holder.tvRating, if (rating.toDouble()>5) "5" else it, R.drawable.ic_star_green)
                    }
                }

            }
            // The hashtag is shown as the safety label only when safety equals the localized "yes"
            // string, ignoring case.
            item.safety?.let {

                if (it.isNotEmpty() && it.equals(context.getString(R.string.yes), ignoreCase = true)) {
                    holder.tvSalonSafe.visibility = View.VISIBLE
                    holder.tvSalonSafe.text =  item.hashTag
                }
            }

            holder.tvSalonName.text  = item.saloonName?.trim { it <= ' ' }

            // The text is cleared first so that a null address leaves the line blank.
            holder.tvSalonAddress.text = ""
            item.address?.let {
                // An address longer than 18 characters is cut to its first 17 only when a distance
                // is appended. For example, a 20-character address with distance "2 km" becomes 17
                // characters, then " • 2 km ", then the "away" string. Without a usable distance,
                // the full address is kept.
                if (it.length > 18) {
                    holder.tvSalonAddress.text = item.address

                    // The distance counts as usable only when it is non-empty and, once trimmed,
                    // does not equal the localized "not available" string, ignoring case.
                    if (item.distance?.isNotEmpty() == true && !item.distance?.trim { c -> c <= ' ' }.equals(context.getString(R.string.not_available), ignoreCase = true)) {
                        holder.tvSalonAddress.text = item.address?.substring(0, 17) + " \u2022 " + item.distance + " " + context.getString(R.string.away)

                    }
                } else {
                    holder.tvSalonAddress.text = item.address
                    if (item.distance?.isNotEmpty() == true && !item.distance?.trim { c -> c <= ' ' }.equals(context.getString(R.string.not_available), ignoreCase = true)) {
                        holder.tvSalonAddress.text =  item.address + " \u2022 " + item.distance + " " + context.getString(R.string.away)

                    }
                }
            }

            holder.tvSalonName.text  = item.saloonName?.trim { it <= ' ' }


            // When there is no image URL, Glide is not called and the layout's default image
            // stays.
            item.image?.let { GlideLoader.imageLoading(context, it, holder.ivSalonImage) }

            holder.constraintLayout.setOnClickListener {
                var userId = ""
                // The user id stays empty when there is no parsed login data.
                if (pojo?.data != null && pojo!!.data != null) {
                    userId = pojo!!.data!!.id
                }
                // Only recently-visited sections log this event, which also sends the stored
                // token.
                if (itemType == "RecentVisited") {
                    FirebaseLogEvent(context).recentlyVisitedSectionClicked(
                        userId,
                        item.saloonName,
                        preferenceModel.getStringValue("token")
                    )
                }
                val intent = Intent(context, SalonDetailActivity::class.java)
                // The position captured at bind time picks the item whose id and distance are sent
                // as the "salonid" and "distance" extras.
                intent.putExtra("salonid", homePageOnlineSalonList!![position]!!.id)
                intent.putExtra("distance",homePageOnlineSalonList!![position]!!.distance)
                // cat_id is "2" under WomenFragment and "1" under MenFragment; under any other
                // host the extra is left out.
                if (fragment is WomenFragment) {
                    intent.putExtra("cat_id", "2")
                }
                if (fragment is MenFragment) {
                    intent.putExtra("cat_id", "1")
                }
                context.startActivity(intent)
            }
        }
    }

    /**
     * The icon is placed as the left compound drawable at its intrinsic size, and the other three
     * sides are set to none.
     */
    private fun setRating(textView: TextView, text: String, icon:Int) {
        textView.text = text
        textView.setCompoundDrawablesWithIntrinsicBounds(icon,0,0,0)
    }

    /**
     * Looks up each child view once per inflated row so that binding does not repeat findViewById.
     */
    class ViewHolder(itemView: View, context: Context) : RecyclerView.ViewHolder(itemView) {
        val clBookOnlineView: ConstraintLayout = itemView.findViewById(R.id.clBookOnlineView)
        val tvSalonName: TextView = itemView.findViewById(R.id.tvSalonName)
        val tvSalonAddress: TextView = itemView.findViewById(R.id.tvSalonAddress)
        val tvSalonSafe: TextView = itemView.findViewById(R.id.tvSalonSafe)
        val tvRating: TextView = itemView.findViewById(R.id.tvRating)
        val tvSeeAll: TextView = itemView.findViewById(R.id.tvSeeAll)
        val ivSalonImage: ImageView = itemView.findViewById(R.id.ivCoverMedia)
        val tvBookOnlineOfferDiscount: TextView = itemView.findViewById(R.id.tvBookOnlineOfferDiscount)
        val tvOffer: TextView
        val cvCoverLayout: CardView = itemView.findViewById(R.id.cvCoverLayout)
        val constraintLayout: ConstraintLayout
        init {
            tvOffer = itemView.findViewById(R.id.tvOffer)
            constraintLayout = itemView.findViewById(R.id.constraintLayout)
            val clLay = itemView.findViewById<ConstraintLayout>(R.id.clSalon)
            // Each card's width is set to the display width from Utils minus 120, by changing the
            // existing layoutParams before the row is laid out.
            clLay.layoutParams.width = (Utils.getDisplayMetricsWidth(context) - 120)
        }
    }

    /**
     * Sends a home-page click event with the user id when login data exists, or an empty id
     * otherwise, plus the category that Utils.getSalonCategory returns for Utils.catid. Any
     * exception is caught and printed so that a logging failure does not break the click.
     */
    private fun callAnalytics(eventName: String) {
        try {
            if (pojo != null && pojo!!.data != null) {
                FirebaseLogEvent(context).clickOnHomePageEvent(
                    if (pojo != null) pojo!!.data!!.id else "",
                    Utils.getSalonCategory(Utils.catid),  eventName
                )
            } else {
                FirebaseLogEvent(context).clickOnHomePageEvent(
                    "", Utils.getSalonCategory(
                        Utils.catid), eventName
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
