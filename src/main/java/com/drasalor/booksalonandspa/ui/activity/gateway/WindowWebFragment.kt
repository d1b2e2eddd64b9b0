/*
 * Hosts the WebView that serves as a page's pop-up window. The opener's Message is stored through
 * setMessage before the view exists. Once onCreateView has built and configured a plain WebView,
 * onViewCreated puts it into the message's transport and sends it back.
 */
package com.drasalor.booksalonandspa.ui.activity.gateway

import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

/**
 * Shows a window that the payment page opened with window.open(): the new WebView is handed back
 * to the page through the creation message, and the window closes itself on window.close().
 */
class WindowWebFragment : Fragment() {

    /**
     * Must be set before the view is created; if it is null by onViewCreated, the opener gets no
     * WebView.
     */
    private var mResultMsg: Message? = null

    fun setMessage(resultMsg: Message?) {
        mResultMsg = resultMsg
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = WebView(requireContext())
        webView.setBackgroundColor(Color.WHITE)
        CustomWebView.configure(webView)
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onCloseWindow(window: WebView?) {
                // commitAllowingStateLoss keeps the removal from throwing when the page closes the
                // window after the activity has saved its state.
                parentFragmentManager.beginTransaction().remove(this@WindowWebFragment).commitAllowingStateLoss()
            }
        }
        return webView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cleared so the message is sent once; a recreated view finds null and returns.
        val resultMsg = mResultMsg ?: return
        mResultMsg = null
        (resultMsg.obj as? WebView.WebViewTransport)?.let {
            it.webView = view as WebView
            resultMsg.sendToTarget()
        }
    }

    companion object {
        fun newInstance(): WindowWebFragment = WindowWebFragment()
    }
}
