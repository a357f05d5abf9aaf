/*
 * Shows a club screen: a header with a banner and up to two activity links above a paged member
 * list, driven by a presenter that replies through updateView with a numeric message type.
 * lazyLoadData asks for the club info. A type 0 reply stores clubInfo, fills the header and
 * requests the first member page. Types 1 and 2 replace or append members. Several paths
 * force-unwrap clubInfo, so they expect a type 0 reply to have arrived first. Event-bus
 * subscribers re-fetch the club info or members when filters, login or activity data change.
 */
package com.elsanex.toyo.function.main.squre.view.yuebu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.adapter.UsersAdapter
import me.valmetor.base.net.bean.User
import com.elsanex.toyo.function.main.squre.bean.ClubInfo
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.GlideImageLoader
import com.umeng.pro.YuebuPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.tools.app.ViewUtil
import me.valmetor.base.view.RoundRectImageView
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

class ClubFragment : BaseFragment<YuebuPresenter>() {
    private val glideImageLoader =  GlideImageLoader()
    companion object {
        @JvmStatic
        fun newInstance(): ClubFragment {
            return ClubFragment()
        }
    }

    /**
     * Runs at construction, so the presenter exists before any lifecycle callback or event
     * subscriber can use mPresenter.
     */
    init {
        setMPresenter(YuebuPresenter(this))
    }

    @Subscriber(tag = "filter_changed_update_data")
    fun filterChangedEvent(msg:String){
        // Only a visible fragment reloads on a filter change, and only once clubInfo is known; the
        // true flag matches the one used for the first page after club info loads.
        if (isFragmentVisible){
            clubInfo?.let { mPresenter?.getClubMembers(it.gid, true) }
        }
    }
    /**
     * Null until the first type 0 reply and replaced on each later one; the type 3 branch also
     * flips its isJoin field locally.
     */
    var clubInfo: ClubInfo? = null
    @Subscriber(mode = ThreadMode.ASYNC, tag = "send_login")
    private fun onLoginEvent(s: String) {
        mPresenter?.getClubInfo()
    }

    private lateinit var mAdapter: UsersAdapter
    private lateinit var ivBanner:RoundRectImageView
    private lateinit var tvActEmpty:AppCompatTextView
    private lateinit var llAct:LinearLayoutCompat
    private lateinit var tvAct1:AppCompatTextView
    private lateinit var tvAct2:AppCompatTextView
    private lateinit var headerView:View

    override fun initEventAndData() {
        // Inflated without a parent because it is attached to the adapter as a list header below,
        // not to the fragment layout.
        headerView = LayoutInflater.from(context).inflate(R.layout.fragment_yuebu_club_header, null)
        val moreAct: TextView = headerView.findViewById<AppCompatTextView>(R.id.tvMoreAct)
        ivBanner = headerView.findViewById(R.id.ivBanner)
        tvActEmpty = headerView.findViewById(R.id.tvActEmpty)
        llAct = headerView.findViewById(R.id.llAct)
        tvAct1 = headerView.findViewById(R.id.tvAct1)
        tvAct2 = headerView.findViewById(R.id.tvAct2)

        // 设置刷新
        ArmsUtils.setSwipeRefresh(requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout),
                R.color.colorPrimary
        ) {
            // Re-fetching club info also reloads members through the type 0 branch. The spinner is
            // stopped by a fixed one-second timer rather than when data arrives, and view?. skips
            // this if the view is gone by then.
            mPresenter?.getClubInfo()
            Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
       .subscribe(object : Consumer<Long> {
           override fun accept(t: Long?) {
               view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
           }
       })

        }

