/*
 * Runs an in-app payment page in a WebView for one of four flows, chosen by the "paymentFor"
 * intent extra: creating a booking, modifying a booking, adding money to a wallet, or buying a
 * package, which is the fallback. onCreate builds the start URL from intent extras and
 * BookingSessionPojo. loadWebView then installs a WebViewClient that checks each navigation for
 * result paths. A success path shows a dialog whose event type comes back through
 * eventClickListener, which opens the matching follow-up screen; cancel and decline paths show a
 * failure dialog that finishes the activity. The isBackEnable flag becomes true only when the
 * device is offline or a page load fails, and it decides whether back presses offer to abandon the
 * payment.
 */
package com.drasalor.booksalonandspa.ui.activity.gateway

import android.content.Intent
import com.drasalor.booksalonandspa.api.networkclient.ApiClient
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import butterknife.ButterKnife

import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse
import com.drasalor.booksalonandspa.app.BaseActivity
import com.drasalor.booksalonandspa.callbacks.DialogListener
import com.drasalor.booksalonandspa.ui.activity.AnimatedClass
import com.drasalor.booksalonandspa.ui.activity.BookingConfirmed
import com.drasalor.booksalonandspa.ui.activity.ModifyAnimated
import com.drasalor.booksalonandspa.ui.activity.packages.payment.PackageAnimateActivity
import com.drasalor.booksalonandspa.utill.Constants
import com.drasalor.booksalonandspa.utill.Utils

import kotlinx.android.synthetic.main.webactivity.*

class PaymentWebView : BaseActivity(),IHttpresponse, DialogListener {
    // Starts false, so back presses are ignored during a normal payment. The offline checks and
    // onReceivedError set it to true, and each of them also shows the toolbar.
    private var isBackEnable: Boolean = false
    // Constructed in onCreate with this activity.
    var httpRequest: HTTPRequests? = null


