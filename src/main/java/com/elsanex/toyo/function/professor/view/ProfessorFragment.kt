/*
 * Shows a paged list of HomeItemBean entries for one menu id: it asks ProfessorPresenter for pages
 * and draws the presenter's replies in updateView. newInstance stores the menu id in the
 * arguments. lazyLoadData reads that id and asks for the first page with true, and the load-more
 * listener asks for later pages with false. Each reply's message type picks whether the list is
 * replaced or appended to, and a page shorter than 10 items stops further loading.
 */
package com.elsanex.toyo.function.professor.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.function.professor.adapter.ProfessorAdapter
import com.elsanex.toyo.function.professor.presenter.ProfessorPresenter
import com.elsanex.toyo.utils.EmptyViewFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_professor.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import java.util.concurrent.TimeUnit

class ProfessorFragment : BaseFragment<ProfessorPresenter>() {
    private lateinit var mAdapter: ProfessorAdapter
    /**
     * Stays null until lazyLoadData copies it from the arguments; loadData gets whatever value it
     * holds at the moment of each call.
     */
    private var menuId: String? = null

    companion object {

        fun newInstance(menuId: String): ProfessorFragment {
            val args = Bundle()
            val fragment = ProfessorFragment()
            // This key must match the one read back in lazyLoadData.
            args.putString("menuId", menuId)
            fragment.arguments = args
            return fragment
        }

    }

    private fun initView() {

        // Pulling to refresh does not call the presenter; the listener only hides the indicator
        // after a 1500 ms timer on the main thread.
        ArmsUtils.setSwipeRefresh(
            swipe_refresh_layout,
            R.color.colorPrimary,
            SwipeRefreshLayout.OnRefreshListener {
                // stop the refresh indicator after a short delay
                Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // The safe call skips the update if the synthetic view is null by the time
                        // the timer fires.
                        swipe_refresh_layout?.isRefreshing = false
                    }
            })
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        mAdapter = ProfessorAdapter(ArrayList())
        rvList.adapter = mAdapter
        mAdapter.openLoadAnimation()
        // Triggers the load-more listener when the list scrolls within 2 items of its end.
        mAdapter.setPreLoadNumber(2)
        mAdapter.setOnLoadMoreListener(
            BaseQuickAdapter.RequestLoadMoreListener {
                mPresenter?.loadData(menuId, false)
            },
            rvList
        )
        mAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { _, _, position ->
                mPresenter?.onItemClick(
                    mAdapter,
                    position
                )
            }

    }

    override fun initEventAndData() {
        // The presenter must exist before initView, because the listeners set up there call
        // mPresenter.
        mPresenter = ProfessorPresenter(this)
        initView()
    }


    override fun lazyLoadData() {
        menuId = arguments?.getString("menuId")
        // The spinner stays on until updateView clears it on the presenter's reply.
        swipe_refresh_layout?.isRefreshing = true
        mPresenter?.loadData(menuId, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_professor, container, false)
    }


    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Every message clears the spinner, including types other than 1 and 2.
        swipe_refresh_layout.isRefreshing = false
        when (message.type) {
            // first page
            1 -> {
                val obj = message.obj as MutableList<HomeItemBean>
                mAdapter.setNewData(obj)
                // For example, a first page of 7 items calls loadMoreEnd so no further page is
                // requested, while exactly 10 keeps load-more open.
                if (obj.size < 10) {
                    mAdapter.loadMoreEnd()
                }
                // The adapter shows this view only while it holds no items.
                mAdapter.emptyView = EmptyViewFactory.createEmptyView("暂无相关专家！")
            }
            // next page
            2 -> {
                val obj = message.obj as MutableList<HomeItemBean>
                mAdapter.addData(obj)
                mAdapter.loadMoreComplete()
                mAdapter.loadMoreComplete()
                // The same rule as the first page: a partial page, such as 4 items, marks the end
                // of the data.
                if (obj.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
        }
    }
}