        mAdapter = UsersAdapter(ArrayList())
        mAdapter.addHeaderView(headerView)
        mAdapter.openLoadAnimation()
        mAdapter.setEmptyView(EmptyViewFactory.createEmptyView("加载中"))
        // Keeps the header visible while the empty view shows, so the banner and activities appear
        // before any members arrive.
        mAdapter.setHeaderAndEmpty(true)
        //上拉加载
        mAdapter.setOnLoadMoreListener({
            // Needs clubInfo to be set; false marks a follow-up page, unlike the true used for
            // first loads.
            mPresenter?.getClubMembers(clubInfo!!.gid, false)
        }, requireView().findViewById<RecyclerView>(R.id.rvMembers))
        requireView().findViewById<RecyclerView>(R.id.rvMembers).layoutManager = LinearLayoutManager(rxContext, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvMembers).adapter = mAdapter

        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Opening a profile is gated by accountVerify; the second argument tells the
                // presenter whether the user has joined the club, meaning isJoin equals 1.
                if(UserManager.instance.accountVerify(requireContext())){
                    val item = mAdapter.getItem(position)
                    mPresenter?.toPersonHomeInfoActivity(item!!.uid, clubInfo?.isJoin == 1)
                }
            }

        })
        moreAct.setOnClickListener {
            mPresenter?.toYuebuClubActActivity(clubInfo!!.gid)
        }
    }

    @Subscriber(tag = "yuebu_club_join_notice")
    fun joinClubNoticeEvent(msg: String) {
        // Waits 500 ms before asking the presenter to refresh sticky data for this club, and
        // requires clubInfo to be set by then.
        view?.postDelayed({ mPresenter?.refreshSticky(clubInfo!!.gid) }, 500)
    }

    override fun lazyLoadData() {
        // The loading overlay stays up and swallows touches until a type 1 reply hides it.
        ViewUtil.show(requireView().findViewById<FrameLayout>(R.id.flLoading))
        ViewUtil.shieldTouchEvent(requireView().findViewById<FrameLayout>(R.id.flLoading))
        mPresenter?.getClubInfo()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_yuebu_club_main, container, false)
    }

    @Subscriber(tag = "update_act_data")
    fun updateData(msg: String) {
        mPresenter?.getClubInfo()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when(message.type){
            0 ->{
                clubInfo = message.obj as ClubInfo
                glideImageLoader.displayImage(Utils.getApp(),clubInfo?.banner,ivBanner)
                mPresenter?.getClubMembers(clubInfo!!.gid, true)
                // Only the first activity is filled here, and tvAct2 is hidden in both branches.
                // The next check shows it only when a second activity exists: two activities fill
                // both links, while one leaves tvAct2 hidden.
                if(clubInfo!!.clubActs.isEmpty()){
                    ViewUtil.show(tvActEmpty)
                    ViewUtil.invisible(llAct)
                    ViewUtil.invisible(tvAct2)
                }else{
                    ViewUtil.hide(tvAct2)
                    ViewUtil.hide(tvActEmpty)
                    ViewUtil.show(llAct)
                    // Captured in a local so the click opens this activity even if clubInfo is
                    // replaced later.
                    val b1 = clubInfo!!.clubActs[0]
                    tvAct1.text = b1.title
                    tvAct1.setOnClickListener {
                        mPresenter?.toActActivity(b1)
                    }

                }

                if (clubInfo!!.clubActs.size > 1) {
                    ViewUtil.show(tvAct2)
                    val b2 = clubInfo!!.clubActs[1]
                    tvAct2.text = b2.title
                    tvAct2.setOnClickListener {
                        mPresenter?.toActActivity(b2)
                    }
                } else {
                    ViewUtil.hide(tvAct2)
                }
            }
            1 ->{
                //没有数据
                mAdapter.emptyView = EmptyViewFactory.createEmptyView("暂无俱乐部成员")
                ViewUtil.hide(requireView().findViewById<FrameLayout>(R.id.flLoading))
                val users = message.obj as List<User>
                mAdapter.setNewData(users)
                // 最后一页
                if (users.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
            2 ->{
                val moreUsers = message.obj as List<User>
                mAdapter.addData(moreUsers)
                // Finishes the pending load first, so a short page completes and then stops any
                // further loads.
                mAdapter.loadMoreComplete()
                if (moreUsers.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
            3 ->{
                // Members are reloaded, and join state is toggled locally from the value held
                // before this reply: isJoin 1 becomes 0, and any other value becomes 1.
                mPresenter?.getClubMembers(clubInfo!!.gid, true)
                if (clubInfo?.isJoin == 1) {
                    ToastUtils.show("已退出约步俱乐部")
                    clubInfo?.isJoin = 0
                } else {
                    ToastUtils.show("已加入约步俱乐部")
                    clubInfo?.isJoin = 1
                }
            }
            4 ->{
                // Reloads the first member page and confirms with a toast.
                mPresenter?.getClubMembers(clubInfo!!.gid, true)
                ToastUtils.show("刷新完成")
            }
        }
    }

    @Subscriber(tag = "club_vip_opened")
    fun onOpenVipEvent(msg: String) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
