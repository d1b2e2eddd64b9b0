package com.drasalor.booksalonandspa.ui.activity

import android.app.AlertDialog
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.view.View
import android.widget.TextView
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.adapter.salonadapter.SalonDetailServicesMainAdaptor
import com.drasalor.booksalonandspa.api.model.salondetailmodel.SalonDetailPOJO
import com.drasalor.booksalonandspa.api.model.salondetailmodel.ServiceList
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse
import com.drasalor.booksalonandspa.app.BaseActivity
import com.drasalor.booksalonandspa.salon_detail.ServiceModel
import com.drasalor.booksalonandspa.utill.CartConstant
import com.drasalor.booksalonandspa.utill.Constants
import com.drasalor.booksalonandspa.utill.logger.Logger
import me.zhanghai.android.materialratingbar.MaterialRatingBar

class SalonDetailActivity : BaseActivity(), IHttpresponse, SalonDetailServicesMainAdaptor.ItemClickListener, View.OnClickListener {
    private var txtname: TextView? = null
    private var txtaddress: TextView? = null
    private var txtlocation: TextView? = null
    private var txtopen: TextView? = null
    private var tvUserRating: TextView? = null
    private var txtdotlocation: TextView? = null
    private var txttotalrating: TextView? = null
    private var overallrating: TextView? = null
    private var tvViewAll: TextView? = null
    private var library_normal_ratingbar: MaterialRatingBar? = null
    var salondetail: SalonDetailPOJO? = null
    private var TAG_SALON_DETAIL = "SalonDetailActivity"

    /**
     * Both lateinit lists must be assigned before setupViewPagerProfessional runs, or reading them
     * throws.
     */
    private lateinit var selectedServiceIds: ArrayList<String>
    private var mySalonSafe: TextView? = null
    private lateinit var services: ArrayList<ServiceModel>

    private fun setData() {
        // Any exception in this block is only logged, and the fields after the failing line keep
        // their previous values. For example, a non-numeric rating stops the work before the
        // availability and address are set.
        try {
            /*Set Name*/
            if (salondetail!!.data.saloon_name != null) {
                txtname!!.text = salondetail!!.data.saloon_name
            }
            if (salondetail!!.data.hashTag != null) {
                mySalonSafe!!.text = salondetail!!.data.hashTag
            }

            /*Set Location*/if (salondetail!!.data.address2 != null && salondetail!!.data.address2!!.isNotEmpty()) {
                txtlocation!!.text = salondetail!!.data.address2
            } else {
                txtlocation!!.visibility = View.GONE
                txtdotlocation!!.visibility = View.GONE
            }

            /*Set rating*/
            val colorStateList = ColorStateList.valueOf(resources.getColor(R.color.hint_gray))
            // A rating of "0" skips this block, and its text is then set to "New" further down.
            if (salondetail!!.data.rating != null && !salondetail!!.data.rating.equals("0", ignoreCase = true)) {
                txttotalrating!!.text = salondetail!!.data.rating
                library_normal_ratingbar!!.rating = salondetail!!.data.rating.toFloat()

                // Show the overall rating count when it is present
                val overall = salondetail!!.data.overallrating
                if (overall != null && !overall.equals("0", ignoreCase = true)) {
                    // A count of 12 is shown as "(12)".
                    overallrating!!.text = String.format("(%s)", salondetail!!.data.overallrating)
                    overallrating?.visibility = View.VISIBLE
                }


            }

            // Reviews summary is shown only when overall rating > 0
            val overallRating = salondetail?.data?.overallrating
            if (!overallRating.isNullOrEmpty() && overallRating.toDouble() > 0.0) {
                tvUserRating?.visibility = View.VISIBLE
                tvViewAll?.visibility = View.VISIBLE

            }  else {
                tvUserRating?.visibility = View.GONE
                tvViewAll?.visibility = View.GONE
            }

            // Visual rating colour
            val ratingString = salondetail?.data?.rating

            // Rating bands: exactly 0 shows "New" with a grey bar, (0, 2) is red, [2, 3.5) is gold
            // and [3.5, 5] is green. For example, 1.9 is red, 2.0 is gold and 3.5 is green.
            if (!ratingString.isNullOrEmpty() && ratingString.toDouble() == 0.0) {
                txttotalrating!!.text = "New"
                library_normal_ratingbar!!.rating = 0f
                val lightGrayTint = ColorStateList.valueOf(resources.getColor(R.color.hint_gray))
                library_normal_ratingbar!!.setSupportProgressTintList(lightGrayTint)
                library_normal_ratingbar!!.setSupportSecondaryProgressTintList(colorStateList)
                library_normal_ratingbar!!.setSupportProgressBackgroundTintList(colorStateList)
            } else if (ratingString!!.toDouble() > 0.0 && ratingString.toDouble() < 2.0) {
                val redColor = ColorStateList.valueOf(resources.getColor(R.color.red_bg))
                library_normal_ratingbar!!.setSupportProgressTintList(redColor)
                library_normal_ratingbar!!.setSupportSecondaryProgressTintList(colorStateList)
                library_normal_ratingbar!!.setSupportProgressBackgroundTintList(colorStateList)
            } else if (ratingString.toDouble() >= 2.0 && ratingString.toDouble() < 3.5) {
                val goldColor = ColorStateList.valueOf(resources.getColor(R.color.gold))
                library_normal_ratingbar?.setSupportProgressTintList(goldColor)
                library_normal_ratingbar?.setSupportSecondaryProgressTintList(colorStateList)
                library_normal_ratingbar?.setSupportProgressBackgroundTintList(colorStateList)
            } else if (ratingString.toDouble() >= 3.5 && ratingString.toDouble() <= 5.0) {
                val greenColor = ColorStateList.valueOf(resources.getColor(R.color.green))
                library_normal_ratingbar?.setSupportProgressTintList(greenColor)
                library_normal_ratingbar?.setSupportSecondaryProgressTintList(colorStateList)
                library_normal_ratingbar?.setSupportProgressBackgroundTintList(colorStateList)
            } else {
                // Values above 5 or below 0 land here, so 5.2 displays as "5" in green.
                txttotalrating!!.text = "5"
                val greenColor = ColorStateList.valueOf(resources.getColor(R.color.green))
                library_normal_ratingbar?.setSupportProgressTintList(greenColor)
                library_normal_ratingbar?.setSupportSecondaryProgressTintList(colorStateList)
                library_normal_ratingbar?.setSupportProgressBackgroundTintList(colorStateList)
            }


            if (salondetail!!.data.availability != null) {
                // Any value other than "Closed", in any letter case, shows "Open Now". A null
                // availability leaves the text untouched.
                if (salondetail!!.data.availability.equals("Closed", ignoreCase = true)){
                    txtopen?.text = "Closed Now"
                }
                else{
                    txtopen?.text = "Open Now"
                }
            }

            /*Set Address*/if (salondetail!!.data.address != null && salondetail!!.data.address2 != null) {
                if (txtaddress != null) txtaddress!!.text = salondetail!!.data.address + " \n" + salondetail!!.data.address2
            } else {
                if (txtaddress != null) txtaddress!!.text = salondetail!!.data.address
            }
        } catch (e: Exception) {
            Logger.i(TAG_SALON_DETAIL, e.toString())
        }
    }

