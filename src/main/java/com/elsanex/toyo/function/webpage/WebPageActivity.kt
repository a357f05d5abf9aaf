/*
 * Shows a titled web page in an in-app WebView and decides where each navigation goes.
 * Launcher.start puts the title and URL into the intent. onCreate inflates the layout, then
 * initView builds the manager, the JavaScript bridge and the URL client, and only then does
 * initData show the title and load the URL. Ordinary http(s) pages stay in the WebView, while
 * payment, app-launch and other schemes are handed to external activities. Back presses first try
 * WebView history through the manager.
 */
package com.elsanex.toyo.function.webpage

import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.elsanex.toyo.R

import kotlinx.android.synthetic.main.activity_web_page.*

import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.WebViewManager

class WebPageActivity: BaseSwipeBackActivity<BasePresenter<*>>() {

    companion object Launcher {
        /**
         * These extra keys must match the ones initData reads, or the page opens without its title
         * or URL.
         */
        fun start(context: Context, title: String, webUrl: String) {
            context.startActivity(Intent(context, WebPageActivity::class.java).apply {
                putExtra("extra_title", title)
                putExtra("extr_url", webUrl)
            })
        }
    }

    private lateinit var manager: WebViewManager

    override fun initView() {
        manager = WebViewManager(webView)
        manager.enableAdaptive()
        manager.enableJavaScript()

        webView.addJavascriptInterface(WebImageBridge(this, arrayListOf<String>()), "imagelistner")

        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                manager.imgReset()
                super.onPageFinished(view, url)
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                println("url = $url")
                // Returning false lets the WebView load the page itself; returning true keeps it
                // on the current page because the navigation was handled here.
                if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                    // Http(s) links containing this substring open in an external viewer instead
                    // of the WebView.
                    if (url.contains("open.example")) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                        return true
                    } else {
                        return false
                    }
                } else if (url.startsWith("weixin://wap/pay?")) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                    // The link is consumed even when no app can handle it, so the WebView never
                    // tries to load that scheme itself.
                    return true
                } else if (isAppLaunchUrl(url)) {
                    try {
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        intent?.addCategory(Intent.CATEGORY_BROWSABLE)
                        // Clearing component and selector and masking off the URI grant flags
                        // leaves only intent matching to the system, so an intent: URI built by
                        // the page cannot name a specific component or carry URI permission
                        // grants. A parse or launch failure falls through to the generic
                        // ACTION_VIEW handling below.
                        intent.component = null
                        intent.selector = null
                        intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION
                                or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                or Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
                        startActivity(intent)
                        return true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // any other non-http scheme is handed to the system
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
                return true
            }
        }
        toolbar_back.setOnClickListener {
            if (!manager.goBack()) {
                onBackPressed()
            }
        }
    }

    /**
     * 判断 url 是否是 platformapi 的启动应用链接
     */
    private fun isAppLaunchUrl(url: String): Boolean {
        return url.contains("platformapi/startApp")
                || (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.contains("platformapi") && url.contains("startapp"))
    }

    override fun initData() {
        toolbar_title.text = intent.getStringExtra("extra_title")
        val url = intent.getStringExtra("extr_url")
        webView.loadUrl(url)
    }

    override fun onBackPressed() {
        // When goBack reports false, the normal activity back runs; the toolbar back button also
        // ends up here.
        if (!manager.goBack()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first because initView and initData reach the views through the
        // synthetic layout properties. initView must run before initData so the manager and URL
        // client exist before loadUrl.
        setContentView(R.layout.activity_web_page)
        initView()
        initData()
    }

}
