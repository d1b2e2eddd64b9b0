/*
 * Lets a user pay the extra charge for a modified booking, either with a saved or new card or
 * through the Spotii slot plans, and then hands off to a payment web view. onCreate reads the
 * price extra "appointmentModifyPrice" and the cart, builds the header, disables pay-at-salon,
 * sets up the Spotii section and an initial card list, starts the session countdown and requests
 * the saved cards, whose reply in httpResponse rebuilds that list. The card adapter callbacks, the
 * Spotii click handlers and sendMessage all share selectedPaymentOption, the card list and two
 * selection flags, and sendMessage picks the target screen from that option. The countdown copies
 * its remaining time into BookingSessionPojo.timerMillisec on every tick, so a later timer() call
 * resumes from it, and it closes the screen when it runs out.
 */
package com.drasalor.booksalonandspa.ui.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.adapter.SavedCardAdaptor
import com.drasalor.booksalonandspa.adapter.SpotiiPaymentListAdapter
import com.drasalor.booksalonandspa.api.model.bookingstatusmodel.CardData
import com.drasalor.booksalonandspa.api.model.bookingstatusmodel.CardDataModel
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo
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
import com.drasalor.booksalonandspa.utill.Constants
import com.drasalor.booksalonandspa.utill.GlideLoader
import com.drasalor.booksalonandspa.utill.Utils
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

/**
 * Serves as its own HTTP callback, card-row listener, click listener for the back, no-show,
 * know-more and pay views, and DialogListener for the delete-card confirmation. All of those
 * routes therefore read and write the fields below on this one instance.
 */
