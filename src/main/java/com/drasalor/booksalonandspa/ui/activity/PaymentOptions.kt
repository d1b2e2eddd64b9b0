/*
 * Runs the payment-method screen for a service cart or a package purchase, where the user picks a
 * saved card, a new card, pay at salon or the spotii instalment option. onCreate reads intent
 * extras and the shared BookingSessionPojo state, builds each section, and then sends requests for
 * saved cards and for the first-visit check. HTTPRequests reports every result back through
 * httpResponse, which branches on the endpoint string. The selection is held in
 * selectedPaymentOption, isCardSelect, isNewCardSelect, the boolean tag on ivAtSalonSelect and the
 * global Constants.selectedTypeCash, and each select or deselect helper has to keep these in step.
 * The payment button either confirms the booking first or, for a package that already has a
 * booking id, opens the payment web view directly, while a countdown closes the screen when the
 * session runs out.
 */
package com.drasalor.booksalonandspa.ui.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.adapter.SavedCardAdaptor
import com.drasalor.booksalonandspa.adapter.SpotiiPaymentListAdapter
import com.drasalor.booksalonandspa.adapter.salonadapter.BankListAdaptor
import com.drasalor.booksalonandspa.api.endpoints.RetroEndPoints
import com.drasalor.booksalonandspa.api.model.BuyPackageResponse
import com.drasalor.booksalonandspa.api.model.bookingstatusmodel.BookingStatusPojo
import com.drasalor.booksalonandspa.api.model.bookingstatusmodel.CardData
import com.drasalor.booksalonandspa.api.model.bookingstatusmodel.CardDataModel
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo
import com.drasalor.booksalonandspa.api.model.salondetailmodel.BankEMIs
import com.drasalor.booksalonandspa.api.model.servicelistmodel.Datum
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse
import com.drasalor.booksalonandspa.app.BaseActivity
import com.drasalor.booksalonandspa.callbacks.DialogListener
import com.drasalor.booksalonandspa.search.model.CartData
import com.drasalor.booksalonandspa.search.model.Spotii
import com.drasalor.booksalonandspa.search.model.SpotiiPaySlots
import com.drasalor.booksalonandspa.ui.activity.gateway.PaymentWebView
import com.drasalor.booksalonandspa.ui.activity.gateway.PaymentWebViewNew
import com.drasalor.booksalonandspa.utill.AppsFlyerEvent
import com.drasalor.booksalonandspa.utill.Constants
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent
import com.drasalor.booksalonandspa.utill.GlideLoader
import com.drasalor.booksalonandspa.utill.Utils

import io.github.inflationx.viewpump.ViewPumpContextWrapper

import org.json.JSONObject

/**
 * The activity is its own listener in several roles: IHttpresponse receives network results,
 * SelectedCardClick receives taps and delete requests from card rows, View.OnClickListener handles
 * the static views, and DialogListener receives the answer to the delete-card confirmation.
 */
