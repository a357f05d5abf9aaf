package com.elsanex.toyo.function.person.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.jakewharton.rxbinding2.view.RxView
import com.umeng.pro.ClickConsumer
import com.umeng.pro.GlideImageLoader
import kotlinx.android.synthetic.main.activity_accurate_recommend_vip_info.*
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.BaseSwipeBackActivity

class AccurateRecommendVipInfoActivity : BaseSwipeBackActivity<BasePresenter<*>>() {
    override fun initData() {
        RxView.clicks(openVip).subscribe(object : ClickConsumer<Any> {
            override fun accept(t: Any?) {
                rxContext.startActivity(Intent(rxContext, PayVipActivity::class.java).also {
                    // PayVipActivity receives this event type from this screen.
                    it.putExtra("extra_event_type", "jztj_vip")
                })
            }
        })
    }

    /**
     * Assigned only in initView; reading it earlier throws.
     */
    private lateinit var glideImageLoader: GlideImageLoader
    override fun initView() {
        RxView.clicks(findViewById<View>(R.id.toolbar)).subscribe(object : ClickConsumer<Any> {
            override fun accept(t: Any?) {
                onBackPressed()
            }
        })
        val title = findViewById<TextView>(me.valmetor.base.R.id.toolbar_title)
        title.text = "精准推荐服务"
        // With no user info every field below is null, and a TextView shows null text as empty.
        val userInfo = UserManager.getInstance().userInfo
        glideImageLoader = GlideImageLoader()
        glideImageLoader.load(rxContext, userInfo?.avatar, iv_user_ava)
        tv_name.text = userInfo?.nickname
        tvRemainingTimes.text = userInfo?.accurateRecommendInfo?.vip_num
        tvUsedTimes.text = userInfo?.accurateRecommendInfo?.vip_used_num
        tvTotalTimes.text = userInfo?.accurateRecommendInfo?.vip_sum
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because the synthetic view properties and
        // findViewById read from it.
        setContentView(R.layout.activity_accurate_recommend_vip_info)
        initView()
        // initData runs after initView, so the click binding finds openVip already inflated.
        initData()
    }

}
