/*
 * Binds home-page salon items into fixed-width cards. Each item is either a "See All" card or a
 * salon card. A "See All" card asks the hosting WomenFragment or MenFragment to open the full
 * online salon list. A salon card shows the name, address with distance, a rating with a star
 * coloured by value, an optional safety hashtag and a cover image. Tapping a salon card starts
 * SalonDetailActivity. The runtime type of the hosting fragment decides both which openSalonList
 * call runs and which cat_id extra is sent.
 */
package com.drasalor.booksalonandspa.ui.fragments.home.adapter

import android.content.Context
import android.content.Intent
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
import com.drasalor.booksalonandspa.ui.fragments.home.inflate
import com.drasalor.booksalonandspa.ui.fragments.home.MenFragment
import com.drasalor.booksalonandspa.ui.fragments.home.WomenFragment
import com.drasalor.booksalonandspa.utill.GlideLoader
import com.drasalor.booksalonandspa.utill.Utils

/**
 * The context supplies resources and card sizing, and it starts the detail activity. The fragment
 * is only acted on when it is a WomenFragment or a MenFragment. The title is passed through
 * unchanged to openSalonList.
 */
class BookOnlineAdapter(
 private var context: Context,
 private var homePageOnlineSalonList: java.util.ArrayList<HomePageItems>,
 private val preferenceModel: PreferenceModel,
 private var fragment: Fragment,
 val title: String
) : RecyclerView.Adapter<BookOnlineAdapter.ViewHolder>() {

    init {
        getLoginData()
    }
    override fun getItemCount(): Int {
        return homePageOnlineSalonList.size
    }

    internal var pojo: RegisterPojo? = null

    /**
     * Reads the stored "loginres" string and parses it into RegisterPojo only when it is
     * non-empty. Any parse exception is printed and swallowed, so pojo is simply not assigned.
     */
    private fun getLoginData() {
        try {
            val gson = Gson()
            val loginResponse: String = preferenceModel.getStringValue("loginres")
            if(loginResponse.isNotEmpty())
            {
                pojo = gson.fromJson(preferenceModel.getStringValue("loginres"), RegisterPojo::class.java)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The context is needed only to compute the card width from the display width.
     */
    class ViewHolder(itemView: View , context: Context) : RecyclerView.ViewHolder(itemView) {
        val clBookOnlineView: ConstraintLayout
        val tvSalonName:  TextView
        val tvSalonAddress:  TextView
        val tvSalonSafe:  TextView
        val tvRating:  TextView
        val tvSeeAll:  TextView
        val cvCoverLayout:  CardView
        val constraintLayout: ConstraintLayout
        val ivSalonImage: ImageView
        val imgSalonType: ImageView

        init {
            val clSalon = itemView.findViewById<ConstraintLayout>(R.id.clSalon)
            val param: ViewGroup.LayoutParams = clSalon.layoutParams
            // Sets the card width to the display width minus 120. For example, a width of 1080
            // gives 960. The params are mutated in place before the view is attached, so no
            // setLayoutParams call is made.
            param.width = Utils.getDisplayMetricsWidth(context) - (120)
            clBookOnlineView = itemView.findViewById(R.id.clBookOnlineView)
            tvSalonName = itemView.findViewById(R.id.tvSalonName)
            tvSalonAddress = itemView.findViewById(R.id.tvSalonAddress)
            tvSalonSafe = itemView.findViewById(R.id.tvSalonSafe)
            tvRating = itemView.findViewById(R.id.tvRating)
            tvSeeAll = itemView.findViewById(R.id.tvSeeAll)
            cvCoverLayout = itemView.findViewById(R.id.cvCoverLayout)
            constraintLayout = itemView.findViewById(R.id.constraintLayout)
            ivSalonImage = itemView.findViewById(R.id.ivCoverMedia)
            imgSalonType = itemView.findViewById(R.id.img_salon_type)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.layout_home_saloon_item, false), context)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Holders are never reused. Visibility changes made for one position, such as the hidden
        // row or the shown safety tag, therefore cannot carry over to another item.
        holder.setIsRecyclable(false)
        // Reset first because the "See All" branch below hides this view.
        holder.clBookOnlineView.visibility = View.VISIBLE
        val homePageSaloonItem = homePageOnlineSalonList[position]
        // The sentinel item is detected by its name, trimmed and compared without case. A null
        // name gives false, so that item is drawn as a normal salon.
        if (homePageSaloonItem.saloonName?.trim { it <= ' ' }.equals("See All", true)) {
            holder.tvSeeAll.visibility = View.VISIBLE
            holder.clBookOnlineView.visibility = View.INVISIBLE
            val red = context.resources.getColor(R.color.light_redbg)
            holder.cvCoverLayout.setCardBackgroundColor(red)
            // Only WomenFragment and MenFragment hosts react to this tap. With any other fragment
            // type the tap does nothing, and exceptions from openSalonList are printed and
            // swallowed.
            holder.constraintLayout.setOnClickListener {
                try {
                    if (fragment is WomenFragment) {
                        val womenFragment = fragment as WomenFragment
                        womenFragment.openSalonList("DrasalorOnlineSalons", title)
                    }

                    if (fragment is MenFragment) {
                        val menFragment = fragment as MenFragment
                        menFragment.openSalonList("DrasalorOnlineSalons", title)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        } else {
            // Only the exact string "0" shows the "new" label with a grey star. A value like "0.0"
            // parses to zero, matches none of the ranges below, and leaves the rating view as the
            // layout defines it.
            if (homePageSaloonItem.rating == "0") {
                setRating(holder.tvRating, context.getString(R.string.new_), R.drawable.ic_star_grey)
            } else {


                val salonRating = homePageSaloonItem.rating

                if (salonRating != null) {
                    // The colour comes from the parsed value. For example, 1.5 gives a red star, 2
                    // or 3.4 gives the plain star, and 3.5 or 4.9 gives green. A negative value
                    // matches no branch.
                    if (salonRating.toDouble() > 0 && salonRating.toDouble() < 2) {
                        setRating(holder.tvRating, salonRating, R.drawable.ic_star_red)
                    } else if (salonRating.toDouble() >= 2 && salonRating.toDouble() < 3.5) {
                        setRating(holder.tvRating, salonRating, R.drawable.ic_star)
                    } else if (salonRating.toDouble() >= 3.5 && salonRating.toDouble() < 5) {
                        setRating(holder.tvRating, salonRating, R.drawable.ic_star_green)
                    } else if (salonRating.toDouble()>=5) {
                        // Values above 5 are shown as "5", so "7" displays as 5. A value of
                        // exactly 5 keeps its original text, such as "5.0".
                        var rat=salonRating
                        if(rat.toDouble()>5)
                        rat="5"
                        setRating(holder.tvRating, rat, R.drawable.ic_star_green)
                    } else if (salonRating.toDouble() > 100) {
                        if (homePageSaloonItem.rating != null) {
                            setRating(holder.tvRating, "5",R.drawable.ic_star_green)
                        }
                    }
                }
            }

            if (homePageSaloonItem != null) {
                // The tag appears only when safety equals the localized "yes" string, ignoring
                // case. The text shown is the hashTag, not the safety value. In every other case
                // the view keeps its layout visibility.
                if (homePageSaloonItem?.safety != null && homePageSaloonItem?.safety?.length ?: 0 > 0) {
                    if (homePageSaloonItem?.safety?.equals(context.getString(R.string.yes), true) == true) {
                        holder.tvSalonSafe.visibility = View.VISIBLE
                        holder.tvSalonSafe.text = homePageSaloonItem?.hashTag
                    }
                }
            }

            holder.tvSalonName?.apply{
                text = homePageSaloonItem?.saloonName?.trim { it <= ' ' }
            }

            // Cleared first so that a null address leaves the field empty.
            holder.tvSalonAddress?.text = ""
            if (homePageSaloonItem.address != null) {
                // An address longer than 18 characters is shown in full unless a usable distance
                // is appended. In that case it is cut to its first 17 characters. For example, a
                // 25-character address with distance "2 km" becomes its first 17 characters plus "
                // • 2 km away".
                if (homePageSaloonItem.address!!.length > 18) {
                    holder.tvSalonAddress?.apply {
                        text = homePageSaloonItem.address
                    }

                    if (!TextUtils.isEmpty(homePageSaloonItem?.distance)) {
                        // A distance equal to the localized "not available" text, ignoring case
                        // and surrounding whitespace, is not appended.
                        if (homePageSaloonItem.distance?.trim { it <= ' ' }.equals(context.getString(R.string.not_available), true)) {
                        } else {
                            holder.tvSalonAddress?.apply {
                                text = homePageSaloonItem.address?.substring(0, 17) + " \u2022 " +
                                        homePageSaloonItem.distance + " " + context.getString(R.string.away)
                            }
                        }
                    }
                } else {
                    holder.tvSalonAddress?.apply{
                        text = homePageSaloonItem.address
                    }

                    if (!TextUtils.isEmpty(homePageSaloonItem?.distance)) {
                        if (homePageSaloonItem.distance?.trim { it <= ' ' }.equals(context.getString(R.string.not_available), true)) {
                        } else {
                            holder.tvSalonAddress?.apply{
                                text = homePageSaloonItem.address + " \u2022 " + homePageSaloonItem.distance + " " + context.getString(R.string.away)
                            }
                        }
                    }
                }
            }

            holder.tvSalonName?.apply{
                text = homePageSaloonItem.saloonName?.trim { it <= ' ' }
            }

            // With a null image URL nothing is loaded, and the image view keeps whatever the
            // layout defines.
            val imageUrl = homePageSaloonItem.image
            if (imageUrl != null) {
                GlideLoader.imageLoadingCenterCrop(context, imageUrl, holder.ivSalonImage)
            }

            holder.constraintLayout.setOnClickListener {
                if (Utils.catid.equals("2",true)){
                }
                else if (Utils.catid.equals("1",true)){
                }
                else if (Utils.catid.equals("3",true)){
                }
                // The intent carries the salon id and distance of the item at the bound position.
                // cat_id is "2" for a WomenFragment host, "1" for a MenFragment host, and left out
                // for any other host.
                val intent = Intent(context, SalonDetailActivity::class.java)
                intent.putExtra("salonid", homePageOnlineSalonList[position].id)
                intent.putExtra("distance", homePageOnlineSalonList[position].distance)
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
     * The icon is placed on the left, and the top, right and bottom compound drawables are
     * cleared.
     */
    private fun setRating(tvRating: TextView, tvValue: String, id: Int) {
        tvRating.text = tvValue
        tvRating.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0)
    }
}
