package com.elsanex.toyo.function.old.tuodan.view

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.home.adapter.HomeItemAdapter
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.BlindDatePresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import java.util.concurrent.TimeUnit

/**
 * Screen with a refreshable, paged list of type-4 items plus shortcut rows; list pages arrive
 * through updateView as message types 10 and 11.
 */
class TuodanActivity: BaseSwipeBackActivity<BlindDatePresenter>() {
    private lateinit var tvTitle: TextView
    private lateinit var toolbarBack: FrameLayout
    private lateinit var mAdapter: HomeItemAdapter

    override fun initData() {
        mPresenter = BlindDatePresenter(this)
    }

    override fun initView() {
        tvTitle = findViewById(me.valmetor.base.R.id.toolbar_title)
        toolbarBack = findViewById(R.id.toolbar_back)
        tvTitle.visibility = View.VISIBLE
        tvTitle.text = "徒步脱单"

        RxView.clicks(toolbarBack).subscribe {
            onBackPressed()
        }

        RxView.clicks(findViewById<LinearLayout>(R.id.llActivity)).subscribe {
            // Taps while the indicator is already showing are ignored, so repeated taps cannot
            // start overlapping first-page loads.
            if(!findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing()) {
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
                mPresenter?.loadBlindDates(true)
                // stop the refresh indicator after a short delay
                Observable.timer(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                }
            }
        }
        RxView.clicks(findViewById<LinearLayout>(R.id.llNearby)).subscribe {
            mPresenter?.toMapActivity()
        }
        RxView.clicks(findViewById<LinearLayout>(R.id.llBlindDate)).subscribe {
            mPresenter?.toBlindDateActivity()
        }
        RxView.clicks(findViewById<LinearLayout>(R.id.llInvite)).subscribe {
            mPresenter?.toInviteActivity()
        }
        RxView.clicks(findViewById<LinearLayout>(R.id.llMoment)).subscribe {
            mPresenter?.toFriendMomentActivity()
        }

        ArmsUtils.setSwipeRefresh(findViewById(R.id.swipeRefreshLayout), R.color.colorPrimary, SwipeRefreshLayout.OnRefreshListener {
            mPresenter?.loadBlindDates(true)
            // The indicator is cleared after a fixed 1.5 s whether or not the load has answered.
            Observable.timer(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            }
        })

        ArmsUtils.configRecycleView(findViewById(R.id.rvList), LinearLayoutManager(rxContext))
        mAdapter = HomeItemAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.rvList).adapter = mAdapter
        mAdapter.openLoadAnimation()
        mAdapter.setPreLoadNumber(1)
        mAdapter.setOnLoadMoreListener({
            mPresenter?.loadBlindDates(false)
        }, findViewById(R.id.rvList))
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if(UserManager.getInstance().accountVerify(rxContext)){
                if(!UserManager.getInstance().isSetPersonInfo(rxContext)) {
                    val item: HomeItemBean? = mAdapter.getItem(position)
                    if(item != null) {
                        mPresenter?.startEvent(item)
                    }
                }
            }
        }
        // First-page request. It depends on initData having already set mPresenter; otherwise the
        // safe call skips it silently.
        mPresenter?.loadBlindDates(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tuodan)
        // initData must run before initView, because initView calls mPresenter for the first load.
        initData()
        initView()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // 10: first page, 11: next page
        when (message.type) {
            10 -> {
                // obj must be an ArrayList<HomeItemBean> for types 10 and 11, or the cast throws.
                val list = message.obj as ArrayList<HomeItemBean>
                list.forEach {
                    it.type = 4
                }
                // A first page replaces the data, so a refresh never stacks on old items.
                mAdapter.setNewData(list)
                mAdapter.loadMoreComplete()
                // A page with fewer than 10 items counts as the last one. For example, 7 items
                // ends paging, but exactly 10 allows one more request.
                if (list.size < 10) {
                    mAdapter.loadMoreEnd()
                }
                // This view shows only while the adapter holds no items.
                mAdapter.emptyView = EmptyViewFactory.createEmptyView("暂无任何活动~")
            }

            11 -> {
                val list = message.obj as ArrayList<HomeItemBean>
                list.forEach {
                    it.type = 4
                }
                // Later pages are appended after the existing items.
                mAdapter.addData(list)
                mAdapter.loadMoreComplete()
                if (list.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
        }
    }
}