class PaymentOptions : BaseActivity(), IHttpresponse, SavedCardAdaptor.SelectedCardClick,
    View.OnClickListener, DialogListener {

    /**
     * Set by handlePaymentOptionsUI: PACKAGE_BOOKING when a "bookingId" extra is present,
     * otherwise SERVICE_BOOKING. It decides the "paymentFor" extra in sendMessage and whether the
     * countdown runs.
     */
    private enum class BOOKING_TYPE { SERVICE_BOOKING, PACKAGE_BOOKING }

    var httprequest: HTTPRequests? = null
    /**
     * Reference number of the chosen saved card. An empty value means no saved card is chosen, and
     * sendMessage then omits the "referenceId" extra.
     */
    var transactionRefNumber: String = ""
    var registerPojo: RegisterPojo? = null
    var savedCardAdaptor: SavedCardAdaptor? = null
    /**
     * Row order is fixed: a header row ("Pay using debit / credit card"), then the server's saved
     * cards, then newCard last. The adapter positions reported in onSelectCard index into this
     * list.
     */
    var cardDataList = ArrayList<CardData>()
    /**
     * Set together with position when a delete is requested. Both are kept until the confirmation
     * dialog answers and the remove response arrives.
     */
    private var cardId: String = ""
    private var position: Int = 0
    private var cartData: CartData? = null
    /**
     * One shared row object for the "new card" entry, always appended at the end of cardDataList.
     * Its label is set in setUpBasicUI.
     */
    val newCard = CardData()
    var spotiiPaymentAdapter: SpotiiPaymentListAdapter? = null
    private var spotiiList = ArrayList<Spotii>()
    /**
     * Filled in setUpSpotiiPaymentUI from the cart's spotii groups titled "Monthly", "Bi-weekly"
     * and "No Pay Today", one list per tab.
     */
    var monthlyData = ArrayList<SpotiiPaySlots>()
    var biWeeklyData = ArrayList<SpotiiPaySlots>()
    var noPayData = ArrayList<SpotiiPaySlots>()
    private var mBookingType: BOOKING_TYPE = BOOKING_TYPE.SERVICE_BOOKING
    /**
     * Becomes true only when the booking is instant-confirm, the total is at least 200 and no
     * promo is applied (see setUpSpotiiPaymentUI). It decides whether the spotii section is
     * enabled.
     */
    private var mIsSpotiiAvailable = false
    /**
     * Both flags are cleared by pay-at-salon and spotii selection. generateBooking uses them to
     * force an "Online" payment type.
     */
    private var isCardSelect = false
    private var isNewCardSelect = false
    /**
     * PAY_BY_SPOTII routes sendMessage to PaymentWebViewNew. Every other value routes to
     * PaymentWebView.
     */
    private var selectedPaymentOption: PAYMENT_OPTION = PAYMENT_OPTION.PAY_ONLINE
    private enum class PAYMENT_OPTION { PAY_ONLINE, PAY_BY_SPOTII, PAY_AT_SALON }
    private var servicecount = 0
    private var l_services = ArrayList<Datum>()
    private var mIsPayAtSalonAvailable = true
    /**
     * Holds only the banks whose emis list is non-empty. It is shown by
     * showBottomSheetForBankInstallments.
     */
    private var salonBankInstallments = ArrayList<BankEMIs>()
    private var countDownTimer: CountDownTimer? = null

    /**
     * Empty until the user answers the first-visit dialog, then "Yes" or "No". It is sent as
     * "newuser" in the booking payload.
     */
    private var isFirstVisit: String = ""
    /**
     * Set when the server asks about a first visit. While isFirstVisit is still empty, the payment
     * button reopens the dialog instead of paying.
     */
    private var askIfFirstVisit = false
    var username: String = ""

    /**
     * The amount used for spotii eligibility and display. For package payments the button handler
     * overwrites it from the "finalTotal" extra.
     */
    private var finalTotal: Double = 0.00

    companion object {
        const val STORE_ID = "YOUR_STORE_ID"
        const val KEY = "YOUR_KEY"
        const val EMAIL = "payments@store.example"
        const val isSecurityEnabled = false
    }

    /**
     * Every request made here is answered through this callback. The type string names the
     * endpoint, and any parse failure is caught by the outer try, leaving the UI unchanged.
     */
    override fun httpResponse(type: String, response: String) {
        try {

            // Response to confirmBooking for service carts. The booking id is stored globally
            // before the screen moves on.
            if (type.equals("bookings", true) && response.isNotEmpty()) {
                try {
                    // A failure in the analytics call is caught on its own, so it cannot stop
                    // navigation.
                    AppsFlyerEvent.sussessfullBookingEvent( this, BookingSessionPojo.cartTotal)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                hideHood()
                val bookingPojo = Gson().fromJson(response, BookingStatusPojo::class.java)
                Constants.BOOKING_ID = bookingPojo.getData().getBookingId()
                // The tag is true only while pay at salon is selected. No online payment follows,
                // so the user goes straight to a confirmation screen; any other selection
                // continues to the payment web view.
                if (findViewById<ImageView>(R.id.ivAtSalonSelect)?.tag == true) {
                    if (BookingSessionPojo.instant_confirm_booking) {
                        startActivity(Intent(applicationContext, AnimatedClass::class.java))
                        finish()
                    } else {
                        startActivity(Intent(applicationContext, BookingConfirmed::class.java))
                        finish()
                    }
                } else { sendMessage(bookingPojo.getData().getBookingId()) }
            } else if (type.equals("bookingupdate", true)) {
                hideHood()
            } else if (type.equals("v0.1/remove/user/cards", true)) {
                hideHood()
                try {
                    if (response.isNotEmpty() && JSONObject(response).optString("status") == "200") {
                        if (cardDataList.size > position && position >= 0) {
                            cardDataList.removeAt(position)
                        }
                        savedCardAdaptor?.refreshCard(cardDataList)
                        // The shared saveCardList mirrors cardDataList after every change, so
                        // other screens see the same cards.
                        BookingSessionPojo.saveCardList.clear()
                        BookingSessionPojo.saveCardList.addAll(cardDataList)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (type.equals("v0.1/fetch/user/cards", true)) {
                hideHood()
                if (response.isNotEmpty()) {
                    val cardDataModel = Gson().fromJson(response, CardDataModel::class.java)
                    if (cardDataModel.getStatus().equals("200")) {
                        cardDataList.clear()
                        cardDataList.add(CardData().apply { setCardNo("Pay using debit / credit card") })
                        cardDataList.addAll(cardDataModel.getData())
                        cardDataList.add(newCard)
                        BookingSessionPojo.saveCardList.clear()
                        BookingSessionPojo.saveCardList.addAll(cardDataList)
                        savedCardAdaptor!!.refreshCard(cardDataList)
                        savedCardAdaptor!!.notifyDataSetChanged()
                    } else {
                        cardDataList.clear()
                        cardDataList.add(CardData().apply { setCardNo("Pay using debit / credit card") })
                        cardDataList.add(newCard)
                        savedCardAdaptor!!.refreshCard(cardDataList)
                        savedCardAdaptor!!.notifyDataSetChanged()
                    }
                }
            } else if (type.equals("buypackage", true)) {
                try {
                    val buyPackageResponse: BuyPackageResponse? = Gson().fromJson<BuyPackageResponse>(response,
                        BuyPackageResponse::class.java)
                    if (buyPackageResponse != null) {
                        Constants.BOOKING_ID = buyPackageResponse.getId()
                        val bookingId = buyPackageResponse.getBookingId()
                        sendMessage(bookingId)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }else if (type.equals("v0.1/check/newuser", true)) {
                hideHood()
                try {
                    if (!response.equals(RetroEndPoints.BAD_REQUEST, ignoreCase = true)) {
                        val idvProfile = JSONObject(response)
                        if (idvProfile.optInt("status") == 200) {
                            val ask = idvProfile.optBoolean("ask_visiting_first_time", false)
                            if (ask) {
                                askIfFirstVisit = true
                                showAlertIfUserVisitingFirstTime()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }else if (type.equals("v0.1/update/newuser", true)) {
                hideHood()
                try {
                    if (!response.equals(RetroEndPoints.BAD_REQUEST, ignoreCase = true)) {
                        JSONObject(response).optInt("status")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Wraps the base context so ViewPump interceptors apply to every view this activity inflates.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    /**
     * Authenticates with the stored SAVE_CARD_TOKEN. The result comes back to httpResponse as
     * "v0.1/fetch/user/cards".
     */
    private fun getCardsList() {
        showHood()
        httprequest?.callAPIWithHeader(TAG, "v0.1/fetch/user/cards", pref.getStringValue(Constants.SAVE_CARD_TOKEN))
    }

    /**
     * The order of the setup calls matters. httprequest must exist before any request,
     * setUpCardPaymentUI must create the adapter before getCardsList's response uses it with !!,
     * and setTotal must fill finalTotal before setUpSpotiiPaymentUI tests it against 200.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_method)
        // When SELECTED_CART is absent, cartData stays null, and setUpSpotiiPaymentUI then hides
        // the spotii section.
        with(intent.extras) {
            if (intent.hasExtra(Constants.SELECTED_CART)) {
                cartData = this?.getSerializable(Constants.SELECTED_CART) as CartData
            }
        }
        httprequest = HTTPRequests(this)
        setUpBasicUI()
        setUpCardPaymentUI()
        setTotal()
        getLoginData()
        getCardsList()
        handlePaymentOptionsUI()
        setUpSpotiiPaymentUI()
        // in case of offer or promo code applied check if total payment is non-negative
        if (BookingSessionPojo.offerCode.isNotEmpty() || BookingSessionPojo.promoCode.isNotEmpty()) {
            if (BookingSessionPojo.totalAmount < 0) {
                newCard.setCardEnable(true)
                findViewById<ImageView>(R.id.ivAtSalonSelect)?.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp)
                findViewById<ImageView>(R.id.ivAtSalonSelect)?.tag = false
            } else {
                disablePayAtSalonOption()
                // in case of offer or promo applied 'pay at salon' is disabled
                if (BookingSessionPojo.offerCode.isNotEmpty() || BookingSessionPojo.promoCode.isNotEmpty()) {
                    findViewById<TextView>(R.id.tvPayAtSalomDisableMessage)?.visibility = View.VISIBLE
                    mIsPayAtSalonAvailable = false
                }
                newCard.setCardEnable(true)
                findViewById<ImageView>(R.id.ivAtSalonSelect)?.tag = false
                findViewById<ImageView>(R.id.ivAtSalonSelect)?.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp)
            }
        } else {
            newCard.setCardEnable(true)
            findViewById<ImageView>(R.id.ivAtSalonSelect)?.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp)
            findViewById<ImageView>(R.id.ivAtSalonSelect)?.tag = false
        }
        // The button stays hidden until some payment option is chosen.
        findViewById<Button>(R.id.buttonPayment)?.visibility = View.GONE
        // Runs last, so the first-visit dialog can appear over a fully built screen.
        checkIfUserVisitedThisSalonSpaOrClinicForFirstTime()
    }

    /**
     * Sends user id, the device token stored under "token" and the salon id. If building the JSON
     * fails, an empty body is still sent.
     */
    private fun checkIfUserVisitedThisSalonSpaOrClinicForFirstTime() {
        showHood()
        val requestBody = try {
            val requestPayload = JSONObject()
            requestPayload.apply {
                put("user_id", pref.getStringValue("userid"))
                put("device_id", pref.getStringValue("token"))
                put("salon_id", BookingSessionPojo.salonId)
            }
            val payload: String = requestPayload.toString()
            Log.d("Booking-Payload", payload)
            payload
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        httprequest?.checkIfUserIsVisitingForFirstTime(TAG, requestBody)
    }

    /**
     * A "bookingId" extra marks a package payment. Otherwise the selected services are copied from
     * BookingSessionPojo, and an empty list shows a toast and closes the screen.
     */
    private fun handlePaymentOptionsUI(){
        if (!intent.hasExtra("bookingId")) {
            mBookingType = BOOKING_TYPE.SERVICE_BOOKING
            l_services.clear()
            l_services.addAll(BookingSessionPojo.l_serviceselected)
            servicecount = BookingSessionPojo.l_serviceselected.size
            if (l_services.size <= 0) {
                Toast.makeText(
                    applicationContext,
                    "Payment Options ${getString(R.string.cart_empty)}",
                    Toast.LENGTH_LONG
                ).show()
                finish()
            }
            // Chooses the plural string only above one, so 3 gives "3 services" while 1 and 0 give
            // "1 service" and "0 service".
            if (servicecount > 1) findViewById<TextView>(R.id.tvTotalServiceCount).text = "$servicecount ${getString(R.string.services)}" else findViewById<TextView>(R.id.tvTotalServiceCount).text =
                "$servicecount ${getString(R.string.service)}"

            // Only service bookings run the session countdown. Package payments hide the timer row
            // below.
            timer()
        } else {
            mBookingType = BOOKING_TYPE.PACKAGE_BOOKING
            if (intent.hasExtra("PACKAGE_SERVICE_COUNT")) {
                servicecount = intent.getIntExtra("PACKAGE_SERVICE_COUNT", 0)
                if (servicecount > 1) findViewById<TextView>(R.id.tvTotalServiceCount)?.text = "$servicecount ${getString(R.string.services)}" else findViewById<TextView>(R.id.tvTotalServiceCount)?.text = "$servicecount ${getString(R.string.service)}"
            }
            findViewById<View>(R.id.lineView_1)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.llTimer)?.visibility = View.GONE
            // Pay at salon is never available for package payments.
            disablePayAtSalonOption()

            // For a package, spotii shows only when the IS_SPOTII extra is true. A missing extra
            // counts as false here.
            if (!intent.getBooleanExtra(Constants.IS_SPOTII, false)) {
                findViewById<TextView>(R.id.tvSpottiDisableMessage)?.visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.layout_pay_spotii).visibility = View.GONE
                findViewById<TextView>(R.id.tvKnowMoreSpotti)?.visibility = View.GONE
                findViewById<View>(R.id.lineView_2)?.visibility = View.GONE
            } else findViewById<ConstraintLayout>(R.id.layout_pay_spotii).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tvPayAtSalomDisableMessage)?.text = getString(R.string.pay_at_salon_disable_msg)
        }
    }

    /**
     * Copies totalAmount into finalTotal and shows it as "AED …". The distance line appears only
     * when the distance is non-empty and, after trimming, not equal to the not_available string,
     * ignoring case.
     */
    private fun setTotal(){
        finalTotal = BookingSessionPojo.totalAmount
        findViewById<TextView>(R.id.txttotal)?.text = "AED ${Utils.priceFormate(Utils.getConvertPriceString(finalTotal))}"
        try {
            findViewById<TextView>(R.id.tvSalonName)?.text = BookingSessionPojo.salonName
            if (BookingSessionPojo.distance.isNotEmpty()) {
                if (!BookingSessionPojo.distance.trim { it <= ' ' }.equals(getString(R.string.not_available), ignoreCase = true)) {
                    findViewById<TextView>(R.id.tvDistance).text = "${BookingSessionPojo.distance} away"
                    findViewById<TextView>(R.id.tvDistance).visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds an AlertDialog that acts as a bottom sheet. Gravity TOP with a y offset of 80% of the
     * screen height, for example 1600 px on a 2000 px screen, pushes it toward the bottom.
     */
    private fun knowMoreSpottiDialog() {
        val alertDialog = AlertDialog.Builder(this@PaymentOptions)
        val inflater = LayoutInflater.from(this@PaymentOptions)
        val customView = inflater.inflate(R.layout.layout_know_more_spotti, null)
        alertDialog.setView(customView)
        val mBottomSheetDialog = alertDialog.create()
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val mWindow: Window = mBottomSheetDialog.window!!
        val wmlp = mWindow.attributes
        mWindow.setWindowAnimations(R.style.DialogAnimation)
        mWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        wmlp.gravity = Gravity.TOP
        val d = resources.displayMetrics
        val percentHeight = 0.8f
        wmlp.y = (d.heightPixels * percentHeight).toInt()
        customView.findViewById<TextView>(R.id.tvClose)?.setOnClickListener { mBottomSheetDialog.dismiss() }
        if (mBottomSheetDialog.window != null && !mBottomSheetDialog.isShowing) {
            mBottomSheetDialog.show()
        }
    }

    /**
     * The ids handled here are the ones registered in setUpBasicUI. Spotii tabs and card rows use
     * their own listeners.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.ivBack -> {
                // Cancelling first keeps onFinish from calling finish() again after the user has
                // left.
                countDownTimer?.cancel()
                finish()
            }

            // Selecting pay at salon clears both card flags, resets the spotii visuals and
            // unselects every card row. It sets the ivAtSalonSelect tag to true and
            // Constants.selectedTypeCash to true, which is the state httpResponse and
            // generateBooking read.
            R.id.clPayAtSalon -> {
                isCardSelect = false
                isNewCardSelect = false
                findViewById<ConstraintLayout>(R.id.layout_pay_spotii).background = ContextCompat.getDrawable(baseContext, R.drawable.bg_payment_type_unselect)
                findViewById<TextView>(R.id.txt_desc_1)?.setBackground(ContextCompat.getDrawable(baseContext, R.drawable.top_curve))
                findViewById<ImageView>(R.id.ivSpottiSelect).setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp)
                Constants.selectedTypeCash = true
                findViewById<Button>(R.id.buttonPayment).text = getString(R.string.complete_booking)
                findViewById<Button>(R.id.buttonPayment).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivAtSalonSelect)?.tag = true
                findViewById<ImageView>(R.id.ivAtSalonSelect)?.setImageResource(R.drawable.ic_radio_button_checked_black_24dp)
                cardDataList.forEach {
                    it.setSelected(false)
                }
                savedCardAdaptor?.notifyDataSetChanged()
                selectedPaymentOption = PAYMENT_OPTION.PAY_AT_SALON
            }

            R.id.buttonPayment -> {
                // The first-visit question must be answered before payment. Until then the button
                // only reopens the dialog.
                if (askIfFirstVisit && TextUtils.isEmpty(isFirstVisit)){
                    showAlertIfUserVisitingFirstTime()
                }else{
                    common("Pay_now_button")
                    if (Utils.isInternetAvilable(this)) {
                        // A package with "bookingId" and "finalTotal" extras skips booking
                        // creation and goes straight to the payment web view. This path needs the
                        // "registerPojo_data" extra, and the !! throws when it is absent.
                        if (intent.hasExtra("bookingId") && intent.hasExtra("finalTotal")) {
                            finalTotal = intent.getDoubleExtra("finalTotal", 0.00)
                            registerPojo = intent.getParcelableExtra("registerPojo")
                            val registerData = intent.getParcelableExtra<com.drasalor.booksalonandspa.api.model.registermodel.Data>("registerPojo_data")!!
                            registerPojo?.setData(registerData)
                            val bookingId = intent.getStringExtra("bookingId")
                            if (bookingId != null) sendMessage(bookingId)
                        } else {
                            // A service cart first creates the booking. The response arrives as
                            // type "bookings" and then either confirms or opens payment.
                            showHood()
                            httprequest!!.confirmBooking(TAG, generateBooking())
                        }
                    } else Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG)
                        .show()
                }
            }

            R.id.txtnoshow -> {
                startActivity(Intent(applicationContext, WebAcivity::class.java).apply {
                    putExtra("title", "No Show Policy")
                })
            }

            R.id.tvKnowMoreSpotti -> knowMoreSpottiDialog()

            R.id.txtInstallmentDetails -> {
                showBottomSheetForBankInstallments()
            }
        }
    }

    /**
     * Registers this activity as click listener for back, pay at salon, the payment button, the
     * no-show link, the spotii info link and the installment link. It also labels newCard and
     * loads the salon image.
     */
    private fun setUpBasicUI() {
        findViewById<TextView>(R.id.txtnoshow)?.text = HtmlCompat.fromHtml(getString(R.string.no_show_policy), HtmlCompat.FROM_HTML_MODE_LEGACY)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.clPayAtSalon)?.setOnClickListener(this)
        findViewById<Button>(R.id.buttonPayment)?.setOnClickListener(this)
        findViewById<TextView>(R.id.txtnoshow)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tvKnowMoreSpotti)?.setOnClickListener(this)
        findViewById<TextView>(R.id.txtInstallmentDetails)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tvTitle).text = "Payment Method"
        newCard.setCardNo(getString(R.string.pay_using_new_card))
        newCard.setCardEnable(true)
        GlideLoader.imageLoadingCenterCrop(
            this,
            BookingSessionPojo.image,
            findViewById<ImageView>(R.id.salonImage)
        )
    }

    /**
     * Pauses the countdown and sets the global pause flag before leaving for the payment page.
     * onResume clears the flag and restarts the timer from the saved remaining time.
     */
    fun sendMessage(bookingId: String) {
        timerPause()
        Constants.isTimerPause = true
        val intent = if (selectedPaymentOption == PAYMENT_OPTION.PAY_BY_SPOTII) Intent(applicationContext,
            PaymentWebViewNew::class.java) else Intent(applicationContext, PaymentWebView::class.java)
        // Only a saved card supplies a reference. A new card or spotii leaves it empty, so the
        // extra is omitted.
        if (transactionRefNumber.isNotEmpty()) intent.putExtra("referenceId", transactionRefNumber)
        intent.putExtra(Constants.BOOKING_ID, bookingId)
        if (mBookingType == BOOKING_TYPE.SERVICE_BOOKING) intent.putExtra("paymentFor", "PAYMENT_FOR_CREATE_BOOKING")
        else if (mBookingType == BOOKING_TYPE.PACKAGE_BOOKING) intent.putExtra("paymentFor",
            "PAYMENT_FOR_BUY_PACKAGE")
        if (selectedPaymentOption == PAYMENT_OPTION.PAY_BY_SPOTII) intent.putExtra("payWithSpotii",
            true) else intent.putExtra("payWithSpotii", false)
        startActivity(intent)
    }

    /**
     * Builds the confirmBooking body. payment_type is "Cash" only when selectedTypeCash is still
     * true, and any card choice forces "Online". newuser is "" when the first-visit question was
     * never asked, and a JSON failure returns an empty string.
     */
    private fun generateBooking(): String {
        return try {
            val requestPayload = JSONObject()
            if (isNewCardSelect || isCardSelect) {
                Constants.selectedTypeCash = false
            }
            requestPayload.apply {
                put(
                    "userId",
                    pref.getStringValue("userid")
                )
                put("newuser", isFirstVisit)
                put("payment_type", if (Constants.selectedTypeCash) "Cash" else "Online")
                put("cartId", BookingSessionPojo.cartId)
                put("platform_version", "android (2.2.2)")
            }
            val payload: String = requestPayload.toString()
            Log.d("Booking-Payload", payload)
            payload
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Parses the login response stored under "loginres". capitalize() upper-cases only the first
     * character of the joined name, so "ab cd" becomes "Ab cd", and the name is used in the
     * first-visit dialog.
     */
    private fun getLoginData() {
        try {
            registerPojo = Gson().fromJson(
                pref.getStringValue("loginres"),
                RegisterPojo::class.java
            )
            if (registerPojo != null) {
                if (registerPojo!!.getData() != null) {
                    username =
                        "${registerPojo!!.getData().getFirstName()} ${registerPojo!!.getData().getLastName()}".capitalize()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Logs an analytics event with a payment type chosen in this precedence: Cash when
     * selectedTypeCash is set, then Spotii, otherwise Online.
     */
    private fun common(eventName: String) {
        try {
            val paymentType: String = when {
                Constants.selectedTypeCash -> {
                    "Cash"
                }

                selectedPaymentOption == PAYMENT_OPTION.PAY_BY_SPOTII -> {
                    "Spotii"
                }

                else -> {
                    "Online"
                }
            }
            if (registerPojo != null) {
                FirebaseLogEvent(baseContext).commonForServiceAndCartPage(
                    registerPojo!!.getData().getId(),
                    registerPojo!!.getData().getAndroidToken(),
                    registerPojo!!.getData().getMobile(),
                    registerPojo!!.getData().getFirstName(),
                    "",
                    eventName,
                    BookingSessionPojo.cartId,
                    paymentType
                )
            } else {
                FirebaseLogEvent(baseContext).commonForServiceAndCartPage(
                    "",
                    pref.getStringValue("token"),
                    "",
                    "",
                    "",
                    eventName,
                    BookingSessionPojo.cartId,
                    paymentType
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops the countdown so it cannot finish this activity after it has been popped.
     */
    override fun onBackPressed() {
        countDownTimer?.cancel()
        super.onBackPressed()
    }

    /**
     * A delete request stores the card id and row position, then asks for confirmation. The answer
     * arrives in eventClickListener with event value "EVENT_DELETE_CARD".
     */
    override fun onSelectCard(details: CardData, isDelete: Boolean, position: Int) {
        if (isDelete) {
            cardId = details.getId()
            this.position = position
            Utils.bookingDialog(this, details, "EVENT_DELETE_CARD", this)
        } else {
            // Choosing a card applies the same offer/promo rule as onCreate. Pay at salon goes
            // back to the unselected look, or stays disabled when a code is applied and the total
            // is not negative.
            if (BookingSessionPojo.offerCode.isNotEmpty() || BookingSessionPojo.promoCode.isNotEmpty()) {
                if (BookingSessionPojo.totalAmount < 0) {
                    findViewById<ConstraintLayout>(R.id.clPayAtSalon).background = ContextCompat.getDrawable(baseContext, R.drawable.bg_payment_type_unselect)
                } else {
                    disablePayAtSalonOption()
                }
            } else findViewById<ConstraintLayout>(R.id.clPayAtSalon).background = ContextCompat.getDrawable(baseContext, R.drawable.bg_payment_type_unselect)
            // Keeps the card's reference so sendMessage passes it on as "referenceId".
            transactionRefNumber = details.getReferenceNumber()
            findViewById<Button>(R.id.buttonPayment).visibility = View.VISIBLE
            findViewById<Button>(R.id.buttonPayment)?.text = getString(R.string.pay_now)
            findViewById<ImageView>(R.id.ivAtSalonSelect)?.tag = false
            findViewById<ImageView>(R.id.ivAtSalonSelect)?.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp)
            isCardSelect = true
            isNewCardSelect = false
            Constants.selectedTypeCash = false
            selectedPaymentOption = PAYMENT_OPTION.PAY_ONLINE
            findViewById<ConstraintLayout>(R.id.layout_pay_spotii).background = ContextCompat.getDrawable(baseContext, R.drawable.bg_payment_type_unselect)
            findViewById<TextView>(R.id.txt_desc_1)?.setBackground(ContextCompat.getDrawable(baseContext, R.drawable.top_curve))
            findViewById<ImageView>(R.id.ivSpottiSelect).setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp)
        }
    }

    /**
     * Clears the saved-card reference so the payment page receives none and asks for new card
     * details. It also unselects pay at salon and spotii.
     */
    override fun addNewCardClick() {
        transactionRefNumber = ""
        isNewCardSelect = true
        findViewById<ConstraintLayout>(R.id.layout_pay_spotii).background = ContextCompat.getDrawable(baseContext, R.drawable.bg_payment_type_unselect)
        findViewById<TextView>(R.id.txt_desc_1)?.setBackground(
            ContextCompat.getDrawable(
                baseContext,
                R.drawable.top_curve
            )
        )
        findViewById<ImageView>(R.id.ivSpottiSelect).setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp)
        findViewById<ImageView>(R.id.ivAtSalonSelect)?.tag = false
        findViewById<ImageView>(R.id.ivAtSalonSelect)?.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp)
        // Applies the same offer/promo rule for the pay-at-salon section as onSelectCard.
        if (BookingSessionPojo.offerCode.isNotEmpty() || BookingSessionPojo.promoCode.isNotEmpty()) {
            if (BookingSessionPojo.totalAmount < 0) {
                findViewById<ConstraintLayout>(R.id.clPayAtSalon).background = ContextCompat.getDrawable(baseContext, R.drawable.bg_payment_type_unselect)
            } else disablePayAtSalonOption()
        } else findViewById<ConstraintLayout>(R.id.clPayAtSalon).background = ContextCompat.getDrawable(baseContext, R.drawable.bg_payment_type_unselect)

        Constants.selectedTypeCash = false
        findViewById<Button>(R.id.buttonPayment).visibility = View.VISIBLE
        findViewById<Button>(R.id.buttonPayment)?.text = getString(R.string.pay_now)
        selectedPaymentOption = PAYMENT_OPTION.PAY_ONLINE
    }

    /**
     * The flag is cleared before the check, so every resume of a service booking restarts the
     * countdown. timer() cancels any running instance first, so the timer started earlier in
     * onCreate is replaced, not duplicated.
     */
    override fun onResume() {
        super.onResume()
        Constants.isTimerPause = false
        if (!Constants.isTimerPause && mBookingType == BOOKING_TYPE.SERVICE_BOOKING) timer()
    }

    /**
     * Counts down in one-second ticks and saves the remaining time in the shared
     * BookingSessionPojo. For example, leaving with 120000 ms left makes the next timer() start
     * from 120000. When the time reaches zero, it resets to 0 and closes the screen, so the next
     * start uses the full TIMER_DURATION.
     */
    private fun timer() {
        findViewById<TextView>(R.id.tvTimer)?.visibility = View.GONE
        var duration: Long = Constants.TIMER_DURATION
        if (BookingSessionPojo.timerMillisec > 0L && !Constants.isTimerPause) duration = BookingSessionPojo.timerMillisec
        countDownTimer?.cancel()
        if (!Constants.isTimerPause) {
            // booking session countdown, ticking every second
            countDownTimer = object : CountDownTimer(duration, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    BookingSessionPojo.timerMillisec = millisUntilFinished
                }

                override fun onFinish() {
                    BookingSessionPojo.timerMillisec = 0L
                    finish()
                }
            }.start()
        }
    }
    /**
     * Cancels the countdown but leaves timerMillisec as it is, so a later timer() resumes from the
     * saved value.
     */
    private fun timerPause() = countDownTimer?.cancel()
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    /**
     * Sends the card id through the saveCard request with the remove endpoint. The result returns
     * as "v0.1/remove/user/cards", which drops the row at the stored position.
     */
    private fun removeSavedCard(cardId: String) {
        showHood()
        val requestBody = JSONObject()
        requestBody.put("cardId", cardId)
        httprequest?.saveCard(
            TAG,
            requestBody.toString(),
            "v0.1/remove/user/cards",
            pref.getStringValue(Constants.SAVE_CARD_TOKEN)
        )
    }

    /**
     * Acts only on a YES answer to the delete dialog. If the deleted card was the selected one,
     * its reference is cleared, the row is unselected and the button state is recomputed before
     * the removal request is sent.
     */
    override fun eventClickListener(eventType: String, eventValue: String) {
        if (eventType == "EVENT_YES" && eventValue == "EVENT_DELETE_CARD") {
            if (cardDataList.get(position).getReferenceNumber() == transactionRefNumber)
                transactionRefNumber = ""
            cardDataList.get(position).setSelected(false)
            savedCardAdaptor?.refreshCard(cardDataList)
            setButtonEnable()
            removeSavedCard(cardId)
        }
    }

    /**
     * Derives isCardSelect from the first selected row. The button is visible when a new card, pay
     * at salon or a saved card is chosen, and it reads Pay Now for card options and Complete
     * Booking otherwise.
     */
    private fun setButtonEnable() {
        isCardSelect = false
        cardDataList.firstOrNull { it.isSelected() }?.let {
            isCardSelect = it.isSelected()
        }
        if (isNewCardSelect || findViewById<ImageView>(R.id.ivAtSalonSelect)?.tag == true || isCardSelect) {
            findViewById<Button>(R.id.buttonPayment)?.visibility = View.VISIBLE
        } else findViewById<Button>(R.id.buttonPayment)?.visibility = View.GONE
        if (isNewCardSelect || isCardSelect) {
            findViewById<Button>(R.id.buttonPayment)?.text = getString(R.string.pay_now)
        } else findViewById<Button>(R.id.buttonPayment).text = getString(R.string.complete_booking)
    }

    /**
     * Decides spotii eligibility, then builds the slot tabs from the cart. A package payment
     * (PACKAGE_SERVICE_COUNT extra) reads instant confirmation from the "instantBookingConfirm"
     * extra and the coupon from promoCardCoupon. A service cart reads
     * BookingSessionPojo.instant_confirm_booking and promoCode.
     */
    private fun setUpSpotiiPaymentUI() {
        if (intent.hasExtra("PACKAGE_SERVICE_COUNT")) {
            // make spotii available only for instant confirm booking
            val instantBookingConfirm = if (intent.hasExtra("instantBookingConfirm")) {
                intent.getStringExtra("instantBookingConfirm")
            } else null
            // Only "Yes" in any letter case counts. A missing or empty extra means not instant.
            val isInstantBookingConfirm = !instantBookingConfirm.isNullOrEmpty() && instantBookingConfirm.equals("Yes", true)
            if (isInstantBookingConfirm) {
                // The 200 threshold is inclusive, so 250 or 200 qualifies and 199.99 does not.
                if (finalTotal >= 200) {
                    if (BookingSessionPojo.promoCardCoupon.isNullOrEmpty()) {
                        mIsSpotiiAvailable = true
                    }
                }
            }
            // The disable message explains the reason: the non-instant text for non-instant
            // bookings, the general spotii text otherwise.
            if (isInstantBookingConfirm)
                findViewById<TextView>(R.id.tvSpottiDisableMessage).text = getString(R.string.spotti_disable_msg)
            else findViewById<TextView>(R.id.tvSpottiDisableMessage).text = getString(R.string.non_instant_spotti_disable_msg)
        } else {
            // make spotii available only for instant confirm booking
            if (BookingSessionPojo.instant_confirm_booking) {
                if (finalTotal >= 200) {
                    if (BookingSessionPojo.promoCode.isNullOrEmpty()) {
                        mIsSpotiiAvailable = true
                    }
                }
            }
            if (BookingSessionPojo.instant_confirm_booking) findViewById<TextView>(R.id.tvSpottiDisableMessage).text = getString(R.string.spotti_disable_msg)
            else findViewById<TextView>(R.id.tvSpottiDisableMessage).text = getString(R.string.non_instant_spotti_disable_msg)
        }
        // Banks without EMI plans are filtered out. The installment row is shown whenever the
        // received list is non-empty.
        val bankDataIntent = intent.hasExtra("bank_installment")
        if (bankDataIntent) {
            salonBankInstallments = ArrayList()
            val bankInstallment = intent.getSerializableExtra("bank_installment") as ArrayList<BankEMIs>
            if (bankInstallment.isNotEmpty()) {
                for (bankEMI in bankInstallment) {
                    if (!bankEMI.emis.isNullOrEmpty()) salonBankInstallments.add(bankEMI)
                }
                if (bankInstallment.size > 0) {
                    findViewById<LinearLayout>(R.id.llInstallment).visibility = View.VISIBLE
                    findViewById<View>(R.id.view_total_amt_seperator).visibility = View.GONE
                }
            }
        }

        // The spotii section needs spotii groups in the cart. Only an IS_SPOTII extra explicitly
        // set to false hides it, while a missing extra keeps it.
        if (!cartData?.spotii.isNullOrEmpty()) {
            spotiiList = cartData?.spotii as ArrayList<Spotii>
            if (intent.hasExtra(Constants.IS_SPOTII) &&
                !intent.getBooleanExtra(Constants.IS_SPOTII, false)) {

                findViewById<TextView>(R.id.tvSpottiDisableMessage)?.visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.layout_pay_spotii).visibility = View.GONE
                findViewById<TextView>(R.id.tvKnowMoreSpotti)?.visibility = View.GONE
                findViewById<View>(R.id.lineView_2)?.visibility = View.GONE
            } else {
                findViewById<ConstraintLayout>(R.id.layout_head_name).setOnClickListener {
                    selectSpotiiPaymentOption()
                }
                // Re-reads the total so the spotii amount label matches the cart total.
                finalTotal = BookingSessionPojo.totalAmount
                findViewById<TextView>(R.id.txt_pay_amount).text = "AED ${Utils.priceFormate(Utils.getConvertPriceString(finalTotal))}"
                // The adapter's flag uses the total and promo rule without the instant-confirm
                // condition used for mIsSpotiiAvailable.
                spotiiPaymentAdapter =
                    SpotiiPaymentListAdapter(
                        this@PaymentOptions,
                        ((finalTotal >= 200) && BookingSessionPojo.promoCode.isNullOrEmpty())
                    )
                findViewById<RecyclerView>(R.id.list_pay_slots).setHasFixedSize(true)
                findViewById<RecyclerView>(R.id.list_pay_slots).layoutManager =
                    LinearLayoutManager(this@PaymentOptions, LinearLayoutManager.VERTICAL, false)

                monthlyData = ArrayList()
                biWeeklyData = ArrayList()
                noPayData = ArrayList()
                if (spotiiList.isNullOrEmpty() && spotiiList.size == 3) {
                    findViewById<ConstraintLayout>(R.id.layout_pay_options).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.layout_pay_slots).visibility = View.GONE
                } else {
                    // Groups are matched by title, ignoring case. Groups with any other title or
                    // with null data are skipped.
                    spotiiList.forEach {
                        if (it.title.equals("Monthly", ignoreCase = true)) {
                            if (it.data != null) monthlyData.addAll(it.data!!)
                        } else if (it.title.equals("Bi-weekly", ignoreCase = true)) {
                            if (it.data != null) biWeeklyData.addAll(it.data!!)
                        } else if (it.title.equals("No Pay Today", ignoreCase = true)) {
                            if (it.data != null) noPayData.addAll(it.data!!)
                        }
                    }
                    // A tab is hidden when its group has no slots.
                    findViewById<TextView>(R.id.txt_monthly).visibility = if (monthlyData.isEmpty()) View.GONE else View.VISIBLE
                    findViewById<TextView>(R.id.txt_biweekly).visibility = if (biWeeklyData.isEmpty()) View.GONE else View.VISIBLE
                    findViewById<TextView>(R.id.txt_no_pay).visibility = if (noPayData.isEmpty()) View.GONE else View.VISIBLE

                    findViewById<RecyclerView>(R.id.list_pay_slots).adapter = spotiiPaymentAdapter

                    // The first non-empty group, in the order monthly, bi-weekly, no pay, fills
                    // the list. Its tab is highlighted only when spotii is available.
                    when {
                        monthlyData.isNotEmpty() -> {
                            spotiiPaymentAdapter!!.setListData(monthlyData)
                            if (mIsSpotiiAvailable) findViewById<TextView>(R.id.txt_monthly).isSelected =
                                true
                            findViewById<TextView>(R.id.txt_biweekly).isSelected = false
                            findViewById<TextView>(R.id.txt_no_pay).isSelected = false
                        }

                        biWeeklyData.isNotEmpty() -> {
                            spotiiPaymentAdapter!!.setListData(biWeeklyData)
                            findViewById<TextView>(R.id.txt_monthly).isSelected = false
                            if (mIsSpotiiAvailable) findViewById<TextView>(R.id.txt_biweekly).isSelected =
                                true
                            findViewById<TextView>(R.id.txt_no_pay).isSelected = false
                        }

                        noPayData.isNotEmpty() -> {
                            spotiiPaymentAdapter!!.setListData(noPayData)
                            findViewById<TextView>(R.id.txt_monthly).isSelected = false
                            findViewById<TextView>(R.id.txt_biweekly).isSelected = false
                            if (mIsSpotiiAvailable) findViewById<TextView>(R.id.txt_no_pay).isSelected =
                                true
                        }
                    }
                    // Tapping a tab swaps the adapter's data, highlights that tab alone and
                    // selects spotii as the payment option.
                    findViewById<TextView>(R.id.txt_monthly).setOnClickListener {
                        spotiiPaymentAdapter!!.setListData(monthlyData)
                        findViewById<TextView>(R.id.txt_monthly).isSelected = true
                        findViewById<TextView>(R.id.txt_biweekly).isSelected = false
                        findViewById<TextView>(R.id.txt_no_pay).isSelected = false
                        selectSpotiiPaymentOption()
                    }
                    findViewById<TextView>(R.id.txt_biweekly).setOnClickListener {
                        spotiiPaymentAdapter!!.setListData(biWeeklyData)
                        findViewById<TextView>(R.id.txt_monthly).isSelected = false
                        findViewById<TextView>(R.id.txt_biweekly).isSelected = true
                        findViewById<TextView>(R.id.txt_no_pay).isSelected = false
                        selectSpotiiPaymentOption()
                    }
                    findViewById<TextView>(R.id.txt_no_pay).setOnClickListener {
                        spotiiPaymentAdapter!!.setListData(noPayData)
                        findViewById<TextView>(R.id.txt_monthly).isSelected = false
                        findViewById<TextView>(R.id.txt_biweekly).isSelected = false
                        findViewById<TextView>(R.id.txt_no_pay).isSelected = true
                        selectSpotiiPaymentOption()
                    }
                }
                // Runs after the tabs are wired so that disabling can grey out and lock each tab.
                if (!mIsSpotiiAvailable) disableSpotiiOption() else enableSpotiiOption()
            }
        } else {
            findViewById<ConstraintLayout>(R.id.layout_pay_spotii).visibility = View.GONE
            findViewById<TextView>(R.id.tvSpottiDisableMessage)?.visibility = View.GONE
            findViewById<TextView>(R.id.tvKnowMoreSpotti)?.visibility = View.GONE
            findViewById<View>(R.id.lineView_2)?.visibility = View.GONE
        }
    }

    /**
     * Restores full opacity and clickability of the section and all three tabs, with spotii shown
     * as available but not selected.
     */
    private fun enableSpotiiOption() {
        findViewById<ConstraintLayout>(R.id.layout_pay_spotii).apply {
            isClickable = true
            isEnabled = true
            alpha = 1.0f
        }
        findViewById<ConstraintLayout>(R.id.layout_head_name).apply {
            isClickable = true
            isEnabled = true
        }
        findViewById<TextView>(R.id.tvSpottiDisableMessage).visibility = View.GONE

        findViewById<ConstraintLayout>(R.id.layout_pay_spotii).background = ContextCompat.getDrawable(baseContext, R.drawable.bg_payment_type_unselect)
        findViewById<TextView>(R.id.txt_desc_1)?.setBackground(ContextCompat.getDrawable(baseContext, R.drawable.top_curve))
        findViewById<ImageView>(R.id.ivSpottiSelect).setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp)
        findViewById<ImageView>(R.id.ivSpottiIcon).setImageResource(R.mipmap.ic_spotii_enable)
        
        findViewById<TextView>(R.id.txt_monthly).background = ContextCompat.getDrawable(baseContext, R.drawable.bckg_red_selector)
        findViewById<TextView>(R.id.txt_monthly).apply {
            isClickable = true
            isEnabled = true
            alpha = 1.0f
        }
        findViewById<TextView>(R.id.txt_biweekly).background = ContextCompat.getDrawable(baseContext, R.drawable.bckg_red_selector)
        findViewById<TextView>(R.id.txt_biweekly).apply {
            isClickable = true
            isEnabled = true
            alpha = 1.0f
        }
        findViewById<TextView>(R.id.txt_no_pay).background = ContextCompat.getDrawable(baseContext, R.drawable.bckg_red_selector)
        findViewById<TextView>(R.id.txt_no_pay).apply {
            isClickable = true
            isEnabled = true
            alpha = 1.0f
        }
    }

    /**
     * Greys the section to 0.4 alpha and blocks clicks on it and on each tab. The reason message
     * is then shown.
     */
    private fun disableSpotiiOption() {
        deselectSpotiiOption()
        findViewById<ConstraintLayout>(R.id.layout_head_name).apply {
            isClickable = false
            isEnabled = false
        }
        findViewById<ConstraintLayout>(R.id.layout_pay_spotii).apply {
            isClickable = false
            isEnabled = false
            alpha = 0.4f
        }
        findViewById<ConstraintLayout>(R.id.layout_pay_spotii).background = ContextCompat.getDrawable(baseContext, R.drawable.bg_payment_type_unselect)
        findViewById<TextView>(R.id.txt_desc_1)?.setBackground(ContextCompat.getDrawable(baseContext, R.drawable.top_curve))
        findViewById<ImageView>(R.id.ivSpottiSelect).setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp)
        findViewById<ImageView>(R.id.ivSpottiIcon).setImageResource(R.mipmap.ic_spotti_disable)

        findViewById<TextView>(R.id.txt_monthly).background = ContextCompat.getDrawable(baseContext, R.drawable.bg_disable_spotti)
        findViewById<TextView>(R.id.txt_monthly).apply {
            isClickable = false
            isEnabled = false
            alpha = 0.4f
        }
        findViewById<TextView>(R.id.txt_biweekly).background = ContextCompat.getDrawable(baseContext, R.drawable.bg_disable_spotti)
        findViewById<TextView>(R.id.txt_biweekly).apply {
            isClickable = false
            isEnabled = false
            alpha = 0.4f
        }
        findViewById<TextView>(R.id.txt_no_pay).background = ContextCompat.getDrawable(baseContext, R.drawable.bg_disable_spotti)
        findViewById<TextView>(R.id.txt_no_pay).apply {
            isClickable = false
            isEnabled = false
            alpha = 0.4f
        }
        findViewById<TextView>(R.id.tvSpottiDisableMessage)?.visibility = View.VISIBLE

        // Marks the tab that would have been the default, using the same precedence as
        // setUpSpotiiPaymentUI. The no pay tab is marked when neither of the others has data.
        when {
            monthlyData.isNotEmpty() -> {
                findViewById<TextView>(R.id.txt_monthly).background = ContextCompat.getDrawable(baseContext, R.drawable.disable_spotti_selected)
            }
            biWeeklyData.isNotEmpty() -> {
                findViewById<TextView>(R.id.txt_biweekly).background = ContextCompat.getDrawable(baseContext, R.drawable.disable_spotti_selected)
            }
            else -> {
                findViewById<TextView>(R.id.txt_no_pay).background = ContextCompat.getDrawable(baseContext, R.drawable.disable_spotti_selected)
            }
        }
    }

    /**
     * Resets only the look of the spotii section. selectedPaymentOption is left unchanged.
     */
    private fun deselectSpotiiOption() {
        findViewById<ConstraintLayout>(R.id.layout_pay_spotii).background = ContextCompat.getDrawable(baseContext, R.drawable.bg_payment_type_unselect)
        findViewById<TextView>(R.id.txt_desc_1)?.setBackground(ContextCompat.getDrawable(baseContext, R.drawable.top_curve))
        findViewById<ImageView>(R.id.ivSpottiSelect).setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp)
    }

    /**
     * Makes spotii the only selection: both card flags and rows are cleared, pay at salon is
     * unselected and the button shows Pay Now.
     */
    private fun selectSpotiiPaymentOption() {
        selectedPaymentOption = PAYMENT_OPTION.PAY_BY_SPOTII
        deselectPayOnlineOption()
        deselectPayAtSalonOption()
        findViewById<Button>(R.id.buttonPayment).visibility = View.VISIBLE
        findViewById<Button>(R.id.buttonPayment)?.text = getString(R.string.pay_now)
        findViewById<ConstraintLayout>(R.id.layout_pay_spotii).background = ContextCompat.getDrawable(baseContext, R.drawable.bg_payment_spotii_select)
        findViewById<TextView>(R.id.txt_desc_1)?.setBackground(ContextCompat.getDrawable(baseContext, R.drawable.top_oral_curve))
        findViewById<ImageView>(R.id.ivSpottiSelect).setImageResource(R.drawable.ic_radiobutton_selected)
    }

    /**
     * Clears both card flags and unselects every row. The adapter redraws so the radio marks
     * disappear.
     */
    private fun deselectPayOnlineOption() {
        isCardSelect = false
        isNewCardSelect = false
        cardDataList.forEach {
            it.setSelected(false)
        }
        savedCardAdaptor?.notifyDataSetChanged()
    }

    /**
     * Unselects pay at salon first, then locks it. Its isClickable value becomes false, and
     * deselectPayAtSalonOption checks it so later calls keep the disabled background.
     */
    private fun disablePayAtSalonOption() {
        deselectPayAtSalonOption()
        findViewById<ConstraintLayout>(R.id.clPayAtSalon)?.background = ContextCompat.getDrawable(baseContext, R.drawable.bg_disable_spotti)
        findViewById<ConstraintLayout>(R.id.clPayAtSalon)?.isClickable = false
        findViewById<ConstraintLayout>(R.id.clPayAtSalon)?.isEnabled = false
        findViewById<ConstraintLayout>(R.id.clPayAtSalon)?.alpha = 0.5f
        findViewById<TextView>(R.id.tvAtSalon)?.alpha = 0.5f
        findViewById<TextView>(R.id.tvPayAtSalomDisableMessage)?.visibility = View.VISIBLE
    }

    /**
     * Also clears transactionRefNumber and selectedTypeCash, so moving to spotii drops any
     * saved-card reference and the cash payment type.
     */
    private fun deselectPayAtSalonOption() {
        transactionRefNumber = ""
        if (findViewById<ConstraintLayout>(R.id.clPayAtSalon)?.isClickable == true)
            findViewById<ConstraintLayout>(R.id.clPayAtSalon)?.background = ContextCompat.getDrawable(baseContext, R.drawable.bg_payment_type_unselect)
        findViewById<ImageView>(R.id.ivAtSalonSelect)?.tag = false
        findViewById<ImageView>(R.id.ivAtSalonSelect)?.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp)
        Constants.selectedTypeCash = false
    }

    /**
     * Builds the initial list from only the header and newCard, before saved cards arrive. The
     * adapter receives a copy with duplicates removed by card number.
     */
    private fun setUpCardPaymentUI() {
        cardDataList.clear()
        cardDataList.add(CardData().apply {
            setCardNo("Pay using debit / credit card")
        })
        cardDataList.add(newCard)
        savedCardAdaptor = SavedCardAdaptor(this, ArrayList(cardDataList.distinctBy { it.getCardNo() }))
        savedCardAdaptor?.onClick(this@PaymentOptions)
        findViewById<RecyclerView>(R.id.savedCard)?.adapter = savedCardAdaptor
        findViewById<RecyclerView>(R.id.savedCard)?.visibility = View.VISIBLE
        // The divider is hidden while the pay-at-salon section is visible.
        if (findViewById<ConstraintLayout>(R.id.clPayAtSalon)?.visibility == View.VISIBLE) findViewById<View>(R.id.lineView_1)?.visibility = View.GONE
    }

    /**
     * Uses the same bottom-anchored dialog layout as knowMoreSpottiDialog and lists
     * salonBankInstallments.
     */
    private fun showBottomSheetForBankInstallments() {
        val alertDialog = AlertDialog.Builder(this@PaymentOptions)
        val inflater = LayoutInflater.from(this@PaymentOptions)
        val customView = inflater.inflate(R.layout.layout_bank_installment, null)
        alertDialog.setView(customView)
        val mBottomSheetDialog = alertDialog.create()
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val mWindow: Window = mBottomSheetDialog.window!!
        val wmlp = mWindow.attributes
        mWindow.setWindowAnimations(R.style.DialogAnimation)
        mWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        wmlp.gravity = Gravity.TOP
        val d = resources.displayMetrics
        val percentHeight = 0.8f
        wmlp.y = (d.heightPixels * percentHeight).toInt()
        val txtClose = customView.findViewById<TextView>(R.id.txt_close)
        val mRecyclerView = customView.findViewById<RecyclerView>(R.id.list_bank_installment)
        val mVerticalLayout = LinearLayoutManager(this@PaymentOptions)
        mRecyclerView.layoutManager = mVerticalLayout
        val installmentAdaptor = BankListAdaptor(salonBankInstallments, this@PaymentOptions)
        mRecyclerView.adapter = installmentAdaptor
        txtClose.setOnClickListener { mBottomSheetDialog.dismiss() }
        if (mBottomSheetDialog.window != null && !mBottomSheetDialog.isShowing) {
            mBottomSheetDialog.show()
        }
    }

    /**
     * The dialog cannot be cancelled, so the user has to answer Yes or No. The answer is stored
     * for generateBooking and sent to the server. The isFinishing check avoids showing a dialog on
     * a closing activity.
     */
    private fun showAlertIfUserVisitingFirstTime(){
        val mDialog = AlertDialog.Builder(this)
        val inflater: LayoutInflater = layoutInflater
        val dialogView: View = inflater.inflate(R.layout.dialog_price_change, null)
        mDialog.setView(dialogView)
        val alertDialog = mDialog.create()
        alertDialog.setCancelable(false)

        val mUsername =
            getString(R.string.first_visit_alert, username, BookingSessionPojo.salonName)
        dialogView.findViewById<TextView>(R.id.msg).text = mUsername

        dialogView.findViewById<RelativeLayout>(R.id.rlOkay).visibility = View.GONE
        dialogView.findViewById<LinearLayout>(R.id.linBottomOptions).visibility = View.VISIBLE
        dialogView.findViewById<TextView>(R.id.txtYes).setOnClickListener{
            isFirstVisit = "Yes"
            alertDialog.dismiss()
            updateIfUserVisitedThisSalonSpaOrClinicForFirstTime("Yes")
        }
        dialogView.findViewById<TextView>(R.id.txtNo).setOnClickListener{
            isFirstVisit = "No"
            alertDialog.dismiss()
            updateIfUserVisitedThisSalonSpaOrClinicForFirstTime("No")
        }

        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (!this.isFinishing) {
            if (!alertDialog.isShowing) {
                alertDialog.show()
            }
        }
    }

    /**
     * Posts the answer with the user id and cart id. The response returns as
     * "v0.1/update/newuser", and a JSON failure sends an empty body.
     */
    private fun updateIfUserVisitedThisSalonSpaOrClinicForFirstTime(isFirstVisit:String) {
        showHood()
        val requestBody = try {
            val requestPayload = JSONObject()
            requestPayload.apply {
                put("newuser", isFirstVisit)
                put("userId", pref.getStringValue("userid"))
                put("cartId", BookingSessionPojo.cartId)
            }
            val payload: String = requestPayload.toString()
            payload
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        httprequest?.updateIfUserIsVisitingForFirstTime(TAG, requestBody)
    }
}
