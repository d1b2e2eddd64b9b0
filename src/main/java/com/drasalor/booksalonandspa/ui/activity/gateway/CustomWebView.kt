package com.drasalor.booksalonandspa.ui.activity.gateway

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * WebView for hosted payment pages. JavaScript, DOM storage and pop-up windows are on. Once a
 * URL-loading callback is set, every navigation the page starts is handed to it instead of loading,
 * and the callback decides what to load; file choosers and new windows go to the
 * CustomWebChromeClient callbacks.
 */
class CustomWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    interface URLLoadingCallBack {
        fun overrideUrlLoading(url: String?)
    }

    private var mURLLoadingCallBack: URLLoadingCallBack? = null
    private val chromeClient = CustomWebChromeClient()

    init {
        configure(this)
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val callBack = mURLLoadingCallBack ?: return false
                callBack.overrideUrlLoading(request?.url?.toString())
                return true
            }
        }
        webChromeClient = chromeClient
    }

    fun setmURLLoadingCallBack(callBack: URLLoadingCallBack?) {
        mURLLoadingCallBack = callBack
    }

    fun setOpenFileChooserCallBack(callBack: CustomWebChromeClient.OpenFileChooserCallBack?) {
        chromeClient.setOpenFileChooserCallBack(callBack)
    }

    fun setCreateWindowCallBack(callBack: CustomWebChromeClient.CreateWindowCallBack?) {
        chromeClient.setCreateWindowCallBack(callBack)
    }

    companion object {
        /**
         * Settings shared with the pop-up windows of WindowWebFragment.
         */
        @SuppressLint("SetJavaScriptEnabled")
        fun configure(webView: WebView) {
            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true
            webView.settings.javaScriptCanOpenWindowsAutomatically = true
            webView.settings.setSupportMultipleWindows(true)
            webView.settings.allowFileAccess = true
        }
    }
}
