/*
 * Shows the user's saved payment cards and lets them delete one. onCreate sets up the views and
 * HTTPRequests, then cartList fetches the cards. The fetch response arrives in httpResponse, which
 * fills cardDataList and builds a MySavedCardAdapter. A delete tap in the adapter calls
 * onSelectCard, which stores cardId and opens a confirm dialog. A yes in eventClickListener sends
 * the remove request, and its response drops the card, refreshes the adapter and copies the list
 * into BookingSessionPojo.saveCardList.
 */
package com.drasalor.booksalonandspa.payment

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.google.gson.Gson
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.api.model.bookingstatusmodel.CardData
import com.drasalor.booksalonandspa.api.model.bookingstatusmodel.CardDataModel
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse
import com.drasalor.booksalonandspa.app.BaseActivity
import com.drasalor.booksalonandspa.callbacks.DialogListener
import com.drasalor.booksalonandspa.utill.Constants
import com.drasalor.booksalonandspa.utill.Utils
import org.json.JSONObject

class MySaveCardActivity : BaseActivity(), IHttpresponse, MySavedCardAdapter.SelectedCardClick,
        View.OnClickListener, DialogListener {
    var httprequest: HTTPRequests? = null
    var ibback: ImageView? = null
    var rvSavedCard: RecyclerView? = null
    var tvNoCard: TextView? = null
    var savedCardAdaptor: MySavedCardAdapter? = null
    /**
     * Full list as returned by the server, duplicates included; the adapter only ever receives a
     * copy de-duplicated by cardNo.
     */
    var cardDataList: ArrayList<CardData> = ArrayList()
    /**
     * Id of the card last chosen for deletion; the remove response filters by whatever value it
     * holds when that response arrives.
     */
    private var cardId = ""
    private var position = 0

    override fun httpResponse(type: String, response: String) {

        try {
            // Responses are told apart by the endpoint path passed when the request was made,
            // compared case-insensitively.
            if (type.equals("v0.1/remove/user/cards", ignoreCase = true)) {
                hideHood()

                //delete selecting object from list
                try {
                    // Only a JSON status of the string "200" changes the list; any other status or
                    // an empty body leaves both the list and the views as they were.
                    if (response.isNotEmpty() && JSONObject(response).optString("status") == "200") {
                        // Removes the card whose id was stored in onSelectCard.
                        cardDataList.removeAll { it.id == cardId }

                        // Example: cards A(4242), B(4242) and C(1111), with A removed, leave B and
                        // C, so the adapter shows 4242 and 1111.
                        savedCardAdaptor?.refreshCard(ArrayList(cardDataList.distinctBy { it.cardNo }))
                        // The shared session list gets the full list, not the de-duplicated copy.
                        BookingSessionPojo.saveCardList.clear()
                        BookingSessionPojo.saveCardList.addAll(cardDataList)
                        if (cardDataList.size < 1) {
                            tvNoCard?.visibility = View.VISIBLE
                            rvSavedCard?.visibility = View.GONE
                        } else {
                            tvNoCard?.visibility = View.GONE
                            rvSavedCard?.visibility = View.VISIBLE
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (type.equals("v0.1/fetch/user/cards", ignoreCase = true)) {

                hideHood()
                if (response.isNotEmpty()) {
                    Log.i("response", response)

                    // Malformed JSON makes Gson throw, which the outer catch swallows, so the
                    // screen keeps its previous state.
                    val model = Gson().fromJson(response, CardDataModel::class.java)
                    if (model.status == "200") {
                        // Cleared first so a repeated fetch does not add the same cards twice.
                        cardDataList.clear()
                        if (model.data != null && model.data.isNotEmpty()) {
                            cardDataList.addAll(model.data)

                            // show each card number only once
                            savedCardAdaptor = MySavedCardAdapter(this,
                                    ArrayList(cardDataList.distinctBy { it.cardNo }))
                            // Without this the adapter's click listener stays null and delete taps
                            // do nothing.
                            savedCardAdaptor!!.onClick(this)
                            rvSavedCard?.adapter = savedCardAdaptor
                            tvNoCard?.visibility = View.GONE
                            rvSavedCard?.visibility = View.VISIBLE
                        } else {
                            tvNoCard?.visibility = View.VISIBLE
                            rvSavedCard?.visibility = View.GONE
                        }
                    }
                }


            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun cartList() {
        showHood()
        // Sends the saved-card token from preferences; the reply comes back through httpResponse
        // with this same path as its type.
        httprequest?.callAPIWithHeader(TAG, "v0.1/fetch/user/cards", pref.getStringValue(Constants.SAVE_CARD_TOKEN))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_saved_card)

        ButterKnife.bind(this)


        val tvTittle = findViewById<TextView>(R.id.tvTitle)!!
        tvTittle.text = getString(R.string.my_saved_card)

        tvNoCard = findViewById(R.id.tv_no_card)
        rvSavedCard = findViewById(R.id.rvSavedCard)

        ibback = findViewById(R.id.ibBack)
        ibback?.setOnClickListener(this)

        httprequest = HTTPRequests(this)
        cartList()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ibBack -> {
                onBackPressed()
            }
        }
    }

    override fun onSelectCard(details: CardData, isDelete: Boolean, position: Int) {
        cardId = details.id
        this.position = position
        // The dialog answers through eventClickListener, passing "EVENT_DELETE_CARD" as the event
        // value.
        Utils.bookingDialog(this, details, "EVENT_DELETE_CARD", this)
    }

    private fun removeSavedCard(card_id: String) {
        showHood()
        val obj = JSONObject()
        obj.put("cardId", card_id)
        // Request body is a JSON object with a single "cardId" field.
        httprequest?.saveCard(TAG, obj.toString(), "v0.1/remove/user/cards", pref.getStringValue(Constants.SAVE_CARD_TOKEN))
    }


    override fun eventClickListener(eventType: String, eventValue: String) {
        if (eventType == "EVENT_YES" && eventValue == "EVENT_DELETE_CARD") {
            // Redraws the rows from the unchanged list; the card only disappears once the remove
            // response reports success.
            savedCardAdaptor?.refreshCard(ArrayList(cardDataList.distinctBy { it.cardNo }))
            removeSavedCard(cardId)
        }
    }
}
