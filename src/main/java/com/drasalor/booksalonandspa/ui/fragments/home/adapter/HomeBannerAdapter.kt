/*
 * Shows home-page banner images in a RecyclerView, one row per HomePageItems entry except the
 * final one. Tapping an image opens SafetyBannerDetail with the tapped item. When the adapter is
 * built, it reads the stored login response from PreferenceModel and parses it with Gson into
 * registerpojo. callAnalytics later reads registerpojo to attach the user id to the click event.
 * The bannerType passed in picks the event name for every click in this adapter.
 */
package com.drasalor.booksalonandspa.ui.fragments.home.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.api.model.homemodel.HomePageItems
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo
import com.drasalor.booksalonandspa.prefs.PreferenceModel
import com.drasalor.booksalonandspa.ui.activity.SafetyBannerDetail
import com.drasalor.booksalonandspa.ui.fragments.home.inflate
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent
import com.drasalor.booksalonandspa.utill.GlideLoader
import com.drasalor.booksalonandspa.utill.Utils
import java.io.Serializable

class HomeBannerAdapter(
    private var context: Context,
    private var homePageBannerList: ArrayList<HomePageItems>,
    private val fragement:Fragment,
    private var bannerType:String,
    private val preferenceModel: PreferenceModel) : RecyclerView.Adapter<HomeBannerAdapter.ViewHolder>() {

    /**
     * Stays null when no login response is stored or parsing throws, and callAnalytics then logs
     * an empty user id.
     */
    internal var registerpojo: RegisterPojo? = null

    init {
        getLoginData()
    }

    private fun getLoginData() {
        try {
            val gson = Gson()
            // If getStringValue returns null, the !! throws, and the catch leaves registerpojo
            // null.
            if (preferenceModel.getStringValue("loginres")!!.isNotEmpty()) {
                registerpojo = gson.fromJson(preferenceModel.getStringValue("loginres"), RegisterPojo::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    class ViewHolder(itemView: View,val context: Context) : RecyclerView.ViewHolder(itemView){
        val ivCoverMedia: ImageView? = itemView.findViewById<View>(R.id.ivCoverMedia) as? ImageView
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setIsRecyclable(false)
        val data = homePageBannerList[position]

        // Loading is skipped when the item has no image or the layout lacks ivCoverMedia.
        data.image?.let {
            holder.ivCoverMedia?.let {  imageView ->
                GlideLoader.imageLoading(context,
                    it, imageView)

            }
        }


        holder.ivCoverMedia?.setOnClickListener{
            // The event name comes from bannerType: "DrasalorTopBanner" gives Click_Banner1,
            // "DrasalorMiddleBanner" gives Click_Banner2, and any other value gives Click_Banner3.
            if (bannerType=="DrasalorTopBanner"){
                callAnalytics("Click_Banner1")
            }else if (bannerType.equals("DrasalorMiddleBanner")){
                callAnalytics("Click_Banner2")
            }else{
                callAnalytics("Click_Banner3")
            }
            val intent = Intent(context, SafetyBannerDetail::class.java)
            // The item is read at the holder's adapter position at click time. The cast to
            // Serializable lets it travel as an Intent extra.
            intent.putExtra("bannerObject", homePageBannerList[holder.adapterPosition] as Serializable)
            context.startActivity(intent)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.layout_home_banner,false),context)
    }

    // The last item of the list is not shown.
    override fun getItemCount(): Int {
        // For example, 4 items give 3 rows, and 1 or 0 items give 0 rows.
        return if (homePageBannerList.size>1){
            homePageBannerList.size-1
        }else{
            0
        }
    }
    private fun callAnalytics(eventName:String) {
        // Logging errors are caught, so the click still opens the detail screen.
        try {
            if (registerpojo != null && registerpojo!!.data != null) {
                FirebaseLogEvent(context).clickOnHomePageEvent(registerpojo!!.data?.id, Utils.getSalonCategory(Utils.catid), eventName)
            } else {
                FirebaseLogEvent(context).clickOnHomePageEvent("", Utils.getSalonCategory(Utils.catid), eventName)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
