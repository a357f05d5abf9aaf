package com.elsanex.toyo.function.old.tuodan.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.old.tuodan.adapter.NearUserAdapter
import com.elsanex.toyo.function.old.tuodan.bean.NearUserInfo
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.umeng.pro.tg1
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class NearListFragment : BaseFragment<tg1>() {


    private lateinit var adapter: NearUserAdapter

    override fun initEventAndData() {
        requireView().findViewById<TextView>(R.id.toolbar_title).text = ""
        requireView().findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.icon_more)

        RxView.clicks(requireView().findViewById<FrameLayout>(R.id.toolbar_back)).subscribe(object : Consumer<Any> {

            override fun accept(o: Any) {
                activity?.finish()
            }
        })

        RxView.clicks(requireView().findViewById<ImageView>(R.id.iv_right)).subscribe(object : Consumer<Any> {

            override fun accept(o: Any) {
                mPresenter?.e()
            }
        })

        ArmsUtils.setSwipeRefresh(requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout),
            R.color.colorPrimary, SwipeRefreshLayout.OnRefreshListener {
                mPresenter?.a(true)
                // Stop the refresh indicator after a short delay
                Observable.timer(1500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Long> {

                    override fun accept(l: Long) {
                        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.let {
                            if (it.isRefreshing) {
                                it.isRefreshing = false
                            }
                        }
                    }
                })
            })

        ArmsUtils.configRecycleView(requireView().findViewById<RecyclerView>(R.id.rvList),
            LinearLayoutManager(rxContext))
        adapter = NearUserAdapter(ArrayList())
        adapter.openLoadAnimation()
        adapter.setOnLoadMoreListener({
            mPresenter?.a(false)
        }, requireView().findViewById<RecyclerView>(R.id.rvList))
        adapter.setOnItemChildClickListener { _, _, position ->
            if (UserManager.getInstance().accountVerify(rxContext)) {
                adapter.getItem(position)?.let {
                    UserProfileActivity.start(requireActivity(), it.uid, 1)
                }
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            if (UserManager.getInstance().accountVerify(rxContext)) {
                adapter.getItem(position)?.let {
                    UserProfileActivity.start(requireActivity(), it.uid, 1)
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter


    }


    init{
        mPresenter = tg1(this)


    }

    override fun lazyLoadData() {

        mPresenter?.a(true)
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_near_list, container, false)
    }


    override fun updateView(message : BaseMessage<*>) {
        super.updateView(message)
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.let {
            if (it.isRefreshing) {
                it.isRefreshing = false
            }
        }

        when (message.type) {

            1 -> {
                val data = message.obj  as  List<NearUserInfo.NearUser>
                adapter?.run {
                    setNewData(data)
                    emptyView = EmptyViewFactory.getEmptyView(""
                    )
                    loadMoreComplete()
                    if (data.size < 20){
                        loadMoreEnd()
                    }
                }
            }
            2 -> {
                val data = message.obj  as  List<NearUserInfo.NearUser>

                adapter?.run {
                    addData(data)
                    loadMoreComplete()
                    if (data.size < 20){
                        loadMoreEnd()
                    }
                }
            }
            4 -> {

                mPresenter?.a(true)

            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        @JvmStatic
        fun newInstance(): NearListFragment {
            return NearListFragment()
        }
    }
}
