/*
 * Wallet screen that shows the saved balance, pages through the transaction history and starts a
 * recharge. Each onResume requests the balance and the first page of transactions through
 * HTTPRequests, and both replies come back to httpResponse, which tells them apart by the endpoint
 * string in type. Paging shares mOffset, mDataLimit and mIsDataLoading between the scroll
 * listener, the request builder and the reply handler: the flag is cleared before a page is
 * requested and set again only when a full page arrives. The balance is kept in preferences under
 * wallet_balance, and displayWalletBalance always reads it back from there. A recharge is handed
 * to WalletPayment for a result, and a successful one logs a Firebase event and refreshes the
 * balance.
 */
package com.drasalor.booksalonandspa.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.adapter.WalletTransactionAdapter
import com.drasalor.booksalonandspa.api.endpoints.RetroEndPoints
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse
import com.drasalor.booksalonandspa.app.BaseActivity
import com.drasalor.booksalonandspa.data.ResponseWalletTransactions
import com.drasalor.booksalonandspa.data.WalletTransactions
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent
import com.drasalor.booksalonandspa.utill.Utils
import com.drasalor.booksalonandspa.utill.logger.Logger

import java.util.regex.Pattern

import kotlinx.android.synthetic.main.my_wallet.*

import org.json.JSONObject

class MyWallet : BaseActivity(), IHttpresponse {

    /**
     * Used only as the log tag for exceptions caught in httpResponse; the requests themselves pass
     * TAG.
     */
    private val TAG_WALLET = MyWallet::class.java.simpleName
    /**
     * Holds only the first page of transactions; later pages go straight to the adapter through
     * updateListData, so this list alone decides whether the empty-state text shows.
     */
    private val mTransactionList:ArrayList<WalletTransactions> = ArrayList()
    private lateinit var mTransactionsAdapter: WalletTransactionAdapter

    /**
     * Balance text as the server sends it; displayWalletBalance replaces it with the saved
     * preference value, or 0.00 when nothing is saved.
     */
    private var mWalletBalance="0.00"

    /**
     * Request code that links the WalletPayment result back to onActivityResult.
     */
    private var REQ_ADD_MONEY = 311

    /**
     * Index of the first transaction to request; it grows by mDataLimit per page, e.g. 0, 10, 20.
     */
    private var mOffset = 0
    private var mDataLimit = 10
    /**
     * True while another page may be requested; cleared while a request is pending and set again
     * only when a reply holds at least mDataLimit items.
     */
    private var mIsDataLoading = true

    /**
     * Set when the screen opened without a saved login, so the back button also starts
     * ProfileScreen.
     */
    private var isUserNoLoggedIn = false
    /**
     * Keeps the wallet-opened event to one log per activity instance, sent on the first balance
     * reply.
     */
    private var mIsEventLogged = false

    private lateinit var mHttprequest: HTTPRequests

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty or missing loginres value means no one is logged in; LoginAlert is started on
        // top, but this activity still goes on to build its layout.
        val loginStream= pref.getStringValue("loginres")
        if (loginStream.isNullOrEmpty())
        {
            Onboarding.isFromMe = true
            isUserNoLoggedIn = true
            val i = Intent(applicationContext,LoginAlert::class.java)
            i.putExtra("from","wallet")
            startActivity(i)
        }
        setContentView(R.layout.my_wallet)
        mHttprequest = HTTPRequests(this)
        ivBack.setOnClickListener {
            if(isUserNoLoggedIn){
                startActivity(Intent(applicationContext,ProfileScreen::class.java))
            }
            onBackPressed()
        }

        txt_add.setOnClickListener{
            addInputRechargeAmountToWallet()
        }

        // Caps the amount field at five digits before the point and two after.
        edt_amount.filters = arrayOf<InputFilter>(DecimalDigitsInputFilter(5, 2))

        mTransactionsAdapter = WalletTransactionAdapter(this@MyWallet)
        list_transaction_history.setHasFixedSize(true)

