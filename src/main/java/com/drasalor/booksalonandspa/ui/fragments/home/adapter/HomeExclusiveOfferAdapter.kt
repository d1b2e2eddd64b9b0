/*
 * Binds a list of HomePageItems into salon offer cards on the home screen, and turns an item whose
 * trimmed name is "See All" into a link card. At construction the adapter parses the stored login
 * response into pojo, which callAnalytics later reads for the user id. onBindViewHolder fills the
 * rating, address with distance, tag, price and badge views from each item. Card clicks either
 * open SalonDetailActivity with the salon id and distance, or hand off to the hosting
 * WomenFragment or MenFragment.
 */
package com.drasalor.booksalonandspa.ui.fragments.home.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.text.TextUtils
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
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity
import com.drasalor.booksalonandspa.ui.activity.packages.model.PackageResponseModel
import com.drasalor.booksalonandspa.ui.fragments.home.MenFragment
import com.drasalor.booksalonandspa.ui.fragments.home.WomenFragment
import com.drasalor.booksalonandspa.ui.fragments.home.inflate
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent
import com.drasalor.booksalonandspa.utill.GlideLoader
import com.drasalor.booksalonandspa.utill.Utils

/**
 * The fragment is kept so that the "See All" card can call back into its host, and title is passed
 * along with that call.
 */
