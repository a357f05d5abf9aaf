package com.elsanex.toyo.function.follow.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.elsanex.toyo.R
import com.elsanex.toyo.common.bean.User
import com.elsanex.toyo.function.follow.adapter.FollowAdapter
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.FollowPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_users.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import java.util.concurrent.TimeUnit

class FollowFragment : BaseFragment<FollowPresenter>() {
    private var followType = 3
    private lateinit var mAdapter: FollowAdapter

    init {
        mPresenter= FollowPresenter(this)
    }

    override fun initEventAndData() {
        arguments?.let {
            followType = it.getInt("extra_business_type")
        }
        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary, {
            mPresenter?.getFollowList(followType,true)
            // 1.2秒后关闭刷新动画
            Observable.timer(1200,TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Long> {
                        override fun accept(t: Long) {
                            swipeRefreshLayout?.isRefreshing = false
                        }
                    })
        })
        mAdapter = FollowAdapter(followType,arrayListOf())
        mAdapter.setEmptyView(EmptyViewFactory.createEmptyView(""))
        mAdapter.openLoadAnimation()
        mAdapter.setOnLoadMoreListener({
            mPresenter?.getFollowList(followType,false)
        },rvUsers)
        rvUsers.layoutManager = LinearLayoutManager(rxContext, LinearLayoutManager.VERTICAL, false)
        rvUsers.adapter=mAdapter

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val user = adapter.getItem(position) as User
            mPresenter?.toPersonHomeInfoActivity(user.uid)
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id==R.id.tvRight){
                val user = adapter.getItem(position) as User
                mPresenter?.followUser(user.uid,position)

            }
        }
    }

    override fun lazyLoadData() {
        mPresenter?.getFollowList(followType,true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_users, container, false)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        swipeRefreshLayout?.isRefreshing=false
        mAdapter.setEmptyView(EmptyViewFactory.createEmptyView(""))
        when(message.type){
            1->{
                val data = message.obj as List<User>
                mAdapter.setNewData(data)
                mAdapter.loadMoreComplete()
                // 不足一页时结束加载更多
                if (data.size<10){
                    mAdapter.loadMoreEnd()
                }
            }
            2->{
                val data = message.obj as List<User>
                mAdapter.addData(data)
                mAdapter.loadMoreComplete()
                if (data.size<10){
                    mAdapter.loadMoreEnd()
                }
            }
            3->{
                val user = mAdapter.getItem(message.what)
                user?.followStatus =message.obj as Int
                mAdapter.notifyItemChanged(message.what)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    companion object {
        @JvmStatic
        fun newInstance(type: Int) = FollowFragment().apply {
            arguments = Bundle().apply { putInt("extra_business_type", type) }
        }
    }


}
