package com.elsanex.toyo.function.vipclub.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.elsanex.toyo.R
import com.elsanex.toyo.function.old.cp.view.YuebuMatchFilterActivity
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.umeng.pro.VipPresenter
import com.umeng.pro.w61
import com.umeng.pro.wt1

import kotlinx.android.synthetic.main.activity_person_info.*
import me.valmetor.base.base.BaseSwipeBackActivity

class PersonInfoActivity : BaseSwipeBackActivity<VipPresenter>(){


    override fun initData() {
        w61.e(iv_person_info).subscribe(object : wt1<Any>(){
            override fun a(o: Any) {
               val intent = Intent(rxContext, UserProfileActivity::class.java)
                rxContext.startActivity(intent)
            }
        })

        w61.e(iv_match_info).subscribe(object : wt1<Any>(){
            override fun a(o: Any) {
                val intent = Intent(rxContext, YuebuMatchFilterActivity::class.java)
                rxContext.startActivity(intent)
            }
        })
        w61.e(next).subscribe(object : wt1<Any>(){
            override fun a(o: Any) {
               mPresenter?.checkIsCpUser(false)
            }
        })
    }

    override fun initView() {
        w61.e( findViewById<View>(R.id.ll_back)).subscribe(object : wt1<Any>(){
            override fun a(o: Any) {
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
