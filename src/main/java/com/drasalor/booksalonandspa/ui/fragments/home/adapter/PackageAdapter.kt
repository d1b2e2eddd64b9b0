/*
 * Binds a list of HomePageItems into home-page package cards in a RecyclerView, one card per item.
 * At construction the adapter parses the stored login response once into pojo, and click handlers
 * later check it to decide whether to send the stored user id with analytics events. Each bind
 * either fills a package card (rating badge, prices, address with distance, safety tag, image,
 * exclusive markers) and wires a tap that logs an event and opens PackageDetailActivity, or, for
 * an item named "See All", turns the card into a link that asks the hosting WomenFragment or
 * MenFragment to open the full package list. Utils.catid is shared state read at tap time to label
 * the category.
 */
package com.drasalor.booksalonandspa.ui.fragments.home.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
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
 * The item list is kept as the caller's own list object, so item count and bindings follow
 * whatever it holds when RecyclerView asks. The fragment is used only through casts to
 * WomenFragment or MenFragment, and title is only forwarded to their openPackageDetail.
 */
class PackageAdapter(
    private var context: Context,
    private var homePageOnlineSalonList: ArrayList<HomePageItems>,
    private var preferenceModel: PreferenceModel,
    private var fragment: Fragment, private var title: String
) : RecyclerView.Adapter<PackageAdapter.ViewHolder>() {

    /**
     * Parsed login response, or null when nothing is stored under "loginres" or parsing failed;
     * click handlers check whether it is null, and callAnalytics also reads its data.id.
     */
    internal var pojo: RegisterPojo? = null

    init {
        // Runs once, so a login that happens after the adapter is built is not seen until a new
        // adapter is created.
        getLoginData()
    }

    override fun getItemCount(): Int {
        return homePageOnlineSalonList.size
    }

    private fun getLoginData() {
        //Login Data
        try {
            val gson = Gson()
            // An empty stored value is treated as logged out and leaves pojo null.
            if (preferenceModel.getStringValue("loginres").isNotEmpty()) {
                pojo = gson.fromJson(
                    preferenceModel.getStringValue("loginres"),
                    RegisterPojo::class.java
                )
            }
        } catch (e: java.lang.Exception) {
            // Malformed JSON is caught here, so construction still succeeds with pojo left null.
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Every card inflates the same layout; the package and "See All" variants differ only in
        // which child views the bind shows or hides.
        return ViewHolder(
            parent.inflate(R.layout.layout_home_saloon_item, false), context
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // With recycling disabled, this holder is not returned to the shared pool for reuse, so a
        // card whose views were hidden, struck through or recoloured is not later handed another
        // item; the bind below relies on this when it leaves some views untouched in certain
        // branches.
        holder.setIsRecyclable(false)
        val items = homePageOnlineSalonList[position]


        // Every card uses the package section; the book-online section of the shared layout is
        // removed from layout.
        holder.clPackageView.visibility = VISIBLE
        holder.clBookOnlineView.visibility = GONE

        // A trimmed, case-insensitive salon name of "See All" marks the link card; a null name
        // counts as a normal package because the nullable equals returns false.
        if (!items.saloonName?.trim().equals("See All", true)) {

            // Rating text picks the badge: exactly "0" shows the new label in grey; above 0 and
            // below 2 red; 2 to below 3.5 the default star; 3.5 to 100 green, with values over 5
            // shown as "5"; above 100 also "5" in green. For example "4.2" shows 4.2 in green and
            // "7" shows 5 in green. Strings such as "0.0" or negatives match no branch and leave
            // the badge as inflated; a null rating skips all of this.
            items.rating?.let { salonRating ->
                when {
                    salonRating == "0" -> {
                        setRating(
                            holder.tvPackageSalonRating,
                            context.getString(R.string.new_),
                            R.drawable.ic_star_grey
                        )
                    }
                    salonRating.toDouble() > 0 && salonRating.toDouble() < 2 -> {
                        setRating(
                            holder.tvPackageSalonRating,
                            salonRating,
                            R.drawable.ic_star_red
                        )
                    }
                    salonRating.toDouble() >= 2 && salonRating.toDouble() < 3.5 -> {
                        setRating(
                            holder.tvPackageSalonRating,
                            salonRating,
                            R.drawable.ic_star
                        )
                    }
                    salonRating.toDouble() >= 3.5 && salonRating.toDouble() <= 100 -> {
                        items.rating?.let { salonRating_ ->
                            setRating(
                                holder.tvPackageSalonRating,
                                when {
                                    salonRating_.toDouble() > 5 -> {
                                        "5"
                                    }
                                    else -> {
                                        salonRating_
                                    }
                                },
                                R.drawable.ic_star_green
                            )
                        }
                    }
                    salonRating.toDouble() > 100 -> {
                        items.rating?.let { salonRating_ ->
                            setRating(
                                holder.tvPackageSalonRating,
                                "5",
                                R.drawable.ic_star_green
                            )
                        }
                    }
                    else -> {
                    }
                }
            }

                when {
                    // Prices are set only when packageDiscount is present. With a positive
                    // discount, tvPrice shows the total struck through and tvDiscountedPrice shows
                    // the discounted price, each as "AED " plus Utils.priceFormate of the value,
                    // e.g. total 500 and discounted 400.
                    items.packageDiscount != null -> {
                        if (items.packageDiscount!!.toDouble() > 0) {
                            items.discountText?.let {
                                holder.tvPackageDiscount.text = it }
                            holder.tvPrice?.paintFlags = holder.tvPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            items.packageTotalPrice?.let {
                                holder.tvPrice?.text =  "AED " +  Utils.priceFormate(it)
                            }
                            items.packageDiscountPrice?.let {
                                holder.tvDiscountedPrice?.text =  "AED " + Utils.priceFormate(it)
                            }
                        } else {
                            // A zero or negative discount puts the undiscounted total in the
                            // discounted-price view and leaves tvPrice and the discount text as
                            // inflated.
                            items.packageTotalPrice?.let {
                                holder.tvDiscountedPrice?.text =  "AED " + Utils.priceFormate(it)
                            }
                        }
                    }
                }

            holder.tvPackageName?.text = items.title?.trim()

            holder.tvPackageService?.text = items.services?.trim()

            holder.tvPackageSalonName?.text = items.saloonName?.trim()
            // Cleared first so a null address leaves the line empty.
            holder.tvPackageSalonAddress?.text = ""
            if (items.address != null) {
                // Addresses longer than 18 characters are cut to their first 17 before the
                // distance is appended; a 30-character address becomes 17 characters, a bullet,
                // the distance and the away text. Without a usable distance the full address is
                // shown uncut.
                if (items.address!!.length > 18) {
                    holder.tvPackageSalonAddress?.text = items.address
                    if (!items.distance.isNullOrEmpty()) {
                        // A distance equal to the not-available string, ignoring case and
                        // surrounding spaces, is treated as missing.
                        if (!items.distance?.trim().equals(context.getString(R.string.not_available), true)) {
                            holder.tvPackageSalonAddress?.text =
                                "${items.address?.substring(0, 17)} \u2022 ${items.distance} ${context.getString(
                                    R.string.away
                                )}"
                        }
                    }
                } else {
                    holder.tvPackageSalonAddress?.text = items.address
                    if (!items.distance.isNullOrEmpty()) {
                        if (!items.distance?.trim().equals(context.getString(R.string.not_available), true)) {
                            holder.tvPackageSalonAddress?.text =
                                "${items.address} \u2022 ${items.distance} ${context.getString(
                                    R.string.away
                                )}"
                        }
                    }
                }
            }

            items.safety?.let {
                // Only a safety value matching the yes string shows the tag, with hashTag as its
                // text; INVISIBLE keeps the tag's space so the card layout does not shift. A null
                // safety leaves the view as inflated.
                if (it.isNotEmpty() && it.equals(context.getString(R.string.yes), true)
                ) {
                    holder.tvPackageSalonSafe?.visibility = VISIBLE
                    holder.tvPackageSalonSafe.text = items.hashTag
                } else {
                    holder.tvPackageSalonSafe?.visibility = INVISIBLE
                }
            }

            // A null image URL skips loading and leaves the image view as inflated.
            items.image?.let { GlideLoader.imageLoading(context, it, holder.ivSalonImage) }

            items.exclusiveOffer?.let {
                // Only an exact, case-sensitive match with the no string hides both exclusive
                // markers; any other value, or null, keeps them as inflated.
                if (it == context.getString(R.string.no)) {
                    holder.tvExclusive?.visibility = GONE
                    holder.ivDrasalor?.visibility = GONE
                }
            }

            holder.constraintLayout.setOnClickListener {
                // The category label is computed at tap time from Utils.catid, not at bind: "2"
                // gives Women, "1" Men, "3" Unisex and anything else At Home.
                val category: String = when {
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
                // When login data exists, the stored "userid" preference is sent as the user id;
                // otherwise an empty id is sent. Item fields are read again through
                // holder.adapterPosition at tap time instead of the items captured at bind.
                if (pojo != null) {
                    FirebaseLogEvent(context).salonOfferClicked(
                        preferenceModel.getStringValue("userid"),
                        category,
                        homePageOnlineSalonList[holder.adapterPosition].safety,
                        "",
                        "Yes",
                        homePageOnlineSalonList[holder.adapterPosition].saloonName,
                        homePageOnlineSalonList[holder.adapterPosition].address,
                        "Landing",
                        homePageOnlineSalonList[holder.adapterPosition].id,
                        homePageOnlineSalonList[holder.adapterPosition].title,
                        homePageOnlineSalonList[holder.adapterPosition].discount,
                        homePageOnlineSalonList[holder.adapterPosition].exclusiveOffer
                    )
                } else {
                    FirebaseLogEvent(context).salonOfferClicked(
                        "",
                        category,
                        homePageOnlineSalonList[holder.adapterPosition].safety,
                        "",
                        "Yes",
                        homePageOnlineSalonList[holder.adapterPosition].saloonName,
                        homePageOnlineSalonList[holder.adapterPosition].address,
                        "Landing",
                        homePageOnlineSalonList[holder.adapterPosition].id,
                        homePageOnlineSalonList[holder.adapterPosition].title,
                        homePageOnlineSalonList[holder.adapterPosition].discount,
                        homePageOnlineSalonList[holder.adapterPosition].exclusiveOffer
                    )
                }
                //redirect to package detail activity
                val intent = Intent(context, PackageDetailActivity::class.java)
                // Only the offer id and distance go to the detail screen, as a Serializable extra
                // under "packageDataObject".
                val data = PackageResponseModel.PackageData()
                data.offerId = homePageOnlineSalonList[holder.adapterPosition].id
                data.distance = homePageOnlineSalonList[holder.adapterPosition].distance
                intent.putExtra("packageDataObject", data as Serializable)
                context.startActivity(intent)
            }
            holder.itemView.tag = items
        } else {
            holder.tvSeeAll.visibility = VISIBLE
            // INVISIBLE rather than GONE keeps this card the same size as package cards while only
            // the See All text shows.
            holder.clPackageView.visibility = INVISIBLE
            holder.cvCoverLayout.setCardBackgroundColor(context.resources.getColor(R.color.light_redbg))

            holder.constraintLayout.setOnClickListener {
                try {
                    // Safe casts make the tap do nothing unless the host is one of these two
                    // fragments; both receive the same key and this adapter's title. Any exception
                    // they throw is caught and printed.
                    val womenFragment = fragment as? WomenFragment
                    if (womenFragment != null) {
                        womenFragment.openPackageDetail(
                            "DrasalorPackages", title)
                    }
                    val menFragment = fragment as? MenFragment
                    if (menFragment != null) {
                        menFragment.openPackageDetail(
                            "DrasalorPackages", title)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Sets the text and places the drawable at the start (left) of it, clearing the other three
     * compound drawables.
     */
    private fun setRating(textView: TextView, ratingText: String, drawable: Int) {
        textView.text = ratingText
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
    }

    /**
     * Looks up every child view once when the holder is created; the context is used only to size
     * the salon section.
     */
    class ViewHolder(itemView: View, context: Context) : RecyclerView.ViewHolder(itemView) {

        val clBookOnlineView = itemView.findViewById<ConstraintLayout>(R.id.clBookOnlineView)
        val clPackageView = itemView.findViewById<ConstraintLayout>(R.id.clPackageView)
        val tvPackageName = itemView.findViewById<TextView>(R.id.tvPackageName)
        val tvPackageService = itemView.findViewById<TextView>(R.id.tvPackageService)
        val tvPackageSalonName = itemView.findViewById<TextView>(R.id.tvPackageSalonName)
        val tvPackageSalonAddress = itemView.findViewById<TextView>(R.id.tvPackageSalonAddress)
        val tvExclusive = itemView.findViewById<TextView>(R.id.tvExclusive)
        val ivDrasalor = itemView.findViewById<ImageView>(R.id.ivDrasalor)
        val tvPackageSalonRating = itemView.findViewById<TextView>(R.id.tvPackageSalonRating)
        val tvPackageDiscount = itemView.findViewById<TextView>(R.id.tvPackageDiscount)
        val tvDiscountedPrice = itemView.findViewById<TextView>(R.id.tvDiscountedPrice)
        val tvPrice = itemView.findViewById<TextView>(R.id.tvPrice)
        val tvSeeAll = itemView.findViewById<TextView>(R.id.tvSeeAll)
        val tvPackageSalonSafe = itemView.findViewById<TextView>(R.id.tvPackageSalonSafe)
        val cvCoverLayout: CardView = itemView.findViewById(R.id.cvCoverLayout)
        val constraintLayout: ConstraintLayout = itemView.findViewById(R.id.constraintLayout)
        val ivSalonImage: ImageView = itemView.findViewById<ImageView>(R.id.ivCoverMedia)

        init {
            val clSalon = itemView.findViewById<ConstraintLayout>(R.id.clSalon)
            val layoutParams = clSalon.layoutParams
            // The salon section width becomes the value of Utils.getDisplayMetricsWidth minus 120,
            // so a value of 1080 gives 960.
            layoutParams.width = Utils.getDisplayMetricsWidth(context) - 120
        }
    }

    /**
     * Logs a home page click with the logged-in user's data.id, or an empty id when pojo or its
     * data is null, plus the category Utils.getSalonCategory returns for Utils.catid. Exceptions
     * from logging are caught and printed so a tap does not crash on analytics.
     */
    private fun callAnalytics(eventName: String) {
        try {
            if (pojo != null
                && pojo!!.data != null
            ) {
                FirebaseLogEvent(context).clickOnHomePageEvent(
                    pojo?.data?.id,
                    Utils.getSalonCategory(Utils.catid),
                    eventName
                )
            } else {
                FirebaseLogEvent(context).clickOnHomePageEvent(
                    "",
                    Utils.getSalonCategory(Utils.catid),
                    eventName
                )
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
