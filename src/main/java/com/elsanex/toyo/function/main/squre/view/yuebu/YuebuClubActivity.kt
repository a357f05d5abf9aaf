package com.elsanex.toyo.function.main.squre.view.yuebu

import android.os.Bundle
import com.elsanex.toyo.R
import com.umeng.pro.YuebuPresenter
import kotlinx.android.synthetic.main.common_activity_single_fragment_layout.*
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ViewUtil

class YuebuClubActivity : BaseSwipeBackActivity<YuebuPresenter>() {

    private lateinit var clubFragment: ClubFragment

    init {
        mPresenter = YuebuPresenter(this@YuebuClubActivity)
    }

    override fun initData() {
        val restored = supportFragmentManager.findFragmentById(R.id.flContainer) as? ClubFragment
        clubFragment = restored ?: ClubFragment.newInstance()
        if (restored != null) return
        supportFragmentManager.beginTransaction().apply {
            add(R.id.flContainer,clubFragment)
        }.commit()
    }

    override fun initView() {
        toolbar_title.text = "约步俱乐部"
        toolbar_back.setOnClickListener {
            onBackPressed()
        }
        ViewUtil.show(iv_right)
        iv_right.setImageResource(R.drawable.icon_more)
        iv_right.setOnClickListener { view ->
            clubFragment.clubInfo?.let {
                clubFragment.getMPresenter()?.showClubMenu(view, it)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_single_fragment_layout)
        initView()
        initData()
    }

}
