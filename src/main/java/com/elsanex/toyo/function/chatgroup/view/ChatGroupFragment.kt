/*
 * Lists the group chats of a circle and kind, or shows a single given group. Without a group,
 * pull-to-refresh and lazy load fetch page 1 and load-more fetches the next page through the
 * coroutine api call, replacing or appending rows. With a group, refresh is disabled and nothing
 * is fetched. A tap sets the row's msgStatus to "1", redraws the row and opens that group's
 * members.
 */
package com.elsanex.toyo.function.chatgroup.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.elsanex.toyo.R
import com.elsanex.toyo.function.chatgroup.adapter.ChatGroupAdapter
import com.elsanex.toyo.utils.EmptyViewFactory
import kotlinx.android.synthetic.main.common_fragment_single_list_layout.*
import kotlinx.coroutines.launch
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.Result
import me.valmetor.base.net.api
import me.valmetor.base.net.bean.ChatGroupBean
import me.valmetor.base.net.execute
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.TokenManager

/**
 * The group chats of a circle (cid) of one kind (type), paged (ChatGroup/getChatGroupList); or,
 * when a group is given, that group alone. A tap opens the group's members.
 */
class ChatGroupFragment : BaseFragment<BasePresenter<*>>() {

    /**
     * Filled from the arguments in initEventAndData; a missing cid or type is sent as an empty
     * string.
     */
    private var cid = ""
    private var type = ""
    private var chatGroup: ChatGroupBean? = null
    /**
     * Page of the latest request; it moves before the call and steps back when a load-more fails.
     */
    private var page = 1
    private lateinit var mAdapter: ChatGroupAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.common_fragment_single_list_layout, container, false)
    }

    override fun initEventAndData() {
        arguments?.let {
            cid = it.getString("cid") ?: ""
            type = it.getString("type") ?: ""
            // A non-null group puts the fragment in single-group mode, which lazyLoadData also
            // checks.
            chatGroup = it.getSerializable("chatGroupBean") as ChatGroupBean?
        }
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        mAdapter = ChatGroupAdapter(arrayListOf())
        rvList.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            val group = mAdapter.getItem(position) ?: return@setOnItemClickListener
            group.msgStatus = "1"
            mAdapter.notifyItemChanged(position)
            ChatGroupMemberActivity.start(rxContext, group.tid)
        }
        if (chatGroup != null) {
            swipeRefreshLayout.isEnabled = false
            mAdapter.setNewData(arrayListOf(chatGroup!!))
        } else {
            ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary) { getChatGroups(true) }
            mAdapter.setOnLoadMoreListener({ getChatGroups(false) }, rvList)
            mAdapter.emptyView = EmptyViewFactory.create("加载中...")
        }
    }

    override fun lazyLoadData() {
        if (chatGroup == null) getChatGroups(true)
    }

    private fun getChatGroups(refresh: Boolean) {
        // Refresh resets the page to 1; load-more advances it, for example from 2 to 3, before the
        // request goes out.
        page = if (refresh) 1 else page + 1
        val map: MutableMap<String, Any> = mutableMapOf(
                "token" to TokenManager.getInstance().token,
                "cid" to cid,
                "type" to type,
                "page" to page.toString()
        )
        // The coroutine is tied to the fragment's lifecycle, so it is cancelled when the fragment
        // is destroyed.
        lifecycleScope.launch {
            val result = execute { api.getChatGroups(map) }
            // The ?. allows for the synthetic lookup giving null once the view is gone.
            swipeRefreshLayout?.isRefreshing = false
            mAdapter.emptyView = EmptyViewFactory.create("暂无数据")
            if (result is Result.Success) {
                val groups = result.data.orEmpty()
                if (refresh) mAdapter.setNewData(groups.toMutableList()) else mAdapter.addData(groups)
                // A page of fewer than 10 groups is the last one.
                if (groups.size < 10) mAdapter.loadMoreEnd() else mAdapter.loadMoreComplete()
            } else if (!refresh) {
                // Undoes the advance, for example from 3 back to 2, so the retried load-more asks
                // for page 3 again; a failed refresh only stops the spinner.
                page--
                mAdapter.loadMoreFail()
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(cid: String, type: String, chatGroup: ChatGroupBean? = null) = ChatGroupFragment().apply {
            arguments = Bundle().apply {
                putString("cid", cid)
                putString("type", type)
                putSerializable("chatGroupBean", chatGroup)
            }
        }
    }
}
