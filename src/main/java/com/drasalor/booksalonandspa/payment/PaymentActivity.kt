/*
 * Runs the booking review screen: it shows the cart held in the shared BookingSessionPojo state,
 * lets the user apply or remove a promo code or gift code, choose a hair length and add a note,
 * and then either confirms the booking directly or opens the payment options screen. Server calls
 * go through HTTPRequests with this activity as the IHttpresponse callback, so every reply comes
 * back into httpResponse keyed by its endpoint name. Most successful replies pass the returned
 * cart to updateCartData, which rewrites BookingSessionPojo and CartConstant and redraws the
 * screen. A CountDownTimer limits how long the cart stays reserved; when it runs out, removal
 * requests go out for any applied codes and the screen closes. Checkout is a chain in which each
 * step starts from the previous reply: the note is saved, then a first-visit check runs when the
 * total is below 1, then the booking is confirmed.
 */
package com.drasalor.booksalonandspa.payment

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.api.endpoints.RetroEndPoints
import com.drasalor.booksalonandspa.api.model.bookingstatusmodel.BookingStatusPojo
import com.drasalor.booksalonandspa.api.model.proftimepojo.Datum as Time
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo
import com.drasalor.booksalonandspa.api.model.selectprofessional.Datum as Datum_Professional
import com.drasalor.booksalonandspa.api.model.servicelistmodel.Datum
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse
import com.drasalor.booksalonandspa.app.BaseActivity
import com.drasalor.booksalonandspa.callbacks.DialogListener
import com.drasalor.booksalonandspa.callbacks.OnRecyclerItemClickListener
import com.drasalor.booksalonandspa.cart.CartActivity
import com.drasalor.booksalonandspa.cart.CartServiceAdaptor
import com.drasalor.booksalonandspa.promocode.adapter.PromoCodeAdapter
import com.drasalor.booksalonandspa.promocode.model.PromoCodeResponse
import com.drasalor.booksalonandspa.search.model.CartData
import com.drasalor.booksalonandspa.search.model.CartModel
import com.drasalor.booksalonandspa.search.model.FilterModel
import com.drasalor.booksalonandspa.ui.activity.AnimatedClass
import com.drasalor.booksalonandspa.ui.activity.BookingConfirmed
import com.drasalor.booksalonandspa.ui.activity.LoginAlert
import com.drasalor.booksalonandspa.ui.activity.PaymentOptions
import com.drasalor.booksalonandspa.ui.activity.packages.model.PackageDetailResponse
import com.drasalor.booksalonandspa.utill.AppsFlyerEvent
import com.drasalor.booksalonandspa.utill.CartConstant
import com.drasalor.booksalonandspa.utill.Constants
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent
import com.drasalor.booksalonandspa.utill.GlideLoader
import com.drasalor.booksalonandspa.utill.TimeFormate
import com.drasalor.booksalonandspa.utill.Utils
import com.drasalor.booksalonandspa.utill.logger.Logger

import io.github.inflationx.viewpump.ViewPumpContextWrapper

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import kotlin.math.abs

import org.json.JSONObject

class PaymentActivity : BaseActivity(), IHttpresponse, CartServiceAdaptor.OnSelectHearType, DialogListener {

    /**
     * Review list adapter, built anew by setCartData each time the service list is redrawn.
     */
    var adapter : PaymentReviewAdapter? = null
    /**
     * Set to true just before the screen finishes because setCartData found no services.
     */
    var cartEmpty : Boolean =  false
    var httprequest: HTTPRequests? = null
    /**
     * Working copy of BookingSessionPojo.l_serviceselected. The review adapter, the hair-length
     * price sums and expressHairLength (which reads the first item's start time) all read from it.
     */
    var l_services : ArrayList<Datum> = ArrayList()
    /**
     * Last login response parsed by getLoginData. It stays null until a parse succeeds, and the
     * analytics calls and the first-visit check depend on it.
     */
    private var pojo: RegisterPojo? = null
    /**
     * Starts as "AED" and is replaced by BookingSessionPojo.currency only inside the branch of
     * init that shows the distance, so with no distance shown the default stays on the price
     * labels.
     */
    private var currency : String = "AED"
    /**
     * Copied from BookingSessionPojo.BOOKING_TYPE in init and written back in updateCartData.
     * onSelectService uses it to pick the express or the standard hair-length endpoint.
     */
    private var bookingType: String = ""
    var countDownTimer: CountDownTimer? = null
    var afterLogin : Boolean = false
    /**
     * Most recent cart, taken from the SELECTED_CART extra or a server reply.
     * proceedToPaymentScreen forwards it and its bank_emis list to PaymentOptions.
     */
    private var updatedCartData: CartData? = null
    /**
     * Set once a hair-length update request has been sent. The parameter of the same name in
     * updateCartData shadows this field inside that method.
     */
    private var isHairLengthUpdate: Boolean = false
    /**
     * Read from the intent. When true, back navigation does not reopen CartActivity, and the
     * add-more-services result carries IS_CART_ABANDONED as false.
     */
    private var isSkipCartFlow: Boolean = false
    /**
     * Gates the return to the salon screen when the temporary-professional delete reply arrives.
     * addServices sets it to true when there are no codes to remove; otherwise it becomes true
     * when a code removal reply comes back.
     */
    private var isOfferAPIResponse: Boolean = false

    private var availablePromoCodeAdapter: PromoCodeAdapter? = null
    /**
     * The adapter keeps this list object, so the promo-list reply clears and refills it in place
     * instead of assigning a new list.
     */
    private var availablePromoCodeDataList = ArrayList<PromoCodeResponse.PromoCodeItem>()
    private var isPromoListVisible: Boolean = false
    /**
     * Holds "Yes" or "No" once the user answers the first-visit dialog. generateBooking sends it
     * as newuser only when it is non-empty.
     */
    private var isFirstVisit: String = ""
    private var askIfFirstVisit: Boolean = false
    /**
     * Full name built in getLoginData, shown in the first-visit question.
     */
    private var username: String = ""