        val linLayoutManager = LinearLayoutManager(this@MyWallet, RecyclerView.VERTICAL, false)
        list_transaction_history.layoutManager = linLayoutManager
        list_transaction_history.adapter = mTransactionsAdapter

        list_transaction_history.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val totalItemCount = linLayoutManager.itemCount
                val firstVisibleItemPosition = linLayoutManager.findFirstVisibleItemPosition()
                val visibleItemCount = linLayoutManager.findLastVisibleItemPosition() + 1 - firstVisibleItemPosition
                if (mIsDataLoading) {
                    // Asks for the next page when the last item is on screen and the list holds at
                    // least one full page; e.g. 10 items, first visible 4 and 6 visible gives 6 +
                    // 4 = 10, so the offset moves to 10.
                    if (visibleItemCount + firstVisibleItemPosition == totalItemCount && totalItemCount >= mDataLimit) {
                        // This check runs on every scroll event, so the flag is cleared first to
                        // stop repeat requests for the same page.
                        mIsDataLoading = false
                        mOffset += mDataLimit

                        getWalletTransactionDetails()
                    }
                }


            }
        })

    }

    /**
     * Runs on every return to the screen, including back from WalletPayment, so the balance and
     * first page are fetched again each time.
     */
    override fun onResume() {
        super.onResume()
        if (!Utils.isInternetAvilable(this)) {
            cl_main_layout.visibility = View.GONE
            Toast.makeText(this@MyWallet, "Internet connection not available", Toast.LENGTH_LONG).show()
            return
        } else {
            cl_main_layout.visibility = View.VISIBLE
            getWalletDetails()
            // Offset 0 makes the reply replace the list rather than append to it, and the flag
            // stays false until that reply shows a full page.
            mIsDataLoading = false
            mOffset = 0
            getWalletTransactionDetails()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQ_ADD_MONEY){
            if (resultCode == RESULT_OK) {
                // Any successful return from WalletPayment clears the entered amount.
                edt_amount.setText("")

                // Only a mWalletRecharged extra set to true logs the funds-added event and
                // refreshes the balance; otherwise just the saved balance is shown again.
                if (data != null && data.hasExtra("mWalletRecharged")){
                    val isWalletRecharged = data.getBooleanExtra("mWalletRecharged", false)

                    if (isWalletRecharged){
                        // Falls back to 0.0 when recharge_amount is not in the result.
                        val rechargedAmount = data.getDoubleExtra("recharge_amount", 0.0)
                        var mUserName: String = ""

                        val gson = Gson()
                        val loginStream = pref.getStringValue("loginres")
                        var loginPojo : RegisterPojo? = null
                        // The first name from the saved login JSON goes into the event; it stays
                        // empty when nothing is saved.
                        if (loginStream!!.length > 0) {
                            loginPojo = gson.fromJson(pref.getStringValue("loginres"), RegisterPojo::class.java)
                            if (loginPojo != null) {
                                mUserName = loginPojo.data.firstName
                            }
                        }

                        val fbLogEvent = FirebaseLogEvent(baseContext)
                        fbLogEvent.fundAddedToWalletEvent(pref?.getStringValue("userid"),
                            pref?.getStringValue("token"),
                            mUserName,
                            rechargedAmount.toString(), "Telr")

                        getWalletDetails()
                    }
                }
                 // Shows the saved balance, which keeps its old value until the balance request
                 // sent above replies.
                 displayWalletBalance()
            }
        }
    }

    /**
     * Response of various methods called from server
     */
    override fun httpResponse(type: String?, response: String?) {
        // Hides the progress indicator before any check, so even a null reply clears it.
        hideHood()

        if (response == null) {
            return
        }

        try {
            // Transaction replies match the endpoint ignoring case, while the balance branch below
            // compares with case.
            if (type.equals("v0.1/wallet/transactions", true)) {

                // A reply equal to RetroEndPoints.BAD_REQUEST adds no data, but the empty-state
                // view below is still refreshed.
                if (!RetroEndPoints.BAD_REQUEST.equals(response, true)) {
                    var gson = Gson()
                    var responsePojo = gson.fromJson(response, ResponseWalletTransactions::class.java)

                    if (responsePojo != null) {
                        if (responsePojo.status == 200) {
                            val tempList = responsePojo.data as ArrayList<WalletTransactions>
                            // Offset 0, as set in onResume, replaces the whole list; any later
                            // offset appends the page to the adapter only.
                            if (mOffset == 0) {
                                mTransactionList?.clear()
                                mTransactionList?.addAll(tempList)
                                mTransactionsAdapter?.setListData(mTransactionList)
                            } else {
                                mTransactionsAdapter?.updateListData(tempList)
                            }

                            // A full page turns paging back on; a short one leaves the flag false,
                            // so scrolling asks for nothing more, e.g. 7 items with a limit of 10
                            // ends paging.
                            if (tempList.size >= mDataLimit) {
                                mIsDataLoading = true
                            }

                        }
                    }
                }

                updateWalletTransactionList()

            } else if (type.equals("v0.1/wallet/balance", false)) {

                if (!RetroEndPoints.BAD_REQUEST.equals(response, true)) {
                    // The balance reply is read as plain JSON with status and walletBalance
                    // fields.
                    val resJsonObj = JSONObject(response)
                    if (resJsonObj != null) {
                        val status = resJsonObj.optInt("status")
                        if (status == 200) {
                            // optString yields an empty string when walletBalance is missing, and
                            // an empty value is not saved, so the stored balance stays as it was.
                            mWalletBalance = resJsonObj.optString("walletBalance")
                            if (!TextUtils.isEmpty(mWalletBalance)) {
                                pref.saveStringValue("wallet_balance", mWalletBalance)
                            }
                        }
                    }

                    if(!mIsEventLogged){
                        /**
                         * wallet opened firebase custom event, logged once
                         */
                        var mUserName: String = ""
                        val gson = Gson()
                        val loginStream = pref.getStringValue("loginres")
                        var loginPojo : RegisterPojo? = null
                        if (loginStream!!.length > 0
                        ) {
                            loginPojo = gson.fromJson(pref.getStringValue("loginres"), RegisterPojo::class.java)
                            if (loginPojo != null) {
                                mUserName = loginPojo.data.firstName
                            }
                        }
                        val fbLogEvent = FirebaseLogEvent(baseContext)
                        fbLogEvent.walletClickedEvent(pref?.getStringValue("userid"),
                            pref?.getStringValue("token"),
                            mUserName,
                            mWalletBalance)
                        mIsEventLogged = true
                    }

                    // Shows the value from preferences rather than the reply, so a failed or empty
                    // reply falls back to the last saved balance or 0.00.
                    displayWalletBalance()
                }
            }

        } catch (e:Exception){
            // A parse error in either branch is logged and dropped; for transactions it also skips
            // the empty-state update and leaves mIsDataLoading as it was.
            Logger.i(TAG_WALLET,e.toString())
            e.printStackTrace()
        }

    }

    /**
     * Reads the saved balance and shows it with an AED prefix, e.g. 12.50 shows as AED 12.50, and
     * nothing saved shows AED 0.00.
     */
    private fun displayWalletBalance() {
        var walletBalance = pref.getStringValue("wallet_balance")
        if (TextUtils.isEmpty(walletBalance)) {
            walletBalance = "0.00"
        }
        mWalletBalance = walletBalance

        txt_available_amount.text = "AED " + mWalletBalance
    }

    /**
     * wallet details- balance
     */
    private fun getWalletDetails() {

        val mUserIdd = pref?.getStringValue("userid")
        // With no saved userid no request is sent and no progress indicator is shown.
        if (!TextUtils.isEmpty(mUserIdd)) {
            showHood()
            var param = JSONObject()


            param.put("userId", mUserIdd)
            // HTTPRequests was built with this activity as its listener, so the reply returns
            // through httpResponse.
            mHttprequest.getWalletBalance(TAG,param.toString())
        }
    }

    /**
     * get transaction history
     */
    private fun getWalletTransactionDetails() {
        val mUserIdd = pref?.getStringValue("userid")
        if (!TextUtils.isEmpty(mUserIdd)) {
            showHood()
            val param = JSONObject()


            param.put("userId", mUserIdd)
            // Sends whatever offset is current, so callers set it first: onResume sets 0 and the
            // scroll listener adds one page.
            param.put("offset", mOffset)
            param.put("limit", mDataLimit)
            mHttprequest.getWalletTransactionHistory(TAG,param.toString())
        }
    }

    /**
     * Depends only on mTransactionList, which holds the first page, so appended pages never change
     * this state.
     */
    private fun updateWalletTransactionList(){
        if(mTransactionList.isEmpty()){
            txt_no_transaction.visibility = View.VISIBLE
            list_transaction_history.visibility = View.GONE
        }else{
            txt_no_transaction.visibility = View.GONE
            list_transaction_history.visibility = View.VISIBLE
        }
    }

    /**
     * Add money to wallet option
     */
    private fun addInputRechargeAmountToWallet(){

        // Same login check as onCreate, but here it stops before the amount is read.
        val loginStream= pref.getStringValue("loginres")
        if (loginStream.isNullOrEmpty())
        {
            Onboarding.isFromMe = true
            isUserNoLoggedIn = true
            val i = Intent(applicationContext,LoginAlert::class.java)
            i.putExtra("from","metab")
            startActivity(i)
            return
        }

        // With no connection the main layout is hidden, as in onResume, and no payment screen
        // opens.
        if (!Utils.isInternetAvilable(this)) {
            cl_main_layout.visibility = View.GONE
            Toast.makeText(this@MyWallet, "Internet connection not available", Toast.LENGTH_LONG).show()
            return
        }

        val amount = edt_amount.text.toString()

        if(TextUtils.isEmpty(amount)){
            Toast.makeText(this@MyWallet, R.string.enter_recharge_amt, Toast.LENGTH_SHORT).show()
        }else{
            try{
                // Throws on text such as a lone dot, which the input filter lets through; that
                // case ends in the catch below.
                val netAmount = amount.toDouble()
                // Amounts under 1 are refused, e.g. 0.50, while 1 and above open WalletPayment
                // with the amount as a Double.
                if(netAmount < 1){
                    Toast.makeText(this@MyWallet, R.string.amount_less_than_1_msg, Toast.LENGTH_SHORT).show()
                }else if(netAmount > 0){
                    val intent = Intent(this@MyWallet, WalletPayment::class.java)
                    intent.putExtra("recharge_amount", netAmount)
                    startActivityForResult(intent, REQ_ADD_MONEY)
                }
            }catch (ex:Exception){
                Toast.makeText(this@MyWallet, R.string.enter_valid_recharge_amt, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Edit Text input restriction
     * Enter only 2 decimal values with maximum of 5 digits in an integer
     */
    class DecimalDigitsInputFilter(digitsBeforeZero: Int, digitsAfterZero: Int) : InputFilter {
        private var mPattern: Pattern

        init {
            // With (5, 2) this becomes [0-9]{0,5}+((\.[0-9]{0,2})?)||(\.)? , which matches up to
            // five digits, optionally followed by a dot and up to two digits, or an empty string,
            // or a lone dot.
            mPattern = Pattern.compile("[0-9]{0," + digitsBeforeZero + "}+((\\.[0-9]{0," + digitsAfterZero + "})?)||(\\.)?")
        }

        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            // Tests the field text as it would be after this edit. Returning "" drops the incoming
            // change, and null keeps it as typed.
            val destText = dest?.toString() ?: ""
            // Builds the field text after the edit by putting source[start, end) into dest between
            // dstart and dend; e.g. typing 5 at the end of 12.3 tests 12.35, which passes, while
            // 12.345 is dropped.
            val result = destText.substring(0, dstart) + (source?.subSequence(start, end) ?: "") + destText.substring(dend)
            val matcher = mPattern.matcher(result)
            return if (!matcher.matches()) "" else null
        }
    }

}
