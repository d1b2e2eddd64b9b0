/*
 * Recharges the wallet by the amount in the recharge_amount extra, with payment made through
 * PaymentWebView. On create it shows a header row and the new-card row, then fetches saved cards,
 * and httpResponse rebuilds the list with the saved cards between those two rows. Choosing a card
 * or the new-card row enables the pay button. Deleting a card asks for confirmation through
 * Utils.bookingDialog, calls the server, and removes the row when the reply status is 200. The
 * result intent tells the caller whether the card list changed and whether the wallet was
 * recharged.
 */
package com.drasalor.booksalonandspa.ui.activity

import android.content.Context
import com.drasalor.booksalonandspa.api.networkclient.ApiClient
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.adapter.SavedCardAdaptor
import com.drasalor.booksalonandspa.api.model.bookingstatusmodel.CardData
import com.drasalor.booksalonandspa.api.model.bookingstatusmodel.CardDataModel
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse
import com.drasalor.booksalonandspa.app.BaseActivity
import com.drasalor.booksalonandspa.callbacks.DialogListener
import com.drasalor.booksalonandspa.ui.activity.gateway.PaymentWebView
import com.drasalor.booksalonandspa.utill.Constants
import com.drasalor.booksalonandspa.utill.Utils
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import org.json.JSONObject