    // Base URLs for card payments. onCreate appends a booking id, or for modifications a cart id
    // and price, plus an optional "/referenceId" suffix.
    val BOOKING_PAYMENT_URL = ApiClient.paymentUrl("https://spa-payments.example/") + "payment/booking/"
    val MODIFY_PAYMENT_URL = ApiClient.paymentUrl("https://spa-payments.example/") + "payment/modifybooking/"
    val BUY_PACKAGE_PAYMENT_URL=ApiClient.paymentUrl("https://spa-payments.example/") + "payment/packagebooking/"
    // Used when the "payWithSpotii" extra is true. These URLs never get a reference id suffix.
    val SPOTII_BOOKING_PAYMENT_URL=ApiClient.paymentUrl("https://spa-payments.example/") + "spotii/booking/"
    val SPOTII_MODIFY_PAYMENT_URL=ApiClient.paymentUrl("https://spa-payments.example/") + "spotii/modifybooking/"
    val SPOTII_BUY_PACKAGE_PAYMENT_URL=ApiClient.paymentUrl("https://spa-payments.example/") + "spotii/packagebooking/"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.webactivity)
        tvTitle?.setText(getString(R.string.secure_payment))
        abarLayout?.visibility = View.GONE
        wvPayment?.settings?.run { useWideViewPort = true }
        wvPayment?.setInitialScale(1)
        httpRequest = HTTPRequests(this)
        ButterKnife.bind(this)
        // loadWebView runs resetWebviewSettings again, so the cache and history are cleared once
        // more right before the first load.
        resetWebviewSettings()
        // A page is loaded only when a connection is available. Offline, the WebView stays blank
        // and the toolbar and back handling are enabled instead.
        if (Utils.isInternetAvilable(this)) {
            pbLoader?.visibility = View.VISIBLE
            // The nullable equals returns false for a missing extra, so an absent "paymentFor"
            // ends in the package branch. Example: create booking, booking id "42", referenceId
            // "R7", no Spotii gives BOOKING_PAYMENT_URL + "42/R7".
            if (intent.getStringExtra("paymentFor").equals("PAYMENT_FOR_CREATE_BOOKING")) {
                if (intent.getBooleanExtra("payWithSpotii",false))
                    loadWebView(SPOTII_BOOKING_PAYMENT_URL + intent.getStringExtra(Constants.BOOKING_ID))
                else
                    if (intent.hasExtra("referenceId")) loadWebView(BOOKING_PAYMENT_URL + intent.getStringExtra(Constants.BOOKING_ID)+"/"+intent.getStringExtra("referenceId"))
                    else
                        loadWebView(BOOKING_PAYMENT_URL + intent.getStringExtra(Constants.BOOKING_ID))
            } else
                if (intent.getStringExtra("paymentFor").equals("PAYMENT_FOR_MODIFY_BOOKING")) {
                    if (intent.getBooleanExtra("payWithSpotii",false))
                        // The cart id comes from BookingSessionPojo, not the intent. The price is
                        // a Double concatenated as text, so 150 appears as "150.0", and a missing
                        // extra appears as "0.0".
                        loadWebView(SPOTII_MODIFY_PAYMENT_URL + BookingSessionPojo.cartId + "/"
                                + intent.getDoubleExtra("appointmentModifyPrice",0.0))
                    else
                        if (intent.hasExtra("referenceId")) loadWebView(MODIFY_PAYMENT_URL + BookingSessionPojo.cartId + "/"
                                + intent.getDoubleExtra("appointmentModifyPrice",0.0)+"/"+intent.getStringExtra("referenceId"))
                        else
                            loadWebView(MODIFY_PAYMENT_URL + BookingSessionPojo.cartId + "/" + intent.getDoubleExtra("appointmentModifyPrice",0.0))
                } else if (intent.getStringExtra("paymentFor").equals("ADD_MONEY_TO_WALLET")) {
                    // The wallet flow loads a complete URL supplied by the caller. The !! throws
                    // if "rechargeURL" is absent.
                    loadWebView(intent.getStringExtra("rechargeURL")!!)
                } else {
                // Reached for any other "paymentFor" value, including none, and treated as a
                // package purchase.
                if (intent.getBooleanExtra("payWithSpotii",false))
                    loadWebView(SPOTII_BUY_PACKAGE_PAYMENT_URL + intent.getStringExtra(Constants.BOOKING_ID))
                else if (intent.hasExtra("referenceId")) loadWebView(BUY_PACKAGE_PAYMENT_URL + intent.getStringExtra(Constants.BOOKING_ID)+"/"+intent.getStringExtra("referenceId"))
                else {
                    Log.d("Url--->",BUY_PACKAGE_PAYMENT_URL + intent.getStringExtra(Constants.BOOKING_ID))
                    loadWebView(BUY_PACKAGE_PAYMENT_URL + intent.getStringExtra(Constants.BOOKING_ID))
                }
            }
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show()
            abarLayout?.visibility = View.VISIBLE
            isBackEnable = true
        }

        // The toolbar back button goes through onBackPressed, so it does nothing until
        // isBackEnable is true.
        ibback?.setOnClickListener(View.OnClickListener { onBackPressed() })

    }


    // Clears the shared Constants.BOOKING_ID before closing, so a later flow reading it does not
    // see this booking.
    override fun httpResponse(type: String?, response: String?) {
        hideHood()
        Constants.BOOKING_ID = ""
        finish()
    }

    // Shows the URL in wvPayment after resetting its settings. Every later in-page navigation
    // passes through the client installed below.
    private fun loadWebView(paymentUrl:String) {
        Log.d("Payment URL :", paymentUrl)
        resetWebviewSettings()
        // If the connection is gone after a while, show the toolbar and allow leaving the page
        var handler = Handler()
        // A single connectivity check 5 seconds after the load starts. It does not repeat, so a
        // connection lost later is caught only if the page load reports an error.
        handler.postDelayed(
            {
                if (!Utils.isInternetAvilable(this@PaymentWebView)) {
                    abarLayout?.visibility = View.VISIBLE
                    isBackEnable = true

                }
            },5000

        )

        wvPayment?.webViewClient = object : WebViewClient() {
            // Matching is by substring and in the order written, so a result path anywhere in the
            // URL, even after a redirect, triggers the dialog. The first two branches differ only
            // in the success event type.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.d("overrideURLLoading-->", url)
                if (intent.getStringExtra("paymentFor").equals("PAYMENT_FOR_CREATE_BOOKING")) {
                    if (url.contains("payment/success")) {
                        successDialog("EVENT_CREATE_BOOKING")
                    } else if (url.contains("payment/cancelled")) {
                        cancelDialog(getString(R.string.payment_cancel))
                    } else if (url.contains("payment/declined")) {
                        cancelDialog(getString(R.string.payment_declined))
                    } else if (url.contains("payment/card_declined")) {
                        cancelDialog(getString(R.string.payment_card_declined))
                    } else if (url.contains("terms-and-conditions.html")) {
                        openTerms(url)
                    } else {
                        // Any URL that is not a result or terms URL is loaded into the same
                        // WebView, which keeps the payment flow going.
                        view.loadUrl(url)
                    }
                } else if (intent.getStringExtra("paymentFor").equals("PAYMENT_FOR_MODIFY_BOOKING")) {
                    if (url.contains("payment/success")) {
                        successDialog("EVENT_MODIFY_BOOKING")
                    } else if (url.contains("payment/cancelled")) {
                        cancelDialog(getString(R.string.payment_cancel))
                    } else if (url.contains("payment/declined")) {
                        cancelDialog(getString(R.string.payment_declined))

                    } else if (url.contains("payment/card_declined")) {
                        cancelDialog(getString(R.string.payment_card_declined))
                    } else if (url.contains("terms-and-conditions.html")) {
                        openTerms(url)
                    } else {
                        view.loadUrl(url)
                    }

                } else {
                    if (url.contains("payment/success")) {
                        // This branch covers both the wallet and package flows, and the event type
                        // tells eventClickListener which one succeeded.
                        successDialog(if (intent.getStringExtra("paymentFor").equals("ADD_MONEY_TO_WALLET")) "EVENT_ADD_MONEY_TO_WALLET" else "EVENT_BUY_PACKAGE")
                    } else if (url.contains("payment/cancelled")) {
                        cancelDialog(getString(R.string.payment_cancel))

                    } else if (url.contains("payment/declined")) {
                        cancelDialog(getString(R.string.payment_declined))

                    } else if (url.contains("payment/card_declined")) {
                        cancelDialog(getString(R.string.payment_card_declined))
                    } else if (url.contains("terms-and-conditions.html")) {
                        openTerms(url)
                    } else {
                        view.loadUrl(url)
                    }
                }


                // Returning true stops the WebView from loading the URL itself. Result and terms
                // URLs are therefore never displayed; only the explicit loadUrl calls above
                // continue navigation.
                return true
            }

            // Runs for every finished page, including intermediate redirects, so the loader hides
            // after the first page completes.
            override fun onPageFinished(view: WebView, url: String) {
                Log.d("Page Finished URL --->", url)
                pbLoader?.visibility = View.GONE
            }

            // Any reported load error hides the loader and lets the user leave through the toolbar
            // or back button.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                Log.d("Failed Url--->", errorCode.toString() + " " + failingUrl)
                pbLoader?.visibility = View.GONE
                abarLayout?.visibility = View.VISIBLE
                isBackEnable = true
            }

        }
        wvPayment?.loadUrl(paymentUrl)
    }

    private fun resetWebviewSettings() {
        // Disables caching and wipes cache and history so each payment starts with no stored
        // pages. JavaScript and DOM/database storage are turned on for the payment pages' scripts.
        this.wvPayment.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE)

        this.wvPayment?.clearCache(true)

        this.wvPayment?.clearHistory()

        this.wvPayment?.getSettings()?.javaScriptEnabled = true
        this.wvPayment?.getSettings()?.loadWithOverviewMode = true

        this.wvPayment?.getSettings()?.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL

        this.wvPayment?.getSettings()?.useWideViewPort = true

        this.wvPayment?.getSettings()?.builtInZoomControls = true

        this.wvPayment?.isVerticalScrollBarEnabled = true

        this.wvPayment?.isHorizontalScrollBarEnabled = true

        this.wvPayment?.getSettings()?.domStorageEnabled = true

        this.wvPayment?.getSettings()?.databaseEnabled = true
    }

    // super is never called, so back never closes the screen directly. When enabled, confirming
    // the alert sends EVENT_CANCEL_PAYMENT to eventClickListener, which finishes the activity.
    override fun onBackPressed() {
        if (isBackEnable)
            Utils.showMessageAlert(
                this,
                getString(R.string.confirm),
                getString(R.string.payment_back),
                getString(R.string.go_back),
                getString(R.string.no),
                true,
                "EVENT_CANCEL_PAYMENT",
                this
            )
    }

    // Receives the event type given to Utils.showMessageAlert as eventValue and acts only when
    // eventType is "EVENT_YES". Only the cancel and wallet cases finish this activity; the others
    // start a new screen on top of it. For a created booking,
    // BookingSessionPojo.instant_confirm_booking picks AnimatedClass over BookingConfirmed.
    override fun eventClickListener(eventType: String, eventValue: String) {
        Log.d(TAG, "eventType : $eventType\neventValue : $eventValue")
        if (eventType.equals("EVENT_YES")) {
            when(eventValue)
            {
                "EVENT_MODIFY_BOOKING"->startActivity(Intent(this@PaymentWebView, ModifyAnimated::class.java))
                "EVENT_CREATE_BOOKING"->
                {
                    if (BookingSessionPojo.instant_confirm_booking)
                    {
                        startActivity(Intent(this@PaymentWebView, AnimatedClass::class.java))

                    }else{
                        startActivity(Intent(this@PaymentWebView, BookingConfirmed::class.java))

                    }
                }
                "EVENT_CANCEL_PAYMENT"-> finish()
                "EVENT_BUY_PACKAGE"-> startActivity(Intent(this@PaymentWebView, PackageAnimateActivity::class.java))
                "EVENT_ADD_MONEY_TO_WALLET"-> { setResult(RESULT_OK); finish() }
            }


        }
    }

    // The title depends on comparing the message text with the card-declined string. A card
    // decline reads "please try again"; every other failure gets the generic failed title.
    private fun cancelDialog(message: String?) {
        var title: String = getString(R.string.payment_failed)
        if (message.equals(getString(R.string.payment_card_declined)))
            title = getString(R.string.please_try_again)
        Utils.showMessageAlert(
            this,
           title,
            message,

            getString(R.string.ok),
            getString(R.string.no),
            false,
            "EVENT_CANCEL_PAYMENT",
            this
        )
    }

    // The isFinishing check stops a success dialog from being shown on an activity that is already
    // closing.
    private fun successDialog(eventType: String?) {
        if (!isFinishing())
        {
            Utils.showMessageAlert(
                this,
                getString(R.string.payment_successful),
                getString(R.string.payment_success),
                getString(R.string.ok),
                getString(R.string.no),
                false,
                eventType,
                this)
        }


    }

    // The terms page opens in an external app through ACTION_VIEW, so the WebView stays on the
    // payment page.
    private fun openTerms(url: String) {
        val browserIntent = Intent(Intent.ACTION_VIEW)
        browserIntent.data = Uri.parse(url)
        startActivity(browserIntent)
    }
}
