/*
 * Shows the user's cart for one salon, keeps it in step with the server and starts the booking
 * flow from it. Requests go out through HTTPRequests and every reply comes back to httpResponse.
 * httpResponse dispatches on the endpoint string, hands successful cart replies to CartConstant
 * and calls getCartData, which redraws prices, duration, salon header, hair-length options and
 * price or deletion warnings from Constants.cartModel. State is shared with other screens through
 * the static CartConstant, Constants and BookingSessionPojo objects, so hair length, distance and
 * the selected services travel there as well as in intent extras. onResume fetches the cart
 * details, a successful detail reply sets off one follow-up view-cart request, and the
 * start-scheduling button then routes to the home-service login path, the custom or express
 * booking screen, or a dialog that lets the user choose between them.
 */
package com.drasalor.booksalonandspa.cart

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo
import com.drasalor.booksalonandspa.api.model.servicelistmodel.Datum
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse
import com.drasalor.booksalonandspa.app.BaseActivity
import com.drasalor.booksalonandspa.callbacks.DialogListener
import com.drasalor.booksalonandspa.search.model.CartData
import com.drasalor.booksalonandspa.search.model.CartModel
import com.drasalor.booksalonandspa.search.model.Details
import com.drasalor.booksalonandspa.search.model.FilterModel
import com.drasalor.booksalonandspa.ui.activity.AnimatedClass
import com.drasalor.booksalonandspa.ui.activity.HomeScreen
import com.drasalor.booksalonandspa.ui.activity.LoginAlert
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity
import com.drasalor.booksalonandspa.ui.activity.servicebook.BookServiceListActivity
import com.drasalor.booksalonandspa.utill.CartConstant
import com.drasalor.booksalonandspa.utill.Constants
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent
import com.drasalor.booksalonandspa.utill.GlideLoader
import com.drasalor.booksalonandspa.utill.Utils
import com.drasalor.booksalonandspa.utill.logger.Logger

import java.io.Serializable

import org.json.JSONObject

/**
 * Receives network replies, hair-length row clicks from CartServiceAdaptor, remove clicks from
 * CartAdaptor and answers from the yes/no alerts raised with Utils.showMessageAlert.
 */