class WalletPayment : BaseActivity(), IHttpresponse, SavedCardAdaptor.SelectedCardClick,
        DialogListener {
    private val TAG_WALLET = WalletPayment::class.java.simpleName
    private var Httprequest: HTTPRequests? = null
    private var savedCardAdaptor: SavedCardAdaptor? = null
    /**
     * True while a saved card is chosen; together with isNewCardSelect it decides the pay button
     * state after a deletion.
     */
    private var isCardSelect: Boolean = false
    private var isNewCardSelect: Boolean = false
    /**
     * Becomes true after a successful removal and is returned to the caller in both result
     * intents.
     */
    private var mCardListUpdated: Boolean = false
    private var mRechargeAmount: Double = 0.0
    /**
     * Index of the card awaiting deletion, set in onSelectCard and read again after confirmation
     * and after the server reply.
     */
    private var position: Int = 0
    /**
     * Reference number of the chosen saved card, or empty for a new card; it becomes the last
     * segment of the payment URL.
     */
    private var mTransactionRefNumber = ""
    private var cardDataList: ArrayList<CardData> = ArrayList()

    private var cardId = ""


    /**
     * This same object is appended to every rebuilt list, so the label and enabled flag set in
     * onCreate survive each refresh.
     */
    private val newCard = CardData()

    companion object {
        const val isSecurityEnabled = false
        const val STORE_ID = "YOUR_STORE_ID"
        const val KEY = "YOUR_KEY"
        const val EMAIL = "merchant@mail.example"
    }

    /**
     * Dispatches on the endpoint name, compared case-insensitively; parse or list errors are
     * printed, not rethrown.
     */
    override fun httpResponse(type: String, response: String) {
        try {
            if (type.equals("v0.1/remove/user/cards", ignoreCase = true)) {
                hideHood()
                try {
                    if (response.isNotEmpty() && JSONObject(response).optString("status") == "200") {
                        // The index saved in onSelectCard is removed only if still in range.
                        if (position >= 0 && cardDataList.size > position)
                            cardDataList.removeAt(position)
                        savedCardAdaptor?.refreshCard(cardDataList)
                        // Keeps the shared BookingSessionPojo.saveCardList equal to the local
                        // list.
                        BookingSessionPojo.saveCardList.clear()
                        BookingSessionPojo.saveCardList.addAll(cardDataList)
                        mCardListUpdated = true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }


            } else if (type.equals("v0.1/fetch/user/cards", ignoreCase = true)) {
                hideHood()
                if (response.isNotEmpty()) {
                    Log.i("response", response)
                    val cardDataModel = Gson().fromJson(response, CardDataModel::class.java)

                    // On status 200 the list becomes header, fetched cards, then newCard, so two
                    // saved cards give four rows.
                    if (cardDataModel.status == "200") {
                        cardDataList.clear()
                        val card = CardData()
                        card.cardNo = "Pay using debit / credit card"
                        cardDataList.add(card)
                        cardDataList.addAll(cardDataModel.data)
                        cardDataList.add(newCard)
                        BookingSessionPojo.saveCardList.clear()
                        BookingSessionPojo.saveCardList.addAll(cardDataList)
                        savedCardAdaptor!!.refreshCard(cardDataList)
                        savedCardAdaptor!!.notifyDataSetChanged()
                    } else {
                        // Any other status leaves only the header and newCard, and leaves
                        // BookingSessionPojo.saveCardList untouched.
                        cardDataList.clear()
                        val card = CardData()
                        card.cardNo = "Pay using debit / credit card"
                        cardDataList.add(card)
                        cardDataList.add(newCard)
                        savedCardAdaptor!!.refreshCard(cardDataList)
                        savedCardAdaptor!!.notifyDataSetChanged()
                    }


                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    private var REQ_WALLET_PAYMENT: Int = 312

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_wallet_payment)

        // Without the extra the amount stays 0.0.
        if (intent.hasExtra("recharge_amount")) {
            mRechargeAmount = intent.getDoubleExtra("recharge_amount", 0.0)
        }

        // Set before setUpUI, which puts newCard into the first list.
        newCard.cardNo = getString(R.string.pay_using_new_card)
        newCard.cardEnable = true

        setUpUI()
        // Must exist before getCardList, whose safe call would otherwise skip the request.
        Httprequest = HTTPRequests(this)
        getCardList()
    }

    private fun setUpUI() {
        findViewById<View>(R.id.actionBarLayout).findViewById<TextView>(R.id.tvTitle)?.apply {
            text = getString(R.string.recharge_wallet)
        }
        findViewById<View>(R.id.actionBarLayout).findViewById<ImageView>(R.id.ivBack)?.apply {
            setOnClickListener {
                onBackPressed()
            }
        }
        findViewById<Button>(R.id.buttonPayment)?.apply {
            setOnClickListener { proceedToPayment() }
        }
        findViewById<TextView>(R.id.txttotal)?.apply {
            text = "${"AED "}${Utils.getConvertPriceString(mRechargeAmount)}"
        }
        findViewById<Button>(R.id.buttonPayment).text = "${getString(R.string.label_pay)} AED ${Utils.getConvertPriceString(mRechargeAmount)}"

        // Shows the header and new-card rows at once, before the fetch answers.
        cardDataList.clear()
        val card = CardData()
        card.cardNo = "Pay using debit / credit card"
        cardDataList.add(card)
        cardDataList.add(newCard)
        // Keep only the first card for each card number
        val s = HashSet<String>()
        // The adapter receives this copy, while later refreshes pass cardDataList itself.
        val cardDataList2: ArrayList<CardData> = ArrayList()
        for (i in cardDataList.indices) {
            if (s.add(cardDataList[i].cardNo)) {
                cardDataList2.add(cardDataList[i])
            }
        }

        savedCardAdaptor = SavedCardAdaptor(this, cardDataList2)
        savedCardAdaptor?.onClick(this)
        findViewById<RecyclerView>(R.id.savedCard)?.adapter = savedCardAdaptor

        (newCard).cardEnable = true
        // Payment stays off until onSelectCard or addNewCardClick enables it.
        disablePaymentButton()

    }

    /**
     * Only a RESULT_OK for REQ_WALLET_PAYMENT closes the screen as recharged; any other result
     * leaves it open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_WALLET_PAYMENT && resultCode == RESULT_OK) {

            val intent = Intent()
            intent.putExtra("mCardListUpdated", mCardListUpdated)
            intent.putExtra("mWalletRecharged", true)
            intent.putExtra("recharge_amount", mRechargeAmount)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Back also returns RESULT_OK, so the caller must read mWalletRecharged to tell the cases
     * apart.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("mCardListUpdated", mCardListUpdated)
        intent.putExtra("mWalletRecharged", false)
        setResult(RESULT_OK, intent)
        super.onBackPressed()
    }

    private fun getCardList() {
        showHood()
        // The reply arrives in httpResponse with this endpoint as its type.
        Httprequest?.apply { callAPIWithHeader(TAG, "v0.1/fetch/user/cards", pref.getStringValue(Constants.SAVE_CARD_TOKEN)) }
    }

    private fun proceedToPayment() {
        if (Utils.isInternetAvilable(this)) {
            // For userid 7, amount 50.0 and a new card, the path ends "payment/wallet/7/0/50.0/",
            // because the reference number is empty.
            val url = ApiClient.paymentUrl("https://salon.example/") + "payment/wallet/" + pref.getStringValue("userid") + "/" + 0 + "/" +
                    mRechargeAmount + "/" + mTransactionRefNumber
            val intent = Intent(applicationContext, PaymentWebView::class.java)
            intent.putExtra("paymentFor", "ADD_MONEY_TO_WALLET")
            intent.putExtra("rechargeURL", url)
            startActivityForResult(intent, REQ_WALLET_PAYMENT)
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * A delete only records the id and index and waits for eventClickListener; a plain selection
     * records the card's reference number.
     */
    override fun onSelectCard(details: CardData, isDelete: Boolean, position: Int) {
        if (isDelete) {
            cardId = details.id
            this.position = position
            Utils.bookingDialog(this@WalletPayment, details, "EVENT_DELETE_CARD", this)


        } else {
            mTransactionRefNumber = details.referenceNumber
            setButtonEnable()
            isCardSelect = true
            isNewCardSelect = false
        }
    }

    override fun addNewCardClick() {
        mTransactionRefNumber = ""
        isNewCardSelect = true
        setButtonEnable()
    }

    private fun removeSavedCard(id: String) {


        showHood()

        val jsonObject = JSONObject()
        jsonObject.put("cardId", id)
        Httprequest?.apply { saveCard(TAG, jsonObject.toString(), "v0.1/remove/user/cards", pref.getStringValue(Constants.SAVE_CARD_TOKEN)) }



    }

    /**
     * On confirmation the deleted card's selection and matching reference are cleared, and the
     * button state is recomputed before the server call. The row itself leaves the list only after
     * the server replies 200.
     */
    override fun eventClickListener(eventType: String, eventValue: String) {
        if (eventType == "EVENT_YES" && eventValue == "EVENT_DELETE_CARD") {
            if (cardDataList[position].referenceNumber == mTransactionRefNumber)
                mTransactionRefNumber = ""
            cardDataList[position].isSelected = false
            savedCardAdaptor?.refreshCard(cardDataList)
            isCardSelect = false
            // isCardSelect ends true if any remaining card is still marked selected.
            for (i in cardDataList) {
                if (i.isSelected) {
                    isCardSelect = i.isSelected
                }
            }
            if (!isNewCardSelect && !isCardSelect) {
                disablePaymentButton()
            } else {
                setButtonEnable()
            }
            removeSavedCard(cardId)

        }
    }

    /**
     * Besides disabling, the button gets the grey background; setButtonEnable restores the normal
     * one.
     */
    private fun disablePaymentButton() {
        findViewById<Button>(R.id.buttonPayment).isEnabled = false
        findViewById<Button>(R.id.buttonPayment).isClickable = false
        findViewById<Button>(R.id.buttonPayment).setBackgroundResource(R.drawable.grey_card_without_border)
    }

    private fun setButtonEnable() {
        findViewById<Button>(R.id.buttonPayment).isEnabled = true
        findViewById<Button>(R.id.buttonPayment).isClickable = true
        findViewById<Button>(R.id.buttonPayment).setBackgroundResource(R.drawable.card_without_border)
    }
}
