/*
 * Shows a paged list of clubs for one menu id taken from the intent. ClubPresenter.initAllData
 * loads the data, and the presenter replies through updateView: type 1 replaces the list and type
 * 2 appends a page. Swipe-to-refresh and load-more both call initAllData, with isRefresh true and
 * false. A toolbar button opens IntroduceActivity with the intent's URL after an account check.
 * Item taps pass the club and that same URL to the presenter.
 */
package com.elsanex.toyo.function.club.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.club.adapter.ClubAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import com.umeng.pro.ClickConsumer
import com.umeng.pro.ClubBeanInfo
import com.umeng.pro.ClubPresenter
import io.reactivex.Observable
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_all_club.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils

@Deprecated("取消俱乐部",ReplaceWith("约吧", "clubInfoActivity"))
class AllClubActivity : BaseSwipeBackActivity<ClubPresenter>() {
    private lateinit var clubAdapter: ClubAdapter
    private lateinit var menuId: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_all_club)
        // initView must run first because it assigns the lateinit menuId that initData reads. In
        // the other order, initData would throw an UninitializedPropertyAccessException.
        initView()
        initData()
    }

    override fun initData() {
        mPresenter = ClubPresenter(this)
        // The first load is not started by a swipe, so the spinner is turned on by hand here;
        // updateView turns it off.
        swipe_refresh_layout.isRefreshing = true
        mPresenter?.initAllData(menuId, isRefresh = true)
    }

    override fun initView() {
        // toolbar back view
        RxView.clicks(findViewById<View>(R.id.toolbar_back))
            .subscribe(ClickConsumer{
                onBackPressed()
            })
        val title = findViewById<TextView>(me.valmetor.base.R.id.toolbar_title)
        title.text = intent.getStringExtra("extra_title")
        // A missing extra becomes an empty string, so menuId is always assigned.
        menuId = intent.getStringExtra("extra_event_menu_id") ?: ""

        // toolbar right text view
        val rightView = findViewById<TextView>(R.id.toolbar_right_tv)
        rightView.visibility = View.VISIBLE
        rightView.text= "说明"

        val url = intent.getStringExtra("extra_event_url")
        RxView.clicks(rightView)
            .subscribe(ClickConsumer{
                // IntroduceActivity opens only when accountVerify returns true.
                if (UserManager.getInstance().accountVerify(rxContext)) {
                    val intent = Intent(rxContext, IntroduceActivity::class.java)
                    intent.putExtra("extra_event_url", url)
                    startActivity(intent)
                }
            })

        ArmsUtils.setSwipeRefresh(
            swipe_refresh_layout, R.color.colorPrimary,
            SwipeRefreshLayout.OnRefreshListener{
                mPresenter?.initAllData(menuId, isRefresh = true)
                // The spinner is cleared after 1500 ms whether or not a response has arrived.
                // updateView clears it sooner if data comes first.
                Observable
                    .timer(1500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ClickConsumer{
                        swipe_refresh_layout?.isRefreshing = false
                    })
            })


        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        clubAdapter = ClubAdapter(arrayListOf())
        clubAdapter.openLoadAnimation()
        // Load-more fires early, when the list gets within one item of its end.
        clubAdapter.setPreLoadNumber(1)

        clubAdapter.setOnLoadMoreListener(
            {

            // A non-refresh request, so the presenter's answer comes back as type 2 and is
            // appended.
            mPresenter?.initAllData(menuId, isRefresh = false)
        }, rvList)

        rvList.adapter = clubAdapter
        clubAdapter.setOnItemClickListener { _, _, position ->
            val item = clubAdapter.getItem(position)
            // getItem gives null for a position outside the data, so such taps are ignored.
            if (item != null) {
                mPresenter?.startToClubInfo(item, url)
            }
        }
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // The spinner is cleared for every message type, including types that change nothing else.
        swipe_refresh_layout?.isRefreshing = false
        when (message.type) {
            1 -> {
                val arrayList = message.obj as ArrayList<ClubBeanInfo.ClubBean>
                clubAdapter.setNewData(arrayList)
                clubAdapter.loadMoreComplete()
                // A page with fewer than 10 items counts as the last one. With 7 items,
                // loadMoreEnd stops further loading. With exactly 10, load-more stays on, so a
                // final full page costs one more request that returns fewer.
                if (arrayList.size < 10)
                    clubAdapter.loadMoreEnd()
            }
            2 -> {
                val arrayList = message.obj as ArrayList<ClubBeanInfo.ClubBean>
                clubAdapter.addData(arrayList)
                clubAdapter.loadMoreComplete()
                if (arrayList.size < 10)
                    clubAdapter.loadMoreEnd()
            }
        }
    }
}