    /**
     * Setup order matters: init must create httprequest before any request is sent, and the promo
     * adapter must exist before getPromoCodeList so that its reply has an adapter to notify.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)
        // Cleared on every open. It is set to true again only when a service removal reply arrives
        // in httpResponse.
        Constants.IS_SERVICE_DELETE = false
        TAG = PaymentActivity::class.java.simpleName
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        )
        val intent = intent
        // Read before init so that later back navigation and the add-more result see the right
        // flag.
        if (intent != null && intent.hasExtra("isSkipCartFlow")) {
            isSkipCartFlow = intent.getBooleanExtra("isSkipCartFlow", false)
        }
        init()
        setListener()
        setPromoListAdapter()
        getPromoCodeList()
        // Starts with the available promo list collapsed and the arrow pointing down.
        hideShowPromoCodeList(false)

        // When the session has no usable booking date, the user gets a non-cancelable alert tagged
        // EVENT_INVALID_DATE. Its positive answer reaches eventClickListener, which sets result
        // 5005 and closes the screen.
        if(isBookingDateEmpty()) {
            Utils.showMessageAlert(
                this, "",
                getString(R.string.invalid_booking_date),
                getString(R.string.ok), getString(R.string.no),
                false, "EVENT_INVALID_DATE", this
            )
        }
    }

    /**
     * Wraps the base context with ViewPump so that views inflated for this screen pass through its
     * interceptors.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    private fun init() {
        // The note is limited to 200 characters by an input filter; typing past that is dropped.
        val maxLength = 200
        findViewById<EditText>(R.id.etNote).filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        // Lets a long note scroll inside the scrolling page. While the field can scroll either
        // way, the parent is told not to steal the gesture, and it is released again on ACTION_UP.
        // Returning false leaves normal handling (cursor, typing) to the EditText.
        findViewById<EditText>(R.id.etNote).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (findViewById<EditText>(R.id.etNote).canScrollVertically(1) || findViewById<EditText>(
                        R.id.etNote
                    ).canScrollVertically(-1)
                ) {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    if (event.action == MotionEvent.ACTION_UP) {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
                return false
            }
        })
        cartEmpty = false
        // Every request in this class goes through this object with a safe call, so a request made
        // before this line would be skipped silently.
        httprequest = HTTPRequests(this)
        val tv: TextView? = findViewById(R.id.tvTitle)
        tv?.setText(getString(R.string.payment_review))

        // Promo codes are forced to upper case as they are typed.
        findViewById<EditText>(R.id.etPromoCode).filters = arrayOf<InputFilter>(InputFilter.AllCaps())
        setIsNoteVisible()

        // Any exception while reading session values stops the header setup here but does not stop
        // the cart setup below.
        try {
            val tvSalonName: TextView? = findViewById(R.id.tvSalonName)
            tvSalonName?.setText(
                BookingSessionPojo.salonName
            )

            bookingType = BookingSessionPojo.BOOKING_TYPE
            if (bookingType.equals(Constants.EXPRESS_BOOKING_TYPE, ignoreCase = true)) {
            }
            // The distance is shown only when it is non-empty and, after trimming, is not the "not
            // available" string in any letter case.
            if (BookingSessionPojo.distance
                    .isNotEmpty() && !BookingSessionPojo.distance
                    .trim { it <= ' ' }.equals(getString(R.string.not_available), ignoreCase = true)
            ) {
                val tvDistance: TextView? = findViewById(R.id.tvDistance)
                tvDistance?.setText(
                    BookingSessionPojo.distance + " away"
                )
                currency = BookingSessionPojo.currency
                val tvd: TextView? = findViewById(R.id.tvDistance)
                tvd?.visibility = View.VISIBLE
            }
            GlideLoader.imageLoadingCenterCrop(
                this@PaymentActivity,
                BookingSessionPojo.image,
                findViewById<ImageView>(R.id.salonImage)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // setCartData may call finish when the cart is empty; init still goes on to read the
        // intent extra below.
        afterLogin = true
        setCartData()

        // The cart passed in by the caller becomes updatedCartData, so it can be forwarded to the
        // payment options screen before any server reply replaces it.
        if (intent.hasExtra(Constants.SELECTED_CART)) {
            updatedCartData = intent.extras?.getSerializable(Constants.SELECTED_CART) as CartData
        }
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            onBackPressed()
        }

        // Needs non-blank input. With no stored userid the user is sent to the login screen
        // (request 5001); with a parsable login the typed code is checked against the current cart
        // total, with an empty promo id and the default empty promo type.
        findViewById<TextView>(R.id.tvPromoApply)?.setOnClickListener {
            if (findViewById<EditText>(R.id.etPromoCode)?.text.toString().trim { it <= ' ' }
                    .length > 0) {
                this@PaymentActivity.hideSoftKeyboard()

                // An empty stored userid is the logged-out state throughout this screen.
                if (pref.getStringValue("userid").equals("", ignoreCase = true)) {
                    val loginAlert = Intent(applicationContext, LoginAlert::class.java)
                    loginAlert.putExtra("from", "review")
                    startActivityForResult(loginAlert, 5001)
                } else if (getLoginData() != null) {
                    applyPromoCode(
                        "",
                        findViewById<EditText>(R.id.etPromoCode)?.text.toString(),
                        BookingSessionPojo.cartTotal.toString()
                    )
                }
            } else {
                showToast(getString(R.string.empty_promo_code))
            }
        }


        // Only asks for confirmation when a promo code is applied and the device is online; the
        // YES answer reaches eventClickListener as EVENT_PROMO, which calls removePromoCode.
        findViewById<ImageView>(R.id.ivRemovePromo)?.setOnClickListener {
            Log.d("Promoc-->", BookingSessionPojo.promoCode)
            if (BookingSessionPojo.promoCode
                    .isNotEmpty() && isInternetConnected()
            ) {
                Utils.showMessageAlert(
                    this@PaymentActivity,
                    "",
                    getString(R.string.alert_remove_promo),
                    getString(R.string.yes),
                    getString(R.string.no),
                    true,
                    "EVENT_PROMO",
                    this
                )
            }
        }

        // Same confirm-then-remove pattern as for the promo code, tagged EVENT_GIFT and ending in
        // removeGiftCode.
        findViewById<ImageView>(R.id.ivRemoveGift).setOnClickListener {
            if (BookingSessionPojo.offerCode
                    .isNotEmpty() && isInternetConnected()
            ) {
                Utils.showMessageAlert(
                    this@PaymentActivity,
                    "",
                    getString(R.string.alert_remove_gift),
                    getString(R.string.yes),
                    getString(R.string.no),
                    true,
                    "EVENT_GIFT",
                    this
                )
            }
        }

        findViewById<TextView>(R.id.tvGiftApply)?.setOnClickListener {

            // The same button acts as Close or Apply depending on the label that the gift-code
            // watcher below last set.
            val btnApply = findViewById<TextView>(R.id.tvGiftApply)
            // Close button
            if (btnApply.text == getString(R.string.close)) {
                updateGiftCarUI()
            } else {
                // Apply button
                if (findViewById<EditText>(R.id.etGiftCode)?.text.toString().length > 0 && isInternetConnected()) {
                    // The reply arrives in httpResponse under "checkgiftvouchers".
                    isGiftCodeExist(findViewById<EditText>(R.id.etGiftCode).text.toString())
                }
            }
        }

        // Tapping the gift-code question hides it and opens an empty code input in its place.
        findViewById<TextView>(R.id.txt_gift_code_ques)?.setOnClickListener {
            it.visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.clGiftCode).visibility = View.VISIBLE
            findViewById<EditText>(R.id.etGiftCode).setText("")

        }

        findViewById<TextView>(R.id.tvAddMoreService)?.setOnClickListener { addServices() }
        findViewById<ImageView>(R.id.ivAdd)?.setOnClickListener {
            addServices()

        }
        findViewById<EditText>(R.id.etGiftCode)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i2: Int,
                i3: Int
            ) { //Nothing to do here..
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                //Nothing to do here..
            }

            // Fewer than 3 characters turns the button into Close, 3 or more into Apply. For
            // example, "AB" shows Close and "ABC" shows Apply.
            override fun afterTextChanged(editable: Editable) {
                val editText = findViewById<EditText>(R.id.etGiftCode)
                if (Utils.getTextLength(editText) < 3) {
                    val tvGiftApply = findViewById<TextView>(R.id.tvGiftApply)
                    tvGiftApply?.text = getString(R.string.close)
                } else {
                    val tvGiftApply = findViewById<TextView>(R.id.tvGiftApply)
                    tvGiftApply?.text = getString(R.string.apply)
                }
            }
        })
        findViewById<EditText>(R.id.etPromoCode)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i2: Int,
                i3: Int
            ) { //Nothing to do here..
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                //Nothing to do here..
            }

            // The promo apply button is disabled and shown at half opacity below 3 characters,
            // using the same threshold as the gift field.
            override fun afterTextChanged(editable: Editable) {
                val editText = findViewById<EditText>(R.id.etPromoCode)
                if (Utils.getTextLength(editText) < 3) {
                    val tvPromoApply = findViewById<TextView>(R.id.tvPromoApply)
                    tvPromoApply?.isEnabled = false
                    tvPromoApply?.isClickable = false
                    tvPromoApply?.alpha = 0.5f
                } else {
                    val tvPromoApply = findViewById<TextView>(R.id.tvPromoApply)
                    tvPromoApply?.isClickable = true
                    tvPromoApply?.isEnabled = true
                    tvPromoApply?.alpha = 1f
                }
            }
        })

        // force uppercase for the input while enterring the gift card code
        findViewById<EditText>(R.id.etGiftCode).filters = arrayOf<InputFilter>(InputFilter.AllCaps())

        // Logs the tap, then needs both a stored userid and a non-blank saved card token. Without
        // both, the stored login is cleared and the login screen opens (request 5001). With a gift
        // code applied, the user must confirm in msgDIalog before the booking task starts.
        findViewById<Button>(R.id.buttonPayment)?.setOnClickListener {
            common("Continue_payment_button")

            if (!pref.getStringValue("userid").equals(
                    "",
                    ignoreCase = true
                ) && !pref.getStringValue(Constants.SAVE_CARD_TOKEN).isNullOrBlank()
            ) {
                if (getLoginData() != null) {
                    if (BookingSessionPojo.offerCode
                            .isNotEmpty()
                    ) {
                        msgDIalog(getString(R.string.giftapplyonce))
                    } else {
                        startBookingTask()
                    }

                } else {
                    // A login that cannot be parsed is discarded. The message dialog's OK button
                    // then opens the login screen.
                    pref.saveStringValue("loginres", "")
                    displayMsg(getString(R.string.alert_something_wrong))
                }
            } else {
                try {
                    pref.saveStringValue("userid", "")
                    pref.saveStringValue("loginres", "")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val loginAlert = Intent(applicationContext, LoginAlert::class.java)
                Constants.offerNoApply = false
                loginAlert.putExtra("from", "review")
                startActivityForResult(loginAlert, 5001)
            }
        }

        // The promo list can be opened or closed only while no promo code is applied. A logged-out
        // user is sent to login instead.
        findViewById<ConstraintLayout>(R.id.clSelectPromo)?.setOnClickListener {
            if(BookingSessionPojo.promoCode.isEmpty()) {
                if (pref.getStringValue("userid").equals("", ignoreCase = true)) {
                    val loginAlert = Intent(applicationContext, LoginAlert::class.java)
                    loginAlert.putExtra("from", "review")
                    startActivityForResult(loginAlert, 5001)
                } else if (getLoginData() != null) {
                    hideShowPromoCodeList(!isPromoListVisible)
                }
            }
        }
    }

    /**
     * A non-empty note is wrapped with the intent's cart_id and saved first. In that case the
     * booking continues only from the "v0.1/save/booking/note" reply, which calls
     * continueWithBookingTask. If building the JSON throws, the payload stays empty and the flow
     * goes on without the note.
     */
    private fun startBookingTask() {

        var strNoteInput = ""
        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.etNote).text.toString())) {
            try {
                val parent = JSONObject()
                parent.put("cart_id", intent.getStringExtra("cart_id"))
                parent.put("note", findViewById<EditText>(R.id.etNote).text.toString())
                strNoteInput = parent.toString()
                Log.d("Note-Payload", strNoteInput)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (!TextUtils.isEmpty(strNoteInput)) {
            httprequest?.addNoteToBooking(TAG, strNoteInput)
        } else {
            continueWithBookingTask()
        }

    }

    /**
     * Totals below 1 skip the payment screen and go through the first-visit check, which can lead
     * to a direct booking. For example, 0.5 takes the check path and 1.0 opens the payment
     * options.
     */
    private fun continueWithBookingTask() {
        if (BookingSessionPojo.totalAmount < 1) {
            checkIfUserVisitedThisSalonSpaOrClinicForFirstTime()
        } else {
            proceedToPaymentScreen()
        }
    }

    /**
     * Reached only from the first-visit replies. Any total below 1 is confirmed as a cash booking,
     * and a zero or negative total is first set to 0.0; for example, -2 becomes 0.0, while 0.4 is
     * sent unchanged. A total of 1 or more does nothing here.
     */
    private fun continueWithDirectBooking() {
        if (BookingSessionPojo.totalAmount <= 0) {
            Constants.selectedTypeCash = true
            BookingSessionPojo.totalAmount = 0.0
            if (Utils.isInternetAvilable(this))
            {
                showHood()
                httprequest?.confirmBooking(TAG, generateBooking())
            }
            else
            {
                showToast(getString(R.string.no_internet))
            }
        }
        else if (BookingSessionPojo.totalAmount < 1) {
            Constants.selectedTypeCash = true
            if (Utils.isInternetAvilable(this))
            {
                showHood()
                httprequest?.confirmBooking(TAG, generateBooking())
            }
            else
            {
                showToast(getString(R.string.no_internet))
            }
        }
    }

    /**
     * Payment type starts as cash and is switched to online when a gift code or a promo code is
     * applied. The EMI list is attached only when it has entries.
     */
    private fun proceedToPaymentScreen() {
        val intent = Intent(applicationContext, PaymentOptions::class.java)
        Constants.selectedTypeCash = true
        if (updatedCartData != null) {
            intent.putExtra(Constants.SELECTED_CART, updatedCartData as Serializable)
        }
        val bankEMIs = updatedCartData?.bank_emis
        if (bankEMIs != null && bankEMIs.size > 0) {
            intent.putExtra("bank_installment", bankEMIs)
        }
        if (BookingSessionPojo.offerCode.isNotEmpty()) {
            Constants.selectedTypeCash = false
        }else if(BookingSessionPojo.promoCode.isNotEmpty()){
            Constants.selectedTypeCash = false
        }
        startActivity(intent)
    }

    /**
     * The hair-length row is hidden when no length is stored or hair length does not apply. The
     * EXTRA_LONG constant is shown as "Extra Long", and other values are shown as stored.
     */
    private fun setHairLength() {
        if (BookingSessionPojo.hairlength == null || BookingSessionPojo.hairlength.length == 0 || !BookingSessionPojo.isHairVisible) {
            findViewById<TextView>(R.id.tvHairLength)?.visibility = View.GONE
            findViewById<TextView>(R.id.txtHairLength)?.visibility = View.GONE
        } else {
            if (BookingSessionPojo.hairlength == Constants.EXTRA_LONG) {
                findViewById<TextView>(R.id.txtHairLength)?.text = "Extra Long"
            } else {
                findViewById<TextView>(R.id.txtHairLength)?.text =
                    BookingSessionPojo.hairlength
            }
            findViewById<TextView>(R.id.tvHairLength)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.txtHairLength)?.visibility = View.VISIBLE
        }
    }

    /**
     * getLoginData refreshes pojo and username. When the cart timer has already run out, codes are
     * removed, prices reset and finish is called, but finish does not return, so the rest of this
     * method still runs.
     */
    override fun onResume() {
        super.onResume()
        getLoginData()
        if (BookingSessionPojo.timerComplete) {
            removeGiftCode()
            removePromoCode()
            resetServiceOfferList()
            afterLogin = true
            finish()
        }
        if (!Constants.isTimerPause) setScreenTimer()
        // One-shot flag set elsewhere; it is cleared here and triggers a single promo list
        // refresh.
        if(Constants.isFromMe){
            Constants.isFromMe =false
            getPromoCodeList()
        }

        if (BookingSessionPojo.isHairVisible) {
            setHairLength()
            updateHairLength()
        } else {
            findViewById<TextView>(R.id.tvHairLength)?.visibility = View.GONE
            findViewById<TextView>(R.id.txtHairLength)?.visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvHairLength)?.visibility = View.GONE
        }
    }

    /**
     * Each back press lowers SERVICE_COUNT by one, stops the timer and sends removal requests for
     * any applied codes. Express bookings set result 5004. When the screen was opened with
     * "openFrom", the temporary professional and the whole cart are removed, and CartActivity is
     * reopened unless the skip-cart flow is active.
     */
    override fun onBackPressed() {
        Constants.SERVICE_COUNT = Constants.SERVICE_COUNT - 1
        Constants.SERVICE_COUNT = Constants.SERVICE_COUNT
        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }
        removeGiftCode()
        removePromoCode()

        if (BookingSessionPojo.BOOKING_TYPE
                .equals(Constants.EXPRESS_BOOKING_TYPE, ignoreCase = true)) {
            setResult(5004)
        }

        if (intent.hasExtra("openFrom")) {
            deleteTempProf()
            removeAll()
            if (!isSkipCartFlow) {
                val intent = Intent(baseContext, CartActivity::class.java)
                intent.putExtra("cart_id", BookingSessionPojo.cartId)
                startActivity(intent)
            }
        }
        super.onBackPressed()
    }

    /**
     * Empties the whole server cart for this device. The reply comes back through the shared
     * removal branch of httpResponse.
     */
    fun removeAll() {
        try {
            showHood()
            var strInput = ""
            val objReason = JSONObject()
            objReason.put("cartId", BookingSessionPojo.cartId)
            objReason.put("deviceId", pref.getStringValue("token"))
            objReason.put("lat", Constants.lat)
            objReason.put("lng", Constants.lng)
            strInput = objReason.toString()
            Log.d("Api-input-->", strInput)
            httprequest?.callAPI(TAG, strInput, "v0.1/remove/everything/cart")
        } catch (e: Exception) {
            Logger.i(TAG, e.toString())
        }
    }

    /**
     * Redraws the list from the session services. The date is shown as a weekday, day, month name
     * and year when it parses as yyyy-MM-dd; a parse failure leaves the label as it was. An empty
     * list clears the stored cart state, returns RESULT_OK and closes the screen.
     */
    private fun setCartData() {
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            l_services.clear()
            l_services.addAll(BookingSessionPojo.l_serviceselected)
            try {
                val date: Date = sdf.parse(BookingSessionPojo.bookingDate)!!
                val sdf1 = SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.US)
                findViewById<TextView>(R.id.tvBookingDate)?.text = sdf1.format(date)
            } catch (e: Exception) {
            }
            if (l_services.isEmpty()) {
                showToast(getString(R.string.cart_empty))
                if (BookingSessionPojo.hairTypeList != null) {
                    BookingSessionPojo.hairTypeList?.clear()
                }
                Constants.clearStoreCart()
                CartConstant.emptyCart()
                pref?.saveStringValue("lastServiceType", CartConstant.lastAddedServiceType)
                setResult(Activity.RESULT_OK)
                cartEmpty = true
                finish()
            } else {
                // A new adapter is created on each call instead of notifying the old one, then
                // updatePrice redraws the totals.
                adapter = PaymentReviewAdapter(l_services, R.layout.item_payment_review, this)
                val layoutManager = LinearLayoutManager(this)
                findViewById<RecyclerView>(R.id.rvServices)?.layoutManager = layoutManager
                findViewById<RecyclerView>(R.id.rvServices)?.adapter = adapter
                updatePrice()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts the reservation countdown from TIMER_DURATION, or from the remaining time kept in the
     * session. Any running timer is cancelled first, so calls from onResume never leave two timers
     * running.
     */
    private fun setScreenTimer() {
        var timer = Constants.TIMER_DURATION

        // When resuming, the remaining time is rebuilt from the stored cart start time. Only
        // minutes and seconds (each taken modulo 60) are used, and the result is stored only if it
        // is still positive. For example, 3 min 20 s elapsed gives TIMER_DURATION minus 200000 ms.
        if (intent.getBooleanExtra("resumeTimer", false)) {
            val strCartStartTime: String? = pref.getStringValue("cart_start_time")
            if (!TextUtils.isEmpty(strCartStartTime)) {
                val lCartStartTime: Long = strCartStartTime!!.toLong()
                val now = System.currentTimeMillis()
                val difference = abs(now - lCartStartTime)
                val seconds: Long = (difference / 1000 % 60)
                val minutes: Long = (difference / (60 * 1000) % 60)
                Log.d(TAG, "difference : min = $minutes, sec = $seconds")

                if (minutes < 10) {
                    // Both arms compute TIMER_DURATION minus the elapsed minutes and seconds; with
                    // zero minutes, the minutes term is simply zero.
                    val timeLeftForBooking: Long =
                        if (minutes == 0L) Constants.TIMER_DURATION - seconds * 1000 else Constants.TIMER_DURATION - (minutes * 60 * 1000 + seconds * 1000)
                    Log.d(TAG, "timeLeftForBooking = $timeLeftForBooking")
                    if (timeLeftForBooking > 0) {
                        BookingSessionPojo.timerMillisec = timeLeftForBooking
                    }
                }
            }
        }

        if (Constants.isTimerPause) {
            Log.d(TAG, "isTimerPause = true")
        } else {
            Log.d(TAG, "isTimerPause = false")
        }

        if (BookingSessionPojo.timerMillisec > 0 && !Constants.isTimerPause) timer =
            BookingSessionPojo.timerMillisec

        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }
        if (!Constants.isTimerPause) {
            Log.d(TAG, "timer = $timer")
            countDownTimer = object : CountDownTimer(timer, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    timer = millisUntilFinished
                    // Each tick saves the remaining time to the session, so a later screen or a
                    // resume continues from the same point.
                    BookingSessionPojo.timerMillisec = millisUntilFinished
                }

                // On expiry the session is marked complete, applied codes are removed, prices go
                // back to normal or offer prices, and the screen closes. onResume checks the same
                // flag for screens that were paused at the time.
                override fun onFinish() {
                    BookingSessionPojo.timerComplete = true
                    removeGiftCode()
                    removePromoCode()
                    resetServiceOfferList()
                    finish()
                }
            }.start()
        }
    }

    /**
     * Undoes code discounts on each selected service. Services flagged with offer "1" get the
     * normal price less their offer percentage; the rest get the normal price. For example, 200
     * with 25 percent becomes 150.
     */
    private fun resetServiceOfferList() {
        for (index in BookingSessionPojo.l_serviceselected.indices) {
            if (BookingSessionPojo.l_serviceselected[index].getofferApplied()
                    .equals("1", ignoreCase = true)
            ) {
                BookingSessionPojo.l_serviceselected[index].setSelectedPrice(
                    BookingSessionPojo.l_serviceselected[index].getNormalPrice() -
                            BookingSessionPojo.l_serviceselected[index].getNormalPrice() * BookingSessionPojo.l_serviceselected[index].getpercentage() / 100
                )
            } else {
                BookingSessionPojo.l_serviceselected[index].setSelectedPrice(
                    BookingSessionPojo.l_serviceselected[index].getNormalPrice()
                )
            }
        }
    }

    /**
     * Parses the stored "loginres" JSON with Gson. An empty value or a parse error returns null,
     * and pojo keeps whatever it held before. On success, pojo and the capitalised full name are
     * both updated.
     */
    private fun getLoginData(): RegisterPojo? {
        try {
            if (!pref.getStringValue("loginres").equals("", ignoreCase = true)) {
                val gson = Gson()
                pojo = gson.fromJson(
                    pref.getStringValue("loginres"),
                    RegisterPojo::class.java
                )
                if (pojo != null) {
                    if (pojo?.data != null) {
                        username = (pojo?.data?.firstName + " " + pojo?.data?.lastName).capitalize()
                    }

                }
                return pojo
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * A non-cancelable message whose OK button opens the login screen with request 5001.
     */
    private fun displayMsg(msg: String) {
        val builder =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) AlertDialog.Builder(
                this,
                android.R.style.Theme_Material_Dialog_Alert
            ) else AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setMessage(msg)
            .setPositiveButton(
                android.R.string.ok,
                DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    val loginAlert = Intent(applicationContext, LoginAlert::class.java)
                    Constants.offerNoApply = false
                    loginAlert.putExtra("from", "review")
                    startActivityForResult(loginAlert, 5001)
                }).show()
    }

    /**
     * Sends the remove-service analytics event, with user details when a login is parsed and with
     * the device token otherwise. Exceptions are swallowed.
     */
    private fun remove(serviceName: String) {
        try {
            if (pojo != null) {
                FirebaseLogEvent(baseContext).removeButton(pojo?.data?.id,pojo?.data?.androidToken,
                    pojo?.data?.mobile,pojo?.data?.firstName,intent.getStringExtra(
                        "salonName"),serviceName)
            } else {
                FirebaseLogEvent(baseContext).removeButton("",pref.getStringValue("token"),"",""
                    , intent.getStringExtra("salonName"),serviceName)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends a named analytics event with the payment type as set at the moment of the call, and
     * the salon name and cart id from the intent extras.
     */
    private fun common(eventName: String) {
        try {
            val paymentType = if (Constants.selectedTypeCash) "Cash" else "Online"

            if (pojo != null) {
                FirebaseLogEvent(baseContext).commonForServiceAndCartPage(pojo?.data?.id,pojo?.data?.androidToken,
                    pojo?.data?.mobile,pojo?.data?.firstName,intent.getStringExtra(
                        "salon_name"),eventName,intent.getStringExtra(
                        "cart_id"),paymentType)
            } else {
                FirebaseLogEvent(baseContext).commonForServiceAndCartPage("",pref.getStringValue("token"),"",""
                    , intent.getStringExtra("salon_name"),eventName,
                    intent.getStringExtra("cart_id"),paymentType)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Leaves the review screen so more services can be added. The server cart and the temporary
     * professional are removed, and applied codes are removed first. The actual return to the
     * salon screen happens later in httpResponse, once the flags here and the replies allow it.
     */
    fun addServices() {
        try {
            Constants.addMoreService = true
            removeAll()
            if (BookingSessionPojo.offerCode.isNotEmpty() || BookingSessionPojo.promoCode.isNotEmpty()) {
                // With codes to remove, the move back waits until a code removal reply sets the
                // flag to true again.
                isOfferAPIResponse = false
                removeGiftCode()
                removePromoCode()
            } else {
                isOfferAPIResponse = true
            }
            deleteTempProf()
            common("Add_More_Service_Booking_Review")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Shows the applied-code rows for each of the four combinations of gift code and promo code
     * present, then writes the totals and the payment button label.
     */
    private fun updatePrice() {
        if (BookingSessionPojo.offerCode.isNotEmpty()
            && BookingSessionPojo.promoCode.isNotEmpty()
        ) {
            findViewById<TextView>(R.id.tvAppliedPromoCodeName)?.text =
                BookingSessionPojo.promoCode
            findViewById<TextView>(R.id.txtPromoAmount)?.text = "-" + currency + " " +
                    Utils.priceFormate(BookingSessionPojo.promoPrice.toString())

            findViewById<TextView>(R.id.txtGiftAmount)?.text = "-" + currency + " " +
                    Utils.priceFormate(BookingSessionPojo.offerPrice.toString())

            findViewById<TextView>(R.id.tvAppliedGiftCardName)?.text =
                BookingSessionPojo.offerCode
            findViewById<LinearLayout>(R.id.lin_applied_promo)?.visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.clAppliedGiftCode)?.visibility = View.VISIBLE

            addGiftCard()
            addPromoCode()

        }else if (BookingSessionPojo.offerCode.isNotEmpty()
            && BookingSessionPojo.promoCode.isEmpty()
        ) {

            findViewById<LinearLayout>(R.id.lin_applied_promo)?.visibility = View.GONE
            findViewById<TextView>(R.id.txtGiftAmount)?.text = "-" + currency + " " +
                    Utils.priceFormate(BookingSessionPojo.offerPrice.toString())
            findViewById<TextView>(R.id.tvAppliedGiftCardName)?.text =
                BookingSessionPojo.offerCode
            findViewById<ConstraintLayout>(R.id.clAppliedGiftCode)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lin_applied_promo)?.visibility = View.GONE

            addGiftCard()
            updatePromoCodeUI()

        } else if (BookingSessionPojo.offerCode.isEmpty()
            && BookingSessionPojo.promoCode.isNotEmpty()
        ) {
            findViewById<TextView>(R.id.tvAppliedPromoCodeName)?.text =
                BookingSessionPojo.promoCode
            findViewById<TextView>(R.id.txtPromoAmount)?.text = "-" + currency + " " +
                    Utils.priceFormate(BookingSessionPojo.promoPrice.toString())

            findViewById<TextView>(R.id.tvAppliedGiftCardName)?.text = ""

            findViewById<LinearLayout>(R.id.lin_applied_promo)?.visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.clAppliedGiftCode)?.visibility = View.GONE

            updateGiftCarUI()
            addPromoCode()

        } else {
            findViewById<LinearLayout>(R.id.lin_applied_promo)?.visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.clAppliedGiftCode)?.visibility = View.GONE
            updateGiftCarUI()
            updatePromoCodeUI()
        }

        // For a day offer or a service offer, the offer amount is taken off the cart total before
        // display; for example, 300 with an offer of 50 is shown as 250.
        if (BookingSessionPojo.offerApplied.equals(getString(R.string.day_offer), ignoreCase = true) ||
            BookingSessionPojo.offerApplied.equals(getString(R.string.service_offer), ignoreCase = true)
        ) {
            BookingSessionPojo.cartTotal =
                BookingSessionPojo.cartTotal - BookingSessionPojo.offerAppliedPrice
        }
        findViewById<TextView>(R.id.txttotal)?.text = currency + " " +
                Utils.priceFormate(Utils.getConvertPriceString(BookingSessionPojo.totalAmount))
        findViewById<TextView>(R.id.txtCartAmount)?.text = currency + " " +
                Utils.priceFormate(Utils.getConvertPriceString(BookingSessionPojo.cartTotal))

        // With no code applied, the button always asks for a payment method, whatever the total
        // is.
        if (BookingSessionPojo.promoCode.isEmpty()
            && BookingSessionPojo.offerCode.isEmpty()
        ) {
            setPaymentButtonText(getString(R.string.select_payment_method))
            return
        }

        // With a code applied, a total of 1 or more still needs a payment method. Below 1, the
        // label becomes "complete booking". For example, 1.0 gives "select payment method".
        if(BookingSessionPojo.totalAmount>=1){
            setPaymentButtonText(getString(R.string.select_payment_method))
        }else{
            setPaymentButtonText(getString(R.string.complete_booking))
        }
    }

    /**
     * Swaps the gift-code question and input for the applied gift total row.
     */
    private fun addGiftCard() {
        findViewById<TextView>(R.id.txt_gift_code_ques)?.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.clGiftCode)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.layoutGiftTotal)?.visibility = View.VISIBLE

    }

    /**
     * Returns the gift area to its starting question. The promo list is requested again because
     * its exclude_bank_promo flag depends on whether a gift code is applied.
     */
    private fun updateGiftCarUI() {
        findViewById<TextView>(R.id.txt_gift_code_ques)?.visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.clGiftCode)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.layoutGiftTotal)?.visibility = View.GONE
        findViewById<TextView>(R.id.tvAppliedGiftCardName)?.text = ""
        findViewById<EditText>(R.id.etGiftCode)?.setText("")
        getPromoCodeList()

    }

    /**
     * Returns the promo area to an empty input with the list collapsed and the arrow pointing
     * down.
     */
    private fun updatePromoCodeUI() {
        findViewById<ConstraintLayout>(R.id.clPromoCodeInput)?.visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.clSelectPromo)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layoutPromoTotal)?.visibility = View.GONE
        findViewById<RecyclerView>(R.id.rvAvailablePromoCodes)?.visibility = View.GONE
        findViewById<View>(R.id.view_divider_2)?.visibility = View.GONE
        isPromoListVisible = false
        findViewById<EditText>(R.id.etPromoCode)?.setText("")
        findViewById<TextView>(R.id.tvAppliedPromoCodeName)?.text = ""
        findViewById<ImageView>(R.id.ivPromoArrow)?.rotation = if (isPromoListVisible) 180f else 0f

    }

    /**
     * Shows the applied promo total and hides the input, the selector and the list.
     */
    private fun addPromoCode() {
        findViewById<ConstraintLayout>(R.id.clPromoCodeInput)?.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.clSelectPromo)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.layoutPromoTotal)?.visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rvAvailablePromoCodes)?.visibility = View.GONE
        findViewById<View>(R.id.view_divider_2)?.visibility = View.GONE
        isPromoListVisible = false
        findViewById<ImageView>(R.id.ivPromoArrow)?.rotation = if (isPromoListVisible) 180f else 0f

    }

    /**
     * Yes/no dialog that cannot be closed by tapping outside. Yes dismisses it and starts the
     * booking task.
     */
    private fun msgDIalog(strMsg: String) {
        val dialog = Dialog(this)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.dialog_yes_no)
        val tvtitle = dialog.findViewById<View>(R.id.tv_title) as TextView
        tvtitle.text = strMsg
        val btn1 = dialog.findViewById<View>(R.id.btn_ok) as TextView
        val btn2 = dialog.findViewById<View>(R.id.btn_cancel) as TextView
        btn1.text = getString(R.string.yes)
        btn2.text = getString(R.string.no)
        btn1.setOnClickListener {
            dialog.dismiss()
            startBookingTask()
        }
        btn2.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * On yes, the result is set to 1 and IS_SERVICE_REMOVE is flagged before the service is
     * removed on the server. A null service only sets those two flags.
     */
    fun showAlert(service: Datum?) {
        val builder = if (Build.VERSION.SDK_INT >= 21) AlertDialog.Builder(
            this,
            android.R.style.Theme_Material_Dialog_Alert
        ) else AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.alert_remove_service))
            .setPositiveButton(
                getString(R.string.yes), object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        setResult(1)
                        Constants.IS_SERVICE_REMOVE = true
                        if (service != null) removeServices(service)
                    }
                })
            .setNegativeButton(getString(R.string.no), DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
            .setIcon(android.R.drawable.ic_dialog_alert).show()
    }

    /**
     * Builds the confirm-booking payload. The cart id comes from the intent extra, not from the
     * session. On a JSON error, an empty string is returned and still sent.
     */
    private fun generateBooking(): String {
        var strInput = ""
        try {
            val paymentType = if (Constants.selectedTypeCash) "Cash" else "Online"
            val objReason = JSONObject()
            if (!TextUtils.isEmpty(isFirstVisit)) {
                objReason.put("newuser", isFirstVisit)
            }
            objReason.put("payment_type", paymentType)
            objReason.put("userId", pref.getStringValue("userid"))
            objReason.put("cartId", intent.getStringExtra("cart_id"))
            objReason.put("platform_version", "android (2.2.2)")
            strInput = objReason.toString()
            Log.d("Booking-Payload", strInput)
        } catch (e: Exception) {
            e.printStackTrace()
            strInput = ""
        }
        return strInput
    }

    /**
     * Acts only when the service's id (compared ignoring case) is still in the session list, and
     * stops at the first match. The slot is then deleted and the removal is logged.
     */
    private fun removeServices(service: Datum) {
        try {
            for (i in BookingSessionPojo.l_serviceselected.indices) {
                if (BookingSessionPojo.l_serviceselected[i].getId().equals(service.getId(), ignoreCase = true)) {
                    deleteSlot(service)
                    remove(service.service)
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing when no view has focus, since there is then no window token to hide the
     * keyboard from.
     */
    fun hideSoftKeyboard() {
        if (currentFocus != null) {
            val inputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
        }
    }

    /**
     * Non-cancelable alert with a single OK button that only dismisses it.
     */
    private fun errorDialog(msg: String) {
        val builder = if (Build.VERSION.SDK_INT >= 21) AlertDialog.Builder(
            this,
            android.R.style.Theme_Material_Dialog_Alert
        ) else AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setMessage(msg)
            .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }).show()
    }

    /**
     * Sends a request only when a gift code is applied. Its reply in httpResponse sets
     * isOfferAPIResponse and resets the gift area.
     */
    private fun removeGiftCode() {
        if (BookingSessionPojo.offerCode
                .isNotEmpty()
        ) {
            if (Utils.isInternetAvilable(this)) {
                try {
                    showHood()
                    var strInput = ""
                    val objReason = JSONObject()
                    objReason.put("cartId", BookingSessionPojo.cartId)
                    objReason.put("lat", Constants.lat)
                    objReason.put("lng", Constants.lng)
                    strInput = objReason.toString()
                    Log.d("Api-input-->", strInput)
                    httprequest?.callAPI(TAG, strInput, "v0.1/remove/giftcode")
                } catch (e: Exception) {
                    Logger.i(TAG, e.toString())
                }
            } else {
                showToast(getString(R.string.no_internet))
            }
        }
    }

    /**
     * Same as removeGiftCode, for the promo code; the reply resets the promo area.
     */
    private fun removePromoCode() {
        if (BookingSessionPojo.promoCode
                .isNotEmpty()
        ) {
            if (Utils.isInternetAvilable(this)) {
                try {
                    showHood()
                    var strInput = ""
                    val objReason = JSONObject()
                    objReason.put("cartId", BookingSessionPojo.cartId)
                    objReason.put("lat", Constants.lat)
                    objReason.put("lng", Constants.lng)
                    strInput = objReason.toString()
                    Log.d("Api-input-->", strInput)
                    httprequest?.callAPI(TAG, strInput, "v0.1/remove/promocode")
                } catch (e: Exception) {
                    Logger.i(TAG, e.toString())
                }
            } else {
                showToast(getString(R.string.no_internet))
            }
        }
    }

    /**
     * Sends the code with today's date as bookingDate, not the session booking date.
     */
    private fun isGiftCodeExist(code: String) {
        if (Utils.isInternetAvilable(this)) {
            showHood()
            try {
                val objReason = JSONObject()
                objReason.put("code", code)

                objReason.put("bookingId", "")
                // Today's date in yyyy-MM-dd form.
                objReason.put("bookingDate", TimeFormate.currentDateTime("yyyy-MM-dd"))
                objReason.put("cartId", BookingSessionPojo.cartId)
                objReason.put("lat", Constants.lat)
                objReason.put("lng", Constants.lng)
                val strInput = objReason.toString()
                Log.d("Api-input-->", strInput)
                httprequest?.isGiftCodeExist(TAG, strInput)
            } catch (e: Exception) {
                Logger.i(TAG, e.toString())
            }
        } else {
            showToast(getString(R.string.no_internet))
        }
    }

    /**
     * No progress overlay is shown here. The "removeprofessionaltempbookings" reply may move the
     * user back to the salon screen during the add-more flow.
     */
    private fun deleteTempProf() {
        try {
            val objReason = JSONObject()
            objReason.put("deviceId", pref.getStringValue("token"))
            objReason.put("cartId", BookingSessionPojo.cartId)

            val strInput = objReason.toString()
            httprequest?.deleteTempBooking(TAG, strInput)
        } catch (e: Exception) {
            Logger.i(TAG, e.toString())
        }
    }

    /**
     * Removes one service from the server cart without clearing its metadata (shouldClearMeta 0).
     * The reply lands in the shared removal branch, which hides the hair length and refreshes the
     * promo list.
     */
    private fun deleteSlot(datum: Datum) {
        if (Utils.isInternetAvilable(this)) {
            try {
                showHood()

                var strInput = ""
                val objReason = JSONObject()
                objReason.put("serviceGroupId", datum.id)
                objReason.put("subserviceId", datum.catid)
                objReason.put("cartId", BookingSessionPojo.cartId)
                objReason.put("shouldClearMeta", 0)
                objReason.put("lat", Constants.lat)
                objReason.put("lng", Constants.lng)
                objReason.put("deviceId", pref.getStringValue("token"))
                objReason.put("userId", pref.getStringValue("userid"))

                strInput = objReason.toString()
                Log.d("Delete-Slot", strInput)
                httprequest?.callAPI(TAG, strInput, "v0.1/remove/cart/service")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            showToast(getString(R.string.no_internet))
        }
    }

    // express-hair length API
    private fun expressHairLength() {
        // Sends the chosen length with the booking date and the first service's start time. An
        // empty service list throws on the index, and the catch only logs it, leaving the progress
        // overlay on screen.
        try {
            showHood()
            var strInput = ""
            val objReason = JSONObject()

            objReason.put("bookingDate", BookingSessionPojo.bookingDate)
            objReason.put("bookingTime", l_services[0].start_time)

            // An empty length is sent as "Short". The localized "Extra Long" label is converted to
            // the EXTRA_LONG constant; any other value is sent as stored.
            if (BookingSessionPojo.hairlength == null || BookingSessionPojo.hairlength.length == 0) {
                objReason.put("hairLength", "Short")
            } else if (BookingSessionPojo.hairlength.equals(getString(R.string.extra_long), ignoreCase = true)) {
                objReason.put("hairLength", Constants.EXTRA_LONG)
            } else {
                objReason.put("hairLength", BookingSessionPojo.hairlength)
            }
            objReason.put("cartId", BookingSessionPojo.cartId)
            objReason.put("lat", Constants.lat)
            objReason.put("lng", Constants.lng)
            strInput = objReason.toString()
            httprequest?.callAPI(TAG, strInput, "v0.1/express/booking/cart/update")
        } catch (e: Exception) {
            Logger.i(TAG, e.toString())
        }
    }

    // hair length update API for the booking date
    private fun updateHairLengthAPI() {
        // Standard (non-express) hair-length update for the booking date, using the same length
        // mapping as the express call.
        try {
            showHood()
            var strInput = ""
            val objReason = JSONObject()
            objReason.put("cartId", BookingSessionPojo.cartId)
            objReason.put("salonId", BookingSessionPojo.salonId)
            objReason.put("bookingDate", BookingSessionPojo.bookingDate)
            objReason.put("lat", Constants.lat)
            objReason.put("lng", Constants.lng)
            if (BookingSessionPojo.hairlength == null || BookingSessionPojo.hairlength.length == 0) {
                objReason.put("hairLength", "Short")
            } else if (BookingSessionPojo.hairlength.equals(getString(R.string.extra_long), ignoreCase = true)) {
                objReason.put("hairLength", Constants.EXTRA_LONG)
            } else {
                objReason.put("hairLength", BookingSessionPojo.hairlength)
            }
            strInput = objReason.toString()
            Log.d("Api-input-->", strInput)
            httprequest?.callAPI(TAG, strInput, "v0.1/update/bookingdate/hairlength")
            isHairLengthUpdate = true
        } catch (e: Exception) {
            Logger.i(TAG, e.toString())
        }
    }

    /**
     * Single callback for every request. It branches on the endpoint name, ignoring case, and
     * every branch starts by removing the progress overlay.
     */
    override fun httpResponse(strMethodType: String?, result: String?) {
        try {
            hideHood()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (result.equals(RetroEndPoints.ERROR, ignoreCase = true)) {
            hideHood()
        }
        // The list is replaced only on status 200 with a non-null data list; an unparsable reply
        // leaves the current list unchanged.
        if ("v0.2/get/promocodes".equals(strMethodType, ignoreCase = true)) {
            val gson = Gson()
            val promoCodeResponse = try { gson.fromJson(result, PromoCodeResponse::class.java) } catch (e: Exception) { null }
            if (promoCodeResponse != null) {
                val status = promoCodeResponse.status
                if (status != null && status == 200) {
                    val data = promoCodeResponse.promoCodeDataList
                    if (data != null) {
                        availablePromoCodeDataList.clear()
                        if (!data.isEmpty()) {
                            for (i in data.indices) {
                                availablePromoCodeDataList.add(data[i])
                            }
                        }
                        availablePromoCodeAdapter?.notifyDataSetChanged()
                    }
                }
            }

        } else if ("v0.1/check/promocodes".equals(strMethodType, ignoreCase = true)) {
            // Status 200 logs the promo event, reloads the cart with the new prices and shows the
            // applied promo row. Any other status clears the promo through resetPromoCode with its
            // own message.
            val gson = Gson()
            hideHood()
            if (result == null) return
            try {
                val cartModel = gson.fromJson(
                    result,
                    FilterModel::class.java
                )
                if (cartModel != null) {
                    val status = cartModel.status
                    if (status != null && status == 200) {
                        val cartData = cartModel.data
                        try {
                            FirebaseLogEvent(this).setPromocode(pojo?.data?.id,
                                Utils.getSalonCategory(Utils.catid),BookingSessionPojo.salonName,BookingSessionPojo.salonId,
                                findViewById<EditText>(R.id.etPromoCode).text.toString().trim({ it <= ' ' }),
                                "${cartModel.data?.promoPrice}")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        if (cartData != null) {
                            updateCartData(cartData)
                            addPromoCode()
                        }

                        return
                    }
                }
                // Each non-200 status clears the promo and shows its own message. Statuses 201,
                // 203, 205 and 206 use the server message, falling back to the invalid-code text
                // when the message is null.
                if (cartModel != null && cartModel.status == 201) {
                    if (cartModel.message != null) {
                        resetPromoCode(cartModel.message)
                    } else {
                        resetPromoCode(getString(R.string.invalid_promocode))
                    }
                } else if (cartModel != null && cartModel.status == 202) {  // code is already applied
                    resetPromoCode(getString(R.string.alert_already_avail_promo))
                } else if (cartModel != null && cartModel.status == 204) {
                    resetPromoCode(getString(R.string.sold_out))
                } else if (cartModel != null && cartModel.status == 203) {
                    resetPromoCode(cartModel.message ?: getString(R.string.invalid_promocode))
                } else if (cartModel != null && cartModel.status == 205) {
                    resetPromoCode(cartModel.message ?: getString(R.string.invalid_promocode))
                } else if (cartModel != null && cartModel.status == 206) {
                    resetPromoCode(cartModel.message ?: getString(R.string.invalid_promocode))
                } else {
                    resetPromoCode(getString(R.string.oops_something_wrong))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if ("checkgiftvouchers".equals(strMethodType, ignoreCase = true)) {
            // Status 200 refreshes the promo list, reloads the cart, logs two gift events and
            // shows the applied gift row. Statuses 201, 202 and 203 show fixed messages. Any other
            // status shows the generic error only when the reply carries a message.
            hideHood()
            val gson = Gson()
            if (result == null) return
            try {
                val cartModel = gson.fromJson(
                    result,
                    FilterModel::class.java
                )
                if (cartModel != null) {
                    val status = cartModel.status
                    if (status != null && status == 200) {
                        getPromoCodeList()
                        val cartData = cartModel.data
                        updateCartData(cartData)
                        try { // gift code applied events

                            FirebaseLogEvent(this).postGiftCard(pojo?.data?.id,pojo?.data?.mobile,
                                pojo?.data?.gender,findViewById<EditText>(R.id.etGiftCode).
                                text.toString().trim({ it <= ' ' })
                            )
                            FirebaseLogEvent(this).giftCodeUser(pojo?.data?.id,BookingSessionPojo.salonId,
                                BookingSessionPojo.salonCatId,findViewById<EditText>(R.id.etGiftCode).
                                text.toString().trim({ it <= ' ' }), BookingSessionPojo.salonName,
                                cartData?.offerPrice)

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        addGiftCard()
                        return
                    }
                }
                if (cartModel != null && cartModel.status == 201) {
                    resetGideCode("Sorry! The giftcode entered is not valid")
                } else if (cartModel != null && cartModel.status == 202) {
                    resetGideCode("Sorry! The giftcode entered is already used")
                } else if (cartModel != null && cartModel.status == 203) {
                    resetGideCode(getString(R.string.alert_gift_code_validitiy))
                } else if (cartModel != null && cartModel.message != null) {
                    resetGideCode(getString(R.string.oops_something_wrong))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if ("bookings".equals(strMethodType, ignoreCase = true)) {
            try {
                AppsFlyerEvent.sussessfullBookingEvent(this, BookingSessionPojo.cartTotal)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            hideHood()
            try {
                val gson = Gson()
                val bookingStatusPojo: BookingStatusPojo = gson.fromJson(
                    result,
                    BookingStatusPojo::class.java
                )
                val data = bookingStatusPojo.data
                Constants.BOOKING_ID = data.bookingId
            } catch (e: Exception) {
                e.printStackTrace()
                errorDialog(getString(R.string.oops_something_wrong))
                return
            }
            if (Constants.selectedTypeCash) {

                if (BookingSessionPojo.instant_confirm_booking) {
                    startActivity(Intent(applicationContext, AnimatedClass::class.java))
                    finish()
                } else {
                    startActivity(Intent(applicationContext, BookingConfirmed::class.java))
                    finish()
                }
            }
        } else if ("v0.1/remove/giftcode".equals(strMethodType, ignoreCase = true) ||
            "v0.1/remove/promocode".equals(strMethodType, ignoreCase = true) ||
            "v0.1/remove/cart/service".equals(strMethodType, ignoreCase = true) ||
            strMethodType.equals("v0.1/remove/everything/cart")) {
            // Shared handler for gift removal, promo removal, single-service removal and
            // whole-cart removal. A null result is ignored before any flag changes.
            if (result == null) return

            if ("v0.1/remove/giftcode".equals(strMethodType, ignoreCase = true) ||
                "v0.1/remove/promocode".equals(strMethodType, ignoreCase = true)
            ) {
                isOfferAPIResponse = true
            }
            // After a service is removed, hair length is hidden until updateCartData recomputes
            // it, the deleted flag is set and promos are refreshed for the new total.
            if ("v0.1/remove/cart/service".equals(strMethodType, ignoreCase = true)) {
                BookingSessionPojo.isHairVisible = false
                Constants.IS_SERVICE_DELETE = true
                getPromoCodeList()
            }
            val gson = Gson()
            val cartModel = gson.fromJson(
                result,
                FilterModel::class.java
            )
            if (cartModel != null) {
                val status = cartModel.status
                // The method name is passed on so that updateCartData rebuilds the hair list after
                // a service removal.
                if (status != null && status == 200) {
                    Constants.cartModel = cartModel
                    val cartData = cartModel.data
                    if (strMethodType != null) {
                        updateCartData(cartData, false, strMethodType)
                    }
                    try {
                        if ("v0.1/remove/giftcode".equals(strMethodType, ignoreCase = true)) {
                            updateGiftCarUI()
                        } else if ("v0.1/remove/promocode".equals(strMethodType, ignoreCase = true)) {
                            updatePromoCodeUI()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }

            // Closes the screen once the expiry clean-up replies have arrived.
            if (BookingSessionPojo.timerComplete) {
                finish()
            }

        } else if ("removeprofessionaltempbookings".equals(strMethodType, ignoreCase = true)) {
            // Moves back only during the add-more flow, and only after any code removals have been
            // answered.
            if (isOfferAPIResponse && Constants.addMoreService) {
                moveBackToSalonDetailScreenToAddMoreServices()
            }
        } else if ("v0.1/update/bookingdate/hairlength".equals(strMethodType, ignoreCase = true)) {
            // The cart is reloaded with the hair-length flag set, so the user's selection is kept
            // instead of being recomputed.
            if (result == null) return
            val gson = Gson()
            val cartModel = gson.fromJson(
                result,
                FilterModel::class.java
            )
            if (cartModel != null) {
                val status = cartModel.status

                if (status != null && status == 200 &&
                    strMethodType != null)
                {
                    getPromoCodeList()
                    updateCartData(cartModel.data, true, strMethodType)
                }
            }

        } else if ("v0.1/cart/details".equals(strMethodType, ignoreCase = true)) {
            hideHood()
            val gson = Gson()
            if (result == null) return
            val cartModel = gson.fromJson(
                result,
                FilterModel::class.java
            )
            if (cartModel != null) {
                val status = cartModel.status
                if (status != null && status == 200 &&
                    strMethodType != null)
                {
                    updateCartData(cartModel.data, true, strMethodType)
                }
            }

        } else if ("v0.1/express/booking/cart/update".equals(strMethodType, ignoreCase = true)) {
            hideHood()
            val gson = Gson()
            if (result == null) return
            val cartModel = gson.fromJson(
                result,
                FilterModel::class.java
            )
            if (cartModel != null) {
                val status = cartModel.status
                if (status != null && status == 200 && strMethodType != null) {
                    getPromoCodeList()
                    updateCartData(cartModel.data, true, strMethodType)
                }
            }
        }
        else if ("v0.1/save/booking/note".equals(strMethodType, ignoreCase = true))
        {
            // Only a saved note logs its event and moves the booking on; any failure stops the
            // booking here.
            hideHood()
            // A missing, failed or non-JSON reply counts as not saved, like a status other than 200.
            val noteStatus = if (result == null) 0 else try { JSONObject(result).optInt("status", 200) } catch (e: Exception) { 0 }
            if (noteStatus != 200) {
                errorDialog(getString(R.string.oops_something_wrong))
                return
            }

            FirebaseLogEvent(baseContext).notesAddedEvent(pref?.getStringValue("userid"),
                findViewById<EditText>(R.id.etNote).text.toString())

            // To continue with booking
            continueWithBookingTask()
        }
        else if ("v0.1/check/newuser".equals(strMethodType, ignoreCase = true)) {
            hideHood()
            try {
                if (!result.equals(RetroEndPoints.BAD_REQUEST, ignoreCase = true)) {
                    val responseObj  = JSONObject(result)
                    val status = responseObj.optInt("status")
                    if (status == 200) {
                        val isAskVisitingFirstTime = responseObj.optBoolean("ask_visiting_first_time",false)
                        if (isAskVisitingFirstTime) {
                            askIfFirstVisit = true
                            showAlertIfUserVisitingFirstTime()
                        } else {
                            continueWithDirectBooking()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        else if ("v0.1/update/newuser".equals(strMethodType, ignoreCase = true)) {
            hideHood()
            try {
                if (!result.equals(RetroEndPoints.BAD_REQUEST, ignoreCase = true)) {
                    val responseObj  = JSONObject(result)
                    val status = responseObj.optInt("status")
                    if (status == 200) {
                        continueWithDirectBooking()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


    /*
     *Sets the label of the payment button
     */
    private fun setPaymentButtonText(text: String) {
        (findViewById<Button>(R.id.buttonPayment))?.text = text
    }

    /**
     * Rebuilds the session and the local service list from a server cart. A cart without a details
     * list is ignored. Some fields (salon id, cart id, currency, address, image) are kept when the
     * reply omits them, while others (codes, offer, tax, dates) are reset to empty or zero.
     */
    private fun updateCartData(data: CartData?, isHairLengthUpdate: Boolean = false, strMethodType: String = "") {
        if (data?.details == null) return
        var totalPrice = 0.0
        updatedCartData = data
        l_services.clear()
        BookingSessionPojo.l_serviceselected.clear()
        CartConstant.selectedServices.clear()
        CartConstant.selectedServiceNames.clear()
        BookingSessionPojo.BOOKING_TYPE = bookingType

        if (data.shortTotalPrice != null) {
            // A missing short total keeps the previous value, which the hair-length price
            // differences are measured from.
            BookingSessionPojo.shortTotalPrice = data.shortTotalPrice
        }
        BookingSessionPojo.cartTotal =
            if (data.cartTotal != null && data.cartTotal!!.isNotEmpty()) data.cartTotal!!.toDouble() else 0.0
        if (data.salonId != null && data.salonId!!.isNotEmpty()) {
            BookingSessionPojo.salonId = data.salonId
        }
        if (data.id != null && data.id!!.isNotEmpty()) {
            BookingSessionPojo.cartId = data.id
        }
        if (data.bookingDate != null) {
            BookingSessionPojo.bookingDate = data.bookingDate
        } else {
            BookingSessionPojo.bookingDate = ""
        }
        Log.d(TAG, "services.bookingDate = ${data.bookingDate}, BookingSessionPojo.bookingDate = ${BookingSessionPojo.bookingDate}")
        if (data.offerApplied != null) {
            BookingSessionPojo.offerApplied = data.offerApplied
        } else {
            BookingSessionPojo.offerApplied = ""
        }
        if (data.offerAppliedPrice != null) {
            BookingSessionPojo.offerAppliedPrice = data.offerAppliedPrice!!.toDouble()
        } else {
            BookingSessionPojo.offerAppliedPrice = 0.0
        }
        if (data.offerCode != null) {
            BookingSessionPojo.offerCode = data.offerCode
        } else {
            BookingSessionPojo.offerCode = ""
        }
        BookingSessionPojo.offerPrice =
            if (data.offerPrice != null && data.offerPrice!!.isNotEmpty()) Utils.getConvertPrice(data.offerPrice!!.toDouble())
            else 0.0
        if (data.promoCode != null) {
            BookingSessionPojo.promoCode = data.promoCode
        } else {
            BookingSessionPojo.promoCode = ""
        }
        if (data.promo_type != null) {
            BookingSessionPojo.promo_type = data.promo_type
        } else {
            BookingSessionPojo.promo_type = ""
        }

        BookingSessionPojo.promoPrice =
            if (data.promoPrice != null && data.promoPrice!!.isNotEmpty()) data.promoPrice!!.toDouble() else 0.0
        if (data.currency != null && data.currency!!.isNotEmpty()) {
            BookingSessionPojo.currency = data.currency
        }
        if (data.taxType != null && data.taxType!!.isNotEmpty()) {
            BookingSessionPojo.taxType = data.taxType
        } else {
            BookingSessionPojo.taxType = ""
        }
        BookingSessionPojo.taxDeduct =
            if (data.taxDeduct != null) data.taxDeduct!!.toDouble() else 0.0
        if(data.taxRate != null && data.taxRate!!.isNotEmpty()) {
            BookingSessionPojo.taxRate = data.taxRate
        } else {
            BookingSessionPojo.taxRate = ""
        }
        // The total never drops below zero: a reply of "-5" is stored as 0.0, and a missing or
        // empty value also gives 0.0.
        BookingSessionPojo.totalAmount =
            if (data.totalPrice != null && data.totalPrice!!.isNotEmpty())
                if (data.totalPrice!!.toDouble() > 0) data.totalPrice!!.toDouble() else 0.0
            else 0.0
        if (data.packageId != null && data.packageId!!.isNotEmpty()) {
            BookingSessionPojo.packageId = data.packageId
        }
        if (data.cartType != null) {
            BookingSessionPojo.cartType = data.cartType
        }

        if (data.saloon_name != null && data.saloon_name!!.isNotEmpty()) {
            BookingSessionPojo.salonName = data.saloon_name
        }
        if (data.image != null && data.image!!.isNotEmpty()) {
            BookingSessionPojo.image = data.image
        }
        if (data.address != null && data.address!!.isNotEmpty()) {
            BookingSessionPojo.address = data.address
        }
        if (data.address2 != null && data.address2!!.isNotEmpty()) {
            BookingSessionPojo.address2 = data.address2
        }
        if (data.latitude != null && data.latitude!!.isNotEmpty()) {
            BookingSessionPojo.latitude = data.latitude
        }
        if (data.longitude != null && data.longitude!!.isNotEmpty()) {
            BookingSessionPojo.longitude = data.longitude
        }
        if (data.notes != null && data.notes!!.isNotEmpty()) {
            BookingSessionPojo.notes = data.notes
        }
        if (data.distance != null && data.distance!!.isNotEmpty()) {
            BookingSessionPojo.distance = data.distance
        }
        if (data.estimatedTime != null) {
            BookingSessionPojo.estimatedTime = data.estimatedTime
        }
        // Counted before the loop, so an empty details list records 0 services.
        CartConstant.total_cart_services = data.details!!.size

        if (data.details!!.size > 0)
        {
            for (i in data.details!!.indices)
            {
                val detail = data.details!![i]
                // Each server detail becomes a Datum holding its prices, times, professional and
                // offer fields, and is added to both the local list and the session list.
                val datum = Datum()
                datum.setCatid(data.details!![i].subserviceId)
                datum.service = data.details!![i].subservice
                datum.id = data.details!![i].serviceId
                datum.currency = data.currency
                if (data.details!![i].start_time != null) {
                    datum.start_time = detail.start_time
                }
                datum.setEstimatedHour(data.details!![i].estimated_hour)
                datum.setServicePrice(data.details!![i].price!!.toDouble())
                datum.setShortprice(data.details!![i].shortprice)
                datum.setMediumprice(data.details!![i].mediumprice)
                datum.setLongprice(data.details!![i].longprice)
                datum.setExtralongprice(data.details!![i].extralongprice)
                datum.setOfferPrice(data.details!![i].offerPrice!!.toDouble())
                datum.setofferApplied(data.details!![i].offerApplied)
                datum.longhairCheck = data.details!![i].longhairCheck
                datum.setDiscountPercent(data.details!![i].discountPercent)
                datum.homeserviceprice = ""
                datum.setOfferType(data.details!![i].offerType)

                if (data.details!![i].start_time != null) {
                    datum.selectedTime = Time()
                    datum.selectedTime!!.setTime(data.details!![i].start_time)
                    datum.slot = data.details!![i].start_time
                }
                if (data.details!![i].end_time != null) {
                    datum.endtime = data.details!![i].end_time
                }
                if (data.details!![i].username != null) {
                    datum.selectedProf = Datum_Professional()
                    datum.selectedProf!!.setUsername(data.details!![i].username)
                    datum.setProfessional(data.details!![i].username)
                }
                if (data.details!![i].professionalPrice != null) {
                    datum.professional_Price = data.details!![i].professionalPrice
                }
                datum.subServiceId = data.details!![i].subserviceId
                datum.estimatedMinutes = data.details!![i].estimated_minutes
                datum.serviceStatus = PackageDetailResponse.ServiceStatus.CONFIRM
                // For home services (type "1") the home price is added, for others the normal
                // price; a missing price throws and leaves the update part done.
                totalPrice +=
                    if (CartConstant.lastAddedServiceType.equals("1", ignoreCase = true)) data.details!![i].homeserviceprice!!.toDouble() else data.details!![i].price!!.toDouble()
                CartConstant.selectedServices.add(detail.subserviceId)
                CartConstant.selectedServiceNames.add(detail.subservice)
                l_services.add(datum)
                BookingSessionPojo.l_serviceselected.add(datum)

                // Runs once, after the last detail is added, and not during the add-more flow.
                // Hair visibility is recomputed unless this is a hair-length reply, then the list
                // and totals are redrawn.
                if (!Constants.addMoreService && i == data.details!!.size - 1) {
                if (!isHairLengthUpdate) {
                    isHairLengthVisible(BookingSessionPojo.hairlength, strMethodType)
                }
                setCartData()
            }
            }
            // For service type "2" the server's total string is used; otherwise the local sum is
            // formatted. For example, two details priced 100 and 50 give the currency followed by
            // the formatted 150.
            CartConstant.total_cart_price =
                if (CartConstant.lastAddedServiceType.equals("2", ignoreCase = true)) data.currency + " " + data.totalPrice else data.currency + " " + Utils.getConvertPriceString(
                    totalPrice
                )
            if (Constants.addMoreService) {
                moveBackToSalonDetailScreenToAddMoreServices()
            }
        }
        else if (Constants.addMoreService)
        {
            // An empty cart during the add-more flow also returns to the salon screen.
            moveBackToSalonDetailScreenToAddMoreServices()
        }
        else
        {
            // An empty cart outside that flow reaches setCartData, which clears the stored cart
            // and closes the screen.
            setCartData()
        }

        // Promo type "1" disables the gift-code entry; any other value enables it.
        if(data.promo_type=="1"){
            handleGiftCodeAllowance(false)
        }else{
            handleGiftCodeAllowance(true)
        }
    }

    /**
     * An empty message resets the promo silently, without a dialog.
     */
    private fun resetPromoCode(errorMessage: String) {
        if (errorMessage.isNotEmpty())
            errorDialog(errorMessage)
        BookingSessionPojo.promoCode = ""
        BookingSessionPojo.promoPrice = 0.0
        updatePromoCodeUI()
    }

    /**
     * Always shows the message, then clears the gift code and its discount from the session.
     */
    private fun resetGideCode(errorMessage: String) {
        errorDialog(errorMessage)
        BookingSessionPojo.offerCode = ""
        BookingSessionPojo.offerPrice = 0.0
        updateGiftCarUI()

    }

    /**
     * After a successful login (request 5001), promos are reloaded for the user and the
     * first-visit check starts. Without a parsed login, that check returns without sending a
     * request.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            5001 ->
                if (resultCode == Activity.RESULT_OK) {

                    getPromoCodeList()

                    checkIfUserVisitedThisSalonSpaOrClinicForFirstTime()
                }
        }
    }

    /**
     * Builds a fresh hair-length adapter with this activity as its click target, so a tap reaches
     * onSelectService. The rows show only when hair length applies and the option list is not
     * empty.
     */
    private fun updateHairLength() {
        if (BookingSessionPojo.isHairVisible
            && BookingSessionPojo.hairTypeList != null
            && !BookingSessionPojo.hairTypeList.isEmpty()) {
            val adaptor = CartServiceAdaptor(this, BookingSessionPojo.hairTypeList)
            adaptor.onClick(this)
            findViewById<RecyclerView>(R.id.rvHairLength)?.adapter = adaptor
            findViewById<TextView>(R.id.tvHairLength)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.txtHairLength)?.visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvHairLength)?.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvHairLength)?.visibility = View.GONE
            findViewById<TextView>(R.id.txtHairLength)?.visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvHairLength)?.visibility = View.GONE
        }
    }

    /**
     * The note hint row is shown only when the session holds non-empty notes.
     */
    private fun setIsNoteVisible() {
        if (BookingSessionPojo.notes == null || BookingSessionPojo.notes.length == 0) {
            findViewById<TextView>(R.id.tvManicurePadicure)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvManicurePadicure)?.visibility =
                View.VISIBLE
        }
    }

    /**
     * Saves the chosen length, updates the label, then sends it to the express or the standard
     * endpoint depending on the booking type.
     */
    override fun onSelectService(hairLength: String) {
        BookingSessionPojo.hairlength = hairLength
        setHairLength()
        if (bookingType.equals(Constants.EXPRESS_BOOKING_TYPE, ignoreCase = true)) {
            expressHairLength()
        } else {
            updateHairLengthAPI()
        }
    }

    /**
     * Home services (type "1") never show hair length. Otherwise, one service with longhairCheck
     * "1" is enough to show it. An empty list leaves the previous flag as it was. The stored
     * length is kept only while hair length is visible.
     */
    private fun isHairLengthVisible(hairLengthStr: String, strMethodType: String) {
        if (CartConstant.lastAddedServiceType == "1") {
            BookingSessionPojo.isHairVisible = false
        } else {
            for (datum in l_services) {
                if (datum.longhairCheck == "1") {
                    BookingSessionPojo.isHairVisible = true
                    break
                } else {
                    BookingSessionPojo.isHairVisible = false
                }
            }
        }
        if (hairLengthStr.isNotEmpty() && BookingSessionPojo.isHairVisible) {
            BookingSessionPojo.hairlength = hairLengthStr
        } else {
            BookingSessionPojo.hairlength = ""
        }
        // The option list is rebuilt only for replies that can change hair prices.
        if (strMethodType == "v0.1/update/bookingdate/hairlength"
            || strMethodType == "v0.1/remove/cart/service"
            || strMethodType == "v0.1/express/booking/cart/update") {
            getHairList()
        }
    }

    /**
     * Only YES answers are acted on. An invalid booking date sets result 5005 and closes the
     * screen.
     */
    override fun eventClickListener(eventType: String, eventValue: String) {
        if (eventType == "EVENT_YES") {
            when (eventValue) {
                "EVENT_GIFT" -> removeGiftCode()
                "EVENT_PROMO" -> removePromoCode()
                "EVENT_INVALID_DATE" -> {
                    setResult(5005)
                    finish()
                }
            }
        }
    }

    /**
     * Fills the four length options, each priced as its difference from the short total, and marks
     * the stored length as selected. With no stored length, Short is selected. The Extra Long row
     * is marked only when the stored value equals "ExtraLong" ignoring case.
     */
    override fun getHairList() {
        if (BookingSessionPojo.hairlength != null && BookingSessionPojo.hairlength.length != 0) {
            // The list is cleared before it is refilled.
            BookingSessionPojo.hairTypeList.clear()
            BookingSessionPojo.hairTypeList
                ?.add(CartModel(
                    BookingSessionPojo.hairlength.equals("Short", ignoreCase = true),
                    "Short",
                    getTotalPriceByHeightDifference("Short").toString())
                )
            BookingSessionPojo.hairTypeList
                ?.add(CartModel(
                    BookingSessionPojo.hairlength.equals("Medium", ignoreCase = true),
                    "Medium",
                    getTotalPriceByHeightDifference("Medium").toString())
                )
            BookingSessionPojo.hairTypeList
                ?.add(CartModel(
                    BookingSessionPojo.hairlength.equals("Long", ignoreCase = true),
                    "Long",
                    getTotalPriceByHeightDifference("Long").toString())
                )
            BookingSessionPojo.hairTypeList
                ?.add(CartModel(
                    BookingSessionPojo.hairlength.equals("ExtraLong", ignoreCase = true),
                    "Extra Long",
                    getTotalPriceByHeightDifference("Extra Long").toString())
                )
        } else {
            BookingSessionPojo.hairTypeList?.clear()
            BookingSessionPojo.hairTypeList
                ?.add(CartModel(true, "Short", getTotalPriceByHeightDifference("Short").toString()))
            BookingSessionPojo.hairTypeList
                ?.add(CartModel(false, "Medium", getTotalPriceByHeightDifference("Medium").toString()))
            BookingSessionPojo.hairTypeList
                ?.add(CartModel(false, "Long", getTotalPriceByHeightDifference("Long").toString()))
            BookingSessionPojo.hairTypeList
                ?.add(CartModel(false, "Extra Long", getTotalPriceByHeightDifference("Extra Long").toString()))
        }
        updateHairLength()
    }

    /**
     * Adds up each service's price for the given length, counting empty prices as 0; unknown names
     * use the short price. The result is the rounded sum minus the short total, or 0 when the
     * short total is not positive. For example, long prices 120 and 80 against a short total of
     * 150 give 50.
     */
    private fun getTotalPriceByHeightDifference(hairLength: String): Double {
        var price = 0.0
        for (datum in l_services) {
            when (hairLength) {
                "Long" ->
                    price += if (datum.getLongprice().length>0) datum.longprice.toDouble() else 0.0
                "Short" ->
                    price += if (datum.getShortprice().length>0) datum.shortprice.toDouble() else 0.0
                "Medium" ->
                    price += if (datum.getMediumprice().length>0) datum.mediumprice.toDouble() else 0.0
                "Extra Long", "ExtraLong" ->
                    price += if (datum.getExtralongprice().length>0) datum.extralongprice.toDouble() else 0.0
                else ->
                    price += if (datum.getShortprice().length>0) datum.shortprice.toDouble() else 0.0
            }
        }
        val shortTotalPrice = BookingSessionPojo.shortTotalPrice
        if (shortTotalPrice>0) {
            Log.d("HairPrice-->", "$hairLength : $price : ${BookingSessionPojo.shortTotalPrice} : $shortTotalPrice")
            return Utils.getConvertPriceString(price).toDouble() - shortTotalPrice
        }
        return 0.0
    }

    /**
     * Stopping the timer here keeps its finish handler from running after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (countDownTimer!=null) countDownTimer?.cancel()
    }

    /**
     * Shows the generic error dialog when offline, so callers can simply return on false.
     */
    private fun isInternetConnected(): Boolean {
        if (Utils.isInternetAvilable(this)) {
            return true
        } else {
            errorDialog(getString(R.string.oops_something_wrong))
            return false
        }
    }

    /**
     * Tapping a listed promo checks it with its own id, code and type against the current cart
     * total.
     */
    private fun setPromoListAdapter() {
        findViewById<RecyclerView>(R.id.rvAvailablePromoCodes)?.layoutManager =
            LinearLayoutManager(this).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        availablePromoCodeAdapter = PromoCodeAdapter(this,
            availablePromoCodeDataList,
            object : OnRecyclerItemClickListener {
                override fun onItemClick(position: Int) {
                    applyPromoCode(availablePromoCodeDataList[position].promoId,
                        availablePromoCodeDataList[position].code,
                        BookingSessionPojo.cartTotal.toString(),
                        availablePromoCodeDataList[position].promoType)
                }
            })

        findViewById<RecyclerView>(R.id.rvAvailablePromoCodes)?.adapter =
            availablePromoCodeAdapter
    }

    /**
     * Asks for the promos that apply to this cart. Bank promos are excluded while a gift code is
     * applied. The total sent is totalAmount when positive and cartTotal otherwise; for example, a
     * total of 0 with a cart of 250 sends 250.
     */
    private fun getPromoCodeList() {
        if(Utils.isInternetAvilable(this)){
            showHood()

            val parent = JSONObject()
            parent.put("salonId", BookingSessionPojo.salonId)
            parent.put("cartId", BookingSessionPojo.cartId)
            parent.put("exclude_bank_promo", if (BookingSessionPojo.offerCode
                    .isNotEmpty()) "1" else "0")
            if(BookingSessionPojo.totalAmount> 0){
                parent.put("totalPrice", BookingSessionPojo.totalAmount)
            } else {
                parent.put("totalPrice", BookingSessionPojo.cartTotal)
            }
            parent.put("userId", pref.getStringValue("userid"))

            httprequest?.getPromoCodes(TAG, parent.toString())

        }else {
            showToast(getString(R.string.no_internet))
        }
    }

    /**
     * Needs a parsed login with data, otherwise it returns without showing progress. The reply
     * arrives as "v0.1/check/newuser".
     */
    private fun checkIfUserVisitedThisSalonSpaOrClinicForFirstTime() {
        if(Utils.isInternetAvilable(this)){
            if (pojo == null || pojo?.data == null) {
                return
            }
            showHood()
            var strInput = ""
            try {
                val parent = JSONObject()
                parent.put("user_id", pref.getStringValue("userid"))
                parent.put("device_id", pref.getStringValue("token"))
                parent.put("salon_id", BookingSessionPojo.salonId)
                strInput = parent.toString()
                Log.d("Booking-Payload", strInput)
            } catch (e: Exception) {
                e.printStackTrace()
                strInput = ""
            }
            httprequest?.checkIfUserIsVisitingForFirstTime(TAG, strInput)
        }else {
            showToast(getString(R.string.no_internet))
        }
    }

    /**
     * Stores the user's first-visit answer for the cart in the intent extra. The reply
     * "v0.1/update/newuser" then confirms the booking.
     */
    private fun updateIfUserVisitedThisSalonSpaOrClinicForFirstTime(isFirstVisit: String) {
        if(Utils.isInternetAvilable(this)){
            showHood()
            var strInput = ""
            try {
                val parent = JSONObject()
                parent.put("newuser", isFirstVisit)
                parent.put("userId", pref.getStringValue("userid"))
                parent.put("cartId", intent.getStringExtra("cart_id"))
                strInput = parent.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                strInput = ""
            }
            httprequest?.updateIfUserIsVisitingForFirstTime(TAG, strInput)
        }else {
            showToast(getString(R.string.no_internet))
        }
    }

    /**
     * Typed codes pass an empty id and an empty promo type; listed promos pass both. The reply
     * arrives as "v0.1/check/promocodes".
     */
    private fun applyPromoCode(promoCodeId: String?, code: String?, cartAmount : String, promo_type:String? ="") {
        if(Utils.isInternetAvilable(this)){
            showHood()
            try {
                val objReason = JSONObject()
                objReason.put("code", code?.trim())
                objReason.put("price", cartAmount)
                objReason.put("userId", pref.getStringValue("userid"))
                objReason.put("lat", Constants.lat)
                objReason.put("lng", Constants.lng)
                objReason.put("promo_type", promo_type)
                objReason.put("date", TimeFormate.currentDateTime("yyyy-MM-dd"))
                objReason.put("bookingId", "")
                objReason.put("code_id ", promoCodeId)
                objReason.put("cartId", BookingSessionPojo.cartId)

                val strInput = objReason.toString()
                Log.d("Api-input-->", strInput)
                httprequest?.checkPromocode(TAG, strInput)
            } catch (e: Exception) {
                Logger.i(TAG, e.toString())
            }
        }
        else{
            showToast(getString(R.string.no_internet))
        }
    }

    /**
     * Keeps isPromoListVisible in step with the list and the arrow rotation. The divider stays
     * hidden in both states.
     */
    private fun hideShowPromoCodeList(makeVisible: Boolean) {
        if(makeVisible) {
            isPromoListVisible = true
            findViewById<RecyclerView>(R.id.rvAvailablePromoCodes).visibility = View.VISIBLE
            findViewById<View>(R.id.view_divider_2)?.visibility = View.GONE
            findViewById<ImageView>(R.id.ivPromoArrow)?.rotation = 180f
        } else {
            isPromoListVisible = false
            findViewById<RecyclerView>(R.id.rvAvailablePromoCodes)?.visibility = View.GONE
            findViewById<View>(R.id.view_divider_2)?.visibility = View.GONE
            findViewById<ImageView>(R.id.ivPromoArrow)?.rotation = 0f
        }

    }

    /**
     * Returns result 5000 with this screen's own intent, marked with SALON_DETAIL, so the caller
     * reopens the salon screen for more services.
     */
    private fun moveBackToSalonDetailScreenToAddMoreServices() {
        intent.putExtra(Constants.SALON_DETAIL, true)
        if(isSkipCartFlow){
            intent.putExtra(Constants.IS_CART_ABANDONED, false)
        }
        setResult(5000, intent)
        finish()
    }

    /**
     * A booking date counts as missing when it is empty or exactly "0000".
     */
    private fun isBookingDateEmpty(): Boolean {
        if(BookingSessionPojo.bookingDate.isEmpty()) {
            return true
        } else if(BookingSessionPojo.bookingDate.contentEquals("0000")){
            return true
        }
        return false

    }

    /**
     * Both paths first reset the gift area, which also reloads the promo list. When gift codes are
     * allowed and one is already applied, the applied gift row is shown again; when they are not
     * allowed, the question is dimmed and cannot be tapped.
     */
    private fun handleGiftCodeAllowance(isEnableGiftCode: Boolean) {
        if(isEnableGiftCode) {
            updateGiftCarUI()
            findViewById<TextView>(R.id.txt_gift_code_ques)?.isEnabled = true
            findViewById<TextView>(R.id.txt_gift_code_ques)?.isClickable = true
            findViewById<TextView>(R.id.txt_gift_code_ques)?.alpha = 1f
            if(BookingSessionPojo.offerCode.isNotEmpty()) {
                findViewById<TextView>(R.id.txt_gift_code_ques)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvAppliedGiftCardName).text = BookingSessionPojo.offerCode
                findViewById<ConstraintLayout>(R.id.clAppliedGiftCode).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layoutGiftTotal)?.visibility = View.VISIBLE

            }
        } else {
            updateGiftCarUI()
            findViewById<TextView>(R.id.txt_gift_code_ques)?.isEnabled = false
            findViewById<TextView>(R.id.txt_gift_code_ques)?.isClickable = false
            findViewById<TextView>(R.id.txt_gift_code_ques)?.alpha = 0.5f
        }

    }

    /**
     * Reuses the price-change dialog layout with its OK row hidden and yes/no shown. Either answer
     * stores "Yes" or "No" and sends it to the server. The dialog cannot be cancelled and is not
     * shown while the activity is finishing.
     */
    private fun showAlertIfUserVisitingFirstTime() {
        val alertDialog = AlertDialog.Builder(this)
        val view: View = layoutInflater.inflate(R.layout.dialog_price_change, null)
        alertDialog.setView(view)
        val dialog  = alertDialog.create()
        dialog.setCancelable(false)
        val msg = getString(R.string.first_visit_alert,username,BookingSessionPojo.salonName)

        view.findViewById<TextView>(R.id.msg).text = msg
        view.findViewById<RelativeLayout>(R.id.rlOkay).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.linBottomOptions).visibility = View.VISIBLE

        view.findViewById<TextView>(R.id.txtYes).setOnClickListener {
            isFirstVisit = "Yes"
            dialog.dismiss()
            updateIfUserVisitedThisSalonSpaOrClinicForFirstTime(isFirstVisit)
        }
        view.findViewById<TextView>(R.id.txtNo).setOnClickListener {
            isFirstVisit = "No"
            dialog.dismiss()
            updateIfUserVisitedThisSalonSpaOrClinicForFirstTime(isFirstVisit)
        }
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (!isFinishing) {
            if (!dialog.isShowing) {
                dialog.show()
            }
        }

    }
}
