/*
 * Shows a paged list of exposure entries loaded through ExposurePresenter, with pull-to-refresh,
 * load-more paging and image previews. Refresh and load-more both set pageIndex and request that
 * page. The reply arrives in updateView, where a message of type 1 replaces the list and type 2
 * appends to it. Tapping the status view of an entry whose notice_status is 2 opens a
 * MatchTypeDialog, and previews come in through the event-bus tag showImage.
 */
package com.elsanex.toyo.function.main.main.view

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.adapter.ExposureAdapter
import com.elsanex.toyo.function.main.main.bean.ExposureList
import com.elsanex.toyo.function.main.main.presenter.ExposurePresenter
import com.elsanex.toyo.function.tubufriend.view.MatchTypeDialog as MatchTypeDialogHelper
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.utils.ImageWatcherUtils
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import org.simple.eventbus.Subscriber
import unnamed.ShowImageEvent

class MyExposureListActivity : BaseActivity<ExposurePresenter>() {

  private lateinit var adapter: ExposureAdapter
  private lateinit var imageWatcherUtils: ImageWatcherUtils
  /**
   * Page number of the next request. It starts at 1, is reset to 1 by refresh and is raised before
   * each load-more request.
   */
  private var pageIndex = 1

  init {
    mPresenter = ExposurePresenter(this)
  }

  private fun onBackClick(view: View) {
    onBackPressed()
  }

  private fun reloadFirstPage() {
    pageIndex = 1
    mPresenter?.loadExposureList(pageIndex)
  }

  private fun loadNextPage() {
    // The increment comes before the request, so the first load-more after page 1 asks for page 2.
    pageIndex++
    mPresenter?.loadExposureList(pageIndex)
  }

  private fun onStatusClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
    // Reads the item from this activity's adapter field rather than the adapter parameter, and
    // returns when the position has no item.
    val item = this.adapter.getItem(i) ?: return
    if (view.id == R.id.tvStatus && item.notice_status == 2) {
      val dialog = MatchTypeDialogHelper.newInstance(88, item.comment_id)
      dialog.show(supportFragmentManager, "MatchTypeDialog")
    }
  }

  override fun initData() {
    mPresenter?.loadExposureList(pageIndex)
  }

  override fun initView() {
    findViewById<FrameLayout>(R.id.toolbar_back).setOnClickListener {
      onBackClick(it)
    }
    findViewById<TextView>(R.id.toolbar_title).text = "我的动态曝光"

    ArmsUtils.setSwipeRefresh(findViewById(R.id.exposureRefresh), R.color.colorPrimary) {
      reloadFirstPage()
    }
    ArmsUtils.configRecycleView(findViewById(R.id.exposureList), LinearLayoutManager(rxContext))

    adapter = ExposureAdapter()
    adapter.openLoadAnimation()
    adapter.setOnLoadMoreListener({ loadNextPage() }, findViewById(R.id.exposureList))
    findViewById<RecyclerView>(R.id.exposureList).adapter = adapter
    adapter.setOnItemChildClickListener { adapter1, view, position ->
      onStatusClick(adapter1, view, position)
    }
    adapter.emptyView = EmptyViewFactory.create("加载中，请稍候...")

    imageWatcherUtils = ImageWatcherUtils(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The layout must be set before initView, whose findViewById calls need it. initView must run
    // before initData so that the lateinit adapter exists when a reply reaches updateView.
    setContentView(R.layout.activity_my_exposure_list)
    initView()
    initData()
  }

  @Subscriber(tag = "showImage")
  fun showImage(event: ShowImageEvent) {
    imageWatcherUtils.previewImages(event.imageUrls, event.position, event.imageViews)
  }

  override fun updateView(message: BaseMessage<*>) {
    super.updateView(message)
    findViewById<SwipeRefreshLayout>(R.id.exposureRefresh)?.isRefreshing = false
    // Replaces the loading placeholder so that an empty result shows the no-data message.
    adapter.emptyView = EmptyViewFactory.create("暂无数据")
    when (message.type) {
      1 -> {
        val data = message.obj as MutableList<ExposureList>
        adapter.setNewData(data)
        // A page of fewer than 10 items marks the end. For example, 7 items calls loadMoreEnd and
        // stops paging, while 10 items calls loadMoreComplete so that scrolling can request the
        // next page.
        if (data.size < 10) {
          adapter.loadMoreEnd()
        } else {
          adapter.loadMoreComplete()
        }
      }
      2 -> {
        val data = message.obj as MutableList<ExposureList>
        adapter.addData(data)
        if (data.size < 10) {
          adapter.loadMoreEnd()
        } else {
          adapter.loadMoreComplete()
        }
      }
    }
  }
}
