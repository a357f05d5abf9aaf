/*
 * Shows a paged list of topics for the menu id passed in the launching Intent. TopicPresenter
 * fetches the data and reports back through updateView. onCreate sets the layout, then runs
 * initView, which reads the extras, creates the presenter and starts the first load. It then runs
 * initData, which wires the list, pull-to-refresh and load-more. Results come back as BaseMessage
 * values whose type decides whether the adapter is replaced, appended to, or a fresh load is
 * requested.
 */
package com.elsanex.toyo.function.old.cpnews

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.topic.adapter.TopicAdapter
import com.elsanex.toyo.function.topic.bean.TopicBean
import com.umeng.pro.TopicPresenter
import com.elsanex.toyo.function.webpage.WebPageActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.ClickConsumer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import java.util.concurrent.TimeUnit

class CpNewsActivity: BaseSwipeBackActivity<TopicPresenter>() {

    private lateinit var mAdapter: TopicAdapter
    private var menuId: String? = null

    override fun initData() {
        ArmsUtils.setSwipeRefresh(findViewById(com.elsanex.toyo.R.id.swipe_refresh_layout), com.elsanex.toyo.R.color.colorPrimary, SwipeRefreshLayout.OnRefreshListener { // 直接请求数据
            mPresenter?.initDataFragment(menuId, true)
            // The spinner is cleared after 1.5 seconds on the main thread, whether or not the
            // response has come back. updateView also clears it when a result arrives.
            Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ClickConsumer<Long> { findViewById<SwipeRefreshLayout>(com.elsanex.toyo.R.id.swipe_refresh_layout)?.isRefreshing = false
                    })
        })
        ArmsUtils.configRecycleView(findViewById(com.elsanex.toyo.R.id.rvList), LinearLayoutManager(rxContext))
        mAdapter = TopicAdapter(ArrayList())
        findViewById<RecyclerView>(com.elsanex.toyo.R.id.rvList).adapter = mAdapter
        mAdapter.openLoadAnimation()
        // With a preload number of 1, the next page is requested when the list scrolls to within
        // one item of its end.
        mAdapter.setPreLoadNumber(1)
        // Passing false asks the presenter for the next page, while the first-load and refresh
        // calls pass true.
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { mPresenter?.initDataFragment(menuId, false) } , findViewById(com.elsanex.toyo.R.id.rvList))
        mAdapter.setOnItemClickListener { _, _, position -> mPresenter?.startInfo(mAdapter.getItem(position)) }
    }

    override fun initView() {
        RxView.clicks(findViewById<View>(R.id.toolbar_back)).subscribe {
            onBackPressed()
        }
        val title = findViewById<TextView>(me.valmetor.base.R.id.toolbar_title)
        // The title doubles as the city picker button, which is why the label is appended.
        // throttleFirst lets only the first tap in any 500 ms window through, so a double tap
        // opens one picker.
        title.text = intent.getStringExtra("extra_counseling_title") + "[城市切换]"
        RxView.clicks(title)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { mPresenter?.showPickCity(title) }
        // Listeners read menuId when they fire, so they use this value even though they are wired
        // later in initData.
        menuId = intent.getStringExtra("extra_counseling_menu_id")
        val tvRight = findViewById<TextView>(com.elsanex.toyo.R.id.tv_right)
        tvRight.visibility = View.VISIBLE
        tvRight.text = "说明"
        val eventUrl = intent.getStringExtra("extra_event_url")
        RxView.clicks(tvRight).subscribe {
            val intent = Intent(rxContext, WebPageActivity::class.java)
            intent.putExtra("extra_title", "说明")
            intent.putExtra("extr_url", eventUrl)
            startActivity(intent)  }
        // The presenter is created here and the first page is requested, so initView must run
        // before anything that uses mPresenter.
        mPresenter = TopicPresenter(this)
        mPresenter?.initDataFragment(menuId, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_news)
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        findViewById<SwipeRefreshLayout>(com.elsanex.toyo.R.id.swipe_refresh_layout)?.isRefreshing = false
        // Type 1 replaces the list with a first page, type 2 appends the next page, and type 3
        // asks for a fresh first page.
        when (message.type) {
            1 -> {
                val bean: TopicBean = message.obj as TopicBean
                mAdapter.setNewData(bean.ret)
                // A page with fewer than 10 items is taken as the last one. For example, 7 items
                // calls loadMoreEnd and stops further load-more, while 10 items leaves paging
                // open.
                if (bean.ret.size < 10) {
                    mAdapter.loadMoreEnd()
                }
                // The empty view is set on every first-page result, so it shows whenever that page
                // comes back with no items.
                mAdapter.emptyView = EmptyViewFactory.createEmptyView("暂无任何信息")
            }
            2 -> {
                val bean: TopicBean = message.obj as TopicBean
                mAdapter.addData(bean.ret)
                // loadMoreComplete runs first, so a short page below still ends paging right after
                // the loading footer is cleared.
                mAdapter.loadMoreComplete()
                if (bean.ret.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
            3 -> {
                // 重新请求数据
                mPresenter?.initDataFragment(menuId, true)
            }
        }
    }
}