class ModifyPaymentOptions : BaseActivity(), IHttpresponse,
    SavedCardAdaptor.SelectedCardClick, View.OnClickListener,
    DialogListener {

    /**
     * Id of the card waiting for delete confirmation. onSelectCard sets it, and removeSavedCard
     * sends it once eventClickListener receives EVENT_YES.
     */
    private var cardId = ""
    /**
     * Adapter position of that card. The remove reply drops cardDataList[position] only when the
     * value lies within 0 until size, so an out-of-range value leaves the list unchanged.
     */
    private var position = 0
    /**
     * Starts from BookingSessionPojo.bookingId and is replaced by Constants.BOOKING_ID when
     * IS_TEMP_PAY_TYPE is set. It is forwarded to the payment screen.
     */
    private var bookingId: String? = null
    /**
     * Cart from the SELECTED_CART extra. It stays null when the extra is absent, and in that case
     * the Spotii block is hidden.
     */
    private var cartData: CartData? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Shown with every "-" removed when the gift-voucher status reply arrives.
     */
    private var modifiedSuccessMessage = ""
    var httprequest: HTTPRequests? = null
    /**
     * Set by addNewCardClick and cleared by deselectPayOnlineOption. setButtonEnable uses it alone
     * to decide whether the pay button is visible.
     */
    private var isNewCardSelect = false
    /**
     * Set by onSelectCard, recomputed from row selection in setButtonEnable, and cleared by
     * deselectPayOnlineOption.
     */
    private var isCardSelect = false
    /**
     * One shared "new card" row that is appended last to every card list built here. setUpBasicUI
     * gives it its label before setUpCardPaymentUI first adds it.
     */
    val newCard = CardData()
    /**
     * Starts as PAY_ONLINE. selectSpotiiPaymentOption switches it to PAY_BY_SPOTII, and any card
     * choice switches it back. sendMessage reads it to choose PaymentWebViewNew or PaymentWebView.
     */
    private var selectedPaymentOption = PAYMENT_OPTION.PAY_ONLINE
    /**
     * Decides whether enableSpotiiOption or disableSpotiiOption runs at the end of
     * setUpSpotiiPaymentUI. It is set there only for an instant-confirm booking priced at 200 or
     * more with no promo code.
     */
    var isSpottiEnable = false
    /**
     * Filled from cartData.spotii in setUpSpotiiPaymentUI. setUpCardPaymentUI runs after that
     * method and reads it.
     */
    private var spotiiList: ArrayList<Spotii> = ArrayList()
    var spotiiPaymentAdapter: SpotiiPaymentListAdapter? = null
    /**
     * Slots grouped by Spotii title: "Monthly", "Bi-weekly" or "No Pay Today", matched ignoring
     * case. Groups with any other title are dropped.
     */
    var monthlyData: ArrayList<SpotiiPaySlots> = ArrayList()
    var biWeeklyData: ArrayList<SpotiiPaySlots> = ArrayList()
    var noPayData: ArrayList<SpotiiPaySlots> = ArrayList()
    /**
     * Reference number of the chosen saved card, sent as "referenceId". Choosing the new-card row
     * empties it, so no referenceId extra is sent for a new card.
     */
    var transactionRefNumber = ""
    var finalTotal = 0.0
    /**
     * Login response parsed by getLoginData. It stays null if parsing fails.
     */
    var pojo: RegisterPojo? = null
    var servicecount = 0
    var savedCardAdaptor: SavedCardAdaptor? = null
    /**
     * Working card list: a header row first, then the server cards, then newCard. Adapter
     * positions index into it when a card is deleted.
     */
    var cardDataList: ArrayList<CardData> = ArrayList()

    private enum class PAYMENT_OPTION {
        PAY_ONLINE,
        PAY_BY_SPOTII,
    }

    companion object {
        var selectedTypeCash = false
        const val STORE_ID = "YOUR_STORE_ID"
        const val KEY = "YOUR_STORE_AUTH_KEY"
        const val EMAIL = "merchant@store.example"
        const val isSecurityEnabled = false
    }

    /**
     * Dispatches on the request path. The fetch reply rebuilds the card list, the remove reply
     * drops the deleted row, and any path ending in "updategiftvoucherstatus" resets the session
     * timer and shows the success dialog. The progress overlay is hidden first for every type, so
     * a reply of any other type only hides the overlay.
     */
    override fun httpResponse(type: String, response: String) {
        hideHood()

        if (type.equals("v0.1/fetch/user/cards", true)) {
            hideHood()
            // An empty body leaves the list that setUpCardPaymentUI built in place.
            if (response.isNotEmpty()) {
                Log.i("response", response)
                // This branch has no try/catch, so a body Gson cannot parse throws here.
                val model = Gson().fromJson(response, CardDataModel::class.java)
                // Both status branches build the same list, header plus server cards plus newCard,
                // and enable every row. Only the "200" branch also republishes the list into
                // BookingSessionPojo.saveCardList. Example: two cards from the server give four
                // rows.
                if (model.status == "200") {

                    cardDataList.clear()
                    val cardData = CardData()
                    cardData.setCardNo("Pay using debit / credit card")
                    cardDataList.add(cardData)
                    cardDataList.addAll(model.data)
                    cardDataList.add(newCard)

                    // The shared session list is cleared before the new rows are added, so it
                    // mirrors this response instead of piling up rows from earlier fetches.
                    BookingSessionPojo.saveCardList.clear()
                    if (cartData == null || findViewById<ConstraintLayout>(R.id.layout_head_name)?.isClickable == false) {
                        if (cardDataList.size <= 2) {
                            if (BookingSessionPojo.offerCode.isNotEmpty()) {
                                val totalAmount = BookingSessionPojo.totalAmount
                            } else if (BookingSessionPojo.promoCode.isNotEmpty()) {
                                val totalAmount = BookingSessionPojo.totalAmount
                            }
                        }
                    }

                    cardDataList.forEach {
                        it.setCardEnable(true)
                    }

                    BookingSessionPojo.saveCardList.addAll(cardDataList)
                    // The list is handed to the adapter and then redrawn in full.
                    savedCardAdaptor!!.refreshCard(cardDataList)
                    savedCardAdaptor!!.notifyDataSetChanged()

                } else {
                    cardDataList.clear()
                    val cardData = CardData()
                    cardData.setCardNo("Pay using debit / credit card")
                    cardDataList.add(cardData)
                    cardDataList.addAll(model.data)
                    cardDataList.add(newCard)
                    if (cartData == null || findViewById<ConstraintLayout>(R.id.layout_head_name)?.isClickable == false) {
                        if (cardDataList.size <= 2) {
                            if (BookingSessionPojo.offerCode.isNotEmpty()) {
                                val totalAmount = BookingSessionPojo.totalAmount
                            } else if (BookingSessionPojo.promoCode.isNotEmpty()) {
                                val totalAmount = BookingSessionPojo.totalAmount
                            }
                        }
                    }

                    cardDataList.forEach {
                        it.setCardEnable(true)
                    }

                    savedCardAdaptor!!.refreshCard(cardDataList)
                    savedCardAdaptor!!.notifyDataSetChanged()
                }
            }
        } else if (type.equals("v0.1/remove/user/cards", true)) {
            hideHood()
            try {
                // Only a "200" status removes the row. A body that is not JSON throws
                // JSONException, which is caught below, and the list stays as it was.
                if (response.isNotEmpty() && JSONObject(response).optString("status") == "200") {
                    if (cardDataList.size > position && position >= 0) {
                        cardDataList.removeAt(position)
                    }
                    BookingSessionPojo.saveCardList.clear()
                    // At a price of 200 or more, the remaining rows are disabled before being
                    // republished to the session list and the adapter.
                    if (intent.getDoubleExtra("appointmentModifyPrice", 0.toDouble()) >= 200) {
                        cardDataList.forEach {
                            it.setCardEnable(false)
                        }
                    }
                    BookingSessionPojo.saveCardList.addAll(cardDataList)
                    savedCardAdaptor?.refreshCard(cardDataList)
                    // When one row or none remains, the separator and the card list are hidden.
                    if (cardDataList.size <= 1) {
                        findViewById<View>(R.id.lineView_1)?.visibility = View.GONE
                        findViewById<RecyclerView>(R.id.savedCard)?.visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (type.endsWith("updategiftvoucherstatus")) {
            try {
                reset()
                if (!this.isFinishing) {
                    // The OK button of this dialog leads to HomeScreen (see displayMsg).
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

    /**
     * Wraps the base context with ViewPump so that its interceptors apply to every view this
     * activity inflates.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    /**
     * The call order matters. httprequest must exist before getSavedCardList runs. setUpBasicUI
     * labels newCard before setUpCardPaymentUI adds it. setUpSpotiiPaymentUI fills spotiiList
     * before setUpCardPaymentUI reads it. The card fetch comes last, so its reply replaces the
     * list the adapter was created with.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_method)
        httprequest = HTTPRequests(this)
        // If the extra is present but holds null or something other than a CartData, this cast
        // throws.
        if (intent.hasExtra(Constants.SELECTED_CART)) {
            cartData = intent.extras?.getSerializable(Constants.SELECTED_CART) as CartData
        }
        bookingId = BookingSessionPojo.bookingId
        // Clears the global cash-payment flag, which matches the pay-at-salon option being
        // disabled on this screen.
        Constants.selectedTypeCash = false

        if (intent != null && intent.hasExtra("appointmentModifyPrice")) {
            finalTotal = intent.getDoubleExtra("appointmentModifyPrice", 0.toDouble())
        }

        // An "appointmentPaymentType" extra sets the global temp-pay flag and stores the booking
        // id in Constants.BOOKING_ID. IS_TEMP_PAY_TYPE is global, so it may already be true from
        // an earlier screen; bookingId then comes from the stored Constants.BOOKING_ID even
        // without this extra.
        if (intent.hasExtra("appointmentPaymentType")) {
            Constants.IS_TEMP_PAY_TYPE = true
            Constants.BOOKING_ID = bookingId
        }

        if (Constants.IS_TEMP_PAY_TYPE) {
            bookingId = Constants.BOOKING_ID
            if (spotiiList.isNotEmpty()) {
                if (BookingSessionPojo.promoCode.isEmpty() && intent.getDoubleExtra(
                        "appointmentModifyPrice",
                        0.toDouble()
                    ) >= 200
                ) {
                    selectedPaymentOption = PAYMENT_OPTION.PAY_BY_SPOTII
                }
            }
        }

        setUpBasicUI()
        disableCashPaymentUI()
        setUpSpotiiPaymentUI()
        setUpCardPaymentUI()
        getLoginData()
        timer()

        // The pay button starts hidden with the pay-now label. onSelectCard, addNewCardClick and
        // selectSpotiiPaymentOption each make it visible.
        findViewById<Button>(R.id.buttonPayment)?.text =
            getString(R.string.pay_now)
        findViewById<Button>(R.id.buttonPayment)?.visibility = View.GONE
        getSavedCardList()
    }

    /**
     * Fills the static header from the shared BookingSessionPojo and the price extra: the no-show
     * policy HTML, click handlers, salon name, distance, image, total and service count. It also
     * labels and enables newCard.
     */
    private fun setUpBasicUI() {
        findViewById<TextView>(R.id.txtnoshow)?.text =
            HtmlCompat.fromHtml(getString(R.string.no_show_policy), 0)
        // ivBack and tvTitle are accessed with !!, so a layout that lacks them throws here. The
        // views accessed with ?. are skipped when absent.
        findViewById<ImageView>(R.id.ivBack)!!.setOnClickListener(this)
        findViewById<Button>(R.id.buttonPayment)?.setOnClickListener(this)
        findViewById<TextView>(R.id.txtnoshow)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tvKnowMoreSpotti)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tvTitle)!!.text =
            "Payment Method"


        newCard.setCardNo(getString(R.string.pay_using_new_card))
        newCard.setCardEnable(true)

        findViewById<TextView>(R.id.tvSalonName).text =
            BookingSessionPojo.salonName
        // Distance is shown only when it is non-empty and, after trimming and ignoring case, is
        // not the "not available" string. Otherwise tvDistance keeps its visibility from the
        // layout.
        if (BookingSessionPojo.distance.isNotEmpty()) {
            if (!BookingSessionPojo.distance.trim()
                    .equals(getString(R.string.not_available), true)
            ) {
                findViewById<TextView>(R.id.tvDistance).text =
                    BookingSessionPojo.distance + " away"
                findViewById<TextView>(R.id.tvDistance).visibility = View.VISIBLE
            }
        }

        GlideLoader.imageLoadingCenterCrop(
            this@ModifyPaymentOptions,
            BookingSessionPojo.image,
            findViewById(R.id.salonImage)
        )
        // The price defaults to 0.0 when the extra is missing, so the formatted zero amount is
        // shown.
        findViewById<TextView>(R.id.txttotal)!!.text = "AED " + Utils.getConvertPriceString(
            intent.getDoubleExtra(
                "appointmentModifyPrice",
                0.toDouble()
            )
        )

        servicecount = BookingSessionPojo.l_serviceselected.size
        // Only counts above 1 use the plural label. Both 0 and 1 use the singular, so 3 gives "3 "
        // plus the services string and 1 gives "1 " plus the service string.
        if (servicecount > 1) {
            findViewById<TextView>(R.id.tvTotalServiceCount)!!.text =
                servicecount.toString() + " " + getString(
                    R.string.services
                )
        } else {
            findViewById<TextView>(R.id.tvTotalServiceCount)!!.text =
                servicecount.toString() + " " + getString(
                    R.string.service
                )
        }
    }

    /**
     * Greys out pay-at-salon with no conditions. The layout becomes unclickable and disabled at
     * half alpha with the disabled background, the radio is unchecked with its tag set to false,
     * and the not-available message is shown.
     */
    private fun disableCashPaymentUI() {
        findViewById<ConstraintLayout>(R.id.clPayAtSalon)?.isClickable = false
        findViewById<ConstraintLayout>(R.id.clPayAtSalon)?.isEnabled = false
        findViewById<ConstraintLayout>(R.id.clPayAtSalon)?.alpha = 0.5f
        findViewById<TextView>(R.id.tvAtSalon)?.alpha = 0.5f
        findViewById<TextView>(R.id.tvPayAtSalomDisableMessage).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.clPayAtSalon)?.background =
            ContextCompat.getDrawable(baseContext, R.drawable.bg_disable_spotti);
        findViewById<TextView>(R.id.tvPayAtSalomDisableMessage).text =
            getString(R.string.payment_option_not_available)
        findViewById<ImageView>(R.id.ivAtSalonSelect)?.tag = false
        findViewById<ImageView>(R.id.ivAtSalonSelect)?.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp)
    }

    /**
     * Builds the card list shown before the server reply, containing only the header row and
     * newCard. Every branch of the two conditional blocks enables newCard. On the IS_TEMP_PAY_TYPE
     * path with slots present, no promo code and a price of 200 or more, newCard's selection is
     * also cleared.
     */
    private fun setUpCardPaymentUI() {
        if (intent.hasExtra("appointmentPaymentType")) {
            if (spotiiList.isNotEmpty()) {
                if (BookingSessionPojo.promoCode.isEmpty() &&
                    intent.getDoubleExtra(
                        "appointmentModifyPrice",
                        0.toDouble()
                    ) >= 200
                ) {
                    newCard.setCardEnable(true)
                } else {
                    newCard.setCardEnable(true)
                }
            } else {
                newCard.setCardEnable(true)
            }
        }

        if (Constants.IS_TEMP_PAY_TYPE) {
            if (spotiiList.isNotEmpty()) {
                if (BookingSessionPojo.promoCode.isEmpty() &&
                    intent.getDoubleExtra(
                        "appointmentModifyPrice",
                        0.toDouble()
                    ) >= 200
                ) {
                    newCard.setCardEnable(true)
                    newCard.setSelected(false)
                } else {
                    newCard.setCardEnable(true)
                }
            } else {
                newCard.setCardEnable(true)
            }
        }

        // The header row carries only its label text. It is rebuilt fresh each time a list is
        // assembled, the same way httpResponse does it.
        val cardData = CardData()
        cardDataList.clear()
        cardData.setCardNo("Pay using debit / credit card")
        cardDataList.add(cardData)
        cardDataList.add(newCard)


        if (cartData == null || findViewById<ConstraintLayout>(R.id.layout_head_name)?.isClickable == false) {
            if (cardDataList.size <= 2) {
                if (BookingSessionPojo.offerCode.isNotEmpty()) {
                    val totalAmount = BookingSessionPojo.totalAmount
                } else if (BookingSessionPojo.promoCode.isNotEmpty()) {
                    val totalAmount = BookingSessionPojo.totalAmount
                }
            }
        }

        cardDataList.forEach {
            it.setCardEnable(true)
        }
        // The adapter receives a copy deduplicated by cardNo, so rows with the same number text
        // collapse into one. Later replies pass cardDataList to refreshCard without deduplication.
        savedCardAdaptor = SavedCardAdaptor(
            this@ModifyPaymentOptions,
            ArrayList(cardDataList.distinctBy { it.cardNo })
        )
        savedCardAdaptor?.onClick(this)
        // The list is made visible here. The remove reply can hide it again once one row or none
        // remains.
        findViewById<RecyclerView>(R.id.savedCard)?.adapter = savedCardAdaptor
        findViewById<RecyclerView>(R.id.savedCard)?.visibility = View.VISIBLE
    }

    /**
     * Shows the progress overlay and requests the saved cards with the stored SAVE_CARD_TOKEN. The
     * reply reaches httpResponse under the same path string, and the overlay is hidden there.
     */
    private fun getSavedCardList() {
        showHood()
        httprequest?.callAPIWithHeader(
            TAG,
            "v0.1/fetch/user/cards",
            pref.getStringValue(Constants.SAVE_CARD_TOKEN)
        )
    }

    /**
     * Back cancels the countdown before finishing. The no-show link opens WebAcivity titled "No
     * Show Policy". The pay button hands off through sendMessage.
     */
    override fun onClick(view: View) {
        when (view.id) {

            R.id.ivBack -> {
                countDownTimer?.cancel()
                finish()
            }

            R.id.tvKnowMoreSpotti ->
                knowMoreSpottiDialog()

            R.id.txtnoshow -> {
                val intent = Intent(applicationContext, WebAcivity::class.java)
                intent.putExtra("title", "No Show Policy")
                startActivity(intent)
            }

            R.id.buttonPayment -> {
                sendMessage()
            }
        }
    }

    /**
     * Shows the info dialog with no title, a transparent background and the DialogAnimation style.
     * It is anchored to the top with a y offset of 80% of the screen height; for example, a 1600
     * px tall screen gives y = 1280. tvClose dismisses it.
     */
    private fun knowMoreSpottiDialog() {
        val builder = AlertDialog.Builder(this)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.layout_know_more_spotti, null)
        builder.setView(dialogView)
        val dialog = builder.create()
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window
        val layoutParams = window!!.attributes
        window.setWindowAnimations(R.style.DialogAnimation)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.gravity = Gravity.TOP
        layoutParams.y = (resources.displayMetrics.heightPixels * 0.8f).toInt()
        dialogView.findViewById<TextView>(R.id.tvClose)
            ?.setOnClickListener { dialog.dismiss() }
        // The dialog is shown only when it has a window and is not already showing.
        if (dialog.window != null && !dialog.isShowing) {
            dialog.show()
        }
    }


    /**
     * Clears the global pause flag on every resume, then restarts the countdown unless the booking
     * type is express (compared ignoring case). timer() resumes from the stored remaining time
     * when that value is above zero.
     */
    override fun onResume() {
        super.onResume()
        Constants.isTimerPause = false
        if (!Constants.isTimerPause && !BookingSessionPojo.BOOKING_TYPE.equals(
                Constants.EXPRESS_BOOKING_TYPE,
                true
            )
        ) {
            timer()
        }
    }

    /**
     * Cancels the countdown and sets the global pause flag before leaving; timerMillisec keeps its
     * value from the last tick, ready for onResume. The Spotii option goes to PaymentWebViewNew
     * and a card goes to PaymentWebView. Both receive payWithSpotii, the booking id under the
     * Constants.BOOKING_ID key, the price, and paymentFor set to PAYMENT_FOR_MODIFY_BOOKING.
     */
    private fun sendMessage() {
        timerPause()
        Constants.isTimerPause = true
        val intent = if (selectedPaymentOption == PAYMENT_OPTION.PAY_BY_SPOTII) {
            Intent(applicationContext, PaymentWebViewNew::class.java)
        } else {
            Intent(applicationContext, PaymentWebView::class.java)
        }
        // referenceId is added only when a saved card set transactionRefNumber. A new card leaves
        // it out.
        if (transactionRefNumber.isNotEmpty()) {
            intent.putExtra("referenceId", transactionRefNumber)
        }
        if (selectedPaymentOption == PAYMENT_OPTION.PAY_BY_SPOTII) {
            intent.putExtra("payWithSpotii", true)
        } else {
            intent.putExtra("payWithSpotii", false)
        }

        intent.putExtra(Constants.BOOKING_ID, bookingId)
        // getIntent() is needed here because the local val named intent shadows the activity's own
        // intent property.
        intent.putExtra(
            "appointmentModifyPrice",
            getIntent().getDoubleExtra("appointmentModifyPrice", 0.0)
        )
        intent.putExtra("paymentFor", "PAYMENT_FOR_MODIFY_BOOKING")
        startActivity(intent)
    }

    /**
     * Parses the stored "loginres" JSON into pojo. A parse failure is logged and leaves pojo as it
     * was.
     */
    private fun getLoginData() {
        try {
            pojo = Gson().fromJson(
                pref.getStringValue(
                    "loginres"
                ), RegisterPojo::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Formats the current time with the given SimpleDateFormat pattern in Locale.US, so patterns
     * such as "yyyy-MM-dd" produce Western digits whatever the device locale.
     */
    fun currentDateTime(formate: String): String {
        val df = SimpleDateFormat(formate, Locale.US)
        return df.format(Date());
    }

    /**
     * Starts or restarts the session countdown with one-second ticks. It uses
     * Constants.TIMER_DURATION unless a positive timerMillisec is stored, cancels any running
     * timer first so that only one runs, and returns without starting one while the pause flag is
     * set. Example: a stored 95000 restarts the countdown at 95 s rather than at the full
     * duration.
     */
    private fun timer() {
        findViewById<TextView>(R.id.tvTimer)?.visibility = View.GONE
        var millisec: Long = Constants.TIMER_DURATION
        if (BookingSessionPojo.timerMillisec > 0 && !Constants.isTimerPause) {
            millisec = BookingSessionPojo.timerMillisec
        }
        if (countDownTimer != null) countDownTimer!!.cancel()
        if (Constants.isTimerPause) return
        countDownTimer = object : CountDownTimer(millisec, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Each tick saves the remaining time to the shared session unless paused, so other
                // screens and the next timer() call can continue from it.
                if (!Constants.isTimerPause) {
                    BookingSessionPojo.timerMillisec = millisUntilFinished
                    Log.d(
                        "timer",
                        "ModifyPaymentOptions tms = " + BookingSessionPojo.timerMillisec
                    )
                }
            }

            // Expiry marks the session timer complete and closes this screen.
            override fun onFinish() {
                BookingSessionPojo.timerComplete = true
                finish()
            }
        }.start()
    }

    /**
     * Only cancels the countdown; the stored timerMillisec stays as the resume point.
     */
    private fun timerPause() {
        countDownTimer?.cancel()
    }

    /**
     * Cancels the countdown so that onFinish cannot call finish() after this activity is
     * destroyed.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * A delete tap records the card id and position and opens the confirmation dialog; the removal
     * request waits for eventClickListener. details.getId() must be non-null here, or !! throws.
     * Any other tap stores the card's reference number, shows and enables the pay button and
     * switches to PAY_ONLINE.
     */
    override fun onSelectCard(details: CardData, isDelete: Boolean, position: Int) {
        if (isDelete) {
            cardId = details.getId()!!
            this.position = position
            Utils.bookingDialog(this, details, "EVENT_DELETE_CARD", this)
        } else {
            transactionRefNumber = details.referenceNumber
            findViewById<Button>(R.id.buttonPayment).isEnabled = true
            findViewById<Button>(R.id.buttonPayment).visibility = View.VISIBLE
            isCardSelect = true
            selectedPaymentOption = PAYMENT_OPTION.PAY_ONLINE
        }
    }

    /**
     * Picks the new-card row. It empties the reference number so none is forwarded, shows the pay
     * button with the pay-now label and switches to PAY_ONLINE.
     */
    override fun addNewCardClick() {
        transactionRefNumber = ""
        isNewCardSelect = true
        findViewById<Button>(R.id.buttonPayment).visibility = View.VISIBLE
        findViewById<Button>(R.id.buttonPayment)?.text =
            getString(R.string.pay_now)
        selectedPaymentOption = PAYMENT_OPTION.PAY_ONLINE
    }

    /**
     * Posts {"cardId": id} through saveCard to the remove path. httpResponse matches that path and
     * drops the row at position.
     */
    private fun removeSavedCard(cardId: String) {
        showHood()
        val body = JSONObject()
        body.put("cardId", cardId)
        httprequest?.saveCard(
            TAG,
            body.toString(),
            "v0.1/remove/user/cards",
            pref.getStringValue(Constants.SAVE_CARD_TOKEN)
        )
    }

    /**
     * Only a confirmed delete goes ahead. It unselects the row at position, redraws, and
     * recomputes the pay button before the server answers, then sends the removal. The row leaves
     * cardDataList only when the success reply arrives.
     */
    override fun eventClickListener(eventType: String, eventValue: String) {
        if (eventType == "EVENT_YES" && eventValue == "EVENT_DELETE_CARD") {
            cardDataList[position].setSelected(false)
            savedCardAdaptor?.refreshCard(cardDataList)
            setButtonEnable()
            removeSavedCard(cardId)
        }
    }

    /**
     * Recomputes isCardSelect from the first selected row, giving false when no row is selected.
     * Visibility follows isNewCardSelect alone, while the label is pay-now when either flag is set
     * and modify-booking otherwise. Example: new card chosen gives a visible button labelled pay
     * now; nothing chosen gives a hidden button labelled modify booking.
     */
    private fun setButtonEnable() {
        isCardSelect = false

        val selectedCardPojo = cardDataList.firstOrNull { cardPojo -> cardPojo.isSelected }
        if (selectedCardPojo != null) {
            isCardSelect = selectedCardPojo.isSelected
        }

        if (isNewCardSelect) {
            findViewById<Button>(R.id.buttonPayment)?.visibility = View.VISIBLE
        } else {
            findViewById<Button>(R.id.buttonPayment)?.visibility = View.GONE
        }

        if (isNewCardSelect || isCardSelect) {
            findViewById<Button>(R.id.buttonPayment)?.text =
                getString(R.string.pay_now)
        } else {
            findViewById<Button>(R.id.buttonPayment)!!.text =
                getString(R.string.modify_booking)
        }
    }

    /**
     * Shows the Spotii block only when the cart has a non-empty spotii list, which it copies into
     * spotiiList. It computes isSpottiEnable, sets the message, makes the header select Spotii,
     * groups slots into three lists, shows one tab per non-empty list and loads the first
     * non-empty list into the adapter. Finally it enables or disables the whole block.
     */
    private fun setUpSpotiiPaymentUI() {
        if (cartData?.spotii?.isNullOrEmpty() == false) {
            spotiiList = cartData?.spotii!!
            findViewById<TextView>(R.id.tvSpottiDisableMessage)?.visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.layout_pay_spotii).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvKnowMoreSpotti)?.visibility = View.VISIBLE
            findViewById<View>(R.id.lineView_2)?.visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.layout_pay_spotii)?.visibility = View.GONE
            findViewById<TextView>(R.id.tvSpottiDisableMessage)?.visibility = View.GONE
            findViewById<TextView>(R.id.tvKnowMoreSpotti)?.visibility = View.GONE
            findViewById<View>(R.id.lineView_2)?.visibility = View.GONE
        }
        if (BookingSessionPojo.instant_confirm_booking) {
            // isSpottiEnable needs all three conditions: an instant-confirm booking, a price of at
            // least 200 and a null or empty promo code. Example: 250 with no promo code enables
            // it, while 199.5 or any promo code leaves it false.
            if (intent.getDoubleExtra("appointmentModifyPrice", 0.toDouble()) >= 200) {
                if (BookingSessionPojo.promoCode.isNullOrEmpty()) {
                    isSpottiEnable = true
                }
            }
        }
        // The message text depends only on instant_confirm_booking. The message is visible only
        // while the block is disabled and the cart has slots.
        findViewById<TextView>(R.id.tvSpottiDisableMessage).text =
            if (BookingSessionPojo.instant_confirm_booking) {
                getString(R.string.spotti_disable_msg)
            } else {
                getString(R.string.non_instant_spotti_disable_msg)
            }

        findViewById<ConstraintLayout>(R.id.layout_head_name).setOnClickListener {
            selectSpotiiPaymentOption()
        }
        findViewById<TextView>(R.id.txt_pay_amount).text =
            "AED " + Utils.priceFormate(Utils.getConvertPriceString(intent.getDoubleExtra("appointmentModifyPrice", 0.0)))

        // Unlike isSpottiEnable, this flag passed to the adapter does not check
        // instant_confirm_booking. A non-instant booking at 300 with no promo code gives true here
        // and false for isSpottiEnable.
        val isSpotiiEnabled =
            intent.getDoubleExtra("appointmentModifyPrice", 0.0) >= 200 && BookingSessionPojo.promoCode.isNullOrEmpty()

        spotiiPaymentAdapter = SpotiiPaymentListAdapter(this, isSpotiiEnabled)
        findViewById<RecyclerView>(R.id.list_pay_slots)!!.setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.list_pay_slots)!!.layoutManager =
            LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false
            )
        // The lists are recreated on each call, so repeated setup does not add duplicate slots.
        monthlyData = ArrayList()
        biWeeklyData = ArrayList()
        noPayData = ArrayList()
        if (spotiiList.isEmpty()) {
            findViewById<ConstraintLayout>(R.id.layout_pay_options).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.layout_pay_slots).visibility = View.GONE
        } else {
            for (spotii in spotiiList) {
                if (spotii.title.equals("Monthly", true)) {
                    monthlyData.addAll(spotii.data)
                } else if (spotii.title.equals("Bi-weekly", true)) {
                    biWeeklyData.addAll(spotii.data)
                } else if (spotii.title.equals("No Pay Today", true)) {
                    noPayData.addAll(spotii.data)
                }
            }

            findViewById<TextView>(R.id.txt_monthly).visibility =
                if (monthlyData.isEmpty()) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.txt_biweekly).visibility =
                if (biWeeklyData.isEmpty()) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.txt_no_pay).visibility =
                if (noPayData.isEmpty()) View.GONE else View.VISIBLE

            findViewById<RecyclerView>(R.id.list_pay_slots).adapter = spotiiPaymentAdapter
            // The initial tab follows the order monthly, then bi-weekly, then no-pay, taking the
            // first non-empty list. A tab is marked selected only when Spotii is enabled, and the
            // other two are unmarked.
            if (monthlyData.isNotEmpty()) {
                spotiiPaymentAdapter!!.setListData(monthlyData)
                if (isSpottiEnable) {
                    spotiiPaymentAdapter!!.setListData(monthlyData)
                    findViewById<TextView>(R.id.txt_monthly).isSelected = true
                    findViewById<TextView>(R.id.txt_biweekly).isSelected = false
                    findViewById<TextView>(R.id.txt_no_pay).isSelected = false
                }
                findViewById<TextView>(R.id.txt_biweekly).isSelected = false
                findViewById<TextView>(R.id.txt_no_pay).isSelected = false
            } else if (biWeeklyData.isNotEmpty()) {
                spotiiPaymentAdapter!!.setListData(biWeeklyData)
                findViewById<TextView>(R.id.txt_monthly).isSelected = false
                if (isSpottiEnable) {
                    findViewById<TextView>(R.id.txt_biweekly).isSelected = true
                }
                findViewById<TextView>(R.id.txt_no_pay).isSelected = false
            } else if (noPayData.isNotEmpty()) {
                spotiiPaymentAdapter!!.setListData(noPayData)
                findViewById<TextView>(R.id.txt_monthly).isSelected = false
                findViewById<TextView>(R.id.txt_biweekly).isSelected = false
                if (isSpottiEnable) {
                    findViewById<TextView>(R.id.txt_no_pay).isSelected = true
                }
            }

            // Each tab click swaps the adapter's list, marks only that tab and makes Spotii the
            // active option. These listeners are attached only when slots exist.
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
        // The final state depends on isSpottiEnable alone. Disabling also clears any Spotii
        // selection visuals.
        if (!isSpottiEnable) {
            disableSpotiiOption()
        } else {
            enableSpotiiOption()
        }
    }

    /**
     * Clears both card flags and every row's selected state, then redraws the adapter. The pay
     * button's visibility is left as it is.
     */
    private fun deselectPayOnlineOption() {
        isCardSelect = false
        isNewCardSelect = false
        for (i in 0 until cardDataList.size) {
            cardDataList[i].setSelected(false)
        }
        savedCardAdaptor?.notifyDataSetChanged()
    }

    /**
     * Restores the block to full opacity and makes it and its header clickable. It shows the block
     * unselected, with the unselect background and an unchecked radio, hides the disable message
     * and gives all three tabs the red selector background.
     */
    private fun enableSpotiiOption() {
        val laySpotii = findViewById<ConstraintLayout>(R.id.layout_pay_spotii)
        laySpotii.isClickable = true
        laySpotii.isEnabled = true
        laySpotii.alpha = 1.0f
        findViewById<ConstraintLayout>(R.id.layout_head_name).isClickable = true
        findViewById<ConstraintLayout>(R.id.layout_head_name).isEnabled = true
        findViewById<TextView>(R.id.tvSpottiDisableMessage).visibility = View.GONE
        laySpotii.background =
            ContextCompat.getDrawable(baseContext, R.drawable.bg_payment_type_unselect);
        findViewById<TextView>(R.id.txt_desc_1)?.background =
            ContextCompat.getDrawable(baseContext, R.drawable.top_curve)
        findViewById<ImageView>(R.id.ivSpottiSelect).setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp)
        findViewById<ImageView>(R.id.ivSpottiIcon).setImageResource(R.mipmap.ic_spotii_enable)

        findViewById<TextView>(R.id.txt_monthly).background =
            ContextCompat.getDrawable(baseContext, R.drawable.bckg_red_selector)
        findViewById<TextView>(R.id.txt_monthly).isClickable = true
        findViewById<TextView>(R.id.txt_monthly).isEnabled = true
        findViewById<TextView>(R.id.txt_monthly).alpha = 1.0f

        findViewById<TextView>(R.id.txt_biweekly).background =
            ContextCompat.getDrawable(baseContext, R.drawable.bckg_red_selector)
        findViewById<TextView>(R.id.txt_biweekly).isClickable = true
        findViewById<TextView>(R.id.txt_biweekly).isEnabled = true
        findViewById<TextView>(R.id.txt_biweekly).alpha = 1.0f

        findViewById<TextView>(R.id.txt_no_pay).background =
            ContextCompat.getDrawable(baseContext, R.drawable.bckg_red_selector)
        findViewById<TextView>(R.id.txt_no_pay).isClickable = true
        findViewById<TextView>(R.id.txt_no_pay).isEnabled = true
        findViewById<TextView>(R.id.txt_no_pay).alpha = 1.0f
    }

    /**
     * Deselects first, then locks the header and the block, dims them to 0.4 alpha and greys out
     * and disables all three tabs. The disable message comes back only when the cart carries
     * slots.
     */
    private fun disableSpotiiOption() {
        deselectSpotiiOption()
        findViewById<ConstraintLayout>(R.id.layout_head_name).isClickable = false
        findViewById<ConstraintLayout>(R.id.layout_head_name).isEnabled = false
        val laySpotii = findViewById<ConstraintLayout>(R.id.layout_pay_spotii)
        laySpotii.isClickable = false
        laySpotii.isEnabled = false
        laySpotii.alpha = 0.4f
        laySpotii.background =
            ContextCompat.getDrawable(baseContext, R.drawable.bg_payment_type_unselect)
        findViewById<TextView>(R.id.txt_desc_1)?.background =
            ContextCompat.getDrawable(baseContext, R.drawable.top_curve)
        findViewById<ImageView>(R.id.ivSpottiSelect).setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp)
        findViewById<ImageView>(R.id.ivSpottiIcon).setImageResource(R.mipmap.ic_spotti_disable)
        findViewById<TextView>(R.id.txt_monthly).background =
            ContextCompat.getDrawable(baseContext, R.drawable.bg_disable_spotti)
        findViewById<TextView>(R.id.txt_monthly).isClickable = false
        findViewById<TextView>(R.id.txt_monthly).isEnabled = false
        findViewById<TextView>(R.id.txt_monthly).alpha = 0.4f
        findViewById<TextView>(R.id.txt_biweekly).background =
            ContextCompat.getDrawable(baseContext, R.drawable.bg_disable_spotti)
        findViewById<TextView>(R.id.txt_biweekly).isClickable = false
        findViewById<TextView>(R.id.txt_biweekly).isEnabled = false
        findViewById<TextView>(R.id.txt_biweekly).alpha = 0.4f
        findViewById<TextView>(R.id.txt_no_pay).background =
            ContextCompat.getDrawable(baseContext, R.drawable.bg_disable_spotti)
        findViewById<TextView>(R.id.txt_no_pay).isClickable = false
        findViewById<TextView>(R.id.txt_no_pay).isEnabled = false
        findViewById<TextView>(R.id.txt_no_pay).alpha = 0.4f


        if (cartData?.spotii?.isNullOrEmpty() == false) {
            findViewById<TextView>(R.id.tvSpottiDisableMessage)?.visibility = View.VISIBLE
        }
        // The "disabled but selected" background goes to the first non-empty list, matching the
        // tab loaded into the adapter. When both monthly and bi-weekly are empty, the no-pay tab
        // gets it.
        if (monthlyData.isNotEmpty()) {
            findViewById<TextView>(R.id.txt_monthly).background =
                ContextCompat.getDrawable(baseContext, R.drawable.disable_spotti_selected)
        } else if (biWeeklyData.isNotEmpty()) {
            findViewById<TextView>(R.id.txt_biweekly).background =
                ContextCompat.getDrawable(baseContext, R.drawable.disable_spotti_selected)
        } else {
            findViewById<TextView>(R.id.txt_no_pay).background =
                ContextCompat.getDrawable(baseContext, R.drawable.disable_spotti_selected)
        }
    }

    /**
     * Paints the block unselected: unselect background, plain top curve and unchecked radio. The
     * selection flags and the option itself are left unchanged.
     */
    private fun deselectSpotiiOption() {
        val laySpotii = findViewById<ConstraintLayout>(R.id.layout_pay_spotii)
        laySpotii.background =
            ContextCompat.getDrawable(baseContext, R.drawable.bg_payment_type_unselect)
        findViewById<TextView>(R.id.txt_desc_1)?.background =
            ContextCompat.getDrawable(baseContext, R.drawable.top_curve)
        findViewById<ImageView>(R.id.ivSpottiSelect).setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp)
    }

    /**
     * Makes Spotii the active choice. It clears the card flags and rows, shows the pay button with
     * the pay-now label and paints the block selected. The header and every tab click call it.
     */
    private fun selectSpotiiPaymentOption() {
        selectedPaymentOption = PAYMENT_OPTION.PAY_BY_SPOTII
        deselectPayOnlineOption()
        findViewById<Button>(R.id.buttonPayment).visibility = View.VISIBLE
        findViewById<Button>(R.id.buttonPayment)?.text =
            getString(R.string.pay_now)
        findViewById<ConstraintLayout>(R.id.layout_pay_spotii)?.background =
            ContextCompat.getDrawable(baseContext, R.drawable.bg_payment_spotii_select);
        findViewById<TextView>(R.id.txt_desc_1)?.background =
            ContextCompat.getDrawable(baseContext, R.drawable.top_oral_curve);
        findViewById<ImageView>(R.id.ivSpottiSelect).setImageResource(R.drawable.ic_radiobutton_selected)
    }

    /**
     * A dialog that cannot be cancelled. Its OK button finishes this screen and opens HomeScreen
     * in a new task that clears the back stack, with isAppointment set to "yes" and the global
     * refresh flag set. On API 21 and above it uses the Material alert theme.
     */
    private fun displayMsg(msg: String) {
        val builder: AlertDialog.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert)
        } else {
            builder = AlertDialog.Builder(this)
        }
        builder.setCancelable(false)
        builder.setMessage(msg)
            .setPositiveButton(android.R.string.ok) { dialog, which ->
                dialog.dismiss()
                finish()
                val intent = Intent(applicationContext, HomeScreen::class.java)
                Constants.IS_REFRESH = true
                intent.putExtra("isAppointment", "yes")
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
            .show()
    }

    /**
     * Clears the global cash flag, the timer completion flag and the stored remaining time, so the
     * next timer() call starts from the full TIMER_DURATION. It also cancels the running
     * countdown, with any exception from the cancel only logged.
     */
    private fun reset() {
        Constants.selectedTypeCash = false
        BookingSessionPojo.timerComplete = false
        BookingSessionPojo.timerMillisec = 0L
        Log.d("timer", "ModifyPaymentOptions reset tms = " + BookingSessionPojo.timerMillisec)
        try {
            countDownTimer?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            countDownTimer?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
