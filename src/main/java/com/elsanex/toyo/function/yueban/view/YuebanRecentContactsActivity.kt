/*
 * Hosts YuebanRecentContactsFragment inside R.id.frameLayout. The layout must be set before the
 * transaction so that the container exists. initView and initData are empty, and onCreate does not
 * call them.
 */
package com.elsanex.toyo.function.yueban.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.elsanex.toyo.R
import com.umeng.pro.YuebanPresenter
import me.valmetor.base.base.BaseActivity

/**
 * 约伴最近联系人
 */
class YuebanRecentContactsActivity : BaseActivity<YuebanPresenter>(){
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, YuebanRecentContactsActivity::class.java)
            context.startActivity(intent)
        }
    }




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yueban_recent_contacts)
        // replace puts a new fragment instance into the container on every onCreate, removing
        // whatever it held before.
        supportFragmentManager.beginTransaction().replace(R.id.frameLayout,YuebanRecentContactsFragment()).commit()

    }

    override fun initData() {


    }

    override fun initView() {

    }
}
