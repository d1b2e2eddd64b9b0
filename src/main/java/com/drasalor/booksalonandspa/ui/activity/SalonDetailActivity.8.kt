package com.drasalor.booksalonandspa.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.adapter.salonadapter.SalonDetailServicesMainAdaptor
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo
import com.drasalor.booksalonandspa.api.model.salondetailmodel.SalonDetailPOJO
import com.drasalor.booksalonandspa.api.model.servicelistmodel.Datum
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse
import com.drasalor.booksalonandspa.app.BaseActivity
import com.drasalor.booksalonandspa.ui.activity.servicebook.BookServiceListActivity
import com.drasalor.booksalonandspa.utill.CartConstant
import com.drasalor.booksalonandspa.utill.Constants
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent
import com.drasalor.booksalonandspa.utill.Utils
import com.drasalor.booksalonandspa.utill.logger.Logger
import org.json.JSONObject
import java.io.Serializable

/**
 * Salon detail screen. It keeps the bottom cart bar in step with the server cart and starts the
 * booking flows from it.
 */
class SalonDetailActivity : BaseActivity(), SalonDetailServicesMainAdaptor.ItemClickListener,
    View.OnClickListener, IHttpresponse {

    private var pojo: RegisterPojo? = null
    private var distance: String? = null
    var salondetail: SalonDetailPOJO? = null
    private var selectedPrice: TextView? = null
    private var HomeServiceprice = 0.0
    private var selectedCartId: String? = null
    private var bottomLayout: LinearLayout? = null
    private var noOfService: TextView? = null
    private var view: View? = null
    private var httprequest: HTTPRequests? = null
    private var mCartAlreadyAbandoned: Boolean = false
    private var isHairLengthShown: Boolean = false

    private fun viewRatingEvent(eventName: String) {
        try {
            // Without pojo a view-cart event is sent instead of a schedule event. Any exception,
            // including a null salondetail, is caught here.
            if (pojo != null)
                FirebaseLogEvent(baseContext).clickOnScheduleEvent(
                    pojo?.data?.id,
                    pref.getStringValue("token"),
                    salondetail!!.data?.saloon_name,
                    "", eventName
                )
            else
                FirebaseLogEvent(baseContext).clickOnViewCartEvent(
                    "", pref.getStringValue("token"),
                    salondetail!!.data?.saloon_name,
                    "", eventName
                )

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The cart is loaded only when the screen is opened with openFrom set to "link" (any case).
     * Other launches leave the bar as it is.
     */
    private fun fetchAbandonedCardDetail() {
        val intent = intent
        if (null != intent && intent.hasExtra("openFrom") && intent.getStringExtra("openFrom")
                .equals("link", ignoreCase = true)
        ) {
            getCart()
        }
    }

    //Get cart details
    private fun getCart() {
        if (Utils.isInternetAvilable(this)) {
            try {
                val jsonObject = JSONObject()
                jsonObject.put("lat", Constants.lat)
                jsonObject.put("lng", Constants.lng)
                jsonObject.put("deviceId", pref.getStringValue("token"))
                httprequest!!.callAPI(HomeScreen.TAG, jsonObject.toString(), "v0.1/view/cart")
            } catch (e: Exception) {
                Logger.i(HomeScreen.TAG, e.toString())
            }

        }
    }

    private fun handleUIAfterCartServiceModification(message: String?) {

        // Cart details go into CartConstant before the status is checked, so the service count
        // shown below comes from this response.
        CartConstant.parseCartDetailsFromJSONresponse(message)

        val jsonObject = JSONObject(message)
        // A missing status or anything other than 200 counts as failure and hides the bar.
        val status = jsonObject.has("status") && jsonObject.getInt("status") == 200
        if (status) {

            val data = jsonObject.getJSONObject("data")
            if (data.has("details") && data.getJSONArray("details").length() > 0) {
                setType()
                setPadding(resources.getDimensionPixelOffset(R.dimen.size_75_dp))
                HomeServiceprice = 0.0
                bottomLayout?.setVisibility(View.VISIBLE)
                // Type "1" is the home service flow, set in isLogin. It shows a summed price
                // instead of the hair-length line.
                if (CartConstant.lastAddedServiceType.equals("1")) {
                    if (Constants.cartModel != null && Constants.cartModel?.data != null && Constants.cartModel?.data?.details != null) {
                        for (details in Constants.cartModel?.data?.details!!) {
                            if (details.homeserviceprice.length > 0)
                                HomeServiceprice =
                                    HomeServiceprice + details.homeserviceprice.toDouble()
                        }
                    }
                    CartConstant.total_cart_price =
                        "AED " + Utils.priceFormate(Utils.getConvertPriceString(HomeServiceprice))

                    selectedPrice?.text = CartConstant.total_cart_price
                    findViewById<TextView>(R.id.viewCart).text =
                        getString(R.string.send_req_to_salon)
                    findViewById<TextView>(R.id.txt_hair_length_value).visibility = View.GONE
                    selectedPrice?.gravity = Gravity.END
                } else {
                    // Once the cart is marked abandoned, the hair-length prompt and the scheduling
                    // label are skipped and the plain view-cart bar is shown.
                    if (!mCartAlreadyAbandoned) {
                        if (Constants.cartModel?.data?.isHairVisible == true || BookingSessionPojo.isHairVisible) {
                            getHairList()
                            // The flag keeps the hair-length sheet from opening again on each cart
                            // refresh. It is cleared when the cart no longer needs hair length or
                            // becomes empty.
                            if (!isHairLengthShown) {
                                showUpBottomSheetForHairLengthSelection()
                            }
                        }

                        findViewById<LinearLayout>(R.id.layoutPrice).visibility = View.GONE
                        findViewById<TextView>(R.id.viewCart).setText(R.string.start_scheduling)

                        if (Constants.cartModel?.data?.isHairVisible == true) {

                            if (!TextUtils.isEmpty(BookingSessionPojo.hairlength)) {
                                findViewById<TextView>(R.id.txt_hair_length_value).text =
                                    "Hairlength : " + BookingSessionPojo.hairlength
                            } else {
                                // "Short" is shown when no hair length has been chosen yet.
                                findViewById<TextView>(R.id.txt_hair_length_value).text =
                                    "Hairlength : " + "Short"
                            }
                            findViewById<TextView>(R.id.txt_hair_length_value).visibility =
                                View.VISIBLE

                            selectedPrice?.gravity = Gravity.CENTER

                        } else {
                            findViewById<TextView>(R.id.txt_hair_length_value).visibility =
                                View.GONE

                            selectedPrice?.gravity = Gravity.END
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.layoutPrice).visibility = View.VISIBLE
                        selectedPrice?.gravity = Gravity.END
                        findViewById<TextView>(R.id.viewCart).text = getString(R.string.view_cart)
                    }
                }

                if (Constants.cartModel?.data?.isHairVisible == false) {
                    isHairLengthShown = false

                }


            } else {
                setPadding(resources.getDimensionPixelOffset(R.dimen.size_25_dp))

                bottomLayout?.visibility = View.GONE
                // An empty cart resets both flags, so the next cart starts with the hair prompt
                // and the abandoned state cleared.
                isHairLengthShown = false
                mCartAlreadyAbandoned = false
            }
            // Only counts above 1 use the plural, so 0 and 1 both read "Service".
            if (CartConstant.total_cart_services > 1)
                noOfService!!.text =
                    CartConstant.total_cart_services.toString() + " Services"
            else
                noOfService!!.text =
                    CartConstant.total_cart_services.toString() + " Service"

        } else {
            setPadding(resources.getDimensionPixelOffset(R.dimen.size_25_dp))
            bottomLayout?.visibility = View.GONE
            // The last service type is stored only on failed responses.
            pref.saveStringValue("lastServiceType", CartConstant.lastAddedServiceType)
        }

    }

    private fun isLogin() {
        // An empty user id means not logged in. LoginAlert is opened with from=review instead of
        // booking.
        if (pref.getStringValue("userid").equals("", ignoreCase = true)) {
            val i = Intent(applicationContext, LoginAlert::class.java)
            i.putExtra("from", "review")
            startActivity(i);
        } else {

            if (Utils.isInternetAvilable(this)) {
                // The booking session must be filled from the cart before the home service type is
                // set and the next screen starts.
                saveDataForHome()

                CartConstant.lastAddedServiceType = "1"
                startActivity(Intent(applicationContext, AnimatedClass::class.java))
            } else {
                Utils.showToast(this, getString(R.string.no_internet))
            }
        }
    }

    private fun saveDataForHome() {

        if (null != Constants.cartModel && null != Constants.cartModel?.data) {

            val cartData = Constants.cartModel!!.data

            // Both lists are cleared first, so the session holds exactly the current cart items.
            // Details must be non-null whenever the cart data exists.
            BookingSessionPojo.l_serviceselected.clear()
            BookingSessionPojo.hairTypeList.clear()
            var homeservice_price: Double = 0.0
            var i = 0
            val cartSize = cartData!!.details!!.size
            while (i < cartSize) {
                val model = Datum()
                model.catid = cartData.details!!.get(i).subserviceId
                model.service = cartData.details!!.get(i).service
                model.id = cartData.details!!.get(i).serviceId
                model.price = cartData.details!!.get(i).price
                model.homeserviceprice = cartData.details!!.get(i).homeserviceprice
                model.subServiceId = cartData.details!!.get(i).subserviceId

                BookingSessionPojo.l_serviceselected.add(model)
                if (cartData.details!!.get(i).homeserviceprice.length > 0)
                    homeservice_price += cartData.details!!.get(i).homeserviceprice.toDouble()
                i++
            }
            BookingSessionPojo.salonId = cartData.salonId

            // The session total is the sum of home service prices only, with empty prices skipped.
            BookingSessionPojo.totalAmount = homeservice_price
        }
    }

    private fun proceedToCustomBookingFlow() {

        Constants.clearStoreCart()

        // Distance is copied only when it is non-empty and is not the "not available" text (any
        // case). Otherwise the earlier session value stays.
        if (Constants.cartModel?.data?.distance != null && Constants.cartModel?.data?.distance!!.length > 0 && !Constants.cartModel?.data?.distance.equals(
                getString(R.string.not_available), true
            )
        ) {
            BookingSessionPojo.distance = Constants.cartModel?.data?.distance
        }
        onScheduleEvent("Select_Stylist")
        Constants.addMoreService = false
        val intent = Intent(applicationContext, BookServiceListActivity::class.java)
        intent.putExtra("cart_id", selectedCartId)
        intent.putExtra("booking_type", Constants.CUSTOM_BOOKING_TYPE)
        intent.putExtra(Constants.SELECTED_CART, Constants.cartModel?.data as Serializable?)
        intent.putExtra("isSkipCartFlow", true)
        if (null != Constants.cartModel?.data?.businessCategory) {
            // The comparison is case-sensitive, so only "Clinic" exactly adds the Clinic extra.
            if (Constants.cartModel?.data?.businessCategory.equals("Clinic", false)) {
                intent.putExtra("Clinic", true)
            }
        }
        // Request code 100 is shared with the express flow, so the result does not tell which flow
        // returned.
        startActivityForResult(intent, 100)
    }

    /**
     * Same as the custom flow but with the express booking type, a different event name and no
     * Clinic extra.
     */
    private fun proceedToExpressBookingFlow() {

        Constants.clearStoreCart()
        onScheduleEvent("Skip_Stylist")

        if (Constants.cartModel?.data?.distance != null && Constants.cartModel?.data?.distance!!.length > 0 && !Constants.cartModel?.data?.distance.equals(
                getString(R.string.not_available), true
            )
        ) {
            BookingSessionPojo.distance = Constants.cartModel?.data?.distance
        }
        Constants.addMoreService = false
        val intent = Intent(applicationContext, BookServiceListActivity::class.java)
        intent.putExtra("cart_id", selectedCartId)
        intent.putExtra("booking_type", Constants.EXPRESS_BOOKING_TYPE)
        intent.putExtra(Constants.SELECTED_CART, Constants.cartModel?.data as Serializable?)
        intent.putExtra("isSkipCartFlow", true)
        startActivityForResult(intent, 100)

    }

    /**
     * Logs a schedule analytics event for the salon of the current cart.
     */
    private fun onScheduleEvent(eventName: String) {
        // Without a logged-in pojo the event is sent with an empty id. Analytics errors are logged
        // and never stop the booking.
        try {
            if (null != this.pojo)
                FirebaseLogEvent(baseContext).clickOnScheduleEvent(
                    this.pojo?.data?.id,
                    pref.getStringValue("token"),
                    Constants.cartModel?.data?.saloon_name,
                    selectedCartId, eventName
                )
            else
                FirebaseLogEvent(baseContext).clickOnScheduleEvent(
                    "", pref.getStringValue("token"),
                    Constants.cartModel?.data?.saloon_name,
                    selectedCartId, eventName
                )

        } catch (e: Exception) {
            Log.e(TAG, e.toString())
        }
    }

}
