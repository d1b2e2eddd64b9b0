/*
 * Binds a list of HomePageItems into salon cards on the home screen, each showing a name, an
 * address with distance, a rating with a coloured star and a safety tag. An item whose trimmed
 * name equals "See All", ignoring case, becomes a tinted card that asks the host WomenFragment or
 * MenFragment to open the full clinic list, passing this adapter's title. Every other card starts
 * SalonDetailActivity with the salon id, the distance and a category id chosen from the type of
 * the host fragment. At construction, the login response stored in preferences is parsed into
 * pojo, which callAnalytics reads to tag Firebase home-page events.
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

/**
 * The fragment is kept so click handlers can call back into it, and title is passed unchanged to
 * openClinicList for the See All card.
 */
class TopClinicAdapter(
    private var context: Context,
    private var homePageTopClinicList: ArrayList<HomePageItems>,
    private var preferenceModel: PreferenceModel,
    private var fragment: Fragment,
    val title: String
) : RecyclerView.Adapter<TopClinicAdapter.ViewHolder>() {

    /**
     * Stays null when no login response is stored or when parsing fails, and callAnalytics then
     * sends an empty user id.
     */
    internal var pojo: RegisterPojo? = null

    init {
        // Runs once per adapter, so a login saved later is only seen by a newly built adapter.
        getLoginData()
    }

    override fun getItemCount(): Int {
        return homePageTopClinicList.size
    }

    private fun getLoginData()
    {
        try {
            val beanGson = Gson()
            val json = preferenceModel.getStringValue("loginres")
            // An empty string means no saved login, so Gson is skipped and pojo stays null.
            if (json.isNotEmpty()) {
                pojo = beanGson.fromJson(
                    preferenceModel.getStringValue("loginres"),
                    RegisterPojo::class.java
                )
            }
        }catch (e: Exception){
            // A parse exception is printed and swallowed, so a corrupt stored value does not stop
            // the adapter from being built.
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            parent.inflate(R.layout.layout_home_saloon_item, false),
            context
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // Keeps each holder out of the recycled pool, so visibility changes made below, such as
        // showing tvSeeAll or tvSalonSafe, stay on the row that was bound.
        holder.setIsRecyclable(false)
        // The booking strip is visible by default and is hidden only for the See All card.
        holder.clBookOnlineView.visibility = View.VISIBLE
        val item = homePageTopClinicList[position]

        // With a null name the safe call yields null, the comparison is false, and the item takes
        // the salon branch. For example, " see all " trims to "see all" and matches.
        if ((item.saloonName?.trim()).equals("See All", true)) {
            holder.tvSeeAll.visibility = View.VISIBLE
            holder.clBookOnlineView.visibility = View.INVISIBLE
            holder.cvCoverLayout.setCardBackgroundColor(context.resources.getColor(R.color.light_redbg))
            // Only WomenFragment and MenFragment react to this click; with any other host fragment
            // the tap does nothing.
            holder.constraintLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    try {
                        if (fragment is WomenFragment) {
                            (fragment as WomenFragment).openClinicList(
                                "DrasalorOnlineClinics",
                                title
                            )
                        }
                        if (fragment is MenFragment) {
                            (fragment as MenFragment).openClinicList("DrasalorOnlineClinics", title)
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
        } else {
            // The rating arrives as text, and exactly "0" shows the localized new_ label with a
            // grey star instead of a number.
            if (item.rating == "0") {
                setRating(holder.tvRating, context.getString(R.string.new_), R.drawable.ic_star_grey)
            } else {
                if (item.rating != null) {
                    // Bands: 1.5 shows red, 2.0 shows the plain star and 4.2 shows green. Zero
                    // written another way, such as "0.0", or a negative value matches no band and
                    // leaves tvRating as the layout set it.
                    if (item.rating!!.toDouble() > 0 && item.rating!!.toDouble() < 2) {
                        setRating(holder.tvRating, item.rating, R.drawable.ic_star_red)
                    } else if (item.rating!!.toDouble() >= 2 && item.rating!!.toDouble() < 3.5) {
                        setRating(holder.tvRating, item.rating, R.drawable.ic_star)
                    } else if (item.rating!!.toDouble() >= 3.5 && item.rating!!.toDouble() <= 100) {
                        // The displayed value is capped at 5, so "7.3" is shown as "5" with a
                        // green star.
                        if (item.rating!!.toDouble() > 5) {
                            setRating(holder.tvRating, "5", R.drawable.ic_star_green)
                        } else {
                            setRating(holder.tvRating, item.rating, R.drawable.ic_star_green)
                        }
                    } else if (item.rating!!.toDouble() > 100) {
                        if (item.rating!!.toDouble() > 5) {
                            setRating(holder.tvRating, "5", R.drawable.ic_star_green)
                        } else {
                            setRating(holder.tvRating, item.rating, R.drawable.ic_star_green)
                        }
                    }
                }
            }
            if (item.safety != null) {
                // The tag appears only when safety matches the localized yes string, ignoring
                // case, and its text comes from hashTag rather than from safety.
                if (item.safety!!.isNotEmpty() && item.safety!!.equals(
                        context.getString(R.string.yes),
                        true
                    ))
                {
                    holder.tvSalonSafe.visibility = View.VISIBLE
                    holder.tvSalonSafe.text = item.hashTag
                }
            }
            holder.tvSalonName.text = item.saloonName?.trim()
            // Cleared first, so a null address leaves the field blank.
            holder.tvSalonAddress.text = ""
            if (item.address != null) {
                // When a distance is appended, an address longer than 18 characters is cut to its
                // first 17. For example, a 25-character address with distance "2 km" becomes those
                // 17 characters, then " • 2 km " and the away string. Without a usable distance
                // the full address is shown.
                if (item.address!!.length > 18) {
                    val address = item.address
                    holder.tvSalonAddress.text = address
                    if (item.distance != null && item.distance!!.isNotEmpty()) {
                        // A distance equal to the localized not_available text, ignoring case and
                        // surrounding spaces, is treated as absent and no suffix is added.
                        if (!(item.distance?.trim()).equals(context.getString(R.string.not_available), true)) {
                            holder.tvSalonAddress.text =
                                item.address?.substring(0, 17) + " • " + item.distance + " " + context.getString(
                                    R.string.away
                                )
                        }
                    }
                } else {
                    // A short address is kept whole, and the distance suffix is added under the
                    // same rules.
                    holder.tvSalonAddress.text = item.address
                    if (item.distance != null && item.distance!!.isNotEmpty()) {
                        if (!(item.distance?.trim()).equals(context.getString(R.string.not_available), true)) {
                            holder.tvSalonAddress.text = item.address + " • " + item.distance + " " + context.getString(
                                R.string.away
                            )
                        }
                    }
                }
            }
            holder.tvSalonName.text = item.saloonName?.trim()
            // With no image URL, Glide is not called.
            item.image?.let {
                GlideLoader.imageLoading(context, it, holder.ivSalonImage)
            }
            holder.constraintLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Category check whose result is not used
                    if (!Utils.catid.equals("2", true)) {
                        Utils.catid.equals("1", true)
                    }
                    val intent = Intent(context, SalonDetailActivity::class.java)
                    // Uses the position captured when this card was bound to look up the id and
                    // distance at click time.
                    intent.putExtra("salonid", homePageTopClinicList[position].id)
                    intent.putExtra("distance", homePageTopClinicList[position].distance)
                    // cat_id is "2" for WomenFragment and "1" for MenFragment, and any other host
                    // sends no cat_id extra.
                    if (fragment is WomenFragment) {
                        intent.putExtra("cat_id", "2")
                    }
                    if (fragment is MenFragment) {
                        intent.putExtra("cat_id", "1")
                    }
                    context.startActivity(intent)
                }
            })
        }
    }

    /**
     * color is a drawable resource id drawn at the start of the text, and the zeros leave the
     * other three sides empty.
     */
    private fun setRating(textView: TextView, value: String?, color: Int) {
        textView.text = value
        textView.setCompoundDrawablesWithIntrinsicBounds(color, 0, 0, 0);
    }

    /**
     * Sends the user id from pojo.data when present and an empty id otherwise, with the category
     * taken from the shared Utils.catid. Logging exceptions are printed and swallowed.
     */
    private fun callAnalytics(eventName: String) {
        try {
            if(pojo != null) {
                if(pojo?.data!=null) {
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
            } else {
                FirebaseLogEvent(context).clickOnHomePageEvent(
                    "",
                    Utils.getSalonCategory(Utils.catid),
                    eventName
                )
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    class ViewHolder(itemView: View, context: Context) :
        RecyclerView.ViewHolder(itemView) {
        init {
            val clSalon = itemView.findViewById<ConstraintLayout>(R.id.clSalon)
            // Sets the card width to 120 less than the width returned by
            // Utils.getDisplayMetricsWidth, so a width of 1080 gives cards 960 wide.
            clSalon.layoutParams.width = (Utils.getDisplayMetricsWidth(context) - 120)
        }

        val clBookOnlineView: ConstraintLayout = itemView.findViewById(R.id.clBookOnlineView)
        val tvSalonName: TextView = itemView.findViewById(R.id.tvSalonName)
        val tvSalonAddress: TextView = itemView.findViewById(R.id.tvSalonAddress)
        val tvSalonSafe: TextView = itemView.findViewById(R.id.tvSalonSafe)
        val tvRating: TextView = itemView.findViewById(R.id.tvRating)
        val tvSeeAll: TextView = itemView.findViewById(R.id.tvSeeAll)
        val tvBookOnlineOfferDiscount: TextView = itemView.findViewById(R.id.tvBookOnlineOfferDiscount)
        val tvOffer: TextView = itemView.findViewById(R.id.tvOffer)
        val cvCoverLayout: CardView = itemView.findViewById(R.id.cvCoverLayout)
        val constraintLayout: ConstraintLayout = itemView.findViewById(R.id.constraintLayout)

        /**
         * The property name differs from the view id: ivSalonImage is bound to R.id.ivCoverMedia.
         */
        val ivSalonImage: ImageView = itemView.findViewById(R.id.ivCoverMedia)
    }
}
