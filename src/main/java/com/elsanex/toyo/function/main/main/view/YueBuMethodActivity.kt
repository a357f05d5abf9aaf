/*
 * Hosts a TopicFragment under a toolbar whose title comes from the launch intent. onCreate runs
 * initView before initData. initData adds the fragment only when the container is still empty.
 */
package com.elsanex.toyo.function.main.main.view

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.elsanex.toyo.R
import com.elsanex.toyo.function.topic.view.TopicFragment
import com.umeng.pro.HomePresenter

import kotlinx.android.synthetic.main.activity_tu_qu_method.*

import me.valmetor.base.base.BaseSwipeBackActivity

class YueBuMethodActivity : BaseSwipeBackActivity<HomePresenter>() {

    companion object {
        /**
         * A null title makes initView fall back to the default toolbar text.
         */
        fun start(context: Context,title:String? = null) {
            val starter = Intent(context, YueBuMethodActivity::class.java)
                    .putExtra("title", title)
            context.startActivity(starter)
        }
    }

    override fun initData() {
        // After recreation the fragment manager restores the existing fragment, so returning here
        // avoids stacking a second copy.
        if (supportFragmentManager.findFragmentById(R.id.frameLayout) != null) return
        val ft = supportFragmentManager.beginTransaction()
        // The fragment is always created with the fixed argument "8141".
        ft.add(R.id.frameLayout,TopicFragment.newInstance("8141"))
        ft.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tu_qu_method)
        initView()
        initData()
    }

    override fun initView() {
        toolbar_title.text = intent.getStringExtra("title") ?: "约步方法"
        toolbar_back.setOnClickListener {
            onBackPressed()
        }
    }
}
