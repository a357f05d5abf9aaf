/*
 * Shows, in a swipe-refreshable RecyclerView, the groups that MessagePresenter loads for a typeId
 * passed in through the fragment arguments. initEventAndData builds the list, creates the
 * presenter and requests the first load. Results come back through updateView, which replaces or
 * appends rows depending on the message type. Tapping a row opens the chat room and posts its chat
 * id on the "send_update_yun" bus tag, which this fragment also subscribes to so that it redraws
 * the list.
 */
package com.elsanex.toyo.function.main.message.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.elsanex.toyo.R
import com.elsanex.toyo.function.club.view.chatroom.LiveRoomActivity
import com.elsanex.toyo.function.main.message.adapter.GroupAdapter
import com.elsanex.toyo.function.main.message.bean.GroupInfo
import com.elsanex.toyo.utils.EmptyViewFactory
import io.reactivex.Observable
import com.umeng.pro.MessagePresenter
import com.trello.rxlifecycle3.RxLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_my_group.*

import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

/**
 * Description 我加入的社团/团队
 */

class MyGroupFragment : BaseFragment<MessagePresenter>() {
    private var mRootView: View? = null
    private var typeId:String ?= null
    private lateinit var clubAdapter: GroupAdapter
    private fun initView() {
        // A pull repeats the initial request. The spinner is hidden after 1500 ms even if no reply
        // has arrived yet, and updateView also hides it when a reply does arrive.
        ArmsUtils.setSwipeRefresh(swipe_refresh_layout, com.elsanex.toyo.R.color.colorPrimary) {
            mPresenter?.initMyGroup(true,typeId!!)
            // Stop the refresh indicator after a short delay
            Observable.timer(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe{
                    swipe_refresh_layout?.isRefreshing = false
                }
        }
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        clubAdapter = GroupAdapter(arrayListOf())
        clubAdapter.openLoadAnimation()
        clubAdapter.setPreLoadNumber(1)
        // Load-more is switched off, so the loadMoreComplete and loadMoreEnd calls in updateView
        // only update the adapter's footer state and never trigger paging.
        clubAdapter.setEnableLoadMore(false)
        rvList.adapter = clubAdapter
        clubAdapter.setOnItemClickListener { adapter, view, position ->
            clubAdapter.getItem(position)?.apply {
                LiveRoomActivity.start(rxContext, chatid, tname)
                EventBus.getDefault().post(chatid,"send_update_yun")
            }
        }
        // A click on a child view inside a row opens group info by the row's gid, while a click on
        // the row itself opens the chat room.
        clubAdapter.setOnItemChildClickListener { adapter, view, position ->

            clubAdapter.getItem(position)?.apply {
                mPresenter?.startToClubInfo(this.gid)
            }
        }
        clubAdapter.setEmptyView(EmptyViewFactory.createEmptyView(""))
    }

    /**
     * ASYNC delivers this off the main thread, so the redraw is moved to the main thread. It is
     * bound to DESTROY so that nothing touches the adapter after the fragment is destroyed.
     */
    @Subscriber(tag = "send_update_yun", mode = ThreadMode.ASYNC)
    private fun updateInfo(s: String) {
        Observable.just(1)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxLifecycle.bindUntilEvent(lifecycle(), com.trello.rxlifecycle3.android.FragmentEvent.DESTROY))
            .subscribe { clubAdapter.notifyDataSetChanged()}
    }

    companion object {
        @JvmStatic
        fun newInstance(typeId: String): MyGroupFragment {
            val m=  MyGroupFragment()
            val bundle = Bundle().apply {
                // The key must match the one read back in initEventAndData.
                putString("typeId", typeId)
            }
            m.arguments = bundle
            return m
        }
    }

    override fun initEventAndData() {
        initView()
        // Runs after initView, but the refresh lambda reads mPresenter only when a pull happens,
        // so it sees this instance.
        mPresenter = MessagePresenter(this)
        // Without arguments typeId stays null and no initial load is made.
        arguments?.let {
            typeId = it.getString("typeId")
            mPresenter?.initMyGroup(true,typeId!!)
        }
    }

    override fun lazyLoadData() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootView = inflater.inflate(R.layout.fragment_my_group, container, false)
        return mRootView
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        swipe_refresh_layout?.isRefreshing = false
        when (message.type) {
            1 -> {
                message.obj.let { it ->
                    (it as ArrayList<GroupInfo.Group>).let {
                        clubAdapter.setNewData(it)
                        clubAdapter.loadMoreComplete()
                        // A batch smaller than 10 marks the end. For example, 7 rows gives
                        // loadMoreEnd, while 10 rows leaves the list open.
                        if (it.size < 10) {
                            clubAdapter.loadMoreEnd()
                        }
                    }
                }
            }
            // Type 2 appends rows to the list, whereas type 1 replaces the whole list.
            2 -> {
                message.obj.let { it ->
                    (it as ArrayList<GroupInfo.Group>).let {
                        clubAdapter.addData(it)
                        clubAdapter.loadMoreComplete()
                        if (it.size < 10) {
                            clubAdapter.loadMoreEnd()
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
