/*
 * Shows an event page in a WebView and offers a join button that sends the user to a payment
 * screen. The page URL and toolbar title both come from intent extras. onCreate runs initView
 * before initData, so the WebView has JavaScript disabled and adaptive layout enabled before the
 * URL is loaded. Tapping the join button does nothing unless account verification passes.
 */
package com.elsanex.toyo.function.selfwalking.view.moment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.widget.FrameLayout
import android.widget.TextView

import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.old.cpinvite.PayIntviteOrMomentActivity
import kotlinx.android.synthetic.main.activity_friend_moment_intro.*

import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.WebViewManager

class FriendMomentIntroActivity: BaseSwipeBackActivity<BasePresenter<*>>() , View.OnClickListener {

    private lateinit var toolbarBack: FrameLayout

    /**
     * Runs after initView, so the WebView settings are already in place when the page loads.
     */
    override fun initData() {
        val extra = intent.getStringExtra("extra_event_url")
        webView.loadUrl(extra)
    }

    override fun initView() {
        toolbarBack = findViewById(R.id.toolbar_back)
        toolbarBack.setOnClickListener(this)
        tv_joinOrExit.setOnClickListener(this)
        (findViewById<TextView>(me.valmetor.base.R.id.toolbar_title)).text = intent.getStringExtra("extra_title")
        // WebViewManager wraps the same webView, so its disableJavaScript and enableAdaptive calls
        // change this view's settings.
        val manager = WebViewManager(webView)
        webView.setBackgroundColor(Color.parseColor("#FFFFFF"))
        manager.disableJavaScript()
        manager.enableAdaptive()
        val settings = webView.settings
        settings.cacheMode = WebSettings.LOAD_DEFAULT //设置 缓存模式
    }

    override fun onClick(v: View) {
        // A single listener serves both the toolbar back area and the join button, so they are
        // told apart by comparing view references.
        if (v == toolbarBack) {
            onBackPressed()
        } else if (v == tv_joinOrExit) {
            // If accountVerify returns false, nothing happens. If it returns true, the payment
            // screen opens with pay_type "friends_vip" and this screen is then dismissed through
            // onBackPressed.
            if (UserManager.getInstance().accountVerify(rxContext)) {
                val intent = Intent(rxContext, PayIntviteOrMomentActivity::class.java)
                intent.putExtra("pay_type", "friends_vip")
                startActivity(intent)
                onBackPressed()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friend_moment_intro)
        // The order matters: initView must run before initData, which loads the URL.
        initView()
        initData()
    }
}
