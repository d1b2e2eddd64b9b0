/*
 * Runs the review step for changing an existing appointment. It reads the shared
 * BookingSessionPojo session, shows the salon, date, services and totals, and lets the user apply
 * or remove a promo code and a gift code before confirming. Requests go through HTTPRequests with
 * TAG, and the replies come back to httpResponse, which branches on the endpoint name, refreshes
 * the session through updateCartData and redraws the totals through setFinalAmountWithVat. The pay
 * button first saves a typed note, and only when that save succeeds does it run
 * proceedWithModificationTask. That method either posts the modify request directly or, when 1 or
 * more is owed, opens ModifyPaymentOptions. A CountDownTimer mirrors its remaining time into
 * BookingSessionPojo and leaves the screen when it runs out.
 */
package com.drasalor.booksalonandspa.payment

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
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.api.endpoints.RetroEndPoints
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo
import com.drasalor.booksalonandspa.api.model.servicelistmodel.Datum
import com.drasalor.booksalonandspa.api.model.proftimepojo.Datum as TimeSlotDatum
import com.drasalor.booksalonandspa.api.model.selectprofessional.Datum as ProfessionalDatum
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse
import com.drasalor.booksalonandspa.app.BaseActivity
import com.drasalor.booksalonandspa.callbacks.DialogListener
import com.drasalor.booksalonandspa.callbacks.OnRecyclerItemClickListener
import com.drasalor.booksalonandspa.promocode.adapter.PromoCodeAdapter
import com.drasalor.booksalonandspa.promocode.model.PromoCodeResponse
import com.drasalor.booksalonandspa.search.model.CartData
import com.drasalor.booksalonandspa.search.model.FilterModel
import com.drasalor.booksalonandspa.ui.activity.HomeScreen
import com.drasalor.booksalonandspa.ui.activity.LoginAlert
import com.drasalor.booksalonandspa.ui.activity.ModifyPaymentOptions
import com.drasalor.booksalonandspa.ui.activity.appointment.ModifyAppointmentActivity
import com.drasalor.booksalonandspa.ui.activity.packages.model.PackageDetailResponse
import com.drasalor.booksalonandspa.utill.Constants
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent
import com.drasalor.booksalonandspa.utill.GlideLoader
import com.drasalor.booksalonandspa.utill.TimeFormate
import com.drasalor.booksalonandspa.utill.Utils
import com.drasalor.booksalonandspa.utill.logger.Logger

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

import org.json.JSONObject

/**
 * Review screen for a modified appointment: promo / gift codes, notes and payment of the difference.
 */
class PaymentModifyActivity : BaseActivity(), IHttpresponse, DialogListener {

    /**
     * Services shown in rvServices. setBookingService fills it as a copy of
     * ModifyAppointmentActivity.l_services, and updateCartData rebuilds it from the server cart
     * details after each code change.
     */
    var l_services: ArrayList<Datum> = ArrayList()
    /**
     * Recreated whenever l_services is rebuilt, rather than notified, so the RecyclerView always
     * gets a fresh adapter over the current list.
     */
    var adapter: PaymentReviewModifyAdapter? = null
    /**
     * Booking date from BookingSessionPojo.bookingDate. setBookingService parses it as yyyy-MM-dd,
     * and the promo-code path forwards it to ModifyPaymentOptions as the "date" extra.
     */
    var date: String = ""
    /**
     * Copied from BookingSessionPojo.bookingId in init. It goes into the modify payload, the
     * gift-code check payload, the gift status update and the promo payment extras.
     */
    var bookingID: String = ""
    /**
     * Last payload built by modifyBooking, handed to ModifyPaymentOptions as
     * "modifiedAppontmentData" when the user still has to pay.
     */
    var modifyData: String = ""

    /**
     * Text shown by displayMsg after a successful modification. proceedWithModificationTask picks
     * a local string first, but the modifybooking reply replaces it with the server's "message"
     * field before it is shown.
     */
    private var modifiedSuccessMessage: String = ""
    /**
     * Currency prefix for every amount label. init and the distance block overwrite it from
     * BookingSessionPojo.currency, so the initial literal only applies if that session value is
     * never read.
     */
    private var currency: String = "AED"
    private var salonId: String = ""
    /**
     * Built in init with this activity, which implements IHttpresponse. Requests go out through it
     * before their replies reach httpResponse, so init must run before any request method is
     * called.
     */
    var httprequest: HTTPRequests? = null
    /**
     * Signed difference for the modification. A positive value is still to pay, and a negative
     * value is a refund. For non-cash payments it comes from extraPaid. For display,
     * setFinalAmountWithVat may replace a negative value with its absolute value.
     */
    var modifiedPrice: Double = 0.0
    /**
     * Screen countdown, held so that setScreenTimer, onBackPressed, onDestroy and reset can cancel
     * it and never leave two timers running.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Logged-in user parsed from the "loginres" preference, read only for analytics. httpResponse
     * declares local vals also called pojo, which is why the field is reached there as this.pojo.
     */
    var pojo: RegisterPojo? = null

    var cartEmpty: Boolean = false
    /**
     * Cart received in the intent or returned by the last cart-changing reply. Its presence gates
     * the first promo list load, its promo_type and paymentType steer gift and bank-promo rules,
     * and it is forwarded to ModifyPaymentOptions.
     */
    private var updatedCartData: CartData? = null

