/*
 * Shows home page items as tappable category cards, each with an image and a name, and passes a
 * tapped card's title and id to the hosting fragment. At construction the adapter parses the
 * stored login response into pojo. Binding loads each item into a ViewHolder whose views are
 * looked up once, when the holder is created. The click handler is picked at tap time by checking
 * whether the fragment is a WomenFragment or a MenFragment.
 */
package com.drasalor.booksalonandspa.ui.fragments.home.adapter

import android.content.Context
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
import com.drasalor.booksalonandspa.ui.fragments.home.inflate
import com.drasalor.booksalonandspa.ui.fragments.home.MenFragment
import com.drasalor.booksalonandspa.ui.fragments.home.WomenFragment
import com.drasalor.booksalonandspa.utill.GlideLoader

class PopularCategoriesAdapter(
    private val context: Context,
    private val popularCategoryList: ArrayList<HomePageItems>,
    private val preferenceModel: PreferenceModel,
    private var fragment: Fragment,
    val title: String
) :
    RecyclerView.Adapter<PopularCategoriesAdapter.ViewHolder>() {
    /**
     * Stays null when nothing is stored under the login key or the stored text fails to parse.
     */
    internal var pojo: RegisterPojo? = null

    init {
        getLoginData()
    }

    override fun getItemCount(): Int {
        return popularCategoryList.size
    }

    /**
     * An empty stored string skips parsing, and any Gson exception is printed and swallowed, so
     * building the adapter never fails on bad stored data. It runs only from init, so later
     * changes to the stored value are not seen.
     */
    private fun getLoginData() {
        try {
            val gson = Gson()

            if (preferenceModel.getStringValue("loginres").isNotEmpty()) {
                this.pojo = gson.fromJson(
                    preferenceModel.getStringValue("loginres"),
                    RegisterPojo::class.java
                )
            }

        } catch (ex: Exception) {
            ex.printStackTrace()

        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            parent.inflate(
                R.layout.layout_popular_categories_item, false
            ), context
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The holder is kept out of the recycled pool, so each bound row keeps its own views and
        // listener.
        holder.setIsRecyclable(false)
        val popularCategoryItem = popularCategoryList[position]
        // Image and title are applied only when non-null; a null leaves the view as the layout
        // inflated it.
        popularCategoryItem.image?.let {
            GlideLoader.imageLoadingCenterCrop(
                context,
                it, holder.imgCategoryImage
            )
        }

        popularCategoryItem.title?.let {
            holder.txtCategoryName.text =it
        }


        // The listener captures this position's item, so a tap reports that item's title and id.
        // If the fragment is neither type, the tap does nothing, and exceptions from the handler
        // are printed rather than rethrown.
        holder.cardPopularCategory.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                try {
                    if (fragment is WomenFragment) {

                        (fragment as WomenFragment).openSalonListForPopularCategories(
                            popularCategoryItem.title,
                            popularCategoryItem.id
                        )


                    }
                    if (fragment is MenFragment) {

                        (fragment as MenFragment).openSalonListForPopularCategories(
                            popularCategoryItem.title,
                            popularCategoryItem.id
                        )


                    }

                } catch (ex: Exception) {
                    try {
                        ex.printStackTrace()
                    } catch (exx: Exception) {
                        exx.printStackTrace()
                    }
                }

            }
        })


    }


    /**
     * Each cast throws if the inflated layout has no view, or a view of another type, under that
     * id.
     */
    class ViewHolder(itemView: View, context: Context) : RecyclerView.ViewHolder(itemView) {

        val cardPopularCategory = itemView.findViewById<View>(R.id.card_pop_cat) as CardView
        val clPopularCategory = itemView.findViewById<View>(R.id.cl_pop_cat) as ConstraintLayout
        val imgCategoryImage = itemView.findViewById<View>(R.id.img_category_image) as ImageView
        val txtCategoryName = itemView.findViewById<View>(R.id.txt_category_name) as TextView
    }
}
