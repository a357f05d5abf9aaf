/*
 * Shows one URL in a CustomWebView that forms the fragment's whole view. newInstance stores the
 * URL in the arguments, and onCreateView reads it back, turns on adaptive display through
 * WebViewManager and starts loading.
 */
package com.elsanex.toyo.common.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.elsanex.toyo.view.CustomWebView
import me.valmetor.base.tools.app.WebViewManager

/**
 * A page of the web (an article, a picture, a service's terms) as a fragment.
 */
class WebPageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = CustomWebView(inflater.context)
        WebViewManager(webView).enableAdaptive()
        // A null URL, which newInstance accepts, leaves the page blank instead of failing.
        arguments?.getString(EXTRA_URL)?.let { webView.loadUrl(it) }
        return webView
    }

    companion object {
        private const val EXTRA_URL = "extra_url"

        @JvmStatic
        fun newInstance(url: String?): WebPageFragment = WebPageFragment().apply {
            arguments = Bundle().apply { putString(EXTRA_URL, url) }
        }
    }
}
