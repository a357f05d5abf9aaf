/*
 * Shows a step with three entries. Two of them open the profile editor and the match filter
 * screen, and the third asks the presenter to run checkIsCpUser(false). initView sets the toolbar
 * title and creates the presenter before initData registers the handlers, so a tap on next always
 * finds mPresenter set.
 */
package com.elsanex.toyo.function.vipclub.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.elsanex.toyo.R
import com.elsanex.toyo.function.old.cp.view.YuebuMatchFilterActivity
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.umeng.pro.VipPresenter
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_person_info.*
import me.valmetor.base.base.BaseSwipeBackActivity

class PersonInfoActivity : BaseSwipeBackActivity<VipPresenter>(){


    override fun initData() {
        RxView.clicks(iv_person_info).subscribe(object : Consumer<Any>{
            override fun accept(o: Any) {
               val intent = Intent(rxContext, UserProfileActivity::class.java)
                // The launch goes through rxContext rather than this activity's own startActivity.
                rxContext.startActivity(intent)
            }
        })

        RxView.clicks(iv_match_info).subscribe(object : Consumer<Any>{
            override fun accept(o: Any) {
                val intent = Intent(rxContext, YuebuMatchFilterActivity::class.java)
                rxContext.startActivity(intent)
            }
        })
        RxView.clicks(next).subscribe(object : Consumer<Any>{
            override fun accept(o: Any) {
               // The false argument is passed straight to the presenter. Nothing in this screen
               // reads the result, which is left to the presenter.
               mPresenter?.checkIsCpUser(false)
            }
        })
    }

    override fun initView() {
        RxView.clicks( findViewById<View>(R.id.ll_back)).subscribe(object : Consumer<Any>{
            override fun accept(o: Any) {
                onBackPressed()
            }
        })
        findViewById<TextView>(me.valmetor.base.R.id.toolbar_title).setText("完善个人信息")
        mPresenter = VipPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_info)
        initView()
        initData()
    }
}
