/*
 * Shows one category of messages, chosen by a typeId string, in a pull-to-refresh list with paged
 * loading. initEventAndData creates the presenter, reads typeId from the arguments and then wires
 * the list, so typeId is set before any presenter call that passes it. Refresh, lazyLoadData and
 * the login event call getMessages with true, and load-more calls it with false. updateView
 * receives the results, where type 1 replaces the list and type 2 appends a page. Tapping an
 * unread row marks it read, and the fragment's typeId decides whether a chat session or
 * LeaveMessageActivity opens.
 */
package com.elsanex.toyo.function.main.message.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.netease.nim.uikit.api.NimUIKit
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.message.adapter.MessageAdapter
import com.elsanex.toyo.function.main.message.bean.MessageBean
import com.umeng.pro.MessagePresenter
import com.elsanex.toyo.function.old.meet.view.LeaveMessageActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

class MessageFragment : BaseFragment<MessagePresenter>() {
    private lateinit var mRootView : View
    private lateinit var typeId : String
    private lateinit var adapter: MessageAdapter

    companion object {

        @JvmStatic
        fun newInstance(typeId : String): MessageFragment {
            val fragment = MessageFragment()
            val bundle = Bundle()
            bundle.putString("typeId",typeId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun initView() {
        ArmsUtils.setSwipeRefresh(requireView().findViewById(R.id.swipe_refresh_layout),R.color.colorPrimary,SwipeRefreshLayout.OnRefreshListener {
            mPresenter?.getMessages(true,typeId)
            // stop the refresh indicator after 1.5 s on the main thread
            Observable.timer(1500,TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Consumer<Long>{
                    override fun accept(aLong: Long?) {
                        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.setRefreshing(false)
                    }

                })
        })
        ArmsUtils.configRecycleView(requireView().findViewById(R.id.rvList), LinearLayoutManager(rxContext))
        adapter = MessageAdapter(ArrayList())
        adapter.openLoadAnimation()
        adapter.setPreLoadNumber(1)
        // Passes false, where refresh, lazyLoadData and the login event pass true.
        adapter.setOnLoadMoreListener({
            mPresenter?.getMessages(false,typeId)
        },view?.findViewById(R.id.rvList))

        view?.findViewById<RecyclerView>(R.id.rvList)?.setAdapter(adapter)
        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener{ adapter, view, position ->
            val item = this@MessageFragment.adapter.getItem(position)
            if (item != null) {
                when (view.id) {
                    // A null cp_uid is sent to the presenter as an empty string.
                    R.id.iconIV -> mPresenter?.toUserProfileActivity(item.cp_uid?:"")
                }
            }
        }

        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener{ adapter, view, position ->
            val item = this@MessageFragment.adapter.getItem(position)
            // Only unread rows (message_status "0") are marked. Setting the status to "1"
            // afterwards stops a second tap from lowering the unread count again.
            if (item?.message_status == "0") {
                val tvNumber = view.findViewById<TextView>(R.id.tv_message_number)
                // For typeId "12" the badge stays visible and the shared unread count is left
                // alone, but changState still runs.
                if(typeId != "12"){
                    tvNumber.visibility = View.GONE
                    val userInfo = UserManager.getInstance().userInfo!!
                    // Lowers the unread count held by UserManager by one, so 5 becomes 4. It then
                    // posts on the "message_number" tag so subscribers to that tag can update
                    // their badges.
                    userInfo.unread_num = userInfo.unread_num-1
                    EventBus.getDefault().post("","message_number")
                }
                mPresenter?.changState(tvNumber,item.message_id)
                item.message_status = "1"
            }
            // These typeIds open a peer-to-peer chat with the row's cp_uid as the session ID, and
            // "3" opens LeaveMessageActivity with that ID and the username. Any other typeId only
            // does the read marking above.
            when (typeId) {
                "1", "5", "6", "11", "14", "15", "13" -> {
                    val sessionId = "${item?.cp_uid}"
                    NimUIKit.startP2PSession(rxContext, sessionId)
                }
                "3" -> {
                    val intent = Intent(rxContext,LeaveMessageActivity::class.java)
                    intent.putExtra("extra_event_menu_id",item?.cp_uid)
                    intent.putExtra("extra_title",item?.username)
                    startActivity(intent)
                }
            }
        }

        adapter.emptyView = EmptyViewFactory.createEmptyView("")
    }

    override fun initEventAndData() {
        mPresenter = MessagePresenter(this)
        arguments?.run {
            // Throws if the "typeId" argument is absent, so the fragment has to be created through
            // newInstance.
            typeId = getString("typeId")!!
        }
        initView()
    }
    override fun lazyLoadData() {//请求数据
        mPresenter?.getMessages(true,typeId)
    }

    /**
     * Runs when an event is posted on the "send_login" tag, on a background thread because of
     * ThreadMode.ASYNC. It reloads the first page for this typeId.
     */
    @Subscriber(tag = "send_login", mode = ThreadMode.ASYNC)
    private fun showUserInfo(msg: String) {
        mPresenter?.getMessages(true, typeId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated with attachToRoot false because the fragment's returned view is attached by the
        // fragment manager.
        mRootView = inflater.inflate(R.layout.fragment_message,container,false)
        return mRootView
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            1 -> {//刷新
                val mData = message.obj as MutableList<MessageBean.DataBean>
                adapter.setNewData(mData)
                adapter.loadMoreComplete()
                // A page shorter than 10 items is treated as the last one, so load-more is ended,
                // and passing true hides the end footer. For example, 7 items ends paging, while
                // 10 items leaves it open.
                if (mData.size < 10){
                    adapter.loadMoreEnd(true)
                }
            }
            2 -> {//加载更多
                val mData = message.obj as MutableList<MessageBean.DataBean>
                adapter.addData(mData)
                adapter.loadMoreComplete()
                // Same rule as for a refresh: an appended page of fewer than 10 items stops
                // further loading.
                if (mData.size < 10){
                    adapter.loadMoreEnd(true)
                }
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Leaving a typeId "4" list posts on "update_platform_message" so subscribers to that tag
        // can refresh.
        if (typeId == "4"){
            EventBus.getDefault().post("","update_platform_message")
        }
    }

}
