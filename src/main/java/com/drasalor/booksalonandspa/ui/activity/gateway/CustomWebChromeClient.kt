/*
 * A WebChromeClient that either keeps the WebView's built-in behaviour or hands two events to
 * screen code. Which one applies is decided per event, by whether the matching callback field is
 * set when the event arrives. Passing null to a setter restores the default.
 */
package com.drasalor.booksalonandspa.ui.activity.gateway

import android.net.Uri
import android.os.Message
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Passes a page's file-chooser requests and window.open() calls to the screen through the two
 * callbacks. Without a callback the WebView's default handling applies (no chooser, no window).
 */
class CustomWebChromeClient : WebChromeClient() {

    interface OpenFileChooserCallBack {
        fun openFileChooserCallBack(uploadMsg: ValueCallback<Uri>?, acceptType: String?)

        fun showFileChooserCallBack(
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        )
    }

    interface CreateWindowCallBack {
        fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?)
    }

    private var mOpenFileChooserCallBack: OpenFileChooserCallBack? = null
    private var mCreateWindowCallBack: CreateWindowCallBack? = null

    fun setOpenFileChooserCallBack(callBack: OpenFileChooserCallBack?) {
        mOpenFileChooserCallBack = callBack
    }

    fun setCreateWindowCallBack(callBack: CreateWindowCallBack?) {
        mCreateWindowCallBack = callBack
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // Returning true takes over the request: the platform then expects filePathCallback to be
        // invoked exactly once, with null to cancel, so the receiver owns that duty.
        val callBack = mOpenFileChooserCallBack ?: return false
        callBack.showFileChooserCallBack(filePathCallback, fileChooserParams)
        return true
    }

    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        // Returning true obliges the receiver to send resultMsg carrying a new WebView, as
        // WindowWebFragment does.
        val callBack = mCreateWindowCallBack ?: return false
        callBack.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
        return true
    }
}
