/*
 * Shows a pull-to-refresh, paged list of TopicBean.MsgBean items for the id given to newInstance,
 * and opens TopicInfoActivity when an item is tapped. Refresh and the lazy first load call the
 * presenter with true, while the adapter's load-more callback calls it with false. Replies arrive
 * in updateView, where type 1 replaces the list and type 2 appends to it. lazyLoadData and
 * updateView rely on gId and mAdapter having been set in initEventAndData first.
 */
package com.elsanex.toyo.function.club.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.umeng.pro.ClubPresenter
import com.elsanex.toyo.function.topic.adapter.TopicAdapter
import com.elsanex.toyo.function.topic.bean.TopicBean
import com.elsanex.toyo.function.topic.view.TopicInfoActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_member.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.json.GsonKit

// 圈子-话题

 class TopicFragment : BaseFragment<ClubPresenter>() {

    private lateinit var gId: String
    private lateinit var mAdapter: TopicAdapter
    init {
        mPresenter = ClubPresenter(this)
    }

    override fun initEventAndData() {
        // The !! throws if the arguments are missing or hold no string under this key, so the
        // fragment must be built through newInstance.
        gId = arguments?.getString("")!!
        ArmsUtils.setSwipeRefresh(swipe_refresh_layout, R.color.colorPrimary, object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                mPresenter?.initTopicFragment(gId,true)
                // The spinner is cleared after 1.5 seconds whether or not the request has
                // finished; updateView also clears it when a reply arrives.
                Observable.timer(1500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Consumer<Long> {
                            @Throws(Exception::class)
                            override fun accept(aLong: Long?) {
                                swipe_refresh_layout?.isRefreshing = false
                            }
                        })

            }
        })
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        mAdapter = TopicAdapter(arrayListOf())
        rvList.adapter = mAdapter
        mAdapter.openLoadAnimation()
        // Asks for the next page once the list scrolls within one item of its end.
        mAdapter.setPreLoadNumber(1)
        // Passes false, unlike the true used by refresh and the first load.
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            mPresenter?.initTopicFragment(gId,false)
        }, rvList)
        mAdapter.setOnItemClickListener { adapter, view, i ->
            val item: TopicBean.MsgBean? = mAdapter.getItem(i)
            if (item != null) {
                    val intent = Intent(rxContext, TopicInfoActivity::class.java)
                    intent.putExtra("extra_counseling_info_title", item.title)
                    // The whole item goes to the detail screen as JSON, with its title also passed
                    // as a separate extra.
                    intent.putExtra("extra_counseling_info", GsonKit.objectToJson(item))
                    startActivity(intent)
            }
        }
        mAdapter.setEmptyView(EmptyViewFactory.getEmptyView(""))
    }

    override fun lazyLoadData() {
        swipe_refresh_layout?.isRefreshing = true//自动加载动画
        mPresenter?.initTopicFragment(gId,true)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_member, container, false)
    }
    /**
     * 绑定消息
     */
    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Every message stops the spinner, including types other than 1 and 2, which are otherwise
        // ignored.
        swipe_refresh_layout?.isRefreshing = false
        mAdapter.setEmptyView(EmptyViewFactory.getEmptyView(""))
        when (message.type) {
            1 -> {
                val data: TopicBean = message.obj as TopicBean
                mAdapter.setNewData(data.ret)
                // A page with fewer than 10 items is treated as the last one. For example, 7 items
                // end load-more, while exactly 10 keep it open, so one more request follows.
                if (data.ret.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
            2 -> {
                val data: TopicBean = message.obj as TopicBean
                mAdapter.addData(data.ret)
                // Clears the loading state before the short-page check may end loading altogether.
                mAdapter.loadMoreComplete()
                if (data.ret.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
        }
    }

    companion object {

        fun newInstance(id: String): TopicFragment {
            val fragment = TopicFragment()
            val bundle = Bundle()
            // Uses the same key that initEventAndData reads back.
            bundle.putString("", id)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
