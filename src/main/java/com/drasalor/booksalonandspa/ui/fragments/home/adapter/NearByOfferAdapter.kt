/*
 * Binds home-page offer items into salon offer cards for a RecyclerView and makes each card open
 * the next screen. A trimmed saloonName equal to See All, ignoring case, turns its row into a
 * tinted card. Clicking that card asks the hosting WomenFragment or MenFragment to open the offers
 * list. Every other row shows rating, salon details, safety tag, prices, image and exclusive
 * marker. Clicking one logs analytics events and starts PackageDetailActivity with the offer id
 * and distance. Login data parsed once at construction sets pojo, which decides which analytics
 * calls a click makes.
 */
package com.drasalor.booksalonandspa.ui.fragments.home.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Paint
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
import com.drasalor.booksalonandspa.ui.activity.packages.PackageDetailActivity
import com.drasalor.booksalonandspa.ui.activity.packages.model.PackageResponseModel
import com.drasalor.booksalonandspa.ui.fragments.home.MenFragment
import com.drasalor.booksalonandspa.ui.fragments.home.WomenFragment
import com.drasalor.booksalonandspa.ui.fragments.home.inflate
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent
import com.drasalor.booksalonandspa.utill.GlideLoader
import com.drasalor.booksalonandspa.utill.Utils
import java.io.Serializable

/**
 * Gets context, the item list, preferences, the hosting fragment and a title. The title is passed
 * on only to openPackageDetail from the See All card.
 */
