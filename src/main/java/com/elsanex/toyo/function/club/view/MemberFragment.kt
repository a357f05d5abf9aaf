/*
 * Lists a club's members in a paged RecyclerView with pull-to-refresh. lazyLoadData reads the
 * group id from the arguments, creates the presenter and asks for the first page. initEventAndData
 * wires refresh, load-more and item taps; refresh and load-more go to the same initMemberFragment
 * call, with true for a fresh first page and false for the next page. Results come back through
 * updateView, where type 1 replaces the list and type 2 appends to it. A club_member_change event
 * on the event bus also reloads from the first page.
 */
package com.elsanex.toyo.function.club.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.club.adapter.MemberAdapter
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.umeng.pro.ClubMemberInfo
import com.umeng.pro.ClubPresenter
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

@Deprecated( message = "不再展示成员列表")
class MemberFragment : BaseFragment<ClubPresenter>() {

    companion object MemberFragmentFactory {
        /**
         * The group id goes under the key that lazyLoadData reads with !!, so a fragment built
         * without this factory throws there.
         */
        fun create(gid: String): MemberFragment {
            return MemberFragment().apply {
                arguments = Bundle().apply {
                    putString("", gid)
                }
            }
        }
    }

    private lateinit var groupId: String
    private lateinit var adapter: MemberAdapter


    /**
     * Reloads the member list when the club's members change.
     */
    @Subscriber(mode = ThreadMode.ASYNC, tag = "club_member_change")
    private fun showUser(s: String) {
        // The event arrives on a background thread, so the reload is moved to the main thread
        // first.
        Observable.just(s).observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (mPresenter != null && groupId != null) {
                mPresenter?.initMemberFragment(groupId, true)
            }
        }
    }

    override fun initEventAndData() {
        // The spinner is cleared after 1500 ms whatever the reply, and again by updateView when
        // data arrives.
        ArmsUtils.setSwipeRefresh(requireView().findViewById(R.id.swipe_refresh_layout), R.color.colorPrimary) {
            mPresenter?.initMemberFragment(groupId, true)
            Observable.timer(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = false
            }
        }
        ArmsUtils.configRecycleView(requireView().findViewById(R.id.rvList), LinearLayoutManager(rxContext))
        adapter = MemberAdapter(ArrayList())
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        adapter.openLoadAnimation()
        // With a preload count of 1, load-more is requested as the last row is bound.
        adapter.setPreLoadNumber(1)
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            mPresenter?.initMemberFragment(groupId, false)
        },
            requireView().findViewById(R.id.rvList)
        )
        adapter.setOnItemClickListener { _, _, position ->
            run {
                // A missing item gives a null uid extra, and the profile screen is opened anyway.
                val bean = adapter.getItem(position)
                val intent = Intent(rxContext, UserProfileActivity::class.java)
                intent.putExtra("extra_user_uid", bean?.uid)
                startActivity(intent)
            }
        }
        adapter.setEmptyView(EmptyViewFactory.create(""))

    }

    override fun lazyLoadData() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = true
        // !! throws if the arguments lack the group id. groupId must be set here before any
        // refresh, load-more or event callback reads it.
        groupId = arguments?.getString("")!!
        mPresenter = ClubPresenter(this)
        mPresenter?.initMemberFragment(groupId, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_member, container, false)
    }


    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = false
        when (message.type) {
            1 -> {
                adapter.setEmptyView(EmptyViewFactory.create(""))
                // This is an unchecked cast; a null obj skips the update and leaves the spinner
                // already cleared.
                val list = message.obj as MutableList<ClubMemberInfo.MemberBean>?
                if (list != null) {
                    adapter.setNewData(list)
                    adapter.loadMoreComplete()
                    // Fewer than 10 rows marks the end: a page of 7 calls loadMoreEnd(true) and no
                    // more pages are requested, while a page of exactly 10 leaves load-more open.
                    if (list.size < 10) {
                        adapter.loadMoreEnd(true)
                    }
                }
            }
            2 -> {
                val list = message.obj as MutableList<ClubMemberInfo.MemberBean>?
                if (list != null) {
                    // This appends instead of replacing, and the same 10-row rule decides whether
                    // paging stops.
                    adapter.addData(list)
                    adapter.loadMoreComplete()
                    if (list.size < 10) {
                        adapter.loadMoreEnd(true)
                    }
                }
            }
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
