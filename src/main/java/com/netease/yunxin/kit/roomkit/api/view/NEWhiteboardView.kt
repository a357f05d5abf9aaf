/*
 * A WebView that hosts the whiteboard page, with JavaScript on and media allowed to play without a
 * user gesture. Its chrome client shows page alerts as native dialogs and hands file picking to
 * the JS bridge held by WhiteboardManager; that bridge's result tells the WebView whether a
 * chooser was handled. Its web client shows SSL errors in a dialog. A bridge can also be stored on
 * the view through its setter.
 */
package com.netease.yunxin.kit.roomkit.api.view

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import android.net.http.SslError
import android.util.AttributeSet
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.netease.yunxin.kit.roomkit.R
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import com.netease.yunxin.kit.roomkit.impl.whiteboard.WhiteboardManager
import com.netease.yunxin.kit.roomkit.impl.whiteboard.bridge.WhiteboardJsBridge

@SuppressLint("SetJavaScriptEnabled")
class NEWhiteboardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : WebView(context, attrs) {

    private var whiteboardJsBridge: WhiteboardJsBridge? = null

    init {
        settings.apply {
            // Lets whiteboard audio or video start from script without the user tapping first.
            mediaPlaybackRequiresUserGesture = false
            javaScriptEnabled = true
        }

        webChromeClient = FixWebChromeClient(context)
        webViewClient = FixWebViewClient()
    }

    fun setWhiteboardJsBridge(whiteboardJsBridge: WhiteboardJsBridge) {
        this.whiteboardJsBridge = whiteboardJsBridge
    }

    class FixWebViewClient : WebViewClient() {

        // Informs the user of the SSL error; the load is not continued
        @SuppressLint("WebViewClientOnReceivedSslError")
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler?, error: SslError?) {
            RoomLog.e(TAG, "$error")
            val builder = AlertDialog.Builder(view.context)
            builder.setTitle(R.string.ssl_error_title)
            builder.setMessage("$error")
            // Both buttons cancel the handler, so the load stops whichever one the user presses.
            builder.setPositiveButton(android.R.string.ok) { _, _ -> handler?.cancel() }
            builder.setNegativeButton(android.R.string.cancel) { _, _ -> handler?.cancel() }
            // Not cancelable, so the user must press a button, and only the buttons call
            // handler.cancel().
            builder.setCancelable(false)
            builder.create().show()
        }
    }

    class FixWebChromeClient(private val context: Context) : WebChromeClient() {

        /**
         * Returning true tells the WebView the alert is handled here; the page's script waits
         * until result.confirm() runs from the OK button.
         */
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            val builder = AlertDialog.Builder(view.context)
            builder.setTitle("Alert")
            builder.setMessage(message)
            builder.setPositiveButton(
                    android.R.string.ok
            ) { _, _ -> result.confirm() }
            // Back press and outside taps can't close the dialog, so confirm() is never skipped.
            builder.setCancelable(false)
            builder.create().show()
            return true
        }

        override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
        ): Boolean {
            // Passes the accept types from the page's file input along with the callback, which
            // receives the chosen Uris.
            return WhiteboardManager.whiteboardJsBridge.setFileValueCallback(
                    fileChooserParams.acceptTypes,
                    filePathCallback
            )
        }

    }

    companion object {
        /**
         * Log tag used when an SSL error is reported.
         */
        const val TAG = "NEWhiteboardView"
    }
}
