/*
 * Shows a list of orders that can be pulled to refresh and loads more entries on scroll. onCreate
 * runs initView first, which builds the list, adapter and listeners. It then runs initData, which
 * creates the presenter and requests the first page. The presenter answers through updateView:
 * message type 1 replaces the list, type 2 appends a page.
 */
package com.elsanex.toyo.function.professor.view

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elsanex.toyo.R
import com.elsanex.toyo.function.professor.adapter.OrderListAdapter
import com.elsanex.toyo.function.professor.bean.OrderDetails
import com.elsanex.toyo.function.professor.presenter.OrderPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_order_list.*
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import java.util.concurrent.TimeUnit

class OrderListActivity : BaseActivity<OrderPresenter>() {

  /**
   * Created in initView; updateView relies on it, so no result may arrive before initView has run.
   */
  private lateinit var mAdapter: OrderListAdapter

  override fun initData() {
      mPresenter = OrderPresenter(this)
      swipe_refresh_layout.isRefreshing = true
      // true asks for the first page afresh, and its result comes back as message type 1.
      mPresenter?.loadOrders(true)
  }

  override fun initView() {
    RxView.clicks(findViewById(R.id.tvBack))
        .subscribe(object : Consumer<Any>{
          override fun accept(t: Any) {
              onBackPressed()
          }
        })
      findViewById<TextView>(R.id.toolbar_title).text = "我的订单"

    ArmsUtils.configRecycleView(findViewById(R.id.rvList), LinearLayoutManager(rxContext))
      ArmsUtils.setSwipeRefresh(swipe_refresh_layout, R.color.colorPrimary,
              SwipeRefreshLayout.OnRefreshListener {
                  // Besides reloading, the timer hides the spinner after 1.5 s whether or not the
                  // presenter has answered; updateView also hides it when data arrives.
                  mPresenter?.loadOrders(true)
                  // 1.5 秒后结束刷新动画
                  Observable.timer(1500, TimeUnit.MILLISECONDS)
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(object : Consumer<Long> {
                              override fun accept(t: Long?) {
                                  swipe_refresh_layout.isRefreshing = false
                              }
                          })
              })

    mAdapter = OrderListAdapter(ArrayList())
    mAdapter.openLoadAnimation()
    mAdapter.setPreLoadNumber(1)
    // false asks for the next page, which arrives as message type 2 and is appended.
    mAdapter.setOnLoadMoreListener({ mPresenter?.loadOrders(false) }, rvList)
    rvList.adapter = mAdapter

    mAdapter.setOnItemClickListener({adapter, view, position ->
          mPresenter?.onOrderClick(mAdapter.getItem(position))
    })

  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_order_list)
    // initView must come before initData so the adapter exists before the presenter can call
    // updateView.
    initView()
    initData()
  }

  override fun updateView(message: BaseMessage<*>) {
    super.updateView(message)
    // Every message stops the spinner, including types this method does not handle.
    swipe_refresh_layout.isRefreshing = false
    // 1：刷新数据，2：加载更多
    when(message.type){
        1 ->{
          val data = message.obj as ArrayList<OrderDetails>
          mAdapter.setNewData(data)
          // A page shorter than 10 marks the end: a page of 7 stops load-more, while exactly 10
          // keeps it open until a later page returns fewer.
          if (data.size < 10){
              mAdapter.loadMoreEnd()
          }
        }
        2 ->{
          val data = message.obj as ArrayList<OrderDetails>
          mAdapter.addData(data)
          mAdapter.loadMoreComplete()
          if (data.size < 10){
            mAdapter.loadMoreEnd()
          }
        }
    }

  }
}
