/*
 * Shows a paged, pull-to-refresh list of promotion posts. Each row can be shared, can open a
 * dialog when its notice_status is 2, and can be removed by an event-bus post. initView builds the
 * adapter and the image viewer, and initData requests page 1. In updateView, type 1 replaces the
 * list and type 2 appends to it, so the page counter only chooses which page is asked for. The
 * lateinit adapter and imageWatcher are set in initView, and the event handlers read them, so
 * those handlers must not run before initView.
 */
package com.elsanex.toyo.function.personalcircle.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.more.promotion.adapter.PromotionDynamicAdapter
import com.elsanex.toyo.function.main.more.promotion.bean.PromotionDynamic
import com.elsanex.toyo.function.personalcircle.PersonalCirclePresenter
import com.elsanex.toyo.function.tubufriend.view.MatchTypeDialog as MatchTypeDialogHelper
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.utils.ImageWatcherUtils
import com.elsanex.toyo.utils.ShareHelper

import kotlinx.android.synthetic.main.activity_promotion_dynamic.*

import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils

import org.simple.eventbus.Subscriber

import com.umeng.pro.PostPresenter as PromotionDynamicShareListener
import com.umeng.pro.ShowPicEvent as ShowImageEvent

/**
 * @description: 推广动态
 */
class PersonalCirclePromotionDynamicActivity : BaseSwipeBackActivity<PersonalCirclePresenter>() {

    init {
        mPresenter = PersonalCirclePresenter(this)
    }

    /**
     * This holds the page for the next request only. Refresh resets it to 1 and load-more raises
     * it by one.
     */
    private var page: Int = 1
    private lateinit var adapter: PromotionDynamicAdapter
    private lateinit var imageWatcher: com.elsanex.toyo.utils.ImageWatcherUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promotion_dynamic)
        initView()
        initData()
    }

    override fun initView() {
        toolbar_back.setOnClickListener{
            onBackPressed()
        }

        toolbar_title.text = "自助推广动态"
        // Unlike the circle promotion list, no timer stops this indicator; it stops only when
        // updateView runs.
        ArmsUtils.setSwipeRefresh(refresh, R.color.colorPrimary) {
            page = 1
            mPresenter?.getPromotionDynamicList(page)
        }
        ArmsUtils.configRecycleView(promotionRecyclerview, LinearLayoutManager(rxContext))
        adapter = PromotionDynamicAdapter()
        adapter.openLoadAnimation()
        adapter.setOnLoadMoreListener({
            page++
            mPresenter?.getPromotionDynamicList(page)
        }, promotionRecyclerview)
        promotionRecyclerview.adapter = adapter
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as? PromotionDynamic
            data?.let {
                when (view.id) {
                    R.id.ivMore -> {
                        // The row's own share fields are passed. The listener gets the row's tid,
                        // and the last flag is true only for multimedia_type 2.
                        ShareHelper.share(
                            this, it.share_url, it.share_img, it.share_title, it.share_content, it.subject,
                            PromotionDynamicShareListener(this, it.tid), true, it.multimedia_type == 2)
                    }
                    R.id.tvStatus -> {
                        // As in the circle promotion list, only notice_status 2 opens the dialog,
                        // here with the post's tid.
                        if (it.notice_status == 2) {
                            MatchTypeDialogHelper.newInstance(99, it.tid)
                                .show(supportFragmentManager, "MatchTypeDialog")
                        }
                    }
                    else -> {}
                }
            }
        }
        // The loading text stays until the first response, when updateView swaps in the no-data
        // view. That view is shown only if the list is empty.
        adapter.setEmptyView(EmptyViewFactory.create("加载中，请稍候..."))
        imageWatcher = ImageWatcherUtils(this)
    }

    override fun initData() {
        mPresenter?.getPromotionDynamicList(page)
    }

    @Subscriber(tag = "promotion_moment_delete")
    fun deletePromotionDynamicUpdate(id: String) {
        // Removes the first row whose tid matches. The return leaves the whole handler, so
        // iteration stops right after the list changes. If no row matches, nothing changes.
        adapter.data.forEachIndexed { index, data -> if (data.tid == id) {
            adapter.remove(index)
            return
        } }
    }

    @Subscriber(tag = "showImage")
    fun showImage(data: ShowImageEvent) {
        imageWatcher.show(data.imageView,data.imageList,data.index)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Each response stops the indicator. The safe call skips this when the view lookup yields
        // null.
        refresh?.setRefreshing(false)
        adapter.setEmptyView(EmptyViewFactory.create("暂无数据"))
        when (message.type) {
            1 -> {
                val data = message.obj as MutableList<PromotionDynamic>
                adapter.setNewData(data)
                // Fewer than 10 items, including 0, ends load-more. A full page of 10 allows the
                // next request.
                if (data.size < 10) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
            }
            2 -> {
                val data = message.obj as MutableList<PromotionDynamic>
                adapter.addData(data)
                if (data.size < 10) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
            }
            else -> {
            }
        }

    }

}
