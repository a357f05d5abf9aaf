/*
 * Hosts one list fragment in flContainer. onCreate sets the layout, initView wires the toolbar,
 * and initData reads the intent extras to choose how the fragment is built. Type 10 builds it from
 * the section ids; every other type builds it from the park id.
 */
package com.elsanex.toyo.function.selfwalking.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.elsanex.toyo.R
import com.elsanex.toyo.function.selfwalking.presenter.SingleTypeActPresenter
import kotlinx.android.synthetic.main.common_activity_single_fragment_layout.*
import me.valmetor.base.base.BaseSwipeBackActivity

class SingleTypeActActivity : BaseSwipeBackActivity<SingleTypeActPresenter>() {

    companion object {
        const val ACT_TYPE_0 = 0
        const val ACT_TYPE_1 = 1
        const val ACT_TYPE_2 = 2
        const val ACT_TYPE_3 = 3
        const val ACT_TYPE_4 = 4
        const val ACT_TYPE_5 = 5
        const val ACT_TYPE_6 = 6
        const val ACT_TYPE_7 = 7
        const val ACT_TYPE_8 = 8
        const val ACT_TYPE_10 = 10
        const val ACT_TYPE_11 = 11
        const val ACT_TYPE_12 = 12
        const val ACT_TYPE_13 = 13
    }

    override fun initData() {
        //获取传过来的activity的类型
        val actType = intent.getIntExtra("act_type", ACT_TYPE_1)
        //获取公园id
        val parkId: String? = intent.getStringExtra("park_id")
        //获取分类详情
        val secId: String? = intent.getStringExtra("secId")
        //获取类型详情
        val threeId: String? = intent.getStringExtra("threeId")
        //展示fragment，需要更具类型展示两个不同的fragment
        if (supportFragmentManager.findFragmentById(R.id.flContainer) != null) return
        // The early return above stops a second fragment being added beside one the fragment
        // manager restored after recreation. Without an act_type extra, the type defaults to
        // ACT_TYPE_1 and takes the park-id path.
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        var fragment: Fragment? = null
        // Only type 10 uses secId and threeId, and parkId is ignored on that path.
        if (actType == ACT_TYPE_10) {
            fragment = SingleTypeActFragment.newInstanceBySection(secId, threeId, actType)
        } else {
            // 判断类型
            fragment = SingleTypeActFragment.newInstanceByActType(actType, parkId)
        }
        fragmentTransaction.add(R.id.flContainer, fragment)
        fragmentTransaction.commit()
    }

    override fun initView() {
        toolbar_title.text = "活动列表"
        toolbar_back.setOnClickListener { onBackPressed() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView and initData, because both use its views.
        setContentView(R.layout.common_activity_single_fragment_layout)
        initView()
        initData()
    }

}
