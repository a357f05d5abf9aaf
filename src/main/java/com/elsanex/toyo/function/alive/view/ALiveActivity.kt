/*
 * Shows a paged list of live entries for one menu id taken from the launching intent. onCreate
 * runs initView before initData, because initView reads menuId and builds liveAdapter, which the
 * first load and updateView rely on. Every load goes through LivePresenter, and results come back
 * through updateView. There, type 1 replaces the list and type 2 appends a page. Tapping an entry
 * either asks the presenter for room info or opens VideoPlayActivity.
 */
package com.elsanex.toyo.function.alive.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.alive.adapter.LiveAdapter
import com.elsanex.toyo.function.alive.bean.LiveBean
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import com.umeng.pro.LivePresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_alive.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import java.util.concurrent.TimeUnit

/**
 * 作用：直播页面
 */
class ALiveActivity : BaseSwipeBackActivity<LivePresenter>() {

    /**
     * Built in initView; updateView and the item-click handler both use it.
     */
    private lateinit var liveAdapter : LiveAdapter

    /**
     * Read from the extra_live_menu_id extra and passed to every loadLiveList call.
     */
    private lateinit var menuId : String

    override fun initData() {
        // Created after initView has registered its listeners; those listeners call the presenter
        // with ?., so a refresh or load-more fired before this line does nothing.
        mPresenter = LivePresenter(this)
        // The spinner is shown for the first load, and updateView clears it when a result arrives.
        swipe_refresh_layout.isRefreshing = true
        // true is passed for a full reload; load-more passes false.
        mPresenter?.loadLiveList(menuId,true)

    }

    override fun initView() {
        RxView.clicks(findViewById<View>(R.id.iv_left_back))
                .subscribe(object : Consumer<Any?>{
                    override fun accept(o: Any?) {
                        onBackPressed()
                    }
                })
        val title = findViewById<TextView>(me.valmetor.base.R.id.toolbar_title)
        title.text = intent.getStringExtra("extra_live_title")
        menuId = intent.getStringExtra("extra_live_menu_id")
        ArmsUtils.setSwipeRefresh(swipe_refresh_layout, R.color.colorPrimary,  object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                mPresenter?.loadLiveList(menuId,true)
                // The spinner is also hidden after a fixed 1.5 s timer on the main thread, whether
                // or not a result has arrived; updateView may hide it sooner.
                Observable.timer(1500L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Consumer<Long?>{
                            override fun accept(l: Long?) {
                                swipe_refresh_layout.isRefreshing = false
                            }
                        })
            }
        })
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        liveAdapter = LiveAdapter(ArrayList())
        liveAdapter.openLoadAnimation()
        liveAdapter.setPreLoadNumber(1)
        liveAdapter.setOnLoadMoreListener( object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // false requests the next page, which updateView appends as type 2.
                mPresenter?.loadLiveList(menuId,false)
            }
        },rvList)
        rvList.adapter = liveAdapter
        liveAdapter.setOnItemClickListener { _, _, position ->
            liveAdapter.getItem(position)?.let {
                // Entries with type "1" are resolved through the presenter by vid. Any other type,
                // null included, opens the player with backUrl, title and poster.
                if ("1" == it.type){
                    mPresenter?.getRoomInfo(it.vid)
                }else{
                    val intent = Intent(rxContext, VideoPlayActivity::class.java)
                    intent.putExtra("extra_video_url", it.backUrl)
                    intent.putExtra("extra_video_title", it.title)
                    intent.putExtra("extra_video_image", it.poster)
                    startActivity(intent)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alive)
        // initView must run first, because initData reads menuId, which initView sets.
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Every message clears the refresh spinner, whatever its type.
        swipe_refresh_layout.isRefreshing = false
        when(message.type){
            //下拉刷新
            1 ->{
                (message.obj as LiveBean).ret?.let {
                    liveAdapter.setNewData(it)
                    liveAdapter.loadMoreComplete()
                    // A page shorter than 10 entries is treated as the last. For example, 7
                    // entries stops further load-more, while exactly 10 keeps it open until a
                    // later shorter page arrives.
                    if (it.size < 10) liveAdapter.loadMoreEnd()
                }
            }
            2 ->{
                (message.obj as LiveBean).ret?.let {
                    // New entries are added after the existing ones, and the same under-10 rule
                    // decides whether more can load.
                    liveAdapter.addData(it)
                    liveAdapter.loadMoreComplete()
                    if (it.size < 10) liveAdapter.loadMoreEnd()
                }
            }
        }
    }
}
