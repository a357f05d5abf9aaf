/*
 * Shows a paged, refreshable list of HomeItemBean items for the two ids passed in the fragment
 * arguments. lazyLoadData reads the ids, creates the presenter and asks for the first load.
 * initEventAndData wires pull-to-refresh, load-more and item clicks to that same presenter.
 * Results come back through updateView: type 1 replaces the list, type 2 appends to it. An
 * event-bus message tagged update_act_data reloads the list once the ids are set and the view
 * exists.
 */
package com.elsanex.toyo.function.event.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.home.adapter.HomeItemAdapter
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.utils.EmptyViewFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import com.umeng.pro.ClickConsumer
import com.umeng.pro.EventPresenter
import io.reactivex.Observable
import kotlinx.android.synthetic.main.common_fragment_single_list_layout.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import org.simple.eventbus.Subscriber
import java.util.concurrent.TimeUnit

/**
 * describe: 活动
 *
 */
class EventFragment : BaseFragment<EventPresenter>() {

    private lateinit var mAdapter: HomeItemAdapter
    private lateinit var threeId: String
    private lateinit var secId: String
    companion object {

        @JvmStatic
        fun create(secId: String,threeId: String): EventFragment {

            val fragment = EventFragment()
            val args = Bundle()
            args.putString("secId", secId)
            args.putString("threeId", threeId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initEventAndData() {

        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary,
                SwipeRefreshLayout.OnRefreshListener {
                    // Because the call uses ?., secId and threeId are only read once lazyLoadData
                    // has created the presenter, so an early refresh does nothing instead of
                    // touching the unset lateinit ids.
                    mPresenter?.loadData(secId,threeId,true)
                    // The spinner is cleared after 1200 ms whether or not data has arrived;
                    // updateView also clears it when a message comes in.
                    Observable.timer(1200, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    ClickConsumer<Long> {
                                        swipeRefreshLayout?.isRefreshing = false
                                    }
                            )
                })


        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))

        mAdapter = HomeItemAdapter(ArrayList())
        rvList.adapter = mAdapter
        mAdapter.run {
            openLoadAnimation()
            setPreLoadNumber(1)
            // Passes false, unlike the refresh and initial-load calls, which pass true.
            setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { mPresenter?.loadData(secId,threeId,false) }, rvList)

            setOnItemClickListener { _, _, position ->
                if (UserManager.getInstance().accountVerify(rxContext) && !UserManager.getInstance().isSetPersonInfo(rxContext)) {
                    mAdapter.getItem(position)?.let { mPresenter?.clickItem(it) }
                }
            }
        }
        // This loading text stays until the first type 1 result swaps in a different empty view.
        mAdapter.setEmptyView(EmptyViewFactory.create("加载中，请稍候..."))
    }

    override fun lazyLoadData() {
        threeId = arguments?.getString("threeId")!!
        secId = arguments?.getString("secId")!!
        swipeRefreshLayout?.isRefreshing = true
        // The presenter is created only here, so it is null until the lazy load runs.
        mPresenter = EventPresenter(this)
        mPresenter?.loadData(secId,threeId,true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.common_fragment_single_list_layout, container, false)
    }

    @Subscriber(tag = "update_act_data")
    fun updateData(msg:String){
        // Skips the reload before lazyLoadData has set the ids or after the view is gone; the
        // message text is not used.
        if (!::secId.isInitialized || view == null) return
        swipeRefreshLayout.isRefreshing = true
        mPresenter?.loadData(secId,threeId,true)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // The spinner is stopped for every message type, including ones not handled below.
        swipeRefreshLayout?.isRefreshing = false
        when (message.type) {
            1 -> //设置数据
            {
                val list = message.obj as ArrayList<HomeItemBean>
                list.forEach {
                    // Every item is set to type 4 before display, both when the list is replaced
                    // and when a page is appended.
                    it.type = 4
                }
                mAdapter.run {
                    setNewData(list)
                    loadMoreComplete()
                    // A page shorter than 10 ends paging: for example, 7 items call loadMoreEnd,
                    // while exactly 10 keeps load-more active.
                    if (list.size < 10) {
                        loadMoreEnd()
                    }
                }
                // Set after the first result, so an empty result shows the no-activity text
                // instead of the loading text.
                mAdapter.setEmptyView(EmptyViewFactory.create("暂无任何活动~"))
            }
            2 -> {
                val list = message.obj as ArrayList<HomeItemBean>
                list.forEach {
                    it.type = 4
                }
                mAdapter.run {
                    // Appends the page to the current items; case 2 leaves the empty view
                    // unchanged.
                    addData(list)
                    loadMoreComplete()
                    if (list.size < 10) {
                        loadMoreEnd()
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