class CartActivity : BaseActivity(),
    IHttpresponse,
    CartServiceAdaptor.OnSelectHearType
            , CartAdaptor.RemoveItem,DialogListener {
    var salonImage: ImageView? = null
    var tvTitle: TextView? = null
    var cartList: RecyclerView? = null
    var serviceList: RecyclerView? = null
    var tvSubTitle: TextView? = null
    var totalDurationTime: TextView? = null
    var total: TextView? = null
    // Built with this activity as its response listener; init creates it and msgDIalog replaces it
    // before each single-service removal.
    var httprequest: HTTPRequests? =
        null
    // Login reply read from preferences by getLoginData; null when absent or unparsable, in which
    // case the analytics events send an empty user id.
    var pojo: RegisterPojo? = null
    // Snapshot of Constants.cartModel.data taken by getCartData; getTotalPriceByHeightDifference
    // dereferences it with !!, so it must be set before the hair list is built.
    private var selectedCartData: CartData? = null

    // Cart id from the launching intent's cart_id extra; sent with the detail, hair-length,
    // removal and booking requests.
    var cartId: String? = null
    // Express/custom chooser built once by bookingDialog and reused on later taps.
    var dialog: Dialog? = null
    // Container of the hair-length list; shown only when a non-home cart holds a service flagged
    // for long-hair pricing.
    var rlbottom: LinearLayout? = null
    // Whether the hair-length choice applies to this cart; copied to and restored from
    // BookingSessionPojo so it survives the booking screens.
    private var isHairVisible = false
    // Sum of each item's home-service price, rebuilt by getCartData only for home-service carts;
    // start scheduling compares it with Constants.minHomePrice.
    var HomeServiceprice = 0.0


    // Single callback for all requests; the type string is the endpoint path, and the first
    // matching branch handles the reply.
    override fun httpResponse(type: String?, response: String?) {
        // The cart layout stays hidden from init until the first reply of any kind arrives.
        cartViewLayout?.visibility = View.VISIBLE
        if(response != null)
            Log.d("APICall--->$type---",response)
        hideHood()
        when {
            // Detail, hair-length, single-removal and expired-removal replies all carry the full
            // cart, so they share one parse-and-redraw path; this branch compares
            // case-sensitively, the later branches ignore case.
            type.equals("v0.1/update/bookingdate/hairlength") || type.equals("v0.1/cart/details") || type.equals(
                "v0.1/remove/cart/service"
            ) || type.equals("v0.1/remove/expired/services") -> {
                if (response == null) {
                    return
                }
                try {
                    val jsonObject = JSONObject(response)
                    if (jsonObject.has("status")) {
                        if (jsonObject.getInt("status") == 200) {
                            // Hands the raw reply to CartConstant before getCartData redraws from
                            // Constants.cartModel.
                            CartConstant.parseCartDetailsFromJSONresponse(response)
                            getCartData(false)
                            // Marks that view/cart has been requested, so the FilterModel branch
                            // below does not request it again.
                            isViewCartCall = true
                            // Each successful reply here sends one view/cart request; that reply
                            // lands in the third branch, which does not call this again, so the
                            // chain stops after one round.
                            fetchAbandonedCardDetail()
                        }
                    }

                } catch (e: Exception) {
                    // Parse errors and exceptions thrown while redrawing are only printed; the
                    // screen keeps what it last showed.
                    e.printStackTrace()
                }
            }
            // Reply to clearCart: on a 200 status the local cart is emptied and the screen closes.
            type.equals("v0.1/remove/cart", true) -> {
                if (!response.isNullOrEmpty()) {
                    val jsonObject = JSONObject(response)
                    if (jsonObject.has("status")) {
                        if (jsonObject.getInt("status") == 200) {
                            CartConstant.emptyCart()
                            // Leaves through onBackPressed, which also resets the cart to
                            // rescheduling.
                            onBackPressed()
                        }
                    }
                }
            }
            // Reply to fetchAbandonedCardDetail.
            type.equals("v0.1/view/cart", true) -> {
                if (response == null) return
                try {
                    val jsonObject =
                        JSONObject(response)
                    if (jsonObject.has("status")) {
                        if (jsonObject.getInt("status") == 200) {
                            CartConstant.parseCartDetailsFromJSONresponse(response)
                            // Restores the service type kept in preferences under lastServiceType,
                            // which getCartData writes whenever it closes the screen on an empty
                            // cart.
                            CartConstant.lastAddedServiceType =
                                pref.getStringValue("lastServiceType")
                            getCartData(false)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Reply to removeAll, sent when the screen opens for an abandoned cart.
            type.equals("v0.1/remove/everything/cart", true) -> {
                if (response == null) return
                try {
                    // A blank body is ignored the same way as a null one.
                    if (TextUtils.isEmpty(response)) {
                        return
                    }
                    val jsonObject = JSONObject(response)
                    if (jsonObject.has("status")) {
                        if (jsonObject.getInt("status") == 200) {
                            CartConstant.parseCartDetailsFromJSONresponse(response)
                            // After parsing, the shared cart is reset to rescheduling before the
                            // redraw.
                            CartConstant.resetCartToRescheduling()
                            getCartData(false)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                // Any other endpoint is read as a FilterModel status envelope.
                if (response == null) return
                try {
                    val filterModel = Gson().fromJson(response, FilterModel::class.java)
                    if (filterModel != null) {
                        val status = filterModel.status
                        if (status != null) {
                            if (filterModel.status == 200) {
                                // Requests the view-cart data once if no earlier cart reply has
                                // done so.
                                if (!isViewCartCall) {
                                    fetchAbandonedCardDetail()
                                }
                                if (filterModel.data != null) {
                                    // Only redraws when the reply carries data; either way a 200
                                    // status returns before the list is emptied below.
                                    getCartData(true)
                                }
                                return
                            }
                        }
                    }
                    // Non-200 status, missing status or a null model: the service list is replaced
                    // with an empty adapter.
                    val cartAdaptor = CartAdaptor(this, ArrayList<Details>())
                    cartAdaptor.onClick(this)
                    cartList?.adapter = cartAdaptor
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        }

    }



    // Sets up shared location and booking-session state before wiring views; the first cart
    // request itself is sent from onResume.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.cart)
        // Stored coordinates are strings; latitude is parsed only when present, while longitude is
        // parsed when present, or otherwise both are reset to 0.0.
        if (!TextUtils.isEmpty(pref.getStringValue(Constants.PREF_LATITUDE))) {
            Constants.lat = java.lang.Double.parseDouble(pref.getStringValue(Constants.PREF_LATITUDE))
        }
        if (!TextUtils.isEmpty(pref.getStringValue(Constants.PREF_LONGITUDE))) {
            Constants.lng = java.lang.Double.parseDouble(pref.getStringValue(Constants.PREF_LONGITUDE))
        }
        else {
            Constants.lat=0.0
            Constants.lng=0.0

        }
        // Resets the shared booking timer; onRestart and an online onResume do the same.
        BookingSessionPojo.timerMillisec = 0
        init()
        // Clearing the offer makes onResume take the plain cart/details path rather than the
        // hair-length update on first start.
        BookingSessionPojo.offerApplied = ""
        getLoginData()
        // Must run before any getCartData call, since showDialogMessage uses the lateinit
        // alertDialog and dialogView built here.
        alertDialog()
        Constants.addMoreService = false
        if (Utils.isInternetAvilable(this)) {
            // Shows the progress hood for the request onResume is about to send; hideHood in
            // httpResponse clears it.
            showHood()
        } else {
            Utils.showToast(this, getString(R.string.no_internet))
        }
    }

    // Redraws the whole screen from Constants.cartModel: totals, item list, warnings, duration,
    // distance, header image and hair-length options. It leaves the screen when the model, its
    // data or its details are missing or empty, saving the current service type to preferences
    // first.
    private fun getCartData(isLocationChange: Boolean) {
        // Reset before summing so repeated redraws do not accumulate.
        HomeServiceprice = 0.0
        if (Constants.cartModel == null) {
            CartConstant.emptyCart()
            pref.saveStringValue("lastServiceType", CartConstant.lastAddedServiceType)
            onBackPressed()
        }
        Constants.cartModel?.data?.let {
            selectedCartData = Constants.cartModel?.data
        } ?: run {
            CartConstant.emptyCart()
            pref.saveStringValue("lastServiceType", CartConstant.lastAddedServiceType)
            onBackPressed()
        }
        // isEventCall starts true, so the view-cart analytics event fires once per activity
        // instance, on the first redraw that gets this far.
        if (isEventCall) {
            isEventCall = false
            viewCartSchedule()
        }

        if (selectedCartData?.details.isNullOrEmpty()) {
            CartConstant.emptyCart()
            pref.saveStringValue("lastServiceType", CartConstant.lastAddedServiceType)
            onBackPressed()
            return
        } else {
            // Home-service carts (type "1") total the per-item home prices, with empty strings
            // counting as zero; for example home prices 60 and 45.5 give HomeServiceprice 105.5,
            // shown after the cart currency once Utils has formatted it.
            if (CartConstant.lastAddedServiceType == "1") {
                val arr = selectedCartData?.details
                if (arr != null) {
                    for (pos in arr.indices) {
                        val obj = arr[pos]
                        if (obj.homeserviceprice.isNotEmpty()) {
                            HomeServiceprice += obj.homeserviceprice.toDouble()
                        }
                    }
                }

                CartConstant.total_cart_price = selectedCartData?.currency + " " + Utils.priceFormate(Utils.getConvertPriceString(HomeServiceprice))
            } else {
                // Other carts use the server's totalPrice; when it is null the previous
                // total_cart_price text is kept.
                val totalPrice = selectedCartData?.totalPrice
                if (totalPrice != null) {
                    CartConstant.total_cart_price = selectedCartData?.currency + " " + Utils.priceFormate(totalPrice)
                }
            }

        }

        total?.text = CartConstant.total_cart_price

        // The adapter is only replaced when there are items; the empty case already returned
        // above.
        selectedCartData?.details?.let {
            if (it.isNotEmpty()) {
                val cartAdaptor = CartAdaptor(this, it)
                cartAdaptor.onClick(this)
                cartList?.adapter = cartAdaptor
            }
        }

        // Warnings run only while Constants.isAppOpen is true; dismissing the dialog clears the
        // flag, so later redraws skip this block until it is set again.
        if (Constants.isAppOpen) {
            if (isAllServiceDeleted()) {
                // When every service is flagged deleted, the shown total is forced to zero.
                total?.text = "AED 0.00"
            } else {
                total?.text = CartConstant.total_cart_price
            }
            // Message priority: price change together with deletion, then price change alone, then
            // deletion alone; clinics get their own wording, and a null category uses the salon
            // wording.
            if (isServicePriceChangeAndServiceDeleted()) {
                if (Constants.cartModel?.data?.businessCategory != null) {
                    if (Constants.cartModel?.data?.businessCategory == "Clinic") {
                        showDialogMessage(getString(R.string.service_deleted_and_price_change_clinic))
                    } else {
                        showDialogMessage(getString(R.string.service_deleted_and_price_change))
                    }
                } else {
                    showDialogMessage(getString(R.string.service_deleted_and_price_change))
                }
            } else if (isServicePriceChange()) {
                if (Constants.cartModel?.data?.businessCategory != null) {
                    if (Constants.cartModel?.data?.businessCategory == "Clinic") {
                        showDialogMessage(getString(R.string.price_changed_clinic))
                    } else {
                        showDialogMessage(getString(R.string.price_changed))
                    }
                } else {
                    showDialogMessage(getString(R.string.price_changed))
                }
            } else if (isServiceDeleted()) {
                if (Constants.cartModel?.data?.businessCategory != null) {
                    if (Constants.cartModel?.data?.businessCategory == "Clinic") {
                        showDialogMessage(getString(R.string.service_deleted_clinic))
                    } else {
                        showDialogMessage(getString(R.string.service_deleted))
                    }
                } else {
                    showDialogMessage(getString(R.string.service_deleted))
                }

            }
        }
        if (!TextUtils.isEmpty(selectedCartData?.estimatedTime)) {
            totalDurationTime?.text = getString(R.string.total_duration) + selectedCartData?.estimatedTime
        } else {
            totalDurationTime?.text = getString(R.string.total_duration) + selectedCartData?.estimatedTime

        }

        // Distance is shown as "<distance> away" and saved for the booking screens only when
        // non-empty and not equal, ignoring case, to the not_available text; otherwise the
        // subtitle is hidden.
        if (selectedCartData?.distance != null) {

            if (selectedCartData?.distance?.isNotEmpty()!! && !selectedCartData?.distance.equals(
                    getString(R.string.not_available),
                    true
                )
            ) {
                tvSubTitle?.text =
                    selectedCartData?.distance + " away"
                BookingSessionPojo.distance = selectedCartData?.distance!!
            } else {
                tvSubTitle?.visibility = View.GONE
            }

        }
        tvTitle?.text = selectedCartData?.saloon_name

        try {
            // Skipped once the activity is finishing, since replies can arrive after the user has
            // left; loader errors are logged rather than thrown.
            if (!isFinishing && salonImage != null) {
                GlideLoader.imageLoadingCenterCrop(
                    this@CartActivity,
                    selectedCartData?.image,
                    salonImage!!
                )
            }
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
        }


        // isHairUpdate is false right after the user picks a length, so the reply to that update
        // does not rebuild the list; rebuilding would call onSelectService again through
        // getHairList and send another update.
        if (isHairUpdate) {
            var hairCheck = false
            // For salon carts the hair list appears when any item has longhairCheck "1";
            // home-service carts always hide it and empty the shared hair list.
            if (CartConstant.lastAddedServiceType != "1") {
                selectedCartData?.details?.forEach { item ->
                    if (item.longhairCheck == "1") {
                        hairCheck = true
                    }
                }
            } else {
                isHairVisible = false
                BookingSessionPojo.hairTypeList?.clear()

            }

            if (hairCheck) {
                rlbottom?.visibility = View.VISIBLE
                isHairVisible = true
                selectedCartData?.isHairVisible = isHairVisible
                getHairList()
            } else {
                rlbottom?.visibility = View.GONE
            }
        } else {
            // When not re-evaluating, the cart data just takes the current visibility flag.
            selectedCartData?.isHairVisible = isHairVisible
        }


        // The description view is hidden only when the cart has no notes.
        if (selectedCartData?.notes.isNullOrEmpty()) {
            val text: TextView = findViewById(R.id.description)
            text.visibility = View.GONE
        }
    }

    // Binds views and click handlers and reads the cart id; with the is_abandoned_cart extra set,
    // it also asks the server to empty the cart straight away.
    fun init() {
        httprequest =
            HTTPRequests(
                this
            )
        cartViewLayout = findViewById(R.id.cartViewLayout)
        cartViewLayout?.visibility = View.GONE
        salonImage = findViewById(R.id.salonImage)
        cartList = findViewById(R.id.cartList)
        serviceList = findViewById(R.id.serviceList)
        val backButton = findViewById<ImageView>(R.id.backButton)
        tvTitle = findViewById(R.id.tvTitle)
        tvSubTitle = findViewById(R.id.tvSubTitle)
        val startScheduling = findViewById<TextView>(R.id.startscheduling)
        totalDurationTime = findViewById(R.id.totalDurationTime)
        total = findViewById(R.id.total)

        rlbottom = findViewById(R.id.rlbottom)

        val headerNext: TextView = findViewById(R.id.addMore)
        // Add more: first empties the server cart if every item is deleted, then stores the chosen
        // hair length in BookingSessionPojo so it survives the trip to the salon detail screen.
        headerNext.setOnClickListener {

            clearAllService()

            if (!hairType.isNullOrEmpty()) {
                BookingSessionPojo.hairlength = hairType!!
                BookingSessionPojo.isHairVisible = isHairVisible
            }
            val intent = Intent(baseContext, SalonDetailActivity::class.java)
            intent.putExtra("salonid", CartConstant.selectedSalonId)
            intent.putExtra("salonDetailFrom", "searchClass")
            startActivity(intent)
        }

        val tvClearCart = findViewById<TextView?>(R.id.tvClearCart)
        // Asks for confirmation; a yes comes back through eventClickListener tagged
        // EVENT_CLEAR_CART.
        tvClearCart?.setOnClickListener {
            Utils.showMessageAlert(
                this@CartActivity, getString(R.string.confirm_), getString(R.string.alert_remove_cart),
                getString(R.string.yes), getString(R.string.no), true, "EVENT_CLEAR_CART", this@CartActivity
            )
        }

        cartId = intent.getStringExtra("cart_id")

        // Like add more, leaving first clears the server cart when all of its services are flagged
        // deleted.
        backButton.setOnClickListener {

            clearAllService()

            onBackPressed()
        }

        // Start scheduling; the Start_Scheduling analytics event is sent only when none of the
        // early returns below is taken.
        startScheduling.setOnClickListener {


            if (isAllServiceDeleted()) {  //ALL SERVICES DELETED
                // The EVENT_EMPTY_CART tag makes eventClickListener clear the cart and leave.
                Utils.showMessageAlert(
                    this@CartActivity,
                    getString(R.string.empty_cart_),
                    getString(R.string.no_service_in_cart),
                    getString(R.string.ok),
                    getString(R.string.no),
                    false,
                    "EVENT_EMPTY_CART",
                    this@CartActivity
                )
            } else {


                // If some services are flagged deleted, they are removed on the server first; the
                // refreshed cart comes back through httpResponse and the user has to tap again.
                if (isServiceDeleted()) {
                    showHood()
                    removeDeletedService()
                    return@setOnClickListener
                }

                if (Constants.cartModel == null) {
                    return@setOnClickListener
                }

                // If service is for home service
                if (CartConstant.lastAddedServiceType == "1") {
                    // A missing or empty minimum skips the check.
                    if (Constants.minHomePrice != null && Constants.minHomePrice!!.isNotEmpty()) {
                        // check if min amount is fulfilled.
                        val minAmount = Constants.minHomePrice!!.toDouble()
                        // Example: a minimum of "100" with HomeServiceprice 80 shows the alert,
                        // while 100 or more goes on to the login check.
                        if (HomeServiceprice >= minAmount) {
                            isLogin()
                        } else {
                            val builder = AlertDialog.Builder(this@CartActivity)
                            builder.setMessage("Minimum amount at this salon for home services is AED " + Constants.minHomePrice + ". Add more services")
                                .setCancelable(false)
                                .setPositiveButton(
                                    "OK"
                                ) { _, _ -> }
                            val alert = builder.create()
                            alert.show()
                        }
                    } else {
                        isLogin()
                    }

                } else {
                    if (Utils.isInternetAvilable(this)) {
                        // Missing flags count as empty strings: expressBooking "No" forces the
                        // custom flow, otherwise skip_stylist_only "Yes" forces the express flow,
                        // and anything else lets the user choose in bookingDialog.
                        val expressBooking = Constants.cartModel?.data?.expressBooking ?: ""
                        val skipStylistOnly = Constants.cartModel?.data?.skip_stylist_only ?: ""

                        if (expressBooking.equals("No", true)) {
                            proceedToCustomBookingFlow()
                        } else if (skipStylistOnly.equals(
                                "Yes",
                                true
                            )
                        ) {
                            proceedToExpressBookingFlow()
                        } else {
                            bookingDialog()
                        }
                    } else {
                        Utils.showToast(this@CartActivity)
                    }
                }
                onScheduleEvent("Start_Scheduling")
            }
        }

        // Hides the keyboard on any touch over the list and returns false so the list still
        // handles the touch.
        cartList?.setOnTouchListener { _, _ ->
            val imm: InputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
            false
        }
        // The button label is set for home-service carts once, at view setup.
        if (CartConstant.lastAddedServiceType == "1") {
            startScheduling.text = "Send request to Salon"
        }

        if (intent.hasExtra("is_abandoned_cart") && intent.getBooleanExtra(
                "is_abandoned_cart",
                false
            )
        ) {
            removeAll()
        }
    }

    // Home-service path: logged-out users (empty stored userid) are sent to LoginAlert; logged-in
    // users get the cart copied into BookingSessionPojo before AnimatedClass opens.
    private fun isLogin() {
        if (pref.getStringValue("userid").equals("", true)) {
            // User Not Logged in, prompt him for login
            val intent = Intent(
                applicationContext,
                LoginAlert::class.java
            )
            intent.putExtra("from", "review")
            startActivity(intent)
        } else {
            if (Utils.isInternetAvilable(this)) {
                saveDataForHome()
                // Marks the session as a home-service booking for the next screen.
                CartConstant.lastAddedServiceType = "1"
                val intent = Intent(
                    applicationContext,
                    AnimatedClass::class.java
                )
                startActivity(intent)
            } else {
                Utils.showToast(this@CartActivity, getString(R.string.no_internet))
            }
        }
    }

    // Requests the cart by id with the current coordinates and the device token; the reply lands
    // in the first httpResponse branch.
    private fun getCartDetails() {
        val jsonObject = JSONObject()
        jsonObject.put("lat", Constants.lat)
        jsonObject.put("lng", Constants.lng)
        jsonObject.put("cartdId", cartId)
        jsonObject.put("deviceId", pref.getStringValue("token"))
        httprequest?.callAPI(
            "Search.kt",
            jsonObject.toString(), "v0.1/cart/details"
        )
    }

    // Hair length currently chosen; null or empty means no choice yet, which updateHairLength
    // sends as "Short".
    private var hairType:String? = null
    // Called when a hair-length row is picked, and by getHairList to resend the current choice;
    // the extra_long label (compared ignoring case) is stored as Constants.EXTRA_LONG, any other
    // label as given.
    override fun onSelectService(hairLength: String) {
        // Cleared before sending so the reply's redraw does not rebuild the hair list.
        isHairUpdate = false
        showHood()
        if (hairLength.equals(getString(R.string.extra_long), true)) {
            hairType = Constants.EXTRA_LONG
            Log.d(TAG, "updateHairLength -- line 468")
            updateHairLength()
        } else {
            hairType = hairLength
            Log.d(TAG, "updateHairLength -- line 472")
            updateHairLength()
        }
    }

    override fun onRemoveCartItem(details: Details) {
       removeFromCart(details)
    }

    private fun removeFromCart(details: Details) {
        msgDIalog(details)
    }

     // Confirms removal of one service; only a yes with a connection sends the removal request,
     // and its reply redraws through the first httpResponse branch.
     private fun msgDIalog(details: Details){
        val betterOfferDialog = Dialog(this)
        betterOfferDialog.setCanceledOnTouchOutside(false)
        betterOfferDialog.setContentView(R.layout.dialog_yes_no)
        val title = betterOfferDialog.findViewById<TextView>(R.id.tvTitle)
        val msg = betterOfferDialog.findViewById<TextView>(R.id.msg)
        msg.text = getString(R.string.remove_service_msg)
        title.text = getString(R.string.please_confirm)

        title.visibility  = View.VISIBLE
        val okButton = betterOfferDialog.findViewById<TextView>(R.id.btn_ok)
        val cancelButton = betterOfferDialog.findViewById<TextView>(R.id.btn_cancel)
        okButton.text = getString(R.string.yes)
        cancelButton.text = getString(R.string.no)
        okButton.setOnClickListener {

            if (Utils.isInternetAvilable(this)) {
                betterOfferDialog.dismiss()
                showHood()
                // Set so the reply's redraw re-evaluates whether the hair list is still needed
                // once this item is gone.
                isHairUpdate = true
                httprequest =
                    HTTPRequests(
                        this
                    )
                val jsonObject = JSONObject()
                // The item's serviceId is sent as serviceGroupId.
                jsonObject.put("cartId", details.cartId)
                jsonObject.put("serviceGroupId", details.serviceId)
                jsonObject.put("subserviceId", details.subserviceId)
                jsonObject.put("lat", Constants.lat)
                jsonObject.put("lng", Constants.lng)

                httprequest?.callAPI(
                    "Search.kt",
                    jsonObject.toString(), "v0.1/remove/cart/service"
                )
            } else {
                Utils.showToast(this@CartActivity, getString(R.string.no_internet))
            }


        }
        cancelButton.setOnClickListener {
            betterOfferDialog.dismiss()
        }
        betterOfferDialog.show()

    }

    // Pulls hair state back from BookingSessionPojo, where the booking screens may have changed
    // it, then refreshes the cart: a plain detail request when no offer is applied, otherwise a
    // hair-length update whose reply also carries the cart.
    override fun onResume() {
        super.onResume()
        hairType = BookingSessionPojo.hairlength
        isHairVisible = BookingSessionPojo.isHairVisible
        if (Utils.isInternetAvilable(this)) {
            if (BookingSessionPojo.offerApplied.isEmpty()) {
                getCartDetails()
            } else {
                isHairUpdate = true
                Log.d(TAG, "updateHairLength -- line 529")
                updateHairLength()
            }
            BookingSessionPojo.timerMillisec = 0
        } else {
            Utils.showToast(this@CartActivity, getString(R.string.no_internet))
        }

    }

    // True until the first redraw logs the view-cart event.
    private var isEventCall = true
    override fun onRestart() {
        super.onRestart()
        BookingSessionPojo.timerMillisec = 0
    }

    // Price-change and deletion message dialog, built once by alertDialog and reused by
    // showDialogMessage.
    private lateinit var alertDialog: AlertDialog
    private lateinit var dialogView: View
    // Passed as the parent when inflating the dialog layout, so the view is inflated without
    // attaching to a parent.
    protected val nullParent: ViewGroup? = null

    // Rebuilds the shared selected-service list for the home-service flow: each cart item becomes
    // a Datum with its ids and prices, hair types are cleared, and totalAmount sums the non-empty
    // home prices, e.g. 50 and 70 give 120. Nothing changes when the cart or its data is null.
    private fun saveDataForHome() {
        if (Constants.cartModel != null && Constants.cartModel?.data != null) {
            var totalAmount = 0.0
            BookingSessionPojo.l_serviceselected.clear()
            BookingSessionPojo.hairTypeList.clear()
            Constants.cartModel?.data?.details?.let { list ->
                for (item in list) {
                    val data = Datum()
                    data.catid = item.subserviceId
                    data.service = item.service
                    data.id = item.serviceId
                    data.price = item.price
                    data.homeserviceprice = item.homeserviceprice
                    data.subServiceId = item.subserviceId
                    BookingSessionPojo.l_serviceselected.add(data)
                    if (item.homeserviceprice.isNotEmpty()) {
                        totalAmount += item.homeserviceprice.toDouble()
                    }
                }
            }
            BookingSessionPojo.salonId = Constants.cartModel?.data?.salonId
            BookingSessionPojo.totalAmount = totalAmount

        }
    }

    // When true, the next getCartData recomputes hair-list visibility; starts true so the first
    // redraw does.
    private var isHairUpdate = true
    // Sends the chosen hair length for this cart and salon with an empty booking date; the reply
    // carries the repriced cart and goes through the first httpResponse branch. Exceptions are
    // only logged.
    private fun updateHairLength() {
        try {
            if(Utils.isInternetAvilable(this)) {
                // No choice defaults to "Short"; the spaced label "Extra Long" is turned into
                // Constants.EXTRA_LONG both here and in BookingSessionPojo.
                if (hairType.isNullOrEmpty()) {
                    hairType = "Short"
                } else if (hairType == "Extra Long") {
                    hairType = Constants.EXTRA_LONG
                    BookingSessionPojo.hairlength = Constants.EXTRA_LONG
                }
                val jsonObject = JSONObject()
                jsonObject.put("cartId", cartId)
                jsonObject.put("salonId", Constants.cartModel?.data?.salonId)
                jsonObject.put("bookingDate", "")
                jsonObject.put("hairLength", hairType)
                jsonObject.put("lat", Constants.lat)
                jsonObject.put("lng", Constants.lng)

                Log.d("Api-input-->",jsonObject.toString())
                httprequest?.callAPI(
                    TAG,
                    jsonObject.toString(),
                    "v0.1/update/bookingdate/hairlength"
                )

            } else {
                Utils.showToast(this@CartActivity, getString(R.string.no_internet))
            }
        } catch (exp:Exception){
            Logger.i(TAG,exp.toString())
        }

    }

    // Handles the return from the booking screens, both started with request code 100.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On success the hair length chosen there is reapplied, with "Extra Long" turned into
        // Constants.EXTRA_LONG first, and sent to the server so the cart reprices.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            isHairUpdate = true
            if (BookingSessionPojo.hairlength == "Extra Long") {
                BookingSessionPojo.hairlength = Constants.EXTRA_LONG
                hairType = Constants.EXTRA_LONG
            }
            hairType = BookingSessionPojo.hairlength
            isHairVisible = BookingSessionPojo.isHairVisible
            Log.d(TAG, "updateHairLength")
            updateHairLength()
        } else if (requestCode == 100 && resultCode == 0) {
            Constants.addMoreService = false
            onBackPressed()
        } else if (requestCode == 100 && resultCode == 5000) {
            setResult(5000)
            if (Constants.addMoreService) {
                onBackPressed()
            }
        }
    }

    // Lets the user pick express or custom booking; the dialog is built on the first call and only
    // shown again afterwards.
    private fun bookingDialog() {
        if (dialog == null) {
            val alertDialog = AlertDialog.Builder(this)
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_booking, null)
            alertDialog.setView(view)
            dialog = alertDialog.create()
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val layoutParams: WindowManager.LayoutParams? = dialog?.window?.attributes
            dialog?.window?.setWindowAnimations(R.style.DialogAnimation)
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Gravity top with y at 80% of the screen height places the dialog near the bottom;
            // e.g. on a 2000-pixel-high screen y is 1600.
            layoutParams?.gravity = Gravity.TOP
            layoutParams?.y = (resources.displayMetrics.heightPixels * 0.80F).toInt()
            val expressBooking = view.findViewById<TextView>(R.id.expressBooking)
            val cancel = view.findViewById<TextView>(R.id.cancle)
            val customBooking = view.findViewById<TextView>(R.id.customBooking)
            // Clinics relabel the choices as skip or select doctor; the actions stay the same.
            if (Constants.cartModel?.data?.businessCategory != null) {
                if (Constants.cartModel?.data?.businessCategory == "Clinic") {
                    expressBooking.text = getString(R.string.skip_doctor)
                    customBooking.text = getString(R.string.select_doctor)
                }
            }
            expressBooking.setOnClickListener {
                dialog?.dismiss()
                proceedToExpressBookingFlow()
            }

            customBooking.setOnClickListener {
                dialog?.dismiss()
                proceedToCustomBookingFlow()
            }
            cancel.setOnClickListener {
                dialog?.dismiss()
            }
        }
        // Shown only when the dialog has a window and is not already showing, so repeated taps do
        // not stack it.
        if (dialog?.window != null) {
            if (dialog?.isShowing == false) {
                dialog?.show()
            }
        }
    }

    var TAG = CartActivity::class.java.simpleName

    // Logs the view-cart event with the user id, token, salon name, cart id and the service names
    // joined by ", ", e.g. "Haircut" and "Blow Dry" give "Haircut, Blow Dry"; failures are only
    // logged.
    private fun viewCartSchedule() {
        try {
            if (Constants.cartModel?.data != null) {
                if (Constants.cartModel?.data?.details != null) {
                    var serviceName = ""
                    for (item in Constants.cartModel?.data?.details!!) {
                        if (serviceName.isEmpty()) {
                            serviceName = item.subservice
                        } else {
                            serviceName += ", ${item.subservice}"
                        }
                    }
                    if (pojo != null) {
                        FirebaseLogEvent(baseContext).clickOnViewCartEvent(
                            pojo?.data?.id,
                            pref.getStringValue("token"),
                            Constants.cartModel?.data?.saloon_name,
                            cartId,
                            serviceName
                        )
                    } else {
                        FirebaseLogEvent(baseContext).clickOnViewCartEvent(
                            "",
                            pref.getStringValue("token"),
                            Constants.cartModel?.data?.saloon_name,
                            cartId,
                            serviceName
                        )
                    }

                }
            }

        } catch (exception: Exception) {
            Log.e(TAG, exception.toString())
        }
    }

    // Logs a scheduling step by name (Start_Scheduling, Select_Stylist or Skip_Stylist in this
    // class), with an empty user id when no login reply is stored.
    private fun onScheduleEvent(eventName: String) {
        try {
            if (pojo != null) {
                FirebaseLogEvent(baseContext).clickOnScheduleEvent(
                    pojo?.data?.id,
                    pref.getStringValue("token"),
                    Constants.cartModel?.data?.saloon_name,
                    cartId,
                    eventName
                )
            } else {
                FirebaseLogEvent(baseContext).clickOnScheduleEvent(
                    "",
                    pref.getStringValue("token"),
                    Constants.cartModel?.data?.saloon_name,
                    cartId,
                    eventName
                )
            }
        } catch (exception: Exception) {
            Log.e(TAG, exception.toString())
        }
    }

    // Parses the stored login reply with Gson; a parse failure is printed and leaves pojo as it
    // was.
    private fun getLoginData() {
        try {
            pojo = Gson().fromJson(
                pref.getStringValue("loginres"),
                RegisterPojo::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Asks the server to drop the device's cart by token; the reply is handled in the remove/cart
    // branch, which empties the local cart and leaves.
    private fun clearCart() {
        try {
            showHood()
            val jsonObject = JSONObject()
            jsonObject.put("deviceId", pref.getStringValue("token"))

            httprequest?.callAPI(
                "Clear Cart",
                jsonObject.toString(),
                "v0.1/remove/cart"
            )
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    // Only EVENT_YES answers act; the value names which alert was answered.
    override fun eventClickListener(eventType: String, eventValue: String) {
        if (eventType == "EVENT_YES") {
            when (eventValue) {
                "EVENT_CLEAR_CART" -> {
                    if (Utils.isInternetAvilable(this)) {
                        // The clear request goes out before the analytics event, so the event
                        // describes the cart as it still is locally; the mobile number is sent
                        // only when a login reply is stored.
                        clearCart()
                        try {
                            if (Constants.cartModel != null) {
                                if (Constants.cartModel?.data != null) {
                                    if (Constants.cartModel?.data?.details != null) {
                                        var serviceName = ""
                                        for (item in Constants.cartModel?.data?.details!!) {
                                            if (serviceName.isEmpty()) {
                                                serviceName = item.subservice
                                            } else {
                                                serviceName += ", ${item.subservice}"
                                            }
                                        }
                                        if (pojo != null) {
                                            FirebaseLogEvent(baseContext).clickOnClearCartEvent(
                                                pojo?.data?.id,
                                                pref.getStringValue("token"),
                                                Constants.cartModel?.data?.saloon_name,
                                                pojo?.data?.mobile,
                                                serviceName
                                            )
                                        } else {
                                            FirebaseLogEvent(baseContext).clickOnClearCartEvent(
                                                "",
                                                pref.getStringValue("token"),
                                                Constants.cartModel?.data?.saloon_name,
                                                null,
                                                serviceName
                                            )
                                        }

                                    }
                                }
                            }
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                        }
                    } else {
                        Utils.showToast(this@CartActivity, getString(R.string.no_internet))
                    }
                }
                "EVENT_EMPTY_CART" -> {

                    // Clears the server cart when every item is deleted, then leaves.
                    clearAllService()

                    onBackPressed()
                }

            }
        }
    }

    // Every exit through back resets the shared cart to rescheduling first.
    override fun onBackPressed() {
        CartConstant.resetCartToRescheduling()
        super.onBackPressed()
    }


    // Root of the cart content; hidden in init and shown on the first reply.
    var cartViewLayout: RelativeLayout? = null

    // True when any item's errorcheck is "2", which getCartData treats as a changed price; stops
    // at the first match and gives false for missing data or an empty list.
    private fun isServicePriceChange(): Boolean {
        var isChanged = false
        var errChk: Details? = null

        if (Constants.cartModel?.data != null) {
            val arr = Constants.cartModel?.data?.details
            if (arr != null) {
                for (pos in arr.indices) {
                    val obj = arr[pos]
                    if (obj.errorcheck.equals("2")) {
                        errChk = obj
                        break
                    }
                }
            }
            if (errChk != null) {
                isChanged = true
            }
        }
        return isChanged
    }

    private fun isServicePriceChangeAndServiceDeleted(): Boolean {
        // Both must hold, so the cart needs at least one item with "2" and another with "1".
        return isServicePriceChange() && isServiceDeleted()
    }

    // Same scan as isServicePriceChange but for errorcheck "1", which getCartData and start
    // scheduling treat as a deleted service.
    private fun isServiceDeleted(): Boolean {
        var isChanged = false
        var errChk: Details? = null

        if (Constants.cartModel?.data != null) {
            val arr = Constants.cartModel?.data?.details
            if (arr != null) {
                for (pos in arr.indices) {
                    val obj = arr[pos]
                    if (obj.errorcheck.equals("1")) {
                        errChk = obj
                        break
                    }
                }
            }
            if (errChk != null) {
                isChanged = true
            }
        }
        return isChanged
    }

    // True only when every item's errorcheck is neither "0" nor "2"; the first "0" or "2" stops
    // the scan with false, and an empty list also gives false. For example ["1","1"] gives true,
    // while ["1","0"] and ["2"] give false.
    private fun isAllServiceDeleted(): Boolean {
        var isDeleted = false
        if (Constants.cartModel?.data != null) {
            val arr = Constants.cartModel?.data?.details
            if (arr != null) {
                for (pos in arr.indices) {
                    val obj = arr[pos]
                    if (obj.errorcheck != "0" && obj.errorcheck != "2") {
                        isDeleted = true
                    } else {
                        isDeleted = false
                        break
                    }

                }
            }
        }

        return isDeleted
    }

    // Reuses the single prebuilt dialog, so a new message replaces the text; it is not shown again
    // while visible or after the activity starts finishing.
    private fun showDialogMessage(message: String) {
        val msg = dialogView.findViewById<TextView>(R.id.msg)
        msg.text = message
        val rlOkay = dialogView.findViewById<RelativeLayout>(R.id.rlOkay)
        rlOkay.setOnClickListener {
            alertDialog.dismiss()
            Constants.isAppOpen = false
        }
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (!isFinishing && !alertDialog.isShowing)
            alertDialog.show()
    }

    // Builds the reusable message dialog once from dialog_price_change; showDialogMessage fills in
    // its text and OK handler each time.
    private fun alertDialog() {
        val builder = AlertDialog.Builder(this@CartActivity)
        val inflater = this.layoutInflater
        dialogView = inflater.inflate(R.layout.dialog_price_change, nullParent)
        builder.setView(dialogView)
        alertDialog = builder.create()
    }

    // Set after a cart reply has triggered view/cart, so the FilterModel branch does not request
    // it again.
    private var isViewCartCall = false

    // Builds the four hair-length rows, each with a selected flag and its price difference from
    // short hair, and installs them in serviceList. The stored choice is matched ignoring case,
    // with both "ExtraLong" and "Extra Long" selecting the last row; with no choice, Short is
    // selected.
    override fun getHairList() {
        hairTypeList = ArrayList()
        if (!hairType.isNullOrEmpty()) {
            hairTypeList!!.add(
                CartModel(
                    hairType.equals("Short", true),
                    "Short",
                    getTotalPriceByHeightDifference(
                        "Short"
                    ).toString()
                )
            )
            hairTypeList!!.add(
                CartModel(
                    hairType.equals("Medium", true),
                    "Medium",
                    getTotalPriceByHeightDifference(
                        "Medium"
                    ).toString()
                )
            )
            hairTypeList!!.add(
                CartModel(
                    hairType.equals("Long", true),
                    "Long",
                    getTotalPriceByHeightDifference(
                        "Long"
                    ).toString()
                )
            )
            hairTypeList!!.add(
                CartModel(
                    hairType.equals("ExtraLong", true) || hairType.equals("Extra Long", true),
                    "Extra Long",
                    getTotalPriceByHeightDifference(
                        "Extra Long"
                    ).toString()
                )
            )
           // Resends the current choice so the server prices the cart for it; onSelectService
           // clears isHairUpdate, which keeps the reply from rebuilding this list again.
           if (!hairType.isNullOrEmpty()) {
                onSelectService(hairType!!)
            }
        } else {
            hairTypeList!!.add(CartModel(true, "Short", getTotalPriceByHeightDifference(
                "Short").toString()
            ))
            hairTypeList!!.add(
                CartModel(
                    false,
                    "Medium",
                    getTotalPriceByHeightDifference(
                        "Medium"
                    ).toString()
                )
            )
            hairTypeList!!.add(
                CartModel(
                    false,
                    "Long",
                    getTotalPriceByHeightDifference(
                        "Long"
                    ).toString()
                )
            )
            hairTypeList!!.add(
                CartModel(
                    false,
                    "Extra Long",
                    getTotalPriceByHeightDifference(
                        "Extra Long"
                    ).toString()
                )
            )
        }
        if (hairTypeList != null) {
            val adaptor = CartServiceAdaptor(this@CartActivity, hairTypeList!!)
            adaptor.onClick(this)
            serviceList?.adapter = adaptor
        }
    }
    private var hairTypeList: ArrayList<CartModel>? = null

    // Difference between the cart total for the given hair length and the short-hair total
    private fun getTotalPriceByHeightDifference(hairLength: String): Double {
        // Sums each item's price for the requested length, with unknown labels falling back to
        // short prices and empty strings counting as zero, passes the sum through
        // Utils.getConvertPriceString and subtracts shortTotalPrice. It returns 0.0 when
        // shortTotalPrice is null or not positive. Example: long prices 70 and 90 sum to 160; with
        // shortTotalPrice 100 the row shows 60.0 if the conversion keeps 160 as is.
        var totalPrice = 0.0
        var totalPrice2 = 0.0
        // Requires selectedCartData and its details to be non-null; getCartData sets them before
        // it calls getHairList.
        for (item in selectedCartData!!.details!!) {
            when (hairLength) {
                "Short" -> {
                    totalPrice2 += if (item.shortprice.isNotEmpty()) item.shortprice.toDouble() else 0.0

                }
                "Medium" -> {
                    totalPrice2 += if (item.mediumprice.isNotEmpty()) item.mediumprice.toDouble() else 0.0
                }
                "Long" -> {
                    totalPrice2 += if (item.longprice.isNotEmpty()) item.longprice.toDouble() else 0.0
                }
                "Extra Long" -> {
                    totalPrice2 += if (item.extralongprice.isNotEmpty()) item.extralongprice.toDouble() else 0.0
                }
                "ExtraLong" -> {
                    totalPrice2 += if (item.extralongprice.isNotEmpty()) item.extralongprice.toDouble() else 0.0
                }
                else -> {
                    totalPrice2 += if (item.shortprice.isNotEmpty()) item.shortprice.toDouble() else 0.0
                }
            }

        }
        val shortPrice = selectedCartData?.shortTotalPrice
        var totalPrice1 = 0.0
        if (shortPrice != null) {
            totalPrice1 = shortPrice
            if (totalPrice1 > 0) {
                Log.d("HairPriceCart-->",hairLength+" "+totalPrice2.toString()+" "+totalPrice1.toString())
                totalPrice = (Utils.getConvertPriceString(totalPrice2).toDouble() - totalPrice1)
            }
        }

        return totalPrice
    }

    // Hands the cart to BookServiceListActivity as a custom booking: clears the stored booking
    // cart, copies distance and hair state into BookingSessionPojo, and passes the cart id,
    // booking type and cart data; clinics also get a Clinic extra.
    private fun proceedToCustomBookingFlow() {
        Constants.clearStoreCart()
        if (Constants.cartModel?.data?.distance != null) {
            if (Constants.cartModel?.data?.distance!!.isNotEmpty() && !Constants.cartModel?.data?.distance.equals(
                    getString(R.string.not_available),
                    true
                )
            ) {
                BookingSessionPojo.distance = Constants.cartModel?.data?.distance!!
            }
        }
        onScheduleEvent("Select_Stylist")
        if (hairTypeList != null) {
            BookingSessionPojo.hairTypeList = hairTypeList
        }
        if (!hairType.isNullOrEmpty()) {
            BookingSessionPojo.hairlength = hairType!!
        }
        BookingSessionPojo.isHairVisible = isHairVisible
        val intent = Intent(
            applicationContext,
            BookServiceListActivity::class.java
        )
        intent.putExtra("cart_id", cartId)
        intent.putExtra("booking_type", Constants.CUSTOM_BOOKING_TYPE)
        // The cart data goes as a Serializable extra; a null cart passes null.
        intent.putExtra(
            Constants.SELECTED_CART,
            Constants.cartModel?.data as Serializable?
        )
        if (Constants.cartModel?.data?.businessCategory == "Clinic") {
            intent.putExtra("Clinic", true)
        }
        // Request code 100 is what onActivityResult checks for.
        startActivityForResult(intent, 100)
    }

    // Same hand-off as the custom flow but with the express booking type and no Clinic extra.
    private fun proceedToExpressBookingFlow() {
        Constants.clearStoreCart()
        onScheduleEvent("Skip_Stylist")
        if (Constants.cartModel?.data?.distance != null) {
            if (Constants.cartModel?.data?.distance!!.isNotEmpty() && !Constants.cartModel?.data?.distance.equals(
                    getString(R.string.not_available),
                    true
                )
            ) {
                BookingSessionPojo.distance = Constants.cartModel?.data?.distance!!
            }
        }
        if (hairTypeList != null) {
            BookingSessionPojo.hairTypeList = hairTypeList
        }
        if (!hairType.isNullOrEmpty()) {
            BookingSessionPojo.hairlength = hairType!!
        }
        BookingSessionPojo.isHairVisible = isHairVisible
        val intent = Intent(
            applicationContext,
            BookServiceListActivity::class.java
        )
        intent.putExtra("cart_id", cartId)
        intent.putExtra("booking_type", Constants.EXPRESS_BOOKING_TYPE)
        intent.putExtra(
            Constants.SELECTED_CART,
            Constants.cartModel?.data as Serializable?
        )
        startActivityForResult(intent, 100)
    }

    // Asks the server to remove everything in this cart for the device; the reply is handled in
    // the remove/everything/cart branch, which resets the cart and redraws. Exceptions are only
    // logged.
    private fun removeAll(){
        try{
            showHood()
            val jsonObject = JSONObject()
            jsonObject.put("cartId", cartId)
            jsonObject.put("deviceId", pref.getStringValue("token"))
            jsonObject.put("lat", Constants.lat)
            jsonObject.put("lng", Constants.lng)
            Log.d("Api-input-->",jsonObject.toString())
            httprequest?.callAPI(
                TAG,
                jsonObject.toString(),
                "v0.1/remove/everything/cart"
            )
        } catch (e:Exception){
            Logger.i(TAG,e.toString())
        }

    }

    // Requests the device's cart summary by token and location, only when a cart model exists and
    // a connection is available; the request is tagged with HomeScreen.TAG and its reply goes to
    // the view/cart branch.
    private fun fetchAbandonedCardDetail() {
        if (Constants.cartModel != null) {
            if (Utils.isInternetAvilable(this)) {
                try {
                    val jsonObject = JSONObject()
                    jsonObject.put("lat", Constants.lat)
                    jsonObject.put("lng", Constants.lng)
                    jsonObject.put("deviceId", pref.getStringValue("token"))
                    httprequest!!.callAPI(
                        HomeScreen.TAG,
                        jsonObject.toString(),
                        "v0.1/view/cart"
                    )
                } catch (exception: Exception) {
                    Logger.i(HomeScreen.TAG, exception.toString())
                }
            }

        }
    }


    // Empties the server cart only when every item is flagged deleted; otherwise nothing is sent.
    private fun clearAllService() {
        if (isAllServiceDeleted()) {
            clearCart()
        }
    }

    // Asks the server to drop the cart's expired services; the reply shares the detail branch, so
    // the screen redraws without them and the user can start scheduling again.
    private fun removeDeletedService() {
        try {

            val jsonObject: JSONObject = JSONObject()
            jsonObject.put("cartId", cartId)
            jsonObject.put("lat", Constants.lat)
            jsonObject.put("deviceId", pref.getStringValue("token"))
            jsonObject.put("lng", Constants.lng)

            Log.d("Api-input-->", jsonObject.toString())
            httprequest!!.callAPI(
                TAG,
                jsonObject.toString(),
                "v0.1/remove/expired/services"
            )
        } catch (e: Exception) {
            Logger.i(TAG, e.toString())
        }
    }
}
