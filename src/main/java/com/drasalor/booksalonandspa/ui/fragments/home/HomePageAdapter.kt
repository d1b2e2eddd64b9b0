/*
 * Renders the home screen as a vertical list of sections, one HomePageData per row, each inflated
 * from layout_home and holding a nested RecyclerView. onBindViewHolder matches the section's type
 * string, builds the matching child adapter and a GridLayoutManager for rvHomeViewItem, and sets
 * the title and llView visibility. A section with no items, or with a type no branch matches, is
 * collapsed to zero height and hidden. The list and the type field are shared state that
 * updateHomeList replaces together before every row is redrawn. type only decides whether llView
 * stays visible in three of the sections.
 */
package com.drasalor.booksalonandspa.ui.fragments.home

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.api.model.homemodel.HomePageData
import com.drasalor.booksalonandspa.prefs.PreferenceModel
import com.drasalor.booksalonandspa.ui.fragments.home.adapter.BankOfferAdapter
import com.drasalor.booksalonandspa.ui.fragments.home.adapter.BookOnlineAdapter
import com.drasalor.booksalonandspa.ui.fragments.home.adapter.HomeBannerAdapter
import com.drasalor.booksalonandspa.ui.fragments.home.adapter.HomeBrandAdapter
import com.drasalor.booksalonandspa.ui.fragments.home.adapter.HomeExclusiveOfferAdapter
import com.drasalor.booksalonandspa.ui.fragments.home.adapter.InstantBookingAdapter
import com.drasalor.booksalonandspa.ui.fragments.home.adapter.NearByOfferAdapter
import com.drasalor.booksalonandspa.ui.fragments.home.adapter.PackageAdapter
import com.drasalor.booksalonandspa.ui.fragments.home.adapter.PopularCategoriesAdapter
import com.drasalor.booksalonandspa.ui.fragments.home.adapter.PopularServicesAdapter
import com.drasalor.booksalonandspa.ui.fragments.home.adapter.TopClinicAdapter
import com.drasalor.booksalonandspa.ui.fragments.home.adapter.TopRatedSalonSpaAdapter

/**
 * The context also builds every GridLayoutManager, while the preference model and the fragment are
 * only forwarded to child adapters. The fragment reaches every child adapter except
 * HomeBrandAdapter.
 */
