package com.elsanex.toyo.function.event.view

import android.annotation.TargetApi
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.utils.ShareHelper
import com.umeng.socialize.UMShareAPI
import com.umeng.pro.qe1
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_act_detail.*
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.WebViewManager
import me.valmetor.base.tools.json.GsonKit
import java.util.concurrent.TimeUnit

class ActDetailActivity : BaseSwipeBackActivity<qe1>() {

    private lateinit var actBean: HomeItemBean

    init {
        mPresenter = qe1(this)
    }

    private fun parseIntentBean(){
        actBean = GsonKit.jsonToBean(intent.getStringExtra("extra_data"),HomeItemBean::class.java)
    }

    override fun initData() {
        webView.loadUrl(actBean.url)
    }

    override fun initView() {

        //返回
        toolbar_back.setOnClickListener {
            onBackPressed()
        }
        //标题
        toolbar_title.text = "活动详情"

        //右边分享按钮
        iv_right.setImageResource(R.drawable.ic_share)
        iv_right.visibility = View.VISIBLE

        val manage = WebViewManager(webView)

        manage.apply {
            enableZoom()
            enableJavaScript()
            enableAdaptive()
        }

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                manage.imgReset()
                super.onPageFinished(view, url)
                // Runs after every page load, because each load replaces the DOM and drops earlier
                // click handlers. Each image click then calls window.imagelistner.openImageP with
                // that image's src.
                injectImageClickScript()
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                 // Returning false lets the WebView follow every link itself instead of handing it
                 // to another app.
                 return false
            }
        }

        RxView.clicks(iv_right)
                .compose(bindToLifecycle())
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Any> {
                    override fun accept(t: Any) {
                        // With no url nothing is shared. A missing id, title or image is sent as
                        // an empty string.
                        actBean.url?.let { ShareHelper.share(rxContext, actBean.eventid ?: "", actBean.title ?: "",
                            actBean.img ?: "", replaceShowFlag(it), 3) }
                    }
                })
    }

    private fun replaceShowFlag(url: String) : String{
        // Every match is replaced, so "a?id=5&show=1" becomes "a?id=5&show=0". A url without
        // "show=1" is returned unchanged.
        val realUrl = url.replace("show=1","show=0")
        println("=============:$realUrl")
        return realUrl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_act_detail)
        // The bean must be parsed before initView and initData run, because both read the lateinit
        // actBean and would throw if it were still unset.
        parseIntentBean()
        initView()
        initData()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results so the share SDK can complete flows that return from another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    private fun injectImageClickScript() {
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    objs[i].onclick=function()      " +
                "{          window.imagelistner.openImageP(this.src);      }  }" +
                "})()")
    }


}
