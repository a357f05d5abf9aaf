package com.elsanex.toyo.function.old.tuodan.view

import android.os.Bundle
import android.widget.Switch
import android.widget.TextView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.umeng.pro.BlindDatePresenter
import com.jakewharton.rxbinding2.view.RxView
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import org.simple.eventbus.EventBus

class WelcomeSettingActivity: BaseActivity<BlindDatePresenter>() {
    private lateinit var title: String
    private lateinit var switchContent:String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome_setting)
        // Extras must be read before initView, which reads the lateinit title.
        loadIntentExtras()
        initView()
        initData()
    }

    private fun loadIntentExtras() {
        // A missing extra becomes an empty string, so both lateinit fields are always set.
        title = intent.getStringExtra("title") ?: ""
        switchContent = intent.getStringExtra("switchContent") ?: ""
    }

    override fun initData() {
        mPresenter = BlindDatePresenter(this)
        // This is registered after initView set the initial state, so that first assignment does
        // not trigger a refresh.
        findViewById<Switch>(R.id.switch_cp).setOnCheckedChangeListener { buttonView, isChecked ->
            mPresenter?.refreshOuyuStatus()
        }
    }

    override fun initView() {
        val toolbarTitle = findViewById<TextView>(me.valmetor.base.R.id.toolbar_title)
        toolbarTitle.text = title
        RxView.clicks(findViewById(R.id.toolbar_back)).subscribe {
            onBackPressed()
        }
        val s = findViewById<Switch>(R.id.switch_cp)
        s.isChecked = UserManager.getInstance().isOuYu()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        if(message.type == 3) {
            // Type 3 posts an empty payload under "change_ouyu", then resyncs the switch from
            // UserManager.
            EventBus.getDefault().post("", "change_ouyu")
            val s = findViewById<Switch>(R.id.switch_cp)
            s.isChecked = UserManager.getInstance().isOuYu()
        }
    }
}
