package com.drasalor.booksalonandspa.ui.activity

import android.graphics.Color
import android.os.Handler
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.adapter.SalonDetailImageAdapter
import com.drasalor.booksalonandspa.adapter.salonadapter.SalonDetailServicesMainAdaptor
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo
import com.drasalor.booksalonandspa.api.model.salondetailmodel.SalonDetailPOJO
import com.drasalor.booksalonandspa.api.model.salondetailmodel.ServiceList
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse
import com.drasalor.booksalonandspa.app.BaseActivity
import com.drasalor.booksalonandspa.utill.Constants
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent
import com.drasalor.booksalonandspa.utill.Utils

class SalonDetailActivity : BaseActivity(), IHttpresponse, SalonDetailServicesMainAdaptor.ItemClickListener,
    View.OnClickListener {
    private var pojo: RegisterPojo? = null
    private var collapsingToolbarLayout: CollapsingToolbarLayout? = null
    var currentPage = 0
    lateinit var handler: Handler
    lateinit var update: Runnable
    private var clearCart = false

    private fun showDetail() {

        // Without data nothing is rendered: title, tabs and the image area stay as they were.
        if (salondetail.data == null)
            return
        try {

            // Constants.minHomePrice is shared app-wide and only overwritten when this salon sends
            // a price, so otherwise it keeps its earlier value.
            salondetail.data.homeBookingPrice?.let {
                Constants.minHomePrice = it
            }
            setTitle(salondetail.data.saloon_name)

            collapsingToolbarLayout?.title = salondetail.data.saloon_name
            collapsingToolbarLayout?.setExpandedTitleColor(Color.WHITE);
            collapsingToolbarLayout?.setCollapsedTitleTextColor(Color.BLACK);
            var isShow = true
            var scrollRange = -1
            // Show the salon name only while the app bar is fully collapsed
            findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener(object  : AppBarLayout.OnOffsetChangedListener
            {
                override fun onOffsetChanged(layout: AppBarLayout?, verticalOffset: Int) {

                    // -1 marks "not yet measured"; the scroll range is read once, on the first
                    // offset callback, and reused after that.
                    if (scrollRange == -1) {
                       scrollRange = layout?.totalScrollRange!!
                    }
                    // verticalOffset runs from 0 when expanded down to -totalScrollRange when
                    // collapsed, so a sum of zero means fully collapsed.
                    if (scrollRange + verticalOffset == 0) {
                        collapsingToolbarLayout?.title = salondetail.data.saloon_name
                        isShow = true
                    } else if (isShow) {
                        collapsingToolbarLayout?.title = " "

                        isShow = false
                    }
                }
            })

            // This has its own try so that an analytics failure cannot stop the rest of the screen
            // from being filled in.
            try{

                if(pojo != null) {

                    FirebaseLogEvent(this).postCartAbandonedByUser(pojo!!.data.id,pojo!!.data.mobile,"",pojo!!.data.age,pojo!!.data.gender,intent.extras?.getString("salonid"),salondetail.data.name)
                }else {
                    // Guests are logged only when clearCart is set.
                    if (clearCart){
                        FirebaseLogEvent(this).postCartAbondedByGuest(salondetail.data.name, if(intent.extras != null){intent.extras!!.getString("salonid")}else{null},pref.getStringValue("token"),Utils.currentDateTime())
                    }

                }

            }catch (ex : java.lang.Exception)
            {
                ex.printStackTrace()
            }

            val serviceList = ServiceList()
            // Stays empty unless both businessCategory and instantBookingConfirm are present.
            serviceList.booksInstantly=""
            salondetail.data.businessCategory?.let {
                salondetail.data.instantBookingConfirm?.let {
                    serviceList.booksInstantly = if (it.equals("Yes", true)){
                        resources.getString(R.string.instant_booking_available)
                    }else{
                        resources.getString(R.string.instant_booking_unavailable,salondetail.data.businessCategory)
                    }


                }
            }

                serviceList.about_cca = salondetail.data.ccAccepted
                serviceList.salonCatId = salondetail.data.cat_id
                serviceList.about_description = salondetail.data.aboutus
                serviceList.about_parking_avaliable = salondetail.data.parking


                // "1" maps to Male and "2" to Female; any other cat_id, including an unknown one,
                // maps to Trans.
                if (salondetail.data.cat_id.equals("1", true)) {
                    serviceList.about_unisex = ("Male")
                } else if (salondetail.data.cat_id.equals("2", true)) {
                    serviceList.about_unisex = ("Female")
                } else
                    serviceList.about_unisex = ("Trans")

                serviceList.about_wifi_abaliable = salondetail.data.wifiAvailable
                // The Spotii flag is set only when a gateway value exists and instant booking is
                // "Yes"; otherwise it keeps the ServiceList default.
                if (salondetail.data.spotiiGateway != null)
                    salondetail.data.instantBookingConfirm?.let {
                        if (it.equals("Yes", true))
                            serviceList.about_spotti_abaliable = (salondetail.data.spotiiGateway.equals("Yes", true))
                    }
                // True only for a non-null, non-empty bank_emis list.
                serviceList.about_emi_option_available = false
                salondetail.data.bank_emis?.let {
                    if (it.isNotEmpty())
                        serviceList.about_emi_option_available=true
                }



            serviceList.type="about"


            // The merged list puts promos first, followed by the existing offers.
            val getOfferList = ArrayList<ServiceList>()
            if(salondetail.data.promos.isNotEmpty()) {
                salondetail.data.promos.forEach {
                    ServiceList().apply {
                        title = it.promoName
                        offerType = "PROMO_OFFER"

                        getOfferList.add(this)
                    }
                }

            }


            salondetail.data.offers?.let {
                it.forEach {
                    getOfferList.add(it)
                }
            }

            // The offers are copied into getOfferList above, so clearing here does not lose them.
            salondetail.data.offers.clear()
            salondetail.data.offers.addAll(getOfferList)

            setupViewPagerProfessional(serviceList)

            setData()


            setupViewPager()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * A non-empty gallery is shown in the pager; a null or empty one falls back to the single
     * salon image in the placeholder.
     */
    private fun setupViewPager() {
        if (salondetail.data.gallery != null ) {
            if (salondetail.data.gallery.size > 0){
                pageradapter = SalonDetailImageAdapter(this, salondetail.data.gallery)
                imgPlaceHolder!!.visibility = View.GONE
                viewpager!!.visibility = View.VISIBLE
            }
            else{
                if (salondetail.data.image.isNotEmpty())
                    setImage(salondetail.data.image)
                imgPlaceHolder!!.visibility = View.VISIBLE
                viewpager!!.visibility = View.GONE
            }
        } else {
            setImage(salondetail.data.image)
            imgPlaceHolder!!.visibility = View.VISIBLE
            viewpager!!.visibility = View.GONE
        }

        // The adapter is set on both paths, and the tab dots follow whatever the pager holds.
        viewpager!!.adapter = pageradapter
        val tabLayout: TabLayout = findViewById(R.id.tab_layout)
        tabLayout.setupWithViewPager(viewpager, true)
    }
    lateinit var salondetail: SalonDetailPOJO
    private var pageradapter: SalonDetailImageAdapter? = null
    private var viewpager: ViewPager? = null
    private var imgPlaceHolder: ImageView? = null

    private fun setImage(url : String) {

        // This is a one-item list, so a tap always opens the zoom at index 0.
        val salonImageArrayList = ArrayList<String>()
        try {
            salonImageArrayList.add(url)

            imgPlaceHolder?.let {
                Glide.with(this)
                    .load(url)
                    .apply(
                        RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.place_holder)
                            .error(R.mipmap.place_holder)
                            .priority(Priority.HIGH)
                    ).into(it)
            }


        } catch (e: Exception) {
            e.printStackTrace()

        }
        // The click handler is attached even if the Glide call threw an exception.
        imgPlaceHolder!!.setOnClickListener {
            if (salonImageArrayList.size > 0)
                openImageZoom(0, salonImageArrayList)
        }

    }


}