    fun openImageZoom(position: Int, salonImageArrayList: ArrayList<String?>) {
        val intent = Intent(baseContext, ImageZoomPagerActivity::class.java)
        intent.putExtra(Constants.SALON_IMAGE, salonImageArrayList)
        intent.putExtra(Constants.IMAGE_POSITION, position)
        // The title is matched without regard to case. Any category other than Clinic or Spa gets
        // the salon title.
        if (salondetail!!.data.businessCategory.equals("Clinic", ignoreCase = true)) {
            intent.putExtra("image_screen_title", getString(R.string.clinic_image))
        } else if (salondetail!!.data.businessCategory.equals("Spa", ignoreCase = true)) {
            intent.putExtra("image_screen_title", getString(R.string.spa_image))
        } else {
            intent.putExtra("image_screen_title", getString(R.string.salon_image))
        }
        startActivity(intent)
    }

    private fun isDataExist(): Boolean {
        var flag = false
        // salondetail itself must be non-null here, or the `!!` throws before any alert is shown.
        if (salondetail!!.data != null) {
            flag = true
        } else {
            val errmsg = getString(R.string.oops_something_wrong)
            displayAlert(errmsg)
            flag = false
        }
        return flag
    }

    private fun displayAlert(msg: String) {
        val builder: AlertDialog.Builder
        builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert)
        } else {
            AlertDialog.Builder(this)
        }
        // The dialog cannot be cancelled, so OK is the only way out, and OK also leaves this
        // screen.
        builder.setCancelable(false)
        builder.setMessage(msg)
                .setPositiveButton(android.R.string.ok) { dialog, which ->
                    dialog.dismiss()
                    onBackPressed()
                }
                .show()
    }

    private fun setupViewPagerProfessional(about:ServiceList) {
        val servicesList = salondetail!!.data.services
        val offersList=salondetail!!.data.offers
        // The list is cleared first so that repeated calls rebuild the tabs instead of appending
        // to them.
        services.clear()
        val aboutServiceList = ArrayList<ServiceList>()
        aboutServiceList.add(about)
        // Tab order is fixed: About first, then Offers, then recent services, then one tab per
        // service group.
        services.add(ServiceModel("", "About", aboutServiceList,false))

        if (offersList!=null&&offersList.isNotEmpty()){
            val offerServiceList= offersList[0]

            // The Offers tab takes its id from the first offer and holds the whole offers list.
            services.add(ServiceModel(offerServiceList.offerId, "Offers", offersList,false))

        }

        val recentServiceList=salondetail!!.data.recentServices
        if (recentServiceList!=null&&recentServiceList.isNotEmpty()){
            // Only the first recent-services entry becomes a tab.
            val recentServiceList= recentServiceList[0]

            if (recentServiceList!=null)
            services.add(ServiceModel(recentServiceList.id, recentServiceList.title, recentServiceList.services,false))

        }

        for (serverService in servicesList) {
            for (subservice in serverService.services) {
                subservice.isSelected = false

                // A subservice with a null id is never marked selected.
                val idAsString = subservice.id?.toString()

                // Check if the id is in selectedServiceIds and if it matches the salon ID
                subservice.isSelected = idAsString != null &&
                        selectedServiceIds.contains(idAsString) &&
                        salondetail!!.data.id == CartConstant.selectedSalonId
            }
            services.add(ServiceModel(serverService.id, serverService.title, serverService.services,false))
        }

        getListItem(services)
    }
}
