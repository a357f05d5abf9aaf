/*
 * Shows an ArticleList's pages in a WebView, with a back button and three icons that each reload
 * the view with one of the article's URLs. start packs the article and a hideHeader flag into the
 * intent, onCreate reads them, initView configures the WebView and its client, and the client
 * decides per navigation whether to stay in the WebView or hand the URL to another app. initView
 * must run before any loadUrl2 call, since it creates manager, which onPageFinished uses.
 */
package com.elsanex.toyo.function.main.main.view

import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.elsanex.toyo.R
import me.valmetor.base.net.bean.ArticleList
import com.elsanex.toyo.function.webpage.WebImageBridge
import com.umeng.pro.CirclePresenter

import kotlinx.android.synthetic.main.activity_main_more_menu.*

import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.WebViewManager

class MainMoreMenuActivity : BaseSwipeBackActivity<CirclePresenter>() {

    companion object {
        /**
         * hideHeader defaults to 0; only the value 1 hides llFunction in onCreate. The article is
         * read back with getParcelableExtra, so it must be Parcelable.
         */
        fun start(context: Context, articleList: ArticleList,hideHeader:Int = 0) {
            val starter = Intent(context, MainMoreMenuActivity::class.java)
                .putExtra("ArticleList", articleList)
                .putExtra("hideHeader", hideHeader)
            context.startActivity(starter)
        }
    }

    /**
     * The presenter is set at construction, before onCreate runs.
     */
    init {
        mPresenter = CirclePresenter(this)
    }

    private fun loadUrl2(url: String) {
        webView.loadUrl(url)
    }

    private fun isPlatformAppUrl(url: String): Boolean {
        // contains is case-sensitive, so a URL with "platformapi/startapp" (lowercase) matches
        // only on SDK 24 and above, through the second clause.
        return url.contains("platformapi/startApp")
                || (Build.VERSION.SDK_INT > 23
                && url.contains("platformapi")
                && url.contains("startapp"))
    }

    /**
     * Assigned in initView; onPageFinished calls imgReset on it after every page load.
     */
    private lateinit var manager: WebViewManager
    override fun initView() {
        manager = WebViewManager(webView)
        manager.enableAdaptive()
        manager.enableJavaScript()
        // Page scripts reach the bridge under this name; it starts with an empty image list.
        webView.addJavascriptInterface(WebImageBridge(this, ArrayList()), "imagelistner")
        val settings = webView.settings
        // 设置缓存模式 默认模式
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(webView: WebView?, s: String?) {
                manager.imgReset()
                super.onPageFinished(webView, s)
            }

            // Only the WebResourceRequest overload is overridden, and the platform calls it only
            // from API 21, so older devices use the default handling.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                println("url = $url")
                if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                    // http(s) URLs containing that host string open in an external viewer; all
                    // other web URLs return false and load inside this WebView.
                    return if (url.contains("me.valmetor.com")) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                        true
                    } else {
                        false
                    }
                }
                // URLs with this pay prefix go to whatever app handles them; if none is installed
                // the exception is only logged and the URL is still consumed.
                if (url.startsWith("weixin://wap/pay?")) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    try { startActivity(intent) } catch (e: ActivityNotFoundException) { e.printStackTrace() }
                    return true
                }
                if (isPlatformAppUrl(url)) {
                    try {
                        // Parses an intent: URI. Clearing component and selector afterwards leaves
                        // the intent resolvable only by its action, data and categories, not by a
                        // component named in the URL.
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        intent?.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        startActivity(intent)
                        return true
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                // 其他 scheme 或解析失败时交给系统处理
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null
                try { startActivity(intent) } catch (e: ActivityNotFoundException) { e.printStackTrace() }
                // Every non-web URL is consumed here, whether or not an app opened it, so the
                // WebView never tries to load it itself.
                return true
            }
        }
    }

    private var articleList: ArticleList? = null

    override fun initData() {


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_more_menu)
        // If the extra is missing, articleList stays null; then no page loads and the three icons
        // do nothing.
        articleList = intent.getParcelableExtra("ArticleList")
        toolbar_back.setOnClickListener { finish() }
        toolbar_title.text = "详情"
        initView()
        articleList?.apply {
            // The first page shown is the Raiders URL, the same one ivRaider reloads.
            loadUrl2(this.Raiders)
        }
        initData()
        ivRaider.setOnClickListener {
            articleList?.apply {
                loadUrl2(this.Raiders)
            }
        }
        ivRoute.setOnClickListener {
            articleList?.apply {
                loadUrl2(this.route)
            }
        }

        ivTrafficGuide.setOnClickListener {
            articleList?.apply {
                loadUrl2(this.traffic)
            }
        }

        val hideHeader = intent.getIntExtra("hideHeader",0)
        if (hideHeader ==1){
            llFunction.visibility = View.GONE
        }
    }
}
