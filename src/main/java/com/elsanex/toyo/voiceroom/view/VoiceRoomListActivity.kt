/*
 * Hosts VoiceRoomListFragment in the shared single-fragment layout under the title "语音房". onCreate
 * inflates that layout before initView, so flContainer and flBack exist when initView looks them
 * up.
 */
package com.elsanex.toyo.voiceroom.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView

import com.elsanex.toyo.R

import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BasePresenter

/**
 * 语音房列表容器页
 * 使用单片段容器展示 VoiceRoomListFragment
 */
class VoiceRoomListActivity : BaseActivity<BasePresenter<*>>() {

    companion object {
        /**
         * 启动
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, VoiceRoomListActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun initData() {

    }

    /**
     * 初始化
     * 设置标题并装载列表片段，返回按钮关闭当前页
     */
    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = "语音房"
        val fragment = VoiceRoomListFragment.newInstance()
        // replace clears whatever fragment flContainer holds, so a recreated activity shows a
        // fresh list fragment rather than stacking a second one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.flContainer, fragment)
            .commit()

        findViewById<FrameLayout>(R.id.flBack).setOnClickListener {
            // The transaction is not added to the back stack, so the back arrow closes the whole
            // page.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_single_fragment)
        initView()
        initData()
    }
}
