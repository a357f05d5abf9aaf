package com.elsanex.toyo.function.old.cp.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.person.view.ServiceIntroActivity
import com.umeng.pro.ClickConsumer
import com.umeng.pro.GlideImageLoader
import com.jakewharton.rxbinding2.view.RxView
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.json.EmptyUtils
import me.valmetor.base.tools.time.TimeUtil
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

/**
 * Placeholder screen for content that needs login or VIP; what it shows depends on the
 * "extra_event_type" extra.
 */
class NoLoginActivity : BaseSwipeBackActivity<BasePresenter<*>>() {
    override fun initData() {
        val eventType = intent.getStringExtra("extra_event_type")
        if (EmptyUtils.isNotEmpty(eventType)) {
            //VIP 单独处理
            if (eventType == "vip") {
                //按钮事件(服务说明)
                val tvServiceIntro = findViewById<TextView>(R.id.tv_service_intro)
                tvServiceIntro.visibility = View.VISIBLE
                tvServiceIntro.text = "服务说明"
                RxView.clicks(tvServiceIntro).subscribe(object : ClickConsumer<Any> {
                    override fun accept(o: Any) {
                        val intent = Intent(rxContext, ServiceIntroActivity::class.java)
                        intent.putExtra("extra_event_type", "no")
                        startActivity(intent)
                    }
                })
            }
            // VIP处理
            if (eventType == "vip") {
                //vip 界面
                val frameLayout = findViewById<FrameLayout>(R.id.frame_vip)
                frameLayout.visibility = View.VISIBLE

                val loader = GlideImageLoader()
                val ivVipTip = findViewById<ImageView>(R.id.iv_vip_tip)
                // Appending TimeUtil.getYMDTime() changes the URL whenever that value changes, so
                // an image cached under the old URL is not reused.
                loader.loadImage(rxContext, "http://cdn.example/vip@2x.png?"+TimeUtil.getYMDTime(), ivVipTip)
            } else {
                //其他
                val frameLayout = findViewById<FrameLayout>(R.id.frame_match)
                frameLayout.visibility = View.VISIBLE

                val loader = GlideImageLoader()
                val ivMatchTip = findViewById<ImageView>(R.id.iv_match_tip)
                loader.loadImage(rxContext, "http://cdn.example/match@2x.png?"+TimeUtil.getYMDTime(), ivMatchTip)
            }
        } else {
            // A missing or empty event type leaves nothing to show, so the screen closes.
            onBackPressed()
        }
    }

    override fun initView() {
        val ivToolbarBack = findViewById<View>(R.id.iv_toolbar_back)
        RxView.clicks(ivToolbarBack).subscribe(object : ClickConsumer<Any> {
            override fun accept(o: Any) {
                onBackPressed()
            }
        })
        val toolbarTitle = findViewById<TextView>(me.valmetor.base.R.id.toolbar_title)
        toolbarTitle.text = intent.getStringExtra("extra_no_login_title")


        val btnLogin = findViewById<TextView>(R.id.btn_login)
        RxView.clicks(btnLogin).subscribe(object : ClickConsumer<Any> {
            override fun accept(o: Any) {
                UserManager.instance.accountVerify(rxContext)
            }
        })
        val btnOpenVip = findViewById<TextView>(R.id.btn_open_vip)
        RxView.clicks(btnOpenVip).subscribe(object : ClickConsumer<Any> {
            override fun accept(o: Any) {
                // Only a verified account goes on to the service page. The URL extra is read from
                // this activity's intent, hence the qualified this, because the local intent
                // shadows it.
                val accountVerify = UserManager.instance.accountVerify(rxContext)
                if (accountVerify) {
                    val intent = Intent(rxContext, ServiceIntroActivity::class.java)
                    intent.putExtra("extra_event_url",
                            this@NoLoginActivity.intent.getStringExtra("extra_event_url"))
                    startActivity(intent)
                }
            }
        })
    }

    /**
     * Any "send_login" event, delivered on the main thread, closes this screen; the message text
     * is ignored.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "send_login")
    private fun showUserInfo(msg: String) {
        this.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView and initData, which both find views by id;
        // initData runs last because it may close the screen.
        setContentView(R.layout.activity_no_login)
        initView()
        initData()
    }
}
