/*
 * Shows a pull-to-refresh, pageable list of topic messages for the typeId passed through
 * newInstance. initView wires the adapter and its listeners, then initEventAndData creates the
 * MessagePresenter and requests the first page. Refresh, load-more, like and read-state actions go
 * to the presenter. Its results come back through updateView, keyed by message type: 1 replaces
 * the list, 2 appends a page and 3 patches one row's like data. Tapping a row, or any child view
 * other than like and share, opens TopicInfoActivity with the item as JSON.
 */
package com.elsanex.toyo.function.main.message.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.umeng.pro.MessagePresenter
import com.elsanex.toyo.function.topic.adapter.TopicAdapter
import com.elsanex.toyo.function.topic.bean.Data
import com.elsanex.toyo.function.topic.bean.TopicBean
import com.elsanex.toyo.function.topic.view.TopicInfoActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.utils.ShareHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.common_fragment_single_list_layout.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.json.GsonKit
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class TopicMsgFragment : BaseFragment<MessagePresenter>() {


    private var typeId: String? = null
    private lateinit var mAdapter: TopicAdapter
    private var mRootView: View? = null

    companion object {
        @JvmStatic
        fun newInstance(typeId: String): TopicMsgFragment {
            val fragment = TopicMsgFragment()
            val args = Bundle()
            // The key must match the one read back in initEventAndData.
            args.putString("typeId", typeId)
            fragment.arguments = args
            return fragment
        }
    }

    private fun initView() {
        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary, object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                mPresenter?.getMessages(true, typeId!!)
                // The spinner is cleared after 1200 ms whether or not the presenter has answered;
                // updateView also clears it when a result arrives.
                Observable.timer(1200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Long> {
                        override fun accept(aLong: Long) {
                            swipeRefreshLayout?.setRefreshing(false)
                        }
                    })
            }
        })


        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        mAdapter = TopicAdapter(ArrayList())
        rvList.adapter = mAdapter
        mAdapter.openLoadAnimation()
        // Load-more fires when one item remains before the end of the list.
        mAdapter.setPreLoadNumber(1)
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                mPresenter?.getMessages(false, typeId!!)
            }
        }, rvList)

        mAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val bean = mAdapter.getItem(position)
                // Status "0" triggers changState with the row's count view. The local flip to "1"
                // stops a second tap from repeating that call.
                if (bean?.message_status == "0") {
                    mPresenter?.changState(view.findViewById<View>(R.id.tv_message_number), bean.message_id)
                    bean.message_status = "1"
                }

                bean?.apply {
                    val toActivity = Intent(rxContext, TopicInfoActivity::class.java)
                    toActivity.putExtra("extra_counseling_info_title", bean.title)
                    // The whole bean is passed as JSON, with its title as a separate extra.
                    toActivity.putExtra("extra_counseling_info", GsonKit.objectToJson(bean))
                    startActivity(toActivity)
                }
            }
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = mAdapter.getItem(position)
            when (view.id) {
                R.id.tvLikeCount -> {
                    // The position travels with the request so the type 3 result can find the row
                    // to patch.
                    mPresenter?.likeIt(bean?.nid ?: "", true, position)
                }
                R.id.tvShare -> {
                    ShareHelper.share(rxContext, bean?.title, bean?.list_poster, bean?.url, null)
                }
                else -> {
                    // Any other child view behaves like a row tap, opening the detail screen but
                    // without the read-state update.
                    if (bean != null) {
                        val toActivity = Intent(rxContext, TopicInfoActivity::class.java)
                        toActivity.putExtra("extra_counseling_info_title", bean.title)
                        toActivity.putExtra("extra_counseling_info", GsonKit.objectToJson(bean))
                        startActivity(toActivity)
                    }
                }
            }

        }

        // An empty view is shown when the adapter holds no items.
        mAdapter.emptyView = EmptyViewFactory.create("")

    }

    override fun initEventAndData() {
        this.initView()
        // The presenter is created after initView. The listeners reach it through safe calls, so a
        // gesture before this line does nothing.
        mPresenter = MessagePresenter(this)
        arguments?.apply {
            typeId = getString("typeId")
            mPresenter?.getMessages(true, typeId!!)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        mRootView = inflater.inflate(R.layout.common_fragment_single_list_layout, container, false)
        return mRootView
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Every reply stops the refresh spinner, like results included.
        swipeRefreshLayout?.setRefreshing(false)
        when (message.type) {
            1//刷新话题
            -> {
                val beans = message.obj as MutableList<TopicBean.MsgBean>
                mAdapter.setNewData(beans)
                mAdapter.loadMoreComplete()
                // A first page shorter than 10 is taken as the whole list: with 7 items, load-more
                // is ended at once.
                if (beans.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
            2//加载话题
            -> {
                val beans = message.obj as MutableList<TopicBean.MsgBean>
                mAdapter.addData(beans)
                mAdapter.loadMoreComplete()
                // Appended pages end paging only when empty, unlike a refresh, which uses the size
                // threshold.
                if (beans.size <= 0) {
                    mAdapter.loadMoreEnd()
                }
            }
            3//点赞
            -> {
                // Counts from the result are converted with toInt and written into the bean at the
                // reported position.
                val data = message.obj as Data
                (mAdapter.data[data.position] as TopicBean.MsgBean).like_num = data.news_like_num.toInt()
                (mAdapter.data[data.position] as TopicBean.MsgBean).is_do = data.is_do.toInt()
                // Only the changed row is rebound.
                mAdapter.notifyItemChanged(data.position)
            }
        }
    }


    override fun lazyLoadData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
