package com.elsanex.toyo.function.yueban.view

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.elsanex.toyo.R
import com.elsanex.toyo.function.yueban.adapter.YuebanActAdapter
import com.elsanex.toyo.function.yueban.bean.YueBanBean
import com.elsanex.toyo.function.yueban.bean.YuebanAct
import com.elsanex.toyo.utils.EmptyViewFactory
import com.jakewharton.rxbinding2.view.RxView
import com.umeng.pro.YuebanPresenter
import kotlinx.android.synthetic.main.activity_my_event.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils

class YuebanActMsgActivity : BaseSwipeBackActivity<YuebanPresenter>() {

    init {
        mPresenter = YuebanPresenter(this)
    }
    private lateinit var mAdapter: YuebanActAdapter

    override fun initData() {
        mPresenter?.getActs(true)
    }

    override fun initView() {
        RxView.clicks(findViewById(R.id.toolbarReturn)).subscribe { onBackPressed() }
        val title = findViewById<TextView>(me.valmetor.base.R.id.toolbar_title)
        title.text = intent.getStringExtra("extra_title")
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(this))
        mAdapter = YuebanActAdapter(arrayListOf())
        rvList.adapter = mAdapter
        mAdapter.setHeaderAndEmpty(true)
        mAdapter.openLoadAnimation()
        mAdapter.setPreLoadNumber(1)
        mAdapter.setOnLoadMoreListener({
            mPresenter?.getActs(false)
        }, rvList)
        mAdapter.setOnItemClickListener { _, view, position ->
            mAdapter.getItem(position)?.run item@{
                if (message_status == "0") {
                    mPresenter?.changState(view.findViewById(R.id.tv_message_number), message_id)
                    message_status = "1"
                }
                when (e_type) {
                    "talent_event" -> {
                        startActivity(Intent(this@YuebanActMsgActivity, ZhouBianActivityDetailActivity::class.java).run {
                            putExtra("bean", ZhouBianActivityDetailActivity.createBean(this@item))
                        })
                    }
                    "user_event" -> {
                        mPresenter?.openUserEvent(tid, isSelf == "1", isApply == "1")
                    }
                }
            }
        }
        mAdapter.setEmptyView(EmptyViewFactory.createEmptyView(""))

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_event)
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        mAdapter.setEmptyView(EmptyViewFactory.createEmptyView(""))
        when (message.type) {
            1 -> {
                val list = message.obj as ArrayList<YueBanBean>
                mAdapter.setNewData(list.convertBeans())
                mAdapter.loadMoreComplete()
                if (list.size < 10) {
                    mAdapter.loadMoreEnd()
                }

            }
            2 -> {
                val list = message.obj as ArrayList<YueBanBean>
                mAdapter.addData(list.convertBeans())
                mAdapter.loadMoreComplete()
                if (list.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
        }
    }

    private fun List<YueBanBean>.convertBeans(): List<YuebanAct> {
        val list = arrayListOf<YuebanAct>()
        forEach {
            list.add(it.data)
        }
        return list
    }

}
