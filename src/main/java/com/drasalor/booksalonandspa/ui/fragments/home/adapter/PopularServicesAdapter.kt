/*
 * Shows home page items as tappable service cards, each sized to a third of the display width, and
 * passes a tapped card's title and id to the hosting fragment's popular-service handler.
 * Construction parses the stored login response into pojo. onCreateViewHolder inflates the service
 * row, and its ViewHolder sets the width before any binding. onBindViewHolder then loads the image
 * and title and attaches a click listener that dispatches on whether the fragment is a
 * WomenFragment or a MenFragment.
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
import com.drasalor.booksalonandspa.utill.Utils

class PopularServicesAdapter(
    private val context: Context,
    private val popularServicesList: ArrayList<HomePageItems>,
    private val preferenceModel: PreferenceModel,
    private var fragment: Fragment
) :
    RecyclerView.Adapter<PopularServicesAdapter.ViewHolder>() {
    /**
     * Stays null when no login response is stored or the stored text cannot be parsed.
     */
    internal var pojo: RegisterPojo? = null

    init {
        getLoginData()
    }

    override fun getItemCount(): Int {
        return popularServicesList.size
    }

    /**
     * Parses the "loginres" preference with Gson only when it is non-empty. Parse errors are
     * printed and swallowed, leaving pojo null. It is called once, from init, so later preference
     * changes do not reach this adapter.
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
                R.layout.layout_popular_services_item, false
            ), context
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Keeps this holder out of the recycled pool, so each position keeps its own views.
        holder.setIsRecyclable(false)
        val popularServiceItem = popularServicesList[position]
        // A null image or title is skipped, leaving the view as the layout inflated it.
        popularServiceItem.image?.let {
            GlideLoader.imageLoadingCenterCrop(
                context,
                it, holder.imgCategoryImage
            )
        }

        popularServiceItem.title?.let {
            holder.txtCategoryName.text = it
        }


        // The listener closes over this position's item. A fragment of neither type makes the tap
        // a no-op, and any exception thrown by the fragment's handler is printed, not propagated.
        holder.cardPopularCategory.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                try {
                    if (fragment is WomenFragment) {

                        (fragment as WomenFragment).openSalonListForPopularSevice(
                            popularServiceItem.title,
                            popularServiceItem.id
                        )


                    }
                    if (fragment is MenFragment) {

                        (fragment as MenFragment).openSalonListForPopularSevice(
                            popularServiceItem.title,
                            popularServiceItem.id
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
     * The category-named fields hold views from the service row layout. Each cast throws if the
     * view under that id is missing or of another type.
     */
    class ViewHolder(itemView: View, context: Context) : RecyclerView.ViewHolder(itemView) {
        val clPopularService = itemView.findViewById<View>(R.id.cl_pop_service) as ConstraintLayout
        val cardPopularCategory = itemView.findViewById<View>(R.id.card_pop_service) as CardView
        val imgCategoryImage = itemView.findViewById<View>(R.id.img_service_image) as ImageView
        val txtCategoryName = itemView.findViewById<View>(R.id.txt_service_name) as TextView

        init {
            // Each item takes a third of the screen width
            val params = clPopularService.layoutParams
            // Without layout params, the item keeps the width its layout defines.
            if (params != null) {

                // Integer division truncates the result, so a display width of 1080 gives 360, and
                // 1081 also gives 360.
                params.width = Utils.getDisplayMetricsWidth(context).div(3)
            }


        }
    }
}
