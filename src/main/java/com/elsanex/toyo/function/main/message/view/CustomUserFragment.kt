/*
 * Shows a paged list of messages of one kind, picked by a "type" string that newInstance stores in
 * the fragment's arguments. initEventAndData builds the list and refresh controls first, then
 * creates the presenter and asks for the first page. Results arrive through updateView: type 1
 * replaces the list, type 2 appends a page, and a page under 10 items ends paging. Tapping a row
 * marks an unread message read and opens a chat; tapping the avatar opens that user's profile.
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
import com.netease.nim.uikit.api.NimUIKit
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.message.adapter.MessageAdapter
import com.elsanex.toyo.function.main.message.bean.MessageBean
import com.umeng.pro.MessagePresenter
import com.elsanex.toyo.function.person.view.UserProfileActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_custom_user.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import java.util.concurrent.TimeUnit

class CustomUserFragment : BaseFragment<MessagePresenter?>() {
    private lateinit var mAdapter: MessageAdapter
    private var type: String? = null

    private var mRootView: View? = null

    /**
     * initView must run first, because updateView writes into the lateinit mAdapter, and reading
     * it before it is assigned would throw.
     */
    override fun initEventAndData() {
        initView()
        mPresenter = MessagePresenter(this)
        // With no arguments, type stays null and no first page is requested.
        arguments?.let {
            type = it.getString("type")
            mPresenter?.getMessages(true, type!!)
        }

    }

    private fun initView() {
        ArmsUtils.setSwipeRefresh(swipe_refresh_layout, R.color.colorPrimary, object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Passing true asks for the first page again, and its result replaces the whole
                // list through message type 1.
                mPresenter?.getMessages(true, type!!)
                // Stop the refresh indicator after 1.5 s on the main thread
                Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Long?> {
                        override fun accept(aLong: Long?) {
                            swipe_refresh_layout?.isRefreshing = false
                        }
                    })
            }
        })
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        mAdapter = MessageAdapter(arrayListOf())
        mAdapter.openLoadAnimation()
        // One means the next page is requested when the list is one item from its end.
        mAdapter.setPreLoadNumber(1)
        rvList.adapter = mAdapter
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Passing false asks for the following page, which updateView appends under
                // message type 2.
                mPresenter?.getMessages(false, type!!)
            }
        }, rvList)
        mAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val item = mAdapter.getItem(position)
                // A status of "0" marks an unread message. changState gets the row's count view,
                // and the status is set to "1" locally so a later tap skips the call.
                if(item?.message_status=="0"){
                    mPresenter?.changState(view.findViewById(R.id.tv_message_number),item.message_id)
                    item.message_status ="1"
                }
                // IM accounts are the user id with a "toyu_" prefix
                NimUIKit.startP2PSession(rxContext, "toyu_" + item?.cp_uid)
            }
        }
        mAdapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val item = mAdapter.getItem(position)
            // Only taps on the avatar are handled; other child clicks do nothing.
            if (view.id == R.id.ivAvatar) {
                val intent = Intent(rxContext, UserProfileActivity::class.java)
                intent.putExtra("extra_user_uid", item?.cp_uid)
                startActivity(intent)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootView = inflater.inflate(R.layout.fragment_custom_user, container, false)
        return mRootView
    }

    override fun lazyLoadData() {}

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            1 -> {
                val list = message.obj as MutableList<MessageBean.DataBean>
                mAdapter.setNewData(list )
                mAdapter.loadMoreComplete()
                // A short page means no more data. For example, a page of 7 calls
                // loadMoreEnd(true), which stops further load-more requests, while a full page of
                // 10 keeps paging open.
                if (list.size < 10) {
                    mAdapter.loadMoreEnd(true)
                }
            }
            2 -> {
                val list = message.obj as MutableList<MessageBean.DataBean>
                // addData appends after the current rows, unlike setNewData in case 1, which
                // replaces them.
                mAdapter.addData(list )
                mAdapter.loadMoreComplete()
                if (list.size < 10) {
                    mAdapter.loadMoreEnd(true)
                }
            }
            else -> {
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(type: String): CustomUserFragment {
            val fragment = CustomUserFragment()
            val args = Bundle()
            args.putString("type", type)
            fragment.arguments = args
            return fragment
        }
    }
}
