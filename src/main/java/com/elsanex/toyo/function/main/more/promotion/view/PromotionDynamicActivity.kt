/*
 * Shows a paged list of promotion dynamics. Pull-to-refresh and load-more both ask
 * PromotionPresenter for a page by pageIndex. The presenter answers through updateView: type 1
 * replaces the data and type 2 appends it. A page under 10 items ends paging. Item-child taps open
 * sharing or a MatchTypeDialog. The @Subscriber methods show the image viewer for "showImage"
 * events and drop a row when "promotion_moment_delete" arrives with its tid.
 */
package com.elsanex.toyo.function.main.more.promotion.view

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.more.promotion.adapter.PromotionDynamicAdapter
import com.elsanex.toyo.function.main.more.promotion.bean.PromotionDynamic
import com.elsanex.toyo.function.tubufriend.view.MatchTypeDialog
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.utils.ImageWatcherUtils
import com.elsanex.toyo.utils.ShareHelper
import com.umeng.pro.PostPresenter
import com.umeng.pro.PromotionPresenter
import com.umeng.pro.ShowPicEvent
import kotlinx.android.synthetic.main.activity_promotion_dynamic.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import org.simple.eventbus.Subscriber

class PromotionDynamicActivity : BaseSwipeBackActivity<PromotionPresenter>() {

    private lateinit var adapter: PromotionDynamicAdapter
    /**
     * This starts at 1. Refresh resets it to 1, and load-more increments it before each request.
     */
    private var pageIndex = 1
    private lateinit var imageWatcherUtils: ImageWatcherUtils

    init {
        // The presenter is created at construction, so it exists before onCreate calls initData.
        mPresenter = PromotionPresenter(this)
    }

    override fun initData() {
        mPresenter?.getPromotionDynamic(pageIndex)
    }

    override fun initView() {
        toolbar_back.setOnClickListener { onBackPressed() }
        toolbar_title.text = "自选推荐动态"

        ArmsUtils.setSwipeRefresh(refresh, R.color.colorPrimary, SwipeRefreshLayout.OnRefreshListener {
            pageIndex = 1
            mPresenter?.getPromotionDynamic(pageIndex)
        })

        ArmsUtils.configRecycleView(promotionRecyclerview, LinearLayoutManager(rxContext))
        adapter = PromotionDynamicAdapter()
        adapter.openLoadAnimation()
        // Load-more is bound to the RecyclerView and requests the next page.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            pageIndex++
            mPresenter?.getPromotionDynamic(pageIndex)
        }, promotionRecyclerview)
        promotionRecyclerview.adapter = adapter

        // Only ivMore and tvStatus are registered as child clicks by the adapter.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as PromotionDynamic?

            item?.also {
                when(view.id) {
                    R.id.ivMore -> {
                        // The final argument is true only for video dynamics (multimedia_type 2).
                        ShareHelper.share(
                                this@PromotionDynamicActivity,
                                item.share_url,
                                item.share_img,
                                item.share_title,
                                item.share_content,
                                item.subject,
                                PostPresenter(this@PromotionDynamicActivity, it.tid),
                                true,
                                it.multimedia_type == 2
                        )

                    }
                    R.id.tvStatus -> {
                        // Only status 2 has an action; other statuses ignore the tap.
                        if (it.notice_status == 2) {
                            val matchTypeDialog = MatchTypeDialog.newInstance(2, it.tid)
                            matchTypeDialog.show(supportFragmentManager, "MatchTypeDialog")
                        }
                    }
                }
            }
        }

        // This is a loading placeholder until the first reply; updateView replaces it with a
        // no-data view.
        adapter.emptyView = EmptyViewFactory.createEmptyView("加载中，请稍候...")

        imageWatcherUtils = ImageWatcherUtils(this)
    }

    /**
     * setContentView must run before initView so the synthetic views exist. initView must run
     * before initData so the adapter is set before any reply arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promotion_dynamic)
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // refresh is read null-safely; the spinner stops for any message type, even ones the when
        // below ignores.
        refresh?.isRefreshing = false
        adapter.emptyView = EmptyViewFactory.createEmptyView("暂无数据")
        when(message.type) {
            1 -> {
                //refresh
                val data = message.obj as MutableList<PromotionDynamic>
                adapter.setNewData(data)
                // A short page is taken as the last one. For example, 7 items calls loadMoreEnd.
                // Exactly 10 keeps paging open, and a following empty page then ends it.
                if (data.size < 10) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
            }
            2 -> {
                //load more
                val data = message.obj as MutableList<PromotionDynamic>
                adapter.addData(data)
                if (data.size < 10) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
            }
        }
    }

    /**
     * 展示大图的通知
     */
    @Subscriber(tag = "showImage")
    fun showImage(event: ShowPicEvent) {
        // Opens the viewer over the tapped view at the chosen index.
        imageWatcherUtils.show(event.imageView, event.imageList, event.index)
    }

    @Subscriber(tag = "promotion_moment_delete")
    fun deletePromotionDynamicUpdate(id: String) {
        // Only the first row with a matching tid is removed. The return leaves the whole function,
        // so iteration stops right after the list changes.
        adapter.data.forEachIndexed { index, promotionDynamic ->
            if (promotionDynamic.tid == id) {
                adapter.remove(index)
                return
            }
        }
    }
}
