/*
 * Hosts MyMatchMomentFragment in a single container under a toolbar. The toolbar's right icon
 * opens an explanation image page through the presenter. onCreate sets the layout, wires the
 * toolbar and then adds the fragment. The fragment receives the business type from the launching
 * intent.
 */
package com.elsanex.toyo.function.tubufriend.view

import android.graphics.Color
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.elsanex.toyo.R
import com.umeng.pro.CommonPresenter2

import me.valmetor.base.base.BaseSwipeBackActivity

class MomentMatchActivity : BaseSwipeBackActivity<CommonPresenter2>() {

    init {
        mPresenter = CommonPresenter2(this)
    }

    override fun initData() {
        // After recreation the fragment manager restores the existing fragment. Adding another
        // here would stack a second copy in the container.
        if (supportFragmentManager.findFragmentById(R.id.flContainer) != null) return
        // Falls back to 1 when the launching intent carries no business type.
        val businessType = intent.getIntExtra("extra_business_type", 1)
        val fragment = MyMatchMomentFragment.newInstance(businessType)
        supportFragmentManager.beginTransaction().apply {
            add(R.id.flContainer, fragment)
        }.commit()
    }

    override fun initView() {
        findViewById<FrameLayout>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.toolbar_title).text = "自选推荐动态"
        findViewById<ImageView>(R.id.iv_right).setColorFilter(Color.WHITE)
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.ic_common_intro)
        findViewById<ImageView>(R.id.iv_right).setOnClickListener {
            mPresenter?.openWebPage("自选推荐说明", "http://oss.app-host.example/tubu_friend_match_intro.jpg")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_single_fragment_layout)
        // initView runs first so the toolbar is wired before the fragment is added.
        initView()
        initData()
    }

}
