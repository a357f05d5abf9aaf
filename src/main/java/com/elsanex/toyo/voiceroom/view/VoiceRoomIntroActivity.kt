/*
 * Shows a voice room's intro page in a WebView loaded from the passed room bean's url, and lets
 * the user reserve the room. onCreate sets the layout and then calls initView, which must run
 * before any back press because the lateinit manager is only assigned there and onBackPressed
 * reads it. The room bean is read lazily from the intent; updateApplyButton derives the reserve
 * button's state from its status, apply and owner_id fields. applyNERoom sends the reservation,
 * writes the returned apply value back into that same bean and reruns updateApplyButton. Both the
 * back arrow and system back step back through the web history before closing the page.
 */
package com.elsanex.toyo.voiceroom.view

import android.app.Activity
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.view.CustomWebView

import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.Result
import me.valmetor.base.net.bean.NERoomApplyBean
import me.valmetor.base.net.bean.NERoomBean
import me.valmetor.base.net.execute
import me.valmetor.base.net.api
import me.valmetor.base.tools.app.LoadingUtils
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.app.ViewUtil
import me.valmetor.base.tools.app.WebViewManager

import com.elsanex.toyo.common.UserManager

/**
 * 语音房介绍页
 * 以 WebView 展示介绍详情，并提供预约功能
 */
class VoiceRoomIntroActivity : BaseActivity<BasePresenter<*>>() {

    /**
     * webView管理
     */
    private lateinit var manager: WebViewManager

    /**
     * 传入的房间数据
     */
    private val roomData: NERoomBean by lazy {
        // The !! throws if the activity was started without a "roomData" extra, so launch it
        // through start, whose key must match this one.
        intent.getParcelableExtra<NERoomBean>("roomData")!!
    }

    companion object {
        /**
         * 启动
         */
        fun start(activity: Activity, roomData: NERoomBean) {
            val intent = Intent(activity, VoiceRoomIntroActivity::class.java).apply {
                putExtra("roomData", roomData)
            }
            activity.startActivity(intent)
        }
    }

    override fun initData() {

    }

    /**
     * 初始化
     * 设置 WebView 参数、返回与预约按钮事件
     */
    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = "语音房详情"

        // 根据预约状态/结束状态更新按钮
        updateApplyButton()

        val webView: CustomWebView = findViewById(R.id.webView)
        manager = WebViewManager(webView)
        manager.enableAdaptive()
        manager.enableJavaScript()
        // Caching is disabled so each visit loads the page from the network rather than a stored
        // copy.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                manager.imgReset()
                super.onPageFinished(view, url)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Any certificate error cancels the load, so a page with an SSL problem is not
                // shown.
                handler?.cancel()
            }
        }
        webView.loadUrl(roomData.url)

        findViewById<FrameLayout>(R.id.flBack).setOnClickListener {
            // When manager.goBack() returns false, this falls through to onBackPressed, which
            // calls goBack again before finishing.
            if (!manager.goBack()) onBackPressed()
        }

        findViewById<AppCompatTextView>(R.id.tvApply).setOnClickListener {
            applyNERoom()
        }
    }

    /**
     * 根据房间状态更新预约按钮
     */
    private fun updateApplyButton() {
        // Status 1 means bookable and depends on apply, 2 hides the button, 3 means ended; any
        // other value leaves the button as the layout defines it. For example, status 1 with apply
        // 1 gives a disabled "已预约" button.
        when (roomData.status) {
            1 -> {
                // 可预约
                if (roomData.apply == 1) {
                    findViewById<AppCompatTextView>(R.id.tvApply).isEnabled = false
                    findViewById<AppCompatTextView>(R.id.tvApply).text = "已预约"
                } else {
                    findViewById<AppCompatTextView>(R.id.tvApply).isEnabled = true
                    findViewById<AppCompatTextView>(R.id.tvApply).text = "预约语音房"
                }
            }

            2 -> {
                // 隐藏预约按钮
                ViewUtil.hide(findViewById<AppCompatTextView>(R.id.tvApply))
            }

            3 -> {
                // 已结束
                findViewById<AppCompatTextView>(R.id.tvApply).isEnabled = false
                findViewById<AppCompatTextView>(R.id.tvApply).text = "已结束"
            }
        }

        // 房主不显示预约按钮
        if (roomData.owner_id == UserManager.instance.getUserId()) {
            // This check runs after the when, so it overrides every status; an owner never sees
            // the button, even for status 1.
            ViewUtil.hide(findViewById<AppCompatTextView>(R.id.tvApply))
        }
    }


    /**
     * 预约语音房
     */
    private fun applyNERoom() {
        LoadingUtils.showLoading(this)
        // The first block builds the token and room_id parameters and runs the request; the second
        // handles the result on completion.
        launch({
            val param = mutableMapOf<String, String>()
            param["token"] = TokenManager.getInstance().token
            param["room_id"] = roomData.id
            execute {
                api.applyNERoom(param)
            }
        }, {
            // Loading is hidden before the result check, so the spinner is dismissed on failure
            // too, where the button is left unchanged.
            LoadingUtils.hideLoading()
            if (it is Result.Success) {
                ToastUtils.show(it.msg)
                // The returned apply is stored in roomData so updateApplyButton sees it; apply 1
                // turns the button into a disabled "已预约".
                roomData.apply = it.data.apply
                updateApplyButton()
            }
        })
    }

    override fun onBackPressed() {
        if (!manager.goBack()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, since initView looks up every view by id.
        setContentView(R.layout.activity_voice_room_intro)
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a spinner left showing if the page closes while a reservation request is still
        // pending.
        LoadingUtils.hideLoading()
    }
}