class HomePageAdapter(
    private val context: Context,
    private var homePageDataList: ArrayList<HomePageData>,
    var preferenceModel: PreferenceModel,
    private val fragement: Fragment
) :
    RecyclerView.Adapter<HomePageAdapter.ViewHolder>() {
    /**
     * Section selector used only to hide llView: 1 hides it on DrasalorPackages, 2 on
     * DrasalorOffers, 3 on DrasalorOnlineSalons. The default 0 hides it on none of these.
     */
    var type: Int = 0

    /**
     * Looks up the four views once per inflated row. Each safe cast yields null when the id is
     * missing or belongs to a view of another class, which is why every use below goes through a
     * safe call.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rvHomeViewItem = itemView.findViewById<View>(R.id.rvHomeViewItem) as? RecyclerView
        val clParent = itemView.findViewById<View>(R.id.clParent) as? ConstraintLayout
        val tvTitle = itemView.findViewById<View>(R.id.tvTitle) as? TextView
        val llView = itemView.findViewById<View>(R.id.llView) as? LinearLayout
    }

    /**
     * Stores the caller's list object itself, so later changes the caller makes to that list
     * appear on the next bind. notifyDataSetChanged rebinds every section, which also applies the
     * llView rules for the new type.
     */
    fun updateHomeList(homePageDataList: ArrayList<HomePageData>, type: Int) {
        this.homePageDataList = homePageDataList
        this.type = type
        notifyDataSetChanged()
    }


    /**
     * getItemViewType is not overridden, so viewType is always 0 and every section shares the
     * layout_home row. The branch chosen in onBindViewHolder does all the specialising.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(parent.inflate(R.layout.layout_home, false))
    }

    /**
     * Counts every section, including those with no items; those are collapsed at bind time rather
     * than removed from the list.
     */
    override fun getItemCount() = homePageDataList.size


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Keeps this holder out of the recycled pool, so a row collapsed to zero height, or one
        // holding a section's nested adapter, is not handed to a different position while
        // scrolling.
        holder.setIsRecyclable(false)
        val data = homePageDataList[position]
        // Reset before the branches because only some of them hide llView. The three banner types
        // hide it whenever they have items, three others hide it for a matching type value, and
        // all remaining sections leave it visible.
        holder.llView?.visibility = View.VISIBLE
        // The type is compared with String?.equals, so a null section type matches no branch and
        // ends in the final else, which collapses the row.
        if (homePageDataList.get(position).type.equals("DrasalorTopBanner")) {

            holder.tvTitle?.visibility = View.GONE

            // An empty or null item list collapses the row: zero height plus GONE makes it take no
            // space in the outer list. Every branch below repeats this pattern.
            if (data.homePageItems.isNullOrEmpty()) {
                holder.clParent?.layoutParams?.height = 0
                holder.clParent?.visibility = View.GONE
            } else {
                // The section type has just matched a literal, so it is non-null here and the
                // banner adapter is always built. The same adapter class serves the top, middle
                // and bottom banners, each receiving its own type string.
                val adapter = if (homePageDataList[position].type != null) {
                    HomeBannerAdapter(
                        context,
                        data.homePageItems!!,
                        fragement,
                        homePageDataList[position].type!!,
                        preferenceModel
                    )
                } else null

                // A span count of 1 with horizontal orientation lays the items out as one
                // sideways-scrolling row. Most branches below use this same setup.
                val linearLayoutManager = GridLayoutManager(context, 1)
                linearLayoutManager.orientation = RecyclerView.HORIZONTAL

                holder.rvHomeViewItem?.apply {
                    // Fixed size tells the nested list that changes to its items do not alter its
                    // own dimensions. Only this branch and the brands branch set it.
                    this.setHasFixedSize(true)
                }

                holder.rvHomeViewItem?.layoutManager = linearLayoutManager

                holder.rvHomeViewItem?.adapter = adapter

                holder.llView?.visibility = View.GONE
                // Only the top banner forces the nested list visible here. The middle and bottom
                // banners leave its visibility as the layout sets it.
                holder.rvHomeViewItem?.visibility = View.VISIBLE
            }

        } else if (homePageDataList.get(position).type.equals("DrasalorOnlineSalons")) {
            holder.tvTitle?.text = data.title

            if (data.homePageItems.isNullOrEmpty()) {
                holder.clParent?.layoutParams?.height = 0
                holder.clParent?.visibility = View.GONE

            } else {
                // Unlike most branches, this one restores WRAP_CONTENT only on the non-empty path.
                holder.clParent?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT

                // With a null title no adapter is built, so the nested list gets a null adapter
                // and shows no items while the row itself stays visible. The other title-gated
                // branches behave the same way.
                val adapter = if (data.title != null) {
                    BookOnlineAdapter(context, data.homePageItems!!, preferenceModel, fragement,data.title!!)
                } else null

                val linearLayoutManager = GridLayoutManager(context, 1)
                linearLayoutManager.orientation = RecyclerView.HORIZONTAL

                holder.rvHomeViewItem?.layoutManager = linearLayoutManager

                holder.rvHomeViewItem?.adapter = adapter


                if (type == 3) {
                    holder.llView?.visibility = View.GONE
                }
            }
        } else if (homePageDataList.get(position).type.equals("DrasalorPackages")) {

            holder.tvTitle?.text = data.title
            // Height is set to WRAP_CONTENT first and overwritten with 0 when the list is empty,
            // so the non-empty path always ends up wrapping its content.
            holder.clParent?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT

            if (data.homePageItems.isNullOrEmpty()) {
                holder.clParent?.layoutParams?.height = 0
                holder.clParent?.visibility = View.GONE
            } else {
                val adapter = if (data.title != null) {
                    PackageAdapter(context, data.homePageItems!!, preferenceModel, fragement,data.title!!)
                } else null

                val linearLayoutManager = GridLayoutManager(context, 1)
                linearLayoutManager.orientation = RecyclerView.HORIZONTAL

                holder.rvHomeViewItem?.layoutManager = linearLayoutManager

                holder.rvHomeViewItem?.adapter = adapter


                if (type == 1) {
                    holder.llView?.visibility = View.GONE
                }
            }
        } else if (homePageDataList.get(position).type.equals("DrasalorMiddleBanner")) {

            // The middle banner hides the title just as the top banner does, but it does not set
            // fixed size on the nested list.
            holder.tvTitle?.visibility = View.GONE

            holder.clParent?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT

            if (data.homePageItems.isNullOrEmpty()) {
                holder.clParent?.layoutParams?.height = 0
                holder.clParent?.visibility = View.GONE
            } else {
                val adapter = if (homePageDataList[position].type != null) {
                    HomeBannerAdapter(
                        context,
                        data.homePageItems!!,
                        fragement,
                        homePageDataList[position].type!!,
                        preferenceModel
                    )
                } else null

                val linearLayoutManager = GridLayoutManager(context, 1)
                linearLayoutManager.orientation = RecyclerView.HORIZONTAL

                holder.rvHomeViewItem?.layoutManager = linearLayoutManager

                holder.rvHomeViewItem?.adapter = adapter

                holder.llView?.visibility = View.GONE
            }

        } else if (homePageDataList.get(position).type.equals("DrasalorBrands")) {

            holder.tvTitle?.text = data.title
            holder.clParent?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT

            if (data.homePageItems.isNullOrEmpty()) {
                holder.clParent?.layoutParams?.height = 0
                holder.clParent?.visibility = View.GONE
            } else {
                // Brands build their adapter with no title check and without the fragment.
                val adapter = HomeBrandAdapter(context, data.homePageItems!!, preferenceModel)

                val linearLayoutManager = GridLayoutManager(context, 1)
                linearLayoutManager.orientation = RecyclerView.HORIZONTAL

                holder.rvHomeViewItem?.apply {
                    this.setHasFixedSize(true)
                }

                holder.rvHomeViewItem?.layoutManager = linearLayoutManager

                holder.rvHomeViewItem?.adapter = adapter
            }
        } else if (homePageDataList.get(position).type.equals("DrasalorTopRatedSalons")) {

            holder.tvTitle?.text = data.title

            holder.clParent?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT

            if (data.homePageItems.isNullOrEmpty()) {
                holder.clParent?.layoutParams?.height = 0
                holder.clParent?.visibility = View.GONE
            } else {
                val adapter = if (data.title != null) {
                    // TopRatedSalonSpaAdapter receives the whole HomePageData rather than only its
                    // items. The null-title check still decides whether it is created at all.
                    TopRatedSalonSpaAdapter(context, data, preferenceModel, fragement)
                } else null

                val linearLayoutManager = GridLayoutManager(context, 1)
                linearLayoutManager.orientation = RecyclerView.HORIZONTAL

                holder.rvHomeViewItem?.layoutManager = linearLayoutManager

                holder.rvHomeViewItem?.adapter = adapter
            }
        } else if (homePageDataList.get(position).type.equals("DrasalorOnlineClinics")) {

            holder.tvTitle?.text = data.title

            holder.clParent?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT

            if (data.homePageItems.isNullOrEmpty()) {
                holder.clParent?.layoutParams?.height = 0
                holder.clParent?.visibility = View.GONE
            } else {

                val adapter = if (data.title != null) {
                    TopClinicAdapter(context, data.homePageItems!!, preferenceModel, fragement,data.title!!)
                } else null

                val linearLayoutManager = GridLayoutManager(context, 1)
                linearLayoutManager.orientation = RecyclerView.HORIZONTAL

                holder.rvHomeViewItem?.layoutManager = linearLayoutManager

                holder.rvHomeViewItem?.adapter = adapter
            }
        } else if (homePageDataList.get(position).type.equals("DrasalorOffers")) {

            holder.tvTitle?.text = data.title

            holder.clParent?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT

            if (data.homePageItems.isNullOrEmpty()) {
                holder.clParent?.layoutParams?.height = 0
                holder.clParent?.visibility = View.GONE
            } else {
                val adapter = if (data.title != null) {
                    HomeExclusiveOfferAdapter(context, data.homePageItems!!, preferenceModel, fragement,data.title!!)
                } else null

                val linearLayoutManager = GridLayoutManager(context, 1)
                linearLayoutManager.orientation = RecyclerView.HORIZONTAL

                holder.rvHomeViewItem?.layoutManager = linearLayoutManager

                holder.rvHomeViewItem?.adapter = adapter


                if (type == 2) {
                    holder.llView?.visibility = View.GONE
                }
            }
        } else if (homePageDataList.get(position).type.equals("DrasalorBottomBanner")) {

            holder.tvTitle?.visibility = View.GONE

            holder.clParent?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT

            if (data.homePageItems.isNullOrEmpty()) {
                holder.clParent?.layoutParams?.height = 0
                holder.clParent?.visibility = View.GONE
            } else {
                val adapter = if (homePageDataList[position].type != null) {
                    HomeBannerAdapter(
                        context,
                        data.homePageItems!!,
                        fragement,
                        homePageDataList[position].type!!,
                        preferenceModel
                    )
                } else null

                val linearLayoutManager = GridLayoutManager(context, 1)
                linearLayoutManager.orientation = RecyclerView.HORIZONTAL

                holder.rvHomeViewItem?.layoutManager = linearLayoutManager

                holder.rvHomeViewItem?.adapter = adapter

                holder.llView?.visibility = View.GONE
            }
        } else if (homePageDataList.get(position).type.equals("DrasalorNearByOffers")) {

            // Near-by offers use the common title-gated adapter and single horizontal row, and
            // never hide llView.
            holder.tvTitle?.text = data.title

            holder.clParent?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT

            if (data.homePageItems.isNullOrEmpty()) {
                holder.clParent?.layoutParams?.height = 0
                holder.clParent?.visibility = View.GONE
            } else {
                val adapter = if (data.title != null) {
                    NearByOfferAdapter(context, data.homePageItems!!, preferenceModel, fragement,data.title!!)
                } else null

                val linearLayoutManager = GridLayoutManager(context, 1)
                linearLayoutManager.orientation = RecyclerView.HORIZONTAL

                holder.rvHomeViewItem?.layoutManager = linearLayoutManager

                holder.rvHomeViewItem?.adapter = adapter

            }
        } else if (homePageDataList.get(position).type.equals("DrasalorCategories")) {

            holder.tvTitle?.text = data.title

            holder.clParent?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT

            if (data.homePageItems.isNullOrEmpty()) {
                holder.clParent?.layoutParams?.height = 0
                holder.clParent?.visibility = View.GONE
            } else {
                val adapter = if (data.title != null) {
                    PopularCategoriesAdapter(
                        context,
                        data.homePageItems!!,
                        preferenceModel,
                        fragement,
                        data.title!!
                    )
                } else null

                // Exactly four categories are laid out as a vertical two-column grid
                val linearLayoutManager = GridLayoutManager(
                    context,
                    if (data.homePageItems!!.size != 4) 1 else 2,
                    if (data.homePageItems!!.size != 4) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL,
                    false
                )

                // Any other count keeps a span count of 1 with horizontal orientation. For
                // example, 3 or 5 categories scroll as a single line, while exactly 4 form two
                // vertical rows of two.
                holder.rvHomeViewItem?.layoutManager = linearLayoutManager

                holder.rvHomeViewItem?.adapter = adapter

            }
        } else if (homePageDataList.get(position).type.equals("DrasalorNearByOffers")) {

            holder.tvTitle?.text = data.title

            holder.clParent?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT

            if (data.homePageItems.isNullOrEmpty()) {
                holder.clParent?.layoutParams?.height = 0
                holder.clParent?.visibility = View.GONE
            } else {
                val adapter = if (data.title != null) {
                    NearByOfferAdapter(context, data.homePageItems!!, preferenceModel, fragement,data.title!!)
                } else null

                val linearLayoutManager = GridLayoutManager(context, 1)
                linearLayoutManager.orientation = RecyclerView.HORIZONTAL

                holder.rvHomeViewItem?.layoutManager = linearLayoutManager

                holder.rvHomeViewItem?.adapter = adapter


            }
        } else if (homePageDataList.get(position).type.equals("PopularServices")) {

            holder.tvTitle?.text = data.title

            holder.clParent?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT

            if (data.homePageItems.isNullOrEmpty()) {
                holder.clParent?.layoutParams?.height = 0
                holder.clParent?.visibility = View.GONE
            } else {
                // The emptiness check above has already passed, so inside let the list is non-null
                // and its size chooses the layout.
                homePageDataList.get(position).homePageItems?.let {
                    // In a horizontal grid the span count is the number of rows. More than four
                    // services give two sideways-scrolling rows, so 6 items fill three columns of
                    // two, while 4 items stay in one row.
                    val linearLayoutManager = GridLayoutManager(
                        context,
                        if (it.size > 4) 2 else 1,
                        RecyclerView.HORIZONTAL,
                        false
                    )

                    // PopularServicesAdapter is built without a title check, unlike the
                    // title-gated branches.
                    val adapter = PopularServicesAdapter(
                        context,
                        data.homePageItems!!,
                        preferenceModel,
                        fragement
                    )

                    holder.rvHomeViewItem?.layoutManager = linearLayoutManager

                    holder.rvHomeViewItem?.adapter = adapter
                }

            }
        } else if (homePageDataList.get(position).type.equals("RecentVisited")) {

            holder.tvTitle?.text = data.title

            holder.clParent?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT

            if (data.homePageItems.isNullOrEmpty()) {
                holder.clParent?.layoutParams?.height = 0
                holder.clParent?.visibility = View.GONE
            } else {
                val adapter = if (data.title != null) {
                    TopRatedSalonSpaAdapter(context, data, preferenceModel, fragement)
                } else null

                // The salon adapter is reused for recently visited entries. itemType is set after
                // construction, and the safe call skips this when the title was null and no
                // adapter exists.
                adapter?.itemType = "RecentVisited"

                val linearLayoutManager = GridLayoutManager(context, 1)
                linearLayoutManager.orientation = RecyclerView.HORIZONTAL

                holder.rvHomeViewItem?.layoutManager = linearLayoutManager


                holder.rvHomeViewItem?.adapter = adapter
            }
        } else if (homePageDataList.get(position).type.equals("BankPromocodes")) {

            holder.tvTitle?.text = data.title

            holder.clParent?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT

            if (data.homePageItems.isNullOrEmpty()) {
                holder.clParent?.layoutParams?.height = 0
                holder.clParent?.visibility = View.GONE
            } else {
                homePageDataList.get(position).homePageItems?.let {
                    val linearLayoutManager = GridLayoutManager(
                        context,
                        1,
                        RecyclerView.HORIZONTAL,
                        false
                    )

                    // Bank offers always use a single horizontal row and, like popular services,
                    // are created without a title check.
                    val adapter = BankOfferAdapter(
                        context,
                        data.homePageItems!!,
                        preferenceModel,
                        fragement
                    )

                    holder.rvHomeViewItem?.layoutManager = linearLayoutManager

                    holder.rvHomeViewItem?.adapter = adapter
                }

            }
        } else if (homePageDataList.get(position).type.equals("InstantBookings")) {

            // Instant bookings follow the title-gated pattern with a single horizontal row and
            // leave llView visible.
            holder.tvTitle?.text = data.title

            holder.clParent?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT

            if (data.homePageItems.isNullOrEmpty()) {
                holder.clParent?.layoutParams?.height = 0
                holder.clParent?.visibility = View.GONE
            } else {
                val adapter = if (data.title != null) {
                    InstantBookingAdapter(
                        context,
                        data.homePageItems!!,
                        preferenceModel,
                        fragement,
                        data.title!!
                    )
                } else null


                val linearLayoutManager = GridLayoutManager(context, 1)
                linearLayoutManager.orientation = RecyclerView.HORIZONTAL

                holder.rvHomeViewItem?.layoutManager = linearLayoutManager

                holder.rvHomeViewItem?.adapter = adapter

            }
        } else {
            // Any type not matched above, including null, is collapsed the same way as an empty
            // section, so section kinds this adapter does not handle never show.
            holder.clParent?.layoutParams?.height = 0
            holder.clParent?.visibility = View.GONE
        }
    }
}
