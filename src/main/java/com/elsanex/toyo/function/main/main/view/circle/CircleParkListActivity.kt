/*
 * Shows a paged list of parks for the circle id passed in the launching Intent. onCreate sets the
 * layout, wires the views in initView, then asks the presenter for the current page through
 * initData. Pull-to-refresh sets page back to 1 and load-more increments it, each before calling
 * initData again. Results return through updateView with message type 1, where page decides
 * whether the list is replaced or appended. Tapping a row opens the park detail screen for that
 * row's park_id.
 */
package com.elsanex.toyo.function.main.main.view.circle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.adapter.CircleParkItemAdapter
import com.elsanex.toyo.function.main.main.bean.CircleParkItem
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.CircleParkPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_circle_park_list.*
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils

/**
 * 公园绿道列表页
 */
class CircleParkListActivity : BaseActivity<CircleParkPresenter>() {
    /**
     * Read once on first access; a missing extra becomes an empty string, so the presenter always
     * receives a non-null id.
     */
    private val cid by lazy { intent.getStringExtra("cid") ?: "" }
    private lateinit var adapter: CircleParkItemAdapter
    /**
     * One-based page index shared by refresh, load-more and updateView; it is changed before each
     * request so the later replace-or-append choice matches the page that was requested.
     */
    private var page = 1

    init {
        // Assigned in the initializer so the presenter already exists when onCreate calls
        // initData.
        mPresenter = CircleParkPresenter(this)
    }

    override fun initData() {
        mPresenter?.getCircleParkList(cid, page)
    }

    override fun initView() {
        //返回
        toolbar_back.setOnClickListener {
            finish()
        }
        toolbar_title.text = "公园绿道列表"
        // Refresh restarts from the first page, and the reply replaces the whole list.
        ArmsUtils.setSwipeRefresh(parkRefresh, R.color.colorPrimary) {
            page = 1
            initData()
            //1.2秒后停止刷新动画
            Observable.timer(1200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                // The timer callback runs on the main thread after 1200 ms; the null check skips a
                // view that no longer exists, and updateView may already have stopped the spinner.
                parkRefresh?.let {
                    if (it.isRefreshing) {
                        it.isRefreshing = false
                    }

                }
            }
        }
        //列表
        ArmsUtils.configRecycleView(parkList, LinearLayoutManager(rxContext))
        adapter = CircleParkItemAdapter()
        adapter.apply {
            openLoadAnimation()
            setOnItemClickListener { _, _, position ->
                val item = getItem(position)
                // Only a non-null item at the tapped position opens the detail screen.
                item?.let {
                    CircleParkDetailActivity.launch(this@CircleParkListActivity, it.park_id)
                }
            }
            //上拉加载
            setOnLoadMoreListener({
                page++
                initData()
            }, parkList)
        }
        parkList.adapter = adapter
        // Placeholder shown until the first response either fills the list or swaps in the no-data
        // view.
        adapter.setEmptyView(EmptyViewFactory.createEmptyView("加载中，请稍候..."))
    }

    companion object {
        /**
         * The cid extra written here is the one the cid property reads back.
         */
        fun start(context: Context, cid: String) {
            val intent = Intent(context, CircleParkListActivity::class.java)
            intent.putExtra("cid", cid)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_circle_park_list)
        // initView has to run before initData because updateView uses the lateinit adapter.
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            1 -> {
                parkRefresh?.isRefreshing = false
                val data = message.obj as MutableList<CircleParkItem>
                // An empty reply clears the list only on page 1, then shows the no-data view and
                // turns off further loading.
                if (data.isEmpty()) {
                    if (page == 1) adapter.setNewData(data)
                    adapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无数据"))
                    adapter.loadMoreEnd()
                } else {
                    if (page == 1) {
                        adapter.setNewData(data)
                    } else {
                        adapter.addData(data)
                    }
                    // A short page counts as the last one: 7 items ends load-more, while exactly
                    // 10 keeps it on for page + 1.
                    if (data.size < 10)
                        adapter.loadMoreEnd()
                    else
                        adapter.loadMoreComplete()
                }
            }
        }
    }

}
