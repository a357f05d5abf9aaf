/*
 * Shows the user's blacklist as a paged list with pull-to-refresh and load-more. The activity
 * builds the views, then creates the presenter, whose network replies come back through updateView
 * as typed messages: type 1 replaces the list, type 2 appends a page, and type 3 marks a failed
 * load-more. Tapping a row hands the adapter and position to the presenter, which asks for
 * confirmation and removes the row itself.
 */
package com.elsanex.toyo.function.black

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elsanex.toyo.R
import com.elsanex.toyo.function.black.bean.BlackUser
import com.elsanex.toyo.utils.EmptyViewFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils

class BlackActivity : BaseSwipeBackActivity<BlackPresenter>() {

    private lateinit var mAdapter: BlackAdapter

    /**
     * initView runs before initData so that mAdapter is assigned before any presenter message can
     * reach updateView, which reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_black)
        initView()
        initData()
    }

    override fun initData() {
        mPresenter = BlackPresenter(this)
        mPresenter?.loadBlackList(true)
    }

    override fun initView() {
        RxView.clicks(findViewById(R.id.contribute_rankig_toolbar_left_action)).subscribe {
            onBackPressed()
        }
        findViewById<TextView>(me.valmetor.base.R.id.toolbar_title).setText("黑名单")
        ArmsUtils.setSwipeRefresh(findViewById(R.id.swipe_refresh_layout),
                R.color.colorPrimary,
                {
                    // The spinner is hidden after a fixed 1.5 s timer, whether or not the reload
                    // has answered by then.
                    mPresenter?.loadBlackList(true)
                    Observable.timer(1500, TimeUnit.MILLISECONDS) //延时1.5s执行
                            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                                findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
                            }
                })
        ArmsUtils.configRecycleView(findViewById<RecyclerView>(R.id.rvList), LinearLayoutManager(rxContext))

        ArmsUtils.configRecycleView(findViewById<RecyclerView>(R.id.rvList), LinearLayoutManager(rxContext))
        mAdapter = BlackAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.rvList).adapter = mAdapter
        mAdapter.openLoadAnimation()
        // Load-more is requested once the list scrolls to within one item of its end.
        mAdapter.setPreLoadNumber(1)
        mAdapter.setOnLoadMoreListener({
            mPresenter?.loadBlackList(false)
        }, findViewById(R.id.rvList))
        // The presenter removes the row itself after the server confirms, so it receives the
        // adapter along with the position.
        mAdapter.setOnItemClickListener { _, _, position ->
            mPresenter?.showRemoveConfirm(mAdapter, position)
        }
        mAdapter.emptyView = EmptyViewFactory.create("暂无拉黑用户")
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            1 -> {
                val data = message.obj as MutableList<BlackUser.BlackUserInfo>
                mAdapter.setNewData(data)
                mAdapter.loadMoreComplete()
                // Pages are taken to hold 10 rows, so a short page ends paging: 7 rows calls
                // loadMoreEnd and no further request is made. A full page of 10 asks for one more
                // page, and an empty reply to that ends it.
                if (data.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
            2 -> {
                val data = message.obj as MutableList<BlackUser.BlackUserInfo>
                mAdapter.addData(data)
                mAdapter.loadMoreComplete()
                if (data.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
            // Type 3: the later page failed, so the load-more row offers it again.
            3 -> mAdapter.loadMoreFail()
        }
    }
}
