/*
 * Shows a club page in a web view and a button to open or renew club membership. initView wires
 * back navigation and the title. initData then sets up the web view through WebViewManager and
 * creates the presenter. It loads either the URL passed in extra_event_url or a fixed default
 * page, then wires the button.
 */
package com.elsanex.toyo.function.vipclub.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.view.CustomWebView
import com.umeng.pro.ClickConsumer
import com.umeng.pro.VipPresenter
import com.jakewharton.rxbinding3.view.clicks

import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.WebViewManager
import me.valmetor.base.tools.json.EmptyUtils

class VipClubActivity : BaseSwipeBackActivity<VipPresenter>() {

    /**
     * Assigned only in initData, so it must not be read before onCreate has run initData.
     */
    private lateinit var manager: WebViewManager

    override fun initData() {
        manager = WebViewManager(findViewById<CustomWebView>(R.id.webView))
        manager.disableJavaScript()
        manager.enableAdaptive()
        mPresenter = VipPresenter(this)
        var url = intent.getStringExtra("extra_event_url")
        // Fall back to the default club page when no URL was passed in
        if (EmptyUtils.isNotEmpty(url)){
            findViewById<CustomWebView>(R.id.webView).loadUrl(url)
        }else{
            findViewById<CustomWebView>(R.id.webView).loadUrl("http://vipclub.example/images/club_vip.png")
        }
        // Only a logged-in club VIP gets the renewal label "续费"; every other user keeps the label
        // from the layout.
        if (UserManager.instance.isLogin && UserManager.instance.isClubVip){
            findViewById<TextView>(R.id.openVip).text="续费"
        }
        findViewById<TextView>(R.id.openVip).clicks().subscribe(object :ClickConsumer<Any>{
            override fun accept(value: Any?) {
                // A tap starts payment only when accountVerify passes for this context. mPresenter
                // was assigned earlier in this method, so the ?. call reaches startOpenPayClub.
                if (UserManager.instance.accountVerify(getRxContext() as Context)){
                    mPresenter?.startOpenPayClub()
                }
            }

        })
    }

    override fun initView() {
        findViewById<View>(R.id.backChang).clicks()
            .subscribe(object : ClickConsumer<Any> {
                override fun accept(value: Any?) {
                    onBackPressed()
                }
            })
        findViewById<TextView>(me.valmetor.base.R.id.toolbar_title).text = "徒遇会员俱乐部"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_club)
        initView()
        initData()
    }


}
