/*
 * Shows a paged list of community members, with SportPresenter doing the loading and handing
 * results back through updateView. lazyLoadData reads the community id and joined flag from the
 * host activity's TotalData, then loads the first page. Swipe refresh, filter events and join or
 * leave events reload page one, and scrolling to the end asks for the next page. Tapping a member
 * starts a chat only if the account check passes and the user has joined.
 */
package com.elsanex.toyo.function.sport.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.adapter.UsersAdapter
import com.elsanex.toyo.common.bean.User
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.sport.bean.TotalData
import com.elsanex.toyo.utils.EmptyViewFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.elsanex.toyo.function.sport.presenter.SportPresenter
import kotlinx.android.synthetic.main.include_community_layout.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import org.simple.eventbus.Subscriber
import java.util.concurrent.TimeUnit

class SportCommunityFragment : BaseFragment<SportPresenter>() {

    private lateinit var adapter: UsersAdapter
    /**
     * Used as is until lazyLoadData copies the id from TotalData, and kept if TotalData is null.
     */
    private var communityId = 5
    private var joinCommunity = false
    private var totalData: TotalData? = null

    companion object {

        @JvmStatic
        fun newInstance(): SportCommunityFragment {
            return SportCommunityFragment()
        }
    }

    init {
        mPresenter = SportPresenter(this)
    }

    /**
     * The message text is ignored and the local flag is simply flipped, so each event must match
     * exactly one real join or leave; the shared TotalData gets the same value.
     */
    @Subscriber(tag = "sport_community_status")
    fun communityStatusChangeEvent(msg: String) {
        if (joinCommunity) {
            ToastUtils.show("已退出徒步社群")
            joinCommunity = false
            totalData?.setJoinCommunity(0)
        } else {
            ToastUtils.show("已加入徒步社群")
            joinCommunity = true
            totalData?.setJoinCommunity(1)
        }
        // Every full reload passes true, while the load-more listener passes false.
        mPresenter?.loadMembers(communityId, true)
    }

    @Subscriber(tag = "filter_changed_update_data")
    fun filterChangedEvent(msg: String) {
        mPresenter?.loadMembers(communityId, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.include_community_layout, container, false)
    }

    override fun initEventAndData() {
        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary, SwipeRefreshLayout.OnRefreshListener {
            mPresenter?.loadMembers(communityId, true)
            // Stop the refresh indicator after one second on the main thread
            Observable.timer(1000L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        swipeRefreshLayout?.isRefreshing = false
                    }
        })
        adapter = UsersAdapter(arrayListOf())
        adapter.openLoadAnimation()
        // This placeholder stays until the first result arrives, when updateView swaps in the
        // no-members text.
        adapter.emptyView = EmptyViewFactory.getEmptyView("加载中")
        adapter.setHeaderAndEmpty(true)
        // Passing false asks for the next page, whose result arrives as type 2 and is appended.
        adapter.setOnLoadMoreListener({ mPresenter?.loadMembers(communityId, false) }, rvMembers)
        rvMembers.layoutManager = LinearLayoutManager(rxContext, LinearLayoutManager.VERTICAL, false)
        rvMembers.adapter = adapter
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            if (!UserManager.instance.accountVerify(rxContext)) {
                return@OnItemClickListener
            }
            if (joinCommunity) {
                // The outer adapter property is used here, not the lambda's adapter parameter;
                // chatting needs only the member's uid.
                val user = this.adapter.getItem(position)!!
                mPresenter?.chatWith(user.uid)
            } else {
                ToastUtils.show("加入社群才能与成员互动")
            }
        }
    }

    override fun lazyLoadData() {
        // Assumes the host is SportHomepageActivity; any other host makes this cast throw.
        totalData = (activity as SportHomepageActivity).totalData
        totalData?.let {
            communityId = it.communityId
            // Only a value of 1 counts as joined.
            joinCommunity = it.isJoinCommunity == 1
        }
        mPresenter?.loadMembers(communityId,true)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            // Type 1 replaces the whole list and type 2 appends to it.
            1 -> {
                adapter.emptyView = EmptyViewFactory.getEmptyView("暂无社群成员")
                val list = message.obj as List<User>
                adapter.setNewData(list)
                // Fewer than a full page means there is nothing more to load
                if (list.size < 10) {
                    adapter.loadMoreEnd()
                }
            }
            2 -> {
                val list = message.obj as List<User>
                adapter.addData(list)
                adapter.loadMoreComplete()
                // For example, a page of 7 ends load-more at once. A full page of 10 leaves it
                // open, and if the next page is empty, its size of 0 ends it.
                if (list.size < 10) {
                    adapter.loadMoreEnd()
                }
            }
        }
    }
}
