/*
 * Displays one web page. newInstance stores the url, and the WebView that forms the whole view
 * loads it, or loads an empty string if no url was stored.
 */
package com.elsanex.toyo.function.audio.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

/** The introduction tab of a topic: its introduction page. */
class IntroWebFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            // A plain WebViewClient keeps navigation to links inside this view.
            webViewClient = WebViewClient()
            loadUrl(requireArguments().getString("url") ?: "")
        }

    companion object {
        fun newInstance(url: String): IntroWebFragment =
            IntroWebFragment().apply { arguments = Bundle().apply { putString("url", url) } }
    }
}