class NearByOfferAdapter(
    private val context: Context,
    private val homePageOnlineSalonList: ArrayList<HomePageItems>,
    private val preferenceModel: PreferenceModel, private val fragment: Fragment, private val title: String
) : RecyclerView.Adapter<NearByOfferAdapter.ViewHolder>() {
    init {
        // Runs only once, when the adapter is built, so a login stored later is not seen until a
        // new adapter is created.
        getLoginData()
    }

    override fun getItemCount() = homePageOnlineSalonList.size

    /**
     * Stays null when no loginres value is stored or its JSON fails to parse. The click handler
     * reads it to choose between the logged-in and guest analytics paths.
     */
    internal var pojo: RegisterPojo? = null
    private fun getLoginData() {
        try {
            val gson = Gson()
            // An empty stored value skips parsing. Malformed JSON throws inside the try, gets
            // printed, and leaves pojo null.
            if (preferenceModel.getStringValue("loginres").isNotEmpty()) {
                pojo = gson.fromJson(
                    preferenceModel.getStringValue("loginres"),
                    RegisterPojo::class.java
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = parent.inflate(R.layout.layout_home_saloon_item, false)
        // The context is passed so the holder can size its card from the display width.
        return ViewHolder(view, context)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Binding sets some views in one direction only, such as GONE for the exclusive marker or
        // INVISIBLE for the package view. Keeping holders out of the recycle pool stops that state
        // from carrying over to another item.
        holder.setIsRecyclable(false)
        val homePageItem = homePageOnlineSalonList[position]
        // Reset on every bind because the See All branch below hides this view.
        holder.clPackageView?.visibility = View.VISIBLE

        when {
            // A null saloonName compares as false here and falls to the normal card branch.
            homePageItem.saloonName?.trim().equals("See All", true) -> {
                holder.tvSeeAll.visibility = View.VISIBLE
                holder.clPackageView.visibility = View.INVISIBLE

                holder.cvCoverLayout.setCardBackgroundColor(context.resources.getColor(R.color.light_redbg))
                holder.constraintLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        try {
                            // The two type checks are independent, so a fragment of any other type
                            // makes this click do nothing. Errors thrown by openPackageDetail are
                            // caught and printed.
                            if (fragment is WomenFragment) {
                                fragment.openPackageDetail("DrasalorOffers", title)
                            }
                            if (fragment is MenFragment) {
                                fragment.openPackageDetail("DrasalorOffers", title)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })

            }
            else -> {
                // To show new rating
                if (homePageItem.rating == "0") {
                    // Only the exact text 0 shows the grey New label. A value such as 0.0 goes to
                    // the numeric branch, matches no range there, and leaves the rating view
                    // unset.
                    holder.tvPackageSalonRating.setRating(context.getString(R.string.new_), R.drawable.ic_star_grey)
                }
                // To set Salon rating and star starts
                else {
                    homePageItem.rating?.let { rate ->
                        rate.toDouble().let { rating ->
                            when {
                                // Each range picks a star. For example 1.5 shows red, 3.0 shows
                                // the plain star, 4.2 shows green as 4.2, and 7 shows green as 5.
                                // Negative values match no branch.
                                rating > 0 && rating < 2 -> {
                                    holder.tvPackageSalonRating.setRating(rate, R.drawable.ic_star_red)
                                }
                                rating >= 2 && rating < 3.5 -> {
                                    holder.tvPackageSalonRating.setRating(rate, R.drawable.ic_star)

                                }
                                rating >= 3.5 && rating <= 100.0 -> {
                                    // Ratings from 3.5 up to 100 are shown as given unless above
                                    // 5, where the text is capped to 5.
                                    val result = if (rate.toDouble() > 5.0) "5" else rate
                                    holder.tvPackageSalonRating.setRating(result, R.drawable.ic_star_green)
                                }
                                rating > 100.0 -> {
                                    if ((homePageItem.rating) != null) {
                                        holder.tvPackageSalonRating.setRating("5", R.drawable.ic_star_green)
                                    }
                                }
                            }
                        }
                    }
                }
                // setdatatoView..
                holder.tvPackageName?.text = homePageItem.title?.trim()
                holder.tvPackageSalonName?.text = homePageItem.saloonName?.trim()
                holder.tvPackageService?.text = homePageItem.services?.trim()

                homePageItem?.let {
                    // A null safety leaves the tag's visibility as inflated. Otherwise the tag
                    // shows the item's hashTag text, not the safety value, only when safety equals
                    // the yes string ignoring case.
                    if (it.safety != null) {
                        when {
                            (it.safety!!.isNotEmpty()) and (homePageItem.safety.equals(context.getString(R.string.yes), true)) -> {

                                holder.tvPackageSalonSafe?.visibility = View.VISIBLE
                                holder.tvPackageSalonSafe?.text = homePageItem.hashTag

                            }
                            else -> {
                                holder.tvPackageSalonSafe?.visibility = View.INVISIBLE
                            }
                        }
                    }
                }
                // Cleared first, so an item with a null address shows a blank line.
                holder.tvPackageSalonAddress?.text = ""
                if (homePageItem.address != null) {
                    // Addresses over 18 characters are cut to their first 17 characters, but only
                    // when a distance is appended. For example, a 25-character address with
                    // distance 2 km becomes its first 17 characters, then " • 2 km ", then the
                    // away string. Without a usable distance the full address is shown.
                    if (homePageItem.address!!.length > 18) {
                        holder.tvPackageSalonAddress?.text = homePageItem.address
                        // A distance is used only when it is non-empty and, after trimming, is not
                        // the not_available string, ignoring case.
                        if (!homePageItem.distance.isNullOrEmpty() && !(homePageItem.distance?.trim()
                                .equals(context.getString(R.string.not_available), true))
                        ) {
                            holder.tvPackageSalonAddress?.text =
                                homePageItem?.address?.substring(0, 17) + " • ${homePageItem?.distance} ${
                                    context.getString(R.string.away)
                                }"

                        }
                    } else {
                        holder.tvPackageSalonAddress?.text = homePageItem.address
                        if (!homePageItem.distance.isNullOrEmpty() && !(homePageItem.distance?.trim()
                                .equals(context.getString(R.string.not_available), true))
                        ) {
                            holder.tvPackageSalonAddress?.text =
                                homePageItem.address + " • ${homePageItem?.distance} ${
                                    context.getString(R.string.away)
                                }"
                        }

                    }
                }

                if (homePageItem?.packageDiscount != null) {
                    if (homePageItem.packageDiscount!!.toDouble() > 0) {

                        holder.tvPackageDiscount.text =
                            homePageItem?.packageDiscount!!.plus(
                                "% OFF"
                            )
                        holder.tvPrice?.let {
                            // ORs the strike-through flag into the existing paint flags. Because
                            // holders are not recycled, the flag is never cleared here.
                            it.paintFlags =
                                holder.tvPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        }
                        homePageItem?.packageTotalPrice?.let {
                            holder.tvPrice?.text =
                                "AED ".plus((Utils.priceFormate(it)))
                        }
                        homePageItem?.packageDiscountPrice?.let {
                            holder.tvDiscountedPrice?.text =
                                "AED ".plus(Utils.priceFormate(it))
                        }
                    } else {
                        homePageItem?.packageTotalPrice?.let {
                            holder.tvDiscountedPrice?.text =
                                "AED ".plus(Utils.priceFormate(it))
                        }
                    }
                }



                /**
                 * Image loading
                 */
                homePageItem?.image?.let { GlideLoader.imageLoading(context, it, holder.ivSalonImage) }

                /**
                 * Is Exclusive Offer or not
                 */
                if ((homePageItem?.exclusiveOffer) != null) {
                    // Unlike the other string checks here, this comparison is case-sensitive. Any
                    // value other than the exact no string keeps the exclusive label and logo as
                    // the layout defines them.
                    if ((homePageItem?.exclusiveOffer!! == context.getString(R.string.no))) {
                        holder.tvExclusive?.visibility = View.GONE
                        holder.ivDrasalor?.visibility = View.GONE
                    }
                }

                /**
                 * Click on item: log the offer click and open the package detail screen.
                 */
                holder.constraintLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Maps Utils.catid to the analytics category: 2 is Women, 1 is Men, 3 is
                        // Unisex, and any other value is At Home.
                        val type = when {
                            Utils.catid.equals("2", true) -> {
                                "Women"
                            }
                            Utils.catid.equals("1", true) -> {
                                "Men"
                            }
                            Utils.catid.equals("3", true) -> {
                                "Unisex"
                            }
                            else -> {
                                "At Home"
                            }
                        }

                        // A logged-in user triggers two events, the first with mobile and first
                        // name from pojo. A guest triggers only salonOfferClicked, with an empty
                        // user id.
                        if (pojo != null) {
                            FirebaseLogEvent(context).commonForOffer(
                                type,
                                homePageOnlineSalonList[holder.adapterPosition].saloonName,
                                preferenceModel.getStringValue("userid"),
                                preferenceModel.getStringValue("token"),
                                pojo?.data?.mobile,
                                pojo?.data?.firstName,
                                "Trending_offer_images"
                            )
                            FirebaseLogEvent(context).salonOfferClicked(
                                preferenceModel.getStringValue("userid"),
                                type,
                                homePageOnlineSalonList[holder.adapterPosition].safety,
                                "",
                                "Yes",
                                homePageOnlineSalonList[holder.adapterPosition].saloonName,
                                homePageOnlineSalonList[holder.adapterPosition].address,
                                "Landing",
                                homePageOnlineSalonList[holder.adapterPosition].id,
                                homePageOnlineSalonList[holder.adapterPosition].title,
                                homePageOnlineSalonList[holder.adapterPosition].packageDiscount,
                                homePageOnlineSalonList[holder.adapterPosition].exclusiveOffer
                            )
                        }
                        else{
                            FirebaseLogEvent(context).salonOfferClicked(
                                "",
                                type,
                                homePageOnlineSalonList[holder.adapterPosition].safety,
                                "",
                                "Yes",
                                homePageOnlineSalonList[holder.adapterPosition].saloonName,
                                homePageOnlineSalonList[holder.adapterPosition].address,
                                "Landing",
                                homePageOnlineSalonList[holder.adapterPosition].id,
                                homePageOnlineSalonList[holder.adapterPosition].title,
                                homePageOnlineSalonList[holder.adapterPosition].packageDiscount,
                                homePageOnlineSalonList[holder.adapterPosition].exclusiveOffer
                            )
                        }
                        val intent = Intent(context, PackageDetailActivity::class.java)

                        // Only offerId and distance are filled in the PackageData handed to the
                        // detail screen.
                        val packageDataObject = PackageResponseModel.PackageData()
                        packageDataObject.offerId = homePageOnlineSalonList[holder.adapterPosition].id
                        packageDataObject.distance = homePageOnlineSalonList[holder.adapterPosition].distance

                        // The cast selects the Serializable overload of putExtra. It throws
                        // ClassCastException if PackageData does not implement Serializable.
                        intent.putExtra("packageDataObject", packageDataObject as Serializable)
                        context.startActivity(intent)
                    }
                })
            }


        }


    }


    /**
     * Places the drawable at the start of the text using its intrinsic size. Passing 0 for the
     * other three positions removes any drawable there.
     */
    private fun TextView.setRating(ratingText: String, drawable: Int) {
        this.text = ratingText
        this.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
    }

    //View holder for a layout_home_saloon_item row
    class ViewHolder(itemView: View, context: Context) : RecyclerView.ViewHolder(itemView) {
        /**
         * Every view is looked up once when the holder is built. The properties are non-null
         * types, so a layout missing any of these ids fails at construction rather than at bind
         * time.
         */
        val clBookOnlineView: ConstraintLayout = itemView.findViewById(R.id.clBookOnlineView)
        val clPackageView: ConstraintLayout = itemView.findViewById(R.id.clPackageView)
        val tvPackageName: TextView = itemView.findViewById(R.id.tvPackageName)
        val tvPackageService: TextView = itemView.findViewById(R.id.tvPackageService)
        val tvPackageSalonName: TextView = itemView.findViewById(R.id.tvPackageSalonName)
        val tvPackageSalonAddress: TextView = itemView.findViewById(R.id.tvPackageSalonAddress)

        val tvExclusive: TextView = itemView.findViewById(R.id.tvExclusive)
        val ivDrasalor: ImageView = itemView.findViewById(R.id.ivDrasalor)

        val tvPackageSalonRating: TextView = itemView.findViewById(R.id.tvPackageSalonRating)
        val tvPackageDiscount: TextView = itemView.findViewById(R.id.tvPackageDiscount)
        val tvDiscountedPrice: TextView = itemView.findViewById(R.id.tvDiscountedPrice)
        val tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        val tvSeeAll: TextView = itemView.findViewById(R.id.tvSeeAll)
        val cvCoverLayout: CardView = itemView.findViewById(R.id.cvCoverLayout)
        val constraintLayout: ConstraintLayout = itemView.findViewById(R.id.constraintLayout)
        /**
         * Bound to the layout's ivCoverMedia view, which receives the image loaded by GlideLoader.
         */
        val ivSalonImage: ImageView = itemView.findViewById(R.id.ivCoverMedia)
        val tvPackageSalonSafe: TextView = itemView.findViewById(R.id.tvPackageSalonSafe)

        init {
            // Sets the card's width in pixels to the value from Utils.getDisplayMetricsWidth minus
            // 120, so a width of 1080 gives 960.
            itemView.findViewById<ConstraintLayout>(R.id.clSalon).layoutParams.width = Utils.getDisplayMetricsWidth(context)-120
        }

    }
}