    private var isLoadFirst: Boolean = true
    /**
     * Latch set by setDisableGiftUI when gift codes are barred for this cart. While it is true,
     * handleGiftCodeAllowance disables gift entry even when asked to enable it. Only a successful
     * code-removal reply clears it.
     */
    private var isGiftCodeNotAllowedAtAll: Boolean = false
    /**
     * Adapter over availablePromoCodeDataList. The promo list reply clears and refills that same
     * list object and then notifies this adapter, so the adapter never needs replacing.
     */
    private var availablePromoCodeAdapter: PromoCodeAdapter? = null
    private var availablePromoCodeDataList: ArrayList<PromoCodeResponse.PromoCodeItem> = arrayListOf()
    /**
     * Whether the available-promo list is expanded. It drives the arrow rotation (180 when open, 0
     * when closed) and is reset to false whenever a promo is applied or the promo UI is reset.
     */
    private var isPromoListVisible: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)
        // Keeps the soft keyboard hidden on entry, so it only appears once the user taps the note,
        // promo or gift fields.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        // Caps the booking note at 200 characters before any saved note is prefilled below.
        findViewById<EditText>(R.id.etNote).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(200))

        // Reads the optional cart and the optional previously saved note. Both are only present
        // when the caller passed them, so a missing extra leaves updatedCartData null and the note
        // empty.
        intent?.let { intent ->
            if (intent.hasExtra(Constants.SELECTED_CART)) {
                updatedCartData = intent.extras?.getSerializable(Constants.SELECTED_CART) as CartData
            }
            if (intent.hasExtra("bookingNote"))
            {
               var bookingNote: String? = intent.getStringExtra("bookingNote")
                if(bookingNote!=null)
                {
                    findViewById<EditText>(R.id.etNote).setText(bookingNote)
                }
            }
        }
        // init must run first because it creates httprequest and copies session values.
        // setPromoListAdapter must attach the adapter before handlePromoCodeData asks for the
        // list, so the reply's notifyDataSetChanged reaches a live adapter.
        init()
        setListener()
        setPromoListAdapter()
        // The promo list is fetched on open only when a cart arrived in the intent. Later loads
        // come from the gift and removal replies or the OK button of msgDIalog.
        if (updatedCartData != null) {
            handlePromoCodeData()
        }
    }

    /**
     * Asks the server for available promo codes only when BookingSessionPojo.totalAmount is above
     * zero. For example, a total of 0.0 collapses the list instead, since there is nothing left to
     * discount.
     */
    private fun handlePromoCodeData(){
        if(BookingSessionPojo.totalAmount > 0.0){
            getPromoCodeList()
        } else {
            // hide list
            hideShowPromoCodeList(false)
        }
    }

    /**
     * Sets up the static parts of the screen from BookingSessionPojo: note scrolling, promo input
     * rules, the disabled state for the special payment method, the salon header, hair length and
     * the service list. It also starts the countdown and loads the login data.
     */
    private fun init() {
        // let the note field scroll inside the scrolling parent
        findViewById<EditText>(R.id.etNote).setOnTouchListener { v, event ->
            val etNote: EditText = findViewById<EditText>(R.id.etNote)
            // When the note has text to scroll in either direction, the parent is told not to
            // intercept touches, so a drag scrolls the note rather than the page. ACTION_UP hands
            // control back. Returning false keeps the EditText's own touch handling.
            if (etNote?.canScrollVertically(1) == true || etNote?.canScrollVertically(-1) == true) {


                v.getParent().requestDisallowInterceptTouchEvent(true)
                when (event.action) {
                    MotionEvent.ACTION_UP -> v.getParent().requestDisallowInterceptTouchEvent(false)
                }
            }
            false
        }

        cartEmpty = false

        // The shared activity_payment layout also carries the hair-length picker, the
        // add-more-service link and icon, and the manicure header. These are hidden because the
        // services here are already fixed.
        findViewById<RecyclerView>(R.id.rvHairLength)?.visibility = View.GONE
        findViewById<TextView>(R.id.tvAddMoreService)?.visibility = View.GONE
        findViewById<ImageView>(R.id.ivAdd)?.visibility = View.GONE
        findViewById<TextView>(R.id.tvManicurePadicure)?.visibility = View.GONE


        val etPromoCode = findViewById<EditText>(R.id.etPromoCode);
        // Forces typed promo codes to upper case. Assigning the array replaces any filters set in
        // the layout.
        etPromoCode.filters = arrayOf<InputFilter>(InputFilter.AllCaps())

        etPromoCode?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

                // Apply stays disabled and half-transparent until the field holds at least 3
                // characters by Utils.getTextLength. For example, "AB" keeps it disabled, while
                // "ABC" enables it at full opacity.
                if (Utils.getTextLength(findViewById<EditText>(R.id.etPromoCode)) < 3) {
                    findViewById<TextView>(R.id.tvPromoApply)?.apply {
                        isEnabled = false
                        isClickable = false
                        alpha = 0.5f
                    }
                } else {
                    findViewById<TextView>(R.id.tvPromoApply)?.apply {
                        isClickable = true
                        isEnabled = true
                        alpha = 1f
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        try {
            // Wrapped in try so that a failure reading the session date leaves date at its empty
            // default; setBookingService then skips the date label.
            date = BookingSessionPojo.bookingDate
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // When the PAYMENT_METHOD extra equals this payment-method literal, promo selection,
        // manual entry and Apply are all dimmed and disabled. handleAddPromoUIVisibility reapplies
        // the same rule after every price redraw.
        if (intent.getStringExtra(Constants.PAYMENT_METHOD) == "Spotii") {
            findViewById<ConstraintLayout>(R.id.clSelectPromo)?.apply {
                isEnabled = false
                isClickable = false
                alpha = 0.5f
            }

            findViewById<ConstraintLayout>(R.id.clPromoCodeInput)?.apply {
                isEnabled = false
                isClickable = false
                alpha = 0.5f
            }

            findViewById<TextView>(R.id.tvPromoApply)?.apply {
                isEnabled = false
                isClickable = false
                alpha = 0.5f
            }

            etPromoCode?.isEnabled = false
        }

        findViewById<TextView?>(R.id.tvTitle)?.text = getString(R.string.payment_review)

        modifiedPrice = 0.0
        // Session values are copied into fields here. They are read once, so later changes to
        // BookingSessionPojo.bookingId are not seen by bookingID.
        currency = BookingSessionPojo.currency
        bookingID = BookingSessionPojo.bookingId
        salonId = BookingSessionPojo.salonId


        httprequest = HTTPRequests(this)

        // Starts or resumes the countdown. onResume calls setScreenTimer again right after
        // onCreate, and that call cancels this timer and restarts it from the saved remaining
        // time.
        setScreenTimer()

        BookingSessionPojo.BOOKING_TYPE.equals(getString(R.string.express_booking_), true)

        try {
            findViewById<TextView>(R.id.tvSalonName)?.text = BookingSessionPojo.salonName

            val distance = BookingSessionPojo.distance
            val tvDistance = findViewById<TextView>(R.id.tvDistance)
            // Distance is shown only when it is non-empty and its trimmed text is not the
            // not_available string, ignoring case. For example, "2.3 km" becomes "2.3 km" followed
            // by R.string.away. Otherwise the label is hidden.
            if (distance.isNotEmpty() && !BookingSessionPojo.distance.trim { it <= ' ' }.equals(
                    getString(R.string.not_available),
                    true
                )
            ) {
                tvDistance?.text = (BookingSessionPojo.distance + " " + getString(R.string.away))
                currency = BookingSessionPojo.currency
                tvDistance?.visibility = View.VISIBLE
            } else {
                tvDistance.visibility = View.GONE
            }


            val salonImage = findViewById<ImageView>(R.id.salonImage)

            // Loads the salon picture center-cropped into salonImage through the app's GlideLoader
            // helper.
            GlideLoader.imageLoadingCenterCrop(
                this@PaymentModifyActivity, BookingSessionPojo.image,
                salonImage
            )


            val hairlength = BookingSessionPojo.hairlength
            // The hair-length row appears only when the session has a value. The EXTRA_LONG
            // constant is shown as "Extra Long", and any other value is shown as stored.
            if (hairlength.isNotEmpty()) {
                findViewById<TextView>(R.id.tvHairLength)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.txtHairLength)?.visibility = View.VISIBLE

                if (BookingSessionPojo.hairlength == Constants.EXTRA_LONG) {
                    findViewById<TextView>(R.id.txtHairLength)?.text = "Extra Long"
                } else {
                    findViewById<TextView>(R.id.txtHairLength)?.text = BookingSessionPojo.hairlength
                }
            }

        } catch (e2: Exception) {
            e2.printStackTrace()
        }

        // Loads the user early so that analytics calls in httpResponse can read this.pojo. It is
        // reloaded before each promo action in setListener.
        getLoginData()

        modifiedSuccessMessage = ""

        try {
            // Builds the service list and the first price display. Any exception is printed so the
            // rest of the screen still opens.
            setBookingService()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Wires every click and text listener. Each listener that starts a server call either shows a
     * spinner or leads to a method that does, and the matching httpResponse branch hides it.
     */
    private fun setListener() {
        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener { onBackPressed() }

        // Promo --------------
        findViewById<TextView?>(R.id.tvPromoApply)?.setOnClickListener {
            // The code is trimmed only for the emptiness check. applyPromoCode receives the raw
            // field text and trims it itself. A user without a stored "userid" is sent to
            // LoginAlert with from=review instead of applying.
            val code = findViewById<EditText?>(R.id.etPromoCode)?.text.toString().trim { it <= ' ' }
            if (code.isNotEmpty())
            {
                hideSoftKeyboard()
                if (pref.getStringValue(
                        "userid"
                    ).equals("", true)
                ) {
                    val intent = Intent(
                        applicationContext,
                        LoginAlert::class.java
                    )
                    intent.putExtra("from", "review")
                    startActivity(intent)
                } else {
                    getLoginData()
                    // No promo id and the default empty promo type are sent for a typed code,
                    // unlike a list pick. The price sent is BookingSessionPojo.cartTotal.
                    applyPromoCode("", findViewById<EditText?>(R.id.etPromoCode)?.text.toString(), BookingSessionPojo.cartTotal.toString())
                }
            }
            else
            {
                showToast(getString(R.string.empty_promo_code))
            }
        }

        // Removal needs an applied promo and a connection, then asks for confirmation. The Yes
        // choice comes back through eventClickListener with "EVENT_PROMO", which calls
        // removePromoCode.
        findViewById<ImageView>(R.id.ivRemovePromo)?.setOnClickListener {
            val code = BookingSessionPojo.promoCode
            if (code.isNotEmpty()) {
                if (isInternetConnected()) {
                    Utils.showMessageAlert(
                        this@PaymentModifyActivity,
                        "",
                        getString(R.string.alert_remove_promo),
                        getString(R.string.yes),
                        getString(R.string.no),
                        true,
                        "EVENT_PROMO",
                        this@PaymentModifyActivity
                    )
                }
            }
        }

        findViewById<ImageView>(R.id.ivRemoveGift)?.setOnClickListener {
            var validateCoupon = false
            // A gift code applied on the original booking (isOfferCodeAlreadyApplied) cannot be
            // removed here, so only the explanatory message appears. Otherwise a confirmation
            // tagged "EVENT_GIFT" leads to removeGiftCode.
            if (BookingSessionPojo.isOfferCodeAlreadyApplied) {
                validateCoupon = true
                msgDIalog(getString(R.string.alreadycouponapplied) + " " + BookingSessionPojo.offerCode + " " + getString(R.string.alreadycouponappliedconcat))
            }

            if (!validateCoupon) {
                val code = BookingSessionPojo.offerCode
                if (code.isNotEmpty()) {
                    if (isInternetConnected()) {
                        Utils.showMessageAlert(
                            this@PaymentModifyActivity,
                            "",
                            getString(R.string.alert_remove_gift),
                            getString(R.string.yes),
                            getString(R.string.no),
                            true,
                            "EVENT_GIFT",
                            this@PaymentModifyActivity
                            )
                    }
                }
            }
        }
        findViewById<TextView?>(R.id.tvGiftApply)?.setOnClickListener {
            hideSoftKeyboard()
            // This button doubles as a close control: the gift text watcher labels it close below
            // 3 characters, and tapping close just resets the gift UI. A real apply is refused
            // while any gift code is already in the session.
            if (findViewById<TextView>(R.id.tvGiftApply).text == getString(R.string.close))
            {
                updateGiftCardUI()
            }
            else if (BookingSessionPojo.isOfferCodeAlreadyApplied) {
                msgDIalog(getString(R.string.alreadycouponapplied) + " " + BookingSessionPojo.offerCode + " " + getString(R.string.alreadycouponappliedconcat))
            }
            else if (BookingSessionPojo.offerCode.isEmpty()
            ) { // checking gift code already applied or not

                if (findViewById<EditText>(R.id.etGiftCode)?.text.toString().isNotEmpty()) {
                    if (isInternetConnected()) {
                        // Shows the spinner while the server validates the code. On success the
                        // gift reply updates the cart and reloads promo codes.
                        isGiftCodeExist(
                            findViewById<EditText>(R.id.etGiftCode)?.text.toString(),
                            true
                        )
                    }
                } else {
                    Toast.makeText(baseContext, getString(R.string.empty_gift_code), Toast.LENGTH_LONG)
                        .show()
                }
            }
        }

        // Reveals the gift input and clears it. Because the field is now empty, the text watcher
        // relabels tvGiftApply as close.
        findViewById<TextView>(R.id.txt_gift_code_ques)?.setOnClickListener {
            it.visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.clGiftCode)?.visibility = View.VISIBLE
            findViewById<EditText>(R.id.etGiftCode).setText("")
        }

        findViewById<EditText?>(R.id.etGiftCode)?.filters = arrayOf(InputFilter.AllCaps())
        findViewById<EditText?>(R.id.etGiftCode)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Switches tvGiftApply between close (fewer than 3 characters) and apply (3 or
                // more), which the click handler above uses to choose its action.
                if (Utils.getTextLength(findViewById<EditText>(R.id.etGiftCode)) < 3) {
                    findViewById<TextView?>(R.id.tvGiftApply)?.text = getString(R.string.close)
                } else {
                    findViewById<TextView?>(R.id.tvGiftApply)?.text = getString(R.string.apply)

                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // The available-code list toggles only while no promo is applied and a user is logged in.
        // Otherwise the tap either does nothing or opens LoginAlert.
        findViewById<ConstraintLayout?>(R.id.clSelectPromo)?.setOnClickListener {
            if (BookingSessionPojo.promoCode.isEmpty()) {
                if (pref.getStringValue(
                        "userid"
                    ).equals("", true)
                ) {
                    val intent = Intent(
                        applicationContext,
                        LoginAlert::class.java
                    )
                    intent.putExtra("from", "review")
                    startActivity(intent)
                } else {
                    getLoginData()
                    hideShowPromoCodeList(!isPromoListVisible)
                }
            }
        }

        // -------------------------

        findViewById<Button?>(R.id.buttonPayment)?.setOnClickListener(View.OnClickListener {
            // Call Notes Api here and then move to proceedWithModificationTask inside api success
            val etNote: EditText = findViewById<EditText>(R.id.etNote)
            // A non-empty note is saved first, and the note-save branch of httpResponse calls
            // proceedWithModificationTask only on status 200. An empty note goes straight on. If
            // building the payload throws, nothing proceeds on that tap.
            if (!TextUtils.isEmpty(etNote.text.toString())) {
                try {
                    val jsonInput = JSONObject()
                    jsonInput.put("cart_id",intent.getStringExtra("cart_id"))
                    jsonInput.put("note",etNote.text.toString())
                    val noteAddPayload = jsonInput.toString()

                    Log.d("Note-Payload",noteAddPayload)
                    if (!TextUtils.isEmpty(noteAddPayload)) {
                        httprequest?.addNoteToBooking(TAG, noteAddPayload)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                proceedWithModificationTask()
            }
        })

        // Opens the informational dialog about the special payment method; it has no other effect
        // on the booking.
        findViewById<TextView?>(R.id.tvKnowMoreSpotti)?.setOnClickListener {
            knowMoreSpottiDialog()
        }
    }

    /**
     * Decides how to finish the change. Not logged in leads to LoginAlert. A negative amount is a
     * refund and is posted directly. An amount under 1 is posted directly as a plain modification.
     * An amount of 1 or more opens ModifyPaymentOptions with the cart, payment type, amount and
     * modify payload. The amount is totalAmount for cash and extraPaid otherwise when a code is
     * present.
     */
    private fun proceedWithModificationTask() {
        if (pref.getStringValue("userid").equals("", true)) {
            val intent = Intent(applicationContext, LoginAlert::class.java)
            Constants.IS_REFRESH = true
            Constants.modifyOfferNoApply = false
            intent.putExtra("from", "review")
            startActivity(intent)
        } else {
            // Gift-code branch. For example, with non-cash and extraPaid -12.0 the refund message
            // is used and the modify is posted. With 0.5 the modified message is used. With 25.0
            // the user goes on to pick a payment method.
            if (BookingSessionPojo.offerCode.isNotEmpty()) {// if amount not payble
                modifiedPrice = if (isPaymentCash())
                    BookingSessionPojo.totalAmount
                else
                    BookingSessionPojo.extraPaid

                if (modifiedPrice < 0) // Total Price in Cash is -ve
                {
                    modifiedSuccessMessage = if (getIntent().getStringExtra(Constants.PAYMENT_METHOD) == "Spotii")
                        getString(R.string.alert_amount_refund_spotii) else
                        getString(R.string.alert_amount_refund)
                    callModifyApi(modifyBooking())
                } else {

                    // Covers exactly zero and any fraction below 1, both treated as nothing to
                    // collect.
                    if (modifiedPrice == 0.toDouble() || (modifiedPrice > 0 && modifiedPrice < 1)) {
                        modifiedSuccessMessage = getString(R.string.alert_appointment_modified)
                        callModifyApi(modifyBooking())

                    } else {
                        if (pref.getStringValue("userid").equals("", true)) {
                            val intent = Intent(applicationContext, LoginAlert::class.java)
                            Constants.modifyOfferNoApply = false
                            Constants.IS_REFRESH = true
                            intent.putExtra("from", "review")
                            startActivity(intent)
                        } else {
                            // Before leaving, the refresh flags are set so the next screens
                            // reload. isLoadFirst records that this screen handed off to payment.
                            val intent = Intent(applicationContext, ModifyPaymentOptions::class.java)
                            Constants.modifyOfferNoApply = false
                            Constants.IS_REFRESH = true
                            isLoadFirst = false
                            if (updatedCartData != null) {
                                intent.putExtra(Constants.SELECTED_CART, updatedCartData as Serializable)
                            }
                            intent.putExtra("appointmentPaymentType", BookingSessionPojo.paymentType)
                            intent.putExtra("appointmentModifyPrice", modifiedPrice)
                            modifyData = modifyBooking()
                            intent.putExtra("modifiedAppontmentData", modifyData)
                            startActivity(intent)
                        }
                    }
                }
            } else if (BookingSessionPojo.promoCode.isNotEmpty()) {// if amount not payble
                modifiedPrice = if (isPaymentCash())
                    BookingSessionPojo.totalAmount
                else
                    BookingSessionPojo.extraPaid

                if (modifiedPrice < 0) // Total Price in Cash is -ve
                {
                    modifiedSuccessMessage = if (getIntent().getStringExtra(Constants.PAYMENT_METHOD) == "Spotii")
                        getString(R.string.alert_amount_refund_spotii) else
                        getString(R.string.alert_amount_refund)
                    callModifyApi(modifyBooking())
                } else {

                    // Any amount up to 0.01, as well as any fraction below 1, counts as nothing to
                    // collect. For example, a cash total of 0.005 posts the modify directly.
                    if (modifiedPrice <= 0.01 || (modifiedPrice > 0 && modifiedPrice < 1)) {
                        modifiedSuccessMessage = getString(R.string.alert_appointment_modified)
                        callModifyApi(modifyBooking())

                    } else {
                        if (pref.getStringValue("userid").equals("", true)) {
                            val intent = Intent(applicationContext, LoginAlert::class.java)
                            Constants.modifyOfferNoApply = false
                            Constants.IS_REFRESH = true
                            intent.putExtra("from", "review")
                            startActivity(intent)
                        } else {
                            val intent = Intent(applicationContext, ModifyPaymentOptions::class.java)
                            Constants.modifyOfferNoApply = false
                            Constants.IS_REFRESH = true
                            isLoadFirst = false
                            if (updatedCartData != null) {
                                intent.putExtra(Constants.SELECTED_CART, updatedCartData as Serializable)
                            }
                            intent.putExtra("appointmentPaymentType", BookingSessionPojo.paymentType)
                            intent.putExtra("saloon_id", getIntent().getStringExtra("saloon_id"))
                            intent.putExtra("data", getIntent().getStringExtra("data"))
                            intent.putExtra("date", date)
                            intent.putExtra("bookingID", bookingID)
                            intent.putExtra("appointmentModifyPrice", modifiedPrice)
                            modifyData = modifyBooking()
                            intent.putExtra("modifiedAppontmentData", modifyData)
                            startActivity(intent)
                        }
                    }
                }
            } else {
                // No codes. Cash bookings are always posted directly with the modified message,
                // whatever the total. Non-cash bookings use extraPaid: negative means refund, 1 or
                // more means payment options, and 0 or a fraction means direct posting.
                if (isPaymentCash()) {
                    modifiedSuccessMessage = getString(R.string.alert_appointment_modified)
                    callModifyApi(modifyBooking())
                } else {
                    modifiedPrice = BookingSessionPojo.extraPaid
                    if (modifiedPrice < 0) {
                        modifiedSuccessMessage = if (getIntent().getStringExtra(Constants.PAYMENT_METHOD) == "Spotii")
                            getString(R.string.alert_amount_refund_spotii) else
                            getString(R.string.alert_amount_refund)
                        callModifyApi(modifyBooking())
                    } else {
                        if (modifiedPrice != 0.toDouble() && !(modifiedPrice > 0 && modifiedPrice < 1)) {
                            if (pref.getStringValue("userid").equals("", true)) {
                                val intent = Intent(applicationContext, LoginAlert::class.java)
                                Constants.modifyOfferNoApply = false
                                Constants.IS_REFRESH = true
                                intent.putExtra("from", "review")
                                startActivity(intent)
                            } else {
                                val intent = Intent(applicationContext, ModifyPaymentOptions::class.java)
                                Constants.modifyOfferNoApply = false
                                Constants.IS_REFRESH = true
                                isLoadFirst = false
                                if (updatedCartData != null) {
                                    intent.putExtra(Constants.SELECTED_CART, updatedCartData as Serializable)
                                }
                                intent.putExtra("appointmentPaymentType", BookingSessionPojo.paymentType)
                                intent.putExtra("bookingID", bookingID)
                                intent.putExtra("appointmentModifyPrice", modifiedPrice)
                                modifyData = modifyBooking()
                                intent.putExtra("modifiedAppontmentData", modifyData)
                                startActivity(intent)
                            }
                        } else {
                            modifiedSuccessMessage = getString(R.string.alert_appointment_modified)
                            callModifyApi(modifyBooking())
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a custom-view dialog placed from the top at 80% of the screen height. For example, on
     * a 2000 px tall display its top sits at y = 1600. It has a transparent window background and
     * the DialogAnimation style, and tvClose dismisses it.
     */
    private fun knowMoreSpottiDialog() {
        val builder = AlertDialog.Builder(this@PaymentModifyActivity)
        val v = LayoutInflater.from(this@PaymentModifyActivity)
            .inflate(R.layout.layout_know_more_spotti, null)
        builder.setView(v)
        val dialog = builder.create()

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val wlp = dialog.window!!.attributes
        dialog.window!!.setWindowAnimations(R.style.DialogAnimation)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        wlp.gravity = Gravity.TOP
        wlp.y = (resources.displayMetrics.heightPixels * 0.8f).toInt()

        v?.findViewById<TextView?>(R.id.tvClose)
            ?.setOnClickListener { dialog.dismiss() }
        // Shows the dialog only when it has a window and is not already visible.
        if (dialog.window != null && !dialog.isShowing) {
            dialog.show()
        }
    }

    /**
     * Leaving this screen lowers Constants.MODIFY_SERVICE_COUNT by one, stops the countdown and
     * sends removal requests for promo or gift codes whose check flag is yes. The session's offer
     * and promo values are cleared before finishing with RESULT_OK.
     */
    override fun onBackPressed() {
        Constants.MIDIFY_REFRESH = false
        Constants.MODIFY_SERVICE_COUNT--
        Constants.MODIFY_SERVICE_COUNT = Constants.MODIFY_SERVICE_COUNT
        countDownTimer?.cancel()

        if (BookingSessionPojo.promocodeCheck.equals(getString(R.string.yes), true)
                && BookingSessionPojo.promoCode.isNotEmpty()
        ) {
            removePromoCode()
        }

        if (BookingSessionPojo.giftcodeCheck.equals(getString(R.string.yes), true)
                && BookingSessionPojo.offerCode.isNotEmpty()
        ) {
            removeGiftCode()
        }
        // Cleared whether or not the removal requests succeed, so the previous screen sees no code
        // or discount in the session.
        BookingSessionPojo.offerPrice = 0.0
        BookingSessionPojo.offerCode = ""
        BookingSessionPojo.promoCode = ""
        BookingSessionPojo.promoPrice = 0.0

        setResult(RESULT_OK)
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    /**
     * The countdown starts from BookingSessionPojo.timerMillisec when a positive value is saved
     * and the timer is not paused, otherwise from Constants.TIMER_DURATION, so time carries across
     * screens. When paused, no timer runs at all.
     */
    private fun setScreenTimer() {
        var countDuration = Constants.TIMER_DURATION
        if (BookingSessionPojo.timerMillisec > 0L && !Constants.isTimerPause) {
            countDuration = BookingSessionPojo.timerMillisec
        }
        Log.d("Timer", "PaymentModify : $countDuration")
        // Cancels any earlier timer so repeated calls from init and onResume never leave two
        // countdowns writing the session.
        countDownTimer?.cancel()

        if (!Constants.isTimerPause) {
            countDownTimer = object : CountDownTimer(countDuration, 1000L) {
                // Every second the remaining time is saved. For example, starting from 90000 ms,
                // the first tick stores about 89000, which the next screen or onResume continues
                // from.
                override fun onTick(millisUntilFinished: Long) {
                    countDuration = millisUntilFinished
                    BookingSessionPojo.timerMillisec = countDuration
                }

                // When time runs out, the session is marked complete and zeroed, and the screen
                // backs out through onBackPressed unless it is already finishing, which also drops
                // any applied codes.
                override fun onFinish() {
                    BookingSessionPojo.timerComplete = true
                    BookingSessionPojo.timerMillisec = 0L
                    if (!isFinishing) {
                        modifiedSuccessMessage = ""
                        onBackPressed()
                    }
                }
            }.start()
        }
    }

    // get user login details
    private fun getLoginData() {
        // Parses the stored login response with Gson. A parse error is only printed and leaves
        // pojo unchanged.
        try {
            val json = pref.getStringValue("loginres")
            val gson = Gson()
            pojo = gson.fromJson(json, RegisterPojo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()

        // If the countdown ended while another screen was on top, the user is sent back
        // immediately. Otherwise the countdown is restarted from the saved remaining time.
        if (BookingSessionPojo.timerComplete) {
            modifiedSuccessMessage = ""
            onBackPressed()
        }

        if(!Constants.isTimerPause)
            setScreenTimer()
    }

    /**
     * Copies the services chosen on ModifyAppointmentActivity, shows the date, attaches a new
     * adapter and then draws the totals. It needs date set first, which init does before calling
     * it.
     */
    private fun setBookingService() {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        l_services.clear()

        l_services.addAll(ModifyAppointmentActivity.l_services)

        try {
            // A date that does not parse as yyyy-MM-dd lands in the empty catch and leaves the
            // label untouched. A valid one is shown as the weekday, two-digit day, full month name
            // and year in US English.
            val bookingDate = format.parse(date)
            val format2 =
                SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.US)
            findViewById<TextView?>(R.id.tvBookingDate)?.text = format2.format(bookingDate)
            findViewById<TextView>(R.id.tvBookingDate).text = format2.format(bookingDate)
        } catch (e: java.lang.Exception) {
        }
        adapter = PaymentReviewModifyAdapter(l_services, R.layout.item_payment_review, this)
        var layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView?>(R.id.rvServices)?.layoutManager = layoutManager
        findViewById<RecyclerView?>(R.id.rvServices)?.adapter = adapter
        updatePrice()
    }

    /**
     * Kept as the single entry used after the list changes; it only delegates to
     * setFinalAmountWithVat.
     */
    private fun updatePrice() {
        setFinalAmountWithVat()
    }


    /**
     * Redraws the whole price area from BookingSessionPojo. It handles four cases (both codes,
     * gift only, promo only, none) for rows and labels, then gift enabling, then the cart and
     * grand totals, and finally the button label per payment type. It runs after every cart
     * refresh.
     */
    private fun setFinalAmountWithVat() {
        val offer_code = BookingSessionPojo.offerCode
        // Both codes applied: both discount rows are shown with a minus sign. Each code is then
        // drawn as locked if it was applied on the original booking, or as removable if it was
        // applied here.
        if (offer_code.isNotEmpty() && BookingSessionPojo.promoCode.isNotEmpty()) {//Applied Booth Coupon
            findViewById<TextView?>(R.id.tvAppliedPromoCodeName)?.text = BookingSessionPojo.promoCode
            findViewById<TextView?>(R.id.txtPromoAmount)?.text =
                "-" + currency + " " + Utils.priceFormate(BookingSessionPojo.promoPrice.toString())
            findViewById<TextView?>(R.id.txtGiftAmount)?.text =
                "-" + currency + " " + Utils.priceFormate(BookingSessionPojo.offerPrice.toString())

            findViewById<TextView?>(R.id.tvAppliedGiftCardName)?.text = BookingSessionPojo.offerCode
            findViewById<LinearLayout?>(R.id.layoutPromoTotal)?.visibility = View.VISIBLE
            findViewById<LinearLayout?>(R.id.layoutGiftTotal)?.visibility = View.VISIBLE
            findViewById<TextView?>(R.id.txttotalhead)?.text = getString(R.string.total_amount_pay)
            if (BookingSessionPojo.isOfferCodeAlreadyApplied) {
                giftAlreadyApplied()
            } else {
                addGiftCard()
            }

            if (BookingSessionPojo.isPromoCodeAlreadyApplied) {
                promoAlreadyApplied()
            } else {
                addPromoCode()
            }

        } else if (offer_code.isNotEmpty() && BookingSessionPojo.promoCode.isEmpty()) {
            // Only Gift Code Exist
            findViewById<LinearLayout?>(R.id.lin_applied_promo)?.visibility = View.GONE
            findViewById<TextView?>(R.id.txtGiftAmount)?.text =
                "-" + currency + " " + Utils.priceFormate(BookingSessionPojo.offerPrice.toString())
            Log.d("OfferCodew--->", BookingSessionPojo.offerCode)

            findViewById<TextView?>(R.id.tvAppliedGiftCardName)?.text = BookingSessionPojo.offerCode
            findViewById<ConstraintLayout?>(R.id.clAppliedGiftCode)?.visibility = View.VISIBLE
            findViewById<LinearLayout?>(R.id.lin_applied_promo)?.visibility = View.GONE

            // Gift only: the promo area is reset to its input state, so the user can still add a
            // promo alongside the gift.
            updatePromoCodeUI()

            if (BookingSessionPojo.isOfferCodeAlreadyApplied) {
                giftAlreadyApplied()
            } else {
                addGiftCard()
            }

        } else if (offer_code.isEmpty() && BookingSessionPojo.promoCode.isNotEmpty()) {

            findViewById<TextView?>(R.id.tvAppliedPromoCodeName)?.text = BookingSessionPojo.promoCode
            findViewById<TextView?>(R.id.txtPromoAmount)?.text =
                "-" + currency + " " + Utils.priceFormate(BookingSessionPojo.promoPrice.toString())

            // Hide Gift Card
            findViewById<TextView?>(R.id.tvAppliedGiftCardName)?.text = ""
            findViewById<LinearLayout?>(R.id.lin_applied_promo)?.visibility = View.VISIBLE
            findViewById<ConstraintLayout?>(R.id.clAppliedGiftCode)?.visibility = View.GONE
            // Promo only: the gift area is reset to its entry state and the applied gift chip is
            // hidden.
            updateGiftCardUI()

            if (BookingSessionPojo.isPromoCodeAlreadyApplied) {
                promoAlreadyApplied()
            } else {
                addPromoCode()
            }
            findViewById<TextView?>(R.id.txttotalhead)?.text = getString(R.string.total_amount_pay)

        } else {
            // No Promo Gift Code Exist
            findViewById<LinearLayout?>(R.id.lin_applied_promo)?.visibility = View.GONE
            findViewById<ConstraintLayout?>(R.id.clAppliedGiftCode)?.visibility = View.GONE
            updateGiftCardUI()
            updatePromoCodeUI()
        }


        // Runs after the four cases because it may dim the gift link again based on giftcodeCheck
        // and the cart's promo_type.
        setDisableGiftUI()

        findViewById<TextView>(R.id.txttotal)?.text =
            currency + " " + Utils.priceFormate(Utils.getConvertPriceString(BookingSessionPojo.totalAmount)
            )

        // an offer applied directly on a service or day is deducted from the cart total
        if (BookingSessionPojo.offerApplied.equals(getString(R.string.day_offer), true) ||
                BookingSessionPojo.offerApplied.equals(getString(R.string.service_offer), true)
        ){
            // For a day-level or service-level offer, offerAppliedPrice is subtracted from the
            // session cartTotal itself before display. For example, a cartTotal of 200 with an
            // offerAppliedPrice of 20 shows 180.
            BookingSessionPojo.cartTotal -= BookingSessionPojo.offerAppliedPrice
        }
        findViewById<TextView?>(R.id.txtCartAmount)?.text =
            currency + " " + Utils.priceFormate(Utils.getConvertPriceString(BookingSessionPojo.cartTotal)
            )

        // Non-cash payments show the signed extraPaid rather than totalAmount. Positive means more
        // to pay, zero means nothing to pay and a confirm button, and negative means a refund.
        if (!isPaymentCash()) {//other than cash calculation
            modifiedPrice = BookingSessionPojo.extraPaid
            if (modifiedPrice > 0) {
                findViewById<TextView>(R.id.txttotal)?.text =
                    currency + " " + Utils.priceFormate(Utils.getConvertPriceString(modifiedPrice)
                    )
                findViewById<TextView?>(R.id.txttotalhead)?.text = getString(R.string.total_amount_pay)
                // A positive amount below 1 is labelled as a plain confirmation, matching
                // proceedWithModificationTask, which posts such amounts directly.
                if (modifiedPrice < 1) {
                    findViewById<Button?>(R.id.buttonPayment)?.text = getString(R.string.confirm_modification)
                }
            } else if (modifiedPrice == 0.toDouble()) {
                findViewById<Button?>(R.id.buttonPayment)?.text = getString(R.string.confirm_modification)
                findViewById<TextView>(R.id.txttotal)?.text = "$currency 0.0"
            } else if (modifiedPrice < 1 && modifiedPrice > 0) {
                findViewById<Button?>(R.id.buttonPayment)?.text = getString(R.string.select_payment_method)
                findViewById<TextView>(R.id.txttotal)?.text = "$currency 0.0"
            } else {
                findViewById<TextView?>(R.id.txttotalhead)?.text = "Total Refund Amount"

                // A refund is displayed as a positive number by removing the minus sign from its
                // text. For example, -15.5 becomes 15.5. modifiedPrice itself keeps that positive
                // value afterwards.
                if (modifiedPrice.toString().contains("-")) {
                    modifiedPrice = modifiedPrice.toString().replace("-", "").toDouble()
                }
                findViewById<Button?>(R.id.buttonPayment)?.text = getString(R.string.confirm_modification)
                findViewById<TextView>(R.id.txttotal)?.text =
                    currency + " " + Utils.priceFormate(Utils.getConvertPriceString(modifiedPrice)
                    )

            }

        } else { // if payment type cash
            // Cash payments: when a checked promo or gift code is present, the button asks for a
            // payment method while totalAmount is above zero and offers confirmation at zero or
            // below. Without such a code, it always offers confirmation.
            if ((BookingSessionPojo.promocodeCheck
                            .equals(getString(R.string.yes), true) && BookingSessionPojo.promoCode
                            .isNotEmpty())
                || (BookingSessionPojo.giftcodeCheck.equals(getString(R.string.yes), true) && BookingSessionPojo.offerCode
                            .isNotEmpty())
            ) {
                if (BookingSessionPojo.totalAmount > 0) {
                    if (BookingSessionPojo.totalAmount < 1) {
                        findViewById<Button?>(R.id.buttonPayment)?.text = getString(R.string.select_payment_method)
                    } else {
                        findViewById<Button?>(R.id.buttonPayment)?.text = getString(R.string.select_payment_method)
                    }
                } else {
                    findViewById<Button?>(R.id.buttonPayment)?.text = getString(R.string.confirm_modification)
                }

            } else {
                findViewById<Button?>(R.id.buttonPayment)?.text = getString(R.string.confirm_modification)
            }
            findViewById<TextView>(R.id.txttotal)?.text =
                currency + " " + Utils.priceFormate(Utils.getConvertPriceString(BookingSessionPojo.totalAmount)
                )
        }

        // Enable or disable the promo code UI for the payment method and promo check
        handleAddPromoUIVisibility()
    }

    /**
     * Case-insensitive check of the session payment type against "Cash". It chooses between
     * totalAmount and extraPaid throughout the price logic.
     */
    private fun isPaymentCash(): Boolean {
        return BookingSessionPojo.paymentType.equals("Cash", true)
    }

    /**
     * Shows a message with a single OK button by reusing the yes/no layout with cancel and
     * separator hidden. It cannot be dismissed by touching outside. OK clears the gift field and
     * reloads the promo list.
     */
    private fun msgDIalog(strMsg: String?) {

        val betterOfferDialog = Dialog(this)
        betterOfferDialog.setCanceledOnTouchOutside(false)
        betterOfferDialog.setContentView(R.layout.dialog_yes_no)

        val tvMessage = betterOfferDialog.findViewById<TextView>(R.id.tv_msg) as TextView
        tvMessage.text = strMsg


        val btnYes = betterOfferDialog.findViewById<TextView>(R.id.btn_ok) as TextView
        val btnNo = betterOfferDialog.findViewById<TextView>(R.id.btn_cancel) as TextView
        val seperator = betterOfferDialog.findViewById<View>(R.id.seperator) as View

        btnNo.visibility = View.GONE
        seperator.visibility = View.GONE
        btnYes.text = "Ok"

        btnYes.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                findViewById<EditText?>(R.id.etGiftCode)?.setText("")
                betterOfferDialog.dismiss()
                getPromoCodeList()
            }
        })

        btnNo.setOnClickListener { betterOfferDialog.dismiss() }
        betterOfferDialog.show()

    }

    /**
     * Sends the gift code with the booking id, today's date as yyyy-MM-dd, the cart id and the
     * stored location for server validation. isLoader decides whether the spinner is shown.
     * Offline, only a toast is shown and nothing is sent.
     */
    private fun isGiftCodeExist(code: String, isLoader: Boolean) {
        if (Utils.isInternetAvilable(this)) {
            if (isLoader) {
                showHood()
            }
            try {
                val jsonInput = JSONObject()
                jsonInput.put("code", code)
                jsonInput.put("bookingId", bookingID)
                jsonInput.put(
                    "bookingDate",
                    TimeFormate.currentDateTime("yyyy-MM-dd")
                )
                jsonInput.put("cartId", BookingSessionPojo.cartId)
                jsonInput.put("lat", Constants.lat)
                jsonInput.put("lng", Constants.lng)

                Log.d("Api-input-->", jsonInput.toString())
                httprequest!!.isGiftCodeExist(TAG, jsonInput.toString())
            } catch (e: java.lang.Exception) {
                Logger.i(TAG, e.toString())
            }
        } else {
            showToast(getString(R.string.no_internet))
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(
            applicationContext,
            message,
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Hides the keyboard from whichever view has focus. With no focused view there is no window
     * token to use, so nothing happens.
     */
    fun hideSoftKeyboard() {
        if (currentFocus != null) {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
        }
    }

    /**
     * Asks the server to drop the gift code from the cart. On status 200 the removal branch of
     * httpResponse reloads the cart, resets the gift UI and refreshes promo codes. Building errors
     * are only logged.
     */
    internal fun removeGiftCode() {
        try {
            showHood()
            val jsonInput = JSONObject()
            jsonInput.put("cartId", BookingSessionPojo.cartId)
            jsonInput.put("lat", Constants.lat)
            jsonInput.put("lng", Constants.lng)
            Log.d("Api-input-->", jsonInput.toString())
            httprequest!!.callAPI(
                TAG,
                jsonInput.toString(),
                "v0.1/remove/giftcode"
            )
        } catch (e: Exception) {
            Logger.i(TAG, e.toString())
        }
    }

    /**
     * Asks the server to drop the promo code from the cart. On status 200 the removal branch of
     * httpResponse reloads the cart, resets the promo UI and re-enables gift entry.
     */
    internal fun removePromoCode() {
        try {
            showHood()
            val jsonInput = JSONObject()
            jsonInput.put("cartId", BookingSessionPojo.cartId)
            jsonInput.put("lat", Constants.lat)
            jsonInput.put("lng", Constants.lng)
            Log.d("Api-input-->", jsonInput.toString())
            httprequest!!.callAPI(
                TAG,
                jsonInput.toString(),
                "v0.1/remove/promocode"
            )
        } catch (e: Exception) {
            Logger.i(TAG, e.toString())
        }
    }

    /**
     * A gift code carried over from the original booking is shown applied but half-transparent,
     * with the remove icon made invisible, so it cannot be removed here. Without one, the entry
     * link is enabled only when giftcodeCheck is yes, ignoring case.
     */
    private fun giftAlreadyApplied() {
        if (BookingSessionPojo.isOfferCodeAlreadyApplied && BookingSessionPojo.offerCode.isNotEmpty()
        ) {
            findViewById<ConstraintLayout?>(R.id.clAppliedGiftCode)?.alpha = 0.5f
            findViewById<ImageView?>(R.id.ivRemoveGift)?.visibility = View.INVISIBLE
            addGiftCard()
        } else {
            if (BookingSessionPojo.getGiftcodeCheck() != null &&
                    BookingSessionPojo.getGiftcodeCheck().equals(getString(R.string.yes), true)
            ) {
                updateGiftCardUI()
                findViewById<TextView?>(R.id.txt_gift_code_ques)?.apply {
                    isEnabled = true
                    isClickable = true
                    alpha = 1f
                }
            } else {
                updateGiftCardUI()
                findViewById<TextView?>(R.id.txt_gift_code_ques)?.apply {
                    isEnabled = false
                    isClickable = false
                    alpha = 0.5f
                }
            }
        }
    }

    /**
     * A promo from the original booking is shown applied with its remove icon gone. Otherwise
     * enabling follows the payment-method and promocodeCheck rules in handleAddPromoUIVisibility.
     */
    private fun promoAlreadyApplied() {
        if (BookingSessionPojo.isPromoCodeAlreadyApplied && BookingSessionPojo.promoCode.isNotEmpty())
        {
            findViewById<LinearLayout?>(R.id.lin_applied_promo)?.visibility = View.VISIBLE
            findViewById<ImageView?>(R.id.ivRemovePromo)?.visibility = View.GONE
            addPromoCode()
        } else {
            handleAddPromoUIVisibility()
        }
    }

    /**
     * Only acts while no gift code is applied. A giftcodeCheck of yes enables the gift link,
     * unless the cart's promo_type is "1". That case, and a giftcodeCheck of no, disable it and
     * set the isGiftCodeNotAllowedAtAll latch.
     */
    private fun setDisableGiftUI() {
        if (BookingSessionPojo.offerCode.isEmpty() && BookingSessionPojo.getGiftcodeCheck() != null &&
                BookingSessionPojo.getGiftcodeCheck().equals(getString(R.string.yes), true)
        ) {
            findViewById<TextView?>(R.id.txt_gift_code_ques)?.apply {
                isEnabled = true
                isClickable = true
                alpha = 1f
            }

            // no gift code is allowed when the cart promo type is "1"
            updatedCartData?.let { cartData ->
                if (cartData.promo_type != null && cartData.promo_type.equals("1")) {
                    findViewById<TextView?>(R.id.txt_gift_code_ques)?.apply {
                        isEnabled = false
                        isClickable = false
                        alpha = 0.5f
                    }
                    isGiftCodeNotAllowedAtAll = true
                }
            }

        } else if (BookingSessionPojo.offerCode.isEmpty() && BookingSessionPojo.getGiftcodeCheck() != null &&
                BookingSessionPojo.getGiftcodeCheck().equals(getString(R.string.no), true)) {
            findViewById<TextView?>(R.id.txt_gift_code_ques)?.apply {
                isEnabled = false
                isClickable = false
                alpha = 0.5f
            }
            isGiftCodeNotAllowedAtAll = true
        }
    }

    /**
     * Copies a server cart into BookingSessionPojo and rebuilds the service list. Nothing happens
     * when the cart or its details are null. Most fields are copied only when non-null and
     * non-empty, so older session values survive gaps, but bookingDate and totalAmount are reset
     * when missing.
     */
    private fun updateCartData(services: CartData?) {
        services?.let {
            services.details?.let { detailsList ->
                updatedCartData = services

                l_services.clear()
                BookingSessionPojo.l_serviceselected.clear()

                if (services.cartTotal != null && services.cartTotal!!.isNotEmpty()) {
                    BookingSessionPojo.cartTotal = services.cartTotal!!.toDouble()
                }

                // Store Cart Details
                if (services.bookingType != null && services.bookingType!!
                        .isNotEmpty()
                ) BookingSessionPojo.BOOKING_TYPE = services.bookingType

                if (services.salonId != null && services.salonId!!.isNotEmpty()) {
                    BookingSessionPojo.salonId = services.salonId
                }

                if (services.id != null && services.id!!.isNotEmpty()) {
                    BookingSessionPojo.cartId = services.id
                }

                // A missing or empty booking date clears the session date instead of keeping the
                // old one.
                if (services.bookingDate != null && services.bookingDate!!
                        .isNotEmpty()
                ) BookingSessionPojo.bookingDate = services.bookingDate else BookingSessionPojo.bookingDate =
                        ""

                if (services.bookingId != null && services.bookingId!!.toInt() > 0)
                    BookingSessionPojo.bookingId = services.bookingId

                // Offer applied on service level, day level etc
                if (services.offerApplied != null)
                    BookingSessionPojo.offerApplied = services.offerApplied

                if (services.offerAppliedPrice != null && services.offerAppliedPrice!!
                        .isNotEmpty()
                ) BookingSessionPojo.offerAppliedPrice =
                        services.offerAppliedPrice!!.toDouble()

                // Gift card code, price,
                if (services.offerCode != null)
                    BookingSessionPojo.offerCode = services.offerCode

                if (services.giftcodeCheck != null)
                    BookingSessionPojo.giftcodeCheck = services.giftcodeCheck

                if (services.promocodeCheck != null)
                    BookingSessionPojo.promocodeCheck = services.promocodeCheck

                // Store Gift, Promo Code Deduction
                if (services.offerPrice != null && services.offerPrice!!
                                .isNotEmpty()
                ) BookingSessionPojo.offerPrice =
                        Utils.getConvertPrice(services.offerPrice!!.toDouble())

                if (services.promoCode != null)
                    BookingSessionPojo.promoCode = services.promoCode

                if (services.promoPrice != null && services.promoPrice!!.isNotEmpty())
                    BookingSessionPojo.promoPrice = services.promoPrice!!.toDouble()

                if (services.currency != null && services.currency!!
                                .isNotEmpty()
                ) BookingSessionPojo.currency = services.currency

                //Tax related
                if (services.taxType != null && services.taxType!!
                                .isNotEmpty()
                ) BookingSessionPojo.taxType = services.taxType

                if (services.taxDeduct != null && services.taxDeduct!!
                                .isNotEmpty()
                ) BookingSessionPojo.taxDeduct = services.taxDeduct!!.toDouble()

                if (services.taxRate != null && services.taxRate!!.isNotEmpty()
                ) BookingSessionPojo.taxRate = services.taxRate

                // Negative, missing or empty totals all become 0.0. For example, "-5" stores 0.0
                // and "12.5" stores 12.5, so later checks such as handlePromoCodeData never see a
                // negative total.
                if (services.totalPrice != null && services.totalPrice!!.isNotEmpty()
                ) {
                    if (services.totalPrice!!.toDouble() > 0) {
                        // New Final Price
                        BookingSessionPojo.totalAmount = services.totalPrice!!.toDouble()
                    } else {
                        BookingSessionPojo.totalAmount = 0.0
                    }
                } else {
                    BookingSessionPojo.totalAmount = 0.0
                }

                if (services.packageId != null && services.packageId!!
                                .toInt() > 0
                ) BookingSessionPojo.packageId = services.packageId

                if (services.cartType != null && services.cartType!!.isNotEmpty())
                    BookingSessionPojo.cartType = services.cartType

                if (services.hairLength != null && services.hairLength!!
                                .isNotEmpty()
                ) BookingSessionPojo.hairlength = services.hairLength

                if (services.saloon_name != null && services.saloon_name!!
                                .isNotEmpty()
                )
                    BookingSessionPojo.salonName = services.saloon_name

                if (services.image != null && services.image!!.isNotEmpty()) {
                    BookingSessionPojo.image = services.image
                }

                if (services.address != null && services.address!!.isNotEmpty()) {
                    BookingSessionPojo.address = services.address
                }

                if (services.address2 != null && services.address2!!
                                .isNotEmpty()
                ) BookingSessionPojo.address2 = services.address2

                if (services.latitude != null && services.latitude!!.isNotEmpty()) {
                    BookingSessionPojo.latitude = services.latitude
                }

                if (services.longitude != null && services.longitude!!
                                .isNotEmpty()
                ) BookingSessionPojo.longitude = services.longitude

                if (services.notes != null && services.notes!!.isNotEmpty()) {
                    BookingSessionPojo.notes = services.notes
                }

                if (services.distance != null && services.distance!!.isNotEmpty()
                ) BookingSessionPojo.distance = services.distance

                if (services.estimatedTime != null && services.estimatedTime!!
                                .isNotEmpty()
                ) BookingSessionPojo.estimatedTime = services.estimatedTime

                if (services.cat_id != null && services.cat_id!!.isNotEmpty()) {
                    BookingSessionPojo.cat_id = services.cat_id
                }

                if (services.cat_id != null && services.cat_id!!.isNotEmpty()) {
                    BookingSessionPojo.cat_id = services.cat_id
                }

                if (services.paymentType != null) {
                    BookingSessionPojo.paymentType = services.paymentType
                }

                // Payment_method | Spotii Installments
                if (services.payment_method != null) {
                    BookingSessionPojo.payment_method = services.payment_method
                }

                // Copied without any check, so every cart refresh sets the signed amount that
                // non-cash pricing reads as modifiedPrice.
                BookingSessionPojo.extraPaid = services.extraPaid

                // Each cart detail becomes a confirmed Datum. The start time and professional are
                // wrapped in their picker types only when present, so the adapter and analytics
                // can read selectedTime and selectedProf. The same object is added to both the
                // screen list and the session selection.
                for (i in 0 until services.details.size) {
                    val datum = Datum()

                    val details = services.details[i]

                    datum.setCatid(details.subserviceId)
                    datum.setService(details.subservice)
                    datum.setId(details.serviceId)

                    datum.setCurrency(services.currency)

                    datum.setEstimatedHour(details.estimated_hour)
                    datum.setServicePrice(details.price.toDouble())

                    datum.setOfferPrice(details.offerPrice.toDouble())
                    datum.setofferApplied(details.offerApplied)
                    datum.setOfferType(details.offerType)

                    datum.setHairlength(1)
                    datum.setHairVisible(true)

                    datum.setHomeserviceprice("")
                    datum.setExtralongprice("")

                    datum.serviceStatus = PackageDetailResponse.ServiceStatus.CONFIRM

                    if (details.start_time != null) {
                        datum.selectedTime = TimeSlotDatum()
                        datum.selectedTime.setTime(details.start_time)
                        datum.setSlot(details.start_time)
                    }

                    if (details.end_time != null) {
                        datum.endtime = details.end_time
                    }

                    if (details.username != null) {
                        datum.selectedProf = ProfessionalDatum()
                        datum.selectedProf.setUsername(details.username)
                        datum.setProfessional(details.username)
                    }

                    if (details.professionalPrice != null) {
                        datum.professional_Price = details.professionalPrice
                    }

                    datum.subServiceId = details.subserviceId
                    datum.setEstimatedMinutes(details.estimated_minutes)
                    l_services.add(datum)
                    BookingSessionPojo.l_serviceselected.add(datum)

                    // The adapter is recreated and the prices redrawn once, after the last detail
                    // is added. An empty details list therefore clears both lists without
                    // redrawing.
                    if (i == services.details.size - 1) {
                        adapter = PaymentReviewModifyAdapter(l_services, R.layout.item_payment_review, this)
                        findViewById<RecyclerView?>(R.id.rvServices)?.adapter = adapter
                        updatePrice()
                    }
                }

                // A promo_type of "1" bars gift codes. Any other value, including null, asks for
                // gift entry to be enabled, which the isGiftCodeNotAllowedAtAll latch can still
                // override.
                if (services.promo_type == "1") {
                    handleGiftCodeAllowance(false)
                } else {
                    handleGiftCodeAllowance(true)
                }
            }
        }
    }

    /**
     * Non-cancelable alert with one OK button that only dismisses it, using the Material alert
     * theme on API 21 and later.
     */
    private fun errorDialog(msg: String?) {

        val builder: android.app.AlertDialog.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = android.app.AlertDialog.Builder(
                    this,
                    android.R.style.Theme_Material_Dialog_Alert
            )
        } else {
            builder = android.app.AlertDialog.Builder(this)
        }
        builder.setCancelable(false)

        builder.setMessage(msg)
                .setPositiveButton(R.string.ok) { dialogInterface, _ -> dialogInterface.dismiss() }
                .show()

    }

    /**
     * Receives every reply from httprequest. The generic error marker hides the spinner. Then two
     * chains test the type string: the first handles the promo list and promo checks, and the
     * second handles gift checks, the modify result, the gift status update, code removals and the
     * note save.
     */
    override fun httpResponse(type: String?, response: String?) {
        if (response.equals(RetroEndPoints.ERROR, true)) {
            hideHood()
        }

        // The promo list is replaced in place only on status 200 with a non-null list. Any other
        // status or any parse failure leaves the previous list showing.
        if (type.equals("v0.2/get/promocodes", true)) {
            val gson = Gson()
            hideHood()
            val promoCodeResponse = try { gson.fromJson(response, PromoCodeResponse::class.java) } catch (e: Exception) { null }
            promoCodeResponse?.let { item ->
                if (item.status != null && item.status == 200) {
                    item.promoCodeDataList?.let { promoDataList ->
                        availablePromoCodeDataList.clear()

                        if (promoDataList.isNotEmpty()) {
                            for (promoItem in promoDataList) {
                                availablePromoCodeDataList.add(promoItem)
                            }
                        }
                        availablePromoCodeAdapter?.notifyDataSetChanged()
                    }
                }
            }
        } else if (type.equals("v0.1/check/promocodes", true)) {
            val gson = Gson()
            hideHood()

            if (response == null) {
                return
            }

            try {
                val pojo = gson.fromJson(response, FilterModel::class.java)
                if (pojo != null && pojo.status != null && pojo.status == 200) {

                    val cartData = pojo.data
                    try {
                        val showEventss = FirebaseLogEvent(this)
                        showEventss.setPromocode(
                            this.pojo?.getData()?.getId(),
                            Utils.getSalonCategory(Utils.catid),
                            BookingSessionPojo.salonName,
                            BookingSessionPojo.salonId,
                            findViewById<EditText?>(R.id.etPromoCode)?.text.toString().trim { it <= ' ' },
                            pojo.data?.promoPrice + ""
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    if (cartData != null) {
                        updateCartData(cartData)
                        addPromoCode()
                    }

                } else if (pojo != null && pojo.status != null && pojo.status == 201) {
                    val msg = pojo.message
                    if (msg != null) resetPromoCode(pojo.message) else resetPromoCode(getString(R.string.invalid_promocode))
                } else if (pojo != null && pojo.status != null && pojo.status == 202) {
                    resetPromoCode(getString(R.string.alert_already_avail_promo))
                } else if (pojo != null && pojo.status != null && pojo.status == 203) {
                    resetPromoCode(pojo.message)
                } else if (pojo != null && pojo.status != null && pojo.status == 204) {
                    resetPromoCode(getString(R.string.sold_out))
                } else if (pojo != null && pojo.status != null && pojo.status == 205) {
                    resetPromoCode(pojo.message)
                } else if (pojo != null && pojo.status != null && pojo.status == 206) {
                    resetPromoCode(pojo.message)
                } else {
                    resetPromoCode(getString(R.string.oops_something_wrong))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Starts a second if chain, so a type handled above is also tested here. None of the promo
        // type strings match these branches.
        if (type.equals("checkgiftvouchers", true)) {
            val gsonGiftAlreadyExist = Gson()
            hideHood()

            if (response == null) {
                return
            }

            try {
                val pojo = gsonGiftAlreadyExist.fromJson(response, FilterModel::class.java)

                // A valid gift code reloads the cart, logs two analytics events, shows the gift as
                // applied and reloads promo codes, since the total changed. Statuses 201 and 202
                // use fixed messages, 203 uses the validity text and anything else the generic
                // error. Each clears the session gift.
                if (pojo != null && pojo.status != null &&
                    pojo.status == 200
                ) {

                    val data = pojo.data
                    updateCartData(data)

                    try {
                        var showEvents = FirebaseLogEvent(this)
                        showEvents.postGiftCard(
                            this.pojo?.getData()?.getId(),
                            this.pojo?.getData()?.getMobile(),
                            this.pojo?.getData()?.getGender(),
                            findViewById<EditText?>(R.id.etGiftCode)?.text.toString().trim { it <= ' ' })
                        var showEventss = FirebaseLogEvent(this)
                        showEventss.giftCodeUser(
                            this.pojo?.getData()?.getId(),
                            BookingSessionPojo.salonId,
                            BookingSessionPojo.salonCatId,
                            findViewById<EditText?>(R.id.etGiftCode)?.text.toString().trim { it <= ' ' },
                            BookingSessionPojo.salonName,
                            data!!.offerPrice
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    addGiftCard()
                    getPromoCodeList()
                    return

                } else if (pojo != null && pojo.status != null && pojo.status == 201) {
                    resetGideCode("Sorry! The giftcode entered is not valid")
                } else if (pojo != null && pojo.status != null && pojo.status == 202) {
                    resetGideCode("Sorry! The giftcode entered is already used")
                } else if (pojo != null && pojo.status != null && pojo.status == 203) {
                    resetGideCode(getString(R.string.alert_gift_code_validitiy))
                } else {
                    resetGideCode(getString(R.string.oops_something_wrong))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (type.equals("modifybooking", true)) {

            // A reply that is not JSON stops here with the generic error and leaves the
            // modification unconfirmed on screen.
            val jsonObject = try {
                JSONObject(response)
            } catch (e: Exception) {
                hideHood()
                errorDialog(getString(R.string.oops_something_wrong))
                return
            }
            modifiedSuccessMessage = jsonObject.optString("message")

            // When Constants.isGiftCardApply is set, the gift status is updated first, and the
            // success dialog waits for the updategiftvoucherstatus reply below. Otherwise the
            // timers are reset and success is shown now.
            if (Constants.isGiftCardApply) {//if gift applied
                httprequest!!.updateGiftCodeStatus(
                    TAG,
                    getUpdateGiftPayLoad(bookingID)
                )
            } else {
                try {
                    reset()
                    // Analytics read the first service of ModifyAppointmentActivity.l_services and
                    // the loaded user. Any failure there is printed, so the success dialog still
                    // appears.
                    try {
                        var showEvents = FirebaseLogEvent(this)
                        showEvents.postModifyAppointment(
                                pref.getStringValue("userid"),
                                pojo!!.getData().getMobile(),
                                BookingSessionPojo.bookingDate,
                                pojo!!.getData().getAge(),
                                pojo!!.getData().getGender(),
                                BookingSessionPojo.salonId,
                                BookingSessionPojo.salonName
                        )
                        var showEventss = FirebaseLogEvent(this)
                        showEventss.modifyBooking(
                                pref.getStringValue("userid"),
                                BookingSessionPojo.cat_id,
                                BookingSessionPojo.salonName,
                                BookingSessionPojo.address,
                                date,
                                ModifyAppointmentActivity.l_services.get(0).selectedTime.time,
                                ModifyAppointmentActivity.l_services.get(0).selectedProf.username,
                                ModifyAppointmentActivity.l_services.get(0).getService(),
                                BookingSessionPojo.cartTotal.toString() + "",
                                BookingSessionPojo.paymentType,
                                BookingSessionPojo.promoCardCoupon,
                                BookingSessionPojo.promoCardDiscount.toString() + "",
                                BookingSessionPojo.vat.toString() + "",
                                BookingSessionPojo.cartTotal.toString() + "",
                                BookingSessionPojo.giftCardCoupon,
                                BookingSessionPojo.giftCardDiscount.toString() + "",
                                modifiedPrice.toString() + "",
                                BookingSessionPojo.totalAmount.toString() + ""
                        )
                    }catch (e: Exception)
                    {
                        e.printStackTrace()
                    }

                    if (!isFinishing) {
                        // Hyphens are removed from the message before display, and no dialog is
                        // opened once the activity is finishing.
                        displayMsg(modifiedSuccessMessage.replace("-".toRegex(), ""))
                    }

                    hideHood()
                } catch (e: Exception) {
                    reset()
                    hideHood()
                    e.printStackTrace()
                }
            }
        }
        else if (type!!.endsWith("updategiftvoucherstatus")) {
            try {
                reset()
                try {
                    var showEvents = FirebaseLogEvent(this)
                    showEvents.postModifyAppointment(
                            pref.getStringValue("userid"),
                            pojo!!.getData().getMobile(),
                            BookingSessionPojo.bookingDate,
                            pojo!!.getData().getAge(),
                            pojo!!.getData().getGender(),
                            BookingSessionPojo.salonId,
                            BookingSessionPojo.salonName
                    )
                    var showEventss = FirebaseLogEvent(this)
                    showEventss.modifyBooking(
                            pref.getStringValue("userid"),
                            BookingSessionPojo.cat_id,
                            BookingSessionPojo.salonName,
                            BookingSessionPojo.address,
                            date,
                            ModifyAppointmentActivity.l_services.get(0).selectedTime.time,
                            ModifyAppointmentActivity.l_services.get(0).selectedProf.username,
                            ModifyAppointmentActivity.l_services.get(0).getService(),
                            BookingSessionPojo.cartTotal.toString() + "",
                            BookingSessionPojo.paymentType,
                            BookingSessionPojo.promoCardCoupon,
                            BookingSessionPojo.promoCardDiscount.toString() + "",
                            BookingSessionPojo.vat.toString() + "",
                            BookingSessionPojo.cartTotal.toString() + "",
                            BookingSessionPojo.giftCardCoupon,
                            BookingSessionPojo.giftCardDiscount.toString() + "",
                            modifiedPrice.toString() + "",
                            BookingSessionPojo.totalAmount.toString() + ""
                    )
                }catch (e: Exception)
                {
                    e.printStackTrace()
                }

                if (!isFinishing) {
                    displayMsg(modifiedSuccessMessage.replace("-".toRegex(), ""))
                }
                hideHood()
            } catch (e: java.lang.Exception) {
                reset()
                hideHood()
                e.printStackTrace()
            }
        } else if (type.equals("v0.1/remove/giftcode", true) ||
            type.equals("v0.1/remove/promocode", true)
        ) {
            hideHood()
            if (response == null) {
                return
            }
            findViewById<TextView?>(R.id.txttotalhead)?.text = getString(R.string.total_amount_pay)

            val gson = Gson()
            val responseResetfilter = gson.fromJson(response, FilterModel::class.java)

            if (responseResetfilter != null && responseResetfilter.status != null &&
                responseResetfilter.status == 200) {

                val data = responseResetfilter.data
                isGiftCodeNotAllowedAtAll = false
                updateCartData(data)
                if (type.equals("v0.1/remove/giftcode", true)) {
                    updateGiftCardUI()
                    getPromoCodeList()
                } else if (type.equals("v0.1/remove/promocode", true)) {
                    updatePromoCodeUI()
                    // if promo removed we can apply gift card
                    handleGiftCodeAllowance(true)
                }
            }
        } else if (type.equals("v0.1/save/booking/note",true)) {
        hideHood()
        // A missing, failed or non-JSON reply counts as not saved, like a status other than 200.
        val noteStatus = if (response == null) 0 else try { JSONObject(response).optInt("status", 200) } catch (e: Exception) { 0 }
        if (noteStatus != 200) {
            errorDialog(getString(R.string.oops_something_wrong))
            return
        }
        //Call firebase here
        val showEventss = FirebaseLogEvent(baseContext)
        // The note is logged with the user id only after the save succeeded, and then the same
        // completion path as an empty note continues.
        showEventss.notesAddedEvent(pref?.getStringValue("userid"), findViewById<EditText>(R.id.etNote).text.toString())
        // API Success proceed to next screen
        proceedWithModificationTask()

    }
    }

    /**
     * Shows the gift error and clears the session gift code and amount, so totals and later checks
     * treat the gift as absent. Then the entry UI is reset.
     */
    private fun resetGideCode(errorMessage: String?) {
        errorDialog(errorMessage)
        BookingSessionPojo.offerCode = ""
        BookingSessionPojo.offerPrice = 0.0
        updateGiftCardUI()

    }

    private fun resetPromoCode(errorMessage: String?) {
        // A null message falls back to the invalid promo text; an empty string shows no dialog.
        if (errorMessage == null) {
            errorDialog(getString(R.string.invalid_promocode))
        } else if (errorMessage.length > 0) {
            errorDialog(errorMessage)
        }
        // Clearing the session promo makes later redraws and proceedWithModificationTask treat the
        // cart as having no promo.
        BookingSessionPojo.promoCode = ""
        BookingSessionPojo.promoPrice = 0.0
        updatePromoCodeUI()
    }

    /**
     * Payload for the gift status update after a modify: the booking id and
     * BookingSessionPojo.giftCardCoupon. If building it fails, an empty string is returned and
     * sent.
     */
    private fun getUpdateGiftPayLoad(bookingId: String?): String {
        return try {
            val jsonObject = JSONObject()
            jsonObject.put("bookingId", bookingId)
            jsonObject.put("code", BookingSessionPojo.giftCardCoupon)
            jsonObject.toString()
        } catch (e: Exception) {
            Logger.i(TAG, e.toString())
            ""
        }
    }

    private fun getUpdatePromoPayLoad(): String {
        return try {
            val jsonObject = JSONObject()
            jsonObject.put("userId", pref.getStringValue("userid"))
            jsonObject.put("code", BookingSessionPojo.promoCardCoupon)
            jsonObject.toString()
        } catch (e: Exception) {
            Logger.i(TAG, e.toString())
            ""
        }
    }

    /**
     * Success dialog with no cancel. OK finishes this screen and starts HomeScreen with
     * isAppointment set to yes in a cleared new task, so the back stack of the booking flow is
     * dropped. IS_REFRESH makes home reload.
     */
    private fun displayMsg(msg: String?) {
        val builder: android.app.AlertDialog.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = android.app.AlertDialog.Builder(
                this,
                android.R.style.Theme_Material_Dialog_Alert
            )
        } else {
            builder = android.app.AlertDialog.Builder(this)
        }
        builder.setCancelable(false)
        builder.setMessage(msg)
            .setPositiveButton(
                android.R.string.ok,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                        finish()

                        val i = Intent(applicationContext, HomeScreen::class.java)
                        Constants.IS_REFRESH = true
                        i.putExtra("isAppointment", "yes")
                        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(i)
                    }
                })
                .show()

    }

    /**
     * Clears the countdown state in the session and cancels both this screen's timer and
     * ModifyAppointmentActivity's shared one. Neither can then call onFinish and back out after a
     * completed modification.
     */
    private fun reset() {
        Constants.selectedTypeCash = false
        BookingSessionPojo.timerComplete = false
        BookingSessionPojo.timerMillisec = 0L

        Log.d("timer", "ModifyPaymentOptions reset tms = " + BookingSessionPojo.timerMillisec)
        try {
            countDownTimer?.cancel()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        try {
            if (ModifyAppointmentActivity.countDownTimer != null) {
                ModifyAppointmentActivity.countDownTimer.cancel()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Api for modify booking based booking_id
     */
    private fun callModifyApi(inputStr: String) {
        // Offline, only a toast appears and no spinner is shown. Online, the reply arrives as
        // modifybooking in httpResponse.
        if (Utils.isInternetAvilable(this)) {
            showHood()
            httprequest!!.modifyBookingNew(TAG, inputStr)
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Modify booking payload for input
     */
    private fun modifyBooking(): String {

        // Minimal modify payload: the booking id, the session cart id and empty traceId and
        // referenceId. The server works from the cart already stored under cartId.
        var jsonInput: JSONObject? = null
        try {
            jsonInput = JSONObject()
            jsonInput.put("bookingId", bookingID)
            jsonInput.put("cartId", BookingSessionPojo.cartId)
            jsonInput.put("traceId", "")
            jsonInput.put("referenceId", "")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return jsonInput.toString()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for request code 5001 with RESULT_OK carries an updated cart in CART_DATA and
        // shows the promo as applied. Any other result clears the promo silently, since an empty
        // message shows no dialog.
        if (requestCode == 5001) {
            if (resultCode == RESULT_OK) {
                updateCartData(data?.getSerializableExtra(Constants.CART_DATA) as CartData)
                addPromoCode()
            } else {
                resetPromoCode("")
            }
        }
    }

    // Click event for yes no
    override fun eventClickListener(eventType: String, eventValue: String) {
        // Only the Yes choice acts. The event value from the confirmation that was opened in
        // setListener decides which code is removed.
        if (eventType == "EVENT_YES") {
            if (eventValue == "EVENT_PROMO") {
                removePromoCode()
            } else if (eventValue == "EVENT_GIFT") {
                removeGiftCode()
            }
        }
    }

    /**
     * Offline, the generic error dialog is shown and false is returned, so callers skip their
     * confirmation or request.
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
     * Shows a gift code as applied: the entry link and input are hidden, and the applied chip and
     * gift discount row are shown.
     */
    private fun addGiftCard() {
        // Add Gift
        findViewById<TextView?>(R.id.txt_gift_code_ques)?.apply { visibility = View.GONE }
        findViewById<ConstraintLayout?>(R.id.clGiftCode)?.apply { visibility = View.GONE }
        findViewById<ConstraintLayout?>(R.id.clAppliedGiftCode)?.apply { visibility = View.VISIBLE }
        findViewById<LinearLayout?>(R.id.layoutGiftTotal)?.apply { visibility = View.VISIBLE }
    }

    /**
     * Shows a promo as applied: the input, selector and list are hidden, the applied row and
     * discount row are shown, and the list state and arrow are reset to closed.
     */
    private fun addPromoCode() {
        // Add Promo
        findViewById<LinearLayout?>(R.id.lin_applied_promo)?.visibility = View.VISIBLE
        findViewById<ConstraintLayout?>(R.id.clPromoCodeInput)?.apply { visibility = View.GONE }
        findViewById<ConstraintLayout?>(R.id.clSelectPromo)?.apply { visibility = View.GONE }
        findViewById<LinearLayout?>(R.id.layoutPromoTotal)?.apply { visibility = View.VISIBLE }
        findViewById<RecyclerView?>(R.id.rvAvailablePromoCodes)?.apply { visibility = View.GONE }
        isPromoListVisible = false
        findViewById<ImageView?>(R.id.ivPromoArrow)?.rotation = (if (isPromoListVisible) 180 else 0).toFloat()
    }


    /**
     * Returns the gift area to its entry state: the link is visible, the input and discount row
     * are hidden and the field is cleared. The applied chip is left alone, so callers hide it
     * themselves when needed.
     */
    private fun updateGiftCardUI() {
        // Remove Gift
        findViewById<TextView?>(R.id.txt_gift_code_ques)?.apply { visibility = View.VISIBLE }
        findViewById<ConstraintLayout?>(R.id.clGiftCode)?.apply { visibility = View.GONE }
        findViewById<LinearLayout?>(R.id.layoutGiftTotal)?.apply { visibility = View.GONE }
        findViewById<EditText?>(R.id.etGiftCode)?.apply { setText("") }
    }

    /**
     * Returns the promo area to its entry state: the input and selector are visible, the discount
     * row, list and divider are hidden, and the field, applied name and arrow are cleared or
     * reset.
     */
    private fun updatePromoCodeUI() {
        // Remove Promo
        findViewById<ConstraintLayout?>(R.id.clPromoCodeInput)?.apply { visibility = View.VISIBLE }
        findViewById<ConstraintLayout?>(R.id.clSelectPromo)?.apply { visibility = View.VISIBLE }
        findViewById<LinearLayout?>(R.id.layoutPromoTotal)?.apply { visibility = View.GONE }
        findViewById<RecyclerView?>(R.id.rvAvailablePromoCodes)?.apply { visibility = View.GONE }
        findViewById<View?>(R.id.view_divider_2)?.apply { visibility = View.GONE }
        isPromoListVisible = false
        findViewById<EditText?>(R.id.etPromoCode)?.apply { setText("") }
        findViewById<TextView?>(R.id.tvAppliedPromoCodeName)?.apply { text = "" }
        findViewById<ImageView?>(R.id.ivPromoArrow)?.rotation = (if (isPromoListVisible) 180 else 0).toFloat()
    }

    /**
     * Attaches a vertical list whose item tap applies that promo with its id, code and type,
     * priced at BookingSessionPojo.cartTotal. Positions index into availablePromoCodeDataList,
     * which the adapter shares.
     */
    private fun setPromoListAdapter() {
        val layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        val rvAvailablePromoCodes = findViewById<RecyclerView?>(R.id.rvAvailablePromoCodes)?.apply {
            this.layoutManager = layoutManager
        }

        availablePromoCodeAdapter = PromoCodeAdapter(
            this,
            availablePromoCodeDataList,
            object : OnRecyclerItemClickListener {
                override fun onItemClick(position: Int) {
                    applyPromoCode(
                        availablePromoCodeDataList[position].promoId,
                        availablePromoCodeDataList[position].code,
                        BookingSessionPojo.cartTotal.toString(),
                        availablePromoCodeDataList[position].promoType
                    )
                }
        })

        rvAvailablePromoCodes?.adapter = availablePromoCodeAdapter
    }

    //Get promo list
    private fun getPromoCodeList() {
        // Requests the codes available for this salon, user and cart with totalAmount as the
        // price. The spinner is hidden by the promo list branch of httpResponse.
        showHood()
        val jsonObj = JSONObject()
        jsonObj.put("salonId", BookingSessionPojo.salonId)
        jsonObj.put("totalPrice", BookingSessionPojo.totalAmount)
        jsonObj.put("userId", pref.getStringValue("userid"))
        // bank promos are excluded unless the cart is paid in cash without a gift code
        var exclude_bank_promo = "1"
        updatedCartData?.let {
            if(it.paymentType != null && it.paymentType.equals("Cash",true)
                && BookingSessionPojo.offerCode.isEmpty()
            ){
                exclude_bank_promo = "0"
            }
        }
        jsonObj.put("exclude_bank_promo", exclude_bank_promo)
        jsonObj.put("cartId", BookingSessionPojo.cartId)
        httprequest?.getPromoCodes(TAG, jsonObj.toString())
    }

    /**
     * Sends a promo check for the current cart. Typed codes pass an empty id and type, while list
     * picks pass both. bookingId is sent empty, and the date is today's, formatted yyyy-MM-dd.
     * Offline, only a toast appears.
     */
    private fun applyPromoCode(promoCodeId: String? = "",
                               code: String?, cartAmount: String, promoType: String? = "") {
        if (Utils.isInternetAvilable(this)) {
            showHood()
            try {
                val jsonInput = JSONObject()
                jsonInput.put("code", code?.trim())
                jsonInput.put("price", cartAmount)
                jsonInput.put("userId", pref.getStringValue("userid"))
                jsonInput.put("lat", Constants.lat)
                jsonInput.put("lng", Constants.lng)
                jsonInput.put("promo_type", promoType)
                jsonInput.put("date", TimeFormate.currentDateTime("yyyy-MM-dd"))
                jsonInput.put("bookingId","")
                jsonInput.put("cartId", BookingSessionPojo.cartId)
                jsonInput.put("code_id ", promoCodeId)

                Log.d("Api-input-->", jsonInput.toString())
                httprequest?.checkPromocode(TAG, jsonInput.toString())
            } catch (e: java.lang.Exception) {
                Logger.i(TAG, e.toString())
            }
        } else {
            showToast(getString(R.string.no_internet))
        }
    }

    /**
     * Expands or collapses the available-promo list with its divider and flips the arrow between
     * 180 and 0 degrees, keeping isPromoListVisible in step.
     */
    private fun hideShowPromoCodeList(showList: Boolean) {
        if (showList) {
            isPromoListVisible = true
            findViewById<RecyclerView?>(R.id.rvAvailablePromoCodes)?.apply { visibility = View.VISIBLE }
            findViewById<View?>(R.id.view_divider_2)?.apply { visibility = View.VISIBLE }
            findViewById<ImageView?>(R.id.ivPromoArrow)?.rotation = 180f
        } else {
            isPromoListVisible = false
            findViewById<RecyclerView?>(R.id.rvAvailablePromoCodes)?.apply { visibility = View.GONE }
            findViewById<View?>(R.id.view_divider_2)?.apply { visibility = View.GONE }
            findViewById<ImageView?>(R.id.ivPromoArrow)?.rotation = 0f
        }
    }

    /**
     * Promo controls are disabled first when the session payment_method is the special method,
     * ignoring case, then when the intent extra is that method. Otherwise promocodeCheck of yes
     * enables them and no disables them. Any other value leaves them as they were.
     */
    private fun handleAddPromoUIVisibility() {

        if (!TextUtils.isEmpty(BookingSessionPojo.payment_method) && BookingSessionPojo.payment_method.equals("Spotii",true))
            handlePromoCodeAllowance(false)
        else if(intent.getStringExtra(Constants.PAYMENT_METHOD) == "Spotii")
                handlePromoCodeAllowance(false)
        else
        {
            if(BookingSessionPojo.promocodeCheck != null && BookingSessionPojo.promocodeCheck.equals(getString(R.string.yes), true))
                handlePromoCodeAllowance(true)
            else if(BookingSessionPojo.promocodeCheck != null &&  BookingSessionPojo.promocodeCheck.equals(getString(R.string.no), true))
                handlePromoCodeAllowance(false)
        }
    }

    /**
     * Enables or dims promo selection, manual entry, Apply and the text field together. A null
     * argument counts as disable.
     */
    private fun handlePromoCodeAllowance(shouldEnable: Boolean?) {
        if (shouldEnable == true) {
            findViewById<ConstraintLayout?>(R.id.clSelectPromo)?.apply {
                isEnabled = true
                isClickable = true
                alpha = 1f
            }

            findViewById<ConstraintLayout?>(R.id.clPromoCodeInput)?.apply {
                isEnabled = true
                isClickable = true
                alpha = 1f
            }

            findViewById<TextView?>(R.id.tvPromoApply)?.apply {
                isEnabled = true
                isClickable = true
                alpha = 1f
            }

            findViewById<EditText?>(R.id.etPromoCode)?.isEnabled = true
        } else {
            findViewById<ConstraintLayout?>(R.id.clSelectPromo)?.apply {
                isEnabled = false
                isClickable = false
                alpha = 0.5f
            }

            findViewById<ConstraintLayout?>(R.id.clPromoCodeInput)?.apply {
                isEnabled = false
                isClickable = false
                alpha = 0.5f
            }

            findViewById<TextView?>(R.id.tvPromoApply)?.apply {
                isEnabled = false
                isClickable = false
                alpha = 0.5f
            }

            findViewById<EditText?>(R.id.etPromoCode)?.isEnabled = false
        }

    }

    /**
     * Gift entry is enabled only when asked and the isGiftCodeNotAllowedAtAll latch is clear. If a
     * gift code is already in the session, the applied chip and discount row replace the link. In
     * every other case the UI is reset and the link dimmed.
     */
    private fun handleGiftCodeAllowance(shouldEnable: Boolean?) {
        if (shouldEnable == true && !isGiftCodeNotAllowedAtAll) {
            updateGiftCardUI()
            findViewById<TextView?>(R.id.txt_gift_code_ques)?.apply {
                isEnabled = true
                isClickable = true
                alpha = 1f
            }

            if (BookingSessionPojo.offerCode.isNotEmpty()) {
                findViewById<TextView?>(R.id.txt_gift_code_ques)?.apply { visibility = View.GONE }
                findViewById<TextView?>(R.id.tvAppliedGiftCardName)?.text =
                    BookingSessionPojo.offerCode
                findViewById<ConstraintLayout?>(R.id.clAppliedGiftCode)?.apply { visibility = View.VISIBLE }
                findViewById<ConstraintLayout?>(R.id.clGiftCode)?.apply { visibility = View.GONE }
                findViewById<LinearLayout?>(R.id.layoutGiftTotal)?.apply { visibility = View.VISIBLE }
            }

        } else {
            updateGiftCardUI()
            findViewById<TextView?>(R.id.txt_gift_code_ques)?.apply {
                isEnabled = false
                isClickable = false
                alpha = 0.5f
            }
        }
    }
}
