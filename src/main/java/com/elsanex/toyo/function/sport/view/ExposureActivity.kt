/*
 * Shows a WebView that loads a fixed exposure image, plus a button that opens the match-type
 * dialog for users whose isFaceValidate is 1 and a real-name prompt for everyone else. initView
 * wires the toolbar, the button, a WebViewManager with JavaScript and adaptive layout, a JS
 * interface and a WebViewClient; initData then starts the load. The client keeps ordinary http(s)
 * pages inside the WebView, except links on the share host. It hands WeChat pay links, URLs that
 * pass checkAlipayScheme and every other scheme to external activities.
 */
package com.elsanex.toyo.function.sport.view

import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.main.presenter.ExposurePresenter
import com.elsanex.toyo.function.tubufriend.view.MatchTypeDialog as MatchTypeDialogHelper
import com.elsanex.toyo.function.paycircle.IdentifyAuthenticationActivity

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_exposure.*

import me.valmetor.base.base.BaseActivity
import me.valmetor.base.tools.app.WebViewManager

import com.elsanex.toyo.function.webpage.WebImageBridge as ImageJsInterface

class ExposureActivity : BaseActivity<ExposurePresenter>() {

    private lateinit var webViewManager: WebViewManager
    /**
     * Reads the "commentId" extra only when commentId is first accessed, by which time the
     * activity has its intent; it yields null when the extra is absent.
     */
    private val commentIdLazy = lazy { intent.getStringExtra("commentId") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exposure)


        // initView runs first so that JavaScript, the JS interface and the client are set up
        // before initData starts loading.
        initView()
        initData()
    }
    override fun initData() {
        webView.loadUrl("https://oss.media-host.example/dynamic_exposure.png");
    }
    override fun initView() {
        toolbar_back.setOnClickListener {
            finish()
        }
        toolbar_title.text = "动态曝光"

        exposureButton.setOnClickListener {
            val user = UserManager.getInstance().getUserInfo()
            // With no stored user, user?.isFaceValidate is null, so the comparison is false and
            // the real-name dialog is shown instead.
            if(user?.isFaceValidate == 1){
                MatchTypeDialogHelper.newInstance(88, commentId)
                    .show(supportFragmentManager, "circle_comment")
            }else{
                showRealNameDialog()
            }
        }


        // Kept in a field because onPageFinished calls imgReset on it after each page load.
        webViewManager = WebViewManager(webView).apply {
            enableAdaptive()
        }

        webViewManager.enableJavaScript()





        webView.apply {
            // Pages reach ImageJsInterface under the JavaScript name imagelistner, which needs the
            // JavaScript enabled just above; the interface starts with an empty list.
            addJavascriptInterface(ImageJsInterface(this@ExposureActivity, ArrayList()), "imagelistner")
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    webViewManager.imgReset()
                    super.onPageFinished(view, url)
                }

                // This overload exists only from API 21, which the annotation records; returning
                // true means the activity handled the URL and the WebView does not load it.
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                override fun shouldOverrideUrlLoading(view: WebView, weburlResource: WebResourceRequest): Boolean {

                    val url = weburlResource.url.toString()
                    println("url = $url")
                    if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                        // http(s) links on the share host open in an external viewer; any other
                        // http(s) link returns false, so the WebView loads it in place.
                        if (url.contains("share.site.example")) {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                            return true
                        } else {
                            return false
                        }
                    } else if (url.startsWith("weixin://wap/pay?")) {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        // Without an app that handles the pay scheme the exception is only logged,
                        // and returning true still keeps the WebView from loading the URL.
                        try { startActivity(intent) } catch (e: ActivityNotFoundException) { e.printStackTrace() }
                        return true
                    } else if (checkAlipayScheme(url)) {
                        try {
                            val intent: Intent
                            // Parses intent-style URIs with the action, data and other fields
                            // written in the URL; clearing component and selector below makes the
                            // launch resolve only through action, data and category.
                            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                            if (intent != null) {
                                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            }
                            intent.component = null
                            intent.selector = null
                            startActivity(intent)
                            return true
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Parsing or launching failed: hand the URL to an external viewer
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        try { startActivity(intent) } catch (e: ActivityNotFoundException) { e.printStackTrace() }
                        return true
                    } else {
                        // Any other scheme goes to whatever activity handles it; if none exists
                        // the error is only logged and the URL is still consumed.
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        try {
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                        }
                        return true
                    }
                }
            }
        }
    }
    private fun checkAlipayScheme(url: String): Boolean {
        return (url.contains("platformapi/startApp") || (Build.VERSION.SDK_INT > 23 && url.contains("platformapi") && url.contains("startapp")))
    }
    private val commentId: String? by commentIdLazy
    private fun showRealNameDialog(){
        // The positive button opens identity authentication and passes it a message; both buttons
        // dismiss the dialog afterwards.
        MaterialAlertDialogBuilder(this, R.style.Theme_MaterialComponents_DayNight_Dialog_Alert_Bridge)
            .setPositiveButton("前往认证"){dialog, which ->
                IdentifyAuthenticationActivity.start(this@ExposureActivity,"您已完成实名认证，可以进行动态曝光")
                dialog?.dismiss()
            }
            .setNegativeButton("取消"){dialog, which ->
                dialog?.dismiss()
            }
            .setTitle("提示")
            .setMessage("动态曝光功能需要实名认证")
            .show()
    }
}
