package com.drasalor.booksalonandspa.ui.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.adapter.salonadapter.SalonDetailServicesMainAdaptor
import com.drasalor.booksalonandspa.api.model.salondetailmodel.SalonDetailPOJO
import com.drasalor.booksalonandspa.api.model.salondetailmodel.ServiceList
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse
import com.drasalor.booksalonandspa.app.BaseActivity
import com.drasalor.booksalonandspa.salon_detail.ServiceModel
import com.drasalor.booksalonandspa.search.model.CartData
import com.drasalor.booksalonandspa.utill.CartConstant
import com.drasalor.booksalonandspa.utill.Constants
import com.drasalor.booksalonandspa.utill.Utils
import com.drasalor.booksalonandspa.utill.logger.Logger
import org.json.JSONObject

class SalonDetailActivity : BaseActivity(), IHttpresponse,
    SalonDetailServicesMainAdaptor.ItemClickListener, View.OnClickListener {
    private var rvstylist: RecyclerView? = null
    private var selectedCartId: String = ""
    private var HomeServiceprice: Double = 0.0
    lateinit var salondetail: SalonDetailPOJO
    private var httprequest: HTTPRequests? = null

    @SuppressLint("SetTextI18n")
    private fun selectionDetailDialog(
        serviceItem: ServiceList,
        salonName_: String,
        addrress2: String,
        catId: String,
        serviceGroupId: String,
        ratingValue: Float,
        serviceModel: ServiceModel
    ) {

        val builder: AlertDialog.Builder = AlertDialog.Builder(this@SalonDetailActivity)
        val li = LayoutInflater.from(this@SalonDetailActivity)
        val alertView = li.inflate(R.layout.servive_selection_dialog, null)
        builder.setView(alertView)
        val serviceDialog = builder.create()
        serviceDialog.setCanceledOnTouchOutside(false)
        serviceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val lp = serviceDialog.window?.attributes
        serviceDialog.window?.setWindowAnimations(R.style.DialogAnimation)
        serviceDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        lp?.gravity = Gravity.TOP
        // With TOP gravity this offset pushes the dialog's top edge down to 80% of the screen
        // height, so it shows near the bottom; a 2000 px tall screen gives y = 1600.
        lp?.y = (resources.displayMetrics?.heightPixels?.times(.8f))?.toInt()!!
        // "1" = at home, "2" = at salon
        var selectedTP: String = "2"
        Constants.atHome = false
        val categoryType: TextView = alertView.findViewById(R.id.categoryType)
        val atHomePrice: TextView = alertView.findViewById(R.id.atHomePrice)
        val atSalonPrice: TextView = alertView.findViewById(R.id.atSalonPrice)
        val rating: TextView = alertView.findViewById(R.id.rating)
        val title: TextView = alertView.findViewById(R.id.title)
        val subTitle: TextView = alertView.findViewById(R.id.subTitle)
        val tvSalonSafe: TextView? = alertView.findViewById(R.id.tvSalonSafe)
        val salonName: TextView = alertView.findViewById(R.id.salonName)
        val confirmButton: TextView? = alertView.findViewById(R.id.confirm_button)
        val salonPriceLayout: LinearLayout = alertView.findViewById(R.id.salonPriceLayout)
        val atHomeLayout: LinearLayout = alertView.findViewById(R.id.atHomeLayout)
        val homeSelectedIcon: ImageView = alertView.findViewById(R.id.homeSelectedIcon)
        val salonSelectedIcon: ImageView = alertView.findViewById(R.id.salonSelectedIcon)

        atHomeLayout.setOnClickListener {

            homeSelectedIcon.visibility = View.VISIBLE
            salonSelectedIcon.visibility = View.GONE
            selectedTP = "1";
            atHomeLayout.setBackgroundColor(
                ContextCompat.getColor(
                    this@SalonDetailActivity,
                    R.color.red_shadow
                )
            )
            salonPriceLayout.setBackgroundColor(ContextCompat.getColor(this@SalonDetailActivity,R.color.white))
            Constants.atHome = true

        }
        salonPriceLayout.setOnClickListener {

            homeSelectedIcon.visibility = View.GONE
            salonSelectedIcon.visibility = View.VISIBLE
            selectedTP = "2";
            salonPriceLayout.setBackgroundColor(
                ContextCompat.getColor(
                    this@SalonDetailActivity,
                    R.color.red_shadow
                )
            )
            atHomeLayout.setBackgroundColor(ContextCompat.getColor(this@SalonDetailActivity,R.color.white))
            Constants.atHome = false

        }

        if (salondetail.data?.safety == getString(R.string.yes)) {
            tvSalonSafe?.visibility = View.VISIBLE
            tvSalonSafe?.text = salondetail.data?.hashTag
        }

        // Rating buckets: 0 shows "New" in grey, (0, 2) is red, [2, 3.5) uses the plain star, and
        // [3.5, 5] is green. Anything above 5 shows "5.0" in green. Negative values match no
        // branch, so the view keeps its layout text.
        if (ratingValue == 0.0f) {
            rating.text = "New"
            setRating(rating, "New", R.drawable.ic_star_grey)
        } else if (ratingValue > 0 && ratingValue < 2) {
            setRating(rating, ratingValue.toString(), R.drawable.ic_star_red)
        } else if (ratingValue >= 2 && ratingValue < 3.5) {
            setRating(rating, ratingValue.toString(), R.drawable.ic_star)
        } else if (ratingValue >= 3.5 && ratingValue <= 100) {
            if (ratingValue > 5) {
                setRating(rating, "5.0", R.drawable.ic_star_green)
            } else {
                setRating(rating, ratingValue.toString(), R.drawable.ic_star_green)
            }
        } else if (ratingValue > 100) {
            setRating(rating, "5.0", R.drawable.ic_star_green)
        }

        confirmButton?.setOnClickListener {

            serviceDialog.dismiss()

            // An empty type means the cart has no service mode yet, so the first add sets it. A
            // different mode asks for confirmation first, and the same mode adds straight away.
            if (CartConstant.lastAddedServiceType == "") {
                CartConstant.lastAddedServiceType = selectedTP
                showHood()
                AddCart(
                    salondetail.data!!.id, selectedCartId,
                    serviceGroupId,
                    serviceItem, serviceModel
                )
                // Saved under "lastServiceType" so the chosen mode is stored through pref and not
                // only in CartConstant.
                pref?.saveStringValue("lastServiceType", CartConstant.lastAddedServiceType)
            } else if (CartConstant.lastAddedServiceType != selectedTP) {
                // If confirmed, the add goes through showAlert, which passes an empty cart id
                // instead of selectedCartId.
                showAlert(serviceItem, serviceGroupId, selectedTP, serviceModel)
            } else {
                CartConstant.lastAddedServiceType = selectedTP
                showHood()
                AddCart(
                    salondetail.data!!.id, selectedCartId,
                    serviceGroupId,
                    serviceItem, serviceModel
                )
                pref?.saveStringValue("lastServiceType", CartConstant.lastAddedServiceType)
            }
        }


        salonName.text = serviceItem.service
        subTitle.text = addrress2
        title.text = salonName_


        // Only the salon price honours an applied offer (offerApplied == 1); the home price always
        // shows homeserviceprice.
        if (serviceItem.offerApplied == 1) {
            atSalonPrice.text = serviceItem.currency + " " + serviceItem.offerPrice
        } else {
            atSalonPrice.text = serviceItem.currency + " " + serviceItem.price
        }
        atHomePrice.text = serviceItem.currency + " " + serviceItem.homeserviceprice

        // Any catId other than "1", "2" or "3" leaves the layout's default category text.
        if (catId == "1") {
            categoryType.text = getString(R.string.for_man)
        } else if (catId == "2") {
            categoryType.text = getString(R.string.foe_woman)
        } else if (catId == "3") {
            categoryType.text = getString(R.string.unisex)
        }

        alertView.findViewById<TextView>(R.id.cancel).setOnClickListener {
            serviceDialog.dismiss()
            dataReload()
        }

        // Returning true consumes every key while the dialog is open, not only Back. Back
        // dismisses and reloads the same way as the cancel button.
        serviceDialog.setOnKeyListener { arg0, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                serviceDialog.dismiss()
                dataReload()
            }
            true
        }
        if (serviceDialog.window != null && !serviceDialog.isShowing) {
            serviceDialog.show()
        }
    }



    private fun setRating(textView: TextView, ratingText: String, drawable: Int) {
        textView.text = ratingText
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
    }


    @SuppressLint("SetTextI18n")
    private fun showAlert(
        serviceItem: ServiceList,
        groupServiceId: String,
        selectedTP: String,
        serviceModel: ServiceModel
    ) {
        val dialog = Dialog(this@SalonDetailActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the dialog only closes through goBack or confirm.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_);
        // Dialog width is 90% of the screen width, so 1080 px gives 972 px.
        val width = (resources.displayMetrics.widthPixels * 0.90).toInt()
        dialog.window?.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT)
        val goBack: TextView = dialog.findViewById(R.id.goBack)
        val confirmButton: TextView = dialog.findViewById(R.id.confirm_button)
        val tvMessage: TextView = dialog.findViewById(R.id.tvMessage)

        // Only the at-home case replaces the message; otherwise the layout's own text is shown.
        if (selectedTP == "1") {
            tvMessage.text = getString(R.string.different_home_type_service)
        }

        goBack.setOnClickListener {
            dialog.dismiss()
            dataReload()
        }
        confirmButton.setOnClickListener {

            CartConstant.lastAddedServiceType = selectedTP
            dialog.dismiss()
            showHood()
            pref?.saveStringValue("lastServiceType", CartConstant.lastAddedServiceType)
            AddCart(salondetail.data!!.id, "", groupServiceId, serviceItem, serviceModel)

        }

        dialog.show()
    }


    private fun setPadding(bottomPadding: Int) {
        rvstylist?.setPadding(0, 0, 0, bottomPadding)
    }


    private var atServiceType: TextView? = null

    @SuppressLint("SetTextI18n")
    private fun setType() {

        // Nothing happens while no mode has been chosen. Any value other than "1" is shown as at
        // salon, and the label stays hidden either way.
        if (CartConstant.lastAddedServiceType.isNotEmpty()) {

            if (CartConstant.lastAddedServiceType == "1") {
                atServiceType?.text = getString(R.string.at_home)
            } else {
                atServiceType?.text = getString(R.string.at_salon)
            }
            atServiceType?.visibility = View.GONE
        }
    }

    private fun showAnotherSalonAlert() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.alert))
        builder.setMessage(getString(R.string.add_service_alert))

        builder.setPositiveButton(getString(R.string.ok), null)
        builder.show()
    }



    private fun updateHairLength(hair_length: String) {
        try {
            // An empty value falls back to "Short". It is stored before the request is built, so
            // the request and later steps see the same value.
            BookingSessionPojo.hairlength = hair_length.ifEmpty { "Short" }
            val preRequest: JSONObject = JSONObject()
            preRequest.put("cartId", CartConstant.selectedCartId)
            preRequest.put("salonId", CartConstant.selectedSalonId)
            preRequest.put("bookingDate", "")
            preRequest.put("lat", Constants.lat)
            preRequest.put("lng", Constants.lng)
            preRequest.put("hairLength", BookingSessionPojo.hairlength)

            Log.d("Api-input-->", preRequest.toString())
            httprequest!!.callAPI(
                TAG,
                preRequest.toString(),
                "v0.1/update/bookingdate/hairlength"
            )
        } catch (ex: java.lang.Exception) {
            Logger.i(TAG, ex.toString())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result where both the request code and the result code are 5000 triggers the
        // hair-length update.
        if (resultCode == 5000 && requestCode == 5000) {
            val hairlength = BookingSessionPojo.hairlength
            updateHairLength(hairlength)
        }

    }


    private fun getCartData(cartData: CartData) {

        // Reset before summing so repeated calls do not add onto the previous total.
        HomeServiceprice = 0.0
        // For at-home carts the total is the sum of each item's homeserviceprice, skipping empty
        // strings; "200" and "150" give 350.0.
        if (CartConstant.lastAddedServiceType == "1") {
            for (details in cartData.details) {
                if (details.homeserviceprice.isNotEmpty()) {
                    HomeServiceprice += details.homeserviceprice.toDouble()
                }
            }
            CartConstant.total_cart_price =
                cartData.currency + " " + Utils.priceFormate(
                    Utils.getConvertPriceString(
                        HomeServiceprice
                    )
                )
        } else {

            // A null totalPrice leaves the previous total_cart_price unchanged.
            if (cartData.totalPrice != null)
                CartConstant.total_cart_price =
                    cartData.currency + " " + Utils.priceFormate(cartData.totalPrice)
        }

        // Cleared and refilled so the id and name lists mirror the cart details in the same order,
        // and the count equals their size.
        CartConstant.selectedServices.clear()
        CartConstant.selectedServiceNames.clear()
        for (details in cartData.details) {
            CartConstant.selectedServices.add(details.subserviceId)
            CartConstant.selectedServiceNames.add(details.subservice)
        }
        CartConstant.total_cart_services = cartData.details.size
        reloadData()
    }
}
