/*
 * Shows one notice type's list of users, picked by the "typeId" argument, a page of 10 at a time
 * through MessagePresenter.initMyFriend, which answers in updateView. A first load (true) replaces
 * the list as message type 1; a load-more call (false) appends as type 2. Tapping a row opens the
 * IM chat with that user, and a child click opens their profile.
 */
package com.elsanex.toyo.function.main.message.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.nim.uikit.api.NimUIKit
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.message.adapter.FriendUserAdapter
import com.elsanex.toyo.function.main.message.bean.FriendUserInfo
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.MessagePresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.common_fragment_single_list_layout.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils

/**
 * One of the CP lists of the notices (cp_car, cp_theme, near, cp_custom, cp_invita, drawline_list,
 * mate_list): the users, paged; a tap opens the chat with the user, the avatar their profile.
 */
class MyFriendUserFragment : BaseFragment<MessagePresenter>() {

    /**
     * Set only in initEventAndData; an empty string when the argument is missing. Being lateinit,
     * it must be set before lazyLoadData or any listener reads it.
     */
    private lateinit var typeId: String
    private lateinit var mAdapter: FriendUserAdapter

    init {
        mPresenter = MessagePresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.common_fragment_single_list_layout, container, false)
    }

    override fun initEventAndData() {
        typeId = arguments?.getString("typeId") ?: ""
        // A pull reloads the first page, and the spinner is hidden after 1.5 s whatever the
        // answer. The ?. covers the view being gone by then.
        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary) {
            mPresenter?.initMyFriend(true, typeId)
            Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { swipeRefreshLayout?.isRefreshing = false }
        }
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        mAdapter = FriendUserAdapter(arrayListOf())
        mAdapter.openLoadAnimation()
        // Asks for the next page; the presenter keeps the paging state, and this fragment only
        // passes false.
        mAdapter.setOnLoadMoreListener({ mPresenter?.initMyFriend(false, typeId) }, rvList)
        rvList.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.getItem(position)?.let { NimUIKit.startP2PSession(rxContext, "toyu_" + it.uid) }
        }
        mAdapter.setOnItemChildClickListener { _, _, position ->
            mAdapter.getItem(position)?.let { mPresenter?.toUserProfileActivity(it.uid) }
        }
        // A loading text while the first page is on its way; updateView swaps it for the no-data
        // text on the first answer.
        mAdapter.emptyView = EmptyViewFactory.create("加载中，请稍候...")
    }

    /**
     * Reads typeId, so it depends on initEventAndData having run first.
     */
    override fun lazyLoadData() {
        mPresenter?.initMyFriend(true, typeId)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // From the first answer on, an empty list shows "暂无数据" instead of the loading text.
        mAdapter.emptyView = EmptyViewFactory.create("暂无数据")
        @Suppress("UNCHECKED_CAST")
        val list = message.obj as MutableList<FriendUserInfo.FriendUser>
        when (message.type) {
            1 -> mAdapter.setNewData(list)
            2 -> mAdapter.addData(list)
        }
        // A page of fewer than 10 users is the last one.
        if (list.size < 10) mAdapter.loadMoreEnd() else mAdapter.loadMoreComplete()
    }

    companion object {
        @JvmStatic
        fun newInstance(typeId: String) = MyFriendUserFragment().apply {
            arguments = Bundle().apply { putString("typeId", typeId) }
        }
    }
}