class HomeExclusiveOfferAdapter(
    private var context: Context,
    private var homePageOnlineSalonList: ArrayList<HomePageItems>,
    private val preferenceModel: PreferenceModel,
    private var fragment: Fragment,
    private var title: String
) :
    RecyclerView.Adapter<HomeExclusiveOfferAdapter.ViewHolder>() {


    /**
     * Holds the parsed login response, or null when nothing is stored or parsing fails;
     * callAnalytics reads it for the user id.
     */
    internal var pojo: RegisterPojo? = null


    /**
     * Reading loginData runs its getter, which fills pojo before any row is bound.
     */
    init {
        loginData
    }

    override fun getItemCount(): Int {
        return homePageOnlineSalonList.size
    }

    /**
     * This Unit-typed property exists only for its getter's side effect. Each read parses the
     * "loginres" preference again and overwrites pojo.
     */
    private val loginData:Unit


    get() {
        try {
            val gson = Gson()
            // An empty stored string skips parsing and leaves pojo null. Malformed JSON throws, is
            // caught below and also leaves pojo unchanged.
            if (preferenceModel.getStringValue("loginres").isNotEmpty()) pojo = gson.fromJson(
                preferenceModel.getStringValue("loginres"),
                RegisterPojo::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.layout_home_saloon_item, false), context)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The holder is kept out of recycling because several branches below change visibility or
        // text without resetting it, so a reused holder could show another row's state.
        holder.setIsRecyclable(false)
        val items = homePageOnlineSalonList[position]



        // Every bind starts from the offer layout. The "See All" branch then hides the offer
        // content again.
        holder.clBookOnlineView.visibility = View.GONE
        holder.clOfferView.visibility = View.VISIBLE
        // The name is trimmed and compared ignoring case, so " see all " also becomes the link
        // card.
        if (items.saloonName?.trim { it <= ' ' }
                .equals("See All", ignoreCase = true)
        ) {
            holder.tvSeeAll.visibility = View.VISIBLE
            holder.clOfferView.visibility = View.INVISIBLE
            holder.cvCoverLayout.setCardBackgroundColor(context.resources.getColor(R.color.light_redbg))
            // Only a WomenFragment or MenFragment host reacts to this click; any other fragment
            // type just logs the analytics event.
            holder.constraintLayout.setOnClickListener {
                try {
                    callAnalytics("Offers_on_Drasalor_See_All")

                    when (fragment) {

                        is WomenFragment -> (fragment as WomenFragment).openPackageDetail(
                            "DrasalorOffers",
                            title
                        )
                        is MenFragment -> (fragment as MenFragment).openPackageDetail(
                            "DrasalorOffers",
                            title
                        )
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }

        } else {
            // Only the exact string "0" gets the grey star and the R.string.new_ text. "0.0"
            // parses to 0, matches none of the ranges below and leaves the rating text unset.
            if (items.rating.equals("0")) {
                holder.tvOfferSalonRating.visibility = View.VISIBLE
                setRating(holder.tvOfferSalonRating,context.getString(R.string.new_),R.drawable.ic_star_grey)

            } else {
                holder.tvOfferSalonRating.visibility = View.VISIBLE
                val rating = items.rating

                // Ratings are bucketed by value. For example, "1.5" gets a red star, "3" the plain
                // star, "4.2" a green star with "4.2", and "7" a green star showing "5".
                if (rating != null) {
                    if (rating.toDouble() > 0 && rating.toDouble() < 2) {

                        setRating(holder.tvOfferSalonRating,rating,R.drawable.ic_star_red)

                    } else if (rating.toDouble() >= 2 && rating.toDouble() < 3.5) {
                        setRating(holder.tvOfferSalonRating,rating,R.drawable.ic_star)

                    } else if (rating.toDouble() >= 3.5 && rating.toDouble() <= 100) {
                        // Values above 5 and up to 100 are capped in the text. The original string
                        // is shown otherwise.
                        val rateInString = if (rating.toDouble() > 5) "5" else rating
                        setRating(holder.tvOfferSalonRating,rateInString,R.drawable.ic_star_green)

                    } else if(rating.toDouble() > 100 && items.rating != null) {
                        setRating(holder.tvOfferSalonRating,"5",R.drawable.ic_star_green)

                    }
                }
            }

            holder.tvSalonOfferName.text = items.saloonName?.trim { it <= ' ' }
            holder.tvOfferName.text = items.title?.trim { it <= ' ' }
            // Cleared first, so a missing address leaves the line empty rather than keeping
            // earlier text.
            holder.tvOfferSalonAddress.text = ""
            if (items.address != null) {
                // Addresses longer than 18 characters are shortened only when a distance is
                // appended. Without a usable distance, the full address stays.
                if (items.address?.length!! > 18) {
                    holder.tvOfferSalonAddress.text = items.address
                    if (items.distance == null|| items.distance?.length == 0) {

                    } else {
                        if (!items.distance?.trim { it <= ' ' }.equals(
                                context.getString(R.string.not_available),
                                ignoreCase = true)
                        ) {
                            // For example, a 25-character address with distance "2.3 km" shows its
                            // first 17 characters, then " • 2.3 km " and the away string.
                            holder.tvOfferSalonAddress.text = items.address?.substring(
                                0,
                                17
                            ) + " • " + items.distance + " " + context.getString(
                                R.string.away
                            )
                        }
                    }
                } else {
                    holder.tvOfferSalonAddress.text = items.address
                    if (items.distance == null ||items.distance?.length == 0) {
                    } else {
                        if (!items.distance?.trim { it <= ' ' }.equals(
                                context.getString(R.string.not_available),
                                ignoreCase = true)
                        ) {
                            // An empty address shows only the distance with the away string, with
                            // no leading separator.
                            if (items.address.equals("")) holder.tvOfferSalonAddress.text =
                                items.distance + " " + context.getString(R.string.away) else holder.tvOfferSalonAddress.text =
                                items.address + " • " + items.distance + " " + context.getString(R.string.away)
                        }
                    }
                }
            }

            // Both this block and the hashTag block write the same view. The hashTag block runs
            // second and overrides this one whenever hashTag is non-null.
            if (items.safety != null) {
                if (items.safety?.length!! > 0 && items.safety.equals(
                        context.getString(R.string.yes),
                        ignoreCase = true)
                ) {
                    holder.tvOfferSalonSafe.visibility = View.VISIBLE
                    holder.tvOfferSalonSafe.text = items.hashTag
                } else {
                    holder.tvOfferSalonSafe.visibility = View.INVISIBLE
                }
            }
            if (items.hashTag != null) {
                if (items.hashTag?.length!! > 0) {
                    holder.tvOfferSalonSafe.visibility = View.VISIBLE
                    holder.tvOfferSalonSafe.text = items.hashTag
                } else {
                    holder.tvOfferSalonSafe.visibility = View.INVISIBLE
                }
            }

            if (items.offerType != null) {
                // Day offers are matched by exact equality with the R.string.day_offer text.
                if (items.offerType == context.getString(R.string.day_offer)) {
                    /**for day offer*/
                    holder.tvOfferName.text = items.title
                    // A numeric discount is preferred. For example, discount "20" gives " Upto 20%
                    // OFF", and discountText is used only when discount is null or empty.
                    if (items.discount == null ||items.discount?.length == 0) {
                        items.discountText?.let {
                            holder.tvDiscountedPriceDayOffer.text = " Upto " + it
                        }
                    } else {
                        holder.tvDiscountedPriceDayOffer.text = " Upto "+items.discount +"% OFF"
                    }
                    holder.tvOfferDiscount.visibility = View.GONE
                } else if (items.discountText != null) {
                    if (TextUtils.isEmpty(items.discountText)) {
                        val price = items.totalPrice
                        if (items.totalPrice != null) {
                            price?.let {
                                holder.tvOfferDiscountedPrice?.text =
                                    "AED " + Utils.priceFormate(it)
                            }
                        }
                    } else {
                        // With discount text present, the total price is shown struck through as
                        // the old price and offerPrice as the new one.
                        holder.tvOfferDiscount.text = items.discountText.toString()

                        // The strike flag is OR-ed in, so any other paint flags on the view stay
                        // set.
                        holder.tvOfferPrice?.paintFlags = holder.tvOfferPrice?.paintFlags!! or Paint.STRIKE_THRU_TEXT_FLAG
                        items.totalPrice?.let {
                            holder.tvOfferPrice?.text =
                                "AED " + Utils.priceFormate(it)
                        }
                        items.offerPrice?.let {
                            holder.tvOfferDiscountedPrice?.text =
                                "AED " + Utils.priceFormate(it)
                        }
                    }
                }
            }

            items.image?.let { GlideLoader.imageLoading(context, it,holder.ivSalonImage) }
            // The badge and logo are hidden only for an explicit "no" match. Null or any other
            // value leaves them as laid out.
            if (items.exclusiveOffer != null) {
                if (items.exclusiveOffer.equals(
                        context.getString(R.string.no),
                        ignoreCase = true)
                ) {
                    holder.tvOfferExclusive.visibility = View.GONE
                    holder.ivOfferDrasalor.visibility = View.GONE
                }
            }



            // This listener replaces the one from a previous bind because setOnClickListener keeps
            // a single listener.
            holder.constraintLayout.setOnClickListener {
                if (Utils.catid.equals("2", ignoreCase = true) || Utils.catid.equals(
                        "1",
                        ignoreCase = true)
                ) {
                } else if (Utils.catid.equals("3", ignoreCase = true)) {
                }
                val intent = Intent(context, SalonDetailActivity::class.java)
                PackageResponseModel.PackageData()
                // The position is read when the click happens rather than captured at bind time,
                // so it follows any later list changes.
                intent.putExtra(
                    "salonid",
                    homePageOnlineSalonList[holder.adapterPosition].saloonId
                )
                intent.putExtra(
                    "distance",
                    homePageOnlineSalonList[holder.adapterPosition].distance
                )
                context.startActivity(intent)
            }
        }
    }

    /**
     * The drawable goes in the start (left) slot at its intrinsic size, and the top, right and
     * bottom drawables are cleared by passing 0.
     */
    private fun setRating(tvOfferSalonRating:TextView,ratingText:String,drawableRes:Int){
        tvOfferSalonRating.text = ratingText
        tvOfferSalonRating.setCompoundDrawablesWithIntrinsicBounds(
            drawableRes,
            0,
            0,
            0
        )
    }

    /**
     * Each view is looked up once per holder, and onBindViewHolder only writes to these fields.
     */
    class ViewHolder(itemView: View, context: Context) : RecyclerView.ViewHolder(itemView) {
        val clBookOnlineView: ConstraintLayout = itemView.findViewById(R.id.clBookOnlineView)
        val clOfferView: ConstraintLayout = itemView.findViewById(R.id.clOfferView)
        val tvSalonOfferName: TextView = itemView.findViewById(R.id.tvSalonOfferName)
        val tvDiscountedPriceDayOffer: TextView = itemView.findViewById(R.id.tvDiscountedPriceDayOffer)
        val tvOfferName: TextView = itemView.findViewById(R.id.tvOfferName)

        val tvOfferSalonAddress: TextView = itemView.findViewById(R.id.tvOfferSalonAddress)

        val tvOfferSalonRating: TextView = itemView.findViewById(R.id.tvOfferSalonRating)
        val tvOfferDiscount: TextView = itemView.findViewById(R.id.tvOfferDiscount)
        val tvOfferExclusive: TextView = itemView.findViewById(R.id.tvOfferExclusive)
        /**
         * These two are nullable and written through safe calls, so a layout without them skips
         * those price updates.
         */
        val tvOfferDiscountedPrice: TextView? = itemView.findViewById(R.id.tvOfferDiscountedPrice)
        val tvOfferPrice: TextView? = itemView.findViewById(R.id.tvOfferPrice)

        val tvOfferSalonSafe = itemView.findViewById<TextView>(R.id.tvOfferSalonSafe)
        val tvSeeAll = itemView.findViewById<TextView>(R.id.tvSeeAll)
        val cvCoverLayout = itemView.findViewById<CardView>(R.id.cvCoverLayout)
        val constraintLayout: ConstraintLayout = itemView.findViewById(R.id.constraintLayout)
        val ivOfferDrasalor: ImageView = itemView.findViewById(R.id.ivOfferDrasalor)
        val ivSalonImage =itemView.findViewById<ImageView>(R.id.ivCoverMedia)

        /**
         * Each card's clSalon width is set to the width from Utils.getDisplayMetricsWidth minus
         * 120. The layout params object is changed in place and not reassigned.
         */
        init {
            val clSalon: ConstraintLayout = itemView.findViewById(R.id.clSalon)
            val lp = clSalon.layoutParams
            lp.width = Utils.getDisplayMetricsWidth(context) - 120
        }
    }

    /**
     * Logs a home-page click with the user id when logged in, otherwise an empty id. The category
     * comes from Utils.catid, and failures are printed and swallowed.
     */
    private fun callAnalytics(eventName: String) {
        try {
            if (pojo != null && pojo?.data != null) FirebaseLogEvent(context).clickOnHomePageEvent(
                pojo?.data?.id,
                Utils.getSalonCategory(Utils.catid),
                eventName
            ) else FirebaseLogEvent(context).clickOnHomePageEvent(
                "",
                Utils.getSalonCategory(Utils.catid),
                eventName
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



}
