/*
 * Lists one circle's button menus in pages, with pull-to-refresh and load-more, and routes a
 * tapped menu to a screen chosen by its type. The circle id, title and illustrating text arrive as
 * intent extras set by start. page is shared state: refresh resets it to 1, load-more increments
 * it, updateView reads it to decide between replacing and appending, and a failure rolls it back.
 * Each request goes through ExposurePresenter.loadMenus, and its answer arrives as a BaseMessage
 * of type 1 carrying the list.
 */
package com.elsanex.toyo.function.main.main.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.function.main.main.bean.ButtonMenu
import com.elsanex.toyo.function.main.main.presenter.ExposurePresenter
import com.elsanex.toyo.function.main.main.view.circle.CircleListActivity
import com.elsanex.toyo.function.main.main.view.circle.CircleParkDetailActivity
import com.elsanex.toyo.function.main.squre.view.SquareActivity
import com.elsanex.toyo.function.old.cp.view.IntelligentMatchActivity
import com.elsanex.toyo.function.old.tuodan.view.MapActivity
import com.elsanex.toyo.function.personalcircle.activity.PersonalCircleActivity
import com.elsanex.toyo.function.tuqu.view.VideoListActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseViewBindActivity
import unnamed.ActivityMoreMenuBinding

class MoreMenuActivity : BaseViewBindActivity<ExposurePresenter, ActivityMoreMenuBinding>() {

    private val adapter: MoreMenuAdapter by lazy { MoreMenuAdapter() }
    /**
     * Read lazily from the intent on first use. It is null when the extra is missing and is passed
     * on as-is to loadMenus and to most menu screens.
     */
    private val cid: String? by lazy { intent.getStringExtra("cid") }
    private val illustrating: String? by lazy { intent.getStringExtra("illustrating") }
    /**
     * The one-based page last requested, changed by refresh, load-more and the failure rollback.
     */
    private var page = 1

    companion object Launcher {

        /**
         * title, cid and illustrating may each be null; a null title falls back to a default
         * heading in initView.
         */
        fun start(context: Context, cid: String?, title: String?, illustrating: String?) {
            val intent = Intent(context, MoreMenuActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("cid", cid)
            intent.putExtra("illustrating", illustrating)
            context.startActivity(intent)
        }
    }

    init {
        mPresenter = ExposurePresenter(this)
    }

    override fun initViewBinding(): ActivityMoreMenuBinding {
        return ActivityMoreMenuBinding.inflate(layoutInflater)
    }

    override fun initData() {
        mPresenter?.loadMenus(cid, page)
    }

    override fun initView() {
        viewBinding.titleBar.titleText.text = intent.getStringExtra("title") ?: "更多"
        viewBinding.titleBar.backButton.setOnClickListener {
            finish()
        }

        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        viewBinding.recyclerView.adapter = adapter

        // Refresh restarts at page 1 so that updateView replaces the list instead of appending to
        // it.
        viewBinding.swipeRefresh.setOnRefreshListener {
            page = 1
            mPresenter?.loadMenus(cid, page)
        }

        // Shown while the adapter holds no items, including before the first page arrives.
        adapter.emptyView = EmptyViewFactory.create("加载中")

        adapter.setOnItemClickListener { _, _, position ->
            val menu = adapter.data[position]
            if (menu != null) {
                // menu.type picks the destination, and any unknown type does nothing.
                when (menu.type) {
                    "ouyu" -> { // 偶遇
                        SquareActivity.start(this, menu.name, cid)
                    }

                    "park" -> {// 公园
                        CircleListActivity.start(
                            this,
                            "park",
                            menu.name,
                            cid,
                            menu.countyControl ?: 0
                        )
                    }

                    "locus" -> {// 足迹
                        // locus needs a non-null cid, and without one the tap does nothing. Inside
                        // run, this is the cid string, so the activity is named as
                        // this@MoreMenuActivity.
                        cid?.run {
                            HikingActivity.start(this@MoreMenuActivity, "locus", menu.name, this)
                        }
                    }

                    "circle_event" -> {// 活动
                        // Unlike locus, cid is passed here even when it is null.
                        HikingActivity.start(this, "circle_event", menu.name, cid)
                    }

                    "lovers_road" -> { // 情侣路
                        // A null or empty parkId shows a toast and returns instead of opening the
                        // park detail.
                        if (menu.parkId.isNullOrEmpty()) {
                            ToastUtils.show("该圈子暂未上传情侣路")
                            return@setOnItemClickListener
                        }
                        CircleParkDetailActivity.start(this, menu.parkId, menu.name, true)
                    }

                    "user_circle" -> {// 私圈
                        PersonalCircleActivity.start(this, menu.name, cid, illustrating)
                    }

                    "near" -> {// 附近
                        startActivity(Intent(this, MapActivity::class.java))
                    }

                    "recommend" -> { // 推荐
                        val intent = Intent(this, IntelligentMatchActivity::class.java)
                        intent.putExtra("extra_title", menu.name)
                        startActivity(intent)
                    }

                    "video" -> { // 视频
                        // As with locus, the video list opens only when cid is non-null.
                        cid?.let {
                            val intent = Intent(this, VideoListActivity::class.java)
                            intent.putExtra("cid", it)
                            intent.putExtra("title", menu.name)
                            intent.putExtra("menuId", menu.menuId)
                            startActivity(intent)
                        }
                    }

                    else -> {}
                }
            }
        }

        // Each load-more increments page before requesting it, so updateView must undo the
        // increment if the request fails.
        adapter.setOnLoadMoreListener({
            page++
            mPresenter?.loadMenus(cid, page)
        }, viewBinding.recyclerView)

        adapter.openLoadAnimation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)

        // Any reply stops the refresh spinner, whether or not it carries data.
        viewBinding.swipeRefresh.isRefreshing = false

        when (message.type) {
            1 -> {
                val list = message.obj as List<ButtonMenu>
                // Page 1, whether from the first load or a refresh, replaces the data, and later
                // pages append. For example, after two load-mores page is 3 and the new items are
                // appended.
                if (page == 1) {
                    adapter.setNewData(list)
                } else {
                    adapter.addData(list)
                }

                // A page with fewer than 10 items is treated as the last one: 7 items ends
                // load-more, while 10 leaves it open.
                if (list.size < 10) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
            }

            else -> {
                // After a failed load-more, page steps back so the next attempt requests the same
                // page again. A failed first page leaves page at 1 and does not touch load-more.
                if (page > 1) {
                    page--
                    adapter.loadMoreFail()
                }
            }
        }
    }
}
