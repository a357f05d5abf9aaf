/*
 * Shows an introduction page in a web view, loading the URL from the extra_event_url extra with
 * "?" and the TimeUtil.getYMDTime() value appended. onCreate sets the layout and then runs
 * initView and initData, and both of these look up views from that layout. The presenter created
 * in initData handles the openVip tap. updateView closes the screen on message type 10.
 */
package com.elsanex.toyo.function.club.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.view.CustomWebView
import com.jakewharton.rxbinding2.view.RxView
import com.umeng.pro.ClubPresenter
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.WebViewManager
import me.valmetor.base.tools.json.EmptyUtils
import me.valmetor.base.tools.time.TimeUtil

@Deprecated( message = "取消会员俱乐部")
class IntroduceActivity : BaseSwipeBackActivity<ClubPresenter>() {

    private lateinit var webManager: WebViewManager

    override fun initData() {
        // JavaScript and adaptive layout are set on the manager before any page is loaded.
        webManager = WebViewManager(findViewById<CustomWebView>(R.id.webView))
        webManager.enableJavaScript()
        webManager.enableAdaptive()
        mPresenter = ClubPresenter(this)
        val openUrl = intent.getStringExtra("extra_event_url")
        // With a null or empty extra nothing is loaded, and the web view stays blank.
        if (EmptyUtils.isNotEmpty(openUrl)) {
            findViewById<CustomWebView>(R.id.webView).loadUrl(openUrl + "?" + TimeUtil.getYMDTime())
        }
        findViewById<TextView>(R.id.openVip).visibility = View.GONE
        if(UserManager.instance.isLogin && UserManager.instance.isGroupVIp){
            findViewById<TextView>(R.id.openVip).text = ""
        }
        RxView.clicks(findViewById<TextView>(R.id.openVip)).subscribe {
            // The pay flow starts only when accountVerify returns true for this context.
            if (UserManager.instance.accountVerify(rxContext)) {
                mPresenter?.startOpenPayClub()
            }
        }
    }

    override fun initView() {
        RxView.clicks(findViewById<View>(R.id.backup)).subscribe {
            onBackPressed()
        }
        findViewById<TextView>(me.valmetor.base.R.id.toolbar_title).text = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView and initData, since both call findViewById and
        // would fail without it.
        setContentView(R.layout.activity_introduce)
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        if (message.type == 10) {
            onBackPressed()
        }
    }
}
