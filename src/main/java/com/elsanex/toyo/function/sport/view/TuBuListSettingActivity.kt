/*
 * Lets the user turn one list setting on or off from a screen whose toolbar title and switch label
 * come from the launching intent. start puts both strings into the intent, and onCreate reads
 * them, fills the toolbar and switch, then wires the switch. The switch starts from UserManager's
 * isOpenTuYuList, and each later toggle is passed to the presenter's changeListSetting.
 */
package com.elsanex.toyo.function.sport.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.sport.presenter.SportPresenter
import com.jakewharton.rxbinding2.view.RxView
import kotlinx.android.synthetic.main.activity_welcome_setting.*

import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage

class TuBuListSettingActivity : BaseActivity<SportPresenter>() {

    private lateinit var title: String
    private lateinit var switchContent: String
    override fun initData() {
        switch_cp.setOnCheckedChangeListener { buttonView, isChecked ->
            mPresenter?.changeListSetting(isChecked)
        }
    }

    init {
        mPresenter = SportPresenter(this)
    }

    override fun initView() {
        findViewById<TextView>(me.valmetor.base.R.id.toolbar_title).text = title
        RxView.clicks(findViewById<View>(R.id.iv_left))
                .subscribe {
                    onBackPressed()
                }
        switch_cp.text = switchContent
        switch_cp.isChecked = UserManager.getInstance().isOpenTuYuList
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome_setting)
        // initVar must run before initView, which reads the lateinit title and switchContent and
        // would throw if they were still unset.
        initVar()
        initView()
        // initData runs after initView, so setting isChecked from the stored value happens before
        // any listener exists and does not send a change to the presenter.
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
    }

    companion object {
        fun start(context: Context, title: String, switchContent: String) {
            val starter = Intent(context, TuBuListSettingActivity::class.java).apply {
                putExtra("title", title)
                putExtra("switchContent", switchContent)
            }
            context.startActivity(starter)
        }
    }

    private fun initVar() {
        // A missing extra becomes an empty string, so both lateinit fields are assigned whatever
        // the intent holds.
        title = intent.getStringExtra("title") ?: ""
        switchContent = intent.getStringExtra("switchContent") ?: ""
    }

}
