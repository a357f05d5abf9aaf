/*
 * Shows a paged help list under a header banner. onCreate sets the layout, initView builds the
 * list adapter and click handlers, and initData then requests page 1 through getHelpInfo. The page
 * counter is shared state: the load-more listener raises it before each request, and the result
 * handler reads it to choose between replacing and appending items, and to step it back on
 * failure.
 */
package com.elsanex.toyo.function.help

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.elsanex.toyo.R
import com.elsanex.toyo.common.view.SinglePictureActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.view.CustomLoadMoreView

import kotlinx.android.synthetic.main.activity_help_center.*

import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.Result
import me.valmetor.base.net.execute
import me.valmetor.base.net.getApi
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.ViewUtil

import com.umeng.pro.GlideImageLoader
import com.elsanex.toyo.common.UserManager

/**
 * 帮助中心Activity
 */
class HelpCenterActivity : BaseActivity<BasePresenter<*>>() {

    companion object Launcher {
        /**
         * Opens the screen only when toLogin returns true for this activity; otherwise nothing
         * starts.
         */
        fun start(activity: Activity) {
            if (UserManager.getInstance().toLogin(activity)) {
                activity.startActivity(Intent(activity, HelpCenterActivity::class.java))
            }
        }
    }


    private var pageSize = 10
    private var page = 1
    private lateinit var introUrl: String

    private lateinit var adapter: ConsultationItemAdapter
    private val presenter by lazy {
        GlideImageLoader()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_center)
        // initView must run first because the request's result handler uses the lateinit adapter
        // that it creates.
        initView()
        initData()
    }

    override fun initData() {
        getHelpInfo()
    }

    private fun getHelpInfo() {
        launch({
            val option = mutableMapOf<String, String>()
            option["page"] = page.toString()
            execute {
                getApi().getHelpInfo(option)
            }
        }, { it.apply {
            when (this) {
                is Result.Success -> {
                    adapter.emptyView = EmptyViewFactory.createEmptyView("暂无数据")
                    // Only the first page shows the right icon, stores the intro URL, loads the
                    // banner and replaces the list; later pages append.
                    if (page == 1) {
                        data.run {
                            ViewUtil.show(ivRight)
                            introUrl = help_illustration
                            presenter.load(this@HelpCenterActivity, help_banner, head_image)
                            adapter.setNewData(items)
                        }
                    } else {
                        adapter.addData(data.items)
                    }

                    // With pageSize 10, a page of 7 items ends paging, while a full page of 10
                    // lets the adapter ask for the next page.
                    if (data.items.size < pageSize) {
                        adapter.loadMoreEnd()
                    } else {
                        adapter.loadMoreComplete()
                    }
                }
                else -> {
                    // Only later pages step back: if page 3 fails, page returns to 2 so the next
                    // load-more asks for 3 again; a failed first request changes nothing.
                    if (page > 1) {
                        page--
                        adapter.loadMoreFail()
                    }
                }
            }
        } })

    }

    override fun initView() {
        tvTitle.text = "单身援助中心"
        ivRight.setImageResource(R.drawable.ic_common_intro)
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        adapter = ConsultationItemAdapter(mutableListOf())
        adapter.setOnLoadMoreListener({
            // Increments before fetching because getHelpInfo reads page to build the request.
            page++
            getHelpInfo()
        }, rvList)
        adapter.openLoadAnimation()
        adapter.setLoadMoreView(CustomLoadMoreView())
        // Every item opens the same HelpActivity target, whatever position was tapped.
        adapter.setOnItemClickListener { _, _, _ ->
            HelpActivity.start(this, "6")
        }
        rvList.adapter = adapter
        ivRight.setOnClickListener {
            SinglePictureActivity.start(this, introUrl)
        }
        flBack.setOnClickListener {
            finish()
        }
    }
}
